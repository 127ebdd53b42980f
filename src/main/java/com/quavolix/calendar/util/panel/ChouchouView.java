/*
 * Shows the chouchou record panel for the calendar's selected date, but only while the baby is at
 * most exactly three years old. The constructor injects the controller, loads the colour and shape
 * label arrays and inflates the layout. fillData submits a task whose onExcute computes the baby's
 * age on that date and, inside the age window, fetches the date's records. It returns a LoadResult
 * that onFinish uses to show the first record's text, a "more" indicator, or hide the panel.
 * fillResource applies skin colours and backgrounds, and a tap opens the record screen for the
 * same date.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.ChouchouHomeActivity;
import com.quavolix.calendar.app.AppHelper;
import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ChouchouController;
import com.quavolix.calendar.model.ChouchouModel;
import com.quavolix.calendar.util.DateUtils;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.sdk.common.taskold.TaskManager;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.Period;

/**
 * 宝宝臭臭记录面板
 */
public class ChouchouView extends BasePanelView implements View.OnClickListener {

    /**
     * Filled by PregnancyToolApp.inject in the constructor; fillData reads it in the task, so injection
     * must come first.
     */
    @Inject
    ChouchouController mController;

    /**
     * Root row of the panel: hidden outside the age window, clickable (with this view as listener)
     * inside it.
     */
    private View chouchouRoot;
    private TextView desText;
    private TextView contentText;
    private ImageView indicatorImage;

    /**
     * Label arrays indexed by a record's 1-based colour and shape codes in formatRecord.
     */
    private String[] colorNames;
    private String[] shapeNames;

    public ChouchouView(Context context) {
        super(context);
        PregnancyToolApp.inject(this);
        colorNames = DynamicLangUtil.getStringArray(com.quavolix.calendar.R.array.chouchou_color);
        shapeNames = DynamicLangUtil.getStringArray(com.quavolix.calendar.R.array.chouchou_shape);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Logs the click, sends the "jl-cc" statistics event, then opens the record screen for the
        // date this panel shows.
        biRecordClick();
        com.oblatia.framework.statistics.StatisticsAgent.onEvent(mActivity, "jl-cc");
        ChouchouHomeActivity.startActivity(mActivity, mCalendarModel.calendar);
    }

    public void initViews() {
        // Inflates first so the findViewById lookups below can find the layout's children.
        super.infactor(R.layout.layout_calendar_panel_baby_chouchou_record);
        this.chouchouRoot = findViewById(R.id.rl_chouchou);
        this.desText = (TextView) findViewById(R.id.tv_panel_baby_chouchou_des);
        this.indicatorImage = (ImageView) findViewById(R.id.iv_chouchou_indicator);
        contentText = (TextView) findViewById(R.id.tv_panel_baby_chouchou_text);
    }

    @Override
    public void fillData() {
        // onExcute's return value is the object onFinish receives.
        TaskManager.submit(FrameworkContext.getContext(), new TaskManager.Task() {

            @Override
            public Object onExcute() {
                Period period = DateUtils.getPeriod(CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday(),
                        mCalendarModel.calendar);

                // 只在宝宝三岁以内（含三周岁当天）显示
                boolean flag;
                // Example: birthday 2020-01-10 and date 2023-01-10 give 3 years, 0 months, 0 days,
                // so the panel shows; 2023-01-11 gives 3 years and 1 day and hides it.
                if (period.getYears() < 3 || (period.getYears() == 3 && period.getDays() == 0 &&
                        period.getMonths() == 0)) {
                    flag = true;
                } else {
                    flag = false;
                }

                // Stays null outside the age window, so no record query is made there.
                java.util.List<ChouchouModel> models = null;
                if (flag) {
                    Calendar calendar = mCalendarModel.calendar;
                    models = mController.getRecordsByDate(calendar);
                }
                return new LoadResult(flag, models);
            }

            @Override
            public void onFinish(Object data) {
                // A null or unexpected result leaves the views as they are.
                if (!(data instanceof LoadResult)) {
                    return;
                }
                LoadResult result = (LoadResult) data;
                // hasData only means the date is inside the age window, not that records exist.
                if (result.hasData) {
                    java.util.List<ChouchouModel> models = result.models;
                    chouchouRoot.setVisibility(VISIBLE);
                    chouchouRoot.setOnClickListener(ChouchouView.this);
                    // With no records that day, the "more" indicator replaces the description.
                    if (models == null || models.size() == 0) {
                        desText.setVisibility(View.GONE);
                        indicatorImage.setVisibility(VISIBLE);
                    } else {
                        // Only the first record is summarised; a null first element falls back to
                        // the indicator.
                        if (models.size() > 0 && models.get(0) != null) {
                            ChouchouModel model = models.get(0);
                            desText.setText(formatRecord(model));
                            desText.setVisibility(VISIBLE);
                            indicatorImage.setVisibility(View.GONE);
                        } else {
                            desText.setVisibility(View.GONE);
                            indicatorImage.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    chouchouRoot.setVisibility(GONE);
                    indicatorImage.setVisibility(GONE);
                }
            }
        });
        // These run right after submitting, without waiting for the task to finish.
        initItemTitleTv(contentText, null);
        initRightViewMargin(desText);
        initRightViewMargin(indicatorImage);
    }

    /**
     * Builds "HH:mm" plus colour and shape labels, e.g. colour 2 and shape 1 give the time, a
     * space, then colorNames[1] + shapeNames[0]. A code of 0 or one past the array end throws
     * before anything is appended, so the caught exception yields an empty string.
     */
    private String formatRecord(ChouchouModel model) {
        StringBuilder sb = new StringBuilder();
        try {
            // getDatetime is in seconds; the L suffix keeps the multiplication in long, so
            // 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
            String time = DateUtils.format(model.getDatetime() * 1000L, "HH:mm");
            String characters = colorNames[model.getColor() - 1] + shapeNames[model.getShape() - 1];
            sb.append(time);
            sb.append(" ");
            sb.append(characters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void fillResource() {
        SkinManager.getInstance().setTextColor((TextView) findViewById(R.id.tv_panel_baby_chouchou_text), R.color.black_a);
        SkinManager.getInstance().setBackground(findViewById(R.id.dividerLove), R.drawable.apk_all_lineone);
        SkinManager.getInstance().setTextColor(desText, R.color.red_b);
        SkinManager.getInstance().setBackground(indicatorImage, R.drawable.record_btn_more_more);
    }

    /**
     * Carries the age-window flag and the day's records from onExcute to onFinish.
     */
    class LoadResult {
        boolean hasData;
        List<ChouchouModel> models;
        Period period;

        public LoadResult(boolean hasData, List<ChouchouModel> models) {
            this.hasData = hasData;
            this.models = models;
        }
    }
}
