package token

/** The ordering operators of the expression language. */
sealed interface ComparisonOperator

/**
 * Singletons compare by identity, and a when over the sealed type can be exhaustive.
 */
object Less : ComparisonOperator
object LessOrEqual : ComparisonOperator
object GreaterOrEqual : ComparisonOperator
object Greater : ComparisonOperator
