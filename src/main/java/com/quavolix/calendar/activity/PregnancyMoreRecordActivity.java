/*
 * Shows the current pregnancy records in a list with a header. onCreate runs initUI, which finds
 * the list and hint view and adds the header, then setupData, which sets the hint by fromType,
 * binds the adapter to the still-empty records list and starts loading. When loading ends, the
 * records list is refilled in place and the adapter is told to redraw.
 */
package com.quavolix.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.PregnancyMoreRecordAdapter;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.PregnancyModel;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ************************************************
 * 孕期记录列表
 * *************************************************
 */
@ActivityProtocol("/calendar/pregnancymorerecord")
public class PregnancyMoreRecordActivity extends TorneViaActivity {
    public static final int BABY_BIRTHDAY_CHANGE = 0;
    public static final int YUCHANQI_CHANGE = 1;

    private PregnancyMoreRecordAdapter adapter;
    /**
     * The adapter is built on this same list object, so it is cleared and refilled rather than
     * replaced; a new list would not reach the adapter.
     */
    private List<PregnancyModel> records = new ArrayList<PregnancyModel>();

    private ListView recordList;
    private TextView hintView;

    /**
     * Filled from the launch extra named fromType; without it, the default keeps the hint text
     * from the layout.
     */
    @ActivityProtocolExtra("fromType")
    private int fromType = BABY_BIRTHDAY_CHANGE;

    private void loadRecords() {
        TaskGroupHelper.addTaskForIOMsg(getApplicationContext(), "",
                new TaskGroupHelper.TaskCallback() {

                    @Override
                    public Object onExcute() {
                        return CalendarController2.getInstance()
                                .getCurrentPregnancyManager().getPregnancyList();
                    }

                    @Override
                    public void onFinish(Object obj) {
                        List<PregnancyModel> pregnancyRecords = (List<PregnancyModel>) obj;
                        // A null or empty result leaves the current records and the list as they
                        // were.
                        if (pregnancyRecords != null
                                && pregnancyRecords.size() > 0) {
                            records.clear();
                            records.addAll(pregnancyRecords);
                            refreshAdapter();
                        }
                    }
                });
    }

    private void setupData() {
        if (fromType == YUCHANQI_CHANGE) {
            hintView.setText(R.string.pregnancy_recordlist_title_yuchanqi);
        }
        // Binds the adapter, empty at first, before loading starts, so the later refresh only has
        // to notify it.
        refreshAdapter();
        loadRecords();
    }

    private void initUI() {
        StatisticsManager.onEvent(getApplicationContext(),
                "yqjl");
        getTitleBar().setTitle(
                DynamicLangController
                        .getString(R.string.calendar_PregnancyMoreRecordActivity_string_1));

        recordList = (ListView) findViewById(R.id.ll_pregnancy);

        View head = ViewFactory.from(getApplicationContext()).getLayoutInflater()
                .inflate(R.layout.layout_pregnancy_more_record_head, null);
        // Added here, before setupData sets the adapter.
        recordList.addHeaderView(head);
        hintView = (TextView) findViewById(R.id.tv_hint);
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new PregnancyMoreRecordAdapter(this, records);
            recordList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pregnancy_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        setupData();
    }
}
