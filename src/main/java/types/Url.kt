package types

/** Value types of the expression language. */
class Color(val value: Int)

/**
 * Holds only an instant as a Long. No time zone is kept with it.
 */
class DateTime(val timestampMillis: Long)

class Url(val value: String)
