package downloads

/** Conditions a model download must meet (none are checked here). */
class DownloadRequirements
