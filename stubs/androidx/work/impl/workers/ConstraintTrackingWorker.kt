// Stands in for androidx.work's ConstraintTrackingWorker: lock h, constraints-unmet flag i, result future j.
package androidx.work.impl.workers

import futures.ResultFuture

class ConstraintTrackingWorker {
    val h = Any()
    @Volatile
    var i = false
    val j = ResultFuture()
}
