/*
 * Builds a home-screen card feed inside a pull-to-refresh recycler list and keeps it in step with
 * app events. It creates the card delegates, loads card data through a shared controller, and
 * updates the list, the title bar and the talk card. Data arrives in homeDataCallback, which
 * replaces dataList with the returned cards and refreshes the adapter. Requests come from
 * refreshAll2, requestHomeData, pull actions and lifecycle hooks. Event-bus subscribers and
 * extend-operation ids fan out to the head delegates, the tools cards and the reload paths. Setup
 * runs once per created view through initIfVisible, and most later paths expect homeDataManager
 * and periodController to exist by then.
 */
package com.velmefen.seeyou.ui.activity.sybero.card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.sybero.IntelYunyuBaseHomeCardFragment;
import com.velmefen.seeyou.ui.activity.sybero.card.intl.SyberoCardController;
import com.velmefen.seeyou.ui.activity.sybero.card.intl.SyberoFeatureGate;
import com.velmefen.seeyou.ui.activity.sybero.card.intl.SyberoHeadViewHolder;
import com.velmefen.seeyou.ui.activity.dynamic.controller.HomeDynamicController;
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
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeWeightsReduceDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.IntlKnowledgeCardDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.IntlTodayBannerDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.InviteActivityDelegate;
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
import com.oblatia.community.news.RefreshableList;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.kotlincore.TaskUtilsKt;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.minimal.TodayForecastDelegate;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.period.base.event.HomeToolsSwitchEvent;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.yunyu.home.fw.tab.TabContent;
import com.oblatia.yunyu.home.fw.tab.TabSwitchHost;
import com.oblatia.yunyu.home.fw.tab.TopHideHeightProvider;
import com.oblatia.yunyu.home.fw.tab.YunyuHomeTabDelegate;
import com.oblatia.yunyu.home.fw.widget.pullrefresh.DoubleBallRefreshRecyclerView;

import newshome.Loadable;

import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;
import app.FrameworkClient;
import appstate.AppBackgroundEvent;
import award.ActivityAwardPrizeEvent;
import common.callback.Callback2;
import app.event2.CodedEvent;
import app.event2.DatedRatio;
import app.event2.EmptyBeanW;
import app.event2.ValueHolder;
import mate.MateSelectChangeEvent;
import app.state.IntValueHolder;
import app.event3.TalkEntry;
import event.RefreshAnimEvent;
import app.player.state.StateListener;
import app.player.state.StateNotifier;
import summary.IndexFlag;
import summary.SummaryItem;
import summary.SummarySelection;
import summary.SummaryState;
import home.header.CeilingAlphaHelper;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * One instance plays five roles: operation listener, loadable content, player state listener,
 * head-tools listener and tab content. The same object is therefore handed to the dispatcher, the
 * tab host and each delegate it creates.
 */
