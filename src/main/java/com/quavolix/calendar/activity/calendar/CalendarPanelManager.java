/*
 * Manages the lower panel of the calendar page. It finds the panel scroller, the inner scroll
 * view, the content scroller and the gradient view. It reports their scroll and fold changes to a
 * single PanelScrollListener and forwards panel actions to a lazily created PanelHelper.
 * panelScroller and panelController stay null until setup (through initViews) runs, and the
 * methods that use them check for null first. Fold state is written into the shared CalendarState,
 * where back handling and the delayed scroll task read it. Delayed work goes through the
 * fragment's UI handler, which onDestroy empties.
 */
package com.quavolix.calendar.activity.calendar;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.util.panel.PanelActionListener;
import com.quavolix.calendar.util.panel.PanelHelper;
import com.quavolix.calendar.util.panel.util.RecordTabCardLikeSwitch;
import com.quavolix.calendar.view.calendar.CalendarContentScrollerView;
import com.quavolix.calendar.view.calendar.CalendarPanelScrollerView;
import com.quavolix.calendar.view.calendar.CalendarScrollView;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;
import app.event2.ExplainEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * CalendarPanelManager - 日历面板滚动管理器
 */
public class CalendarPanelManager
{
    private static final String TAG = "CalendarPanelManager";

    /** Fragment引用 */
    private final CalendarFragment fragment;
    /** Activity引用 */
    private final FragmentActivity activity;
    /** 根视图 */
    private final View rootView;

    /** 面板滚动监听器 */
    private PanelScrollListener listener;
    /** 日历状态对象 */
    private CalendarState calendarState;
    /** 面板滚动视图 */
    private CalendarPanelScrollerView panelScroller;
    /** 滚动视图 */
    private CalendarScrollView scrollView;
    /** 日历内容滚动视图 */
    private CalendarContentScrollerView contentScroller;
    /** 渐变视图 */
    private View gradientView;
    /** 面板辅助控制器 */
    private PanelHelper panelController;
    /** 滚动阈值 - 用于判断是否显示渐变 */
    private float scrollThreshold;
    /** 延迟执行的滚动任务 */
    private Runnable scrollRunnable;

    /**
     * 面板滚动监听器接口
     */
    public interface PanelScrollListener
    {
        /**
         * 面板滚动回调
         *
         * @param scrollY 滚动偏移量
         */
        void onPanelScrolled(int scrollY);

        /**
         * 面板控制器的隐藏回调被触发时调用
         */
        void onPanelTop();

        /**
         * 折叠状态改变 250ms 后调用
         */
        void onPanelCollapsed();

        /**
         * 折叠状态改变时调用
         *
         * @param isScrolling 新的折叠状态
         */
        void onScrollStateChanged(boolean isScrolling);

        /**
         * 折叠状态改变 250ms 后调用
         */
        void onScrollFinished(boolean isTop, boolean isTouched, boolean isCollapsing);
    }

    /**
     * CalendarPanelManager 构造函数
     *
     * @param fragment CalendarFragment 实例
     * @param rootView 根视图
     * @param calendarState 日历状态对象
     */
    public CalendarPanelManager(CalendarFragment fragment, View rootView, CalendarState calendarState)
    {
        this.calendarState = calendarState;
        this.fragment = fragment;
        this.rootView = rootView;
        this.activity = fragment.getActivity();
    }

    /**
     * 初始化面板控制器 - 仅在尚未创建时创建并设置回调
     *
     * @param rootView 根视图
     */
    private void initPanelController(View rootView)
    {
        // Created at most once per manager. A second initViews call, as the main controller makes
        // on a missing page cache, keeps the existing PanelHelper and its callback.
        if (panelController == null)
        {
            panelController = new PanelHelper(activity, fragment, rootView);
            panelController.setCallback(new PanelActionListener()
            {
                /**
                 * 记录统计事件，并在展开/折叠间切换面板
                 */
                @Override
                public void onPanelShown()
                {
                    if (panelScroller != null)
                    {
                        StatisticsManager.onEvent(activity.getApplicationContext(), "jl-rqsq");
                        // A panel at the top is scrolled with false and one elsewhere with true.
                        // toggleScroll applies the same rule.
                        if (panelScroller.isInTop())
                        {
                            panelScroller.scrollToDesnaption(false);
                        }
                        else
                        {
                            panelScroller.scrollToDesnaption(true);
                        }
                    }
                }

                @Override
                public void onPanelHidden()
                {
                    // Hiding is reported as onPanelTop, which the main controller turns into a
                    // jump to today.
                    if (listener != null)
                    {
                        listener.onPanelTop();
                    }
                }
            });
        }
    }

