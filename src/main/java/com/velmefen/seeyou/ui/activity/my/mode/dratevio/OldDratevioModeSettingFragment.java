/*
 * Pregnancy settings screen that shows the due date with a pregnancy-week label. The user can pick
 * the due date directly or derive it from a last-period start and a cycle length.
 * lastPeriodCalendar and periodCircle hold those two inputs, and clampPredictDate turns them into
 * a date that updateLastPeriod writes into the inherited tempYcq and finalYcq. Taps go from
 * onClick through AspectJFix.aroundOnClick and ClickJoinPointClosure to dispatchClick, which picks
 * the action by view id.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.mode.BabyOutDialogManager;
import com.velmefen.seeyou.ui.activity.my.mode.ModeChangeController;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeYuchanqiController;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderController;
import com.velmefen.seeyou.ui.dialog.bottom.PeriodDialog;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.quavolix.circle.R;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.util.Calendar;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 怀孕模式设置：预产期、末次月经、月经周期
 */
public class OldDratevioModeSettingFragment extends BaseDratevioModeSettingFragment implements View.OnClickListener {


    private View yuchanRow, pregnancyCalculateRow, pregnancyLastPeriodRow, dratevioDivider, yuchanCircleDivider;
    private ImageView arrowImage;
    private TextView yuchanContentView, lastPeriodContentView, periodCircleContentView, modeChangeButton, calcYuchanButton;
    private RelativeLayout periodCircleYuchanRow;
    /**
     * Start of the last period. While it is null, the cycle dialog skips the gap check and opens
     * the last-period picker instead of recomputing the due date.
     */
    private Calendar lastPeriodCalendar;
    @Override
    protected int getLayout() {
        return R.layout.layout_origin_dratevio_mode_setting;
    }
    @Override
    protected void initView(View view) {
        super.initView(view);
        // Binds the view fields and registers click listeners; later methods dereference these
        // fields without null checks.
        findViews();
    }

    @Override
    protected void fillUI() {
        // Shows the current due date tempYcq as a date plus a week label.
        showDateLabels(tempYcq);
        // Only warns when hasPeriodData is false; filling continues.
        if(!hasPeriodData) {
            ToastUtils2.showToastResSafe(activity,R.string.toast_no_period_yuchanqi_predict_fails);
        }
        loadLastPeriodDate();
        // Cycle length is shown in days, e.g. 28 becomes "28天".
        periodCircleContentView.setText(periodCircle + "天");
        showDescription();
    }

