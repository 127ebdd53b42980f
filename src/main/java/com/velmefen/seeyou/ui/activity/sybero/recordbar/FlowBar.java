/*
 * Records today's flow level as five check boxes filled from left to right. Selecting box i checks
 * boxes 0 to i and stores i as the record's period, and unchecking the box equal to the stored
 * period clears the whole row. Binding loads or creates the current record in a background task,
 * then attaches the click listeners and syncs the boxes from the stored period. Clicks pass
 * through the AspectJFix around advice before handleFlowClick runs. Each selection restarts a
 * three-second timer whose PanelRunnable saves the record and posts it as a CodeDataEvent.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.panel.BasePanelView;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.home.sybero.model.SyberoRecordBarModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

class FlowBar extends CalendarBaseBar implements View.OnClickListener {
    /**
     * Loaded lazily by getCalendarRecord and replaced by each bind's background task; this bar
     * stores the selected box index, 0 to 4, in its period field.
     */
    private CalendarRecordModel calendarRecord;
    /**
     * Set by setupFlow to the same view as the inherited rootView, and used for every flow lookup.
     */
    private View rootView2;
    private CheckBox flowBox1;
    private CheckBox flowBox2;
    private CheckBox flowBox3;
    private CheckBox flowBox4;
    private CheckBox flowBox5;
    /**
     * A single instance, so handler.removeCallbacks can cancel a pending save before a new one is
     * posted.
     */
    private PanelRunnable panelRunnable = new PanelRunnable();
    /**
     * Quiet time after the last selection before the record is saved, so a burst of taps produces
     * one save.
     */
    private static final int DELAY_MILLIS = 3000;
    /**
     * Toast texts, one per box in box order; null until setupFlow runs with a non-null root view.
     */
    private String[] labels;

    FlowBar(BarHost host) {
        super(host);
    }

    private void syncCheckBoxes() {
        try {
            List<CheckBox> checkBoxes = new ArrayList<>();
            checkBoxes.add(flowBox1);
            checkBoxes.add(flowBox2);
            checkBoxes.add(flowBox3);
            checkBoxes.add(flowBox4);
            checkBoxes.add(flowBox5);
            // Example: a stored period of 2 checks boxes 0, 1 and 2 and clears 3 and 4; a value of
            // 4 or more checks all five, and a negative value checks none.
            int size = getCalendarRecord().getmPeriod();
            for (int i = 0; i < checkBoxes.size(); i++) {
                CheckBox checkBox = checkBoxes.get(i);
                if (i <= size) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void applyTheme() {
        TextView tv_title = (TextView) rootView2.findViewById(R.id.tvLiuliang);
        SkinManager2.getInstance().setTextColor(tv_title, R.color.black_a);
        updateCheckBoxDrawables();
    }

    /**
     * Handles a box the user just tapped. A CheckBox toggles before its click listener runs, so
     * isChecked is already the new state.
     */
    private void onFlowSelected(CheckBox checkBox, boolean isChecked) {
        List<CheckBox> checkBoxes = new ArrayList<>();
        checkBoxes.add(flowBox1);
        checkBoxes.add(flowBox2);
        checkBoxes.add(flowBox3);
        checkBoxes.add(flowBox4);
        checkBoxes.add(flowBox5);
        int index = checkBoxes.indexOf(checkBox);
        // Cancels any save still waiting from an earlier tap, so only the latest selection is
        // written.
        handler.removeCallbacks(panelRunnable);
        // Example: with period 2, tapping box 2 unchecks it, so all five boxes are cleared and
        // index becomes -1. Tapping box 1 instead falls to the else branch and leaves boxes 0 and
        // 1 checked.
        if (!isChecked && getCalendarRecord().getmPeriod() == index) {
            for (int i = 0; i < checkBoxes.size(); i++) {
                CheckBox checkBox1 = checkBoxes.get(i);
                checkBox1.setChecked(false);
            }
            index = -1;
        } else {
            for (int i = 0; i < checkBoxes.size(); i++) {
                CheckBox checkBox1 = checkBoxes.get(i);
                if (i <= index) {
                    checkBox1.setChecked(true);
                } else {
                    checkBox1.setChecked(false);
                }
            }
        }
        // Shows the label for the chosen box; for example, index 2 shows the third string.
        if (labels != null && checkBoxes.size() >= labels.length && index >= 0) {
            ToastUtils2.showToastSafe(rootView2.getContext(), labels[index]);
        }
        // A cleared row neither updates the record nor schedules a save, so the stored period
        // keeps its old value.
        if (index < 0) {
            return;
        }
        getCalendarRecord().setmPeriod(index);
        // Runs on the main-looper handler; BaseRecordBar.release removes it if the bar is released
        // first.
        handler.postDelayed(panelRunnable, DELAY_MILLIS);
    }

    /**
     * If bind's background task has not filled the field yet, this loads or creates the record for
     * the current time.
     */
    public CalendarRecordModel getCalendarRecord() {
        if (calendarRecord == null) {
            calendarRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(Calendar.getInstance());
        }
        return calendarRecord;
    }

    private void setupFlow(View rootView) {
        rootView2 = rootView;
        if (rootView != null) {
            labels = new String[]{rootView.getResources().getString(R.string.liu1),
                    rootView.getResources().getString(R.string.liu2),
                    rootView.getResources().getString(R.string.liu3),
                    rootView.getResources().getString(R.string.liu4),
                    rootView.getResources().getString(R.string.liu5)
            };
        }
        findFlowViews();
        applyTheme();
        // The record lookup runs in onExcute. Listeners are attached and the boxes synced only in
        // onFinish, so on the first bind the boxes accept taps only after the record has loaded.
        TaskGroupHelper.addTaskWithMsg(AppContextHolder.getContext(), "handleFlow", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                calendarRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(Calendar.getInstance());
                return null;
            }

            @Override
            public void onFinish(Object obj) {
                setListeners();
                syncCheckBoxes();
            }
        });


    }

    private void findFlowViews() {
        flowBox1 = (CheckBox) rootView2.findViewById(R.id.liuliangone);
        flowBox2 = (CheckBox) rootView2.findViewById(R.id.liuliangtwo);
        flowBox3 = (CheckBox) rootView2.findViewById(R.id.liuliangthree);
        flowBox4 = (CheckBox) rootView2.findViewById(R.id.liuliangfour);
        flowBox5 = (CheckBox) rootView2.findViewById(R.id.liuliangfive);
        rootView2.findViewById(R.id.dividerLiuliang).setVisibility(View.GONE);
        updateCheckBoxDrawables();
    }

    /**
     * Static join point for FlowBar.onClick, built once in the static block and reused for every
     * click.
     */
    private static JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("FlowBar.java", FlowBar.class);
        CLICK_JOIN_POINT = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1",
                "onClick",
                "com.velmefen.seeyou.ui.activity.sybero.recordbar.FlowBar",
                "android.view.View", "v", "", "void"),
                245);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sybero_flow_bar;
    }


    // The click body runs through the single-click aspect
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            FlowBarClickClosure closure = new FlowBarClickClosure(args);
            // handleFlowClick runs only if the advice runs this FlowBarClickClosure.
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reached only through FlowBarClickClosure.run. It ignores views other than the five flow
     * boxes. For a box, it logs the bar type, sends a statistics event and a data event carrying
     * the record's date, then applies the selection.
     */
    static final void handleFlowClick(FlowBar self, View v, JoinPoint jp) {
        if (v.getId() == R.id.liuliangone
                || v.getId() == R.id.liuliangtwo
                || v.getId() == R.id.liuliangthree
                || v.getId() == R.id.liuliangfour
                || v.getId() == R.id.liuliangfive) {
            RecordBarTracker.logShowType(self.model.type);
            StatisticsManager.onEvent(AppContextHolder.getContext(), "jl-ll");
            EventReporter.getInstance().reportDataEvent(AppContextHolder.getContext(), 14, CalendarUtil.formatDate(self.getCalendarRecord().getmCalendar().getTimeInMillis()));
            CheckBox checkBox = (CheckBox) v;
            self.onFlowSelected(checkBox, checkBox.isChecked());
        }

    }

    @Override
    protected void bind(@NotNull SyberoRecordBarModel model) {
        super.bind(model);
        setupFlow(rootView);
    }


    /**
     * Rebuilds each box background from the current skin, once when the views are found and again
     * from applyTheme.
     */
    private void updateCheckBoxDrawables() {
        applyCheckDrawable(flowBox1);
        applyCheckDrawable(flowBox2);
        applyCheckDrawable(flowBox3);
        applyCheckDrawable(flowBox4);
        applyCheckDrawable(flowBox5);
    }

    /**
     * Order matters because StateListDrawable uses the first entry whose states match. Checked
     * boxes get the hover drawable, unchecked boxes get the plain one, and the empty state set is
     * the fallback.
     */
    private void applyCheckDrawable(View view) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        SkinManager2.getInstance().getColor(R.color.red_bt);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang_hover));
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
        stateListDrawable.addState(new int[]{}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
        view.setBackground(stateListDrawable);
    }

    private void setListeners() {
        flowBox1.setOnClickListener(this);
        flowBox2.setOnClickListener(this);
        flowBox3.setOnClickListener(this);
        flowBox4.setOnClickListener(this);
        flowBox5.setOnClickListener(this);
    }

    // Rethrows whatever the around advice throws without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    class PanelRunnable implements Runnable {
        @Override
        public void run() {
            // The save runs in the background. Its callback forwards the 1-based level, period + 1
            // (box index 2 becomes 3), only when the record's date is today.
            saveRecordAsync(getCalendarRecord(), new BasePanelView.RecordUpdateCallback() {

                @Override
                public void run() {
                    if (CalendarHelper.isSameDay(getCalendarRecord().getmCalendar(), Calendar.getInstance())) {
                        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).handleSendFlowAndMenalgia(getCalendarRecord().getmPeriod() + 1, 1);
                    }
                }
            });
            // Posted at once with code 0, so it does not wait for the save queued above to finish.
            postCodeWithPayload(0, getCalendarRecord());
        }
    }
}
