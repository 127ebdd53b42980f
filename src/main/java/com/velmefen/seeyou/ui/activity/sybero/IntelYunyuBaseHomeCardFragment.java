/*
 * Abstract base for a home card list page that carries a community news feed row below its cards.
 * A scroll listener on refreshRecyclerView cancels pull-to-refresh when scrolling down, calls
 * checkIntlSubscribePopup on larger moves, and swaps the feed header background once the header
 * passes a ceiling below the status bar. A premium PurchaseInfo event rebuilds the right code,
 * schedules a delayed refreshAll2 when that code changed, and reloads premium card data. That data
 * goes into cardAdapter and, through syncPremiumCardData, into HomeIntlPremiumCardData items
 * already in dataList. The page also hands its news row and floating views to a
 * YunyuHomeTabFragment parent.
 */
package com.velmefen.seeyou.ui.activity.sybero;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.base.BaseHomeCardFragment;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.data.IntlRightCodeModel;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlPremiumCardData;
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache;
import com.oblatia.community.news.NewsFeedsController;
import com.oblatia.community.news.TorreVelTab;
import com.oblatia.framework.ui.kotlincore.TaskUtilsKt;
import com.oblatia.premium.PremiumController;
import com.oblatia.premium.PremiumModel;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.yunyu.home.fw.tab.TabContent;
import com.oblatia.yunyu.home.fw.tab.YunyuHomeTabFragment;

import app.AppContextHolder;
import common.callback.Callback2;
import app.billing.PurchaseInfo;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页底部信息卡片列表fragment
 */
public abstract class IntelYunyuBaseHomeCardFragment extends BaseHomeCardFragment<SortableModel> {
    private static final String TAG = "IntelYunyuBaseHomeCardFragment";

