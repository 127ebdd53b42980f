package app.loading2;

import android.view.View;

import app.callback3.LoadListener;

/**
 * 分页状态视图。
 */
public interface PageView {

    /**
     * show start loading view
     * */
    void startLoading();

    /**
     * hide loading view
     * */
    void stopLoading();

    /**
     *
     * @return true if isRefreshing
     * */
    boolean isRefreshing();

    /**
     * reset view status
     * */
    void reset();

    /**
     * release resources
     * */
    void release();


    /**
     * 设置状态监听。
     *
     * @param listener 状态监听
     */
    void setListener(LoadListener listener);

    /**
     * @return 内容视图
     */
    View getContentView();

    /**
     *
     * @return true if isLoadingmore
     * */
    boolean isLoadingMore();


    /**
     * @return true if none refresh action
     * */
    boolean isIdle();
}
