/*
 * Small insertion-ordered maps, sized up front through LinkedHashMap's initial capacity.
 */
package arraymaps

/** Small insertion-ordered map. */
open class SmallSimpleMap<K, V>(capacity: Int) : LinkedHashMap<K, V>(capacity)

class SmallArrayMap<K, V>(capacity: Int) : SmallSimpleMap<K, V>(capacity)