    /**
     * Uses the last-period row's visibility as the open or closed state. It shows or hides that
     * row, both dividers and the cycle row together, and flips the arrow icon.
     */
    private void toggleLastPeriodSection() {
        if (pregnancyLastPeriodRow.getVisibility() == View.VISIBLE) {
            pregnancyLastPeriodRow.setVisibility(View.GONE);
            arrowImage.setImageResource(R.drawable.all_icon_arrow);
            dratevioDivider.setVisibility(View.GONE);
            yuchanCircleDivider.setVisibility(View.GONE);
            periodCircleYuchanRow.setVisibility(View.GONE);
        } else {
            pregnancyLastPeriodRow.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.drawable.all_arrow_down);
            dratevioDivider.setVisibility(View.VISIBLE);
            yuchanCircleDivider.setVisibility(View.VISIBLE);
            periodCircleYuchanRow.setVisibility(View.VISIBLE);
        }
    }


    private void showDescription() {
        try {
            TextView txtDes = (TextView) findView(R.id.tv_des);
            txtDes.setText("");
            txtDes.setText("您所填写的生理信息将用于孕期记录、分析及产检报告备份");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Calendar getPredictCalendar() {
        return clampPredictDate(lastPeriodCalendar, periodCircle);
    }

    // 预产期 = 末次月经 + 252 + 周期天数（最多 294 天），且不晚于今天起 280 天
    private Calendar clampPredictDate(Calendar lastCal, int circle) {
        Calendar ycq;
        // A null last period counts from now; otherwise the clone keeps the caller's calendar
        // unchanged by add.
        if (lastCal == null) {
            ycq = Calendar.getInstance();
        } else {
            ycq = (Calendar) lastCal.clone();
        }
        int daySum = 252 + circle;
        // Cycles longer than 42 days are capped. A 28-day cycle gives 252+28 = 280 days; a 50-day
        // cycle gives 302, which becomes 294.
        if (daySum > 294) {
            ycq.add(Calendar.DAY_OF_YEAR, 294);
        } else {
            ycq.add(Calendar.DAY_OF_YEAR, daySum);
        }
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_YEAR, 280);
        // A positive day count from today+280 to ycq replaces the result with a copy of today+280.
        // For example, a last period today with a 40-day cycle gives 292 days, which is cut back
        // to 280.
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(today, ycq) > 0) {
            ycq = (Calendar) today.clone();
        }
        return ycq;
    }

    /**
     * Chooses the last period start in this order: the protocol's latest period start when
     * get2CalendarDaysBetween to now is at most 279; else a copy of the current field; else
     * yesterday. The choice is stored in lastPeriodCalendar and returned, and it is never null.
     */
    private Calendar resolveLastPeriodCalendar() {
        Calendar lastPeriod = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getLatestPeriodStartCalendar();
        if (lastPeriod != null && ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(lastPeriod, Calendar.getInstance()) <= 279) {
            lastPeriodCalendar = (Calendar) lastPeriod.clone();
        } else if (lastPeriodCalendar != null) {
            lastPeriodCalendar = (Calendar) lastPeriodCalendar.clone();
        } else {
            lastPeriodCalendar = Calendar.getInstance();
            lastPeriodCalendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return lastPeriodCalendar;
    }

    private String[] buildDateLabels(Calendar cal) {
        String[] labelText = new String[2];
        labelText[0] = ModeSettingActivity.DAY.format(cal.getTime());
        // The date is converted by DratevioCalendarUtil.toPregnancyCalendar first; weekDay[0] and
        // weekDay[1] then fill the week and day slots of the label.
        int[] weekDay = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getWeeksAndDaysOfPregnancy(DratevioCalendarUtil.toPregnancyCalendar(cal));
        // A zero day part drops the day: {12,0} gives "(孕12周)", and {12,3} gives "(孕12周3天)".
        labelText[1] = weekDay[1] == 0 ? StringUtils.concat("(孕", weekDay[0], "周)") : StringUtils.concat("(孕", weekDay[0], "周" , weekDay[1], "天)");
        return labelText;
    }

    /**
     * Builds the same labels as buildDateLabels, but the week count comes from pregnancyCal as
     * given, with no conversion, and the date text comes from dayCal.
     */
    private String[] buildPregnancyLabels(Calendar pregnancyCal, Calendar dayCal) {
        String[] labelText = new String[2];
        labelText[0] = ModeSettingActivity.DAY.format(dayCal.getTime());
        int[] weekDay = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getWeeksAndDaysOfPregnancy(pregnancyCal);
        labelText[1] = weekDay[1] == 0 ? StringUtils.concat("(孕", weekDay[0], "周)") : StringUtils.concat("(孕", weekDay[0], "周" , weekDay[1], "天)");
        return labelText;
    }

    private void loadLastPeriodDate() {
        // onExcute resolves the last period and onFinish formats it with ModeSettingActivity.DAY
        // into the last-period row. The cast result is non-null because every branch of
        // resolveLastPeriodCalendar assigns a calendar.
        TaskGroupHelper.addTask(getAppContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                Calendar lastPeriod = resolveLastPeriodCalendar();
                return lastPeriod;
            }

            @Override
            public void onFinish(Object result) {
                Calendar lastPeriod = (Calendar) result;
                String strLastPeriod = ModeSettingActivity.DAY.format(lastPeriod.getTime());
                lastPeriodContentView.setText(strLastPeriod);
            }
        });
    }

    private void findViews() {
        yuchanRow = (View) findView(R.id.rl_mode_yuchan);
        yuchanContentView = (TextView) findView(R.id.tv_mode_yuchan_content);
        pregnancyCalculateRow = (View) findView(R.id.rl_mode_pregnancy_calculate);
        pregnancyLastPeriodRow = (View) findView(R.id.rl_mode_pregnancy_last_period);
        dratevioDivider = (View) findView(R.id.line_dratevio);
        arrowImage = (ImageView) findView(R.id.iv_mode_pregnancy_arrow);
        lastPeriodContentView = (TextView) findView(R.id.tv_mode_pregnancy_last_period_content);
        modeChangeButton = (TextView) findView(R.id.mode_change_btn);
        calcYuchanButton = (TextView) findView(R.id.tv_calc_yuchan);
        yuchanCircleDivider = (View) findView(R.id.line_yuchan_circle);
        periodCircleYuchanRow = (RelativeLayout) findView(R.id.rl_mode_period_circle_yuchan);
        periodCircleContentView = (TextView) findView(R.id.tv_period_circle_content_yuchan);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setStatus(0);
        // Listeners are registered last, after every view they attach to has been found.
        setListener();
    }

    /**
     * Clamps the due date for these inputs and derives the pregnancy start with
     * ModeChangeController.getPregnancyStartCalendar. It returns modeHelper.isInPregnancyGap for
     * that start, and both pickers drop the new selection when this is true.
     */
    private boolean isPredictDateValid(Calendar lastCal, int circle) {
        Calendar ycqCal = clampPredictDate(lastCal, circle);
        if (ycqCal != null) {
            Calendar psDate = ModeChangeController.getPregnancyStartCalendar(ycqCal);
            return modeHelper.isInPregnancyGap(psDate);
        }
        return false;
    }

    private void showDatePicker() { //预产期选择弹窗
        // Opens the helper's due-date picker seeded with tempYcq. Only onDateChanged acts, storing
        // the date without a toast; no-change and cancel leave the state as it is.
        modeHelper.loadOperationType(activity, tempYcq, false, isModeChange, new ModeYuchanqiController.SelectionCallback() {
            @Override
            public void onNoChange() {
            }
            @Override
            public void onDateChanged(Calendar date) {
                updateLastPeriod(date, false);
            }

            @Override
            public void onCancle() {
            }
        });
    }

    private void showDateLabels(Calendar cal) {
        String[] labelText = buildDateLabels(cal);
        showLabelText(labelText);
    }

    /**
     * Expects the two-element array from the label builders and shows the date and week text with
     * no separator.
     */
    private void showLabelText(String[] labelText) {
        yuchanContentView.setVisibility(View.VISIBLE);
        yuchanContentView.setText(labelText[0] + labelText[1]);
    }

    /**
     * Stores cal as both tempYcq and finalYcq and shows its labels. cal must not be null, since
     * buildDateLabels and the finalYcq clone use it.
     */
    private void updateLastPeriod(Calendar cal, boolean showtips) {
        if(cal!=null) {
            tempYcq = (Calendar) cal.clone();
        }
        String[] labelText = buildDateLabels(cal);
        showLabelText(labelText);
        finalYcq = (Calendar) cal.clone();
        // With showtips, toasts the localized message formatted with the date label.
        if (showtips) {
            String strPredictOk = DynamicLangController.getPluginFormattedString(
                    R.string.Seeyou_Mine_ModeSettingPregnancyActivity_string_5,
                    labelText[0]);
            ToastUtils2.showToastSafe(getAppContext(), strPredictOk);
        }
    }


    /**
     * These five views share this fragment as their listener and are told apart by id in
     * dispatchClick.
     */
    private void setListener() {
        yuchanRow.setOnClickListener(this);
        pregnancyCalculateRow.setOnClickListener(this);
        pregnancyLastPeriodRow.setOnClickListener(this);
        calcYuchanButton.setOnClickListener(this);
        periodCircleYuchanRow.setOnClickListener(this);
        // The mode-change button is shown and wired only when isModeChange, and logs sfsz_ksanbg
        // with its text. Its taps go to ChangeModeClickListener, not dispatchClick.
        if (isModeChange) {
            modeChangeButton.setVisibility(View.VISIBLE);
            sendStatEvent("sfsz_ksanbg", modeChangeButton.getText().toString());
            modeChangeButton.setOnClickListener(new ChangeModeClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            // Same path as ChangeModeClickListener.onClick, with a ClickJoinPointClosure whose run
            // calls dispatchClick.
            AspectJFix.getInstance().aroundOnClick(new ClickJoinPointClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Maps the clicked view id to an action; ids not listed do nothing. The calc button opens the
     * ApiEndpoint.yuchanqi page using the page's own title.
     */
    final static void dispatchClick(OldDratevioModeSettingFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if(id == R.id.rl_mode_yuchan)
            fragment.showDatePicker();
        else if(id == R.id.rl_mode_pregnancy_calculate)
            fragment.toggleLastPeriodSection();
        else if(id == R.id.rl_mode_pregnancy_last_period)
            fragment.showLastPeriodPicker();
        else if(id == R.id.tv_calc_yuchan)
            WebViewActivity.enterActivity(fragment.getAppContext(), WebViewParams.newBuilder()
                    .withUrl(ApiEndpoint.yuchanqi.getUrl())
                    .withTitle("")
                    .withUseWebTitle(true)
                    .withIgnoreNight(false)
                    .withRefresh(false)
                    .build());
        else if(id == R.id.rl_mode_period_circle_yuchan)
            fragment.showCycleDaysDialog();
    }

    private void showCycleDaysDialog() {
        // Seeded with the current periodCircle; the ok listener takes which as the chosen cycle
        // length in days.
        PeriodDialog periodDialog = new PeriodDialog(activity, periodCircle, true);
        periodDialog.setOkListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a known last period, a cycle whose derived due date makes
                // isPredictDateValid true is dropped without being saved.
                if (lastPeriodCalendar != null) {
                    boolean valid = isPredictDateValid(lastPeriodCalendar, which);
                    if (valid) {
                        return;
                    }
                }
                periodCircleContentView.setText(which + "天");
                periodCircle = which;
                // With both inputs set, the due date is recomputed and toasted. Without a last
                // period, the last-period picker opens next, and its callback opens this dialog
                // again while periodCircle is 0, so the two pickers chain until both inputs are
                // set.
                if (lastPeriodCalendar != null) {
                    updateLastPeriod(getPredictCalendar(), true);
                } else {
                    showLastPeriodPicker();
                }
            }
        });
        periodDialog.setCancelable(true);
        periodDialog.setTitle(getString(R.string.identify_title_circle));
        periodDialog.show();
    }


    public void showLastPeriodPicker() {
        // The selectable range runs from 280 days ago to today. The picker opens on the stored
        // last period, or on today when there is none.
        Calendar min = Calendar.getInstance();
        min.add(Calendar.DAY_OF_YEAR, -280);
        Calendar max = Calendar.getInstance();
        Calendar initialCal = Calendar.getInstance();
        if (lastPeriodCalendar != null) {
            initialCal = (Calendar) lastPeriodCalendar.clone();
        }
        ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).showSetHomeDialog(activity, min,
                max,
                initialCal,
                new BabyOutDialogManager.BabyOutCallback() {
                    @Override
                    public void onDateSelected(Calendar cal) {
                        // A periodCircle of 0 means no cycle is set yet, so the gap check is
                        // skipped and the cycle dialog opens instead of recomputing the due date.
                        if (periodCircle != 0) {
                            boolean valid = isPredictDateValid(cal, periodCircle);
                            if (valid) {
                                return;
                            }
                        }
                        lastPeriodContentView.setText(ModeSettingActivity.DAY.format(cal.getTime()));
                        // Stored as a clone, so the field does not share the picker's calendar
                        // object.
                        lastPeriodCalendar = (Calendar) cal.clone();
                        if (periodCircle != 0) {
                            updateLastPeriod(getPredictCalendar(), true);
                        } else {
                            showCycleDaysDialog();
                        }

                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    private void sendStatEvent(String strEvent, String strType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("leixing", strType);
        StatisticsManager.onEvent(AppContextHolder.getContext(), strEvent, map);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A submitted task refreshes the pregnancy reminders only when the stored flag is set,
        // then clears it, so each setting of the flag leads to one refresh. It uses
        // AppContextHolder's context rather than the fragment's.
        TaskManager.getInstance().submitRunnable("", new Runnable() {
            @Override
            public void run() {
                if (FileStoreProxy.getBoolean("update_pregnancy_baby_suggest_change_mode", false)) { //刷新
                    SuggestReminderController.getInstance().refreshPregnancyReminder(AppContextHolder.getContext());
                    FileStoreProxy.putBoolean("update_pregnancy_baby_suggest_change_mode", false);
                }

            }
        });
    }


    @Override
    protected void onModeChangeResult(boolean result) {
        super.onModeChangeResult(result);
        // Logs sfsz_ksandj with the button text, whatever the result value.
        sendStatEvent("sfsz_ksandj", modeChangeButton.getText().toString());
    }

    @Override
    protected void onDirtyReSelect() {
        super.onDirtyReSelect();
        // A re-select request reopens the due-date picker.
        showDatePicker();
    }

    @Override
    protected void onDirtyRemove(Calendar startCal, Calendar endCal) {
        super.onDirtyRemove(startCal, endCal);
        // Shows endCal as the due date without a toast; endCal must not be null.
        updateLastPeriod(endCal,false);
    }

    /**
     * Static part for this class's onClick join point, built in the static initializer so it is
     * set before the first click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OldDratevioModeSettingFragment.java", OldDratevioModeSettingFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.mode.dratevio.OldDratevioModeSettingFragment", "android.view.View", "v", "", "void"), 152);
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as an unchecked type at the call site, so a checked Throwable leaves
        // onClick unwrapped.
        throw (T) throwable;
    }
}
