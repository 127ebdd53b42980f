/*
 * Screen where the user enters a pre-pregnancy weight and a height, then saves the weight record
 * and closes. On creation it reads the stored height and derives a default record date from the
 * pregnancy start date. It then loads the latest weight record on a background task and passes it
 * to showRecord on the UI thread. showRecord settles which CalendarRecordModel the screen edits,
 * opens the height or weight picker when a value is missing, and wires the click handlers. Both
 * pickers write into the shared height and record fields, and the analyze button's click persists
 * them, posts refresh events and finishes.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarBaseActivity;
import com.quavolix.calendar.activity.weight.WeightRecordDateGuard;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.HeightDialog;
import com.quavolix.calendar.dialog.WeightDialog;
import app.event2.ObjectWrapper;
import app.event2.FlagPair;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.CalendarWebViewImp;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.calendar.util.DateUtils;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLang;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskHelper;
import com.oblatia.sdk.core.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * 填写记录孕前体重页面
 *
 */
public class PregnancyBeforeWeightSettingActivity extends CalendarBaseActivity {

    private TextView analyzeView;
    private TextView heightView;
    private TextView weightView;
    /**
     * Date used to look up the edited record: the latest record's own date, or a copy of
     * defaultDate when no weight exists yet.
     */
    private Calendar recordDate; // 纪录孕前体重的时间
    /**
     * Record being edited; it stays null until showRecord runs, and the weight dialog can replace
     * it with the record at defaultDate.
     */
    CalendarRecordModel record;
    /**
     * Height in cm, where 0 means not set yet; read and updated by both pickers and by the save
     * click.
     */
    float height;
    private HeightDialog heightPicker;
    private Calendar defaultDate;//默认孕前记录时间为老君赐予的前一天
    private ImageView backView;

