/*
 * Abstract base for home-tab fragments that show a pull-to-refresh card list. initView finds the
 * list, the send button, the optional nested scroll container and the refresh header, and it sets
 * bottom margins to the tab bar height. setupAdapter or refreshAdapter then bind dataList through
 * HomeCardAdapter, which is wrapped by the wallet's adapter. An AggregationHomeNewsManager is
 * created lazily, only while the legacy switch is on, and the lifecycle and hidden-state callbacks
 * pause, resume and destroy it. Visibility changes pass through FragmentStateHelper to
 * onStateChanged, which informs the wallet, and most aggregation and tip-helper methods return
 * fixed defaults that subclasses can override.
 */
package com.velmefen.seeyou.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import app.event.AppEventManager;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.adapter.HomeCardAdapter;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeHelper;
import com.velmefen.seeyou.ui.activity.main.seeyou.NewPageAbTest;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.period.manager.TodayBannerManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache;
import com.velmefen.seeyou.util_seeyou.MineClickUtil;
import com.quavolix.crsdk.adapter.WrapRecyclerViewAdapter;
import com.quavolix.crsdk.intl.homebanner.IntlHomeBannerAdRequestParams;
import com.quavolix.crsdk.intl.homebanner.IntlOnHomeBannerAdListener;
import com.quavolix.crsdk.intl.wallet.base.BaseHomeCardIntlFragmentWallet;
import com.quavolix.crsdk.intl.wallet.base.HomeCardBannerInteract;
import com.quavolix.crsdk.wallet.BaseHomeCardFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.BaseWallet;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.crsdk.wallet.quavolix.KnowledgeItemHomeFragmentWallet;
import com.quavolix.loading.LoadingManager;
import com.quavolix.news.ui.home.aggregation.AggregationHomeNewsManager;
import com.quavolix.news.ui.home.aggregation.AspectClosure;
import com.quavolix.news.ui.home.aggregation.HomeTipHelper;
import com.quavolix.news.ui.home.aggregation.NotifyStatistics;
import com.quavolix.news.ui.home.aggregation.header.AggregationHeader;
import com.quavolix.news.ui.home.aggregation.header.ExpandableToggle;
import com.quavolix.news.ui.home.widget.HeightWatchLayout;
import com.quavolix.news.ui.home.widget.pullListview.RefreshView;
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout;
import com.quavolix.news.ui.knowleage.widget.NestedViewModel;
import com.oblatia.community.news.TorreVelTab;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.premium.PremiumController;
import com.oblatia.premium.ResultCallback;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.dratevio.base.utils.FragmentStateHelper;
import com.oblatia.yunyu.home.fw.widget.pullrefresh.DoubleBallRefreshRecyclerView;

import aggregation.AggregationHost;
import geometry.Point2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the type of the dataList entries handed to HomeCardAdapter. The annotation names
 * BaseHomeCardFragmentWallet as the required wallet, and getWallet supplies the instance used for
 * adapter wrapping, visibility calls and notifyWallet.
 */
@RequiresWallet(BaseHomeCardFragmentWallet.class)
public abstract class BaseHomeCardFragment<T> extends TorneViaFragment implements HomeTipHelper, AggregationHost, KnowledgeItemHomeFragmentWallet.AggregationAttachModule, HomeCardBannerInteract, FragmentStateHelper.OnStateChangeListener {

    /**
     * Stays null until setupAdapter first runs; refreshAdapter uses that null to tell a first bind
     * from a later refresh.
     */
    public HomeCardAdapter cardAdapter;
    public RefreshView refreshHeader;
    /**
     * Registered with this fragment as its own listener in initView. dispatchStop and
     * dispatchPause feed it hidden and user-visible changes, and it calls back onStateChanged.
     */
    private final FragmentStateHelper<Object> stateHelper = new FragmentStateHelper<>(this);
    public HeightWatchLayout heightWatchLayout;
    public DoubleBallRefreshRecyclerView refreshRecyclerView;
    protected NestedScrollLayout nestedScrollLayout;
    protected ImageView sendImageView;
    protected ImageView homeTabIcon;
    /**
     * The adapter actually set on the list, as returned by the wallet around cardAdapter.
     * notifyAdapterChanged refreshes through it when it is a WrapRecyclerViewAdapter.
     */
    protected RecyclerView.Adapter wrapAdapter;
    /**
     * 数据列表
     */
    public List<T> dataList = new ArrayList<>();
    /**
     * Set in onAttach. initView uses it for the list's layout manager, so onAttach must run first.
     */
    public FragmentActivity hostActivity;
    /**
     * Created on demand by getNewsManager and left null while the legacy switch is off, which is
     * why each caller checks for null.
     */
    private AggregationHomeNewsManager newsManager;