    /**
     * 应用皮肤
     */
    public void onPanelRelease()
    {
        if (panelController != null)
        {
            panelController.applySkin();
        }
    }

    /**
     * 请求刷新 - 面板控制器存在时通过 EventBus 发送刷新事件
     */
    public void requestRefresh()
    {
        // The event is posted only once the PanelHelper exists. Before setup, the request is
        // dropped.
        if (panelController != null)
        {
            EventBus.getDefault().post(new ExplainEvent(100));
        }
    }

    /**
     * 刷新临时视图
     */
    public void pausePanel()
    {
        if (panelController != null)
        {
            panelController.refreshTempView();
        }
    }

    /**
     * 切换滚动 - 在展开/折叠间切换
     */
    public void toggleScroll()
    {
        CalendarPanelScrollerView scroller = panelScroller;
        if (scroller != null)
        {
            if (scroller.isInTop())
            {
                panelScroller.scrollToDesnaption(false);
            }
            else
            {
                panelScroller.scrollToDesnaption(true);
            }
        }
    }

    /**
     * 销毁面板 - 移除待执行任务和消息，并释放面板控制器
     */
    public void onDestroy()
    {
        // Removes the scroll task and then every pending callback and message on the fragment's
        // uiHandler, not just those posted by this class.
        Handler handler = fragment.uiHandler;
        if (handler != null)
        {
            if (scrollRunnable != null)
            {
                handler.removeCallbacks(scrollRunnable);
            }
            fragment.uiHandler.removeCallbacksAndMessages(null);
        }
        if (panelController != null)
        {
            panelController.destroy();
        }
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom()
    {
        CalendarPanelScrollerView scroller = panelScroller;
        if (scroller != null)
        {
            scroller.scrollToDesnaption(true);
        }
    }

    /**
     * 刷新标签标题
     */
    public void onShow()
    {
        if (panelController != null)
        {
            panelController.refreshTabTitle();
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop()
    {
        CalendarPanelScrollerView scroller = panelScroller;
        if (scroller != null)
        {
            scroller.scrollToDesnaption(false);
        }
    }

    /**
     * 记录工具可用、处于滚动状态且周期管理器满足条件时，滚动到顶部
     */
    public void restoreScrollPosition()
    {
        if (panelController != null && panelController.isRecordToolsEnabled())
        {
            // isScrolling is the fold flag written by onFoldChanged. So this moves the panel only
            // after a fold with isCollapsing true, and only while isModeZero holds.
            if (calendarState.isScrolling())
            {
                if (CalendarController2.getInstance().getCycleManager().isModeZero())
                {
                    scrollToTop();
                }
            }
        }
    }

    public void onHide()
    {
        if (panelController != null)
        {
            panelController.requestRecordAd();
        }
    }

    /**
     * 获取面板滚动视图引用
     *
     * @return CalendarPanelScrollerView 面板滚动视图
     */
    public CalendarPanelScrollerView getPanelScroller()
    {
        return panelScroller;
    }

    /**
     * 获取面板控制器引用
     *
     * @return PanelHelper 面板辅助控制器
     */
    public PanelHelper getPanelController()
    {
        return panelController;
    }

    /**
     * 获取滚动任务 - 未处于滚动状态时滚动到底部
     *
     * @return Runnable 滚动任务
     */
    public Runnable getScrollRunnable()
    {
        // Created once and reused, so removeCallbacks in onDestroy matches the same instance that
        // onRefresh posted.
        if (scrollRunnable == null)
        {
            scrollRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // The fold flag is read when the task runs, not when it is posted. If the
                    // panel folded during the 2 s delay, no scroll happens.
                    if (!calendarState.isScrolling())
                    {
                        scrollToBottom();
                    }
                }
            };
        }
        return scrollRunnable;
    }

    /**
     * 更新面板模型
     *
     * @param model 新的日历数据模型
     * @param isOvulation 传给面板控制器的标志
     */
    public void updateModel(CalendarModel model, boolean isOvulation)
    {
        if (panelController != null)
        {
            // 更新面板控制器的模型数据
            panelController.bindModel(model);

            // For a date the PanelHelper reports as future, a panel at the top is scrolled with
            // false. Otherwise its position is kept.
            if (panelController.isFutureDate())
            {
                CalendarPanelScrollerView scroller = panelScroller;
                if (scroller != null)
                {
                    if (scroller.isInTop())
                    {
                        panelScroller.scrollToDesnaption(false);
                    }
                }
            }

            // The callback value is cast and unboxed, so it must be a non-null Boolean. A false
            // result posts ExplainEvent 12. Either way dateChanged is cleared, so the next click
            // starts with false.
            panelController.checkPeriodBegin(model, isOvulation, calendarState.isDateChanged(), new CallBackListener()
            {
                @Override
                public void OnCallBack(Object value)
                {
                    if (!(boolean) value)
                    {
                        EventBus.getDefault().post(new ExplainEvent(12));
                    }
                    calendarState.setDateChanged(false);
                }
            });
        }
    }

    /**
     * 处理返回键事件
     *
     * 面板展开时：滚动中则滚动面板，否则关闭 Activity；
     * 面板未展开时：滚动面板。
     */
    public void onBackPressed()
    {
        if (calendarState.isPanelExpanded())
        {
            if (calendarState.isScrolling())
            {
                CalendarPanelScrollerView scroller = panelScroller;
                if (scroller != null)
                {
                    panelScroller.scrollToDesnaption(false);
                }
            }
            else
            {
                activity.finish();
            }
        }
        else
        {
            CalendarPanelScrollerView scroller = panelScroller;
            if (scroller != null)
            {
                panelScroller.scrollToDesnaption(false);
            }
        }
    }

    /**
     * 设置面板 - 初始化视图
     */
    public void setup()
    {
        initViews();
    }

    /**
     * 初始化视图 - 查找面板相关视图，设置滚动监听器、渐变阈值和面板控制器
     */
    public void initViews()
    {
        // 查找面板滚动视图
        panelScroller = (CalendarPanelScrollerView) rootView.findViewById(R.id.calendarPanelView);
        // 查找渐变视图
        gradientView = rootView.findViewById(R.id.gradient_v);
        // 查找滚动视图
        scrollView = (CalendarScrollView) rootView.findViewById(R.id.scrollView);
        // 设置子滚动视图
        panelScroller.setSubScrollView(scrollView);
        // 查找日历内容滚动视图
        contentScroller = (CalendarContentScrollerView) rootView.findViewById(R.id.calendarView);
        // 设置日历内容滚动视图
        panelScroller.setCalendarContentScrollerView(contentScroller);
        // 配置面板滚动视图的监听器
        panelScroller.setOnScrollByListener(new CalendarPanelScrollerView.OnScrollByListener()
        {
            // dy is passed through unchanged; the main controller scrolls the content by it.
            @Override
            public void onScrollBy(int dy)
            {
                if (listener != null)
                {
                    listener.onPanelScrolled(dy);
                }
            }

            /**
             * 更新滚动状态并通知监听器，250ms 后发送滚动完成回调
             */
            @Override
            public void onFoldChanged(boolean isCollapsing)
            {
                // The fold flag is stored before any listener call, so listeners, the delayed
                // runnable and back handling all see the new value.
                calendarState.setScrolling(isCollapsing);
                if (listener != null)
                {
                    listener.onScrollStateChanged(isCollapsing);
                }
                // Each fold change posts its own 250 ms runnable, so quick repeated changes
                // produce one onPanelCollapsed and onScrollFinished pair per change.
                // onScrollFinished always receives true, false, false.
                fragment.getUiHandler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            listener.onPanelCollapsed();
                        }
                        // 发送滚动完成事件
                        Logger2.warn(TAG, "=== onScrollFinish ===");
                        if (listener != null)
                        {
                            listener.onScrollFinished(true, false, false);
                        }
                    }
                }, 250L);
                if (isCollapsing)
                {
                    // Only a change with isCollapsing true sends this event.
                    CalendarController2.sendEvent("shzdrl", 2);
                }
            }
        });
        // The gradient threshold is 7 dp with the card-like record tab and 4 dp otherwise. It is
        // converted to pixels once here and then reused by onTouchMove and onRefresh.
        if (RecordTabCardLikeSwitch.isCardLikeEnabled())
        {
            scrollThreshold = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 7.0F);
        }
        else
        {
            scrollThreshold = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 4.0F);
        }
        scrollView.setScrollStateListener(new CalendarScrollView.ScrollStateListener()
        {
            @Override
            public void onTouchUp(float y)
            {

            }

            /**
             * 根据滚动值控制渐变的显示/隐藏：
             * - 滚动值小于等于阈值且渐变正在显示，则隐藏
             * - 滚动值大于阈值且渐变已隐藏，则显示
             */
            @Override
            public void onTouchMove(float scrollY, boolean isUp)
            {
                // Uses the view's current scrollY rather than the event argument. With a threshold
                // of 12 px, a scrollY of 12 hides the gradient and 13 shows it. Each branch is
                // skipped when the gradient is already in the target state.
                float i = scrollView.getScrollY();
                if (i <= scrollThreshold && gradientView.getVisibility() == View.VISIBLE)
                {
                    gradientView.setVisibility(View.GONE);
                }
                else if (i > scrollThreshold && gradientView.getVisibility() == View.GONE)
                {
                    gradientView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The PanelHelper is created last, so its callback can use the panelScroller found above.
        initPanelController(rootView);
    }

    /**
     * 调整底部空间
     */
    public void onResumeScroll()
    {
        if (panelController != null)
        {
            panelController.adjustBottomSpace();
        }
    }

    /**
     * 语言改变回调 - 清理面板视图
     */
    public void onLanguageChange()
    {
        try
        {
            if (panelController != null)
            {
                panelController.clearPanelViews();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 刷新面板
     *
     * 记录工具可用时：若状态可见且周期管理器满足条件，2 秒后执行滚动任务，然后清除可见标志；
     * 内容滚动值不超过阈值时隐藏渐变。
     */
    public void onRefresh()
    {
        if (panelController != null && panelController.isRecordToolsEnabled())
        {
            // The 2 s scroll task is queued only while visible is true and isModeZero holds.
            // visible is then cleared whenever record tools are enabled, so a further refresh
            // queues nothing until something sets visible again, as the main controller does for
            // -1239.
            if (calendarState.isVisible() && CalendarController2.getInstance().getCycleManager().isModeZero())
            {
                fragment.getUiHandler().postDelayed(getScrollRunnable(), 2000L);
            }
            calendarState.setVisible(false);
        }
        if (gradientView != null)
        {
            View scrollView = this.scrollView;
            // This only hides the gradient; showing it again is left to scroll movement in
            // onTouchMove.
            if (scrollView != null && scrollView.getScrollY() <= scrollThreshold)
            {
                gradientView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置面板模式
     *
     * @param isExplainBlocked 传给面板控制器的标志
     */
    public void setPanelMode(boolean isExplainBlocked)
    {
        if (panelController != null)
        {
            panelController.setExplainBlocked(isExplainBlocked);
        }
    }

    /**
     * 设置滚动监听器
     *
     * @param listener PanelScrollListener 滚动监听器
     */
    public void setListener(PanelScrollListener listener)
    {
        // Only one listener is kept, and a new one replaces it. Passing null silences every
        // callback, since each call site checks it.
        this.listener = listener;
    }
}
