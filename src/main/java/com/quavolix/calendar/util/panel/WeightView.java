/*
 * Shows the day's weight in the calendar record panel and lets the user enter or clear it. onClick
 * wraps each tap in an AspectJ join point for AspectJFix. handleClick dispatches by view id: the
 * entry row opens a numeric keyboard dialog after a date check and a 500 ms tap guard, and the
 * result row opens WeightRecordActivity. A dialog result is written to mCalendarModel.record and
 * saved through updateRecord, followed by popup, analytics and module refresh calls. fillData
 * switches between the entry row and the result row depending on whether the stored weight is
 * positive.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.WeightRecordActivity;
import com.quavolix.calendar.activity.weight.WeightRecordDateGuard;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.mananger.CalendarRecordManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.summary.controller.WeightSummaryManager;
import com.quavolix.calendar.util.BmiUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;
import app.event2.CodeDataEvent;
import app.event2.FlagPair;

import java.util.Calendar;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 体重
 * */
public class WeightView extends BasePanelView implements View.OnClickListener
{
    /**
     * Built once in the static initializer and reused by every onClick call to make its join
     * point.
     */
    private static JoinPoint.StaticPart ajc$staticPart;

    static {
        initJoinPoints();
    }

    public WeightView(Context context) {
        super(context);
        initViews();
    }

    private TextView weightTitleView , weightValueView , resultTextView;
    private View dividerView, contentView , addIconView;
    private ImageView nextArrowView;
    private RelativeLayout weightEntryLayout , resultLayout;
    private boolean canRecord = true;

    private static void initJoinPoints() {
        Factory factory = new Factory("WeightView.java", WeightView.class);
        // Describes the public void onClick(View) of WeightView as a method-execution join point.
        ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.WeightView", "android.view.View", "v", "", "void"), 323);
    }

    private void initViews()
    {
        // The layout must be inflated before the findViewById calls below, or they find nothing.
        infactor(R.layout.layout_calendar_panel_weight);

        weightTitleView = (TextView) findViewById(R.id.tvWeight);
        weightValueView = (TextView) findViewById(R.id.weightTV);
        dividerView = findViewById(R.id.dividerWeight);
        contentView = findViewById(R.id.rl_weight_content);
        addIconView = findViewById(R.id.iv_weight_add);

        nextArrowView = (ImageView) findViewById(R.id.record_tv_weight_next);
        resultTextView = (TextView) findViewById(R.id.weight_result_tv);
        weightEntryLayout = (RelativeLayout) findViewById(R.id.linearWeight);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_weight_result);

