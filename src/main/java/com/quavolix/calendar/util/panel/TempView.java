/*
 * Panel row for a day's basal body temperature. It shows the stored value converted to the display
 * unit, or an add icon when none is stored. Tapping opens a numeric keyboard dialog whose result
 * either stores a new value, clears the value (zero or unparsable input), or only reports stats
 * when the value is unchanged. Saves and clears go through updateRecord; in mode zero of the cycle
 * manager, when the edited day is today, the callback also forwards the value. refreshData, called
 * from fillData with false and after edits with true, is the single path that refreshes the row.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.report.controller.PregnancyReportPopupHelper;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.TempNumKeyBoardDialog;
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.util.AvoidDoubleClickListener;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TempView extends BasePanelView {

    private TextView resultTv;
    private TextView titleTv;
    private ImageView nextIcon;

    public TempView(Context context) {
        super(context);
        initViews();
    }

    private void recordTemperatureUse() {
        HashMap<String, Object> data = new HashMap<>();
        // A missing temperature is reported as the float 0.0, while a stored one goes in as its
        // raw string, so the payload's value type depends on whether a value is stored.
        data.put("temperature", StringUtils.isNull(mCalendarModel.record.getmTemperature()) ? 0.0F : mCalendarModel.record.getmTemperature());

        biRecordUse(data);
    }


    private void refreshTemperature(boolean updateNow) {

        // Only a stored value that parses above zero counts as recorded; a non-numeric string
        // throws here and is caught by refreshData.
        if (mCalendarModel.record.getmTemperature() != null && Double.valueOf(mCalendarModel.record.getmTemperature()) > 0) {
            final double value = Double.valueOf(mCalendarModel.record.getmTemperature());
            String result = CalendarController.getInstance().getTemperatureManager().getTemperatureTip(mActivity, value, updateNow);
            // getTemperatureTip only gates the display. The text shown comes from
            // formatTemperature.
            if (!TextUtils.isEmpty(result)) {
                resultTv.setText(formatTemperature());
            }
            // The add icon is hidden whenever a positive value is stored, whether or not the tip
            // allowed the text to be set.
            nextIcon.setVisibility(View.GONE);
        } else {
            // 置空
            resultTv.setText("");
            nextIcon.setVisibility(View.VISIBLE);

        }

    }

    private String formatTemperature() {
        // The stored string is parsed as is, so callers must have checked it is non-null and
        // numeric, as refreshTemperature does.
        double temp = Double.parseDouble(mCalendarModel.record.getmTemperature());
        temp = IntlManager.Companion.getInstance().toDisplayTemp(temp);
        // The value is converted to the user's display unit, rounded half-up to two decimals by
        // twoDecimalFormat, and followed by the unit label.
        return DoubleUtil.formatHalfUp(temp, DoubleUtil.twoDecimalFormat) + IntlManager.Companion.getInstance().getTempUnitLabel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(SynchroController.SyncEvent e) {
    }

    public void updateTitle() {
        String t = DynamicLangController.getPluginString(R.string.calendar_TempView_string_3);
        titleTv.setText(t);
    }

    public void refreshData(boolean updateNow) {
        try {
            // The row is forced visible on every refresh, and any exception in the steps below is
            // printed instead of propagated.
            findViewById(R.id.linearTemperature).setVisibility(View.VISIBLE);
            updateTitle();
            refreshTemperature(updateNow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        super.infactor(R.layout.layout_calendar_panel_temperature);

        resultTv = (TextView) findViewById(R.id.record_tv_temperature_result);
        nextIcon = (ImageView) findViewById(R.id.record_tv_temperature_next);
        titleTv = (TextView) findViewById(R.id.tvTemperature);
        // The double-click guard keeps a quick second tap from opening a second dialog; each
        // accepted tap reports the date, logs statistics and records the click before the dialog
        // opens.
        findViewById(R.id.linearTemperature).setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventReporter.getInstance().reportDataEvent(mActivity, 14, CalendarUtil.formatDate(mCalendarModel.calendar.getTimeInMillis()));
                StatisticsManager.onEvent(mActivity, "jl-tw");
                biRecordClick();
                showTemperatureDialog();
            }
        });
    }

    @Override
    public void fillData() {
        // The base fill runs first, then the refresh with updateNow false, which is passed through
        // to getTemperatureTip.
        super.fillData();
        refreshData(false);
        initItemTitleTv(titleTv, null);
        initRightViewMargin(resultTv);
        initRightViewMargin(nextIcon);
    }

    @Override
    public void fillResource() {

        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.linearTemperature), R.drawable.apk_all_white_selector);
        SkinManager2.getInstance().setTextColor((TextView) rootView.findViewById(R.id.tvTemperature), R.color.black_a);
        SkinManager2.getInstance().setTextColor((TextView) rootView.findViewById(R.id.record_tv_temperature_result), R.color.red_b);
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.dividerTmperature), R.drawable.apk_all_lineone);
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.record_tv_temperature_next), R.drawable.record_btn_add);
    }

    public void showTemperatureDialog() {
        try {
            // The dialog starts from the record's current temperature through getTemperature,
            // while the display and the comparisons below use getmTemperature.
            TempNumKeyBoardDialog dialog = new TempNumKeyBoardDialog(mActivity, mCalendarModel.record.getTemperature());
            dialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_TempView_string_4),DynamicLangController.getPluginString(R.string.calendar_TempView_string_5));
            dialog.setListener(new TempNumKeyBoardDialog.KeyboardResultListener() {

                @Override
                public void OnResult(String firstStr, String secondStr) {
                    // The dialog returns the whole and fractional parts separately; "36" and "55"
                    // become "36.55", which parses to 36.55f.
                    String temperature = firstStr + "." + secondStr;

                    float fTemperature;
                    try {
                        fTemperature = Float.parseFloat(temperature);
                    } catch (Exception e) {
                        // Unparsable input becomes 0 and therefore falls into the clearing branch
                        // below.
                        fTemperature = 0f;
                        e.printStackTrace();
                    }

                    if (fTemperature > 0) {
                        Logger2.info("panelHelper", "选择体温为：" + temperature);
                        // 没有变化
                        if (!TextUtils.isEmpty(mCalendarModel.record.getmTemperature()) &&
                                mCalendarModel.record.getmTemperature().equals(temperature)) {
                            // The check is string equality, so "36.5" against a stored "36.50"
                            // counts as a change; an equal value still reports usage stats but
                            // skips saving and refreshing.
                            recordTemperatureUse();
                            Logger2.info("panelHelper", "选择体温无变化,无需触发任何逻辑：" + temperature);
                            return;
                        }

                        // The parts are stored before refreshData so the row shows the new value
                        // at once; refreshData(true) passes updateNow to the tip lookup.
                        mCalendarModel.record.setTemperature(firstStr, secondStr);

                        refreshData(true);
                        updateRecord(true, false, new RecordUpdateCallback() {
                            @Override
                            public void run() {
                                // Inside the update callback the temperature manager refreshes its
                                // popup for the saved record and the pregnancy report helper
                                // updates its change time for this date.
                                CalendarController.getInstance().getTemperatureManager().refreshPopAsync(mCalendarModel.record);
                                PregnancyReportPopupHelper.getInstance().updateChangeTimeByCalendar(mCalendarModel.calendar, 1);

                                // The new value is forwarded only in period mode (mode 0), when
                                // the edited day is today.
                                if (CalendarController2.getInstance().getCycleManager().isModeZero() && CalendarHelper.isSameDay(mCalendarModel.calendar, Calendar.getInstance())) {
                                    // The raw joined string, not the parsed float, is forwarded.
                                    ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).handleSendTempData(temperature);
                                }
                            }
                        });
                        //统计
                        recordTemperatureUse();
                        // Unlike the symptom panel, any saved value that differs from the stored
                        // string triggers the write-use call, with no further comparison.
                        ICalendarModuleOperateStub service = ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class);
                        service.writeUseCalendar();
                        PeriodReportEntranceManager.INSTANCE.updateGoldSelection(11, true, false, mCalendarModel.calendar);
                    } else {
                        // Clearing happens only when a value is stored; submitting zero on an
                        // empty day does nothing. A cleared value is forwarded as "0" under the
                        // same mode-zero, same-day condition.
                        if (!TextUtils.isEmpty(mCalendarModel.record.getmTemperature())) {
                            mCalendarModel.record.setmTemperature(null);
                            refreshData(true);
                            updateRecord(true, false, new RecordUpdateCallback() {
                                @Override
                                public void run() {
                                    if (CalendarController2.getInstance().getCycleManager().isModeZero() && CalendarHelper.isSameDay(mCalendarModel.calendar, Calendar.getInstance())) {
                                        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).handleSendTempData("0");
                                    }
                                }
                            });

                            ICalendarModuleOperateStub service = ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class);
                            service.writeUseCalendar();
                        }
                    }

                }

                // Clear and cancel take no action here; the stored value is removed only by
                // submitting a non-positive or unparsable result.
                @Override
                public void OnClear() {
                }

                @Override
                public void OnCancle() {
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
