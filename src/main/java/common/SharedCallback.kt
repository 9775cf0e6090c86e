package common

import android.view.View
import app.adapter.TaggedHolder
import com.google.android.gms.tasks.Task
import tasks.TaskContinuation
import taskutil.TaskResults

/**
 * An int-tagged class in two roles: an extended FAB's wrap-content size ([first] is the button),
 * and kind 4, the step each model request adds after its loader's load task ([first] is the loader).
 */
class SharedCallback(val kind: Int, val first: Any?) : TaskContinuation {
    /**
     * Only valid for the FAB role; for kind 4 first is a loader, and the cast fails.
     */
    val width get() = (first as View).measuredWidth

    /** Runs the post-download check on the loader for this request. */
    override fun then(task: Task<*>): Any? {
        TaggedHolder(kind, first).then(task)
        // task.result throws if the task failed.
        return TaskResults.success(task.result)
    }
}