    public static void enter(Context context) {
        Intent intent = new Intent(context, PregnancyBeforeWeightSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pregnancy_before_weight_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setVisibility(View.GONE);//去掉titleBar
        StatusBarController.getInstance().applyToActivity(this);//设置状态栏
        initView();
    }

    private void initView() {
        backView = (ImageView) findViewById(R.id.iv_back);
        weightView = (TextView) findViewById(R.id.tv_weight);
        heightView = (TextView) findViewById(R.id.tv_height);
        analyzeView = (TextView) findViewById(R.id.tv_to_look_analyze);
        heightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHeightPicker();
            }
        });
        // Only a positive stored height is shown; otherwise the field keeps its layout text.
        height = CalendarController2.getInstance().getConfigProvider().getUserHeight();//取出用户当前身高
        if (height > 0) {//whether user have set his(or her) height
            heightView.setText(height + " cm");
        }
        Calendar birthday = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar();//获取老君赐予
        if (birthday != null) {
            // Cloning keeps the manager's calendar untouched by the add below; a start date of 1
            // January becomes 31 December of the previous year.
            Calendar temp = (Calendar) birthday.clone();
            temp.add(Calendar.DAY_OF_YEAR, -1);
            defaultDate = temp;
        } else {
            defaultDate = Calendar.getInstance();
        }
        // The record query runs off the main thread, and the isFinishing check drops the result
        // when the screen is already closing.
        TaskManager.getInstance().submit("getPregnancyBeforeWeightRecord", new Runnable() {
            @Override
            public void run() {
                final CalendarRecordModel recordModel = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();//查询孕前体重记录
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRecord(recordModel);//ui显示
                    }
                });
            }
        });

    }

    private void showRecord(CalendarRecordModel recordModel) {
        // A record counts as existing only when it has a non-empty weight string; if its calendar
        // is null, recordDate stays null and no lookup is made below.
        if (recordModel != null && !TextUtils.isEmpty(recordModel.getmWeight())) {//判断是否已有记录
            weightView.setText(recordModel.getmWeight() + " kg");
            if (recordModel.getCalendar() != null) {//使用记录的calendar
                recordDate = (Calendar) recordModel.getCalendar().clone();
            }
        } else {//使用默认的老君赐予
            recordDate = defaultDate != null ? (Calendar) defaultDate.clone() : Calendar.getInstance();
        }
        // With no height yet, the height picker opens first, and its confirm button then chains to
        // the weight picker.
        if (height == 0.0f) {
            showHeightPicker();
        }
        if (recordDate != null) {
            // Lookup by date, which may return null.
            record = CalendarController2.getInstance().getCurrentRecordManager().getRecord(recordDate);
        }
        // The fallback record is dated defaultDate, not recordDate.
        if (record == null) {
            record = new CalendarRecordModel();
            record.setmCalendar(defaultDate);
        }
        // This branch needs height > 0, so it never runs together with the height picker above.
        // Because the weight is empty here, the picker receives two empty strings.
        if (height > 0.0f && TextUtils.isEmpty(record.getmWeight())) {//whether user have set his(or her) height &&whether user have set his(or her)  weight

            // The date guard must accept the record's date before the weight picker may open; the
            // string names the caller.
            if (!WeightRecordDateGuard.getInstance().checkDate(record.getCalendar(), "PregnancyBeforeWeightSettingActivity1")) {
                return;
            }
            showWeightPicker(record, TextUtils.isEmpty(record.getmWeight()) ? new String[]{"", ""} : record.getWeight());
        }
        // Saving requires both a height and a weight.
        analyzeView.setEnabled(height != 0.0f && !TextUtils.isEmpty(record.getmWeight()));
        weightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The date guard is checked again on every tap, because the record may have been
                // replaced since setup.
                if (!WeightRecordDateGuard.getInstance().checkDate(record.getCalendar(), "PregnancyBeforeWeightSettingActivity2")) {
                    return;
                }
                showWeightPicker(record, TextUtils.isEmpty(record.getmWeight()) ? new String[]{"", ""} : record.getWeight());
            }

        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        analyzeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Height is written to config again here, next to the record save.
                CalendarController2.getInstance().getConfigProvider().setUserHeight(height);
                // saveRecord runs in onExcute; onFinish runs after it, so the refreshes below see
                // the saved record.
                TaskHelper.execute(FrameworkContext.getContext(), new TaskHelper.Callback() {
                    @Override
                    public Object onExcute() {

                        CalendarController.getInstance().saveRecord(record);
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        // After the save, the weight cache is cleared and events are posted so
                        // that other screens reload before this one closes.
                        CalendarController2.getInstance().notifyEnabledChanged(false);
                        CalendarController.getInstance().getWeightManager().clearCache();
                        EventBus.getDefault().post(new FlagPair(null));
                        EventBus.getDefault().post(new ObjectWrapper(null));
                        CalendarController.getInstance().refreshLoveOnRecord(record);
                        ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).refreshWeight();//刷新体重信息
                        new CalendarWebViewImp().getWeightHeightBim(true);
                        finish();
                    }
                });
            }
        });
    }


    /**
     * 输入体重
     *
     * @param defaultweight 默认要显示的体重
     */
    final void showWeightPicker(final CalendarRecordModel record, final String[] defaultweight) {
        // defaultweight holds the integer part and the decimal part, the same pair OnResult
        // returns.
        WeightDialog weightPickerDialog = new WeightDialog(PregnancyBeforeWeightSettingActivity.this, defaultweight, 2);
        weightPickerDialog.setButtonTexts(DynamicLang.getString(R.string.calendar_PregnancyBeforeWeightSettingActivity_string_1), DynamicLang.getString(R.string.calendar_PregnancyBeforeWeightSettingActivity_string_2));
        weightPickerDialog.setDialogTitle(DynamicLang.getString(R.string.calendar_PregnancyBeforeWeightSettingActivity_string_3));
        weightPickerDialog.enableClear();
        weightPickerDialog.setResultListener(new WeightDialog.WeightDialogListener() {
            @Override
            public void OnResult(String integer, String decimal) {

                // If the record already falls on defaultDate's day, it is edited in place.
                // Otherwise the record at defaultDate is fetched or created, so a new weight is
                // stored on the day before pregnancy start. For example, with a latest record
                // dated 5 January and defaultDate 9 March, the weight goes into the 9 March record
                // and the 5 January record is left unchanged.
                if (defaultDate != null && record.getCalendar() != null && DateUtils.isSameDay(defaultDate, record.getCalendar())) {//判断data有没变化
                    // This writes through the activity field, not the parameter; both name the
                    // same object in this branch.
                    PregnancyBeforeWeightSettingActivity.this.record.setWeight(integer, decimal);
                } else {
                    PregnancyBeforeWeightSettingActivity.this.record = CalendarController2.getInstance().getCurrentRecordManager().getRecord(defaultDate);
                    if (PregnancyBeforeWeightSettingActivity.this.record == null) {
                        PregnancyBeforeWeightSettingActivity.this.record = new CalendarRecordModel();
                        PregnancyBeforeWeightSettingActivity.this.record.setmCalendar(defaultDate);
                    }
                    PregnancyBeforeWeightSettingActivity.this.record.setWeight(integer, decimal);
                }
                // Parts 55 and 3 display as "55.3 kg".
                weightView.setText(integer + "." + decimal + " kg");
                // The button stays disabled until a height exists as well.
                if (height != 0.0f) {
                    analyzeView.setEnabled(true);
                }
            }

            @Override
            public void OnCancle() {

            }

            @Override
            public void OnClear() {
                // Clearing only triggers a weight refresh; the edited record keeps its weight
                // here.
                ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).refreshWeight();
            }
        });
        weightPickerDialog.show();
    }

    // 填写身高弹出框

    /**
     * 输入身高
     */
    final void showHeightPicker() {
        // Any exception while building the dialog is printed, and no picker appears.
        try {
            LogUtils.log("VelmefenActivity", "==== 默认值是" + height);
            // The current height preselects the wheels; 0 when unset.
            heightPicker = new HeightDialog(PregnancyBeforeWeightSettingActivity.this, height);
            heightPicker.getLeftWheel().setTextSelectorColor(getResources().getColor(R.color.black_at));
            heightPicker.getRightWheel().setTextSelectorColor(getResources().getColor(R.color.black_at));
            heightPicker
                    .setConfirmButton(DynamicLang.getString(R.string.calendar_PregnancyBeforeWeightSettingActivity_string_1), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The two wheels are joined as text; 165 and 5 give "165.5", which
                            // parses to 165.5f.
                            String txt = heightPicker.getLeftValue() + "." + heightPicker.getRightValue();
                            float temp = 0.0f;
                            try {
                                temp = Float.valueOf(txt);
                            } catch (NumberFormatException e) {
                                // On unparseable text a toast is shown, and height and config stay
                                // unchanged.
                                ToastUtils.show(getApplicationContext(), R.string.invalid_body_height);
                                return;
                            }
                            // 保存记录
                            CalendarController2.getInstance().getConfigProvider().setUserHeight(temp);
                            // The height is kept in config at once, even if the screen is left
                            // without saving.
                            height = temp;
                            heightView.setText(txt + " cm");
                            // When no weight exists yet, confirming the height leads straight on
                            // to the weight picker, behind the same date guard; otherwise saving
                            // becomes possible at once.
                            if (TextUtils.isEmpty(record.getmWeight())) {
                                if (!WeightRecordDateGuard.getInstance().checkDate(record.getCalendar(), "PregnancyBeforeWeightSettingActivity3")) {
                                    return;
                                }
                                showWeightPicker(record, TextUtils.isEmpty(record.getmWeight()) ? new String[]{"", ""} : record.getWeight());
                            } else {
                                analyzeView.setEnabled(true);
                            }
                        }
                    }
            );
            heightPicker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
