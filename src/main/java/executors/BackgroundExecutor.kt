package executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** One shared background thread; tasks run in the order given. */
enum class BackgroundExecutor : Executor {
    INSTANCE;

    /**
     * Daemon thread, so a queued or running task never keeps the JVM from exiting.
     */
    private val thread = Executors.newSingleThreadExecutor { Thread(it, "background").apply { isDaemon = true } }

    override fun execute(task: Runnable) = thread.execute(task)
}
