/*
 * Creates already completed tasks that carry either a given result or a given exception.
 */
package taskutil

import tasks.TaskImpl

/** Already finished tasks. */
object TaskResults {
    fun success(result: Any?) = TaskImpl().apply { complete(result, null, false) }

    fun failure(e: Exception) = TaskImpl().apply { complete(null, e, false) }
}