@RequiresWallet(HomePeriodCardFragmentWallet.class)
public class HomeSyberoCardFragment extends IntelYunyuBaseHomeCardFragment
        implements ExtendOperationListener, Loadable, StateListener, HomeHeadToolsDelegate.HomeHeadDelegateListener, TabContent {
    private static final String TAG = "HomeSyberoCardFragment";

    /**
     * Set in initView and cleared in onDestroyView. initIfVisible refuses to initialize while it
     * is false.
     */
    private boolean viewCreated = false;
    public static final int NO_SELECTION_ID = -1001;
    private SyberoCardController homeDataManager;
    /**
     * Makes initPeriodViews run at most once per created view. onDestroyView resets it, so a
     * recreated view initializes again.
     */
    protected boolean visibleLoaded = false;
    /**
     * Set by the app background event and cleared at the end of onResume.
     */
    private boolean inBackground = false;
    /**
     * Set in onCreate and consumed by the first delayed resume refresh, which then does nothing
     * else.
     */
    private boolean justCreated = false;
    /**
     * Also serves as the isAtTop answer. It becomes true only at the end of initView.
     */
    private boolean initialized = false;
    private PeriodTitleBarManager periodController;
    private HomeChartDelegate headDelegate;
    private MenstrualChartDelegate tipsDelegate;
    private HomeWeightsReduceDelegate bottomDelegate;
    private boolean isHidden;
    /**
     * Snapshot of the recycler's current state, taken each time the page is hidden.
     */
    private int lastRefreshState;
    private ArticleStyleOneDelegate moduleDelegate;
    private ArticleStyleTwoDelegate chartDelegate;
    private PremiumCardDelegate cardDelegate;
    private SyberoHeadViewHolder syberoDelegate;

    private HomeHeadToolsDelegate talkDelegate;
    private GeneralToolsDelegate recordDelegate;
    private StatCardDelegate reminderDelegate;
    private IntlKnowledgeCardDelegate knowledgeDelegate;
    private TalkModel talkModel;
    private FlowCardDelegate summaryDelegate;
    /**
     * Records whether the last bound talk model arrived with showCard true. getTalkModel
     * re-reports the model only in that case.
     */
    private boolean talkPinned;
    /**
     * 上次刷新时间
     */
    private Calendar lastVisitDate;

    @NonNull
    @Override
    public Fragment getFragment3() {
        return this;
    }

    /**
     * Always reports non-empty, as the other home card pages do.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onResume2() {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    public NestedScrollLayout getScrollLayout() {
        return nestedScrollLayout;
    }

    public boolean interceptsScroll() {
        return false;
    }

    /**
     * Runs when the page becomes visible: from onResume while not hidden, and from onHiddenChanged
     * when shown. It re-applies the status bar colors, then decides whether a new day calls for a
     * pull refresh.
     */
    @Override
    public void onRefresh() {
        setStatusBarStyle();
        if (periodController != null) {
            periodController.onDestroy();
        }
        // a new day since the last visit triggers a full refresh
        if (lastVisitDate != null && (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - lastVisitDate.get(Calendar.DAY_OF_YEAR)) > 0) {
            // Example: a last visit on day-of-year 100 and now day 101 gives 1 > 0, so the pull
            // refresh runs; a second call on day 101 gives 0 and skips it. On the very first call
            // lastVisitDate is null, so only the date is stored.
            onPullRefresh();
        }
        // Stamped after the comparison, so the check above always measures against the previous
        // visit.
        lastVisitDate = Calendar.getInstance();
    }

    /**
     * 设置状态栏的style
     */
    private void setStatusBarStyle() {
        StatusBarController.getInstance().applyStatusBarColor(getActivity(),
                SkinManager2.getInstance().getColor(R.color.intl_yunyu_home_status_bar),
                SkinManager2.getInstance().getColor(R.color.black_status_bar));
    }

    @Override
    public void refreshAll2(boolean useCache) {
        // homeDataManager is null until initPeriodViews assigns the controller singleton, so calls
        // made earlier do nothing. Results always arrive in homeDataCallback, and useCache is
        // passed through unchanged.
        if (homeDataManager != null) {
            homeDataManager.requestCardData(homeDataCallback, useCache);
        }
    }

    @Override
    public void onStateChanged(boolean pullRefresh, boolean showAnim) {
        // The player-state entry point always includes news, so a pull request here can take the
        // full pull path.
        refreshWithFlags(true, pullRefresh, showAnim);
    }

    public void refreshWithFlags(boolean includeNews, boolean pullRefresh, boolean showAnim) {
        try {
            // Pull path: it runs only when a header exists, is not already refreshing, and news is
            // included. Otherwise it is skipped silently, so a second pull during a running one
            // does nothing.
            if (pullRefresh) {
                RefreshView refreshHeader = this.refreshHeader;
                if (refreshHeader != null && !refreshHeader.isRefreshing() && includeNews) {
                    onRefreshStateChanged(pullRefresh, showAnim);
                    onPullRefresh();
                }
            } else {
                // Non-pull path: stops the title bar animations, then records the card exposure.
                resetPeriodController();
                checkActivityAttached();
                refreshHomeCard();
            }
            // When news is excluded, the title bar style is re-applied and its divider hidden, the
            // same as refreshPageStyle does.
            if (!includeNews) {
                HomeTitleBarStyleHelper.applyTitleBarStyle(getRootView());
                titleBarCommon.findViewById(R.id.divider).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so a failing step only ends this refresh.
            e.printStackTrace();
        }
    }

    private void resetPeriodController() {
        try {
            // Any exception is swallowed so the surrounding refresh continues. That includes
            // periodController still being null before initialization.
            periodController.getTitleBar().stopAnimations();
        } catch (Exception e) {
        }
    }

    public void onTabPause() {
    }

    public void onTabReselected() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_card_intl_sybero_layout;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The custom title layout is inflated without a parent, installed on titleBarCommon, and
        // then kept hidden.
        View titleLayout = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_home_title, null);
        titleBarCommon.setCustomTitleBar(titleLayout);
        titleBarCommon.setVisibility(View.GONE);
        // Must be set before initIfVisible, whose guard requires it.
        viewCreated = true;
        getNewsManagerCallback();
        // The refresh listener is bound before initialization, so pull actions already route to
        // onRefreshAction.
        bindRefreshListener();
        initIfVisible();
        EventBus.getDefault().post(new RefreshAnimEvent(0, RefreshAnimHelper.STATE_CHANGED, false, DynamicLangController.getPluginString(R.string.app_HomePeriodCardFragment_string_2)));
        setupAdapter();
        // Set only after the adapter is in place, so isAtTop never reports true for a
        // half-built view.
        initialized = true;
        // Posted to the main looper, so bindContent runs on a later message, after initView has
        // returned.
        new Handler(Looper.getMainLooper()).post(this::attachTabFragment);
    }

    private void emptyHook() {

    }

    private void logLoadToolsBar() {
        Logger2.error(TAG, "loadHomeToolsBarInfo");
    }

    public boolean tryScrollToTop() {
        DoubleBallRefreshRecyclerView refreshRecyclerView = this.refreshRecyclerView;
        // Consumes the request only when the list sits at its ceiling, scrolling up with
        // animation. It returns true so the caller knows it was handled; otherwise it returns
        // false and nothing moves.
        if (refreshRecyclerView != null && refreshRecyclerView.isCeiling()) {
            scrollToTopWithAnimation(true);
            TaskUtilsKt.runOnMainDelayed(200L, this::logListPosition);
            return true;
        }
        return false;
    }

    @Override
    public void refreshView() {
        // The same scroll as tryScrollToTop, but unanimated and without the ceiling check.
        scrollToTopWithAnimation(false);
    }

    @Override
    public void releaseContent() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed again in onDestroy, so operation ids reach this instance
        // only between the two.
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    private void refreshToolsCards() {
        // Both tools delegates are created in onDataListChanged and are skipped while still null.
        if (headDelegate != null) {
            headDelegate.reloadChart();
        }
        if (tipsDelegate != null) {
            tipsDelegate.refresh();
        }
    }

    /**
     * 无卡片数据
     */
    private void clearCardData() {
        // Called when a background check finds no effective summaries or no recent cycles, and
        // when no red-dot flag is set. Each of the two head delegates is skipped if not yet
        // created.
        if (syberoDelegate != null) {
            syberoDelegate.onShow();
        }
        if (summaryDelegate != null) {
            summaryDelegate.refreshHead();
        }
    }

    /**
     * 刷新孕育 HeadViewModel
     */
    private void refreshSyberoHead() {
        if (syberoDelegate != null) {
            syberoDelegate.refreshHead();
        }
    }

    private void refreshSummaryHead() {
        if (summaryDelegate != null) {
            summaryDelegate.updateHead();
        }
    }

    private void refreshOnNetworkAvailable() {
        // Only acts while SyberoFeatureGate reports enabled. It is reached from network changes
        // and from record code 1011.
        if (SyberoFeatureGate.isEnabled()) {
            if (summaryDelegate != null) {
                summaryDelegate.releaseHead();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryCompleteEvent(SummaryItem event) {
        SummaryModel summary = event.model;
        // Only summaries whose getFrom() is 1 are forwarded to the two head delegates. The insert
        // and update handlers below use the same filter.
        if (summary != null && summary.getFrom() == 1) {
            if (syberoDelegate != null) {
                syberoDelegate.onSettingsEvent(event);
            }
            if (summaryDelegate != null) {
                summaryDelegate.onSummaryItemEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryDeleteEvent(IndexFlag event) {
        // Only selected delete events start the check. The repository read runs in onExcute and
        // its result is handled in onFinish.
        if (event.selected) {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return SummaryRepository.getInstance().getEffective();
                }

                @Override
                public void onFinish(Object result) {
                    // onFinish casts the result to List, so onExcute must return one. An empty
                    // list clears the card data; one or more remaining summaries leaves the heads
                    // untouched.
                    if (((List) result).size() == 0) {
                        clearCardData();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryInsertEvent(SummarySelection event) {
        SummaryModel summary = event.summary;
        if (summary != null && summary.getFrom() == 1) {
            if (syberoDelegate != null) {
                syberoDelegate.onPeriodEvent(event);
            }
            if (summaryDelegate != null) {
                summaryDelegate.onSummarySelectionEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryUpdateEvent(SummaryState event) {
        SummaryModel summary = event.summary;
        if (summary != null && summary.getFrom() == 1) {
            if (syberoDelegate != null) {
                syberoDelegate.onCalendarEvent(event);
            }
            if (summaryDelegate != null) {
                summaryDelegate.onSummaryStateEvent(event);
            }
        }
    }

    private void attachTabFragment() {
        // Hands this fragment to the tab host, or to a fresh delegate when the parent is not a
        // host.
        getTabFragment().bindContent(this);
    }

    private void bindTalkModel(TalkModel talkModel, boolean showCard) {
        // The model and flag are stored before the delegate check. getTalkModel then returns the
        // latest model even when the delegate does not exist yet.
        this.talkModel = talkModel;
        this.talkPinned = showCard;
        HomeHeadToolsDelegate talkDelegate = this.talkDelegate;
        if (talkDelegate == null) {
            return;
        }
        if (talkModel == null) {
            // A null model resets the shared static lastReportedType to 0 and hides the tools bar.
            HomeToolsStatusHelper.lastReportedType = 0;
            talkDelegate.hideToolsBar();
        } else {
            talkDelegate.showTalkCard(talkModel);
            // The card is always shown for a non-null model, but reported only when showCard is
            // true.
            if (showCard) {
                this.talkDelegate.reportTalk(talkModel);
            }
        }
    }

    private void checkActivityAttached() {
        try {
            getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshHomeCard() {
        // Delegates the exposure record to the HomeYimaHelper singleton.
        HomeYimaHelper.getInstance().recordCardExposure();
    }

    private void pausePeriodController() {
        if (periodController != null) {
            periodController.onResume();
        }
    }

    private void onHomeDataLoaded(boolean forceRefresh) {
        // The adapter is refreshed for every successful load.
        refreshAdapter();
        // Only ready results stamp lastVisitDate and notify the wallet. The new-day check in
        // onRefresh therefore also measures from the last ready load.
        if (forceRefresh) {
            lastVisitDate = Calendar.getInstance();
            notifyWallet();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onPause and onResume read this to skip work meant only for a visible page.
        isHidden = hidden;
        if (!hidden) {
            // Shown again: any pending drainage dialog is shown, the visible refresh runs, and the
            // talk card is refreshed.
            DrainageDialogHelper.INSTANCE.showIfPending(getActivity());
            onRefresh();
            // A static flag shared through HomeToolsStatusHelper. It is true while this page is
            // shown and resumed, and false while hidden or paused.
            HomeToolsStatusHelper.modelEnabled = true;
            refreshTalkCard();
        } else {
            pausePeriodController();
            HomeToolsStatusHelper.modelEnabled = false;
            DoubleBallRefreshRecyclerView refreshRecyclerView = this.refreshRecyclerView;
            if (refreshRecyclerView != null) {
                // The recycler state is captured each time the page is hidden.
                lastRefreshState = refreshRecyclerView.getCurrentState();
            }
        }
    }

    private void refreshTalkCard() {
        if (talkDelegate != null) {
            talkDelegate.refreshTalkCard();
        }
    }

    /**
     * Runs 1.5 s after initialization through trackHomeAppearDelayed. It needs periodController,
     * which initPeriodViews creates before scheduling it. The exposure and event records sit
     * between the controller's onAttach and onPause calls.
     */
    private void trackHomeAppear() {
        periodController.onAttach();
        AnalyticsAgent.trackViewDeprecated(getRootView().findViewById(R.id.rlQian),
                ExposureEntityBuilder.newBuilder().setFragment(this).setEventName("news_home_sign_0").build());
        EventsUtils2.getInstance().recordEventField(AppContextHolder.getContext(), "home_appear", -339,
                DynamicLangController.getPluginString(R.string.app_HomePeriodCardFragment_string_1));
        periodController.onPause();
    }

    private void refreshOnResume() {
        // Example: create, then resume; 1.5 s later justCreated is true, so it is only cleared. On
        // a later pause and resume, the delayed run refreshes the talk card.
        if (justCreated) {
            justCreated = false;
        } else {
            refreshTalkCard();
            checkActivityAttached();
        }
    }

    private void trackHomeAppearDelayed() {
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                trackHomeAppear();
            }
        }, 1500L);
    }

    @Override
    public void onPause() {
        super.onPause();
        HomeToolsStatusHelper.modelEnabled = false;
        // Only while visible, since a hidden page was already handled in onHiddenChanged.
        if (!isHidden) {
            pausePeriodController();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeToolsStatusHelper.modelEnabled = true;
        // Scheduled on every resume, whether or not the page is hidden.
        scheduleDelayedRefresh();
        if (!isHidden) {
            onRefresh();
            if (talkDelegate != null) {
                talkDelegate.onStart();
            }
        }
        // Cleared last, after the visible-page refresh has run.
        inBackground = false;
    }

    private void scheduleDelayedRefresh() {
        TaskUtilsKt.runOnMainDelayed(1500L, this::refreshFromDelay);
    }

    private Unit refreshFromDelay() {
        refreshOnResume();
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are reset so the next created view passes the initIfVisible guard again.
        visibleLoaded = false;
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single try covers all releases. The first exception is printed, and the releases after
        // it are skipped.
        try {
            if (periodController != null) {
                periodController.releaseListeners();
            }
            // Pairs with the addListener call in onActivityCreated.
            ExtendOperationDispatcher.getInstance().removeListener(this);
            if (headDelegate != null) {
                headDelegate.refreshChart();
            }
            if (bottomDelegate != null) {
                bottomDelegate.release();
            }
            if (talkDelegate != null) {
                talkDelegate.onResume();
            }
            if (syberoDelegate != null) {
                syberoDelegate.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Forwards progress to StateNotifier with this fragment as the source.
        StateNotifier.notifyProgress(this, progress);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        StateNotifier.notifyMute(this, visible);
    }

    @Override
    public void onDataListChanged(List<com.chad.library.adapter.base.AMultiAdapterDelegate> dataList) {
        // Each call builds fresh delegates and overwrites the fields, so the fields always point
        // at the delegates of the latest list. Delegates the fragment calls later are kept in
        // fields; the rest are added anonymously. All share cardAdapter.
        headDelegate = new HomeChartDelegate(cardAdapter, getActivity(), this);
        dataList.add(headDelegate);
        bottomDelegate = new HomeWeightsReduceDelegate(cardAdapter, getActivity(), this);
        dataList.add(bottomDelegate);
        dataList.add(new DiagnosisCardDelegate(cardAdapter, getActivity(), this));
        talkDelegate = new HomeHeadToolsDelegate(cardAdapter, getActivity(), this, this);
        dataList.add(talkDelegate);
        dataList.add(new BannerDelegate(cardAdapter, this));
        syberoDelegate = new SyberoHeadViewHolder(cardAdapter, this, getActivity());
        dataList.add(syberoDelegate);
        summaryDelegate = new FlowCardDelegate(cardAdapter, this, getActivity());
        dataList.add(summaryDelegate);
        recordDelegate = new GeneralToolsDelegate(cardAdapter, getActivity(), this);
        dataList.add(recordDelegate);
        dataList.add(new HomeCardMarginDelegate(this, cardAdapter));
        reminderDelegate = new StatCardDelegate(cardAdapter);
        dataList.add(reminderDelegate);
        tipsDelegate = new MenstrualChartDelegate(getActivity(), cardAdapter);
        dataList.add(tipsDelegate);
        moduleDelegate = new ArticleStyleOneDelegate(this, cardAdapter);
        dataList.add(moduleDelegate);
        chartDelegate = new ArticleStyleTwoDelegate(this, cardAdapter);
        dataList.add(chartDelegate);
        knowledgeDelegate = new IntlKnowledgeCardDelegate(getActivity(), this, cardAdapter);
        dataList.add(knowledgeDelegate);
        cardDelegate = new PremiumCardDelegate(getActivity(), cardAdapter);
        dataList.add(cardDelegate);
        dataList.add(new IntlTodayBannerDelegate(getActivity(), cardAdapter));
        dataList.add(new TodayForecastDelegate(this, cardAdapter));
        dataList.add(new InviteActivityDelegate(this, cardAdapter));
        dataList.add(new MateClockInBannerDelegate(getActivity(), cardAdapter));
        Logger2.error(TAG, "initMultiDelegate");
    }

    private void bindRefreshListener() {
        // Pull-refresh callbacks arrive with an int type, which onRefreshAction maps to an action.
        refreshRecyclerView.setOnRefreshListener(this::onRefreshAction);
    }

    private void setCommunityTab() {
        TorreVelTab adapter = getFeedsAdapter();
        if (adapter != null) {
            // The feeds adapter's refresh type is set to 1 here, to 2 in onPullRefresh and to 3 in
            // onRefreshAction.
            adapter.setRefreshType(1);
        }
    }

    private boolean isIdentifyModelTwo() {
        CalendarRouterMainStub calendarRouterMainStub = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class);
        // A router stub is created through ProtocolInterpreter on each call, and its identify
        // model value is compared with 2.
        return calendarRouterMainStub.getIdentifyModelValue() == 2;
    }

    @Override
    public void excuteExtendOperation(int operationId, Object data) {
        try {
            // Ids not listed fall through to default and are ignored. Any exception is logged with
            // its cause instead of propagating.
            switch (operationId) {
                // These two ids share the same work: the talk and head refresh plus the tools
                // cards.
                case -106000600:
                case -1243:
                    refreshTalkAndHead();
                    refreshToolsCards();
                    break;
                case -1060003:
                    refreshPageStyle();
                    break;
                case -40801:
                    refreshTalkAndHead();
                    requestHomeData();
                    break;
                case -12440:
                    setCommunityTab();
                    refreshTalkAndHead();
                    requestHomeData();
                    break;
                // Does all the work of -12440 and also scrolls to the top.
                case -5000:
                    setCommunityTab();
                    refreshTalkAndHead();
                    requestHomeData();
                    emptyHook();
                    scrollToTop();
                    break;
                case -1239:
                    // The feature switch cache and the community tab are reset unconditionally.
                    // The heads are refreshed only when the identify model is 2.
                    FeatureSwitchCache.reset();
                    setCommunityTab();
                    if (isIdentifyModelTwo()) {
                        refreshTalkAndHead();
                        logLoadToolsBar();
                    }
                    break;
                // Requests data, refreshes the heads and also asks FlowerStateController to
                // recalculate.
                case -408:
                    requestHomeData();
                    refreshTalkAndHead();
                    logLoadToolsBar();
                    FlowerStateController.getInstance().calculatePregnancyRate();
                    break;
                case -350:
                    HomeDynamicController.getInstance().refreshUnreadMsgCount(AppContextHolder.getContext());
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Logger2.errorWithCause(TAG, "Fail to executeOperation", ex);
        }
    }

    @Override
    public void refreshPageStyle() {
        // Base styling runs first, then the title bar style. Delegates still null are skipped.
        super.refreshPageStyle();
        HomeTitleBarStyleHelper.applyTitleBarStyle(getRootView());
        titleBarCommon.findViewById(R.id.divider).setVisibility(View.GONE);
        if (headDelegate != null) {
            headDelegate.refreshChartIfVisible();
        }
        if (talkDelegate != null) {
            talkDelegate.refreshHeadTools();
        }
    }

    private void onPullRefresh() {
        // The refresh type is set to 2 and the list scrolled up. The header spinner is stopped
        // immediately rather than on data arrival.
        TorreVelTab adapter = getFeedsAdapter();
        if (adapter != null) {
            adapter.setRefreshType(2);
        }
        scrollToTop();
        refreshHeader.setRefreshing(false);
        // Deferred 200 ms so the list positions are read after the scroll was issued, not before
        // it.
        refreshRecyclerView.postDelayed(this::checkLastVisibleItem, 200L);
    }

    private Unit logListPosition() {
        if (refreshRecyclerView.getAdapter() != null && refreshRecyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) refreshRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            refreshRecyclerView.getAdapter().getItemCount();
        }
        return null;
    }

    private void checkLastVisibleItem() {
        // The cast assumes a LinearLayoutManager. Example: 20 items with the last visible at 10
        // gives 10 < 18, so news is refreshed fully. A last visible item of 18 or more goes to
        // reloadAllCards instead, which loads more news.
        if (refreshRecyclerView.getAdapter() != null
                && ((LinearLayoutManager) refreshRecyclerView.getLayoutManager()).findLastVisibleItemPosition()
                < refreshRecyclerView.getAdapter().getItemCount() - 2) {
            if (getNewsManager() != null) {
                getNewsManager().refresh(true);
            }
            refreshAll2(true);
            // periodController is used here without a null check, unlike in reloadAllCards. This
            // path therefore assumes initialization has run.
            periodController.onAttach();
        } else {
            reloadAllCards();
        }
    }

    /**
     * Reloads cards from the cache path and appends news with loadMore instead of refreshing it.
     */
    private void reloadAllCards() {
        refreshAll2(true);
        if (periodController != null) {
            periodController.onAttach();
        }
        if (getNewsManager() != null) {
            getNewsManager().loadMore();
        }
    }

    private void onRefreshAction(int type) {
        TorreVelTab adapter = getFeedsAdapter();
        // Type 0 sets refresh type 3 and refreshes news and cards. Type 1 only loads more news.
        // Type 2 sets refresh type 3 and calls reloadAllCards. Any other type does nothing.
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    if (adapter != null) {
                        adapter.setRefreshType(3);
                    }
                    reloadAllCards();
                }
            } else if (getNewsManager() != null) {
                getNewsManager().loadMore();
            }
        } else {
            if (adapter != null) {
                adapter.setRefreshType(3);
            }
            if (getNewsManager() != null) {
                getNewsManager().refresh(true);
            }
            refreshAll2(true);
            periodController.onAttach();
        }
    }

    @Override
    public void load() {
        if (talkDelegate != null) {
            talkDelegate.onDestroy();
        }
    }

    @Nullable
    @Override
    public View getHeaderView2() {
        // Returns null when there is no news manager or it has no header view.
        if (getNewsManager() != null && getNewsManager().getHeaderView() != null) {
            return getNewsManager().getHeaderView();
        }
        return null;
    }

    @Override
    public void refreshAggregation() {
        RefreshableList refresh;
        if (getNewsManager() != null) {
            // The news content view is cast to RefreshableList and refreshed with argument 1.
            // Without a news manager nothing happens.
            refresh = (RefreshableList) getNewsManager().getContentView();
        } else {
            refresh = null;
        }
        if (refresh != null) {
            refresh.onRefresh(1);
        }
    }

    @Override
    public void onScrolledPosition(int position) {
        // Passes the scroll position to CeilingAlphaHelper together with the two title bar views,
        // looked up on each call.
        CeilingAlphaHelper.updateCeilingAlpha(getRootView().findViewById(R.id.rlHomeTitleBar),
                getRootView().findViewById(R.id.rl_title_bar_test_b), position);
    }

    @Override
    public boolean onCommunityNewHomeItem() {
        // The inverse of isIntlHomeCardShown.
        return !isIntlHomeCardShown();
    }

    @Override
    public int getFluxSwitch() {
        // Returns 1 as soon as either head's view model reports yima visible, checking the flow
        // head first. Otherwise the base class decides.
        if (summaryDelegate != null) {
            HomeHeadV3ViewModel flowViewModel = summaryDelegate.getViewModel();
            if (flowViewModel != null && flowViewModel.isYimaVisible()) {
                return 1;
            }
        }
        if (syberoDelegate != null) {
            HomeHeadV2ViewModel syberoViewModel = syberoDelegate.getViewModel();
            if (syberoViewModel != null && syberoViewModel.isYimaShown()) {
                return 1;
            }
        }
        return super.getFluxSwitch();
    }

    @Override
    public void onData(Object data) {
    }

    @Override
    @NonNull
    public NestedScrollLayout getNestedScrollLayout() {
        return nestedScrollLayout;
    }

    @Override
    public ImageView getSendImg() {
        return sendImageView;
    }

    @Override
    public int getToolsItemPos() {
        // Finds the first GeneralToolsHomeCardModel in dataList. For example, [banner, tools,
        // tools] gives 1. With none present, the base class answers.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof GeneralToolsHomeCardModel) {
                return i;
            }
        }
        return super.getToolsItemPos();
    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    public boolean isAtTop() {
        // True from the end of initView onward, whatever the actual scroll position is.
        return initialized;
    }

    @Override
    public void onAggregationVisible(boolean visible) {
        // Refreshes news and cards. Like onRefreshAction type 0, it expects periodController to be
        // set.
        if (getNewsManager() != null) {
            getNewsManager().refresh(true);
        }
        refreshAll2(true);
        periodController.onAttach();
    }

    @Override
    public @NotNull TalkModel getTalkModel() {
        // Re-reports a pinned model on every call, then returns the last model bound. That is null
        // if none has been bound yet.
        if (talkDelegate != null && talkPinned) {
            talkDelegate.reportTalk(talkModel);
        }
        return talkModel;
    }

    @Override
    @NonNull
    public TopHideHeightProvider getTopHideHeightProvider() {
        // The refresh recycler view itself serves as the height provider.
        return refreshRecyclerView;
    }

    private TabSwitchHost getTabFragment() {
        // Without a TabSwitchHost parent, each call returns a new YunyuHomeTabDelegate.
        // attachContent in onCreateView and bindContent in attachTabFragment then reach separate
        // instances.
        if (getParentFragment() instanceof TabSwitchHost) {
            return (TabSwitchHost) getParentFragment();
        }
        return new YunyuHomeTabDelegate(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onRecordEvent(CodedEvent event) {
        int code = event.code;
        // Codes not listed below are ignored.
        if (code == 1004) {
            refreshTalkAndHead();
            Logger2.error(TAG, "homeToolsBarShowCountEvent 平均周期改变/ 刷新首页头部经期内容");
            logLoadToolsBar();
            refreshToolsCards();
        } else if (code == 1005) {
            Logger2.error(TAG, "homeToolsBarShowCountEvent RecordEvent.EVENT_AVG_PERIOD_CALCULATE");
            logLoadToolsBar();
            refreshToolsCards();
            // The first 1005 after the fragment is created only refreshes the tools cards. Every
            // later 1005 also runs reloadAllCards.
            if (firstAvgPeriodChange) {
                firstAvgPeriodChange = false;
                return;
            }
            reloadAllCards();
        } else if (code == 1012) {
            Logger2.error(TAG, "homeToolsBarShowCountEvent RecordEvent.EVENT_PERIOD_FLOW_TONGJING_DATA_CHANGE");
            logLoadToolsBar();
            refreshSyberoHead();
            refreshSummaryHead();
        } else if (code == 1013) {
            requestHomeData();
            logLoadToolsBar();
        } else if (code == 1001) {
            // Code 1001 touches four delegates, each skipped while null.
            if (recordDelegate != null) {
                recordDelegate.refresh();
            }
            if (reminderDelegate != null) {
                reminderDelegate.refresh();
            }
            if (syberoDelegate != null) {
                syberoDelegate.onDestroy();
            }
            if (summaryDelegate != null) {
                summaryDelegate.destroyHead();
            }
        } else if (code == 1011) {
            // Refreshes both heads, then takes the network path, which is gated by the feature
            // switch.
            refreshSyberoHead();
            refreshSummaryHead();
            refreshOnNetworkAvailable();
        }
    }

    /**
     * Package-visible flag; true until the first 1005 record event consumes it.
     */
    boolean firstAvgPeriodChange = true;//平均周期改变后触发广播是否为首次

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        inBackground = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJuvenilesChangeEvent(JuvenilesChangeEvent event) {
        logLoadToolsBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoveChangeUpdateToolsEvent(EmptyBeanW event) {
        logLoadToolsBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBirthDayChangeEvent(BirthDayChangeEvent event) {
        requestHomeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeToolsSwitchEvent(HomeToolsSwitchEvent event) {
        requestHomeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
        // Mate changes request with useCache false, while award events just below pass true.
        refreshAll2(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityAwardPrizeEvent(ActivityAwardPrizeEvent event) {
        refreshAll2(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNorteVelEvent(DatedRatio rateModel) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsHomeToolsBarLoadEvent(TalkEntry event) {
        Logger2.error(TAG, "NewsHomeToolsBarLoadEvent");
        // Binds the event's talk model with showCard true, so it is reported and pinned for
        // getTalkModel.
        bindTalkModel(event.talk, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeriodReportRedHotEvent(ValueHolder evt) {
        // && binds tighter than ||, so the background check runs when both heads are missing or
        // when the value is not 1. Example: heads present and value 1 fall through to the red-dot
        // check.
        if (syberoDelegate == null && summaryDelegate == null || evt.getValue() != 1) {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // The lookup runs in onExcute and yields a Boolean. A null or empty cycle list
                    // clears the card data in onFinish.
                    List<PeriodCycleModel> list = PeriodReportController2.Companion.getInstance().getRecentPeriodCycles();
                    return list == null || list.isEmpty();
                }

                @Override
                public void onFinish(Object result) {
                    if ((Boolean) result) {
                        clearCardData();
                    }
                }
            });
        } else if (CalendarPrefs.getInstance().hasPeriodReportRedHot()) {
            if (syberoDelegate != null) {
                syberoDelegate.onHide();
            }
            if (summaryDelegate != null) {
                summaryDelegate.reloadHead();
            }
        } else {
            clearCardData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(IntValueHolder event) {
        // Returns early while no network is available, so the release only happens on a change
        // that leaves the device online.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            return;
        }
        refreshOnNetworkAvailable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWeatherEvent(HomeWeatherEvent event) {
        if (talkDelegate != null) {
            talkDelegate.refreshWeather();
        }
    }

    /**
     * Captured once when the class is loaded and shared by all instances.
     */
    private static final long createTimeMillis = System.currentTimeMillis();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the instance so the first delayed resume refresh is skipped.
        justCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The tab host receives the root view as soon as the base class returns it, before
        // initView's posted bindContent.
        getTabFragment().attachContent(this, rootView);
        return rootView;
    }

    /**
     * Shared by the operation and record handlers: calls the talk delegate first, then both head
     * delegates, each skipped while null.
     */
    private void refreshTalkAndHead() {
        if (talkDelegate != null) {
            talkDelegate.onPause();
        }
        refreshSyberoHead();
        refreshSummaryHead();
    }

    public void refreshBottomCardView() {
        if (bottomDelegate != null) {
            bottomDelegate.onResume();
        }
    }

    private void initPeriodViews() {
        // The singleton is assigned here. refreshAll2 null-checks it, while requestHomeData relies
        // on it having been set.
        homeDataManager = SyberoCardController.getInstance();
        // The title bar manager's callback scrolls the list to the top with animation.
        periodController = new PeriodTitleBarManager(getActivity(), getRootView(), this, new CallBackListener() {
            @Override
            public void OnCallBack(Object o) {
                scrollToTopWithAnimation(true);
            }
        }
        );
        // A loading state is shown before the first request. homeDataCallback replaces it with
        // showLoading(0) on success, or with its error state when the list is still empty.
        showLoading(111101);
        refreshAll2(false);
        loadPremiumCardData();
        refreshTalkAndHead();
        // The loading frame wraps the recycler view. Its retry repeats the request with useCache
        // false and reloads the premium card data.
        LoadingManager.ofFragment(this).wrapLoadingFrame(refreshRecyclerView).setRetryAction(new Runnable() {
            @Override
            public void run() {
                refreshAll2(false);
                loadPremiumCardData();
            }
        });
        emptyHook();
    }

    private void initIfVisible() {
        // Runs only when the user-visible hint is set, the view exists and this view has not been
        // initialized yet. Flipping visibleLoaded first makes repeated calls no-ops.
        if (getUserVisibleHint() && viewCreated && !visibleLoaded) {
            visibleLoaded = true;
            initPeriodViews();
            logLoadToolsBar();
            trackHomeAppearDelayed();
        }
    }

    private void requestHomeData() {
        // Only in framework mode 0. Other modes ignore the request.
        if (FrameworkClient.getInstance().getMode() == 0) {
            homeDataManager.loadCachedCard(homeDataCallback);
        }
    }

    Callback2<HomeCardsEvent> homeDataCallback = new Callback2<HomeCardsEvent>() {
        @Override
        public void call(HomeCardsEvent feedsModel) {
            // Success clears dataList and adds the returned cards, so the list holds exactly them.
            // syncPremiumCardData runs on the new list before the adapter refresh.
            if (feedsModel != null && feedsModel.isSuccess) {
                showLoading(0);
                dataList.clear();
                dataList.addAll(feedsModel.cards);
                syncPremiumCardData();
                onHomeDataLoaded(feedsModel.getReady());
            } else if (dataList.isEmpty()) {
                showLoading(30300001);
            }
            // Called after success and failure alike, so a pull header never stays spinning.
            refreshHeader.refreshComplete();
            // Only ready results store the source tag and trigger the premium check.
            if (feedsModel != null && feedsModel.getReady()) {
                currentRightCodeStr = feedsModel.getSourceTag();
                Logger2.info(TAG, "checkPremiumAndRefresh HomePeriodEvent:currentRightCodeStr");
                checkPremiumAndRefresh();
            }
            // A mate guide check is scheduled after every callback, whatever the outcome.
            MateGuideHelper.INSTANCE.scheduleCheck();
        }
    };
}
