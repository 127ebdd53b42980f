/*
 * Carries the cached and refreshing flags and a retry count, all public and mutable after
 * construction.
 */
package app.model;

public class FetchState {
    public boolean cached;
    public boolean refreshing;
    public int retryCount;

    public FetchState(boolean cached, boolean refreshing, int retryCount) {
        this.cached = cached;
        this.refreshing = refreshing;
        this.retryCount = retryCount;
    }
}
