/*
 * Contract that an aggregation page's host fulfils: it exposes the host Fragment, its
 * FragmentActivity, the AggregationHeader and that header's height, and the current position, and
 * it accepts one AggregationCallback through setCallback.
 */
package aggregation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavolix.news.ui.home.aggregation.header.AggregationHeader;

/**
 * 聚合页公共接口
 */
public interface AggregationHost {

    /**
     * 返回宿主的Fragment
     *
     */
    Fragment getFragment();

    /**
     * 返回宿主的FragmentActivity
     *
     */
    FragmentActivity getActivity();

    /**
     * 注册回调
     *
     */
    void setCallback(AggregationCallback callback);

    /**
     * 聚合页当前position
     *
     */
    int getCurrentPosition();

    /**
     * 返回宿主的HomeHeader
     *
     */
    AggregationHeader getAggregationHeader();

    /**
     * 返回HomeHeader的高度
     *
     */
    int getHeaderHeight();

    /**
     * Callback registered with the host. It takes scroll deltas and refresh and load-more events,
     * and it answers whether its list can still scroll up.
     */
    public interface AggregationCallback {
        /**
         * 滚动后调用
         *
         */
        void onScrolled(int dx, int dy);

        /**
         * 当前列表是否可以向上滑动
         *
         */
        boolean canScrollUp();

        /**
         * 当前页面触发刷新事件
         *
         */
        void onRefresh();

        /**
         * 当前页面触发加载更多事件
         */
        void onLoadMore();
    }
}
