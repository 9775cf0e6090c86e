package expressions

/** One expression scope; its identity is its key. */
class ExpressionsRuntime
