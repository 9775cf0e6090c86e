package prefs

/** A stored key and long value. */
class Preference(@JvmField val key: String, value: Int) {
    /**
     * Widened from the Int argument; for example 5 is stored as 5L.
     */
    @JvmField
    val value: Long = value.toLong()
}
