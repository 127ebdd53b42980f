/*
 * Runs the home screen's card list by registering a fixed set of adapter delegates, asking
 * HomeToolsController for cards, and replacing dataList with the cards of each successful
 * HomeCardsEvent before rebuilding the adapter. Loading is lazy: initView marks the view ready,
 * and initIfVisible creates both controllers and issues the first load only once the fragment is
 * also visible; onDestroyView clears both flags. EventBus subscriptions and
 * ExtendOperationDispatcher codes lead to three kinds of work: partial refreshes of single
 * delegates, server-checked reloads, or reloads from cache. Resume, show and hide keep a day
 * stamp, so the first visit on a later day scrolls to the top and reloads. Premium state from
 * PremiumController is stamped onto premium cards, and a change of right code schedules one
 * delayed reload.
 */
package com.velmefen.seeyou.ui.activity.period;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.base.BaseHomeCardFragment;
import com.velmefen.seeyou.ui.activity.dynamic.controller.HomeDynamicController;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.data.IntlRightCodeModel;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku;
import com.velmefen.seeyou.ui.activity.new_home.card.HomeToolsStatusHelper;
import com.velmefen.seeyou.ui.activity.new_home.card.HomeYimaHelper;
import com.velmefen.seeyou.ui.activity.new_home.controller.FlowerStateController;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarStyleHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.RefreshAnimHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.weather.model.HomeWeatherEvent;
import com.velmefen.seeyou.ui.activity.period.controller.HomeToolsController;
import com.velmefen.seeyou.ui.activity.period.controller.PeriodTitleBarManager;
import com.velmefen.seeyou.ui.activity.period.event.HomeCardsEvent;
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadV2ViewModel;
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadV3ViewModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlPremiumCardData;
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
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache;
import com.velmefen.seeyou.util_seeyou.MateGuideHelper;
import com.velmefen.seeyou.util_seeyou.TitleBarAdjuster;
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
import com.quavolix.mate.SkinThemeManager;
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.community.news.TorreVelTab;
import com.oblatia.community.news.RefreshableList;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.kotlincore.TaskUtilsKt;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.minimal.TodayForecastDelegate;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.period.base.event.HomeToolsSwitchEvent;
import com.oblatia.premium.PremiumController;
import com.oblatia.premium.PremiumModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.yunyu.home.mate.MateClockInTracker;

import common.callback.Callback2;


import newshome.Loadable;

import app.AppContextHolder;
import app.FrameworkClient;
import appstate.AppBackgroundEvent;
import award.ActivityAwardPrizeEvent;
import app.billing.PurchaseInfo;
import mate.MateSelectChangeEvent;
import app.event3.TalkEntry;
import event.RefreshAnimEvent;
import app.event2.CodedEvent;
import app.event2.DatedRatio;
import app.event2.EmptyBeanW;
import app.event2.ValueHolder;
import app.event2.ToggleValue;
import home.header.CeilingAlphaHelper;

import summary.IndexFlag;
import summary.SummaryItem;
import summary.SummarySelection;
import summary.SummaryState;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as an ExtendOperationListener, so excuteExtendOperation receives dispatcher codes; it
 * registers in onActivityCreated and unregisters in onDestroy. As the HomeHeadDelegateListener, it
 * lets the head tools delegate pull the cached TalkModel through getTalkModel.
 */
@RequiresWallet(HomePeriodCardFragmentWallet.class)
public class HomePeriodCardFragment extends BaseHomeCardFragment<SortableModel> implements ExtendOperationListener, Loadable, HomeHeadToolsDelegate.HomeHeadDelegateListener {
    public static final int NO_CARD_ID = -1001;
    private static final String TAG = "HomePeriodCardFragment";
    private static final long startTimeMillis = System.currentTimeMillis();
    /**
     * Set by initControllers and by pull-refresh types 0 and 2, then consumed and cleared in
     * onSummaryRefreshed after the next successful load, so each request yields one ad load.
     */
    private boolean needAdLoad = false;// 下拉刷新，拉取新的广告

    /**
     * Assigned in initControllers; loadCards and unregisterCardListener dereference it directly,
     * so neither may run before the fragment has been visible once.
     */
    private HomeToolsController periodController;
    /**
     * Created in initControllers; refreshAll, requestRefresh, updateDailyState, pauseController
     * and reportHomeAppear call it without a null check, so they rely on initControllers having
     * run first.
     */
    private PeriodTitleBarManager cardController;
    /**
     * Captured from the recycler view each time the fragment becomes hidden.
     */
    private int scrollState;//滑动状态
    // 各个代理
    private HomeChartDelegate headerDelegate;
    private HomeWeightsReduceDelegate reportDelegate;
    private HomeHeadToolsDelegate homeHeadDelegate;
    private HomeHeadV2Delegate recordDelegate;
    private FlowCardDelegate flowDelegate;
    private GeneralToolsDelegate cycleDelegate;
    private StatCardDelegate statDelegate;
    private MenstrualChartDelegate toolsBarDelegate;
    private ArticleStyleOneDelegate adDelegate;
    private ArticleStyleTwoDelegate bannerDelegate;
    private IntlKnowledgeCardDelegate knowledgeCardDelegate;
    private PremiumCardDelegate promoDelegate;
    /**
     * Looked up at the end of initView; periodEventCallback shows or hides it and resets its click
     * listener on every load result.
     */
    private RelativeLayout clockInLayout;
    private TextView clockInText;
    /**
     * Null until the first updateDailyState, which only stamps it; it is renewed on each later day
     * check and each ready load, and is compared by day of year.
     */
    private Calendar lastVisitCalendar;// 上次访问该页面的时间，原则上，如果天数变化则刷新首页

