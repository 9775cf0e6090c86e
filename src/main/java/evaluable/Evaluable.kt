package evaluable

import app.holder.SwitchableHolder

/** An expression node, evaluated with the holder as its evaluator. */
fun interface Evaluable {
    /**
     * Throw EvaluableException on failure, since that is the type callers catch.
     */
    fun eval(evaluator: SwitchableHolder): Any?
}

/** The one exception type that callers of evaluation catch. */
class EvaluableException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {
    // Some callers pass the cause first.
    constructor(cause: Throwable?, message: String) : this(message, cause)
}

class FunctionArgument(val type: EvaluableType)

/** A function definition; its declared argument types drive coercion of the call's values. */
class EvaluableFunction(private val args: List<FunctionArgument>) {
    /**
     * Returns the constructor's list itself, so later changes to it show here.
     */
    fun getDeclaredArgs() = args
}

enum class EvaluableType { INTEGER, NUMBER }
