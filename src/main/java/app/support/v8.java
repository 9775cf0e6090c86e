package app.support;

import android.content.Context;

// Built by ConfigFactory.create from the container's Context.
final class v8 {
    final Context context;

    /**
     * Stores the passed Context itself rather than deriving another from it.
     */
    v8(Context context) {
        this.context = context;
    }
}
