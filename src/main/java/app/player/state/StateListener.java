/*
 * Callbacks a view implements to receive loading, play, progress, refresh and visibility updates.
 */
package app.player.state;

/**
 * 状态通知界面监听器
 */

public interface StateListener {

    void onStateChanged(boolean showLoading, boolean showPlay);

    void onProgressChanged(int percent);

    void onRefresh();

    void onVisibilityChanged(boolean isShown);
}
