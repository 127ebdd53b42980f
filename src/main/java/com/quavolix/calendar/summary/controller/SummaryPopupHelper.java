/*
 * Shows a bubble below an anchor view while a manually started summary is created or updated. It
 * also keeps a red dot in step with unread summaries. The constructor registers it on EventBus,
 * and events are handled on the main thread. Insert and update events record the summary type and
 * open the bubble with an in-progress title. A completion event stores a message for the timer,
 * and automatic summaries only refresh the dot. A 100 ms Timer drives the bubble's life: after a
 * stored message has been handled, it dismisses the bubble twelve ticks later. unregister stops
 * the event delivery.
 */
package com.quavolix.calendar.summary.controller;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.summary.db.SummaryRepository;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.quavolix.calendar.util.PopupWindowUtil;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.FloatViewManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.AppContextHolder;
import app.event2.BooleanHolder;
import summary.IndexFlag;
import summary.SummaryItem;
import summary.SummaryReadEvent;
import summary.SummarySelection;
import summary.SummaryState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数据分析弹泡帮助类，显示数据分析进度通知气泡
 */
public class SummaryPopupHelper {

    private static final String TAG = "SummaryPopupHelper";

    // 气泡内容控件相关
    private PopupWindow popupWindow;
    private View popupView;
    private TextView popupTitleView;
    private LottieAnimationView lottieView;

    // 显示相关
    private Activity activity;
    private View anchorView;
    /**
     * Holds the types shown since the bubble opened. A delete for any of them closes the bubble,
     * and dismissPopup clears the list.
     */
    private ArrayList<Integer> pendingTypes;
    private ImageView redDotView;
    /**
     * Created lazily by startTimer, then cancelled and nulled by dismissPopup, so each bubble
     * session gets a fresh timer.
     */
    private Timer timer;

    // 计时器
    private int timerTicks;// 已经过去的定时器心跳次数，一次心跳100ms
    private int showAfterTicks = 0;// 设定关闭气泡的心跳次数目标，若大于0，已经过去的定时器心跳次数超过目标则关闭气泡
    private String pendingText;// 等待显示的气泡文字

    // 日历页隐藏时为true，此时不显示气泡
    private boolean calendarHidden;

    /**
     * @param activity 所在的activity
     * @param anchorView 气泡相对的View
     */
    public SummaryPopupHelper(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        // The red dot is looked up in the activity's own layout, not under anchorView.
        this.redDotView = (ImageView) activity.findViewById(R.id.calendar_table_iv_red_hot_summary);
        this.pendingTypes = new ArrayList<>();
        // The dot state is set before event registration, so it is correct even if no event ever
        // arrives.
        refreshRedDot();
        calendarHidden = false;
        EventBus.getDefault().register(this);
    }

    /**
     * 上报气泡出现事件
     */
    private void reportPopupEvent(
            String publicType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("event", "fx_jlsy_tysc");
        map.put("action", "1");
        map.put("public_type", publicType);

        Logger2.debug(TAG, map.toString());
        //上报ga
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
    }

