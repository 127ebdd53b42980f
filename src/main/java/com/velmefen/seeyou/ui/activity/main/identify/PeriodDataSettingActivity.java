/*
 * Screen for choosing the start date of the last period and saving it as a period. Tapping the row
 * opens a date dialog, and a submitted date is stored and shown formatted. Leaving through the
 * back key or the title-bar arrow calls saveAndFinish. With no date it just finishes. Otherwise
 * addPeriod queues a calendar IO task that adds the period for the configured duration, then
 * finishAfterSave posts refresh notifications and closes. Clicks pass through AspectJFix's around
 * advice by way of closures into handleRootClick.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeCardController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.model.PeriodModel;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;

import app.event2.CodedEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class PeriodDataSettingActivity extends TorneViaActivity implements View.OnClickListener {

    private static final String LOG_TAG = "PeriodDataSettingActivity";

    /**
     * Shows getString(R.string.unselect) until a date is submitted.
     */
    private TextView lastPeriodDateText;
    private RelativeLayout lastPeriodLayout;
    /**
     * The date that gets saved. It is null until the user submits in the dialog, and null means
     * leaving saves nothing.
     */
    private Calendar selectedPeriodDate;
    /**
     * Initial selection for the dialog: today on first open, then the last submitted date.
     */
    private Calendar pickerDate;

    /**
     * Assigns lastPeriodLayout, so it must run before setLisenter.
     */
    private void initUI() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.app_PeriodDataSettingActivity_string_1));
        lastPeriodLayout = (RelativeLayout) findViewById(R.id.rlLastPeriodData);
        lastPeriodDateText = (TextView) findViewById(R.id.tvLastPeriodDate);

        // The title-bar arrow goes through TitleBarBackListener to saveAndFinish, so it saves
        // exactly as the back key does.
        titleBarCommon.setLeftClickListener(new TitleBarBackListener(this));

    }

    /**
     * A null date shows the unselect text; otherwise the router formats the millis with the
     * localized pattern string_2.
     */
    private void updateLastPeriodText(Calendar date) {
        if (date == null) {
            lastPeriodDateText.setText(getString(R.string.unselect));
        } else {
            lastPeriodDateText.setText(ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).convertLongToFormat(date.getTimeInMillis(), DynamicLangController.getPluginString(R.string.app_PeriodDataSettingActivity_string_2)));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_period_data_setting;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so the screen closes only through saveAndFinish.
        saveAndFinish();
    }

    /**
     * Notifies other screens through the dispatch and two coded events, syncs diary nodes, then
     * finishes. If any step throws, the trace is printed and finish() is skipped, so the screen
     * stays open.
     */
    private void finishAfterSave() {
        try {
            ExtendOperationController.getInstance().dispatch(-1243, "notifyPeriodUI");

            EventBus.getDefault().post(new CodedEvent<>(1005));
            EventBus.getDefault().post(new CodedEvent<>(1003));

            new HomeCardController().syncDiaryNodes();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible and final so TitleBarBackListener can call it. With a date, finishing
     * happens later in the task's onFinish, not here.
     */
    final void saveAndFinish() {
        if (selectedPeriodDate != null) {
            addPeriod(selectedPeriodDate);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        setLisenter();

    }

    private void setLisenter() {
        lastPeriodLayout.setOnClickListener(this);

    }

    // onClick 的原始逻辑，由切面闭包调用
    static final void handleRootClick(PeriodDataSettingActivity activity, View v, JoinPoint joinPoint) {
        // Only the last-period row is handled; other ids do nothing.
        if (v.getId() == R.id.rlLastPeriodData) {
            activity.showPeriodPicker();
        }
    }

    /**
     * Builds the selectable range. It starts six days after the end of the first PeriodModel, or
     * two months back when no model exists, and ends at the current time. Example: a first model
     * ending on day E makes day E+6 at midnight the earliest choice. Exceptions are printed and no
     * dialog appears.
     */
    private void showPeriodPicker() {
        try {
            PeriodModel model = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
            Calendar endDate = (Calendar) Calendar.getInstance().clone();
            Calendar startDate;
            if (model == null) {
                startDate = Calendar.getInstance();
                startDate.add(Calendar.MONTH, -2);
            } else {
                // A clone, so adding days does not move the model's own end date.
                startDate = (Calendar) model.getEndCalendar().clone();
                startDate.add(Calendar.DAY_OF_YEAR, 6);

            }
            // Only the start is truncated to midnight; the end keeps the current time of day.
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            if (pickerDate == null) {
                pickerDate = (Calendar) endDate.clone();
            }
            new CalendarDialogBuilder().setActivity(PeriodDataSettingActivity.this).setTitle(DynamicLangController.getPluginString(R.string.app_PeriodDataSettingActivity_string_3)).setStartDate(startDate).setEndDate(endDate).setSelectedDate(pickerDate).setDayLimit(1).setListener(new DatePickerDialog.DateSelectListener() {
                @Override
                public void onScrollFinish(Calendar selectedDate) {
                }

                @Override
                public void onSelectedResult(boolean isSubmit, Calendar selectedDate) {
                    // Cancelling leaves both stored dates and the text unchanged.
                    if (isSubmit) {
                        // Separate copies keep the two fields independent of each other and of the
                        // dialog's Calendar object.
                        selectedPeriodDate = (Calendar) selectedDate.clone();
                        pickerDate = (Calendar) selectedDate.clone();
                        updateLastPeriodText(selectedDate);
                    }
                }
            }).getDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void addPeriod(final Calendar date) {
        // A null date returns without finishing the activity.
        if (date == null) {
            return;
        }
        TaskGroupHelper.addTaskForCalendarIoMsg(getApplicationContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // 计算结束时间
                Calendar endTime = (Calendar) date.clone();
                // The end day is inclusive. Example: a start on day D with a duration of 5 gives
                // D+4, covering five days.
                endTime.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getPeriodDuration() - 1);
                // 调用service添加
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).addPeriod(date, endTime);

                // When today falls inside the period just added, the router's end-set flag is
                // reset to false.
                if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).todayIsBetweenCurrentPeriod(date)) {
                    ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIsEndSet(false);
                    Logger2.info("ConfigureActivity", "设置为设定 False");
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                // Runs after onExcute returns, and closes the screen through finishAfterSave.
                finishAfterSave();
            }
        });

    }

    @Override
    public void onClick(View v) {
        try {
            // Whether handleRootClick runs is decided by aroundOnClick. The closure carries this,
            // the view and a join point built from the shared static part.
            AspectJFix.aspectOf().aroundOnClick(new PeriodDataClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Erasure makes the cast a no-op, so the caught throwable propagates unchanged without a
        // throws clause.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Runs once when the class loads, so onClickJoinPoint is ready before the first click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodDataSettingActivity.java", PeriodDataSettingActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identify.PeriodDataSettingActivity", "android.view.View", "v", "", "void"), 79);
    }
}
