package taskchain

import com.google.android.gms.tasks.Task

// Runs after a task has finished; returns the next value or throws.
interface TaskContinuation {
    fun then(task: Task<*>): Any?
}
