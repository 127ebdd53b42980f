/*
 * Shows a row of five check boxes for choosing a pain level from 1 to 5 for the day in
 * mCalendarModel, and writes that choice back to the day's record. Each click enters onClick,
 * which builds a join point and passes the call to AspectJFix.aroundOnClick inside a
 * TongjingViewClickClosure. handleClick takes this view, the clicked view and a join point, and
 * sends clicks on the five boxes to onLevelSelected. That method fills or clears the boxes, stores
 * the level, reports it, saves the record and posts follow-up events. fillData redraws the boxes
 * from the stored level, and refreshVisibility shows the row only while isInPeriod holds.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.DysmenorrheaModel;
import com.quavolix.calendar.model.ExplainEventModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import kotlin.Pair;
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
import com.oblatia.framework.ui.safe.AspectJFixManager;
import com.oblatia.framework.ui.utils.ToastUtils2;

import app.event2.ExplainEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: 闪现-痛经选择
 */
public class TongjingView extends BasePanelView implements View.OnClickListener,CompoundButton.OnCheckedChangeListener  {

    /**
     * Describes the execution of onClick. The static initializer sets it, so it is ready before
     * any instance can receive a click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private TextView titleView;
    private ViewGroup containerView;
    /**
     * The whole row. The view hides and shows it, and onLevelSelected also uses it to post the
     * delayed re-enable of the boxes.
     */
    private RelativeLayout linearContainer;
    /**
     * The order one to five matters: a box's position in the lists built below gives the level, so
     * index i stands for level i + 1.
     */
    private CheckBox checkBoxOne, checkBoxTwo, checkBoxThree, checkBoxFour, checkBoxFive;

    static {
        initJoinPoints();
    }

	public TongjingView (Context context) {
		super(context);
        initViews();
	}

