/*
 * Shows the home screen as a pull-to-refresh list of cards, each drawn by one of the adapter
 * delegates created in onDataListChanged. The first load starts when initView calls
 * startLoadIfVisible and initPeriodController, which creates the controllers and asks
 * HomeToolsController for cards. Results arrive in loadCallback, which replaces dataList and
 * refreshes the adapter. After that, EventBus events, ExtendOperationDispatcher codes,
 * pull-to-refresh modes and visibility changes call small refresh helpers on the delegates. Flags
 * such as viewCreated, dataLoaded, justCreated and hiddenState decide when loading and resume
 * refreshes run, and HomeToolsStatusHelper.modelEnabled follows visibility.
 */
package com.velmefen.seeyou.ui.activity.mother;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppContextHolder;
import app.FrameworkClient;

import appstate.AppBackgroundEvent;

import award.ActivityAwardPrizeEvent;

import common.callback.Callback2;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.sybero.IntelYunyuBaseHomeCardFragment;
import com.velmefen.seeyou.ui.activity.dynamic.controller.HomeDynamicController;
import com.velmefen.seeyou.ui.activity.mother.controller.HomeToolsController;
import com.velmefen.seeyou.ui.activity.new_home.card.HomeToolsStatusHelper;
import com.velmefen.seeyou.ui.activity.new_home.card.HomeYimaHelper;
import com.velmefen.seeyou.ui.activity.new_home.controller.FlowerStateController;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarStyleHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.RefreshAnimHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.weather.model.HomeWeatherEvent;
import com.velmefen.seeyou.ui.activity.period.controller.PeriodTitleBarManager;
import com.velmefen.seeyou.ui.activity.period.event.HomeCardsEvent;
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadV2ViewModel;
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadV3ViewModel;
import com.velmefen.seeyou.ui.activity.period.model.GeneralToolsHomeCardModel;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.ArticleStyleOneDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.ArticleStyleTwoDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.BannerDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.DiagnosisCardDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.FlowCardDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.GeneralToolsDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeCardMarginDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeChartDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeHeadToolsDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeHeadV2Delegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeWeightsReduceDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.InviteActivityDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.IntlKnowledgeCardDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.IntlTodayBannerDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.MateClockInBannerDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.MenstrualChartDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.PremiumCardDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.StatCardDelegate;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache;
import com.velmefen.seeyou.util_seeyou.MateGuideHelper;
import com.quavolix.calendar.dialog.DrainageDialogHelper;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.periodreport.controller.PeriodReportController2;
import com.quavolix.calendar.summary.db.SummaryRepository;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.crsdk.wallet.HomePeriodCardFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.quavolix.loading.LoadingManager;
import com.quavolix.news.ui.home.widget.pullListview.RefreshView;
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.community.news.TorreVelTab;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.kotlincore.TaskUtilsKt;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.period.base.event.HomeToolsSwitchEvent;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.yunyu.home.fw.tab.TabContent;
import com.oblatia.yunyu.home.fw.tab.TabSwitchHost;
import com.oblatia.yunyu.home.fw.tab.TopHideHeightProvider;
import com.oblatia.yunyu.home.fw.tab.YunyuHomeTabDelegate;
import com.oblatia.yunyu.home.fw.widget.pullrefresh.DoubleBallRefreshRecyclerView;

import app.event2.BabyTypedItem;
import app.event2.CodedEvent;
import app.event2.DatedRatio;
import app.event2.EmptyBeanW;
import app.event2.ValueHolder;

import home.header.CeilingAlphaHelper;

import event.RefreshAnimEvent;
import app.event3.TalkEntry;

import kotlin.Unit;

import mate.MateSelectChangeEvent;

import newshome.Loadable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import period.postpartum.PostpartumChangeDelegate;

import summary.IndexFlag;
import summary.SummaryItem;
import summary.SummarySelection;
import summary.SummaryState;

import java.util.Calendar;
import java.util.List;

/**
 * Mother首页
 */
