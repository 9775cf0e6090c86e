package app.holder;

import androidx.work.impl.WorkDatabase;

/** Stores a worker's progress in WorkManager's database. */
public class ProgressUpdater {
    /**
     * Log tag in WorkManager's WM- form, used for this updater's messages.
     */
    public static final String TAG = "WM-WorkProgressUpdater";
    public final WorkDatabase database;

    public ProgressUpdater(WorkDatabase database) {
        this.database = database;
    }
}
