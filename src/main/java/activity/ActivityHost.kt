package activity

/** The activity that owns a block counter. */
interface ActivityHost
