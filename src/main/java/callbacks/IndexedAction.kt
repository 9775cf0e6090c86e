package callbacks

/** An action whose index selects what it does. */
class IndexedAction(val index: Int)
