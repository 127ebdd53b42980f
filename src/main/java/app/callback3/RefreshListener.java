/*
 * Callback with one method, called to request a refresh.
 */
package app.callback3;

public interface RefreshListener {
    void onRefresh();
}
