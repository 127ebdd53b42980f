/*
 * Lets the user pick a pregnancy due date, shows how far along that puts the pregnancy, and then
 * switches the account into pregnancy mode. onCreate sets up the views, then initLogic reads the
 * cycle length and optional due date from the intent. The date dialog and the bottom button work
 * on the shared fields ycqDate and hasYcq. Submitting checks the network and runs ModeSwitchTask,
 * which calls openPregnancy. On a true result, SwitchResultCallback records the period and the
 * pregnancy dates and then, on the UI thread, runs completeSetup to launch the next screen or
 * close sibling instances.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.age.IdentifyAgeController;
import com.velmefen.seeyou.ui.activity.main.identify.IdentityViewController;
import com.velmefen.seeyou.ui.activity.main.identifynew.AndroidVersionUtil;
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyEventTracker;
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.DratevioCalendarUtil;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.MineClickUtil;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.dratevio.base.utils.DratevioLog;

import event.AccountEvent;
import app.AppContextHolder;
import callback.ResultCallback;
import events.RefreshEvent;
import language.LanguageHelper;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 孕期设置：选择预产期
 */
public  abstract class BaseIdentifyDratevioSettingActivity extends TorneViaActivity {
    /**
     * getClass() is resolved at runtime, so each concrete subclass logs under its own simple name.
     */
    protected final String logTag = getClass().getSimpleName();
    /**
     * Static, so the value is shared by every instance; completeSetup uses it to choose between
     * launching the main screen and posting a CloseEvent.
     */
    protected static boolean sendCloseEvent; // 是否发送关闭事件
    /**
     * Static and shared; onDestroy sets it back to null, so it is called only if it was set again
     * before this screen finishes.
     */
    protected static IdentityViewController.CloseListener closeListener;
    protected static boolean fromYzj; // 是否从柚子街进入
    /**
     * Intent extra key holding the cycle length as an int; a missing extra leaves periodCircle at
     * 0, and runSetupTask later replaces that with 28.
     */
    public static final String EXTRA_PERIOD_CIRCLE = "period_circle";
    /**
     * Intent extra key holding the due date in epoch milliseconds; zero or a missing extra means
     * no due date was passed.
     */
    public static final String EXTRA_YCQ = "ycq";
    protected FragmentActivity fragmentActivity;