    /**
     * The second argument is the tapped box's checked state after Android has already toggled it,
     * so false means the user just unchecked that box.
     */
    private synchronized void onLevelSelected(CheckBox current , boolean isUserClick){
        // Blocks further taps until the delayed runnable below re-enables them, so fast taps
        // cannot overlap while the record is saving.
        setOptionsClickable(false);
        List<CheckBox> checkBoxes = new ArrayList<>();
        checkBoxes.add(checkBoxOne);
        checkBoxes.add(checkBoxTwo);
        checkBoxes.add(checkBoxThree);
        checkBoxes.add(checkBoxFour);
        checkBoxes.add(checkBoxFive);
        int checkedIndex = checkBoxes.indexOf(current);
        // This clears the level only when the tapped box is now unchecked and it is the highest
        // box of the stored level. For example, with a stored level of 3, unchecking box three
        // (index 2) sets checkedIndex to -1. Unchecking box two instead goes to the else branch
        // and sets level 2.
        if (!isUserClick && mCalendarModel.record.getMenalgia() - 1 == checkedIndex){//用户选中状态取消
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setChecked(false);
            }
            checkedIndex = -1;
        }else {
            for (int i = 0; i < checkBoxes.size(); i++) {
                CheckBox checkBox = checkBoxes.get(i);
                // Fills every box up to the tapped one. Tapping box four (index 3) checks boxes 0
                // to 3, shows tongji4 and calls showExplain(6), giving level 4.
                if (i <= checkedIndex) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }

            if (checkedIndex == 0){
                ToastUtils2.showToast(mActivity, R.string.tongji1);
            }
            if (checkedIndex == 1){
                ToastUtils2.showToast(mActivity, R.string.tongji2);
            }
            if (checkedIndex == 2){
                ToastUtils2.showToast(mActivity, R.string.tongji3);
            }
            if (checkedIndex == 3){
                ToastUtils2.showToast(mActivity, R.string.tongji4);
            }
            if (checkedIndex == 4){
                ToastUtils2.showToast(mActivity, R.string.tongji5);
            }
            StatisticsManager.onEvent(mActivity, "jl-tj");
            if (checkedIndex >= 1) {
                showExplain(6);
            }
        }
        // Turns the boxes back on 360 ms after they were disabled at the start of this method.
        linearContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                setOptionsClickable(true);
            }
        }, 360L);
        // Reads the record state before setMenalgia below changes it. syncRecordState later uses
        // it to choose between updateMenalgia and refreshMenalgia.
        final boolean wasRecorded = (Boolean) ((Pair<?, ?>) SummaryPeriodDaysManager2.Companion.getLazyInstance().getValue().getMenalgiaDataGetter().invoke(mCalendarModel.record)).getSecond();
        DysmenorrheaModel mDysmenorrhea = mCalendarModel.record.getmDysmenorrhea();
        // checkedIndex + 1 maps -1 to level 0, which means no pain recorded, and maps 0 to 4 to
        // levels 1 to 5.
        mDysmenorrhea.setMenalgia(checkedIndex + 1);
        HashMap<String,Object> eventParamsMap = new HashMap<>();
        eventParamsMap.put("dysmenorrhea_level",(checkedIndex + 1));
        biRecordClick(eventParamsMap);
        final int result = checkedIndex + 1;
        // The callback runs after the record has been saved. It notifies the statistics only when
        // the record's date is today, using the type value 2 and the final level captured in
        // result.
        updateRecord(true, true, new RecordUpdateCallback() {
            @Override
            public void run() {
                if (CalendarHelper.isSameDay(mCalendarModel.record.getmCalendar(), Calendar.getInstance())) {
                    // 统计数据周期数据接口，记录痛经(type=2)的数据通知到统计
                    ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).handleSendFlowAndMenalgia(result, 2);
                }
                syncRecordState(wasRecorded);
            }
        });
        // Posted even when the level was cleared, in which case it carries -1.
        postExplainEvent(checkedIndex);
        ICalendarModuleOperateStub mUseCalendarStub = ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class);
        mUseCalendarStub.writeUseCalendar();

        // Only a real level (0 to 4) triggers the popup. Clearing the level shows nothing.
        if(checkedIndex >= 0){
            CRController.getInstance().getRecordAdManager().showPopup(RecordCRType.ALGOMENORRHEA, RecordLoveType.UNPROTECTED_SEX,checkedIndex);
        }
    }

    private void initCheckBoxStyles() {
        setCheckBoxBackground(checkBoxOne);
        setCheckBoxBackground(checkBoxTwo);
        setCheckBoxBackground(checkBoxThree);
        setCheckBoxBackground(checkBoxFour);
        setCheckBoxBackground(checkBoxFive);
    }
    private void setOptionsClickable(boolean enable){
        checkBoxOne.setClickable(enable);
        checkBoxTwo.setClickable(enable);
        checkBoxThree.setClickable(enable);
        checkBoxFour.setClickable(enable);
        checkBoxFive.setClickable(enable);
    }

    /**
     * wasRecorded is the value read before this change. If the record already had data, it is
     * updated in place; otherwise it is refreshed.
     */
    private void syncRecordState(boolean wasRecorded) {
        if (wasRecorded) {
            SummaryPeriodDaysManager2.Companion.getLazyInstance().getValue().updateMenalgia(mCalendarModel.record);
        } else {
            SummaryPeriodDaysManager2.Companion.getLazyInstance().getValue().refreshMenalgia(mCalendarModel.record);
        }
    }
    private void postExplainEvent(int level) {
        // Stays -1 when mCalendar is null, so the event still gets posted without a date.
        long calendarTime = -1;
        if (mCalendar != null) {
            calendarTime = mCalendar.getTimeInMillis();
        }
        ExplainEventModel explainEventModel = new ExplainEventModel(RecordCRType.ALGOMENORRHEA, RecordLoveType.UNPROTECTED_SEX, level , calendarTime);
        // 13 is the event type sent with the explain model over the default EventBus.
        EventBus.getDefault().post(new ExplainEvent(13, explainEventModel));
    }

    public void refreshVisibility(){
        // Any exception while checking the model is printed and ignored, so the row keeps whatever
        // visibility it had.
        try {
            if (mCalendarModel.isPregnancy()) {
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void fillData() {
        try {
            refreshVisibility();
            // Boxes are redrawn only when status is 2 and the day is not after the latest period.
            // Otherwise they keep their previous checked state.
            if (mCalendarModel.status == 2&&!isAfterLatestPeriod) {
                List<CheckBox> checkBoxes = new ArrayList<>();
                checkBoxes.add(checkBoxOne);
                checkBoxes.add(checkBoxTwo);
                checkBoxes.add(checkBoxThree);
                checkBoxes.add(checkBoxFour);
                checkBoxes.add(checkBoxFive);
                // This is the stored level minus one, so level 0 gives -1 and unchecks every box,
                // and level 3 checks indexes 0 to 2.
                int alphaResValue = (mCalendarModel.record.getMenalgia() - 1);
                for (int i = 0; i < checkBoxes.size(); i++) {
                    CheckBox checkBox = checkBoxes.get(i);
                    if (i <= alphaResValue) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
            // The title and right margin are set even when the block above is skipped. An
            // exception in any of these steps is only printed.
            initTongJingAndFlow(titleView);
            initRightViewMargin(containerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillResource() {
        // Applies the current skin to the row background, title colour and divider, then rebuilds
        // the box drawables so they follow the skin too.
        SkinManager2.getInstance().setBackground(rootView.findViewById(R.id.linearTongjingContainer), R.drawable.apk_all_white_selector);
        SkinManager2.getInstance().setTextColor((TextView)rootView.findViewById(R.id.tvTongjing), R.color.black_a);
        SkinManager2.getInstance().setBackground(rootView.findViewById(R.id.dividerTongjing), R.drawable.apk_all_lineone);
        initCheckBoxStyles();
    }

    public void hideContainer(){
        linearContainer.setVisibility(View.GONE);
    }

    public void initViews() {
		// Must run before the findViewById calls below, which look up views in the layout inflated
		// here.
		super.infactor(R.layout.layout_calendar_panel_item_tongjing_lightning);
        titleView = (TextView) findViewById(R.id.tvTongjing);
        containerView = (ViewGroup) findViewById(R.id.linearTongjingContainer_container_1);
        linearContainer = (RelativeLayout) findViewById(R.id.linearTongjingContainer);
        checkBoxOne = (CheckBox)findViewById(R.id.tongjingone);
        checkBoxTwo = (CheckBox)findViewById(R.id.tongjingtwo);
        checkBoxThree = (CheckBox)findViewById(R.id.tongjingthree);
        checkBoxFour = (CheckBox)findViewById(R.id.tongjingfour);
        checkBoxFive = (CheckBox)findViewById(R.id.tongjingfive);
        initCheckBoxStyles();

        checkBoxOne.setOnClickListener(this);
        checkBoxTwo.setOnClickListener(this);
        checkBoxThree.setOnClickListener(this);
        checkBoxFour.setOnClickListener(this);
        checkBoxFive.setOnClickListener(this);

        checkBoxOne.setOnCheckedChangeListener(this);
        checkBoxTwo.setOnCheckedChangeListener(this);
        checkBoxThree.setOnCheckedChangeListener(this);
        checkBoxFour.setOnCheckedChangeListener(this);
        checkBoxFive.setOnCheckedChangeListener(this);

        // The row starts hidden until refreshVisibility decides whether it should be shown.
        linearContainer.setVisibility(View.GONE);
        //安全策略
        AspectJFixManager.getInstance().addWhitelistView(checkBoxOne);
        // Registers every level box with AspectJFixManager, the same way as the first one.
        AspectJFixManager.getInstance().addWhitelistView(checkBoxTwo);
        AspectJFixManager.getInstance().addWhitelistView(checkBoxThree);
        AspectJFixManager.getInstance().addWhitelistView(checkBoxFour);
        AspectJFixManager.getInstance().addWhitelistView(checkBoxFive);
	}

    /**
     * Builds a new drawable on each call, so calling it again from fillResource picks up skin
     * changes. Checked boxes get the hover image, and unchecked ones get the plain image.
     */
    public void setCheckBoxBackground(View checkBox){
        StateListDrawable stateListDrawable = new StateListDrawable();
        SkinManager2.getInstance().getColor(R.color.red_bt);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing_hover));
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing));
        // The empty state set matches any state, so it must come after the two specific entries to
        // act as the fallback.
        stateListDrawable.addState(new int[]{}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing)); //装填默认图片
        checkBox.setBackground(stateListDrawable);
    }


    /**
     * Registered on all five boxes but has no body. Level changes come from click handling
     * instead.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

    }
    public void showContainer(){
        linearContainer.setVisibility(View.VISIBLE);
    }
    @Override
    public void setCalendarModel(CalendarModel calendarModel) {
        super.setCalendarModel(calendarModel);
    }

    /**
     * Receives the view as a parameter instead of using this. Each click first reports data event
     * 14 with the formatted calendar date, then passes the box and its new checked state to
     * onLevelSelected.
     */
    static final void handleClick(TongjingView tongjingView, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.tongjingone || id == R.id.tongjingtwo || id == R.id.tongjingthree
                || id == R.id.tongjingfour || id == R.id.tongjingfive) {
            EventReporter.getInstance().reportDataEvent(tongjingView.mActivity, 14, CalendarUtil.formatDate(tongjingView.mCalendar.getTimeInMillis()));
            CheckBox checkBox1 = (CheckBox) v;
            tongjingView.onLevelSelected(checkBox1,checkBox1.isChecked());
        } else if (id == R.id.linearTongjingContainer) {
            StatisticsManager.onEvent(tongjingView.mActivity, "jl-tj");
            EventReporter.getInstance().reportDataEvent(tongjingView.mActivity, 14, CalendarUtil.formatDate(tongjingView.mCalendar.getTimeInMillis()));
            CheckBox checkBox2 = (CheckBox) v;
            tongjingView.onLevelSelected(checkBox2,checkBox2.isChecked());
        }
    }

    /**
     * Called only from the static initializer. It builds the static part for the public
     * onClick(View) signature.
     */
    private static void initJoinPoints() {//关联方法体与JoinPoint对象
        Factory factory = new Factory("TongjingView.java", TongjingView.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.TongjingView", "android.view.View", "v", "", "void"), 321);
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point wraps this view and the clicked view. The closure below receives them
            // in the same order as handleClick's parameters.
            JoinPoint tjp0 = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();//初始化安全代码处理的单例
            Object[] objsa = {this, v, tjp0};//拼装方法入参
            aspectJFix.aroundOnClick(new TongjingViewClickClosure(objsa).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown inside the around-advice escapes onClick unchanged, including
            // checked exceptions that onClick cannot declare.
            throw rethrow(throwable);
        }
    }

    // Rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure, the cast to T is never checked at run time, so the original
        // Throwable is thrown. The RuntimeException return type only lets callers write throw
        // rethrow(...); the method never returns.
        throw (T) thrown;
    }
}
