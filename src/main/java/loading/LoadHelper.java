/*
 * Only declares the footer-state operations; the order of state changes and when the
 * LoadMoreListener and LoadListener get called are left to each implementation.
 */
package loading;

import app.callback3.LoadListener;
import app.callback3.LoadMoreListener;

/**
 * 列表加载更多的帮助类：尾部显示正常、加载中、出错、没有更多几种状态，滑到底部时通知加载更多。
 */
public interface LoadHelper {

    void showNormal();

    void showError();

    boolean isLoading();

    void showLoading();

    void showNoMore();

    /** 列表从 positionStart 起有 itemCount 条数据变化 */
    void notifyDataChanged(int positionStart, int itemCount);

    void setLoadMoreListener(LoadMoreListener listener);

    /** 出错后点击尾部重试时回调 */
    void setRetryListener(LoadListener listener);
}