    /**
     * Starts as 44dp in pixels; onAttach adds the status bar height once an activity is available.
     * onCeilingOffset compares the header's window Y against this value.
     */
    int ceilingOffsetY = DeviceUtils.dp2px(AppContextHolder.getContext(), 44.0f);
    /**
     * Reused buffer for getLocationInWindow, so scrolling does not allocate on each frame; index 1
     * holds the Y coordinate.
     */
    int[] locationInWindow = new int[2];
    /**
     * Holds the last premium card state built by loadPremiumCardData. It is null until the first
     * load, and syncPremiumCardData fills in a non-trial empty card in that case.
     */
    protected HomeIntlPremiumCardData premiumCardData = null;
    /**
     * "-1" marks an unset code; checkPremiumAndRefresh skips the comparison while either code is
     * still "-1".
     */
    protected String currentRightCodeStr = "-1";
    protected String rightCodeStr = "-1";
    /**
     * Becomes true when a delayed refresh is queued, and while it is true later right-code changes
     * do not queue another.
     */
    boolean isRefreshScheduled = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getActivity() != null) {
            // Example: a 72px status bar plus 44dp at density 3 (132px) gives a ceiling of 204px.
            ceilingOffsetY = DeviceUtils.getStatusBarHeight(getActivity()) + DeviceUtils.dp2px(AppContextHolder.getContext(), 44.0f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView, so the flag is already true while the base class builds
        // the view.
        disableAndroid15EdgeToEdge = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public ImageView getSendImg() {
        return sendImageView;
    }

    /**
     * 获取头部view
     * 给社区列表做悬停效果的处理
     *
     * @return 头部view
     */
    public View getHeaderView2() {
        if (getNewsManager() != null && getNewsManager().getHeaderView() != null) {
            return getNewsManager().getHeaderView();
        }
        return null;
    }

    /**
     * The community tab of the news row, or null while there is no news manager or row.
     */
    protected TorreVelTab getFeedsAdapter() {
        return getNewsManager() != null ? getNewsManager().getCommunityTab() : null;
    }

    protected NewsFeedsController getCommunityFeedsController() {
        if (getNewsManager() != null) {
            return getNewsManager().getFeedsController();
        }
        return null;
    }

    protected abstract void refreshAll2(boolean forceRefresh);

    /**
     * 延迟刷新全部数据
     */
    private Unit refreshAll() {
        refreshAll2(true);
        return null;
    }

    protected void addScrollListener() {
        // Each call registers one more listener, so calling this twice runs every step below twice
        // per scroll.
        refreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the list scrolls down; any refresh still in progress is
                // reset.
                if (dy > 0) {
                    if (refreshRecyclerView.getRefreshView() != null && refreshRecyclerView.getRefreshView().isRefreshing()) {
                        refreshRecyclerView.getRefreshView().resetRefresh();
                    }
                }

                // Only moves larger than 10px in either direction trigger the popup check; a dy of
                // exactly 10 or -10 is ignored.
                if (dy > 10 || dy < -10) {
                    checkIntlSubscribePopup();
                }

                onCeilingOffset(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Leaves the header background unchanged unless there is a recycler with a layout manager and
     * adapter, a news manager with a feeds controller, the feature switch is on, and a header view
     * exists.
     */
    protected void onCeilingOffset(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null && recyclerView.getAdapter() != null && getNewsManager() != null && getNewsManager().getFeedsController() != null) {
            if (!FeatureSwitchCache.isEnabled()) {
                return;
            }
            View view = getHeaderView2();
            if (view == null) {
                return;
            }
            view.getLocationInWindow(locationInWindow);
            int orginY = locationInWindow[1];
            LogUtils.log(TAG, String.format("onCeilingOffset swViewHeight:%1$s , nsY: %2$s", ceilingOffsetY, orginY));
            // With a ceiling of 204px, a header at Y 150 gets the normal header drawable, while a
            // header at Y 204 or 300 gets the rounded selector.
            if (orginY < ceilingOffsetY) {
                getNewsManager().getFeedsController().setHeaderBackground(AppContextHolder.getContext().getDrawable(R.drawable.intel_sybero_home_community_feeds_normal_header), 0);
            } else {
                getNewsManager().getFeedsController().setHeaderBackground(AppContextHolder.getContext().getDrawable(R.drawable.community_first_feed_radius_selector), 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumUpdateEvent(PurchaseInfo event) {
        // The right code is rebuilt before the comparison so that checkPremiumAndRefresh sees the
        // new value.
        IntlRightCodeModel model = IntlRightCodeModel.build();
        rightCodeStr = model.getRightCodeStr();
        LogUtils.log(TAG, "checkPremiumAndRefresh onIntlPremiumChangedEvent:");
        checkPremiumAndRefresh();
        // The card data reloads on every purchase event, whether or not a refresh was scheduled.
        loadPremiumCardData();
    }

    protected void checkPremiumAndRefresh() {
        LogUtils.log(TAG, String.format("checkPremiumAndRefresh currentRightCodeStr:%1$s，rightCodeStr:%2$s", currentRightCodeStr, rightCodeStr));
        if (null != currentRightCodeStr && currentRightCodeStr.equals("-1")) {
            // 默认是-1，忽略
            return;
        }
        if (null != rightCodeStr && rightCodeStr.equals("-1")) {
            // 默认是-1
            return;
        }
        // The codes count as changed when exactly one of them is null, or when both are set and
        // differ. For example, current "5" and new "7" queue a refresh, while two equal codes or
        // two nulls do not.
        if ((null == currentRightCodeStr && rightCodeStr != null) || (currentRightCodeStr != null && rightCodeStr == null) || (currentRightCodeStr != null && !currentRightCodeStr.equals(rightCodeStr))) {
            if (isRefreshScheduled) {
                return;
            }
            isRefreshScheduled = true;
            LogUtils.log(TAG, "checkPremiumAndRefresh----->refreshAll()");
            // refreshAll2(true) runs 200 ms later, not inside the event handler.
            TaskUtilsKt.runOnMainDelayed(200, this::refreshAll);
        }
    }

    protected void loadPremiumCardData() {

        // Inside the callback, the status, the right and the trial flag are all read for the same
        // product and module strings.
        PremiumController.INSTANCE.checkVipAndNotify(new Callback2<PremiumModel>() {
            @Override
            public void call(PremiumModel model) {
                PremiumController broker = PremiumController.INSTANCE;
                int status = broker.getUserRightStatus("quavolix1.5-1", "homepage_module");

                boolean enabled = broker.hasPremiumRight("quavolix1.5-1", "homepage_module");
                boolean isTrial = broker.canTrial("quavolix1.5-1");

                // A card with SKUs needs a valid model, the enabled right, and status 2 or 3.
                // Otherwise the card carries only the trial flag.
                if (model.isValid() && enabled && (status == 2 || status == 3)) {
                    broker.getPackageChannels("quavolix1.5-1", new Callback2<List<SubscribeSku>>() {
                        @Override
                        public void call(List<SubscribeSku> data) {
                            // A null or empty SKU list also falls back to the trial-only card.
                            // Both branches then push the card through updatePremiumCard.
                            if (data != null && data.size() > 0) {
                                premiumCardData = new HomeIntlPremiumCardData(isTrial, data, model);
                            } else {
                                premiumCardData = new HomeIntlPremiumCardData(isTrial, null, null);
                            }
                            updatePremiumCard(premiumCardData);
                        }
                    });
                } else {
                    premiumCardData = new HomeIntlPremiumCardData(isTrial, null, null);
                    updatePremiumCard(premiumCardData);
                }

            }
        });
    }

    private void updatePremiumCard(HomeIntlPremiumCardData model) {
        // While cardAdapter is null nothing is redrawn, but premiumCardData still holds the new
        // value for syncPremiumCardData.
        if (cardAdapter != null) {
            cardAdapter.updatePremiumData(model);
            notifyAdapterChanged();
        }
    }

    /**
     * Copies the trial flag, SKU list and premium data into every HomeIntlPremiumCardData already
     * in dataList, so rows built before the load show current values. It does not notify the
     * adapter itself.
     */
    protected void syncPremiumCardData() {
        if (premiumCardData == null) {
            premiumCardData = new HomeIntlPremiumCardData(false, null, null);
        }
        if (dataList != null && !dataList.isEmpty()) {
            for (SortableModel itemData : dataList) {
                if (itemData != null) {
                    if (itemData instanceof HomeIntlPremiumCardData) {
                        HomeIntlPremiumCardData d = (HomeIntlPremiumCardData) itemData;
                        d.setTrial(premiumCardData.isTrial());
                        d.setData(premiumCardData.getData());
                        d.setPremiumData(premiumCardData.getPremiumData());
                    }
                }
            }
        }
    }

    /**
     * Once the news row exists, the parent tab host binds this page again so it takes the row as
     * its header (getHeaderView2). Only a page that is a tab content of a YunyuHomeTabFragment has
     * such a host.
     */
    public void notifyParentTab(View newsRow) {
        if (newsRow == null || !(this instanceof TabContent)) {
            return;
        }
        if (getParentFragment() instanceof YunyuHomeTabFragment) {
            ((YunyuHomeTabFragment) getParentFragment()).bindContent((TabContent) this);
        }
    }

    /**
     * 向父fragment添加浮动view
     *
     * @param view 浮动view
     */
    public void attachFloatView(View view) {
        // The view is dropped without any effect when there is no parent fragment or the parent is
        // not a YunyuHomeTabFragment.
        if (view == null || getParentFragment() == null) {
            return;
        }
        if (getParentFragment() instanceof YunyuHomeTabFragment) {
            YunyuHomeTabFragment f = (YunyuHomeTabFragment) getParentFragment();
            f.attachMateFloatView(view);
        }

    }

    /**
     * Counts the items and leaves out a trailing item of type -101; for example, five items ending
     * in a -101 item give 4.
     */
    private int getDataCountWithoutFooter(List<SortableModel> dataList) {
        int size = dataList.size();
        if (dataList.get(dataList.size() - 1).getItemType() == -101) {
            size = dataList.size() - 1;
        }
        return size;
    }
}
