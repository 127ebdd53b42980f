/*
 * Shows the five-step menstrual flow row of the calendar record panel and saves the chosen level.
 * Taps on the five CheckBoxes are wrapped with a join point in a FlowViewClickClosure and handed
 * to AspectJFix.aroundOnClick. The static handleClick takes the tapped box and its checked state
 * to selectFlow. selectFlow fills the boxes up to the tapped one or clears them all, writes the
 * level to mCalendarModel.record, updates the record and the period summary, then sends
 * statistics, an ExplainEvent and popups. fillData shows the row only while isInPeriod holds and
 * restores the filled boxes from the stored level.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.ExplainEventModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager2;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.model.RecordLoveType;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.safe.AspectJFixManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.Logger2;

import app.event2.ExplainEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 经期面板
 */
public class FlowView extends BasePanelView implements View.OnClickListener {
    /**
     * Static join point describing onClick(View). It is built once in the static initializer and
     * reused for every click.
     */
    private static JoinPoint.StaticPart joinPoint;
    private CheckBox checkOne;
    private CheckBox checkTwo;
    private CheckBox checkThree;
    private CheckBox checkFour;
    private CheckBox checkFive;
    private TextView flowTitleView;
    private ViewGroup flowContainerView;
    private RelativeLayout flowContainer;

    public FlowView(Context context) {
        super(context);
        initViews();
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("FlowView.java", FlowView.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.FlowView", "android.view.View", "v", "", "void"), 291);
    }

    /**
     * Acts only on the five flow boxes and ignores every other id. A CheckBox toggles its own
     * checked state before its click listener runs, so isChecked is the state after the tap.
     */
    static final void handleClick(FlowView flowView, View view, JoinPoint point) {
        int id = view.getId();
        if (id == R.id.liuliangone || id == R.id.liuliangtwo || id == R.id.liuliangthree || id == R.id.liuliangfour || id == R.id.liuliangfive) {
            StatisticsManager.onEvent(flowView.mActivity, "jl-ll");
            EventReporter.getInstance().reportDataEvent(flowView.mActivity,
                    14, CalendarUtil
                            .formatDate(flowView.mCalendar.getTimeInMillis()));
            CheckBox checkBox = (CheckBox) view;
            boolean isChecked = checkBox.isChecked();
            flowView.selectFlow(checkBox, isChecked);
        }
    }

    static {
        initJoinPoints();
    }

    private synchronized void selectFlow(CheckBox selectBox, boolean isChecked) {
        setCheckBoxesClickable(false);//处理快速点击的bug，两次点击，保存第一次设置的值
        // Boxes are listed in level order, so a box's position is its flow index, 0 to 4.
        List<CheckBox> boxes = new ArrayList<>();
        boxes.add(checkOne);
        boxes.add(checkTwo);
        boxes.add(checkThree);
        boxes.add(checkFour);
        boxes.add(checkFive);
        int index = boxes.indexOf(selectBox);
        Logger2.info("panelHelper", "设置流量index:" + index);
        // Example with stored level 2. Tapping the box at index 3 checks it, fills indexes 0 to 3
        // and stores 3. Tapping index 0 unchecks it, but 2 differs from 0, so only index 0 is
        // filled and 0 is stored. Tapping index 2 unchecks it and matches the stored 2, so all
        // boxes are cleared and -1 is stored.
        if (isChecked || mCalendarModel.record.getmPeriod() != index) {
            for (int i = 0; i < boxes.size(); i++) {
                CheckBox checkBox = boxes.get(i);
                if (i <= index) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            // One toast is shown for the chosen level; a cleared level, in the else branch, shows
            // none.
            if (index == 0)
                ToastUtils2.show(mActivity,
                        DynamicLangController.getPluginString(R.string.liu1)); // 经期的流量分成了5个，当选中第一个框时，代表的流量是1
            if (index == 1)
                ToastUtils2.show(mActivity,
                        DynamicLangController.getPluginString(R.string.liu2));
            if (index == 2)
                ToastUtils2.show(mActivity,
                        DynamicLangController.getPluginString(R.string.liu3));
            if (index == 3)
                ToastUtils2.show(mActivity,
                        DynamicLangController.getPluginString(R.string.liu4));
            if (index == 4)
                ToastUtils2.show(mActivity,
                        DynamicLangController.getPluginString(R.string.liu5));
        } else {
            for (int i = 0; i < boxes.size(); i++) {
                CheckBox checkBox = boxes.get(i);
                checkBox.setChecked(false);
            }
            // index becomes -1 inside the log call, so everything below saves and reports a
            // cleared level.
            Logger2.info("panelHelper", "设置流量index:" + (index = -1));
        }
        // Posted on checkOne's queue, this re-enables the boxes 360 ms later. Until then taps on
        // them do not produce clicks.
        checkOne.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCheckBoxesClickable(true);
            }
        }, 360L);
        // 取出原有的保存方式