    /**
     * 初始化气泡View
     */
    private void createPopup(String str) {
        // Inflated without a parent; the PopupWindow below supplies full width and wrap-content
        // height.
        popupView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_summary_pop, null);
        lottieView = (LottieAnimationView) popupView.findViewById(R.id.summary_lottie_iv);
        popupTitleView = (TextView) popupView.findViewById(R.id.summary_popTitleTv);
        popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A window that is not touchable and not focusable lets touches reach the views beneath
        // the bubble.
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.summaryPopupAnimation);

        popupTitleView.setText(DynamicLangController.getPluginString(R.string.analysis_is_update));//所有事件都是更新中
        lottieView.setAnimation(R.raw.summary_halo);
    }

    private boolean isManualSummary(SummaryModel summary) {
        // From value 2 marks the manual case, and a null summary counts as neither manual nor
        // automatic.
        return summary != null && summary.getFrom() == 2;
    }

    private boolean isAutoSummary(SummaryModel summary) {
        return summary != null && summary.getFrom() == 3;
    }

    /**
     * 显示数据分析气泡
     */
    private void showPopup() {
        PopupWindowUtil.showPopupAsDropDown(popupWindow, anchorView, 0, 0);
    }

    /**
     * 刷新红点状态
     */
    private void refreshRedDot() {
        try {
            // When isLoggedIn returns true, the dot is hidden at once and no query runs.
            if (CalendarController2.getInstance().getCycleManager().isLoggedIn()) {
                redDotView.setVisibility(View.GONE);
                return;
            }
            if (SummaryFeatureSwitch.Companion.getInstance().isOpen()) {
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                    //查询是否有未读分析
                    @Override
                    public Object onExcute() {
                        boolean hasUnread = false;
                        try {
                            // Each result from getUnread is still checked with isRead, and the
                            // first unread one ends the loop. A query failure counts as nothing
                            // unread.
                            for (SummaryModel summary : SummaryRepository.getInstance().getUnread()) {
                                if (!summary.isRead()) {
                                    hasUnread = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return hasUnread;
                    }

                    @Override
                    public void onFinish(Object obj) {
                        try {
                            // onFinish gets the Boolean returned by onExcute. A cast failure is
                            // caught and leaves the dot unchanged.
                            boolean hasUnread = (boolean) obj;
                            if (hasUnread) {
                                redDotView.setVisibility(View.VISIBLE);
                            } else {
                                redDotView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                redDotView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 启动定时器，若已启动则忽略
     */
    private synchronized void startTimer() {
        // Only one timer exists at a time, and calls while it runs leave its tick count alone.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 文字暂存时，显示文字
                    if (timerTicks >= 10 && StringUtils.isNotEmpty(pendingText)) {
                        // This branch runs once at least ten ticks (about one second) have passed
                        // and a message is stored. The runnable clears the message on the UI
                        // thread, stops the halo and refreshes the dot.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    animateText(popupTitleView,
                                            pendingText);
                                    pendingText = "";
                                    if (lottieView.isAnimating()) {
                                        lottieView.cancelAnimation();
                                    }
                                    refreshRedDot();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Dismissal is set twelve ticks (about 1.2 s) ahead, so handling at tick
                        // 10 closes the bubble at tick 22.
                        showAfterTicks = timerTicks + 12;
                    }

                    // 定时关闭气泡
                    if (showAfterTicks != 0 && timerTicks >= showAfterTicks) {
                        // A showAfterTicks of 0 means no dismissal is pending. Once the target is
                        // reached, dismissPopup posts to the UI thread and resets the counters.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissPopup();
                            }
                        });
                    }
                    // The counter advances on the timer thread, after both checks of the current
                    // tick.
                    timerTicks++;
                }
            }, 0, 100);
        }
    }

    private void animateText(final TextView textView, final String str) {
        if (textView != null && StringUtils.isNotEmpty(str)) {
            // A 300 ms animator runs through 1, 0.5 and back to 1, and only starts when both the
            // view and the text are present.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.5f, 1.0f);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                }
            });
            animator.start();
        }
    }

    /**
     * 若气泡已显示，关闭气泡和定时器、重置参数
     */
    public synchronized void dismissPopup() {
        // Returns early unless the bubble is showing, so the counters, timer and pending types are
        // only reset for a visible bubble.
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        timerTicks = 0;
        showAfterTicks = 0;
        pendingText = "";
        popupWindow.dismiss();
        try {
            // Nulling the field lets the next startTimer create a new timer, since a cancelled
            // Timer cannot be reused.
            if (timer != null) timer.cancel();
            timer = null;
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            pendingTypes.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不可见，则关闭气泡
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarFragmentHiddenEvent(BooleanHolder holder) {
        // enabled true means the calendar page became hidden, so the bubble closes and new
        // messages are ignored until a false event arrives.
        if (holder.enabled) {
            dismissPopup();
        } else {
            refreshRedDot();
        }
        calendarHidden = holder.enabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChangeEvent(ModeChangeEvent event) {
        refreshRedDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryCompleteEvent(SummaryItem event) {
        // A manual completion stores the completion text for the timer (needPendingMs true) and
        // reports the summary title to analytics.
        if (isManualSummary(event.model)) {
            showPopupMessage(activity.getString(R.string.summary_complete), true);
            reportPopupEvent(SummaryPeriodDaysManager3.Companion.getInstance().getSummaryTitle(event.type));
        } else if (isAutoSummary(event.model)) {
            refreshRedDot();
        }
    }

    /**
     * 收到分析删除结果，若该分析在序列中则关闭气泡
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryDeleteEvent(IndexFlag event) {
        // The event's position is matched against the stored summary types.
        if (pendingTypes.contains(event.position)) {
            dismissPopup();
        }
        refreshRedDot();
    }

    /**
     * 收到分析插入结果，序列中新增分析
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryInsertEvent(SummarySelection event) {
        if (isManualSummary(event.summary)) {
            // The type is recorded first, so a later delete for it can close this bubble.
            pendingTypes.add(event.summary.getType());
            showPopupMessage(activity.getString(R.string.summary_create), false);
        } else if (isAutoSummary(event.summary)) {
            refreshRedDot();
        }

    }

    /**
     * 收到分析已读结果，更新红点状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryReadEvent(SummaryReadEvent read) {
        refreshRedDot();
    }

    /**
     * 收到分析更新结果，序列中新增分析
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryUpdateEvent(SummaryState event) {
        if (isManualSummary(event.summary)) {
            pendingTypes.add(event.summary.getType());
            showPopupMessage(activity.getString(R.string.summary_update), false);
        } else if (isAutoSummary(event.summary)) {
            refreshRedDot();
        }
    }

    /*
     * 判断气泡是否显示
     *
     * @return true-气泡显示, false-气泡未显示
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 显示气泡消息
     *
     * @param msg           消息
     * @param needPendingMs 是否暂存文字，false-直接显示，true-暂存后由定时器显示
     */
    public synchronized void showPopupMessage(final String msg, boolean needPendingMs) {
        // Returns when the feature switch is off or the calendar is hidden, before any popup is
        // built or timer is started.
        try {
            //判断开关
            if (!SummaryFeatureSwitch.Companion.getInstance().isOpen()) {
                return;
            }
            //判断是否处于隐藏状态
            if (calendarHidden) {
                return;
            }
            // The popup is built once and reused in later sessions.
            if (popupWindow == null) {
                this.createPopup(msg);
            }

            // A pending message only waits for the timer. An immediate one resets the title to the
            // in-progress string, restarts tick counting from 0, cancels any pending dismissal and
            // plays the halo.
            if (needPendingMs) {
                pendingText = msg;
            } else {
                popupTitleView.setText(DynamicLangController.getPluginString(R.string.analysis_is_update));
                timerTicks = 0;
                showAfterTicks = 0;
                if (!lottieView.isAnimating()) {
                    lottieView.playAnimation();
                }
            }
            // A pending message never opens the bubble on its own. An immediate one first hides
            // the FloatViewManager view, then shows the bubble if it is closed.
            if (!popupWindow.isShowing() && !needPendingMs) {
                FloatViewManager.getInstance().hide();
                showPopup();
            }
            // start timer
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        // The check makes repeated unregister calls do nothing after the first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
