/*
 * Drives a two-sided (left/right) lactation timer screen. initViews finds the shared views,
 * creates one LactationTimerStateHelper per side and links each side to the other; bindListeners
 * then routes the sides' clicks, long clicks and max-time events back here. Clicks pass through an
 * AspectJ around advice whose ViewClickClosure calls handleClick to toggle a side, save, or offer
 * a clear. Saving builds a LactationModel from both sides' statuses, hands it to
 * LactationController, and on confirm posts an event and resets everything, while the stored total
 * time in CalendarSettings is kept in step with the sides. initViews must run before any method
 * that touches the timers or views, since those fields stay null until then.
 */
package com.quavolix.calendar.view.help;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.app.CalendarApp;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.Logger2;
import app.AppContextHolder;
import app.event2.LactationDataEvent;
import calendar.period.ConfirmCallback;
import calendar.period.DateCallback;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class LactationTimerViewHelper implements View.OnClickListener, DateCallback, View.OnLongClickListener, LactationTimerStateHelper.MaxTimeListener, LactationTimerStateHelper.StartListener {
    /**
     * Static description of onClick, built once in the static initializer; onClick combines it
     * with each call's target and view.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private Context context;
    private LactationTimerStateHelper leftTimer;
    private LactationTimerStateHelper rightTimer;
    /**
     * Side last tapped in handleClick; getRunningTimer returns it before checking statuses, and no
     * method here clears it.
     */
    private LactationTimerStateHelper activeTimer;
    private Button saveButton;
    private TextView clearView;
    /**
     * One handler shared by both side timers (passed to them in initViews); it holds this helper
     * only through a weak reference.
     */
    private TimerHandler timerHandler = new TimerHandler(this);
    /**
     * Storage keys written by saveBabyIds and read by the static getters.
     */
    private static String babyIdKey = "loctation_last_baby_id";
    private static String babyVirtualIdKey = "loctation_last_baby_virtual_id";
    private TextView leftLastUseView;
    private TextView rightLastUseView;
    LactationController lactationController;
    /**
     * Baby id from onDateChanged, passed to saveLactationRecord; 0 until that callback fires.
     */
    private long babyid;
    private Activity activity;
    private TextView beginTimeView;
    private TextView allTimeView;

    public LactationTimerViewHelper(Context context) {
        this.context = context;
        // The controller uses the application context from AppContextHolder, not the context
        // passed in.
        this.lactationController = new LactationController(AppContextHolder.getContext());
    }

    private void resetTimers() {
        leftTimer.resetInit();
        rightTimer.resetInit();
    }

    /**
     * Returns the shared display to idle: total "00:00", begin time hidden but still taking layout
     * space (INVISIBLE), save button hidden, clear link removed from layout (GONE), then the
     * last-use badges recomputed.
     */
    private void resetViews() {
        allTimeView.setText("00:00");
        beginTimeView.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);
        clearView.setVisibility(View.GONE);
        refreshLastUseViews();
    }

    /**
     * Runs from onStart, so the baby current when a side starts is remembered; with no current
     * baby both keys are removed and the getters fall back to 0.
     */
    private void saveBabyIds() {
        BabyModel model = this.lactationController.getCurrentBaby();
        if (model != null) {
            FileStorage.saveLong(babyIdKey, AppContextHolder.getContext(), model.getBabyId());
            FileStorage.saveLong(babyVirtualIdKey, AppContextHolder.getContext(), model.getBabyVirtualId());
        } else {
            FileStorage.remove(AppContextHolder.getContext(), babyIdKey);
            FileStorage.remove(AppContextHolder.getContext(), babyVirtualIdKey);
        }

    }

    // Keeps the stored total time from exceeding what both sides have recorded.
    private void syncAllTime() {
        if (leftTimer != null && rightTimer != null) {
            LactationTimerStateHelper.Status leftStatus = leftTimer.getStatus();
            LactationTimerStateHelper.Status rightStatus = rightTimer.getStatus();
            // A side without a status counts as 0 seconds.
            long leftTime = leftStatus != null ? leftStatus.realAlreadyTime : 0L;
            long rightTime = rightStatus != null ? rightStatus.realAlreadyTime : 0L;
            long savedAllTime = CalendarSettings.getSavedAllTime();
            long totalTime = leftTime + rightTime;
            // The stored total is only ever lowered here: saved 300 with left 120 + right 90 = 210
            // becomes 210, while saved 100 stays 100.
            if (savedAllTime > totalTime) {
                CalendarSettings.setSavedAllTime(totalTime);
            }

        }
    }

    /**
     * Reads both statuses directly with no null check, so both timers must already hold a status.
     */
    private LactationModel buildLactationModel() {
        LactationModel model = new LactationModel();
        model.setQinWei(true);
        LactationTimerStateHelper.Status leftStatus = this.leftTimer.status;
        LactationTimerStateHelper.Status rightStatus = this.rightTimer.status;
        model.setWeiyangType(1);
        // Uses the left side's allAllTime unless it is 0, then the right's: left 0, right 5000
        // gives 5000.
        model.setBeginTime(leftStatus.allAllTime == 0L ? rightStatus.allAllTime : leftStatus.allAllTime);
        model.setQinweiLeftSecond(leftStatus.realAlreadyTime);
        model.setQinweiRightSecond(rightStatus.realAlreadyTime);
        // Records the side that began later, with ties going to the right: left beginTime 100,
        // right 200 gives 2; equal times also give 2. refreshLastUseViews shows the left badge for
        // 1 and the right badge for 2.
        model.setQinweiLastBearing(leftStatus.beginTime <= rightStatus.beginTime ? 2 : 1);
        return model;
    }

    /**
     * Returns the last tapped side even if it is not running; otherwise the first running side,
     * left before right, or null when neither runs.
     */
    private LactationTimerStateHelper getRunningTimer() {
        if (this.activeTimer != null) {
            return this.activeTimer;
        } else if (this.leftTimer != null && this.leftTimer.status != null && this.leftTimer.status.isRunning()) {
            return this.leftTimer;
        } else {
            return this.rightTimer != null && this.rightTimer.status != null && this.rightTimer.status.isRunning() ? this.rightTimer : null;
        }
    }

    /**
     * Reads the id stored by saveBabyIds; 0 when nothing is stored.
     */
    public static long getLastBabyId() {
        return FileStorage.getLong(babyIdKey, AppContextHolder.getContext(), 0L);
    }

    public static long getLastBabyVirtualId() {
        return FileStorage.getLong(babyVirtualIdKey, AppContextHolder.getContext(), 0L);
    }

    // Body of onClick, invoked through the woven click closure.
    static final void handleClick(LactationTimerViewHelper self, View view, JoinPoint joinPoint) {
        // A view id matching none of the four branches is ignored.
        int id = view.getId();
        if (id == R.id.ib_fragmentqinweijishi_left) {
            // activeTimer is set before handle() so that a later getRunningTimer, e.g. in the save
            // confirmation, finds the tapped side.
            self.activeTimer = self.leftTimer;
            self.leftTimer.handle();
        } else if (id == R.id.ib_fragmentqinweijishi_right) {
            self.activeTimer = self.rightTimer;
            self.rightTimer.handle();
        } else if (id == R.id.btn_ll_ll_fragmentqinwei_jishiqi_save) {
            self.saveLactation();
        } else if (id == R.id.tv_clear) {
            self.showClearDialog(true, false);
        }
    }

    private void removeSaveStatuses() {
        this.leftTimer.removeSaveStatus();
        this.rightTimer.removeSaveStatus();
    }

    /**
     * The timers and their saved statuses are reset before the views, so refreshLastUseViews in
     * resetViews reads the reset statuses; the stored total then goes to 0.
     */
    public void resetAll() {
        this.resetTimers();
        this.removeSaveStatuses();
        this.resetViews();
        CalendarSettings.setSavedAllTime(0L);
    }

    public void saveStatuses() {
        this.leftTimer.saveStatus();
        this.rightTimer.saveStatus();
    }

    public void refreshLastUseViews() {
        if (LactationTimerStateHelper.isAllInit(leftTimer.status, rightTimer.status)) {
            // Only when both sides are in their initial state is the record looked up through
            // TaskGroupHelper: onExcute loads it, and onFinish sets the badges from the result.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return LactationTimerViewHelper.this.lactationController.getLactationById(1);
                }

                @Override
                public void onFinish(Object result) {
                    LactationModel model = null;
                    // Any result that is not a LactationModel, null included, counts as no record
                    // and hides both badges.
                    if (result != null && result instanceof LactationModel) {
                        model = (LactationModel) result;
                    }

                    // Age in whole hours by integer division: a record begun 23.9 h ago gives 23
                    // and is shown, while 24 h gives 24 and hides both badges (8 = GONE, 0 =
                    // VISIBLE).
                    if (model != null && (System.currentTimeMillis() - model.getBeginTime()) / 3600000L < 24L) {
                        int lastBearing = model.getQinweiLastBearing();
                        // 1 shows only the left badge and 2 only the right; any other value leaves
                        // both badges as they were.
                        switch (lastBearing) {
                            case 1:
                                LactationTimerViewHelper.this.rightLastUseView.setVisibility(8);
                                LactationTimerViewHelper.this.leftLastUseView.setVisibility(0);
                                break;
                            case 2:
                                LactationTimerViewHelper.this.leftLastUseView.setVisibility(8);
                                LactationTimerViewHelper.this.rightLastUseView.setVisibility(0);
                        }
                    } else {
                        LactationTimerViewHelper.this.leftLastUseView.setVisibility(8);
                        LactationTimerViewHelper.this.rightLastUseView.setVisibility(8);
                    }

                }
            });
        } else {
            // While either side is not in its initial state, neither badge is shown.
            this.leftLastUseView.setVisibility(8);
            this.rightLastUseView.setVisibility(8);
        }
    }

    /**
     * Must follow initViews, because the timers and buttons are created there; start listeners are
     * already set in initViews, so only click, long-click and max-time listeners are bound here.
     */
    public void bindListeners() {
        this.leftTimer.setOnClickListener(this);
        this.rightTimer.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.leftTimer.setOnLongClickListener(this);
        this.rightTimer.setOnLongClickListener(this);
        this.clearView.setOnClickListener(this);
        this.leftTimer.setOnMaxTimeListener(this);
        this.rightTimer.setOnMaxTimeListener(this);
    }

    public void showClearDialog(final boolean clearAll, final boolean clearLeft) {
        // clearAll picks the full-clear message; otherwise clearLeft picks the left-side or
        // right-side message.
        final ConfirmDialog dialog = new ConfirmDialog(this.activity, DynamicLangController.getPluginString(R.string.calendar_LactationTimerViewHelper_string_1), clearAll ? DynamicLangController.getPluginString(R.string.calendar_LactationTimerViewHelper_string_2) : (clearLeft ? DynamicLangController.getPluginString(R.string.calendar_LactationTimerViewHelper_string_3) : DynamicLangController.getPluginString(R.string.calendar_LactationTimerViewHelper_string_4)));
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_LactationTimerViewHelper_string_5)).
                setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_LactationTimerViewHelper_string_6)).
                setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                if (clearAll) {
                    LactationTimerViewHelper.this.resetAll();
                } else if (clearLeft) {
                    // If the kept (right) side has status 0, clearing the left amounts to a full
                    // reset.
                    if (LactationTimerViewHelper.this.rightTimer.status.jishiqiStatus == 0) {
                        LactationTimerViewHelper.this.resetAll();
                    } else {
                        // Otherwise the right side's allAllTime goes back to its own
                        // personalAllBeginTime, and left's allTime takes the right's
                        // realAlreadyTime before updateAllTime, so the total is rebuilt from the
                        // right side alone. The left is then reset with its saved status removed,
                        // the stored total becomes the right's alreadyTime, and the begin time
                        // view is redrawn from the right.
                        LactationTimerViewHelper.this.rightTimer.status.allAllTime = LactationTimerViewHelper.this.rightTimer.status.personalAllBeginTime;
                        LactationTimerViewHelper.this.leftTimer.allTime = LactationTimerViewHelper.this.rightTimer.status.realAlreadyTime;
                        LactationTimerViewHelper.this.leftTimer.updateAllTime();
                        LactationTimerViewHelper.this.leftTimer.resetInit();
                        LactationTimerViewHelper.this.leftTimer.removeSaveStatus();
                        CalendarSettings.setSavedAllTime(LactationTimerViewHelper.this.rightTimer.status.alreadyTime);
                        LactationTimerViewHelper.this.rightTimer.setBeginTimeView();
                    }
                } else if (LactationTimerViewHelper.this.leftTimer.status.jishiqiStatus == 0) {
                    LactationTimerViewHelper.this.resetAll();
                } else {
                    LactationTimerViewHelper.this.leftTimer.status.allAllTime = LactationTimerViewHelper.this.leftTimer.status.personalAllBeginTime;
                    LactationTimerViewHelper.this.rightTimer.allTime = LactationTimerViewHelper.this.leftTimer.status.realAlreadyTime;
                    LactationTimerViewHelper.this.rightTimer.updateAllTime();
                    LactationTimerViewHelper.this.rightTimer.resetInit();
                    LactationTimerViewHelper.this.rightTimer.removeSaveStatus();
                    CalendarSettings.setSavedAllTime(LactationTimerViewHelper.this.leftTimer.status.alreadyTime);
                    LactationTimerViewHelper.this.leftTimer.setBeginTimeView();
                }

                // Dismissed after whichever branch ran.
                dialog.dismissDialogEx();
            }

            @Override
            public void onCancle() {
                dialog.dismissDialogEx();
            }
        });
        dialog.show();
    }

    @Override
    public void onDateChanged(long value) {
        // Stored as the baby id for the next save.
        this.babyid = value;
    }

    @Override
    public void onSaveMaxTime() {
        // A side reaching its maximum time saves the same way as the save button.
        this.saveLactation();
    }

    public void saveLactation() {
        // The model is built before both sides pause. Pausing and stopping the floating service
        // happen right after the save request, whether the user later confirms or cancels; cancel
        // leaves both sides paused and not reset.
        final LactationModel model = this.buildLactationModel();
        this.lactationController.saveLactationRecord(this.activity, model, this.babyid, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Null-guarded because no side may have been tapped or be running; the model
                // captured above is the one posted with event code 4.
                LactationTimerStateHelper runningTimer = LactationTimerViewHelper.this.getRunningTimer();
                if (runningTimer != null) {
                    runningTimer.postBi("1", "1");
                }

                EventBus.getDefault().post(new LactationDataEvent(4, model));
                LactationTimerViewHelper.this.resetAll();
            }

            @Override
            public void onCancel() {
            }
        });
        this.leftTimer.exePause();
        this.rightTimer.exePause();
        CalendarSettings.stopFloatingService(CalendarApp.getContext());
    }

    void adjustMargins(View contentView) {
        // Skipped when the activity is no longer valid. Each view's layout params are cast to
        // LinearLayout.LayoutParams, so these three views must sit inside LinearLayouts.
        if (LocationUtil.isActivityValid(this.activity)) {
            RelativeLayout countContainer = (RelativeLayout) contentView.findViewById(R.id.rl_count_container);
            LinearLayout.LayoutParams countParams = (LinearLayout.LayoutParams) countContainer.getLayoutParams();
            // Top margins of 40 dp for the count container and 16 dp for the timer row; the clear
            // link gets 12 dp left and 20 dp top.
            countParams.setMargins(0, DisplayUtils.dpToPx(this.activity, 40.0F), 0, 0);
            countContainer.setLayoutParams(countParams);
            LinearLayout timerLayout = (LinearLayout) contentView.findViewById(R.id.ll_fragmentqinwei_jishiqi);
            LinearLayout.LayoutParams timerParams = (LinearLayout.LayoutParams) timerLayout.getLayoutParams();
            timerParams.setMargins(0, DisplayUtils.dpToPx(this.activity, 16.0F), 0, 0);
            timerLayout.setLayoutParams(timerParams);
            LinearLayout.LayoutParams clearParams = (LinearLayout.LayoutParams) this.clearView.getLayoutParams();
            clearParams.setMargins(DisplayUtils.dpToPx(this.activity, 12.0F), DisplayUtils.dpToPx(this.activity, 20.0F), 0, 0);
            this.clearView.setLayoutParams(clearParams);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point uses this as both this and target, with the view as the argument; the
            // advice gets a ViewClickClosure holding [this, view, joinPoint], which calls
            // handleClick when run.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix.aspectOf().aroundOnClick(new ViewClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A clear is offered only for a side with status 2 and a recorded alreadyTime above 0; a
        // left long press clears the left (clearLeft true), a right one clears the right.
        int id = view.getId();
        if (id == R.id.ib_fragmentqinweijishi_left) {
            if (this.leftTimer.status.jishiqiStatus == 2 && this.leftTimer.status.alreadyTime > 0L) {
                this.showClearDialog(false, true);
            }
        } else if (id == R.id.ib_fragmentqinweijishi_right && this.rightTimer.status.jishiqiStatus == 2 && this.rightTimer.status.alreadyTime > 0L) {
            this.showClearDialog(false, false);
        }

        // Always false, so the long press is reported as not consumed.
        return false;
    }

    @Override
    public void onStart() {
        // Called by either side's start listener to remember the current baby.
        this.saveBabyIds();
    }

    public LactationTimerStateHelper getActiveTimer() {
        return this.activeTimer;
    }

    public void initViews(View contentView, Activity activity) {
        // The activity and shared views are stored first because both side timers receive the same
        // total, begin time, save, clear and badge views, plus the shared handler.
        this.activity = activity;
        this.beginTimeView = (TextView) contentView.findViewById(R.id.tv_fragmentqinwei_jishi_begintime);
        this.allTimeView = (TextView) contentView.findViewById(R.id.tv_fragmentqinwei_alltime);

        this.saveButton = (Button) contentView.findViewById(R.id.btn_ll_ll_fragmentqinwei_jishiqi_save);
        this.clearView = (TextView) contentView.findViewById(R.id.tv_clear);
        this.leftLastUseView = (TextView) contentView.findViewById(R.id.tv_left_last_use);
        this.rightLastUseView = (TextView) contentView.findViewById(R.id.tv_right_last_use);
        this.leftTimer = new LactationTimerStateHelper(DynamicLangController.getPluginString(R.string.left), activity, contentView, this.timerHandler, R.id.ib_fragmentqinweijishi_left, R.id.tv_fragmentqinweijishi_left, R.id.tv_fragmentqinwei_jishi_left_last_use, this.allTimeView, this.beginTimeView, this.saveButton, this.clearView, this.leftLastUseView, this.rightLastUseView);
        this.rightTimer = new LactationTimerStateHelper(DynamicLangController.getPluginString(R.string.right), activity, contentView, this.timerHandler, R.id.ib_fragmentqinweijishi_right, R.id.tv_fragmentqinweijishi_right, R.id.tv_fragmentqinwei_jishi_right_last_use, this.allTimeView, this.beginTimeView, this.saveButton, this.clearView, this.leftLastUseView, this.rightLastUseView);
        // Each side is attached to the other so that each has a reference to its counterpart.
        this.leftTimer.attach(this.rightTimer);
        this.rightTimer.attach(this.leftTimer);
        this.leftTimer.setOnStartListener(this);
        this.rightTimer.setOnStartListener(this);
        this.adjustMargins(contentView);
        ImageView bannerImage = (ImageView) contentView.findViewById(R.id.jishi_banner_knowledge);
        bannerImage.setOnClickListener(new KnowledgeClickListener(this));
    }

    public boolean isPaused() {
        return LactationTimerStateHelper.isPause(this.leftTimer.status, this.rightTimer.status);
    }

    public boolean isAnyRunning() {
        // Status 1 on either side counts as running.
        return this.leftTimer.status.jishiqiStatus == 1 || this.rightTimer.status.jishiqiStatus == 1;
    }

    public void restoreState() {
        // The stored total is clamped against the current statuses before each side recovers its
        // saved status.
        this.syncAllTime();
        this.leftTimer.recoverStatus();
        this.rightTimer.recoverStatus();
        if (LactationTimerStateHelper.isPause(this.leftTimer.status, this.rightTimer.status)) {
            Calendar calendar = Calendar.getInstance();
            // When paused, the total shown is the sum of both sides' alreadyTime seconds read back
            // as minutes and seconds: 125 s shows 02:05. Only those two fields are shown, so 3725
            // s also reads 02:05.
            calendar.setTimeInMillis((leftTimer.status.alreadyTime + rightTimer.status.alreadyTime) * 1000L);
            allTimeView.setText((new StringBuffer()).append(LactationController.formatTwoDigits(calendar.get(Calendar.MINUTE))).append(":").append(LactationController.formatTwoDigits(calendar.get(Calendar.SECOND))));
        }

        // Badges are refreshed only when both sides are initial; refreshLastUseViews repeats that
        // check itself.
        if (LactationTimerStateHelper.isAllInit(leftTimer.status, rightTimer.status)) {
            this.refreshLastUseViews();
        }

    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Built once at class load; the signature describes this class's public onClick(View v)
        // returning void.
        Factory factory = new Factory("LactationTimerViewHelper.java", LactationTimerViewHelper.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.help.LactationTimerViewHelper", "android.view.View", "v", "", "void"), 198);
    }

    /**
     * Same unchecked rethrow as in KnowledgeClickListener: checked throwables leave onClick
     * unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the helper weakly, so a queued message does not keep it from being collected; once it
     * is gone, messages are only logged.
     */
    private static class TimerHandler extends Handler {
        private WeakReference<LactationTimerViewHelper> timerRef;

        public TimerHandler(LactationTimerViewHelper helper) {
            this.timerRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger2.debug("LactationActivity", "lactation-handler-running...");
            LactationTimerViewHelper helper = (LactationTimerViewHelper) this.timerRef.get();
            if (helper != null) {
                // message.obj must be a LactationTimerStateHelper; any other type fails the cast.
                // Only that side's updateTime runs.
                LactationTimerStateHelper timer = (LactationTimerStateHelper) message.obj;
                timer.updateTime();
            }

        }
    }
}
