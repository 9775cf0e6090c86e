package translation;

import com.google.android.gms.tasks.Task;

import common.LogChannel;

/** Loads the translate model of one language; one loader per model key in the registry. */
public class ModelLoader {
    public static final LogChannel LOG = new LogChannel("TranslateModelLoader");

    public final ModelDownloadManager manager;
    public final LoadPolicy loadPolicy;
    /** The running update check and download; null until the first request and after each check. */
    public Task<?> loadTask;

    public ModelLoader(ModelDownloadManager manager, LoadPolicy loadPolicy) {
        this.manager = manager;
        this.loadPolicy = loadPolicy;
    }

    // The post-download check (TaggedHolder) knows these under other names.
    public Task<?> getPendingDownload() {
        return loadTask;
    }

    /**
     * The update check clears this after each run, whether it failed or succeeded, as
     * TaggedHolderTest shows.
     */
    public void setPendingDownload(Task<?> task) {
        loadTask = task;
    }

    /**
     * The same object as loadPolicy. A failed check grows its delay, and a check with a ready
     * result resets it to 0.
     */
    public LoadPolicy getBackoff() {
        return loadPolicy;
    }

    /**
     * Its hasModel decides whether a finished download counts as present.
     */
    public ModelDownloadManager getModelStore() {
        return manager;
    }
}
