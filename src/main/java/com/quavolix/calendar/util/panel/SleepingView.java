/*
 * Calendar panel row showing the day's total sleep time. fillData reads the sleep entries from
 * recordModel, and updateSleepingDuration chooses between a duration label and a dot.
 * onSleepingRecordEvent is an EventBus handler on the main thread. It reloads the entries for the
 * posted calendar, stores them back into recordModel, and redraws the row the same way.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.SleepingRecordModel;
import com.quavolix.calendar.util.SleepDurationUtil;
import com.oblatia.framework.skin.SkinManager2;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event2.CalendarHolder;

public class SleepingView extends BasePanelView {

    private RelativeLayout rlSleeping;
    private TextView tvTitle;
    private ImageView ivDot;
    private TextView tvDuration;
    private ViewGroup llRight;

    public SleepingView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        super.infactor(R.layout.layout_calendar_panel_sleeping);
        tvTitle = (TextView) findViewById(R.id.tv_sleep_title);
        llRight = (ViewGroup) findViewById(R.id.ll_right);
        ivDot = (ImageView) findViewById(R.id.iv_dot);
        rlSleeping = (RelativeLayout) findViewById(R.id.rl_sleeping);
        rlSleeping.setOnClickListener(new SleepingClickListener(this));
        tvDuration = (TextView) findViewById(R.id.tv_sleeping_duration);
    }

    /**
     * After any call, exactly one of the label and the dot is visible. A null or empty list and a
     * total of zero minutes both show the dot. For example, entries summing to 450 minutes hide
     * the dot and show formatDuration(450).
     */
    private void updateSleepingDuration(List<SleepingRecordModel> sleepingRecordModelList) {
        // 没有睡眠记录，隐藏时长，展示圆点
        if (sleepingRecordModelList == null || sleepingRecordModelList.size() == 0) {
            tvDuration.setVisibility(View.GONE);
            ivDot.setVisibility(View.VISIBLE);
            return;
        }

        int sumMinute = SleepDurationUtil.sumMinutes(sleepingRecordModelList);

        // 睡眠时间大于0，展示睡眠时长，否则展示圆点
        if (sumMinute > 0) {
            ivDot.setVisibility(View.GONE);
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(SleepDurationUtil.formatDuration(sumMinute));
        } else {
            ivDot.setVisibility(View.VISIBLE);
            tvDuration.setVisibility(View.GONE);
        }
    }

    @Override
    public void fillData() {
        super.fillData();
        // recordModel comes from the base class; a null list from it is handled by
        // updateSleepingDuration.
        List<SleepingRecordModel> sleepingRecordModelList = recordModel.getSleepingRecordModels();
        updateSleepingDuration(sleepingRecordModelList);
        initItemTitleTv(tvTitle, null);
        initRightViewMargin(llRight);
    }

    @Override
    public void fillResource() {
        // Only the title colour is skinned here; the duration label and dot are not touched.
        TextView tvTitleResource = (TextView) findViewById(R.id.tv_sleep_title);
        SkinManager2.getInstance().setTextColor(tvTitleResource, R.color.black_a);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepingRecordEvent(CalendarHolder calendarHolder) {
        // The record is fetched or created for the event's calendar, not this view's own day, and
        // its entries replace those in recordModel.
        CalendarRecordModel calendarRecordModel = CalendarController2.getInstance().getCurrentRecordManager()
                .getOrCreateRecord(calendarHolder.getCalendar());
        if (calendarRecordModel == null) {
            return;
        }
        // 刷新panel的睡眠时间
        recordModel.setSleepingRecordModels(calendarRecordModel.getSleepingRecordModels());
        updateSleepingDuration(calendarRecordModel.getSleepingRecordModels());
    }
}
