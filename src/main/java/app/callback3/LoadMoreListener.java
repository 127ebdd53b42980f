/*
 * Callback with one method, called to request more items.
 */
package app.callback3;

public interface LoadMoreListener {
    void onLoadMore();
}
