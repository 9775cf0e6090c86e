// Stands in for androidx.work's ConstraintTrackingWorker: its lock, constraints-unmet flag and result future.
package androidx.work.impl.workers

import futures.ResultFuture

class ConstraintTrackingWorker {
    val lock = Any()
    @Volatile
    var areConstraintsUnmet = false
    val future = ResultFuture()
}