    /**
     * Looked up from the host activity on the first loadAd and reused on later calls.
     */
    private RelativeLayout bannerAdContainer;


    @Override
    protected int getLayout() {
        return R.layout.fragment_base_card_layout;
    }

    @Override
    protected void initView(View contentView) {
        // Registered before any early return below, so visibility dispatches still reach
        // onStateChanged even if setup stops.
        stateHelper.addStateListener(this);
        if (titleBarCommon != null) {
            titleBarCommon.setVisibility(View.GONE);
        }
        refreshRecyclerView = contentView.findViewById(R.id.refreshRecyclerView);
        // Everything after this point uses the list, so without it the host activity is finished
        // and setup stops.
        if (refreshRecyclerView == null) {
            getActivity().finish();
            return;
        }
        refreshRecyclerView.setLinearLayoutManager(new HomeCardLinearManager(hostActivity));
        initSendButton(contentView);
        // 初始化嵌套容器
        initNestedScroll(contentView);

        // 设置底部边距，避免被 TabBar 遮挡
        heightWatchLayout = (HeightWatchLayout) contentView.findViewById(R.id.layout_height_watch);
        // The cast requires the height-watch layout to carry RelativeLayout params; any other
        // parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) heightWatchLayout.getLayoutParams();
        rootParams.bottomMargin = SeeyouSwitchPageManager.getInstance().getTabHeight();
        heightWatchLayout.setLayoutParams(rootParams);

        // The tab icon belongs to the activity layout, not this fragment's view. Lookup failures
        // are printed, and homeTabIcon then stays null.
        try {
            homeTabIcon = getActivity().findViewById(R.id.home_tab_iv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs only after the list is found, because the header is attached to
        // refreshRecyclerView.
        initRefreshHeader(contentView);
        AppEventManager.getInstance().onHomeEvent();
    }


    // ==================================================================================
    // 初始化逻辑 (Init)
    // ==================================================================================

    /**
     * 初始化“发布内容”按钮
     */
    protected void initSendButton(View contentView) {
        sendImageView = (ImageView) contentView.findViewById(R.id.iv_send_img);
        if (sendImageView != null) {
            sendImageView.setOnClickListener(new HomeCardClickListener(this));
        }
    }

    /**
     * 初始化嵌套滚动容器，关联 ViewModel 同步高度
     */
    protected void initNestedScroll(View contentView) {
        // 开启自身的嵌套滚动支持
        refreshRecyclerView.setNestedScrollingEnabled(true);

        nestedScrollLayout = contentView.findViewById(R.id.nested_scroll_container);
        if (nestedScrollLayout != null) {
            // The margin is adjusted only when the params carry margins; otherwise the container
            // keeps its layout unchanged.
            if (nestedScrollLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) nestedScrollLayout.getLayoutParams();
                lp.bottomMargin = SeeyouSwitchPageManager.getInstance().getTabHeight();
                nestedScrollLayout.setLayoutParams(lp);
            }

            nestedScrollLayout.setRootList(refreshRecyclerView);
            nestedScrollLayout.setTarget(this);
            // The ViewModel is scoped to this fragment, so each fragment instance publishes its
            // own pager height.
            NestedViewModel nestedViewModel = ViewModelProviders.of(this).get(NestedViewModel.class);
            // The listener fires on every global layout pass and is never removed, so the
            // published height follows each re-layout of the container.
            nestedScrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> updatePagerHeight(nestedViewModel));
        }
    }

    // ==================================================================================
    // 数据与生命周期 (Data Logic)
    // ==================================================================================

    /**
     * 从列表中移除今日横幅条目
     */
    private void removeCachedItem() {
        // Called from onResume and when the fragment is shown again. The banner is matched with
        // contains, that is by equals, and only its first occurrence is removed before the adapter
        // is refreshed.
        SortableModel sortableModel = TodayBannerManager.INSTANCE.getTodayBanner();
        if (sortableModel != null && dataList.contains(sortableModel)) {
            dataList.remove(sortableModel);
            cardAdapter.setData(dataList);
            notifyAdapterChanged();
        }
    }


