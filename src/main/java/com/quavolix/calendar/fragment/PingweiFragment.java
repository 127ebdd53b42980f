/*
 * Presents a form for one lactation record made of a start time, a type and a dose, each chosen in
 * a LactationSwitchDialog. Taps on the three rows and on the save button all reach onClick, which
 * packs the fragment, view and a join point into a PingweiClickClosure for AspectJFix's around
 * advice; handleClick then dispatches by view id. The pickers write into the shared fields
 * calendar, beginTimeMillis, pingweiType and dose, and each choice calls updateSaveButton, which
 * enables saving only once type and dose are both set. savePingwei turns those fields into a
 * LactationModel, and after the controller confirms, it posts a LactationDataEvent and clears the
 * form.
 */
package com.quavolix.calendar.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.dialog.LactationSwitchDialog;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.date.DateHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;

import app.AppContextHolder;
import app.event2.LactationDataEvent;
import calendar.period.ConfirmCallback;
import calendar.period.DateCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class PingweiFragment extends CalendarBaseFragment implements View.OnClickListener ,DateCallback {

    /**
     * Describes the execution of onClick for the aspect; built once when the class loads and
     * reused by every Factory.makeJP call in onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private TextView leftTextView,rightTextView,beginTimeView;
    private Button saveButton;


    /**
     * -1 means no dose picked yet; otherwise it is a multiple of 10 in ml set by the dose picker.
     * isInputComplete needs it to be at least 0.
     */
    private int dose = -1;
    /**
     * Raw picker index, or -1 when unset; buildLactationModel maps it to the stored type rather
     * than saving it directly.
     */
    private int pingweiType = -1;
    /**
     * Start time of the record being entered; replaced wholesale by the time picker, rebuilt by
     * resetViews, and read by buildLactationModel.
     */
    private Calendar calendar;
    private LactationModel lactationRecord;
    /**
     * Start instant in ms, 0 until set. onDateChanged and the time picker write it; resetViews
     * uses it to pick the initial day, and savePingwei passes it to the controller next to the
     * model.
     */
    private long beginTimeMillis;
    LactationController controller;

    static {
        initJoinPoints();
    }

    // AspectJ join point for onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("PingweiFragment.java", PingweiFragment.class);
        // Must be set before any click arrives, since onClick passes it to Factory.makeJP; the
        // static block runs this at class load.
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.fragment.PingweiFragment", "android.view.View", "v", "", "void"), 162);
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_pingwei;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the title bar inherited from CalendarBaseFragment.
        titleBarCommon.setVisibility(View.GONE);
        // The controller has to exist before the pickers and save run, because all of them call
        // it.
        controller = new LactationController(AppContextHolder.getContext());
        // initUI binds the views, so it must precede setListener, which attaches to saveButton,
        // and reset, which writes the text views.
        initUI(getRootView());
        setListener();
        // Fills the start time label and leaves the save button disabled, since type and dose
        // start unset.
        reset();
    }

    private void initUI(View view){
        view.setBackgroundResource(R.color.trans_color);
        bindViews(view);
    }


    /**
     * 组装 实时对象记录
     */
    private LactationModel buildLactationModel() {
        LactationModel model = new LactationModel();
        // Every record built here gets weiyang type 2.
        model.setWeiyangType(2);
        // Uses calendar, not beginTimeMillis; the two hold the same instant after a time-picker
        // confirm.
        model.setBeginTime(calendar.getTimeInMillis());
        model.setPingweiDose(dose);
        // Maps the picker index to the stored type: index 0 becomes 1, and any other index, such
        // as 1, becomes 2.
        model.setPingweiType(pingweiType==0?1:2);
        return model;
    }

    /**
     * 显示开始时间选择
     */
    private void showBeginTimePicker() {
        // Tells the dialog whether the current start time falls on today.
        boolean isToday = controller.isSameDayAsToday(beginTimeMillis);
        // Opens the wheels at the hour and minute of the current calendar and passes the baby
        // birthday calendar along.
        final LactationSwitchDialog dialog = new LactationSwitchDialog(getActivity(),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),0,isToday,calendar,controller.getBabyBirthdayCalendar()) {

            @Override
            public void onCancle() {

            }

            @Override
            public void onValueChanged(int firstIndex, int secondIndex,int thirdIndex) {

            }

            @Override
            public void onConfirm(int firstIndex, int secondIndex,int thirdIndex) {
                // The chosen time is rebuilt from the birthday: firstIndex is a day offset,
                // secondIndex the hour and thirdIndex the minute. For example, firstIndex 3,
                // secondIndex 8 and thirdIndex 5 give the birthday plus 3 days at 08:05:00.000.
                Calendar tempCalendar = controller.getBabyBirthdayCalendar();
                tempCalendar.set(Calendar.HOUR_OF_DAY, secondIndex);
                tempCalendar.set(Calendar.MINUTE, thirdIndex);
                // Seconds and milliseconds are zeroed so the stored start time lands exactly on
                // the picked minute.
                tempCalendar.set( Calendar.SECOND, 0);
                tempCalendar.set( Calendar.MILLISECOND, 0);
                tempCalendar.add(Calendar.DAY_OF_YEAR,firstIndex);
                // calendar and beginTimeMillis are updated together so buildLactationModel,
                // resetViews and the next picker all see the same instant.
                calendar=tempCalendar;
                beginTimeMillis = calendar.getTimeInMillis();
                // The label is the formatted date plus the zero-padded hour and minute; for
                // example, 8 and 5 show as 08:05.
                beginTimeView.setText(DateUtil.formatTime(tempCalendar.getTimeInMillis(), DynamicLangController.getPluginString(R.string.calendar_PingweiFragment_string_3)) + " " + LactationController.formatTwoDigits(secondIndex) + ":" + LactationController.formatTwoDigits(thirdIndex));
            }
        };
        dialog.setCancelable(true);
        dialog.showTitle(DynamicLangController.getPluginString(R.string.calendar_PingweiFragment_string_6));
        dialog.show();
    }



    /**
     * 显示类型切换
     */
    private void showTypePicker() {
        final LactationSwitchDialog dialog = new LactationSwitchDialog(getActivity(),pingweiType,0,2) {

            @Override
            public void onCancle() {

            }

            @Override
            public void onValueChanged(int firstIndex, int secondIndex,int thirdIndex) {

            }

            @Override
            public void onConfirm(int firstIndex, int secondIndex,int thirdIndex) {
                // Index 0 shows one type label and any other index shows the second; pingweiType
                // keeps the raw index.
                leftTextView.setText(DynamicLangController.getPluginString(secondIndex==0? R.string.calendar_PingweiFragment_string_4:R.string.calendar_PingweiFragment_string_5));
                pingweiType = secondIndex;
                // Rechecks completeness; saving becomes possible once a dose has also been picked.
                updateSaveButton();
            }
        };
        dialog.setCancelable(true);
        dialog.showTitle( DynamicLangController.getPluginString(R.string.calendar_PingweiFragment_string_1));
        dialog.show();
    }

    /**
     * 显示量选择
     */
    private void showDosePicker() {
        // Loads the stored record with id 2 so the wheel can start at its last dose.
        lactationRecord = controller.getLactationById(2);

        // Converts a stored dose to a wheel index as dose/10 - 1 with integer division, so 30 ml
        // gives 2. With no record or a dose below 1, the wheel starts at 0; a dose from 1 to 9
        // gives -1.
        int index = lactationRecord!=null&&lactationRecord.getPingweiDose()>=1?lactationRecord.getPingweiDose()/10-1:0;
        final LactationSwitchDialog dialog = new LactationSwitchDialog(getActivity(),index,0,3) {

            @Override
            public void onCancle() {

            }

            @Override
            public void onValueChanged(int firstIndex, int secondIndex,int thirdIndex) {
            }

            @Override
            public void onConfirm(int firstIndex, int secondIndex,int thirdIndex) {
               // Wheel index n means (n+1)*10 ml, the inverse of the mapping above: index 0 is 10
               // ml and index 2 is 30 ml.
               rightTextView.setText((secondIndex+1)*10+"ml");
                        dose = (secondIndex+1)*10;
                        // Rechecks completeness; the button becomes enabled once a type has also
                        // been picked.
                        updateSaveButton();
            }
        };
        dialog.setCancelable(true);
        dialog.showTitle(DynamicLangController.getPluginString(R.string.calendar_PingweiFragment_string_2));
        dialog.show();
    }

    /**
     * 保存喂养记录
     */
    private void savePingwei() {
        // Logs the save tap before the record is built, so it is counted whether or not the
        // controller later confirms.
        StatisticsManager.onEvent(getActivity(),"pw-bc");
        LactationModel model = buildLactationModel();
        // The controller receives both the model and beginTimeMillis; the rest of the flow waits
        // for its ConfirmCallback.
        controller.saveLactationRecord(getActivity(), model, beginTimeMillis, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Posts event type 1 carrying the saved model for subscribers, then clears the
                // form so another entry can be made; onCancel leaves every field as it was.
                EventBus.getDefault().post(new LactationDataEvent(1,model));
                resetViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void reset() {
        resetViews();
    }

    private void resetViews() {
            // Starts from the current time; a beginTimeMillis on another day replaces it, while a
            // same-day value keeps now, so the label shows the present minute.
            calendar = Calendar.getInstance();
            // 0 means no date was passed in, so the current time stays.
            if (beginTimeMillis > 0) {
                boolean isToday = DateHelper.getInstance().isSameDay(calendar.getTimeInMillis(), beginTimeMillis);
                if (!isToday) {
                    // 不是同一天时，日历显示为传入日期所在日
                    calendar.setTimeInMillis(beginTimeMillis);
                }
            }
        // Same label format as the time picker: formatted date, a space, then HH:mm.
        beginTimeView.setText(DateUtil.formatTime(calendar.getTimeInMillis(), DynamicLangController.getPluginString(R.string.calendar_PingweiFragment_string_3)) + " " + LactationController.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + LactationController.formatTwoDigits(calendar.get(Calendar.MINUTE)));
        leftTextView.setText(""); rightTextView.setText("");
         // Resetting both to -1 makes updateSaveButton disable saving until new choices are made.
         dose = -1;pingweiType = -1;
         updateSaveButton();
    }

    private void bindViews(View baseRootView) {
        View beginTimeRLayout = baseRootView.findViewById(R.id.rl_fragmentqinwei_showdong_begintime);
        View leftRLayout = baseRootView.findViewById(R.id.rl_fragmentqinwei_showdong_left);
        View rightRLayou = baseRootView.findViewById(R.id.rl_fragmentqinwei_showdong_right);

        // All three rows share this fragment as their listener; handleClick tells them apart by
        // id.
        beginTimeRLayout.setOnClickListener(this);
        leftRLayout.setOnClickListener(this);
        rightRLayou.setOnClickListener(this);
        beginTimeView = (TextView) baseRootView.findViewById(R.id.tv_fragmentqinwei_showdong_begintime);
        leftTextView = (TextView) baseRootView.findViewById(R.id.tv_fragmentqinwei_showdong_left);
        rightTextView = (TextView) baseRootView.findViewById(R.id.tv_fragmentqinwei_showdong_right);

        TextView leftTagText = (TextView) baseRootView.findViewById(R.id.tv_fragmentqinwei_showdong_tagleft);
        leftTagText.setText(DynamicLangController.getPluginString(R.string.calendar_PingweiFragment_string_1));
        TextView rightTagText = (TextView) baseRootView.findViewById(R.id.tv_fragmentqinwei_showdong_tagright);
        rightTagText.setText(DynamicLangController.getPluginString(R.string.calendar_PingweiFragment_string_2));

        saveButton = (Button) baseRootView.findViewById(R.id.btn_fragmentqinwei_showdong_save);

        // Hides the last row and its divider, leaving only the start time, type and dose rows.
        baseRootView.findViewById(R.id.rl_fragmentqinwei_showdong_last).setVisibility(View.GONE);
        baseRootView.findViewById(R.id.rl_fragmentqinwei_showdong_last_line).setVisibility(View.GONE);

        ImageView  knowledgeBanner = (ImageView) baseRootView.findViewById(R.id.banner_knowledge);
        // Banner taps go to TodayKnowledgeListener rather than through handleClick.
        knowledgeBanner.setOnClickListener(new TodayKnowledgeListener(this));
    }


    private boolean isInputComplete() {
        // Only the two picker choices are checked; the start time already has a value once
        // resetViews has run.
        return dose>=0&&pingweiType>=0;
    }

    private void setListener() {
        setSaveListener();
    }

    public static PingweiFragment newInstance(){
        PingweiFragment fragment = new PingweiFragment();
        return fragment;
    }

    /**
     * Static and takes the fragment explicitly so the closure can call it with its stored state;
     * views with any other id are ignored.
     */
    static final void handleClick(PingweiFragment fragment, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.rl_fragmentqinwei_showdong_begintime) {
            fragment.showBeginTimePicker();

        } else if (v.getId() == R.id.rl_fragmentqinwei_showdong_left) {
            fragment.showTypePicker();
        } else if (v.getId() == R.id.rl_fragmentqinwei_showdong_right) {
            fragment.showDosePicker();
        }else if (v.getId() == R.id.btn_fragmentqinwei_showdong_save) {
            fragment.savePingwei();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Builds the join point for this execution from the static part, with this as both
            // this and target and v as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The order must match the casts in PingweiClickClosure.run: fragment, view, join
            // point. The advice decides whether handleClick runs.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PingweiClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable from the advice, checked or not, leave onClick, which cannot
            // declare checked exceptions.
            throw rethrow(throwable);
        }
    }

    /**
     * Keeps the enabled state and the skin background in step; called after every type, dose or
     * reset change.
     */
    private void updateSaveButton() {
        if (isInputComplete()) {
            saveButton.setEnabled(true);
            SkinManager2.getInstance().setBackground(saveButton, R.drawable.btn_save_lactation_bg);
        } else {
            saveButton.setEnabled(false);
            SkinManager2.getInstance().setBackground(saveButton, R.drawable.btn_save_lactation_no_press_bg);
        }
    }

    private void setSaveListener() {
        // Save taps take the same aspect-wrapped onClick path as the rows.
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onDateChanged(long dateTimeMillis) {
        // Only stores the instant; the form picks it up at the next resetViews, and savePingwei
        // passes it on.
        beginTimeMillis=dateTimeMillis;
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
