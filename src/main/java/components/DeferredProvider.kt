package components

import providers.ValueProvider

/** Stands in until the real provider is installed; handler waits for that. */
enum class EmptyProvider : ValueProvider {
    EMPTY;

    override fun get(): Any? = null
}

class DeferredProvider(@Volatile var handler: Any?) {
    @Volatile
    var provider: ValueProvider = EmptyProvider.EMPTY
}