    /**
     * Both start at 0; runSetupTask turns any value of 0 or less into 28 for the cycle and 5 for
     * the duration before they are saved.
     */
    int periodCircle = 0;
    int periodDuration = 0;
    /**
     * Never null once initYcqFromIntent has run: it holds either the passed due date or a
     * placeholder 250 days ahead.
     */
    Calendar ycqDate = null;
    /**
     * True only once a real due date exists, either from the intent or from a confirmed dialog
     * pick; until then the bottom button does nothing.
     */
    protected boolean hasYcq = false;
    /**
     * Ensures the age check in openAgeIfEligible starts at most once per instance.
     */
    private boolean ageCheckStarted = false;
    TextView yuchanText;
    TextView bottomButton;
    TextView babyDayText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Android 10, swipe handling is turned off, and this flag is set before super.onCreate
        // runs.
        if (AndroidVersionUtil.isAndroid10()) {
            this.isHandleSwipe = false;
        }
        super.onCreate(savedInstanceState);
        intStatusBar();
        fragmentActivity = this;
        // Turns the custom transition in finish() on by default; the back arrow and onBackPressed
        // switch it off again.
        bUseCustomAnimation = true;
        titleBarCommon.setCustomTitleBar(0);
        StatusBarController.getInstance().setTransparentStatusBar(this);
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true);
        // initViews must run before initLogic, because refreshYcqViews returns early while
        // yuchanText or bottomButton is still null.
        initViews();
        initLogic();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.intel_pregnancy_setting;
    }


    protected void initViews() {
        ImageView ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new BackClickListener(BaseIdentifyDratevioSettingActivity.this));

        ImageView ivSelectArrow = (ImageView)findViewById(R.id.iv_select_arrow);

        // Auto-mirroring flips these arrow icons in right-to-left layouts.
        ivBack.getDrawable().setAutoMirrored(true);
        ivSelectArrow.getDrawable().setAutoMirrored(true);
        bottomButton = (TextView)findViewById(R.id.btn_bottom);

        // Only the label text changes for the A/B hit; the click handler stays the same.
        if(IdentifyAgeController.INSTANCE.isAbTestHit()) {
            bottomButton.setText(DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_3));
        }
        bottomButton.setOnClickListener(new BottomClickListener(BaseIdentifyDratevioSettingActivity.this));
        yuchanText = (TextView)findViewById(R.id.tv_yuchan);
        yuchanText.setOnClickListener(new YuchanClickListener(BaseIdentifyDratevioSettingActivity.this));

        babyDayText = (TextView)findViewById(R.id.tv_baby_day);
        TextView tvBottomTip = (TextView)findViewById(R.id.tv_bottom_tip);
        tvBottomTip.setOnClickListener(new ForgotClickListener(BaseIdentifyDratevioSettingActivity.this));

        // Value 1 is recorded for these two events when the screen shows; the click listeners
        // record 2 for the same event names.
        IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_txycq_select",1);
        IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_txycq_forgot",1);
    }


    /**
     * Each listener is a static nested class that holds the activity explicitly instead of being
     * an anonymous inner class.
     */
    static class BackClickListener implements View.OnClickListener {
        private BaseIdentifyDratevioSettingActivity activity;

        BackClickListener (BaseIdentifyDratevioSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Taps that MineClickUtil reports as rapid repeats are dropped.
            if (MineClickUtil.isRapidClick()) {
                return;
            }
            // Disabling the custom animation makes finish() skip overridePendingTransition, so
            // going back uses the default transition.
            activity.bUseCustomAnimation = false;
            activity.finish();
        }

    }

    static class BottomClickListener implements View.OnClickListener {
        private BaseIdentifyDratevioSettingActivity activity;

        BottomClickListener (BaseIdentifyDratevioSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (MineClickUtil.isRapidClick()) {
                return;
            }
            // Submission is blocked while only the placeholder date is set, so a guessed date is
            // never saved.
            if(!activity.hasYcq) {
                return;
            }
            activity.handleBottomClick();

        }

    }

    static class YuchanClickListener implements View.OnClickListener {
        private BaseIdentifyDratevioSettingActivity activity;

        YuchanClickListener (BaseIdentifyDratevioSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (MineClickUtil.isRapidClick()) {
                return;
            }
            IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_txycq_select",2);
            // The picker accepts dates from 13 days ago up to 279 days from today, counted from
            // the current time.
            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.DAY_OF_YEAR, -13);
            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.DAY_OF_YEAR, 279);

            activity.showDateDialog(activity.ycqDate, minDate, maxDate);
        }
    }

    static class ForgotClickListener implements View.OnClickListener{
        private BaseIdentifyDratevioSettingActivity activity;

        ForgotClickListener (BaseIdentifyDratevioSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (MineClickUtil.isRapidClick()) {
                return;
            }
            IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_txycq_forgot",2);
            // Starts a separate step for users who do not know their due date; this screen stays
            // open behind it.
            Intent intent = new Intent(activity.fragmentActivity, IdentifyCalYcqStep1Activity.class);
            activity.fragmentActivity.startActivity(intent);
        }
    }


    protected void handleBottomClick() {
        IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_ycqxz_ksty", 2);
        submitSetup();
    }

    /**
     * Returns early when the activity is already finishing, so a late tap cannot start a second
     * mode switch.
     */
    protected void submitSetup() {
        if (isFinishing()) {
            return;
        }
        DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(fragmentActivity);
        AnnaSupport pregnancyPrefs = AnnaSupport.getInstance();
        runSetupTask(dataSaverPrefs, pregnancyPrefs, () -> completeSetup());

    }

    /**
     * Runs on the UI thread through OnSuccess, after the pregnancy dates are saved. The order is:
     * sync the user, update the stored install mode, dispatch a refresh, launch or close, finish,
     * notify the listener, then post the refresh events.
     */
    private void completeSetup() {
        UserSyncManager.getInstance().syncUser();
        DoorController.getInstance().saveInstallDratevio(fragmentActivity, false);
        dispatchRefreshEvent();
        // When sendCloseEvent is set, no new screen is launched; the CloseEvent is posted with
        // this as sender so other instances finish while this one finishes below.
        if (!sendCloseEvent) {
            SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());

            openAgeIfEligible();

        } else {
            EventBus.getDefault().post(new CloseEvent(this));
        }
        fragmentActivity.finish();
        if (closeListener != null) {
            closeListener.onClose();
        }
        JuvenilesAbController.getInstance().requestYouthModeSync();
        postRefreshEvents();
    }


    private void postRefreshEvents() {
        EventBus.getDefault().post(new RefreshEvent());
        EventBus.getDefault().post(new AccountEvent(16));
    }

    /**
     * Without a network, only a toast is shown and nothing is saved, so the user can retry.
     */
    private void runSetupTask(final DataSaverPrefs dataSaverPrefs, final AnnaSupport pregnancyPrefs, final VoidCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.network_broken));
            return;
        }
        // Defaults are applied before the task reads these fields, so the stored values and
        // addPeriod's end date are never zero or negative.
        if (periodDuration <= 0) {
            periodDuration = 5;
        }
        if (periodCircle <= 0) {
            periodCircle = 28;
        }
        TaskGroupHelper.addTaskWithIoMsg(this, true, "", new ModeSwitchTask(this, dataSaverPrefs, pregnancyPrefs, callback));
    }

    private static class ModeSwitchTask implements TaskGroupHelper.TaskCallback {
        private final BaseIdentifyDratevioSettingActivity activity;
        private final DataSaverPrefs prefs;
        private final AnnaSupport pregnancyPrefs;
        private final VoidCallback callback;

        ModeSwitchTask(BaseIdentifyDratevioSettingActivity activity, DataSaverPrefs dataSaverPrefs, AnnaSupport pregnancyPrefs, VoidCallback callback) {
            this.activity = activity;
            this.prefs = dataSaverPrefs;
            this.pregnancyPrefs = pregnancyPrefs;
            this.callback = callback;

        }

        /**
         * Saves the cycle length and duration first, then asks openPregnancy to switch modes; the
         * outcome arrives in SwitchResultCallback, and onFinish does nothing.
         */
        @Override
        public Object onExcute() {
            // 切换到孕期进行打点同步
            IdentifyEventTracker.Companion.getInstance().scheduleSync();
            prefs.setAccountIntA(activity.periodCircle);
            prefs.setAccountIntB(activity.periodDuration);

            // The pregnancy start is set 280 days, which is 40 weeks, before the chosen due date.
            Calendar startCalendar = activity.getLastPeriodDate(activity.ycqDate);

            DratevioLog.logDebug(activity.logTag, "change to dratevio mode: periodCircle=" + activity.periodCircle
                    + ", periodDuration=" + activity.periodDuration
                    + ", ycq=" + DratevioCalendarUtil.formatDate(activity.ycqDate)
                    + ", start=" + DratevioCalendarUtil.formatDate(startCalendar)
            );

            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).openPregnancy(startCalendar, activity.ycqDate, new SwitchResultCallback(this, startCalendar));
            return null;
        }

        @Override
        public void onFinish(Object o) {
        }


    }

    private static class SwitchResultCallback implements ResultCallback {
        private final ModeSwitchTask task;
        private final Calendar startDate;

        SwitchResultCallback(ModeSwitchTask task, Calendar startDate) {
            this.task = task;
            this.startDate = startDate;
        }

        /**
         * Only a non-null Boolean true counts as success; null or any other type falls through to
         * the failure toast.
         */
        @Override
        public void onResult(Object response) {
            boolean result = false;
            if (response != null) {
                if (response instanceof Boolean) {
                    result = ((Boolean) response).booleanValue();
                }
            }
            if (result) {
                // The computed start date is recorded as a period before the mode value and the
                // pregnancy start and due dates are stored.
                task.activity.addPeriod(startDate);
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValue(ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY(), 3);
                // 设置孕期开始时间与预产期
                task.pregnancyPrefs.setPregnancyStartTime(task.activity.fragmentActivity, startDate);
                task.pregnancyPrefs.setPregnancyYuchanTimeCalendar(task.activity.fragmentActivity, task.activity.ycqDate);
                // The reminder refresh and the completion callback are posted to the UI thread,
                // whichever thread delivered the result.
                task.activity.runOnUiThread(new OnSuccess(this));
                return;
            }
            task.activity.runOnUiThread(new OnFail(this));
        }


        private static class OnSuccess implements Runnable {
            private final SwitchResultCallback resultCallback;

            OnSuccess(SwitchResultCallback switchResultCallback) {
                this.resultCallback = switchResultCallback;
            }

            @Override
            public void run() {
                SuggestReminderController.getInstance().refreshPregnancyReminder(resultCallback.task.activity.fragmentActivity);
                // callback is only null if a caller passed null; submitSetup always passes
                // completeSetup.
                if (resultCallback.task.callback != null) {
                    resultCallback.task.callback.call();
                }
            }
        }


        private static class OnFail implements Runnable {
            private final SwitchResultCallback resultCallback;

            OnFail(SwitchResultCallback switchResultCallback) {
                this.resultCallback = switchResultCallback;
            }

            @Override
            public void run() {
                // The application context is used so the toast does not depend on this activity
                // still being shown.
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
            }
        }
    }

    /**
     * The end date is inclusive: a duration of 5 starting on the 1st gives an end date of the 5th,
     * because the code adds duration minus 1 days.
     */
    public void addPeriod(Calendar currentDate) {
        // A clone is used so that moving the end date does not change the caller's start date.
        Calendar endCalendar = (Calendar) currentDate.clone();
        endCalendar.add(Calendar.DAY_OF_YEAR, this.periodDuration - 1);
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).addPeriod(currentDate, endCalendar);
        // If today falls inside the added period, the end is marked as not set.
        if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).todayIsBetweenCurrentPeriod(currentDate)) {
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIsEndSet(false);
        }
    }


    /**
     * Used for the stored pregnancy start and for addPeriod; for example, a due date of day 300
     * gives day 20.
     */
    final Calendar getLastPeriodDate(Calendar calendar) {
        Calendar clone = (Calendar) calendar.clone();
        clone.add(Calendar.DAY_OF_YEAR, -280);
        return clone;
    }

    /**
     * One day later than getLastPeriodDate, and used only for the week and day label, which then
     * adds 1 to its day count.
     */
    private Calendar getStartDate(Calendar mycalendar) {
        Calendar clone = (Calendar) mycalendar.clone();
        clone.add(Calendar.DAY_OF_YEAR, -279);
        return clone;
    }

    private void dispatchRefreshEvent() {
        try {
            if (fragmentActivity != null) {
                fragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dispatch is posted through runOnUiThread, and any exception from
                        // posting it is only printed.
                        ExtendOperationDispatcher.getInstance().dispatch(-40800, "");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initYcqFromIntent() {
        // A value of 0 means the extra is absent, and so does any negative value.
        long ycq = getIntent().getLongExtra(EXTRA_YCQ, 0);
        ycqDate = Calendar.getInstance();
        if(ycq > 0) {
            ycqDate.setTimeInMillis(ycq);
            hasYcq = true;
        } else {
            // The placeholder is 250 days ahead. It pre-positions the picker, but hasYcq stays
            // false, so it is never submitted or shown as a date.
            ycqDate.add(Calendar.DAY_OF_YEAR, 250);
            hasYcq = false;
        }
    }

    private void refreshYcqViews() {
        // Returns early while the views are not yet bound or no date exists.
        if(yuchanText == null || ycqDate == null || bottomButton == null) {
            return;
        }
        // With a date, the screen shows the formatted due date, the active button background and
        // the week and day label; without one, it shows the prompt text and hides the label.
        if(hasYcq) {
            yuchanText.setText(DratevioCalendarUtil.formatDate(ycqDate));
            yuchanText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
            bottomButton.setBackgroundResource(R.drawable.bg_dratevio_red_a_btn);
            babyDayText.setVisibility(View.VISIBLE);
            babyDayText.setText(getNewWeekAndDay());
        } else {
            yuchanText.setText(DynamicLangController.getPluginString(R.string.yunyu_mode_set_choose));
            yuchanText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
            bottomButton.setBackgroundResource(R.drawable.intl_dratevio_mode_set_btn_bg);
            babyDayText.setVisibility(View.GONE);
        }
    }

    protected void initLogic() {
        periodCircle = getIntent().getIntExtra(EXTRA_PERIOD_CIRCLE, 0);
        initYcqFromIntent();
        DratevioLog.logDebug(logTag,"periodCircle=" + periodCircle + ", initYcq=" + DratevioCalendarUtil.formatDate(ycqDate));

        refreshYcqViews();
        if(hasYcq) {
            // Records the same event value 1 as a first dialog pick does, so the event fires once
            // whichever way the first due date arrives.
            IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_ycqxz_ksty", 1);
        }
    }

    
    public void showDateDialog(final Calendar currentDate, Calendar minDateLimit, Calendar maxDateLimit) {
        IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_txycq_date", 1);
        CalendarDialogBuilder periodStartDayDialogBuilder = new CalendarDialogBuilder();
        DatePickerDialog datePickerDialog = periodStartDayDialogBuilder.setActivity(BaseIdentifyDratevioSettingActivity.this).setTitle(DynamicLangController.getPluginString(R.string.yunyu_mode_set_yuchan)).setStartDate(minDateLimit).setEndDate(maxDateLimit).setSelectedDate(currentDate).setDayLimit(0).setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onSelectedResult(boolean z, Calendar calendar) {
                // A cancel, or a confirm without a date, leaves ycqDate and hasYcq as they were.
                if (z && calendar != null) {
                    if(!hasYcq) {
                        IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_ycqxz_ksty", 1);
                    }
                    IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_txycq_date", 2);
                    hasYcq = true;
                    // The picked calendar is cloned so that ycqDate does not share the dialog's
                    // instance.
                    ycqDate = (Calendar) calendar.clone();
                    DratevioLog.logDebug(logTag, "change ycq=" + DratevioCalendarUtil.formatDate(ycqDate));
                    refreshYcqViews();
                }
            }

            @Override
            public void onScrollFinish(Calendar calendar) {

            }
        }).getDialog();
        View rootView = datePickerDialog.getRootView();
        if (rootView != null) {
            // The dialog header's background is restyled only when both the root view and the
            // header exist.
            RelativeLayout rlHead = (RelativeLayout) rootView.findViewById(R.id.rl_head);
            if (rlHead != null) {
                rlHead.setBackgroundResource(R.drawable.selector_bg_bottom_menu_dialog_fillet);
            }
        }
        datePickerDialog.show();
    }




    public String getNewWeekAndDay(){
        Calendar currentDate = (Calendar) Calendar.getInstance().clone();
        StringBuilder sb = new StringBuilder();
        // The count starts from the due date minus 279 days; getStartDate always returns a clone,
        // so this is not null.
        Calendar newStartDate = this.getStartDate(ycqDate);
        if (newStartDate == null) {
            return "";
        }
        // With the placeholder-free example of a due date 250 days ahead, the start is 29 days
        // back and days becomes 30 if the helper returns 29.
        int days = CalendarHelper.getDaysBetween(newStartDate, currentDate) + 1;

        String weekAndDay = "";
        // 周数
        if (days < 7) {
            weekAndDay = UnitTextFormatter.Companion.getDayText(days);
        } else if (days % 7 == 0) {
            weekAndDay = UnitTextFormatter.Companion.getWeekText(days / 7);
        } else {
            int week = days / 7;
            int day = days - (week * 7);
            StringBuffer weekBuffer = new StringBuffer();
            weekBuffer.append(UnitTextFormatter.Companion.getWeekText(week));
            // Languages written without spaces get no space between the week text and the day
            // text.
            if(!LanguageHelper.isNoSpaceLanguage()){
                weekBuffer.append(" ");
            }
            weekBuffer.append(UnitTextFormatter.Companion.getDayText(day));
            weekAndDay = weekBuffer.toString();
        }
        // The headline and the formatted week text are joined by "!"; a newline follows it except
        // in no-space languages.
        if (LanguageHelper.isNoSpaceLanguage()) {
            sb.append(DynamicLangController.getPluginString(R.string.yunyu_mode_set_baby_week))
                    .append("!")
                    .append(DynamicLangController.getPluginFormattedString(R.string.yunyu_mode_set_baby_week_2, (Object)weekAndDay));
        } else {
            sb.append(DynamicLangController.getPluginString(R.string.yunyu_mode_set_baby_week))
                    .append("!\n")
                    .append(DynamicLangController.getPluginFormattedString(R.string.yunyu_mode_set_baby_week_2, (Object)weekAndDay));
        }

        return sb.toString();
    }

    /**
     * Delivered on the posting thread; the sender is skipped because completeSetup finishes it
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCloseEvent(CloseEvent event) {
        if (event.getSender() != this) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        closeListener = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        bUseCustomAnimation = false;
        super.onBackPressed();
    }



   private void intStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this);
        View statusBar = findViewById(R.id.tr_period_status_bar);
        statusBar.setVisibility(View.VISIBLE);
        try {
            // The status-bar placeholder view is sized to the device's status bar height; any
            // exception is printed and the height is left unchanged.
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = DeviceUtils2.getStatusBarHeight(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true);
    }



    @Override
    public void finish() {
        // The custom transition is applied after super.finish() and only while bUseCustomAnimation
        // is still true.
        super.finish();
        if (bUseCustomAnimation) {
            overridePendingTransition(R.anim.activity_new_in, R.anim.activity_old_out);
        }
    }

    /**
     * 设置完成后的年龄相关检查，只执行一次
     */
    private void openAgeIfEligible() {
        if (ageCheckStarted) {
            return;
        }
        ageCheckStarted = true;

        IdentifyAgeController.INSTANCE.openIfEligible(
                result -> {
                    // The result is cast to Boolean, and false opens the register route; a cast
                    // failure or a null result is caught and only printed.
                    try {
                        // 结果为 false 时跳转注册页
                        if (!(Boolean) result) {
                            Router.getInstance().open("oblatia", "/login/account/intl/register", new HashMap<>());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        );
    }
}
