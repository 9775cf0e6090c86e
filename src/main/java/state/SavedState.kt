package state

import android.os.Bundle

/** Holds the state restored from a saved Bundle. */
class SavedStateRegistry {
    var restoredState: Bundle? = null
        private set

    fun restore(savedState: Bundle) {
        // Keeps this Bundle, replacing any earlier one.
        restoredState = savedState
    }
}

class SavedStateOwner {
    val registry = SavedStateRegistry()
}
