package dispatch

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentLinkedQueue

/** Tasks queued for a limited number of workers that run on the dispatcher's thread. */
class LimitedDispatcher(val dispatcher: Handler) {
   val queue = ConcurrentLinkedQueue<Runnable>()

   /**
    * Returns null when the queue is empty; poll never blocks.
    */
   fun nextTask(): Runnable? = queue.poll()
}

/** Dispatch rules of a Handler dispatcher: work already on its looper's thread may run inline. */
object Dispatching {
   /**
    * False on the looper's own thread, so the task may run inline there.
    */
   fun isDispatchNeeded(dispatcher: Handler, context: Any) = Looper.myLooper() != dispatcher.looper

   fun dispatch(dispatcher: Handler, context: Any, task: Runnable) {
      dispatcher.post(task)
   }
}
