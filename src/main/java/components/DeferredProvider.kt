package components

import providers.ValueProvider

/** The provider of a DeferredProvider until the real one is installed; it gives null. */
enum class EmptyProvider : ValueProvider {
    /**
     * A single enum value, so every empty DeferredProvider shares it.
     */
    EMPTY;

    override fun get(): Any? = null
}

/** Holds a provider, EMPTY until one is installed; installing it takes, clears and calls the pending handler. */
class DeferredProvider(@Volatile var handler: ProviderHandler?) {
    /**
     * Volatile, so readers on other threads see an installed provider at once.
     */
    @Volatile
    var provider: ValueProvider = EmptyProvider.EMPTY
}

/** Told of the provider once it is installed. */
fun interface ProviderHandler {
    fun handle(provider: ValueProvider)
}