@RequiresWallet(HomePeriodCardFragmentWallet.class)
public class MotherHomeCardFragment extends IntelYunyuBaseHomeCardFragment implements ExtendOperationListener, Loadable,
        HomeHeadToolsDelegate.HomeHeadDelegateListener,TabContent {
    private static final String TAG = "HomePeriodCardFragment";
    public static final int HOME_SENTINEL_CODE = -1001;

    /**
     * Holds the time of the last visit or ready load; onVisibleToUser compares its day of year
     * with today's to decide whether to refresh the cards.
     */
    private Calendar lastVisitCalendar;
    /**
     * Set just before a fetch so the next successful onLoadResult calls loadAd once and then
     * clears it.
     */
    private boolean needLoadAd = false;
    /**
     * viewCreated and dataLoaded together gate startLoadIfVisible; onDestroyView resets both so a
     * recreated view loads again.
     */
    private boolean viewCreated = false;
    protected boolean dataLoaded = false;
    /**
     * Created in initPeriodController and null before that, so most callers check it first.
     */
    private PeriodTitleBarManager periodController;

    /**
     * Singleton assigned in initPeriodController; refreshAll2 does nothing while it is still null.
     */
    private HomeToolsController motherController;

    /**
     * Static, so it is captured once when the class is initialised and shared by every instance.
     */
    private static final long createTimeMillis = System.currentTimeMillis();
    private boolean inBackground = false;
    /**
     * Set in onCreate and consumed by the first refreshOnResume, so the first delayed resume after
     * creation skips its refresh.
     */
    private boolean justCreated = false;


    /**
     * Last value passed to onHiddenChanged; onPause and onResume only do their visible-case work
     * while it is false.
     */
    private boolean hiddenState;
    /**
     * Recycler state saved at the moment the fragment becomes hidden.
     */
    private int lastScrollState;
    /**
     * Becomes true at the end of initView and is the value isAtTop reports.
     */
    private boolean viewInitialized = false;

    /**
     * 从service拉取的数据回调
     */
    Callback2<HomeCardsEvent> loadCallback = new Callback2<HomeCardsEvent>() {

        @Override
        public void call(HomeCardsEvent event) {
            // A successful event hides loading, replaces the whole list and hands the ready flag
            // to onLoadResult. Because dataList is cleared first, cards missing from event.cards
            // disappear rather than being kept.
            if (event != null && event.isSuccess) {
                // 隐藏 loading 状态
                showLoading(0);
                dataList.clear();
                dataList.addAll(event.cards);
                syncPremiumCardData();
                onLoadResult(event.getReady());
            } else {
                // A null or failed event shows the error loading code only when nothing is
                // displayed yet; cards already on screen stay in place.
                if (dataList.isEmpty()) {
                    showLoading(30300001);
                }
            }
            // Runs for every outcome so a running pull-to-refresh spinner always stops.
            refreshHeader.finishRefresh();
            // Only a ready event copies its source tag into currentRightCodeStr and runs the
            // premium check.
            if (event != null && event.getReady()) {
                currentRightCodeStr = event.getSourceTag();
                Logger2.info(TAG, "checkPremiumAndRefresh HomePeriodEvent:");
                checkPremiumAndRefresh();
            }
            // Scheduled after every callback, whether or not the load succeeded.
            MateGuideHelper.INSTANCE.scheduleCheck();
        }

    };


    /**
     * These delegate fields are assigned only in onDataListChanged; until then they are null,
     * which is why every use below is guarded.
     */
    private ArticleStyleOneDelegate periodToolsDelegate;
    private ArticleStyleTwoDelegate sideDelegate;

    private HomeChartDelegate titleDelegate;
    private HomeWeightsReduceDelegate cardDelegate;
    private IntlKnowledgeCardDelegate knowledgeDelegate;
    private PremiumCardDelegate intlDelegate;

    private GeneralToolsDelegate recordDelegate;
    private StatCardDelegate bannerDelegate;

    private FlowCardDelegate summaryHeadDelegate;

    private HomeHeadV2Delegate periodSummaryDelegate;
    private HomeHeadToolsDelegate talkCardDelegate;

    private MenstrualChartDelegate lunarDelegate;

    /**
     * Only writes a log entry; the many handlers that call it get no other effect from it.
     */
    private void loadHomeToolsBarInfo() {
        Logger2.error(TAG, "loadHomeToolsBarInfo");
    }

    private TalkModel talkModel;
    /**
     * While true, each getTalkModel call reports the stored talk model again.
     */
    private boolean talkRefreshFlag;

    /**
     * 加载最新的首页数据，以便于状态同步
     */
    private void reloadHomeData() {
        // Only mode 0 reloads; any other mode makes this a no-op. The cached card comes back
        // through loadCallback, so it replaces dataList just as a network fetch would.
        if (FrameworkClient.getInstance().getMode() == 0) {
            motherController.loadCachedCard(loadCallback);
        }
    }

    private void refreshHomeCards() {
        // Steps run in order: mark the feed tab with refresh type 2, jump to the top, stop the
        // header spinner, then wait 200 ms so scrolling settles before scrollAfterRefresh picks
        // which refresh to run.
        TorreVelTab torreVelViewHelper = getFeedsAdapter();
        if (torreVelViewHelper != null) {
            torreVelViewHelper.setRefreshType(2);
        }
        scrollToTop();
        refreshHeader.setRefreshing(false);
        refreshRecyclerView.postDelayed(() -> scrollAfterRefresh(), 200);
    }


    /**
     * 强制刷新
     */
    private void refreshWithLoading() {
        // Fetches cards with showToast true and, when a news manager exists, refreshes the news
        // feed as well.
        refreshAll2(true);
        if (getNewsManager() != null) {
            getNewsManager().refresh();
        }
    }

    /**
     * 恢复时刷新，刚创建后的第一次跳过
     */
    private void refreshOnResume() {
        // The first call after onCreate only clears justCreated; every later call refreshes the
        // talk card through clearTalkCache.
        if (justCreated) {
            justCreated = false;
        } else {
            clearTalkCache();
            ensureActivity();
        }
    }

    private void updateStatusBar() {
        // Both skin colours are resolved at call time, so a skin change shows the next time the
        // page becomes visible.
        StatusBarController.getInstance().applyStatusBarColor(getActivity(), SkinManager2.getInstance().getColor(R.color.intl_yunyu_home_status_bar), SkinManager2.getInstance().getColor(R.color.black_status_bar));
    }

    private void refreshPeriodCards() {
        // Calls onPause on the V2 head delegate and refreshHead on the flow card delegate; the
        // report handlers use this when no effective data is left.
        if (periodSummaryDelegate != null) {
            periodSummaryDelegate.onPause();
        }
        if (summaryHeadDelegate != null) {
            summaryHeadDelegate.refreshHead();
        }
    }

    private void initPlaceholder() {
    }

    /**
     * The list must not be empty, because list.get(-1) would throw. Example: five items whose last
     * has type -101 give 4, which leaves out that trailing item; if the last item has any other
     * type the result is 5.
     */
    private int findContentEnd(List<SortableModel> list) {
        int size = list.size();
        return list.get(list.size() - 1).getItemType() == -101 ? list.size() - 1 : size;
    }

    /**
     * A null periodController also ends in the catch, as a NullPointerException.
     */
    private void flushPeriodCache() {
        try {
            // Any failure while stopping the title bar's animations is ignored.
            periodController.getTitleBar().stopAnimations();
        } catch (Exception e) {

        }
    }


    private void refreshToolsDelegates() {
        // Each delegate is reloaded only after onDataListChanged has created it.
        if (titleDelegate != null) {
            titleDelegate.reloadChart();
        }
        if (lunarDelegate != null) {
            lunarDelegate.refresh();
        }
    }

    private void refreshSummaryDelegate() {
        if (periodSummaryDelegate != null) {
            periodSummaryDelegate.onStart();
        }
    }

    private void refreshHeadDelegate() {
        if (summaryHeadDelegate != null) {
            summaryHeadDelegate.refreshHead();
        }
    }

    /**
     * 设置论坛卡片数据，flag 为 true 时立即刷新
     */
    private void applyTalkModel(TalkModel newTalkModel, boolean flag) {
        // The model and flag are stored before the delegate check, so getTalkModel can return them
        // even if no card delegate exists yet.
        talkModel = newTalkModel;
        talkRefreshFlag = flag;
        if (talkCardDelegate == null) {
            return;
        }

        // A null model resets HomeToolsStatusHelper.lastReportedType to 0 and hides the bar
        // instead of showing a card.
        if (newTalkModel == null) {
            HomeToolsStatusHelper.lastReportedType = 0;
            talkCardDelegate.hideToolsBar();
            return;
        }
        talkCardDelegate.showTalkCard(talkModel);
        // Reporting happens only for flagged updates, such as those from
        // onNewsHomeToolsBarLoadEvent.
        if (flag) {
            talkCardDelegate.reportTalk(talkModel);
        }
    }

    private void ensureActivity() {
        // Calls getActivity and discards the result; any exception is printed, not rethrown.
        try {
            getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetNewHomeCards() {
        HomeYimaHelper.getInstance().recordCardExposure();
    }

    private void clearTalkCache() {
        if (talkCardDelegate != null) {
            talkCardDelegate.refreshTalkCard();
        }
    }

    /**
     * 打卡条曝光打点
     */
    private void reportSignExposure() {
        // Reached 1500 ms after the first load through postDelayedRefresh and reportHomeAppear; it
        // does nothing before periodController exists. It tracks exposure of the rlQian view under
        // key news_home_sign_0, records a home_appear event, then calls
        // periodController.onPause().
        if (periodController != null) {
            AnalyticsAgent.trackViewDeprecated(
                    getRootView().findViewById(R.id.rlQian),
                    ExposureEntityBuilder.newBuilder().setFragment(this).setExposureKey("news_home_sign_0").build()
            );
            EventsUtils2.getInstance().recordEventField(AppContextHolder.getContext(), "home_appear", -339, DynamicLangController.getPluginString(R.string.app_HomePeriodCardFragment_string_1));
            periodController.onPause();
        }
    }

    public void onVisibleToUser() {
        // Runs when the page is shown again, from onResume or from onHiddenChanged(false).
        updateStatusBar();
        if (periodController != null) {
            periodController.onDestroy();
        }
        // The first visit only records the time; no refresh is triggered.
        if (lastVisitCalendar == null) {
            lastVisitCalendar = Calendar.getInstance();
        } else {
            Calendar now = Calendar.getInstance();
            // Only a later day of year causes a refresh. Example: last visit on day 100 and now
            // day 101 gives 1, so refreshHomeCards runs; a second visit on the same day gives 0
            // and only updates the stored time.
            int num = now.get(Calendar.DAY_OF_YEAR) - lastVisitCalendar.get(Calendar.DAY_OF_YEAR);
            if (num > 0) {
                refreshHomeCards();
            }
            lastVisitCalendar = Calendar.getInstance();
        }
    }

    private void onLoadResult(boolean ready) {
        // Called only after a successful load. It redraws the adapter from the new dataList, then
        // loads an ad if a fetch asked for one.
        refreshAdapter();
        if (needLoadAd) {
            loadAd();
            needLoadAd = false;
        }
        // A ready result counts as today's visit, so onVisibleToUser will not refresh again until
        // the day changes, and the wallet is notified.
        if (ready) {
            lastVisitCalendar = Calendar.getInstance();
            notifyWallet();
        }
    }


    @Override
    public void refreshAll2(boolean showToast) {
        // Before initPeriodController has run, motherController is null and the request is
        // dropped.
        if (motherController != null) {
            motherController.fetchPeriodCard(loadCallback, showToast);
        }
    }

    @Override
    public void onPause2() {

    }

    public void handleRefreshResult(boolean showAll, boolean viaPullToRefresh, boolean justAd) {
        try {
            // The pull-to-refresh branch acts only when the header exists, is not already
            // refreshing and showAll is true; the other branch stops title bar animations and
            // records card exposure.
            if (viaPullToRefresh) {
                RefreshView header = refreshHeader;
                if (header != null && !header.isRefreshing() && showAll) {
                    onRefreshStateChanged(viaPullToRefresh, justAd);
                    refreshHomeCards();
                }
            } else {
                flushPeriodCache();
                ensureActivity();
                resetNewHomeCards();
            }

            // 根据状态来动态显示toolbar

            if (!showAll) {
                // When showAll is false the title bar style is reapplied and its divider hidden;
                // any exception in the method is printed and not rethrown.
                HomeTitleBarStyleHelper.applyTitleBarStyle(getRootView());
                titleBarCommon.findViewById(R.id.divider).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshCardDelegate() {
        if (cardDelegate != null) {
            cardDelegate.onResume();
        }
    }

    @Override
    public boolean isAtTop() {
        // Reports viewInitialized, so it turns true once initView completes.
        return viewInitialized;
    }

    @Override
    public void onResume2() {
    }

    @Override
    public void refreshPageStyle() {
        // Base styling comes first; then the title bar style is reapplied and its divider hidden,
        // and the chart and head tools delegates refresh if they exist. Dispatcher code -1060003
        // also lands here.
        super.refreshPageStyle();
        HomeTitleBarStyleHelper.applyTitleBarStyle(getRootView());
        titleBarCommon.findViewById(R.id.divider).setVisibility(View.GONE);
        if (titleDelegate != null) {
            titleDelegate.refreshChartIfVisible();
        }
        if (talkCardDelegate != null) {
            talkCardDelegate.refreshHeadTools();
        }
    }

    @Override
    public void refreshView() {
        // Scrolls to the top without animation; no data is fetched.
        scrollToTopWithAnimation(false);

    }

    @Override
    public void releaseContent() {

    }

    @Override
    public void onScrolledPosition(int dy) {
        // Passes the scroll offset to CeilingAlphaHelper, which updates both the main and the
        // secondary title bar views.
        View title = getRootView().findViewById(R.id.rlHomeTitleBar);
        View bottomTitle = getRootView().findViewById(R.id.rl_title_bar_test_b);
        CeilingAlphaHelper.updateCeilingAlpha(title, bottomTitle, dy);
    }

    @Override
    public void excuteExtendOperation(int type, Object obj) {
        try {
            // Handles codes sent through ExtendOperationDispatcher, which this fragment joins in
            // onActivityCreated and leaves in onDestroy. Codes not listed are ignored, and any
            // exception from a handler is logged with its cause instead of reaching the
            // dispatcher.
            switch (type) {
                case -1243:
                {
                    refreshTalkAndTools();
                    refreshToolsDelegates();
                }
                break;
                case -1060003: {
                    refreshPageStyle();
                }
                break;
                case -40801: {
                    refreshTalkAndTools();
                    reloadHomeData();
                }
                break;
                case -408: {
                    reloadHomeData();
                    refreshTalkAndTools();
                    loadHomeToolsBarInfo();
                    FlowerStateController.getInstance().calculatePregnancyRate();
                }
                break;
                case -106000600: {
                    refreshTalkAndTools();
                    refreshToolsDelegates();
                }
                break;
                case -1239: {
                    // Clears the feature switch cache and refreshes the community header; talk and
                    // tools are refreshed only when isIdentifyModelThree is true.
                    FeatureSwitchCache.reset();
                    refreshCommunityHeader();

                    if (isIdentifyModelThree()) {
                        refreshTalkAndTools();
                        loadHomeToolsBarInfo();
                    }
                }
                break;
                case -12440:
                    refreshCommunityHeader();
                    refreshTalkAndTools();
                    reloadHomeData();
                    break;
                // The broadest code: header, talk and tools, cached cards, placeholder, then a
                // jump to the top.
                case -5000:
                    refreshCommunityHeader();
                    refreshTalkAndTools();
                    reloadHomeData();
                    initPlaceholder();
                    scrollToTop();
                    break;
                case -350: {
                    HomeDynamicController.getInstance().refreshUnreadMsgCount(AppContextHolder.getContext());
                }
                break;

            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "Fail to executeOperation", e);
        }
    }

    private void refreshCommunityHeader() {
        // Marks the community tab with refresh type 1 when one exists.
        TorreVelTab torreVelViewHelper = getNewsManager().getCommunityTab();
        if (torreVelViewHelper != null) {
            torreVelViewHelper.setRefreshType(1);
        }
    }

    private boolean isIdentifyModelThree() {
        // Creates a router stub on each call and compares its identify model value with 3.
        CalendarRouterMainStub stub = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class);
        int modelValue = stub.getIdentifyModelValue();
        return (modelValue == 3);
    }

    /**
     * 刷新周期信息
     */
    private void refreshTalkAndTools() {
        // Pauses the talk card delegate, then starts the V2 head delegate and refreshes the flow
        // card head; each step is skipped while its delegate is null.
        if (talkCardDelegate != null) {
            talkCardDelegate.onPause();
        }
        refreshSummaryDelegate();
        refreshHeadDelegate();
    }


    @Override
    public View getHeaderView2() {
        View view = super.getHeaderView2();
        return view;
    }

    @NotNull
    @Override
    public Fragment getFragment3() {
        return this;
    }

    @Override
    public int getFluxSwitch() {
        // The V3 head is checked before V2; either one reporting its yima part as visible returns
        // 1, otherwise the base value is used.
        if (summaryHeadDelegate != null) {
            HomeHeadV3ViewModel viewModel = summaryHeadDelegate.getViewModel();
            if (viewModel != null && viewModel.isYimaVisible()) {
                return 1;
            }
        }
        if (periodSummaryDelegate != null) {
            HomeHeadV2ViewModel viewModel = periodSummaryDelegate.getViewModel();
            if (viewModel != null && viewModel.isYimaShown()) {
                return 1;
            }
        }
        return super.getFluxSwitch();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public NestedScrollLayout getScrollContainer() {
        return nestedScrollLayout;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public NestedScrollLayout getNestedScrollLayout() {
        return nestedScrollLayout;
    }

    @Override
    public ImageView getSendImg() {
        return sendImageView;
    }

    @Override
    public int getToolsItemPos() {
        // Returns the index of the first GeneralToolsHomeCardModel. Example: [head, banner, tools]
        // gives 2; a list with no tools card falls back to the base class.
        for (int i = 0; i < dataList.size(); i++) {
            Object item = dataList.get(i);
            if (item instanceof GeneralToolsHomeCardModel) {
                return i;
            }
        }
        return super.getToolsItemPos();
    }

    @Override
    public void refreshAggregation() {

    }

    @Override
    public void onDataListChanged(List<com.chad.library.adapter.base.AMultiAdapterDelegate> adapters) {
        // Builds every card delegate over the shared cardAdapter and appends it to adapters,
        // keeping the ones this fragment drives later in fields. Delegates that receive this
        // fragment can call back into it.
        adapters.add(titleDelegate = new HomeChartDelegate(cardAdapter, getActivity(), this));
        adapters.add(cardDelegate = new HomeWeightsReduceDelegate(cardAdapter, getActivity(), this));
        adapters.add(new DiagnosisCardDelegate(cardAdapter, getActivity(), this));
        adapters.add(new PostpartumChangeDelegate(cardAdapter, getActivity(), this));
        adapters.add(talkCardDelegate = new HomeHeadToolsDelegate(cardAdapter, getActivity(), this, this));
        adapters.add(new BannerDelegate(cardAdapter, this));
        adapters.add(periodSummaryDelegate = new HomeHeadV2Delegate(cardAdapter, this, getActivity(), Boolean.FALSE));
        adapters.add(summaryHeadDelegate = new FlowCardDelegate(cardAdapter, this, getActivity()));
        adapters.add(recordDelegate = new GeneralToolsDelegate(cardAdapter, getActivity(), this));
        adapters.add(new HomeCardMarginDelegate(this, cardAdapter));
        adapters.add(bannerDelegate = new StatCardDelegate(cardAdapter));
        adapters.add(lunarDelegate = new MenstrualChartDelegate(getActivity(), cardAdapter));
        adapters.add(periodToolsDelegate = new ArticleStyleOneDelegate(this, cardAdapter));
        adapters.add(sideDelegate = new ArticleStyleTwoDelegate(this, cardAdapter));
        adapters.add(knowledgeDelegate = new IntlKnowledgeCardDelegate(getActivity(), this, cardAdapter));
        adapters.add(intlDelegate = new PremiumCardDelegate(getActivity(), cardAdapter));
        adapters.add(new IntlTodayBannerDelegate(getActivity(), cardAdapter));
        adapters.add(new InviteActivityDelegate(this, cardAdapter));
        adapters.add(new MateClockInBannerDelegate(getActivity(), cardAdapter));
        Logger2.error(TAG, "initMultiDelegate");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks the instance as new so refreshOnResume skips its first run.
        super.onCreate(savedInstanceState);
        justCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so the flag is already in place while the base view is
        // built.
        disableAndroid15EdgeToEdge = true;
        View view_shuiyin = super.onCreateView(inflater, container, savedInstanceState);
        // Hands the new view to the tab host as this tab's content.
        getTabParent().attachContent(this, view_shuiyin);
        return view_shuiyin;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The custom title bar is installed while titleBarCommon is visible, then the whole bar is
        // hidden again.
        View titleBarView = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_home_title, null);
        titleBarCommon.setVisibility(View.VISIBLE);
        titleBarCommon.setCustomTitleBar(titleBarView);
        titleBarCommon.setVisibility(View.GONE);

        // viewCreated must be true before startLoadIfVisible, which returns early without it.
        viewCreated = true;
        addScrollListener();
        bindRefreshListener();
        startLoadIfVisible();

        // Broadcasts the refresh animation state with a localized label.
        EventBus.getDefault().post(new RefreshAnimEvent(0, RefreshAnimHelper.STATE_CHANGED, false,
                DynamicLangController.getPluginString(R.string.app_HomePeriodCardFragment_string_2)));
        setupAdapter();
        viewInitialized = true;
        // Posting defers bindContent to a later main-loop pass, after initView has returned.
        new Handler(Looper.getMainLooper())
                .post(this::attachTabCard);

    }

    private void attachTabCard() {
        getTabParent().bindContent(this);
    }

    @NotNull
    @Override
    public TopHideHeightProvider getTopHideHeightProvider() {
        return refreshRecyclerView;
    }

    @Override
    public void load() {
        if (talkCardDelegate != null) {
            talkCardDelegate.onDestroy();
        }
    }

    private TabSwitchHost getTabParent() {
        // Uses the parent fragment when it is a TabSwitchHost; otherwise it builds a new
        // YunyuHomeTabDelegate on every call, so no state carries between calls in that case.
        if (getParentFragment() instanceof TabSwitchHost) {
            return (TabSwitchHost) getParentFragment();
        }
        return new YunyuHomeTabDelegate(this);
    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityAwardPrizeEvent(ActivityAwardPrizeEvent event) {
        // A prize award triggers a full card fetch with a toast.
        refreshAll2(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for dispatcher codes; onDestroy removes the listener.
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onAppBackgroundEvent(AppBackgroundEvent appBackgroundEvent) {
        // Set when the app goes to the background and cleared at the end of onResume.
        inBackground = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInfoMofidyEvent(BabyTypedItem babyTypedItem) {
        refreshHomeCards();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBirthDayChangeEvent(BirthDayChangeEvent birthDayChangeEvent) {
        reloadHomeData();
    }

    @Override
    public boolean onCommunityNewHomeItem() {
        // Returns the opposite of isIntlHomeCardShown.
        return !isIntlHomeCardShown();
    }

    @Override
    public void onData(Object obj) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown steps run in order inside one try, so an exception from one skips the steps
        // after it and is only printed.
        try {
            if (periodController != null) {
                periodController.releaseListeners();
            }
            ExtendOperationDispatcher.getInstance().removeListener(this);
            if (titleDelegate != null) {
                titleDelegate.refreshChart();
            }
            if (cardDelegate != null) {
                cardDelegate.release();
            }
            if (talkCardDelegate != null) {
                talkCardDelegate.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags lets startLoadIfVisible load again when a new view is created.
        dataLoaded = false;
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Stores the hidden state first so onPause and onResume can read it. Showing the page
            // displays any pending drainage dialog, runs the visit check, enables the tools model
            // and refreshes the talk card.
            hiddenState = hidden;
            if (!hidden) {
                DrainageDialogHelper.INSTANCE.showIfPending(getActivity());
                onVisibleToUser();
                HomeToolsStatusHelper.modelEnabled = true;
                clearTalkCache();
            } else {
                // Hiding the page calls the title bar manager, disables the tools model and saves
                // the recycler state.
                pausePeriodController();
                HomeToolsStatusHelper.modelEnabled = false;
                if (refreshRecyclerView != null) {
                    lastScrollState = refreshRecyclerView.getCurrentState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pausePeriodController() {
        // Calls periodController.onResume(); onPause and onHiddenChanged(true) use this helper.
        if (periodController != null) {
            periodController.onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeToolsSwitchEvent(HomeToolsSwitchEvent homeToolsSwitchEvent) {
        reloadHomeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWeatherEvent(HomeWeatherEvent homeWeatherEvent) {
        // Weather changes only refresh the head tools delegate.
        if (talkCardDelegate != null) {
            talkCardDelegate.refreshWeather();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJuvenilesChangeEvent(JuvenilesChangeEvent juvenilesChangeEvent) {
        loadHomeToolsBarInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoveChangeUpdateToolsEvent(EmptyBeanW emptyBeanW) {
        loadHomeToolsBarInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNorteVelEvent(DatedRatio datedRatio) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent mateSelectChangeEvent) {
        // A change of mate selection fetches cards without a toast.
        refreshAll2(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsHomeToolsBarLoadEvent(TalkEntry talkEntry) {
        Logger2.error(TAG, "NewsHomeToolsBarLoadEvent");
        // Talk entries from this event are flagged, so they are reported as soon as they are
        // shown.
        applyTalkModel(talkEntry.talk, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // modelEnabled is cleared on every pause; the controller call is skipped while hidden
        // because onHiddenChanged(true) already made it.
        HomeToolsStatusHelper.modelEnabled = false;
        if (!hiddenState) {
            pausePeriodController();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeriodReportRedHotEvent(ValueHolder value) {
        // The direct path runs when the V2 head exists, or when the flow head exists and the value
        // is 1. A pending red dot stops the V2 head and reloads the flow head; otherwise both
        // cards get the plain refresh.
        if (periodSummaryDelegate != null || (summaryHeadDelegate != null && value.getValue() == 1)) {
            if (CalendarPrefs.getInstance().hasPeriodReportRedHot()) {
                if (periodSummaryDelegate != null) {
                    periodSummaryDelegate.onStop();
                }
                if (summaryHeadDelegate != null) {
                    summaryHeadDelegate.reloadHead();
                }
            } else {
                refreshPeriodCards();
            }
        } else {
            // Otherwise the recent period cycles are read on a background task, and the cards
            // refresh on completion only when there are none.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    List<PeriodCycleModel> list = PeriodReportController2.Companion.getInstance().getRecentPeriodCycles();
                    // Returns true when the cycle list is null or empty; onFinish casts this back
                    // to boolean.
                    return (list == null || list.isEmpty());
                }

                @Override
                public void onFinish(Object result) {
                    boolean isEffective = (boolean) result;
                    if (isEffective) {
                        refreshPeriodCards();
                    }
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onRecordEvent(CodedEvent event) {
        // Each record code refreshes a different set of head and tools delegates; codes not listed
        // are ignored.
        switch (event.code) {
            case 1004:
                refreshTalkAndTools();
                Logger2.error(TAG, "homeToolsBarShowCountEvent 平均周期改变/ 刷新首页头部经期内容");
                loadHomeToolsBarInfo();
                refreshToolsDelegates();
                break;
            case 1005:
                Logger2.error(TAG, "homeToolsBarShowCountEvent RecordEvent.EVENT_AVG_PERIOD_CALCULATE");
                loadHomeToolsBarInfo();
                refreshToolsDelegates();
                // The first 1005 event seen by this instance only clears the flag; every later one
                // forces a full refresh with loading.
                if (firstAvgPeriodEvent) {
                    firstAvgPeriodEvent = false;
                } else {
                    refreshWithLoading();
                }
                break;
            case 1012:
                Logger2.error(TAG, "homeToolsBarShowCountEvent RecordEvent.EVENT_PERIOD_FLOW_TONGJING_DATA_CHANGE");
                loadHomeToolsBarInfo();
                refreshSummaryDelegate();
                refreshHeadDelegate();
                break;
            case 1013:
                reloadHomeData();
                loadHomeToolsBarInfo();
                break;
            case 1001:
                // Code 1001 refreshes the tools and stat cards and calls the teardown methods of
                // both head delegates.
                if (recordDelegate != null) {
                    recordDelegate.refresh();
                }
                if (bannerDelegate != null) {
                    bannerDelegate.refresh();
                }
                if (periodSummaryDelegate != null) {
                    periodSummaryDelegate.onDestroy();
                }
                if (summaryHeadDelegate != null) {
                    summaryHeadDelegate.destroyHead();
                }
                break;
            case 1011:
                refreshSummaryDelegate();
                refreshHeadDelegate();
                break;

        }
    }

    /**
     * Starts true for each new instance, before any event arrives.
     */
    boolean firstAvgPeriodEvent = true;

    @Override
    public void onResume() {
        super.onResume();
        // Enables the tools model and schedules the delayed resume refresh even while hidden; the
        // visit check and talk card start only run when the page is visible.
        HomeToolsStatusHelper.modelEnabled = true;
        postResumeTask();
        if (!hiddenState) {
            onVisibleToUser();
            if (talkCardDelegate != null) {
                talkCardDelegate.onStart();
            }
        }
        inBackground = false;
    }

    private void postResumeTask() {
        // Waits 1500 ms on the main thread before running refreshOnResume.
        TaskUtilsKt.runOnMainDelayed(1500, () -> onDelayedResume());
    }

    private void startLoadIfVisible() {
        // Loads only once per view, and only when the fragment is visible and its view is ready.
        // dataLoaded is set before the load starts, so a repeated call while loading does nothing.
        if (getUserVisibleHint() && viewCreated && !dataLoaded) {
            dataLoaded = true;
            initPeriodController();
            loadHomeToolsBarInfo();
            postDelayedRefresh();
        }
    }

    private void postDelayedRefresh() {
        // Schedules the sign exposure report 1500 ms after the first load begins.
        getRootView().postDelayed(this::reportHomeAppear, 1500);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryCompleteEvent(SummaryItem summaryItem) {
        // Only summaries with from value 1 are forwarded, to both head delegates.
        if (summaryItem.model != null && summaryItem.model.getFrom() == 1) {
            if (periodSummaryDelegate != null) {
                periodSummaryDelegate.dispatchStatusEvent(summaryItem);
            }
            if (summaryHeadDelegate != null) {
                summaryHeadDelegate.onSummaryItemEvent(summaryItem);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryDeleteEvent(IndexFlag indexFlag) {
        // Only a selected deletion triggers the check: effective summaries are read on a
        // background task, and the cards refresh when none remain.
        if (indexFlag.selected) {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return SummaryRepository.getInstance().getEffective();
                }

                @Override
                public void onFinish(Object result) {
                    List array = (List) result;
                    // An empty result means no effective summaries are left, so the period cards
                    // refresh.
                    if (array.size() == 0) {
                        refreshPeriodCards();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryInsertEvent(SummarySelection summarySelection) {
        // Inserts follow the same rule: from value 1 only, forwarded to both head delegates.
        if (summarySelection.summary != null && summarySelection.summary.getFrom() == 1) {
            if (periodSummaryDelegate != null) {
                periodSummaryDelegate.dispatchRecordEvent(summarySelection);
            }
            if (summaryHeadDelegate != null) {
                summaryHeadDelegate.onSummarySelectionEvent(summarySelection);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryUpdateEvent(SummaryState summaryState) {
        // Updates follow the same from value 1 rule as inserts and completions.
        if (summaryState.summary != null && summaryState.summary.getFrom() == 1) {
            if (periodSummaryDelegate != null) {
                periodSummaryDelegate.dispatchStateEvent(summaryState);
            }
            if (summaryHeadDelegate != null) {
                summaryHeadDelegate.onSummaryStateEvent(summaryState);
            }
        }
    }

    public boolean scrollToTopAndRefresh() {
        DoubleBallRefreshRecyclerView recyclerView = refreshRecyclerView;
        // Only acts when the list is at its ceiling: it scrolls to the top with animation, checks
        // the position 200 ms later and returns true. Otherwise it returns false.
        if (recyclerView != null && recyclerView.isCeiling()) {
            scrollToTopWithAnimation(true);
            TaskUtilsKt.runOnMainDelayed(200, () -> checkScrollPosition());
            return true;
        }
        return false;
    }


    /**
     * Returns null typed as Unit so it can be used as the lambda for TaskUtilsKt.runOnMainDelayed.
     */
    private Unit checkScrollPosition() {
        if (refreshRecyclerView.getAdapter() != null && refreshRecyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) refreshRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            refreshRecyclerView.getAdapter().getItemCount();
        }
        return null;
    }


    private void scrollAfterRefresh() {
        // Picks the refresh based on how far down the list the user can see. Example: with 20
        // items and last visible position 10, 10 < 18, so the news manager is flagged and cards
        // are fetched. With last visible position 19 the else branch runs refreshWithLoading,
        // which refreshes news directly.
        if (refreshRecyclerView.getAdapter() != null
                && ((LinearLayoutManager) refreshRecyclerView.getLayoutManager()).findLastVisibleItemPosition()
                < refreshRecyclerView.getAdapter().getItemCount() - 2) {
            if (getNewsManager() != null) {
                getNewsManager().setNeedRefresh(true);
            }
            refreshAll2(true);
        } else {
            refreshWithLoading();
        }
    }


    /**
     * Returns null typed as Unit to fit the delayed-task lambda.
     */
    private Unit onDelayedResume() {
        refreshOnResume();
        return null;
    }

    private void reportHomeAppear() {
        reportSignExposure();
    }


    private void initPeriodController() {
        // motherController must be set before refreshAll2 below, or the first fetch would be
        // dropped.
        motherController = HomeToolsController.getInstance();
        periodController = new PeriodTitleBarManager(getActivity(), getRootView(), this,
                data -> onPeriodCallback(data));
        // Shows loading code 111101 until loadCallback hides it, or replaces it on failure if the
        // list is still empty.
        showLoading(111101);
        // Makes the first successful load also load an ad.
        needLoadAd = true;
        refreshAll2(false);

        loadPremiumCardData();

        refreshTalkAndTools();

        // Wraps the recycler in a loading frame whose retry button refetches cards and premium
        // data.
        LoadingManager.ofFragment(this)
                .wrapLoadingFrame(refreshRecyclerView)
                .setRetryAction(this::reloadAfterLoading);

        initPlaceholder();
    }

    private void onPeriodCallback(Object data) {
        scrollToTopWithAnimation(true);
    }

    private void reloadAfterLoading() {
        refreshAll2(false);
        loadPremiumCardData();
    }

    private void bindRefreshListener() {
        // Routes every refresh mode reported by the recycler to onRefreshMode.
        refreshRecyclerView.setOnRefreshListener(mode -> onRefreshMode(mode));
    }

    private void onRefreshMode(int mode) {
        TorreVelTab torreVelTab = null;
        if (getNewsManager() != null) {
            torreVelTab = getNewsManager().getCommunityTab();
        }
        // Mode 0, the top pull, marks the tab, flags news for refresh, fetches cards with a toast
        // and notifies the title bar manager. Mode 2 refreshes cards and news together. Both
        // request an ad, and other modes are ignored.
        switch (mode) {
            //顶部手动刷新
            case 0:
                if (torreVelTab != null) {
                    torreVelTab.setRefreshType(3);
                }
                if (getNewsManager() != null) {
                    getNewsManager().setNeedRefresh(true);
                }
                needLoadAd = true;
                refreshAll2(true);
                periodController.onAttach();
                break;
            case 2:
                if (torreVelTab != null) {
                    torreVelTab.setRefreshType(3);
                }
                needLoadAd = true;
                refreshWithLoading();
                break;
            default:
                break;
        }
    }


    @org.jetbrains.annotations.NotNull
    @Override
    public TalkModel getTalkModel() {
        // While talkRefreshFlag is set, every call reports the talk model again before returning
        // it.
        if (talkCardDelegate != null && talkRefreshFlag) {
            talkCardDelegate.reportTalk(talkModel);
        }
        return talkModel;
    }

    @Override
    public void onAggregationVisible(boolean isVisible) {
        // Flags the news feed for refresh, fetches cards with a toast and notifies the title bar
        // manager.
        if (getNewsManager() != null) {
            getNewsManager().setNeedRefresh(true);
        }
        refreshAll2(true);
        periodController.onAttach();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {

    }
}
