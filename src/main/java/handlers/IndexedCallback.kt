package handlers

/** A callback whose index selects what it does with reference. */
class IndexedCallback(val index: Int, val reference: Any?)
