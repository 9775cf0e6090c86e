package work

/** A worker's result asking for the work to be retried later. */
class RetryResult
