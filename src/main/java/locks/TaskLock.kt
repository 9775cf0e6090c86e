package locks

import java.util.concurrent.Semaphore

/** Held while a task runs; release() lets the next one in. */
typealias TaskLock = Semaphore
