package loading

/** The outcome of an ad load, handed on to its listener. */
class LoadResult