        SummaryPeriodDaysManager2 summaryPeriodDaysManager2 = SummaryPeriodDaysManager2.Companion.getLazyInstance().getValue();
        // This is read before setmPeriod below, so it reflects the record before this change. The
        // callback later uses it to choose between updateFlow (true) and refreshFlow (false).
        boolean lastSaveModeIsAdd = (boolean) summaryPeriodDaysManager2.getFlowDataGetter().invoke(mCalendarModel.record).getSecond();

        // 设置最新的的流量
        mCalendarModel.record.setmPeriod(index);

        // Copy of index for the callback: index is reassigned above, so it is not effectively
        // final and cannot be captured directly.
        int flowIndex = index;
        updateRecord(true, true, new RecordUpdateCallback() {
            @Override
            public void run() {
                // Only a record dated today forwards the level to the router stub, one-based: a
                // cleared level sends 0 and index 4 sends 5.
                if (CalendarHelper.isSameDay(mCalendarModel.record.getmCalendar(), Calendar.getInstance())) {
                    ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).handleSendFlowAndMenalgia(flowIndex + 1, 1);
                }
                saveOrDeleteRecord(lastSaveModeIsAdd);
            }
        });

        // menstrual_volume is reported one-based, so it is 0 after clearing.
        HashMap data = new HashMap<>();
        data.put("menstrual_volume", index + 1);
        biRecordClick(data);
        showPopup(0, mCalendarModel.record);
        postExplainEvent(index);
        ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
        // The flow ad popup is skipped when the level was cleared to -1.
        if (index >= 0) {
            CRController.getInstance().getRecordAdManager()
                    .showPopup(RecordCRType.PERIOD_FLOW, RecordLoveType.UNPROTECTED_SEX, index);
        }
    }

    /**
     * 初始化背景
     */
    private void initBackgrounds() {
        setCheckBackground(checkOne);
        setCheckBackground(checkTwo);
        setCheckBackground(checkThree);
        setCheckBackground(checkFour);
        setCheckBackground(checkFive);
    }

    /**
     * Toggles all five boxes together; selectFlow disables them and its delayed runnable enables
     * them again.
     */
    private void setCheckBoxesClickable(boolean isClickable) {
        checkOne.setClickable(isClickable);
        checkTwo.setClickable(isClickable);
        checkThree.setClickable(isClickable);
        checkFour.setClickable(isClickable);
        checkFive.setClickable(isClickable);
    }

    /**
     * Uses the same lazily created summary manager as selectFlow: updateFlow when true,
     * refreshFlow when false, for the current record.
     */
    private void saveOrDeleteRecord(boolean isAdd) {
        if (isAdd) {
            SummaryPeriodDaysManager2.Companion.getLazyInstance()
                    .getValue()
                    .updateFlow(mCalendarModel.record);
        } else {
            SummaryPeriodDaysManager2.Companion.getLazyInstance()
                    .getValue()
                    .refreshFlow(mCalendarModel.record);
        }

    }

    /**
     * Posts on the default EventBus with type 13 and a model that carries the period-flow type and
     * the level, which is -1 when cleared.
     */
    private void postExplainEvent(int flowIndex) {
        EventBus.getDefault()
                .post(new ExplainEvent(13,
                        new ExplainEventModel(RecordCRType.PERIOD_FLOW,
                                RecordLoveType.UNPROTECTED_SEX, flowIndex)));
    }

    /**
     * In both modes the row is shown only while isInPeriod() is true. An exception is printed and
     * leaves the visibility as it was.
     */
    public void updateVisibility() {
        try {
            if (mCalendarModel.isPregnancy()) {// 孕期显示流量
                if (isInPeriod()) {
                    showContainer();
                } else {
                    hideContainer();
                }
            } else {
                if (isInPeriod()) {
                    showContainer();
                } else {
                    hideContainer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillData() {
        try {
            updateVisibility();
            // Boxes are restored only when status is 2 and isAfterLatestPeriod is false; otherwise
            // their checked states stay as they were. A stored -1 unchecks all five, and 2 checks
            // the first three.
            if (mCalendarModel.status == 2
                    && !isAfterLatestPeriod) {
                List<CheckBox> boxes = new ArrayList<CheckBox>();
                boxes.add(checkOne);
                boxes.add(checkTwo);
                boxes.add(checkThree);
                boxes.add(checkFour);
                boxes.add(checkFive);
                int index = mCalendarModel.record.getmPeriod();// 流量下标
                Logger2.info("panelHelper", "流量index:" + index);
                for (int i = 0; i < boxes.size(); i++) {
                    CheckBox checkBox = boxes.get(i);
                    if (i <= index) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }

            initTongJingAndFlow(flowTitleView);
            initRightViewMargin(flowContainerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillResource() {
        SkinManager2 skinManager2 = SkinManager2.getInstance();
        skinManager2.setDrawable(rootView.findViewById(R.id.linearLiuliangContainer),
                R.drawable.apk_all_white_selector);
        skinManager2.setTextColor(
                (TextView) rootView.findViewById(R.id.tvLiuliang),
                R.color.black_a);
        skinManager2.setDrawable(rootView.findViewById(R.id.dividerLiuliang),
                R.drawable.apk_all_lineone);

        // Rebuilds the box state drawables so they come from the current skin.
        initBackgrounds();
    }

    public void hideContainer() {
        flowContainer.setVisibility(View.GONE);
    }

    public void initViews() {
        try {
            super.infactor(R.layout.layout_calendar_panel_item_liuliang);
            flowTitleView = (TextView) findViewById(R.id.tvLiuliang);
            flowContainerView = (ViewGroup) findViewById(R.id.linearLiuliangContainer_container_1);
            flowContainer = (RelativeLayout) findViewById(R.id.linearLiuliangContainer);
            checkOne = (CheckBox) findViewById(R.id.liuliangone);
            checkTwo = (CheckBox) findViewById(R.id.liuliangtwo);
            checkThree = (CheckBox) findViewById(R.id.liuliangthree);
            checkFour = (CheckBox) findViewById(R.id.liuliangfour);
            checkFive = (CheckBox) findViewById(R.id.liuliangfive);

            initBackgrounds();
            checkOne.setOnClickListener(this);
            checkTwo.setOnClickListener(this);
            checkThree.setOnClickListener(this);
            checkFour.setOnClickListener(this);
            checkFive.setOnClickListener(this);
            // Hidden until updateVisibility, run from fillData, shows it.
            flowContainer.setVisibility(View.GONE);
            AspectJFixManager.getInstance().addWhitelistView(checkOne);
            AspectJFixManager.getInstance().addWhitelistView(checkTwo);
            AspectJFixManager.getInstance().addWhitelistView(checkThree);
            AspectJFixManager.getInstance().addWhitelistView(checkFour);
            AspectJFixManager.getInstance().addWhitelistView(checkFive);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckBackground(View view) {
        // The first matching state set wins. Checked boxes use the hover drawable and unchecked
        // ones the normal drawable. The empty set matches any state and serves as the fallback.
        StateListDrawable drawable = new StateListDrawable();
        SkinManager2.getInstance().getColorStateList(R.color.red_bt);
        // 选中的状态
        drawable.addState(new int[]{android.R.attr.state_checked},
                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang_hover));
        // 未选中的状态
        drawable.addState(new int[]{-android.R.attr.state_checked},
                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
        drawable.addState(new int[]{},
                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));

        view.setBackground(drawable);
    }

    @Override
    public void onClick(View view) {
        try {
            // 点击经由切面执行 handleClick
            JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspectJFixInstance = AspectJFix.getInstance();
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = view;
            objArr[2] = clickPoint;
            aspectJFixInstance.aroundOnClick(new FlowViewClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable, checked or not, is rethrown as it is without wrapping.
            throw rethrowUnchecked(th);
        }
    }

    public void showContainer() {
        flowContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Casting to the type parameter T lets a checked Throwable escape without being declared. The
     * method never returns; its RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public void setCalendarModel(CalendarModel mCalendar) {
        super.setCalendarModel(mCalendar);
    }

}