    /**
     * 数据变更回调（子类可实现）
     */
    public void onDataListChanged(List<com.chad.library.adapter.base.AMultiAdapterDelegate> dataList) {
    }

    public void loadData() {
    }

    protected void refreshAggregation() {
    }

    /**
     * 刷新适配器，尚未创建时先创建
     */
    public void refreshAdapter() {
        // The first call creates the adapter through setupAdapter; later calls push the current
        // dataList and refresh.
        if (cardAdapter != null) {
            cardAdapter.setData(dataList);
            notifyAdapterChanged();
        } else {
            setupAdapter();
        }
    }

    public void setupAdapter() {
        if (cardAdapter == null) {
            // The adapter receives the dataList reference itself and the news manager, which is
            // null while the legacy switch is off.
            cardAdapter = new HomeCardAdapter(this, dataList, getNewsManager(), null);
            cardAdapter.refreshCards();
            // The wallet wraps the card adapter, and the list gets the wrapper, not cardAdapter;
            // notifyAdapterChanged relies on this arrangement.
            wrapAdapter = getWallet().initAdapter(refreshRecyclerView, cardAdapter);
            refreshRecyclerView.setAdapter(wrapAdapter);
        } else {
            cardAdapter.setData(dataList);
            notifyAdapterChanged();
        }
    }

    /**
     * Re-applies the page style: the cards are drawn again. Subclasses restyle their title bar
     * and header on top.
     */
    public void refreshPageStyle() {
        notifyAdapterChanged();
    }

