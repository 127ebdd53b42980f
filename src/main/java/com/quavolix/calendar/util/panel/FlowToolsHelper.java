/*
 * Drives a row of five check boxes that set a flow level on the current calendar record, and saves
 * the chosen level. bindRootView finds the boxes, loads their five label strings and skins them.
 * It then queues a task that loads the record and, when the task finishes, attaches click
 * listeners and checks the boxes up to the stored period. Each click goes through an AspectJ
 * around-closure into handleOptionClick, which logs events and calls selectOption. selectOption
 * checks boxes up to the tapped index, shows that label, stores the index as the period and posts
 * ShowPanelRunnable 300 ms later, so quick repeated taps save only the last one.
 */
package com.quavolix.calendar.util.panel;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 流量操作栏处理类
 */
public class FlowToolsHelper extends EventPoster implements View.OnClickListener {
    private CheckBox checkOne;
    private CheckBox checkTwo;
    private CheckBox checkThree;
    private CheckBox checkFour;
    private CheckBox checkFive;
    private CalendarRecordModel recordModel;
    private View rootView;
    private String[] liuLiang;
    /**
     * Index of the last tapped box, or -1 when there has been no tap since the last bindRootView.
     */
    private int lastIndex = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this helper, so the
     * delayed save runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * One shared instance, so removeCallbacks in selectOption can cancel a pending save before a
     * new one is posted.
     */
    private ShowPanelRunnable showRunnable = new ShowPanelRunnable();
    /**
     * Delay before saving. A new tap within it restarts the wait.
     */
    private static final int POST_DELAY_MS = 300;


    /**
     * Syncs the boxes to the record's period: a box is checked when its index is at most the
     * period. Period 2 checks the first three, -1 checks none, and 4 or more checks all five. An
     * exception, such as from an unbound box, is printed and stops the loop where it was.
     */
    private void updateCheckedStates() {
        try {
            List<View> views = new ArrayList<>();
            views.add(checkOne);
            views.add(checkTwo);
            views.add(checkThree);
            views.add(checkFour);
            views.add(checkFive);
            int flow = getRecordModel().getmPeriod();
            for (int i = 0; i < views.size(); i++) {
                CheckBox checkBox = (CheckBox) views.get(i);
                if (i <= flow) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after bindViews, because refreshBackgrounds reads the five box fields that
     * bindViews sets.
     */
    private void applySkin(){
        // 根容器背景
        SkinManager2.getInstance().setDrawable(
                rootView.findViewById(R.id.linearLiuliangContainer),
                R.drawable.apk_all_white_selector);

        TextView tvLabel = (TextView) rootView.findViewById(R.id.tvLiuliang);
        SkinManager2.getInstance().setTextColor(tvLabel, R.color.black_a);
        refreshBackgrounds();
    }

    /**
     * Turns a tap into a new period. isChecked is the box's state after the tap. If the tapped box
     * becomes unchecked and its index equals the current period, every box is cleared and the
     * method returns before any toast or save, leaving the model's period as it was. Any other tap
     * checks boxes 0 through the index. For example, tapping the fourth box gives index 3: boxes
     * 0–3 are checked, the fourth label is toasted, and the period becomes 3.
     */
    private void selectOption(CheckBox clickedCheckBox, boolean isChecked) {
        List<View> views = new ArrayList<>();
        views.add(checkOne);
        views.add(checkTwo);
        views.add(checkThree);
        views.add(checkFour);
        views.add(checkFive);
        int selectedIndex = views.indexOf(clickedCheckBox);

        // Cancels a save still waiting from an earlier tap, so only the last tap within 300 ms
        // gets saved.
        mHandler.removeCallbacks(showRunnable);
        lastIndex = selectedIndex;
        if (!isChecked && getRecordModel().getmPeriod() == selectedIndex) {
            // 取消选择
            for (int i = 0; i < views.size(); i++) {
                CheckBox checkBox = (CheckBox) views.get(i);
                checkBox.setChecked(false);
            }
            selectedIndex = -1;
        } else {
            for (int i = 0; i < views.size(); i++) {
                CheckBox checkBox = (CheckBox) views.get(i);
                if (i <= selectedIndex) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        }

        // The toast shows only when the labels are present, there are no more labels than boxes,
        // and the selection was not cleared to -1.
        if (liuLiang != null && views.size() >= liuLiang.length) {
            if (selectedIndex >= 0) {
                ToastUtils2.showToastSafe(rootView.getContext(), liuLiang[selectedIndex]);
            }
        }

        if (selectedIndex < 0) {
            return;
        }
        // The period is stored as the 0-based box index. ShowPanelRunnable adds 1 when it reports
        // it.
        getRecordModel().setmPeriod(selectedIndex);
        mHandler.postDelayed(showRunnable, POST_DELAY_MS);

    }

    /**
     * Looks up the five boxes by id and hides the divider. rootView must be non-null here.
     */
    private void bindViews() {
        checkOne = (CheckBox) rootView.findViewById(R.id.liuliangone);
        checkTwo = (CheckBox) rootView.findViewById(R.id.liuliangtwo);
        checkThree = (CheckBox) rootView.findViewById(R.id.liuliangthree);
        checkFour = (CheckBox) rootView.findViewById(R.id.liuliangfour);
        checkFive = (CheckBox) rootView.findViewById(R.id.liuliangfive);
        rootView.findViewById(R.id.dividerLiuliang).setVisibility(View.GONE);
        refreshBackgrounds();
    }

    /**
     * Static description of onClick(View). It is built once in the static block, and onClick uses
     * it to make a join point for each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FlowToolsHelper.java", FlowToolsHelper.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.FlowToolsHelper", "android.view.View", "v", "", "void"), 247);
    }

    /**
     * Click logic reached through FlowToolsClickClosure. Views other than the five boxes are
     * ignored. For a box, it logs a statistics event, sends record text of type "9" with the home
     * period value from the router stub, and reports data event 14 with the record's date. It then
     * passes the box and its post-tap checked state to selectOption.
     */
    static final void handleOptionClick(FlowToolsHelper helper, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.liuliangone || id == R.id.liuliangtwo || id == R.id.liuliangthree
                || id == R.id.liuliangfour || id == R.id.liuliangfive) {
            StatisticsManager.onEvent(AppContextHolder.getContext(), "jl-ll");
            helper.sendRecordTextWithType("9", ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getHomeBiPeriod());
            EventReporter.getInstance().reportDataEvent(AppContextHolder.getContext(), 14, CalendarUtil.formatDate(helper.getRecordModel()
                    .getmCalendar().getTimeInMillis()));
            CheckBox cb = (CheckBox) v;
            helper.selectOption(cb, cb.isChecked());
        }
    }

    /**
     * Gives each box its own new selector. bindViews and applySkin both call this.
     */
    private void refreshBackgrounds() {
        setCheckBackground(checkOne);
        setCheckBackground(checkTwo);
        setCheckBackground(checkThree);
        setCheckBackground(checkFour);
        setCheckBackground(checkFive);
    }

    /**
     * StateListDrawable uses the first state set the view matches. Checked maps to the hover image
     * and unchecked to the normal one, and the empty set comes last as a fallback.
     */
    private void setCheckBackground(View view) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_checked},
                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang_hover));
        selector.addState(new int[]{-android.R.attr.state_checked},
                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
        selector.addState(new int[]{},
                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));

