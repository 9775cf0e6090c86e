package app.support;

import android.content.Context;

// Built by ConfigFactory.h from the container's Context.
final class v8 {
    final Context context;

    v8(Context context) {
        this.context = context;
    }
}
