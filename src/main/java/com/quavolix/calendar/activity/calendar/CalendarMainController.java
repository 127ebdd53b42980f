/*
 * Coordinates the calendar page. It owns the title, week-title, content and panel managers and
 * wires their callbacks to one another. It turns calendar-controller callbacks, numeric
 * extend-operation codes, EventBus events and fragment show/hide calls into work for those
 * managers and updates to the shared CalendarState. The constructor only stores dependencies and
 * registers with EventBus, so the managers exist only after init has created them. For that reason
 * most calls into a manager outside init are null-checked, and events that arrive earlier are
 * dropped. destroy undoes the listener registrations and tears the managers down.
 */
package com.quavolix.calendar.activity.calendar;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarCacheController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.controller.SmallChartConfigManager;
import com.quavolix.calendar.dialog.DialogHelper;
import com.quavolix.calendar.mananger.business.LunarCalendarManager;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.sync.SynchroSaver;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.date.DateUtil;
import com.quavolix.calendar.util.panel.PanelHelper;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import app.AppContextHolder;
import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;
import app.event2.BabyHolder;
import app.event2.ExplainEvent;
import app.event2.FlagPair;
import calendar.holder.CalendarFragmentPauseEvent;
import app.locale.LocaleHolder;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarMainController implements CalendarController2.CalendarListener, ExtendOperationListener {
    private static final String TAG = "CalendarMainController";

    // ==================== 状态管理 ====================
    private CalendarState calendarState;

    // ==================== 核心控制器 ====================
    /** 标题栏管理器 */
    private CalendarTitleManager calendarPanelHelper;
    /** 周视图管理器 */
    private WeekTitleManager calendarWidgetHelper;
    /** 面板管理器 */
    private CalendarPanelManager panelManager;
    private CalendarContentViewManager calendarContentController;
    private CalendarFragment fragment;
    private ViewGroup container;
    private View rootView;

    // ==================== UI组件 ====================
    /** 加载中视图 */
    private LoadingView loadingView;
    /** 当前 Activity */
    private Activity activity;

    /**
     * Created in the constructor, so unlike the managers it is never null. The app background and
     * foreground handlers toggle its notifications, and destroy stops its timer.
     */
    LactationController calendarSyncController;

    /**
     * CalendarMainController 构造函数
     *
     * @param fragment CalendarFragment 实例
     * @param calendarState 日历状态对象
     * @param container 顶部容器视图
     * @param rootView 根视图
     *
     * 保存依赖参数，获取 Activity，创建同步控制器并注册 EventBus。
     */
    public CalendarMainController(CalendarFragment fragment, CalendarState calendarState, ViewGroup container, View rootView) {
        this.calendarState = calendarState;
        this.fragment = fragment;
        this.container = container;
        this.rootView = rootView;
        this.activity = fragment.getActivity();
        this.calendarSyncController = new LactationController(AppContextHolder.getContext());
        // Once registered, the @Subscribe handlers below can fire before init has created any
        // manager. Each of them reaches managers only through null checks, directly or through
        // onEnabledChanged.
        EventBus.getDefault().register(this);
    }

    /**
     * 后台检查最近一次经期：若其结束日期已早于今天，则做标记。
     */
    private void showPeriodEndCheck() {
        // Runs on a task-group worker. The callback returns false when there is no period and true
        // otherwise, and onFinish ignores the result.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    PeriodModel periodModel = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
                    if (periodModel == null) return false;

                    // 获取经期结束日期
                    Calendar endTime = periodModel.getEndCalendar();
                    if (endTime != null) {
                        // 检查是否已超过结束日期
                        if (DateUtil.getInstance().daysBetween(endTime, Calendar.getInstance()) > 0) {
                            CalendarController2.getInstance().getCurrentPeriodManager().setEndSet(true);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the lookup is swallowed here, and the task still returns
                    // true.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onFinish(Object o) {
            }
        });
    }

    /**
     * 显示挂起的提示对话框
     */
    private void showTipDialog() {
        DialogHelper.showPendingDialogs(activity);
    }

    /**
     * 注册日历监听和扩展操作监听，并初始化农历管理器
     */
    private void registerListeners() {
        // Adding this as a CalendarController2 listener routes onRefresh, onStateChanged,
        // onEnabledChanged and onModeChanged here. Registration happens before the managers exist,
        // which is why those callbacks null-check them.
        CalendarController2.getInstance().addListener(this);
        ExtendOperationDispatcher.getInstance().addListener(this);
        LunarCalendarManager.getInstance().init();
    }

    /**
     * 创建标题、周视图、内容和面板管理器
     */
    private void createControllers() {
        // 创建标题面板管理器
        calendarPanelHelper = new CalendarTitleManager(fragment, container, calendarState);

        // 创建周视图管理器
        calendarWidgetHelper = new WeekTitleManager(fragment, rootView);

        // 创建内容控制器
        calendarContentController = new CalendarContentViewManager(fragment, rootView, calendarPanelHelper, calendarState);
        // loadingView must already be set, and init calls initLoadingView before
        // createControllers. If initLoadingView returned early or threw, null is passed on here.
        calendarContentController.setLoadingView(loadingView);

        // 创建面板管理器
        panelManager = new CalendarPanelManager(fragment, rootView, calendarState);
    }

    /**
     * 启动所有管理器
     */
    private void startControllers() {
        // Panel start runs last. panelManager.setup is what finds the panel views and creates the
        // PanelHelper, so panel calls that need them do nothing until it has run.
        calendarPanelHelper.onAttach();
        calendarWidgetHelper.init();
        calendarContentController.initialize();
        panelManager.setup();
    }

    /**
     * 初始化加载视图并显示挂起的对话框
     */
    private void initLoadingView() {
        try {
            View view = rootView;
            // Without a root view the loading view stays null. The pending dialogs are not shown
            // either, because the method returns before showTipDialog.
            if (view == null) {
                return;
            }
            // 获取加载视图
            loadingView = (LoadingView) view.findViewById(R.id.loadingview);
            loadingView.setStatus(activity, 111101);

            // 处理首次记录标志
            if (DataSaverHelper.getInstance().isFirstRecordTime() && calendarState.isResumed()) {
                fragment.getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataSaverHelper.getInstance().setIsFirstRecordTime(false);
                    }
                }, 500L);
            }

            // 显示提示对话框
            showTipDialog();
        } catch (Exception ex) {
            // If the loadingview id is missing, findViewById yields null and setStatus throws. The
            // catch lets init go on with loadingView null and no dialogs shown.
            ex.printStackTrace();
        }
    }

    /**
     * Completion callback passed to autoFillPeriod in onAppForgroundEvent. It uses no instance
     * state, only the CalendarController2 singleton.
     */
    private static void markShown() {
        CalendarController2.getInstance().notifyEnabledChanged(true);
    }

    /**
     * 将标题、内容和面板管理器的回调互相连接
     */
    private void bindListeners() {
        // 标题面板操作监听
        calendarPanelHelper.setActionListener(new CalendarTitleManager.TitleActionListener() {
            // The title manager only raises actions. Date jumps, today, the source dialog and page
            // scrolling are carried out by the content manager.
            @Override
            public void onDateChanged(Calendar date) {
                if (calendarContentController != null) {
                    calendarContentController.jumpToDate(date);
                }
            }

            @Override
            public void onTodayClick() {
                if (calendarContentController != null) {
                    calendarContentController.jumpToToday();
                }
            }

            @Override
            public void onSourceSelected(String source) {
                if (calendarContentController != null) {
                    calendarContentController.showJumpDialog(source);
                }
            }

            @Override
            public void onNextClick() {
                if (calendarContentController != null) {
                    calendarContentController.scrollToPreviousPage();
                }
            }

            // This action goes to the panel's back handling, which may fold the panel or finish
            // the activity depending on CalendarState.
            @Override
            public void onPreviousClick() {
                if (panelManager != null) {
                    panelManager.onBackPressed();
                }
            }

            @Override
            public void onRefresh() {
                if (calendarContentController != null) {
                    calendarContentController.scrollToNextPage();
                }
            }
        });

        // 内容视图回调
        calendarContentController.setContentCallback(new CalendarContentViewManager.ContentCallback() {
            // Content events drive the panel. A clicked day rebinds the panel model, a skin update
            // reapplies the panel skin, a missing page cache makes the panel look up its views
            // again, and content-ready refreshes the panel's temporary view.
            @Override
            public void onCalendarItemClicked(CalendarModel item, boolean isSelected) {
                if (panelManager != null) {
                    panelManager.updateModel(item, isSelected);
                }
            }

            @Override
            public void onSkinUpdated() {
                if (panelManager != null) {
                    panelManager.onPanelRelease();
                }
            }

            @Override
            public void onPageCacheMissing() {
                // initViews finds the views again and sets new scroll listeners. It keeps the
                // existing PanelHelper, because one is created only when none exists.
                if (panelManager != null) {
                    panelManager.initViews();
                }
            }

            @Override
            public void onContentReady() {
                if (panelManager != null) {
                    panelManager.pausePanel();
                }
            }
        });

        // 面板滚动监听
        panelManager.setListener(new CalendarPanelManager.PanelScrollListener() {
            // Panel events drive the content. Scroll deltas move the content and the panel-hidden
            // callback jumps to today. A fold change arrives twice: at once through
            // onScrollStateChanged, then 250 ms later through onPanelCollapsed and
            // onScrollFinished.
            @Override
            public void onPanelScrolled(int scrollY) {
                if (calendarContentController != null) {
                    calendarContentController.scrollContentBy(scrollY);
                }
            }

            @Override
            public void onPanelTop() {
                if (calendarContentController != null) {
                    calendarContentController.jumpToToday();
                }
            }

            @Override
            public void onPanelCollapsed() {
                if (calendarContentController != null) {
                    calendarContentController.updateTodayButton();
                }
            }

            @Override
            public void onScrollStateChanged(boolean isScrolling) {
                if (calendarContentController != null) {
                    calendarContentController.setFoldState(isScrolling);
                }
            }

            @Override
            public void onScrollFinished(boolean isScrolled, boolean isDragging, boolean isAnimating) {
                if (calendarContentController != null) {
                    calendarContentController.switchToClickedPage(isScrolled, isDragging, isAnimating);
                }
            }
        });
    }

    /**
     * 日期变更回调 - 仅记录日志
     */
    @Override
    public void onRefresh() {
        Logger2.info(TAG, "----\u300bonDateChanged ");
    }

    /**
     * 日历模式变更回调 - 刷新周视图，显示 Header，并通知内容和标题栏
     */
    @Override
    public void onStateChanged(boolean isHighContrast) {
        Logger2.info(TAG, "----\u300bonCalenderModeChange ");
        if (calendarWidgetHelper != null) {
            calendarWidgetHelper.refreshWeekTitles();
        }
        // The header is shown unconditionally here, whereas onEnabledChanged may hide it.
        calendarState.setHeaderVisible(true);
        if (calendarContentController != null) {
            calendarContentController.updateDisplayMode();
        }
        if (calendarPanelHelper != null) {
            calendarPanelHelper.refreshTitle();
        }
    }

    /**
     * 普通日历变更回调 - 隐藏内容，不可滚动时同时隐藏 Header，并刷新内容和标题栏
     */
    @Override
    public void onEnabledChanged(boolean isOvulationMode) {
        Logger2.info(TAG, "onNormalCalendarChange.............................................................................." + isOvulationMode);
        calendarState.setContentVisible(false);
        // With canScroll false the header is hidden together with the content. With the default
        // true, the header keeps its current visibility.
        if (!calendarState.isCanScroll()) {
            calendarState.setHeaderVisible(false);
        }
        if (calendarContentController != null) {
            calendarContentController.reloadCalendar();
        }
        if (calendarPanelHelper != null) {
            calendarPanelHelper.refreshTitle();
        }
    }

    /**
     * 怀孕模式变更回调 - 发送刷新事件
     */
    @Override
    public void onModeChanged(int mode) {
        Logger2.info(TAG, "----\u300bonPregnancyModeChanged ");
        // Posts the same ExplainEvent code that CalendarPanelManager.requestRefresh posts, so
        // subscribers cannot tell the two apart.
        EventBus.getDefault().post(new ExplainEvent(100));
    }

    /**
     * 处理扩展操作通知
     *
     * @param operationType 操作类型代码
     * @param extra 额外数据
     */
    @Override
    public void excuteExtendOperation(int operationType, Object extra) {
        // Codes not listed here pass through the switch with no effect.
        switch (operationType) {
            case -408001:
                // 自动同步成功
                Logger2.info(TAG, "--->AUTO_SYNC_SUCCESS isOnResume:" + calendarState.isResumed());
                // If the page is in front, the pending feedback is dropped. Otherwise it is kept
                // pending, and onFragmentHide clears it once the page is resumed.
                if (calendarState.isResumed()) {
                    calendarState.setFeedbackPending(false);
                } else {
                    calendarState.setFeedbackPending(true);
                }
                break;
            case -12440:
                CalendarController2.getInstance().notifyEnabledChanged(true);
                break;
            case -5040:
                // Needs both the panel manager and its PanelHelper. Before the panel views are set
                // up, this code does nothing.
                if (panelManager != null && panelManager.getPanelController() != null) {
                    int count = SynchroSaver.getInstance(activity.getApplicationContext()).getCalendarCount(0L);
                    // 无网络且有数据时发送事件
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) &&
                            count != 0) {
                        EventBus.getDefault().post(new ExplainEvent(11));
                    }
                }
                break;
            case -2020:
                calendarState.setHeaderVisible(true);
                break;
            // Same effect as -12440.
            case -1243:
                CalendarController2.getInstance().notifyEnabledChanged(true);
                break;
            case -1239:
                if (calendarPanelHelper != null) {
                    calendarPanelHelper.onRefreshDate();
                }
                // hideMoreView is a class-level field, so this resets it for every user of
                // PanelHelper, not just this page.
                PanelHelper.hideMoreView = false;
                // visible must be set before panelManager.onRefresh. onRefresh schedules its 2 s
                // scroll only while visible is true, and clears visible when record tools are
                // enabled.
                calendarState.setVisible(true);
                if (panelManager != null) {
                    panelManager.restoreScrollPosition();
                }
                // Only a resumed page gets the panel refresh now. A paused page gets it later from
                // onFragmentHide or refreshPanel.
                if (calendarState.isResumed()) {
                    if (panelManager != null) {
                        panelManager.onRefresh();
                    }
                }
                break;
            case -202:
                // When the selected date is not today, jumpToToday runs after 500 ms on a Handler
                // bound to the calling thread's looper.
                Calendar calendar = Calendar.getInstance();
                if (calendarContentController != null) {
                    if (!CalendarHelper.isSameDay(calendar, calendarState.getSelectedDate())) {
                        //未选中今天;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (calendarContentController != null) {
                                    calendarContentController.jumpToToday();
                                }
                            }
                        }, 500L);
                    }
                }
                // Runs regardless of the date check. 1.5 s later a background task asks the
                // current period manager whether the panel should scroll. onFinish scrolls to the
                // bottom only for a Boolean true, so null or any other result does nothing.
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                return CalendarController2.getInstance().getCurrentPeriodManager().shouldScrollPanel();
                            }

                            @Override
                            public void onFinish(Object result) {
                                if (result instanceof Boolean) {
                                    boolean shouldShow = (boolean) result;
                                    if (shouldShow) {
                                        if (panelManager != null) {
                                            panelManager.scrollToBottom();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }, 1500L);
                break;
        }
    }

    /**
     * 通知面板管理器执行隐藏处理
     */
    public void pausePanel() {
        // Forwards to panelManager.onHide, which calls requestRecordAd only when the PanelHelper
        // exists.
        if (panelManager != null) {
            panelManager.onHide();
        }
    }

    // ==================== Fragment 生命周期处理 ====================

    /**
     * 请求同步，发送暂停事件并将页面标记为非 resume 状态，随后刷新面板
     */
    public void onFragmentShow() {
        try {
            SynchroController.getInstance().requestSyncWithFlags(false, true);
            StatisticsManager.onPageEnd("CalendarFragment");

            EventBus.getDefault().post(new CalendarFragmentPauseEvent());
            calendarState.setResumed(false);
            // The refresh is posted 250 ms later on the fragment's UI handler, while onShow below
            // runs at once. So the tab title is refreshed before the refresh event is posted.
            fragment.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (panelManager != null) {
                        panelManager.requestRefresh();
                    }
                }
            }, 250L);
            if (panelManager != null) {
                panelManager.onShow();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The page end is recorded twice: once with a fixed page name inside the try, and once
        // here with this class's simple name. This second call runs even when the try block fails.
        StatisticsManager.onPageEnd(getClass().getSimpleName());
    }

    /**
     * 将页面标记为 resume 状态，清除待处理反馈，并刷新面板和内容
     */
    public void onFragmentHide() {
        try {
            CalendarController2.getInstance().readHighTextContrast();
            // 加载视图已隐藏时通知内容控制器
            if (loadingView != null && loadingView.getVisibility() == View.GONE) {
                if (calendarContentController != null) {
                    calendarContentController.notifyLoadIfReady();
                }
            }

            StatisticsManager.onPageStart("CalendarFragment");
            // Setting resumed here is what lets later -1239 and -408001 operations take their
            // resumed branches.
            calendarState.setResumed(true);
            // Feedback marked pending while the page was away is cleared on return.
            if (calendarState.isFeedbackPending()) {
                calendarState.setFeedbackPending(false);
            }

            if (panelManager != null) {
                panelManager.onRefresh();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // As in onFragmentShow, the page start is recorded under two names. This call runs even if
        // the try block failed.
        StatisticsManager.onPageStart(getClass().getSimpleName());
        // The router stub's result is discarded; only the call itself takes place.
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isRecordTabFromSeeyou();
        if (calendarContentController != null) {
            calendarContentController.updateTodayButton();
        }
    }

    /**
     * 将参数转交给内容控制器更新状态
     */
    public void updateCalendarState(int scrollY, boolean isExcute, boolean isProtrait, boolean shouldUpdateRecordTab) {
        if (calendarContentController != null) {
            calendarContentController.handlePageSelected(scrollY, isExcute, isProtrait, shouldUpdateRecordTab);
        }
    }

    /**
     * 刷新面板
     */
    public void refreshPanel() {
        if (panelManager != null) {
            panelManager.onRefresh();
        }
    }

    // ==================== 生命周期事件处理 ====================

    /**
     * 初始化入口
     *
     * 执行流程：
     * 1. 注册监听器
     * 2. 初始化加载视图
     * 3. 创建各个管理器
     * 4. 绑定事件监听器
     * 5. 启动各个管理器
     */
    public void init() {
        // All steps share one try, so an exception in one step skips every later step. For
        // example, a failure in createControllers leaves listeners unbound and managers not
        // started, while the registrations from registerListeners stay in place.
        try {
            registerListeners();

            initLoadingView();

            createControllers();

            bindListeners();

            startControllers();

            // The controller is handed to CalendarApp only if every earlier step finished without
            // throwing.
            CalendarApp.consume(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ==================== EventBus 事件处理 ====================

    /**
     * App 进入后台事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        // Going to the background turns the controller's notifications on, and coming back to the
        // foreground turns them off.
        calendarSyncController.setNotificationEnabled(true);
    }

    /**
     * App 进入前台事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent event) {
        calendarSyncController.setNotificationEnabled(false);
        // On return to the foreground, the period manager with id 0L fills periods using the
        // application context, and markShown runs as its callback.
        CalendarController2.getInstance().getPeriodManagerById(0L).autoFillPeriod(AppContextHolder.getContext(), () -> markShown());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyCheckedEvent(BabyHolder event) {
        // The baby event reuses the enabled-change path with false.
        onEnabledChanged(false);
    }

    /**
     * 语言改变事件 - 通知面板管理器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLangChangeEvent(LocaleHolder event) {
        CalendarPanelManager panelManager = this.panelManager;
        if (panelManager != null) {
            panelManager.onLanguageChange();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair event) {
        // The weight event takes the same path only when its enabled flag is set.
        if (event.enabled) {
            onEnabledChanged(false);
        }
    }

    /**
     * 刷新内容数据并调整面板
     */
    public void reloadData() {
        if (calendarContentController != null) {
            calendarContentController.updateAdapterRange();
        }
        if (panelManager != null) {
            // onResumeScroll only adjusts the PanelHelper's bottom space, so it does nothing
            // before the panel views are set up.
            panelManager.onResumeScroll();
        }
    }

    /**
     * 刷新内容控制器并通知标题栏切换
     *
     * @param mode 传给标题栏的标志
     */
    public void switchMode(boolean mode) {
        if (calendarContentController != null) {
            calendarContentController.updateTodayButton();
            calendarContentController.reloadCalendar();
            calendarContentController.refreshPageController();
        }
        if (calendarPanelHelper != null) {
            calendarPanelHelper.switchMode(mode);
        }
    }

    /**
     * 将标志转交给面板管理器
     */
    public void setScrollEnabled(boolean enabled) {
        if (panelManager != null) {
            // The flag reaches PanelHelper as its explain-blocked setting.
            panelManager.setPanelMode(enabled);
        }
    }

    /**
     * 设置 Header 是否显示
     *
     * @param visible true 表示显示 Header，false 表示隐藏
     */
    public void setHeaderVisible(boolean visible) {
        if (calendarPanelHelper != null) {
            calendarPanelHelper.onVisibilityChanged(visible);
        }
    }

    /**
     * 销毁 - 清空缓存，注销监听器并销毁各个管理器
     */
    public void destroy() {
        // 清空缓存
        CalendarCacheController.getInstance().getCache().clear();

        // Undoes both listener registrations from registerListeners, and further down the EventBus
        // registration made in the constructor.
        ExtendOperationDispatcher.getInstance().removeListener(this);
        CalendarController2.getInstance().removeListener(this);
        SmallChartConfigManager.getInstance().release();
        EventBus.getDefault().unregister(this);

        // 销毁各个管理器
        if (calendarPanelHelper != null) {
            calendarPanelHelper.unregisterBus();
        }
        if (calendarContentController != null) {
            calendarContentController.unregisterListener();
        }
        if (panelManager != null) {
            panelManager.onDestroy();
        }
        calendarSyncController.stopTimer();
        // canScroll goes back to its initial value of true. If the same CalendarState is handed to
        // a new controller, it starts from that default.
        calendarState.setCanScroll(true);
        if (panelManager != null) {
            panelManager.onDestroy();
        }
    }
}
