package invocation

// Resolves a named function (evaluate) or method (execute) for an argument list.
interface Evaluator {
    /**
     * Both take a nullable name and the arguments as a list.
     */
    fun evaluate(name: String?, args: ArrayList<*>): EvaluationResult
    fun execute(name: String?, args: ArrayList<*>): EvaluationResult
}

open class EvaluationResult