        view.setBackground(selector);
    }

    /**
     * The click body is not run directly. This helper, the view and a new join point are packed
     * into a closure and handed to AspectJFix.aroundOnClick, so handleOptionClick runs only when
     * that advice runs the closure.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(
                    new FlowToolsClickClosure(
                            new Object[]{this, v, joinPoint}
                    ).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The outer throw only lets this line end the method
            // without a return value.
            throw sneakyThrow(throwable);
        }
    }

    // 不包装直接抛出切面声明的 Throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast never fails, and checked exceptions leave
        // undeclared and unwrapped.
        throw (T) thrown;
    }


    /**
     * Fetches today's record from the current record manager on the first call. Later calls return
     * the cached model until the task in bindRootView replaces it.
     */
    public CalendarRecordModel getRecordModel() {
        if (recordModel == null) {
            recordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(Calendar.getInstance());
        }
        return recordModel;
    }


    /**
     * Order matters: the views are found, then skinned, and then a queued task loads the record.
     * Taps do nothing until onFinish attaches the listeners.
     */
    public void bindRootView(View rootView) {
        lastIndex = -1;
        this.rootView = rootView;
        if (rootView != null) {
            liuLiang = new String[]{
                    DynamicLangController.getPluginString(R.string.liu1), DynamicLangController.getPluginString(R.string.liu2), DynamicLangController.getPluginString(R.string.liu3),
                    DynamicLangController.getPluginString(R.string.liu4), DynamicLangController.getPluginString(R.string.liu5)};
        }
        bindViews();
        applySkin();
        TaskGroupHelper.addTaskWithMsg(AppContextHolder.getContext(), "handleFlow", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Refetches today's record, so the panel uses the date when it was bound rather
                // than an older cached model.
                recordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(Calendar.getInstance());
                return null;
            }

            @Override
            public void onFinish(Object value) {
                // Listeners are attached only after the record is loaded, so no tap can act before
                // the model is ready.
                bindClickListeners();
                updateCheckedStates();

            }
        });
    }

    private void bindClickListeners() {
        checkOne.setOnClickListener(this);
        checkTwo.setOnClickListener(this);
        checkThree.setOnClickListener(this);
        checkFour.setOnClickListener(this);
        checkFive.setOnClickListener(this);
    }


    /**
     * Runs on mHandler 300 ms after the last tap that was not cancelled.
     */
    class ShowPanelRunnable implements Runnable {
        @Override
        public void run() {
            // The callback runs after the save. Only when the record's date is today does it
            // report period + 1 (index 2 becomes 3), with 1, through the router stub.
            saveRecordAsync(getRecordModel(), new BasePanelView.RecordUpdateCallback() {
                @Override
                public void run() {
                    if (CalendarHelper.isSameDay(getRecordModel().getmCalendar(), Calendar.getInstance())) {
                        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).handleSendFlowAndMenalgia(getRecordModel().getmPeriod() + 1, 1);
                    }
                }
            });
            // Called as soon as saveRecordAsync returns, without waiting for its callback.
            postCodeWithData(0, getRecordModel());
        }
    }

}
