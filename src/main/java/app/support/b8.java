package app.support;

import android.content.Context;

// Built by ConfigFactory.create from the container's Context.
final class b8 {
    final Context context;

    /**
     * Keeps the Context exactly as given; no application context is taken.
     */
    b8(Context context) {
        this.context = context;
    }
}
