package collection

/** A map sized for few entries, keyed by any object. */
class SmallArrayMap(capacity: Int) : HashMap<Any?, Any?>(capacity)