    /**
     * 刷新 RecyclerView 数据
     */
    protected void notifyAdapterChanged() {
        // A WrapRecyclerViewAdapter wrapper is refreshed as a whole. Without one, the card adapter
        // is notified directly, and before setup neither exists, so nothing happens.
        if (wrapAdapter instanceof WrapRecyclerViewAdapter) {
            WrapRecyclerViewAdapter adapter = (WrapRecyclerViewAdapter) wrapAdapter;
            adapter.refresh();
        } else if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    // ==================================================================================
    // 聚合相关接口实现
    // ==================================================================================

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Fragment getHostFragment() {
        return this;
    }

    /**
     * 获取聚合管理器
     */
    public AggregationHomeNewsManager getNewsManager() {
        // While the switch is off this returns null and reads the switch again on the next call,
        // so the manager is created the first time the switch is found on.
        if (newsManager == null) {
            if (FeatureSwitchCache.isLegacyEnabled()) {
                newsManager = new AggregationHomeNewsManager(this);
            }
        }
        return newsManager;
    }

    private void updatePagerHeight(NestedViewModel nestedViewModel) {
        // The container's measured height is the default value to publish.
        int measuredHeight=nestedScrollLayout.getMeasuredHeight();
        // Reads the field directly rather than calling getNewsManager, so computing the height
        // never creates the manager.
        if (newsManager != null) {
            TorreVelTab torreVelTab = newsManager.communityTab;
            // When the community tab exists and its refresh is disabled, the tab's index is
            // published in place of the measured height.
            if (torreVelTab != null && !torreVelTab.isRefreshEnabled()) {
                measuredHeight = newsManager.communityTab.getTabIndex();
            }
        }
        Logger2.debug("tag", "BaseHomeCardFragment.initNestedScroll.pagerHeight设置=" + measuredHeight);
        // 告诉嵌套容器 Pager 的实际高度
        nestedViewModel.getPosition().setValue(measuredHeight);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is passed to dispatchStop and, through the state helper, reaches onStateChanged
        // and the wallet.
        stateHelper.dispatchStop(hidden);
        if (getNewsManager() != null) {
            if (hidden) {
                getNewsManager().pause();
            } else {
                getNewsManager().resume();
            }
        }
        // On becoming visible, as in onResume, the today banner item is removed from the list.
        if (!hidden) {
            removeCachedItem();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The user-visible hint goes to dispatchPause, a second path into onStateChanged alongside
        // onHiddenChanged.
        stateHelper.dispatchPause(isVisibleToUser);
    }

    @Override
    public void onStateChanged(boolean isStart, int state) {
        // Only isStart is forwarded to the wallet; the state value is not used here.
        BaseHomeCardIntlFragmentWallet.onFragmentVisibleChanged(getWallet(), isStart);
    }

    /**
     * 通知钱包
     */
    protected void notifyWallet() {
        // Does nothing when no wallet is attached; the call passes no extra arguments.
        BaseWallet wallet = getWallet();
        if (wallet != null) {
            wallet.callWallet(276, null, null);
        }
    }

    /**
     * 构建钱包参数，带上底部需排除的条目数
     */
    protected Bundle buildWalletBundle() {
        Bundle bundle = new Bundle();
        // Before the adapter exists the bundle stays empty. Otherwise it holds the adapter's extra
        // item count under the wallet's exclude-bottom key.
        if (cardAdapter != null) {
            int excludeCount = cardAdapter.getExtraCount();
            bundle.putInt(BaseHomeCardFragmentWallet.getEXCLUDE_BOTTOM_COUNT(), excludeCount);
        }
        return bundle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the switch on and no manager yet, getNewsManager creates one at this point; the
        // manager is destroyed either way.
        if (getNewsManager() != null) {
            getNewsManager().destroy();
        }
    }

    // ==================================================================================
    // HomeTipHelper 接口实现 (UI 表现控制)
    // ==================================================================================

    @Override
    public HeightWatchLayout getHeightWatchLayout() {
        return heightWatchLayout;
    }

    @Override
    public AggregationHeader getAggregationHeader() {
        return null;
    }

    @Override
    public ExpandableToggle getHeaderView() {
        return null;
    }

    @Override
    public NotifyStatistics getNewsManagerCallback() {
        // The news manager also serves as the statistics callback, so this returns null while the
        // legacy switch is off.
        return getNewsManager();
    }

    @Override
    public AggregationHost asAggregationModule() {
        return this;
    }

    @Override
    public boolean onKnowledgeItem() {
        return shouldShowKnowledge();
    }

    @Override
    public boolean onCommunityNewHomeItem() {
        return false;
    }

    /**
     * Tab 类型为 0 或 3 时不显示知识条目
     */
    private boolean shouldShowKnowledge() {
        // getTabType returns 0 in this class, so the base fragment reports false. A subclass
        // returning 1 gets true; one returning 3 gets false.
        if (getTabType() == 3) {
            return false;
        }
        return getTabType() != 0;
    }

    /**
     * 获取Tab类型
     * 子类可重写此方法返回实际的Tab类型
     */
    public int getTabType() {
        return 0;
    }

    @Override
    public void setCallback(AggregationHost.AggregationCallback callback) {
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getFluxSwitch() {
        return -1;
    }

    @Override
    public int getToolsItemPos() {
        return -1;
    }

    @Override
    public int getHeaderHeight() {
        return 0;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // The refresh list serves as the plain RecyclerView for aggregation callers.
        return getRefreshView();
    }

    @Override
    public DoubleBallRefreshRecyclerView getRefreshView() {
        return refreshRecyclerView;
    }

    /**
     * 刷新状态改变回调（子类可实现）
     */
    public void onRefreshStateChanged(boolean refresh, boolean fromPreviousState) {
    }

    public void onScrolledPosition(int yOffset) {
        if (getTabType() == 3) {
            getParentFragment();
        }
    }

    public void onCeilingChanged(boolean isCeiling) {
    }

    @Override
    public void onRefreshRequested() {
        // A refresh request only jumps to the top, without animation.
        scrollToTop();
    }

    @Override
    public void onAggregationRefresh() {
        // Refresh and visibility handling are delegated to AspectClosure, with this fragment as
        // the argument.
        AspectClosure.handleRefresh(this);
    }

    /**
     * 是否启用顶部悬停效果
     */
    public void setCeilingEnabled(boolean enable) {
        if (refreshRecyclerView != null) {
            refreshRecyclerView.setCeilingEnable(enable);
        }
    }

    public void scrollToTop() {
        scrollToTopWithAnimation(false);
    }

    /**
     * 滚动到顶部
     *
     * @param animation 是否平滑滚动
     */
    public void scrollToTopWithAnimation(boolean animation) {
        // The fling is stopped first so the container does not keep moving after the list jumps.
        if (nestedScrollLayout != null) {
            // 如果容器正在自动滚动，停止它
            nestedScrollLayout.stopFling();
        }
        // The news manager, if any, is reset to the top along with the list.
        if (getNewsManager() != null)
            getNewsManager().resetToTop();
        if (refreshRecyclerView != null) {
            if (animation) refreshRecyclerView.smoothScrollToPosition(0);
            else {
                refreshRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public void onPostRefresh(boolean refresh) {
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void onAggregationVisible(boolean visible) {
        AspectClosure.handleVisibleChanged(this, visible);
    }

    protected void onHomeRemoveNotify(Point2 event) {
    }

    private void initRefreshHeader(View contentView) {
        // Requires refreshRecyclerView to be set, which initView ensures by returning early when
        // it is missing.
        refreshHeader = contentView.findViewById(R.id.newsRefreshHeader);
        //先设置背景
        SkinManager2.getInstance().setViewBackground(refreshHeader, R.color.black_f);
        refreshHeader.setTipTextShow(false);
        refreshHeader.setVisibility(View.VISIBLE);
        refreshRecyclerView.setRefreshView(refreshHeader);
        // The ceiling effect starts disabled; setCeilingEnabled can turn it on later.
        setCeilingEnabled(false);
    }

    public void showLoading(int loadingType) {
        // The loading frame wraps the refresh list, and loadingType selects which status is shown.
        LoadingManager.ofFragment(this).wrapLoadingFrame(refreshRecyclerView).showStatus(loadingType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume work is wrapped so that a failure in the news manager or in banner removal is
        // printed instead of ending onResume.
        try {
            if (getNewsManager() != null) {
                getNewsManager().resume();
            }
            removeCachedItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getNewsManager() != null) {
            getNewsManager().pause();
        }
    }

    /**
     * These EventBus handlers run on the main thread. Point2 events go to the overridable
     * onHomeRemoveNotify, and skin updates reach the news manager only when it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRemoveNotifyEvent(Point2 event) {
        onHomeRemoveNotify(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinUpdateEvent(SkinUpdateEvent event) {
        if (getNewsManager() != null) {
            getNewsManager().onSkinChanged();
        }
    }



    protected void loadAd() {
        try {
            // The container comes from the activity layout and is found once, then cached in the
            // field.
            if (bannerAdContainer == null) {
                bannerAdContainer = getActivity().findViewById(R.id.rlHomeBannerAd);
            }
            IntlHomeBannerAdRequestParams bannerAdRequestParams = new IntlHomeBannerAdRequestParams();
            bannerAdRequestParams.setActivity(getActivity());
            bannerAdRequestParams.setContainer(bannerAdContainer);
            // The ad width is the full display width, measured with the application context.
            bannerAdRequestParams.setAdWidth(DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()));
            // Every callback in this listener only calls the base listener's implementation.
            bannerAdRequestParams.setListener(new IntlOnHomeBannerAdListener() {
                @Override
                public void onAdFail(String errorMsg) {
                    super.onAdFail(errorMsg);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab 类型为 0 时由新页面实验决定
     */
    public boolean isIntlHomeCardShown() {
        // Every other tab type returns false.
        if (getTabType() == 0) {
            return NewPageAbTest.getInstance().isEnabled();
        }
        return false;
    }

    protected void checkIntlSubscribePopup() {
        // The guards run cheapest first. A rapid repeat click, no logged-in user, a login state of
        // 0, or the helper declining each ends the check before any premium request is made.
        if (MineClickUtil.isRapidClick())
            return;
        if (!UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
            // 如果没有登录，不弹
            return;
        }
        if (AccountHelper.getInstance(AppContextHolder.getContext()).getLoginState() == 0) {
            return;
        }
        if (!IntlSubscribeHelper.getInstance().shouldShowSubscribe()) {
            return;
        }
        // The premium data check reports back through a callback. The pay flow opens only if that
        // check succeeds, the premium right exists and its status equals 2.
        PremiumController.INSTANCE.checkPremiumData(new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    if (PremiumController.INSTANCE.hasPremiumRight("quavolix1.5-1", "homepage_auto") && PremiumController.INSTANCE.getUserRightStatus("quavolix1.5-1", "homepage_auto") == 2) {
                        IntlSubscribeHelper.getInstance().gotoPay(2, null, null, null);
                    }
                }
            }
        });
    }
}
