package lookup

class Resolution(val name: String)

class ResolveException(message: String) : Exception(message)

interface Resolver {
    fun match(src: String, dest: ArrayList<*>): Resolution
    fun query(src: String, dest: ArrayList<*>): Resolution
}

/** Resolves from its own [entries]: match by the exact name, query by a name that [src] starts with. */
class PrimaryResolver(private val entries: Map<String, Resolution>) : Resolver {
    override fun match(src: String, dest: ArrayList<*>) = entries[src] ?: throw ResolveException(src)

    /**
     * Takes the first entry, in the map's iteration order, whose key src starts with; none throws
     * ResolveException.
     */
    override fun query(src: String, dest: ArrayList<*>) =
        entries.entries.firstOrNull { src.startsWith(it.key) }?.value ?: throw ResolveException(src)
}
