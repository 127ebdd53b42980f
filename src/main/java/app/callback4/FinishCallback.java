/*
 * Callback interface with one no-argument, no-result method.
 */
package app.callback4;

public interface FinishCallback {
    void onFinish();
}
