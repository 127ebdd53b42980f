/*
 * Panel row for recording a baby's symptoms on the selected calendar day. fillData loads that
 * day's record on a background task, then refreshByAge hides the row once the baby is past three
 * years old, or otherwise shows the recorded text or a more icon. Taps go to
 * BabySymptomClickListener, and BabySymptomResultCallback reads and writes the package-private
 * symptomRecord and symptomController.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.symptom.SymptomBabyActivity;
import com.quavolix.calendar.activity.symptom.SymptomBaseActivity;
import com.quavolix.calendar.controller.BabySymptomController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import app.AppContextHolder;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class BabySymptomView extends BasePanelView {

    BabySymptomController symptomController = new BabySymptomController();
    /**
     * Null until fillData's background task assigns it; the result callback creates one on first
     * save if it is still null.
     */
    BabySymptomModelDB symptomRecord;

    // ui 引用
    private TextView titleView;
    private TextView subtitleView;
    private View symptomLayout;
    /**
     * 记录的数据
     */
    private TextView contentView;
    private ImageView moreIcon;

    public BabySymptomView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Compares the two records by their baby flag arrays rendered as text, so arrays with the same
     * values in the same order count as unchanged. A null record or any exception, such as a null
     * array, yields false, and then no save happens.
     */
    boolean isRecordChanged(BabySymptomModelDB oldR, BabySymptomModelDB newR) {
        if (oldR == null || newR == null) {
            return false;
        }
        boolean changed = false;
        try {
            changed = !arrayToString(oldR.getBabyArray()).equals(arrayToString(newR.getBabyArray()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return changed;
    }

    /**
     * Joins the flags as true/false separated by commas, so an array of true then false becomes
     * "true,false"; removing the trailing comma throws on an empty array.
     */
    private String arrayToString(boolean array[]) {
        StringBuilder builder = new StringBuilder();
        for (boolean child : array) {
            if (child) {
                builder.append("true");
            } else {
                builder.append("false");
            }
            builder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public static void openSymptomActivity(Context context, BabySymptomModelDB symptomRecord, SymptomBaseActivity.SymptomCallback callback) {
        try {
            SymptomBabyActivity.enterActivity(context, symptomRecord, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按宝宝年龄刷新显示
     */
    public void refreshByAge() {
        // Age is split into years, months and days between the stored birthday and the panel date.
        Period period = DateUtil.periodBetween(CalendarController2.getInstance().getConfigProvider().getBabyBirthDay(), mCalendarModel.calendar, PeriodType.yearMonthDay());
        // Hides the row from three years onward except on the exact third birthday: 3y0m0d stays
        // visible, 3y0m1d hides, 2y11m30d stays visible.
        if (period.getYears() >= 3 && !(period.getYears() == 3 && period.getDays() == 0 && period.getMonths() == 0)) {
            symptomLayout.setVisibility(View.GONE);
        } else {
            symptomLayout.setVisibility(View.VISIBLE);
            // A record with content shows its text and hides the more icon; otherwise the text is
            // cleared and the icon shown.
            if (symptomRecord != null && symptomRecord.hasRecord()) {
                String trueRecord = symptomRecord.getRecordReal();
                contentView.setText(trueRecord);
                moreIcon.setVisibility(View.GONE);
            } else {
                contentView.setText("");
                moreIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initViews() {
        infactor(R.layout.layout_calendar_panel_symptom_baby);
        titleView = (TextView) findViewById(R.id.tv_symptom_baby_title);

        // 记录宝宝症状模块
        symptomLayout = findViewById(R.id.rl_symptom_baby_layout);
        symptomLayout.setOnClickListener(new BabySymptomClickListener(this));
        contentView = (TextView) findViewById(R.id.tv_symptom_baby_content);
        subtitleView = (TextView) findViewById(R.id.tv_symptom_baby_title);
        moreIcon = (ImageView) findViewById(R.id.iv_symptom_baby_more);
    }

    /**
     * 展示所有项目，封装了隐藏逻辑
     */
    @Override
    public void fillData() {
        try {
            TaskGroupHelper.addTask(AppContextHolder.getContext(),
                    new TaskGroupHelper.TaskCallback() {

                        @Override
                        public Object onExcute() {
                            // A null calendar falls back to time 0 for the lookup.
                            symptomRecord = symptomController.getSymptomByDay(mCalendarModel.calendar != null ? mCalendarModel.calendar.getTimeInMillis() : 0);
                            return null;
                        }

                        @Override
                        public void onFinish(Object data) {
                            refreshByAge();
                        }
                    });
            // These layout tweaks run right after the task is queued, without waiting for the
            // record to load.
            initItemTitleTv(subtitleView, contentView);
            initRightViewMargin(moreIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillResource() {
        SkinManager2.getInstance().setTextColor((TextView) findViewById(R.id.tv_symptom_baby_title), R.color.black_a);
        SkinManager2.getInstance().setBackground(findViewById(R.id.divider), R.drawable.apk_all_lineone);
        SkinManager2.getInstance().setTextColor(contentView, R.color.red_b);
        SkinManager2.getInstance().setBackground(findViewById(R.id.iv_symptom_baby_more), R.drawable.record_btn_more_more);
    }

}