    /**
     * Latest premium state from loadPremiumState; applyPremiumToCards copies it onto premium cards
     * and creates a non-trial instance with null data if no result has arrived yet.
     */
    private HomeIntlPremiumCardData premiumData = null;
    /**
     * Mirrors the last onHiddenChanged value; onResume skips the day check and head work while it
     * is true, and onPause skips the controller call.
     */
    private boolean hidden;//是否页面不可见,默认可见。
    /** initView完成后，设为true*/
    private boolean viewReady = false;
    /** 懒加载标记，在{@link #viewReady}为true且{@link BaseHomeCardFragment#getUserVisibleHint()}为true时置为true */
    protected boolean dataLoaded = false;


    /**
     * Set true by AppBackgroundEvent and cleared at the end of onResume.
     */
    private boolean appInBackground = false;// 是否在后台，不在最前面界面。
    /**
     * Set in onCreate so the delayed task from the first onResume is swallowed once; every later
     * resume runs pauseTalkDelegate.
     */
    private boolean skipNextResume = false;// 是否需要跳过下一次resume

    /**
     * talkModel and hasPendingTalk are written together by applyTalkModel; while hasPendingTalk is
     * true, every getTalkModel call reports the talk again through the head delegate.
     */
    private TalkModel talkModel;// 缓存的TalkModel
    private boolean hasPendingTalk;// 获取TalkModel时是否需要刷新头部

    /**
     * Receives every HomeCardsEvent from HomeToolsController, for both server-checked and cached
     * loads. On success the list is replaced wholesale rather than merged, premium state is
     * reapplied and the adapter is rebuilt. A null or failed event keeps the old cards, and
     * finishRefresh runs in either case.
     */
    Callback2<HomeCardsEvent> periodEventCallback = new Callback2<HomeCardsEvent>() {
        @Override
        public void call(HomeCardsEvent event) {
            if (event != null && event.isSuccess) {
                showLoading(0);
                dataList.clear();
                dataList.addAll(event.cards);
                applyPremiumToCards();
                onSummaryRefreshed(event.getReady());
            } else if (dataList.isEmpty()) {
                showLoading(30300001);
            }
            refreshHeader.finishRefresh();
            // A ready event carries the right code the cards were built for. Storing it as
            // currentRightCode lets checkRightCodeChange compare it with rightCode from the latest
            // purchase event.
            if (event != null && event.getReady()) {
                currentRightCode = event.getSourceTag();
                Logger2.info("HomePeriodCardFragment", "checkPremiumAndRefresh HomePeriodEvent:");
                checkRightCodeChange();
            }

            MateGuideHelper.INSTANCE.scheduleCheck();

            // The floating clock-in bubble is refreshed on every load result. Its exposure is
            // tracked with action 1 each time it is shown, and action 2 on each click.
            if (SkinThemeManager.INSTANCE.getEnabled()) {
                clockInLayout.setVisibility(View.VISIBLE);
                clockInLayout.setOnClickListener(view -> {
                    // Logged-out users are sent to login instead of the theme route.
                    if (UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
                        Router.getInstance().open(SkinThemeManager.INSTANCE.getCurrentTheme());
                    } else {
                        LoginActivity.enterActivity(AppContextHolder.getContext());
                    }
                    MateClockInTracker.INSTANCE.trackBannerAction(2, "悬浮气泡");
                });
                clockInText.setText(DynamicLangController.getPluginString(R.string.home_mate_float_text));
                MateClockInTracker.INSTANCE.trackBannerAction(1, "悬浮气泡");
            } else {
                clockInLayout.setVisibility(View.GONE);
            }
        }
    };

    private boolean mateSelectChanged = false;
    boolean firstAvgPeriodChange = true;
    String currentRightCode = "-1";
    String rightCode = "-1";
    boolean refreshScheduled = false;

