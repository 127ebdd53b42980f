/*
 * Single-method callback that an implementer invokes when loading succeeds.
 */
package app.feeds.loader;

public interface LoadCallback {
    void onSuccess();
}
