/*
 * Shows a panel row for the selected day's leukorrhea value and lets the user pick a value through
 * a bottom dialog. fillData decides whether the row shows, then displays either the recorded
 * value's text or an add button. A click reports statistics and opens a single reused
 * LeukorrheaBottomDialog. Its notifyResult callback writes the choice into mCalendarModel and
 * mirrors it in cachedModel with a cloned day, then refills the row and persists the record. It
 * can also trigger a popup, a calendar-use write and a report gold-selection update. On later
 * fills of the same day, cachedModel re-applies the picked value, and it is discarded once another
 * day is shown.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.leukorrhea.controller.LeukorrheaController;
import com.quavolix.calendar.activity.report.controller.PregnancyReportPopupHelper;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.LeukorrheaBottomDialog;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager;
import com.quavolix.calendar.util.AvoidDoubleClickListener;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LeukorrheaView extends BasePanelView {

    /**
     * 白带
     */
    int lastLeukorrhea;

    private LeukorrheaBottomDialog leukorrheaDialog;

    private TextView resultView;

    private TextView titleView;

    private ImageView nextButton;

    private RelativeLayout rootLayout;

    /**
     * 缓存统一的model
     */
    private CalendarModel cachedModel;

    /**
     * 数据分析统计，保存数据点击事件
     */
    private void saveLeukorrhea(int level) {
        try {
            // Nothing is recorded without a panel bean. Any exception, such as a failed date
            // parse, is printed and skipped.
            if (mPanelBean != null) {
                int tool_id = mPanelBean.type;
                // The selected day is formatted as yyyyMMdd and parsed into an int day id.
                int day_id = StringUtil.toInt(DateFormatUtil.getFormatter().format(
                        "yyyyMMdd", mCalendarModel.calendar));
                int entry_id = 3;
                int action_id = 2;
                HashMap<String, Object> info = new HashMap<String, Object>();
                info.put("leukorrhea", level);
                BiStatisticsController.getInstance().recordDiaryWithInfo(
                        tool_id, action_id, entry_id, day_id, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public LeukorrheaView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void fillData() {
        try {
            if (cachedModel != null) {
                // When the cached day matches, the dialog's value overrides whatever the model was
                // loaded with. When it differs, the cache is dropped so it cannot leak into
                // another day.
                int lastDay = CalendarHelper.daysBetween(cachedModel.calendar,
                        mCalendar);
                if (lastDay == 0)
                    mCalendarModel.record.setmLeukorrhea(cachedModel.record
                            .getmLeukorrhea());
                else
                    cachedModel = null;
            }
            // Grouped as: (not pregnant and prepare mode) or a value is recorded or
            // (supported, not mother mode, not pregnant). A recorded value always shows
            // the row.
            if (!mCalendarModel.isPregnancy() && CalendarController2.getInstance().getCycleManager().isModeTwo()
                || mCalendarModel.record.getmLeukorrhea() != 0
                || (((LeukorrheaController) LeukorrheaController.Companion.getLazyInstance().getValue()).isSupported()
                && !CalendarController2.getInstance().getCycleManager().isModeThree()
                && !mCalendarModel.isPregnancy())) {
                rootLayout.setVisibility(View.VISIBLE);
                if (mCalendarModel.record.getmLeukorrhea() != 0) {
                    // International builds treat the stored value as a 1-based index, so value 1
                    // maps to index 0. Out-of-range values leave the previous text in place.
                    if (AppPackageChecker.isIntlApp()) {
                        int index = mCalendarModel.record.getmLeukorrhea() - 1;
                        if (index >= 0 && index < CalendarRecordModel.exLeukorrheaTxts.length) {
                            resultView.setText(CalendarRecordModel.exLeukorrheaTxts[index]);
                        }
                    } else {
                        // Other builds show one string for value 1 and a second string for any
                        // other nonzero value.
                        if (mCalendarModel.record.getmLeukorrhea() == 1) {
                            resultView
                                .setText(DynamicLangController.getPluginString(R.string.calendar_LeukorrheaView_string_1));
                        } else {
                            resultView
                                .setText(DynamicLangController.getPluginString(R.string.calendar_LeukorrheaView_string_2));
                        }
                    }
                    // A recorded value replaces the add button with its text, and zero shows the
                    // add button instead.
                    resultView.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                } else {
                    resultView.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            } else {
                rootLayout.setVisibility(View.GONE);
            }
            initItemTitleTv(titleView, null);
            initRightViewMargin(resultView);
            initRightViewMargin(nextButton);
        } catch (Exception e) {

        }
    }

    @Override
    public void fillResource() {
        SkinManager2.getInstance().setBackground(
                rootView.findViewById(R.id.linearleukorrhea), R.drawable.apk_all_white_selector);
        SkinManager2.getInstance().setTextColor(
                (TextView) rootView.findViewById(R.id.tvleukorrhea), R.color.black_a);
        SkinManager2.getInstance().setTextColor(
                (TextView) rootView.findViewById(R.id.record_tv_leukorrhea_result), R.color.red_b);
        SkinManager2.getInstance().setBackground(rootView.findViewById(R.id.dividerBaidai),
                R.drawable.apk_all_lineone);
        SkinManager2.getInstance().setBackground(
                rootView.findViewById(R.id.record_tv_leukorrhea_next),
                R.drawable.record_btn_add);
    }

    public void initViews() {
        super.infactor(R.layout.layout_calendar_panel_baidai);
        titleView = (TextView) this.findViewById(R.id.tvleukorrhea);
        nextButton = (ImageView) this
                .findViewById(R.id.record_tv_leukorrhea_next);
        resultView = (TextView) this
                .findViewById(R.id.record_tv_leukorrhea_result);
        rootLayout = (RelativeLayout) this
                .findViewById(R.id.linearleukorrhea);

        // The click listener ignores rapid repeat taps before reporting event 14 with the day's
        // formatted date, logging statistics and opening the dialog.
        rootLayout.setOnClickListener(new AvoidDoubleClickListener() {

            @Override
            public void onSingleClick(View v) {
                EventReporter
                        .getInstance()
                        .reportDataEvent(
                                mActivity,
                                14,
                                CalendarUtil.formatDate(mCalendarModel.calendar
                                        .getTimeInMillis()));
                StatisticsManager.onEvent(
                        mActivity, "jl-bd");
                biRecordClick();
                showLeukorrheaDialog();
            }
        });
    }

    private void ensureModel() {
        if (cachedModel == null) {
            cachedModel = new CalendarModel();
        }
    }

    /**
     * 显示白带选项框
     */
    private void showLeukorrheaDialog() {
        try {
            // The value is 0 when there is no model or nothing is recorded.
            lastLeukorrhea = (mCalendarModel != null && mCalendarModel.record
                    .getmLeukorrhea() != 0) ? mCalendarModel.record
                    .getmLeukorrhea() : 0;

            // The dialog is built once with the initial value. Later openings only restore its
            // selection to the current value.
            if (leukorrheaDialog == null) {
                leukorrheaDialog = new LeukorrheaBottomDialog(mActivity, lastLeukorrhea) {

                    @Override
                    public void notifyResult(boolean confirm, int leukorrhea) {
                        ensureModel();
                        if (confirm) {
                            // Confirming records the chosen value and logs it for analytics.
                            // Dismissing without confirming clears the day's value to 0.
                            mCalendarModel.record.setmLeukorrhea(leukorrhea);
                            saveLeukorrhea(leukorrhea);
                        } else {
                            mCalendarModel.record.setmLeukorrhea(0);
                        }
                        // Caching must come before fillData. Otherwise fillData would compare
                        // against a stale cached day and might discard or misapply the new value.
                        cachedModel.calendar = (Calendar) mCalendar.clone();
                        cachedModel.record.setmLeukorrhea(mCalendarModel.record
                                .getmLeukorrhea());
                        fillData();
                        // After the record is persisted, the callback updates the pregnancy
                        // report's change time for this day with type 3.
                        updateRecord(new RecordUpdateCallback() {
                            @Override
                            public void run() {
                                PregnancyReportPopupHelper.getInstance()
                                        .updateChangeTimeByCalendar(mCalendar, 3);
                            }
                        });

                        // For example, if the dialog opened at 0 and the user confirms 2, the
                        // value is saved and cached, no popup is shown, writeUseCalendar runs
                        // because 0 ≠ 2, and gold selection 13 is updated.
                        if (mCalendarModel.record.getmLeukorrhea() == 1) {
                            showPopup(6,
                                    null);
                        }
                        if (lastLeukorrhea != leukorrhea) {
                            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
                        }

                        if (leukorrhea != 0) {
                            // Only a nonzero selection updates gold selection 13.
                            PeriodReportEntranceManager.INSTANCE.updateGoldSelection(13, true, Boolean.FALSE, mCalendar);
                        }

                    }

                };
            } else {
                leukorrheaDialog.restoreSelection(lastLeukorrhea);
            }
            leukorrheaDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