    /**
     * Runs after each successful list swap, so freshly loaded premium cards inherit state fetched
     * earlier; refreshPremiumCard covers the reverse order, where premium state arrives after the
     * cards.
     */
    private void applyPremiumToCards() {
        if (premiumData == null) {
            premiumData = new HomeIntlPremiumCardData(false, null, null);
        }
        // premiumData is initialized before this early return, so later calls never see it null
        // even when no cards exist.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (SortableModel item : dataList) {
            if (item != null && item instanceof HomeIntlPremiumCardData) {
                HomeIntlPremiumCardData card = (HomeIntlPremiumCardData) item;
                card.setTrial(premiumData.isTrial());
                card.setData(premiumData.getData());
                card.setPremiumData(premiumData.getPremiumData());
            }

        }
    }
    /**
     * 刷新首页
     */
    private void refreshAll() {
        // Performs a server-checked card reload, reattaches the title bar controller, then
        // refreshes the news feed immediately when a news manager exists.
        loadCards(true);
        cardController.onAttach();
        if (getNewsManager() != null) {
            getNewsManager().refresh();
        }
    }
    @Override
    public void refreshAggregation() {
        RefreshableList currentTab;
        if (getNewsManager() != null) {
            currentTab = (RefreshableList) getNewsManager().getCurrentTab();
        } else {
            currentTab = null;
        }
        if (currentTab != null) {
            currentTab.onRefresh(1);
        }
    }
    @Override
    public void setRefreshing(boolean pullRefreshing) {
    }
    /**
     * Only flags the news feed for a later refresh instead of refreshing it now, then performs a
     * server-checked card reload and reattaches the title bar controller.
     */
    public void requestRefresh(boolean fromUser) {
        if (getNewsManager() != null) {
            getNewsManager().setNeedRefresh(true);
        }
        loadCards(true);
        cardController.onAttach();
    }
    @Override
    public void refreshPageStyle() {
        super.refreshPageStyle();
        HomeTitleBarStyleHelper.applyTitleBarStyle(getRootView());
        titleBarCommon.findViewById(R.id.divider).setVisibility(View.GONE);
        if(headerDelegate!=null){
            headerDelegate.refreshChartIfVisible();
        }
        if(homeHeadDelegate!=null){
            homeHeadDelegate.refreshHeadTools();
        }
    }
    @Override
    public void onScrolledPosition(int style) {
        CeilingAlphaHelper.updateCeilingAlpha(getRootView().findViewById(R.id.rlHomeTitleBar),
                getRootView().findViewById(R.id.rl_title_bar_test_b), style);
    }
    public void refreshSummaryDelegate() {
        if(reportDelegate!=null){
            reportDelegate.onResume();
        }
    }
    @Override
    public boolean isEmpty() {
        return false;
    }



    /**
     * 更新首页的二妈状态
     * 
     */
    private void updateDailyState() {
        applyStatusBarStyle();
        cardController.onDestroy();

        if (null == lastVisitCalendar) {
            lastVisitCalendar = Calendar.getInstance();
        } else {
            //判断是否需要刷新首页
            if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - lastVisitCalendar.get(Calendar.DAY_OF_YEAR) > 0) {
                refreshOnNewDay();
            }
            // The stamp is renewed on every call, so one day change triggers at most one refresh
            // from this path.
            lastVisitCalendar = Calendar.getInstance();
        }
    }

    /**
     * 页面切换回来设置状态栏颜色
     */
    private void applyStatusBarStyle() {
        StatusBarController.getInstance().applyStatusBarColor(getActivity(),
                SkinManager2.getInstance().getColor(R.color.black_f),
                SkinManager2.getInstance().getColor(R.color.all_black));
    }

    /**
     * 摘要刷新
     */
    private void onSummaryRefreshed(boolean isReady) {
        setupAdapter();
        if (needAdLoad) {
            loadAd();
            needAdLoad = false;
        }
        if (isReady) {
            lastVisitCalendar = Calendar.getInstance();
            notifyWallet();
        }
    }

    /**
     * On first init, it runs the state change and new-day refresh only when loading completed and
     * no pull refresh is in progress. On later calls it stops title bar animations and records
     * card exposure. Any exception is printed and swallowed, so callers never see it.
     */
    public void handleLoadResult(boolean loadComplete,boolean fistInit,boolean needRefresh){
        try{
            if (fistInit) {
                // Example: fistInit true with loadComplete false skips this block, and the title
                // bar style is reapplied below instead.
                if(refreshHeader!=null && !refreshHeader.isRefreshing()&& loadComplete) {
                    this.onRefreshStateChanged(fistInit,needRefresh);
                    refreshOnNewDay();
                }
            }else{
                stopControllerTask();
                checkActivityAttached();
                clearNewHomeCard();
            }
            if(!loadComplete){
                HomeTitleBarStyleHelper.applyTitleBarStyle(getRootView());
                titleBarCommon.findViewById(R.id.divider).setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCommunityNewHomeItem() {
        return !isIntlHomeCardShown();
    }

    @Override
    public ImageView getSendImg() {
        return this.sendImageView;
    }

    @Override
    public NestedScrollLayout getNestedScrollLayout() {
        return this.nestedScrollLayout;
    }

    @Override
    public void onData(Object data) {

    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        try {
            LayoutInflater layoutInflater = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater();
            View view1 = layoutInflater.inflate(R.layout.layout_home_title, null);
            TitleBarCommon titleBarCommon = this.titleBarCommon;
            if (titleBarCommon != null) {
                // The bar is made visible only while the custom view is set; its final state is
                // GONE.
                titleBarCommon.setVisibility(View.VISIBLE);
                titleBarCommon.setCustomTitleBar(view1);
                titleBarCommon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // Must precede initIfVisible, which requires viewReady to be true.
            viewReady = true;
            bindScrollListener();
            bindRefreshListener();
            initIfVisible();

            EventBus.getDefault().post(new RefreshAnimEvent(0, RefreshAnimHelper.STATE_CHANGED, false, DynamicLangController.getPluginString(R.string.app_HomePeriodCardFragment_string_2)));
            setupAdapter();
        }catch (Exception e){
            e.printStackTrace();
        }
        clockInText = view.findViewById(R.id.tv_clock_in);
        clockInLayout = view.findViewById(R.id.rl_mate_clock_in_layout);

        TitleBarAdjuster.INSTANCE.adjustTitleBar(hostActivity, view);
    }

    /**
     * dataLoaded makes the controller setup and first load run once per view lifetime. It needs
     * both the visible hint and viewReady, and onDestroyView resets both so a recreated view
     * initializes again.
     */
    private void initIfVisible() {
        if(getUserVisibleHint() && viewReady && !dataLoaded) {
            dataLoaded = true;
            initControllers();
            loadToolsBarInfo();
            scheduleHomeAppearReport();
        }
    }

    /**
     * Order matters: both controllers must exist before loadCards and the delegate refreshes use
     * them. The first load passes false and sets needAdLoad, so the first successful result also
     * loads ads. The retry action repeats that load together with the premium check.
     */
    private void initControllers(){
        periodController = HomeToolsController.getInstance();
        cardController = new PeriodTitleBarManager(getActivity(), getRootView(), this, new CallBackListener() {
            @Override
            public void OnCallBack(Object object) {
                // A title bar callback scrolls the list back to the top with animation.
                scrollToTopWithAnimation(true);
            }
        });
        showLoading(111101);
        /** 需要请求广告*/
        needAdLoad = true;
        loadCards(false);
        /**加载会员信息*/
        loadPremiumState();
        /** 初始化各个模块*/
        refreshTalkAndDelegates();

        /** 加载失败后重试*/
        LoadingManager.ofFragment(this).wrapLoadingFrame(refreshRecyclerView).setRetryAction(new Runnable() {
            @Override
            public void run() {
                loadCards(false);
                loadPremiumState();
            }
        });
        onInitComplete();
    }

    private void bindRefreshListener(){
        // Every pull-refresh type is routed to onRefreshAction.
        refreshRecyclerView.setOnRefreshListener(this::onRefreshAction);
    }

    private void bindScrollListener() {
        refreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling toward the end of the list while the pull header is still refreshing
                // resets the header.
                if ((dy > 0) && (refreshRecyclerView.getRefreshView() != null) && refreshRecyclerView.getRefreshView().isRefreshing()) {
                    refreshRecyclerView.getRefreshView().resetRefresh();
                }
                // Only movements of more than 10 pixels in either direction check the subscribe
                // popup; a dy of 5 or -5 is ignored.
                if (dy > 10 || dy < -10) {
                    checkIntlSubscribePopup();
                }
            }
        });
    }

    /**
     * Sets refresh type 1 on the current feed tab; the new-day path uses 2 and pull refresh uses
     * 3.
     */
    private void setRefreshStatus() {
        TorreVelTab pullRefreshHelper = getPullRefreshHelper();
        if (pullRefreshHelper != null) {
            pullRefreshHelper.setRefreshType(1);
        }
    }
    @Override
    public void onDataListChanged(List<com.chad.library.adapter.base.AMultiAdapterDelegate> list){
        headerDelegate = new HomeChartDelegate(cardAdapter, getActivity(), this);
        list.add(headerDelegate);

        reportDelegate = new HomeWeightsReduceDelegate(cardAdapter, getActivity(), this);
        list.add(reportDelegate);

        DiagnosisCardDelegate diagnosisCardDelegate = new DiagnosisCardDelegate(cardAdapter, getActivity(), this);
        list.add(diagnosisCardDelegate);

        homeHeadDelegate = new HomeHeadToolsDelegate(cardAdapter,getActivity(),this,this);
        list.add(homeHeadDelegate);

        BannerDelegate bd = new BannerDelegate(cardAdapter,this);
        list.add(bd);

        recordDelegate = new HomeHeadV2Delegate(cardAdapter, this, getActivity(), Boolean.TRUE);
        list.add(recordDelegate);

        flowDelegate = new FlowCardDelegate(cardAdapter, this, getActivity());
        list.add(flowDelegate);

        cycleDelegate = new GeneralToolsDelegate(cardAdapter, getActivity(), this);
        list.add(cycleDelegate);

        HomeCardMarginDelegate marginDelegate = new HomeCardMarginDelegate(this, cardAdapter);
        list.add(marginDelegate);

        statDelegate = new StatCardDelegate(cardAdapter);
        list.add(statDelegate);

        toolsBarDelegate = new MenstrualChartDelegate(getActivity(), cardAdapter);
        list.add(toolsBarDelegate);

        adDelegate = new ArticleStyleOneDelegate(this, cardAdapter);
        list.add(adDelegate);

        bannerDelegate = new ArticleStyleTwoDelegate(this, cardAdapter);
        list.add(bannerDelegate);

        knowledgeCardDelegate = new IntlKnowledgeCardDelegate(getActivity(), this, cardAdapter);
        list.add(knowledgeCardDelegate);

        promoDelegate = new PremiumCardDelegate(getActivity(), cardAdapter);
        list.add(promoDelegate);

        IntlTodayBannerDelegate todayBannerDelegate = new IntlTodayBannerDelegate(getActivity(), cardAdapter);
        list.add(todayBannerDelegate);

        TodayForecastDelegate todayForecastDelegate = new TodayForecastDelegate(this,cardAdapter);
        list.add(todayForecastDelegate);

        list.add(new InviteActivityDelegate(this, cardAdapter));
        list.add(new MateClockInBannerDelegate(getActivity(), cardAdapter));
        Logger2.error(TAG,"initMultiDelegate");
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_card_intl_period_layout;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onRecordEvent(CodedEvent event) {
        int code = event.code;
        if (code == 1004) {
            refreshTalkAndDelegates();
            Logger2.error(TAG, "homeToolsBarShowCountEvent 平均周期改变/ 刷新首页头部经期内容");
            loadToolsBarInfo();
            refreshToolsDelegates();
        } else if (code == 1005) {
            Logger2.error(TAG, "homeToolsBarShowCountEvent RecordEvent.EVENT_AVG_PERIOD_CALCULATE");
            loadToolsBarInfo();
            refreshToolsDelegates();
            //第一次计算出平均周期时不刷新卡片
            if (firstAvgPeriodChange) {
                firstAvgPeriodChange = false;
                return;
            }
            refreshAll();
        } else if (code == 1012) {
            Logger2.error(TAG, "homeToolsBarShowCountEvent RecordEvent.EVENT_PERIOD_FLOW_TONGJING_DATA_CHANGE");
            loadToolsBarInfo();
            refreshRecordDelegate();
            refreshFlowDelegate();
        } else if (code == 1013) {
            unregisterCardListener();
            loadToolsBarInfo();
        } else if (code == 1001) {
            if (cycleDelegate != null) {
                cycleDelegate.refresh();
            }
            if (statDelegate != null) {
                statDelegate.refresh();
            }
            if (recordDelegate != null) {
                recordDelegate.onDestroy();
            }
            if (flowDelegate != null) {
                flowDelegate.destroyHead();
            }
        } else if (code == 1011) {
            refreshRecordDelegate();
            refreshFlowDelegate();
        }
    }

    private void refreshRecordDelegate() {
        if (recordDelegate != null) {
            recordDelegate.onStart();
        }
    }

    private void refreshFlowDelegate() {
        if (flowDelegate != null) {
            flowDelegate.updateHead();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryCompleteEvent(SummaryItem event) {
        SummaryModel summaryModel = event.model;
        if (summaryModel != null && summaryModel.getFrom() == 1) {
            if (recordDelegate != null) {
                recordDelegate.dispatchStatusEvent(event);
            }
            if (flowDelegate != null) {
                flowDelegate.onSummaryItemEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryInsertEvent(SummarySelection event) {
        SummaryModel summaryModel = event.summary;
        if (summaryModel != null && summaryModel.getFrom() == 1) {
            if (recordDelegate != null) {
                recordDelegate.dispatchRecordEvent(event);
            }
            if (flowDelegate != null) {
                flowDelegate.onSummarySelectionEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryUpdateEvent(SummaryState event) {
        SummaryModel summaryModel = event.summary;
        if (summaryModel != null && summaryModel.getFrom() == 1) {
            if (recordDelegate != null) {
                recordDelegate.dispatchStateEvent(event);
            }
            if (flowDelegate != null) {
                flowDelegate.onSummaryStateEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryDeleteEvent(IndexFlag event) {
        boolean isShowEvent = event.selected;
        if (isShowEvent) {
            // 重新检查一下是否还有摘要，如果没有，则重置头部卡片数据
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return SummaryRepository.getInstance().getEffective();
                }
                @Override
                public void onFinish(Object data) {
                    List models = (List) data;
                    if (models.size() == 0) {
                        clearDelegateData();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeriodReportRedHotEvent(ValueHolder event) {
        if (recordDelegate == null && flowDelegate == null || event.getValue() != 1) {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    List<PeriodCycleModel> cycles = PeriodReportController2.Companion.getInstance().getRecentPeriodCycles();
                    return cycles == null || cycles.isEmpty();
                }

                @Override
                public void onFinish(Object data) {
                    if ((Boolean) data) {
                        clearDelegateData();
                    }
                }
            });
        } else {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // The summary scan runs only when the prefs flag is unset, and it stops at the
                    // first unread summary.
                    boolean hasUnread = CalendarPrefs.getInstance().hasPeriodReportRedHot();
                    if (!hasUnread) {
                        // 存在未读的摘要时也显示红点
                        for (SummaryModel summaryModel : SummaryRepository.getInstance().getAll()) {
                            if (!summaryModel.isRead()) {
                                hasUnread = true;
                                break;
                            }
                        }
                    }
                    return hasUnread;
                }

                @Override
                public void onFinish(Object data) {
                    if ((Boolean) data) {
                        if (recordDelegate != null) {
                            recordDelegate.onStop();
                        }
                        if (flowDelegate != null) {
                            flowDelegate.reloadHead();
                        }
                    } else {
                        clearDelegateData();
                    }
                }
            });
        }
    }

    /**
     * Shared reset used by the deletion check and by both red-dot branches.
     */
    private void clearDelegateData() {
        if (recordDelegate != null) {
            recordDelegate.onPause();
        }
        if (flowDelegate != null) {
            flowDelegate.refreshHead();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
        reloadWithDelay();
        mateSelectChanged = true;
    }

    /**
     * 延迟0.25s 静默重建cards卡片
     */
    private void reloadWithDelay() {
        TitleBarAdjuster.INSTANCE.adjustTitleBar(hostActivity, getRootView());
        getRootView().postDelayed(this::reloadSilently, 250L);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            HomeToolsStatusHelper.modelEnabled = true;
            // 更新UI卡片
            scheduleResumeTask();
            // 更新二妈首页的UI布局状态
            if(!hidden){
                updateDailyState();
                if(homeHeadDelegate!=null){
                    homeHeadDelegate.onStart();
                }
                // 如果刚切换了关联对象，那么刷新卡片状态
                if(mateSelectChanged && flowDelegate != null) {
                    mateSelectChanged = false;
                    flowDelegate.destroyHead();
                }
            }
            appInBackground = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HomeToolsStatusHelper.modelEnabled = false;
        if (!hidden) {
            pauseController();
        }
    }

    /**
     * Runs refreshIfNotSkipped 1500 ms after resume; the lambda returns null to satisfy the Kotlin
     * function type returning Unit.
     */
    private void scheduleResumeTask() {
        TaskUtilsKt.runOnMainDelayed(1500L, () -> {
            refreshIfNotSkipped();
            return null;
        });
    }

    /**
     * Consumes skipNextResume: the first delayed task after onCreate does nothing, and later ones
     * refresh the talk card.
     */
    private void refreshIfNotSkipped() {
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            pauseTalkDelegate();
            checkActivityAttached();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            DrainageDialogHelper.INSTANCE.showIfPending(getActivity());
            updateDailyState();
            HomeToolsStatusHelper.modelEnabled = true;
            pauseTalkDelegate();
        }else{
            pauseController();
            HomeToolsStatusHelper.modelEnabled = false;
            scrollState = refreshRecyclerView.getCurrentState();
        }
    }

    private void checkActivityAttached(){
        try{
            getActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks the tab with refresh type 2, jumps to the top and stops the header spinner. After 200
     * ms, loadMoreIfNeeded chooses between a card-only reload and a full one.
     */
    private void refreshOnNewDay() {
        TorreVelTab pullRefreshHelper = getPullRefreshHelper();
        if (pullRefreshHelper != null) {
            pullRefreshHelper.setRefreshType(2);
        }
        scrollToTop();
        refreshHeader.setRefreshing(false);

        refreshRecyclerView.postDelayed( this::loadMoreIfNeeded,200L);
    }

    /**
     * Any exception from the controller or its title bar is ignored, so stopping animations never
     * interrupts handleLoadResult.
     */
    private void stopControllerTask(){
        try{
            cardController.getTitleBar().stopAnimations();
        }catch(Exception e){
        }

    }

    private void clearNewHomeCard() {
        HomeYimaHelper.getInstance().recordCardExposure();
    }

    /**
     * Runs from onPause while visible and whenever the fragment is hidden.
     */
    private void pauseController(){
        cardController.onResume();
    }

    private int getInsertPosition(List<SortableModel> list) {
        int size = list.size();
        return list.get(list.size() - 1).getItemType() == -101 ? list.size() - 1 : size;
    }

    private Unit checkScrollPosition() {
        if (refreshRecyclerView.getAdapter() != null && refreshRecyclerView.getLayoutManager() != null) {
            LinearLayoutManager ms = (LinearLayoutManager)refreshRecyclerView.getLayoutManager();
            int position = ms.findLastVisibleItemPosition();
            int total = refreshRecyclerView.getAdapter().getItemCount();
        }
        return null;
    }

    /**
     * Compares the last visible position with itemCount minus 2, and assumes a
     * LinearLayoutManager. Example: with 20 items, a last visible position of 15 is below 18, so
     * the feed is only flagged and cards reload. A position of 18 or 19 runs refreshAll, which
     * refreshes the feed at once.
     */
    private void loadMoreIfNeeded() {
        if (refreshRecyclerView.getAdapter() != null
                && ((LinearLayoutManager) refreshRecyclerView.getLayoutManager()).findLastVisibleItemPosition() < refreshRecyclerView.getAdapter()
                .getItemCount() - 2) {
            if (getNewsManager() != null) {
                getNewsManager().setNeedRefresh(true);
            }
            loadCards(true);
            cardController.onAttach();
        } else {
            refreshAll();
        }
    }
    /**
     * Reload passing false, used by the 250 ms delayed path after mate or identify changes.
     */
    private void reloadSilently(){
        loadCards(false);
    }

    /**
     * Returns null so it fits the Kotlin delayed-task lambda that expects Unit.
     */
    private Unit loadCardsAfterDelay() {
        loadCards(true);
        return null;
    }

    /**
     * Acts only when the list reports isCeiling. It returns true when it consumed the request, so
     * the caller can fall back to its own handling otherwise.
     */
    public boolean tryScrollToTop() {
        if (refreshRecyclerView != null && refreshRecyclerView.isCeiling()) {
            scrollToTopWithAnimation(true);
            TaskUtilsKt.runOnMainDelayed(200L, () -> checkScrollPosition());
            return true;
        }
        return false;
    }

    /**
     * The flag is passed through unchanged: the initial, retry and delayed silent loads pass
     * false, and refresh paths pass true. Both kinds report through periodEventCallback.
     */
    private void loadCards(boolean checkServer) {
        periodController.loadHomeCard(periodEventCallback, checkServer);
    }

    /**
     * 页面懒加载完成之后执行逻辑
     */
    private void onInitComplete() {
    }

    /**
     * The card gets SKU data and the premium model only when the model is valid, the homepage
     * right is held and the status is 2 or 3. Otherwise, or when the SKU list is null or empty, it
     * carries only the trial flag. Every path ends in refreshPremiumCard.
     */
    private void loadPremiumState() {
        PremiumController.INSTANCE.checkVipAndNotify(new Callback2<PremiumModel>() {
            @Override
            public void call(PremiumModel model) {
                PremiumController instance = PremiumController.INSTANCE;
                int status = instance.getUserRightStatus("quavolix1.5-1", "homepage_module");
                boolean hasRight = instance.hasPremiumRight("quavolix1.5-1", "homepage_module");
                // trial is read before the asynchronous SKU request, so the later callback uses
                // the value from when the premium check returned.
                boolean trial = instance.canTrial("quavolix1.5-1");

                if (model.isValid() && hasRight && (status == 2 || status == 3)) {
                    instance.getPackageChannels("quavolix1.5-1", new Callback2<List<SubscribeSku>>() {
                        @Override
                        public void call(List<SubscribeSku> skus) {
                            if (skus != null && skus.size() > 0) {
                                premiumData = new HomeIntlPremiumCardData(trial, skus, model);
                            } else {
                                premiumData = new HomeIntlPremiumCardData(trial, null, null);
                            }
                            refreshPremiumCard(premiumData);
                        }
                    });
                } else {
                    premiumData = new HomeIntlPremiumCardData(trial, null, null);
                    refreshPremiumCard(premiumData);
                }
            }
        });
    }

    /**
     * Does nothing until the adapter exists; applyPremiumToCards then covers cards that load
     * afterwards.
     */
    private void refreshPremiumCard(HomeIntlPremiumCardData data) {
        if (cardAdapter != null) {
            cardAdapter.updatePremiumData(data);
            notifyAdapterChanged();
        }
    }

    /**
     * Either code still at its initial "-1" returns early, as do two equal codes or two nulls.
     * Example: "A" from the last ready load against "B" from a purchase event schedules a reload,
     * and "A" against "A" returns. Null against a non-null value also counts as a change.
     */
    private void checkRightCodeChange() {
        Logger2.info(TAG,"checkPremiumAndRefresh currentRightCodeStr:" + currentRightCode + "，rightCodeStr:" + rightCode);
        if (currentRightCode != null && currentRightCode.equals("-1")) {
            return;
        } else if (rightCode != null && rightCode.equals("-1")) {
            return;
        } else if (currentRightCode == null && rightCode != null) {

        } else if (currentRightCode != null && rightCode == null) {

        } else if (currentRightCode != null && !currentRightCode.equals(rightCode)) {

        } else {
            return;
        }


        // Once refreshScheduled is true, later changes return here, so this path schedules a
        // single delayed reload per instance.
        if (refreshScheduled) {
            return;
        }
        refreshScheduled = true;
        Logger2.info(TAG,"checkPremiumAndRefresh----->refreshAll()");
        TaskUtilsKt.runOnMainDelayed(200L, () -> {
            loadCardsAfterDelay();
            return null;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面销毁时重置懒加载状态
        dataLoaded = false;
        viewReady = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            if (cardController != null) {
                cardController.releaseListeners();
            }
            ExtendOperationDispatcher.getInstance().removeListener(this);
            if(headerDelegate!=null){
                headerDelegate.refreshChart();
            }
            if(reportDelegate!=null){
                reportDelegate.release();
            }
            if(homeHeadDelegate!=null){
                homeHeadDelegate.onResume();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifyEvent(ToggleValue event) {
        reloadWithDelay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityAwardPrizeEvent(ActivityAwardPrizeEvent event) {
        loadCards(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        appInBackground = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBirthDayChangeEvent(BirthDayChangeEvent event) {
        unregisterCardListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoveChangeUpdateToolsEvent(EmptyBeanW event) {
        loadToolsBarInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJuvenilesChangeEvent(JuvenilesChangeEvent event) {
        loadToolsBarInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    /** 会员权益的状态发生变化*/
    public void onPremiumUpdateEvent(PurchaseInfo event) {
        rightCode = IntlRightCodeModel.build().getRightCodeStr();
        Logger2.info(TAG,"checkPremiumAndRefresh onIntlPremiumChangedEvent:");
        checkRightCodeChange();
        loadPremiumState();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeToolsSwitchEvent(HomeToolsSwitchEvent event) {
        unregisterCardListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWeatherEvent(HomeWeatherEvent event) {
        if (homeHeadDelegate != null) {
            homeHeadDelegate.refreshWeather();
        }
    }

    @Override
    public int getFluxSwitch() {
        if (flowDelegate != null) {
            HomeHeadV3ViewModel viewModel = flowDelegate.getViewModel();
            if (viewModel != null && viewModel.isYimaVisible()) {
                return 1;
            }
        }
        if (recordDelegate != null) {
            HomeHeadV2ViewModel viewModel = recordDelegate.getViewModel();
            if (viewModel != null && viewModel.isYimaShown()) {
                return 1;
            }
        }
        return super.getFluxSwitch();
    }

    @Override
    public void load() {
        if(homeHeadDelegate!=null){
            homeHeadDelegate.onDestroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 首次进入，直接跳过*/
        skipNextResume = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        disableAndroid15EdgeToEdge = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void excuteExtendOperation(int operationCode, Object object) {
        try {
            switch (operationCode){
                // Two codes share this branch by falling through.
                case -106000600:
                case -1243:
                    refreshTalkAndDelegates();
                    refreshToolsDelegates();
                    break;
                case -1060003:
                    refreshPageStyle();
                    break;
                case -40801:
                    refreshTalkAndDelegates();
                    unregisterCardListener();
                    break;
                case -12440:
                    setRefreshStatus();
                    refreshTalkAndDelegates();
                    unregisterCardListener();
                    break;
                case -5000:
                    setRefreshStatus();
                    refreshTalkAndDelegates();
                    unregisterCardListener();
                    onInitComplete();
                    scrollToTop();
                    break;
                case -1239:
                    // The feature switch cache is reset before anything else in this branch. Head
                    // and tool data refresh only when the identify model value is 0.
                    FeatureSwitchCache.reset();
                    setRefreshStatus();
                    if(isIdentifyModelDefault()){
                        refreshTalkAndDelegates();
                        loadToolsBarInfo();
                    }
                    break;
                case -408:
                    unregisterCardListener();
                    refreshTalkAndDelegates();
                    loadToolsBarInfo();
                    FlowerStateController.getInstance().calculatePregnancyRate();
                    break;
                case -350:
                    HomeDynamicController.getInstance().refreshUnreadMsgCount(AppContextHolder.getContext());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "Fail to executeOperation",e);
        }
    }

    /**
     * Redraws the chart and menstrual chart delegates, skipping any that does not exist yet.
     */
    private void refreshToolsDelegates() {
        if (headerDelegate != null) {
            headerDelegate.reloadChart();
        }
        if (toolsBarDelegate != null) {
            toolsBarDelegate.refresh();
        }
    }

    /**
     * Looks up the calendar router stub through ProtocolInterpreter on every call and compares its
     * identify model value with 0.
     */
    private boolean isIdentifyModelDefault() {
        return ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue() == 0;
    }

    /**
     * Pauses the head tools delegate, then refreshes the record and flow heads.
     */
    private void refreshTalkAndDelegates() {
        if(homeHeadDelegate!=null){
            homeHeadDelegate.onPause();
        }
        refreshRecordDelegate();
        refreshFlowDelegate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsHomeToolsBarLoadEvent(TalkEntry event) {
        Logger2.error(TAG,"NewsHomeToolsBarLoadEvent");
        applyTalkModel(event.talk, true);
    }

    @Override
    @NotNull
    public TalkModel getTalkModel() {
        if(homeHeadDelegate!=null && hasPendingTalk){
            homeHeadDelegate.reportTalk(talkModel);
        }
        return talkModel;
    }

    /**
     * The talk is cached before the delegate check, so getTalkModel returns it even when the head
     * delegate does not exist yet. A null talk resets lastReportedType to 0 and hides the tools
     * bar. Otherwise the card is shown, and it is reported when isRefresh is true.
     */
    private void applyTalkModel(TalkModel talk, boolean isRefresh) {
        talkModel = talk;
        hasPendingTalk = isRefresh;

        if (homeHeadDelegate == null) {
            return;
        }
        if (talk == null) {
            HomeToolsStatusHelper.lastReportedType = 0;
            homeHeadDelegate.hideToolsBar();
        } else {
            homeHeadDelegate.showTalkCard(talk);
            if (isRefresh) {
                homeHeadDelegate.reportTalk(talk);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNorteVelEvent(DatedRatio event) {
    }

    private void pauseTalkDelegate() {
        if (homeHeadDelegate != null){
            homeHeadDelegate.refreshTalkCard();
        }
    }

    /**
     * Reloads cards from cache through the same callback, only when FrameworkClient reports mode
     * 0; any other mode skips the reload.
     */
    private void unregisterCardListener(){
        //非青年模式下，首页tab可以刷新卡片
        if (FrameworkClient.getInstance().getMode() == 0) {
            periodController.loadCachedCardAsync(periodEventCallback);
        }
    }

    private void loadToolsBarInfo() {
        Logger2.error(TAG,"loadHomeToolsBarInfo");
    }

    /** 首页曝光上报*/
    private void reportHomeAppear() {
        cardController.onAttach();
        AnalyticsAgent.trackViewDeprecated(getRootView().findViewById(R.id.rlQian), ExposureEntityBuilder.newBuilder().setFragment(this).setExposureKey("news_home_sign_0").build());
        EventsUtils2.getInstance().recordEventField(AppContextHolder.getContext(), "home_appear", -339, DynamicLangController.getPluginString(R.string.app_HomePeriodCardFragment_string_1));
        cardController.onPause();
    }
    /**
     * Scheduled once per lazy init, 1500 ms after the first load starts.
     */
    private void scheduleHomeAppearReport() {
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportHomeAppear();
            }
        },1500L);
    }

    /**
     * Returns null when no news manager exists; every caller null-checks the result.
     */
    private TorreVelTab getPullRefreshHelper() {
        return getNewsManager() != null ? getNewsManager().getCurrentTab() : null;
    }

    /**
     * Type 0 sets tab type 3, flags the feed, requests ads, runs a server-checked card reload and
     * reattaches the controller. Type 1 only refreshes the feed and leaves cards untouched. Type 2
     * sets tab type 3, requests ads and runs refreshAll. Other types are ignored.
     */
    private void onRefreshAction(int type) {
        TorreVelTab helper = getPullRefreshHelper();
        switch (type) {
            case 0:
                if (helper != null) {
                    helper.setRefreshType(3);
                }
                if (getNewsManager() != null) {
                    getNewsManager().setNeedRefresh(true);
                }
                needAdLoad = true;
                loadCards(true);
                cardController.onAttach();
                break;
            case 1:
                if (getNewsManager() != null) {
                    getNewsManager().refresh();
                }
                break;
            case 2:
                if (helper != null) {
                    helper.setRefreshType(3);
                }
                needAdLoad = true;
                refreshAll();
                break;
            default:
                break;
        }
    }
}