        // Both rows send taps to this view's onClick. handleClick then tells them apart by view
        // id.
        weightEntryLayout.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
    }

    @NotNull
    private String getWeightText() {
        StringBuilder sb = new StringBuilder();
        String weight = mCalendarModel.record.getmWeight();
        if (StringUtils.isNotEmpty(weight)) {
            double w = Double.parseDouble(weight);
            w = IntlManager.Companion.getInstance().toDisplayWeight(w);//切成对应单位的数值
            sb.append(DoubleUtil.formatHalfUp(w, DoubleUtil.twoDecimalFormat));

        } else {
            sb.append("0");
        }
        //单位
        sb.append(IntlManager.Companion.getInstance().getWeightUnitLabel());
        return sb.toString();
    }

    private void clearPending() {
    }

    private void checkAndShowDialog()
    {
        try{
            // The date guard runs only when recordModel is non-null. A rejected date ends here,
            // before the tap guard below is armed.
            if (recordModel != null && !WeightRecordDateGuard.getInstance().checkDate(recordModel.getCalendar(), "WeightView")) {
                return;
            } else if (!canRecord) {
                return;
            }
            // Tap guard: canRecord goes false at once and back to true 500 ms later, so a second
            // tap within that window returns above. The Handler posts to the calling thread's
            // looper.
            canRecord = false;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    canRecord = true;
                }
            }, 500);

            // onExcute returns recordModel only when its weight parses to a number above 0. Empty,
            // zero, negative or unparsable weights give null. onFinish then opens the picker
            // either way.
            TaskGroupHelper.addTaskForIOMsg(mActivity.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    String weight = recordModel.getmWeight();
                    if(StringUtils.isNotEmpty(weight)){
                        try {
                            Double w = Double.valueOf(weight);
                            if(w > 0) {
                                    return recordModel;
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return null;
                }

                @Override
                public void onFinish(Object o) {
                    // With no usable weight the picker gets a fresh two-slot array of nulls.
                    // Otherwise it gets the record's own weight array as its starting value.
                    String [] weight = new String [2];
                    if(o == null){

                        showWeightPicker(weight);
                    }else {

                        weight = ((CalendarRecordModel)o).getWeight();

                        showWeightPicker(weight);
                    }
                }
            });


        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showWeightPicker(String[] weight) {
        // The dialog is told whether the panel's day is today.
        WeightNumKeyboardDialog dialog = new WeightNumKeyboardDialog(mActivity,weight, CalendarHelper.isToday(mCalendarModel.calendar));
        dialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_WeightView_string_1), DynamicLangController.getPluginString(R.string.calendar_WeightView_string_2));
        // Pregnant users get a different dialog title. The rest of the dialog setup is the same
        // for everyone.
        if (PregnancyWeightController.getInstance().isPregnant()) {
            PregnancyWeightController.getInstance().isToday(mCalendar);
            dialog.setDialogTitle(DynamicLangController.getPluginString(R.string.calendar_WeightView_string_4));
        }
        // This listener allows every submit, so any result reaches OnResult.
        dialog.setKeyboardListener(new WeightNumKeyboardDialog.DefaultWeightKeyboardListener() {
            @Override
            public boolean isSubmitAllowed() {
                return true;
            }
        });
        dialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {
            @Override
            public void OnCancle() {
            }

            @Override
            public void OnResult(String result1, String result2) {
                // The two parts are joined with a dot: "62" and "5" give "62.5", which parses to
                // 62.5f and takes the save branch. "0" and "0" give 0.0, and an unparsable string
                // leaves resultF at 0. Both of those take the clearing branch below.
                String result = result1+"."+result2;
                boolean isFirstSet = false;
                float resultF = 0;//重点戳：这里是 float
                try {
                    resultF = Float.parseFloat(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resultF > 0) {//重点戳：这里是 0
                    try {
                        if (!TextUtils.isEmpty(mCalendarModel.record.getmWeight()) && resultF != 0) {
                            // The comparison is on strings, so only an identical stored string
                            // counts as unchanged. In that case nothing is saved or reported.
                            if (mCalendarModel.record.getmWeight().equals(result)) {
                                return;
                            }
                        }
                        CalendarRecordManager calendarRecordManager = CalendarController2.getInstance().getCurrentRecordManager();
                        // Checked before setWeight, so isFirstSet reflects whether any weight
                        // record existed before this entry.
                        CalendarRecordModel weightModel = calendarRecordManager.findLatestWeightRecordFor(false);
                        if (weightModel == null) {
                            isFirstSet = true;
                        }
                        mCalendarModel.record.setWeight(result1, result2);
                        // When pregnant, the popup waits for checkAndShowRemindDialog and is shown
                        // only if its first callback parameter is Boolean false. Otherwise the
                        // popup is shown at once. Both popups carry code 1, the record and the
                        // isFirstSet flag.
                        if (PregnancyWeightController.getInstance().isPregnant()) {
                            // The anonymous Callback can only capture effectively final locals,
                            // hence this copy of isFirstSet.
                            final boolean temp = isFirstSet;
                            PregnancyWeightController.getInstance().checkAndShowRemindDialog(mActivity, new Callback() {
                                @Override
                                public Object call(Object... params) {
                                    boolean reminderSetToday = false;
                                    try {
                                        reminderSetToday = (boolean) params[0];
                                    } catch (Exception e) {
                                    }
                                    if (params[0] != null && params[0] instanceof Boolean && !(Boolean) params[0]) {
                                        showPopup(new CodeDataEvent(1, mCalendarModel.record).withFlag(temp));
                                    }
                                    return null;
                                }
                            });
                        } else {
                            showPopup(new CodeDataEvent(1, mCalendarModel.record).withFlag(isFirstSet));
                        }
                        // The callback posts FlagPair(false), saves the record and updates the
                        // weight summary. onWeightChangeEvent below refills this panel on each
                        // FlagPair that EventBus delivers to it.
                        updateRecord(new RecordUpdateCallback() {

                            @Override
                            public void run() {
                                EventBus.getDefault().post(new FlagPair(false));
                                CalendarController.getInstance().saveRecord(mCalendarModel.record);
                                SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(mCalendarModel.record, WeightSummaryManager.STATUS_NONE, 2);
                            }
                        });

                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        // The analytics value is the stored weight as a double, or 0.0 when it is
                        // null.
                        hashMap.put("weight", mCalendarModel.record.getmWeight() == null ? 0.0 : Double.parseDouble(mCalendarModel.record.getmWeight()));//上报体重
                        biRecordUse(hashMap);
                        ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
                        ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).refreshWeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                            // Nothing is stored, so there is nothing to clear and no save or
                            // refresh is made. Otherwise the weight is set to null and saved the
                            // same way as an entry.
                            if (TextUtils.isEmpty(mCalendarModel.record.getmWeight())) return;
                        mCalendarModel.record.setmWeight(null);
                        updateRecord(new RecordUpdateCallback() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new FlagPair(false));
                                CalendarController.getInstance().saveRecord(mCalendarModel.record);
                                SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(mCalendarModel.record, WeightSummaryManager.STATUS_NONE, 2);
                            }
                        });
                        ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
                        ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).refreshWeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnClear() {
            }

        });
        dialog.show();
    }

    @Override
    public void fillData() {
        try {
            // The result row is shown only when the stored weight parses above 0. A non-numeric
            // value throws here, before any visibility changes, so the catch leaves both rows as
            // they were.
            if(mCalendarModel.record.getmWeight() != null && Double.valueOf(mCalendarModel.record.getmWeight()) > 0) {
                weightEntryLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);

                double weight = Double.valueOf(mCalendarModel.record.getmWeight());
                double height = CalendarController2.getInstance().getConfigProvider().getUserHeight();
                BmiUtil bmiUtil = new BmiUtil();
                // BmiUtil gets a copy, so mCalendar itself is never handed to it. The copy is null
                // when mCalendar is null.
                Calendar calendar = this.mCalendar != null ? (Calendar) this.mCalendar.clone() : null;
                String pointText = "";
                String bmiHintText = bmiUtil.getBmiHintText(weight, height, calendar);
                if (TextUtils.isEmpty(bmiHintText)) {
                    pointText = getWeightText();
                } else {
                    if (!CalendarController2.getInstance().getCycleManager().isModeZero()) {
                        pointText = getWeightText();
                    } else {
                        pointText = getWeightText();
                    }
                }
                // In every branch the text shown is getWeightText().
                resultTextView.setText(pointText);
                nextArrowView.setVisibility(View.GONE);
                resultTextView.setVisibility(View.VISIBLE);

            }else {
                // Entry state: the divider, entry row and add arrow are shown, and the result row
                // and text are hidden. This mirrors the result state above.
                dividerView.setVisibility(View.VISIBLE);
                weightEntryLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                nextArrowView.setVisibility(View.VISIBLE);
                resultTextView.setVisibility(View.GONE);
            }

            // Titles and right margins are reapplied on every fillData, whichever row is shown.
            initItemTitleTv(weightTitleView,null,true);
            initItemTitleTv(weightValueView,null,true);
            initRightViewMargin(contentView);
            initRightViewMargin(addIconView);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillResource() {
        // Skin resources are applied by id, so they stay correct after a skin switch. The result
        // text takes red_b, and the titles take black_a.
        SkinManager2.getInstance().setSkinBackground(weightEntryLayout,R.drawable.apk_all_white_selector);
        SkinManager2.getInstance().setSkinBackground(resultLayout,R.drawable.apk_all_white_selector);

        SkinManager2.getInstance().setSkinTextColor((TextView) rootView.findViewById(R.id.tvWeight),R.color.black_a);
        SkinManager2.getInstance().setSkinTextColor((TextView) rootView.findViewById(R.id.weightTV),R.color.black_a);
        SkinManager2.getInstance().setSkinTextColor(resultTextView,R.color.red_b);
        SkinManager2.getInstance().setSkinBackground(dividerView,R.drawable.apk_all_lineone);
        SkinManager2.getInstance().setSkinBackground(rootView.findViewById(R.id.divider_line_v),R.drawable.apk_all_lineone);

        SkinManager2.getInstance().setSkinBackground(rootView.findViewById(R.id.record_tv_weight_next),R.drawable.record_btn_add);
        SkinManager2.getInstance().setSkinBackground(rootView.findViewById(R.id.iv_weight_add),R.drawable.record_btn_add);

    }

    /**
     * Static, with the (view, clicked View, join point) shape the package's click closures use.
     * Ids other than the two rows do nothing.
     */
    static final void handleClick(WeightView weightView, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.linearWeight) {
            // The statistics event, the BI click and data event 14 (with the formatted panel date)
            // are all sent before the dialog checks, so they are reported even when a guard blocks
            // the dialog.
            StatisticsManager.recordEvent(weightView.mActivity, "jl-tz");
            weightView.biRecordClick();
            EventReporter.getInstance().reportDataEvent(weightView.mActivity, 14, CalendarUtil.formatDate(weightView.mCalendarModel.calendar.getTimeInMillis()));
            weightView.checkAndShowDialog();

        } else if (id == R.id.rl_weight_result) {
            WeightRecordActivity.entryActivity(weightView.mCalendarModel);
        }
    }

    /** 点击事件经切面包装后转到 handleClick */
    @Override
    public void onClick(View v) {
        try {
            // A new join point is made per tap from the shared static part, with this view as both
            // this and target and v as the argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new WeightViewClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Runs on the main thread, so fillData can touch views even when the FlagPair is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair event) {
        fillData();
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, leave onClick as-is without
     * being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
