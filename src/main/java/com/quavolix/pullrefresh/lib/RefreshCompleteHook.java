package com.quavolix.pullrefresh.lib;

/**
 * Runs when a refresh completes, before the header goes back. {@link #run()} must call
 * {@link #resume()} to let the frame finish closing.
 */
public abstract class RefreshCompleteHook {

    private Runnable resumeAction;

    public abstract void run();

    void takeOver(Runnable resumeAction) {
        this.resumeAction = resumeAction;
        run();
    }

    public void resume() {
        Runnable action = resumeAction;
        resumeAction = null;
        if (action != null) {
            action.run();
        }
    }
}
