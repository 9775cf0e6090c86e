// Stands in for datatransport's JobInfoSchedulerService: the JobService that runs scheduled uploads.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

class JobInfoSchedulerService : JobService() {
    // The upload finishes later and then calls jobFinished.
    override fun onStartJob(params: JobParameters?) = true

    override fun onStopJob(params: JobParameters?) = true
}
