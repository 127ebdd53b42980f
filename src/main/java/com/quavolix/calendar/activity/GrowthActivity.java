/*
 * Runs a bottom-sheet screen for viewing and editing one day's height, weight and head size for
 * the current baby. onCreate reads the day from the intent and builds the views, and it may ask
 * for the baby's gender. It then loads the stored record asynchronously and opens the numeric
 * input dialog for height. Each field keeps a saved value (as loaded or last saved) and a current
 * value (last confirmed input), and hasNoChanges compares the two to choose between saving, a
 * discard prompt or plain closing. The save, discard and close paths end the screen by collapsing
 * the bottom sheet, whose callback finishes the activity.
 */
package com.quavolix.calendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velmefen.seeyou.ui.dialog.MotherEditDialog;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.GrowthController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.dialog.GenderDialog;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import app.event2.CodedEventR;
import common.callback.Callback2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Fields are addressed by an int type throughout: 0 is height, 1 is weight and 2 is head size, as
 * getTextView maps them.
 */
public class GrowthActivity extends CalendarBaseActivity {

    private final static String TAG = "GrowthActivity";

    /**
     * Holds the day in epoch milliseconds; a missing or 0 value makes onCreate use the current
     * time.
     */
    private static final String PARAM_CALENDAR = "selectCalendar";//选中的时间
    public static final String PARAM_IS_FROM_CALENDAR_ITEM = "isFromCalendarItem";//是否从日历面板进入的
    public static final String PARAM_IS_FROM_ALL_RECORD = "isFromAllRecord";//是否从全部记录界面进入的
    /**
     * An int read with default -1 and passed unchanged to every growthController save call.
     */
    public static final String PARAM_SELECT_POSITION = "selectPosition";

    private LinearLayout timeLayout;
    private TextView timeView;
    private LinearLayout heightLayout;
    private TextView heightView;
    private LinearLayout weightLayout;
    private TextView weightView;
    private LinearLayout headSizeLayout;
    private TextView headSizeView;
    private Button saveButton;
    private int selectPosition;

    /**
     * The day being edited; the date picker replaces it, and its hour, minute and second are
     * zeroed before a save.
     */
    private Calendar selectedCalendar;

    private LinearLayout bottomViewLayout;

    /**
     * Package-private so the click listener classes can collapse the sheet directly.
     */
    GrowthController2 growthController;
    BottomSheetBehavior bottomSheet;
    /**
     * The last confirmed input per field, set on load and by applyInputValue; the views may run
     * ahead of these while typing, and currentWeight keeps the unformatted text.
     */
    private String currentHeight;
    private String currentWeight;
    private String currentHeadSize;
    /**
     * The baseline that hasNoChanges compares against: values as loaded, or as written by the last
     * saveChanges.
     */
    private String savedHeight;
    private String savedWeight;
    private String savedHeadSize;
    private boolean isFromCalendarItem;
    private boolean fromAllRecord;
    /**
     * Makes the BI record in saveChanges happen at most once per activity instance.
     */
    private boolean biRecorded;

    /**
     * The pink caret appended to field text and hints while editing; it must be stripped before
     * any parse or padding.
     */
    private static final String CURSOR = "|";

    /**
     * The pattern comes from a plugin string and the locale is fixed to China; it formats the time
     * label both at start and after a date pick.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_1), Locale.CHINA);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth;
    }
    /**
     * Called before super.onCreate so the bottom-in transition applies as the screen opens.
     */
    private void applyEnterAnimation() {
        bUseCustomAnimation = true;
        this.overridePendingTransition(R.anim.activity_bottom_in,R.anim.activity_animation_none);
    }

    /**
     * Commits a field's typed text. It strips the caret, pads the number, writes it back and
     * stores it as the current value. With showCursorValue it also moves the caret hint to the
     * next field (height to weight, weight to head size).
     */
    private void applyInputValue(int type, boolean showCursorValue) {
        if (type == 0) {
            String text = heightView.getText().toString().replace(CURSOR, "");
            //  在末尾补0
            if (!TextUtils.isEmpty(text)) {
                if (text.endsWith(".")) {
                    text += "0";
                }

                if (!text.contains(".")) {
                    // 在末尾补.0
                    text += ".0";
                }
            }
            heightView.setText(text);
            currentHeight = text;
            updateHint(0, false);
            if (showCursorValue) {
                updateHint(1, true);
            }
        } else if (type == 1) {
            String weight = weightView.getText().toString().replace(CURSOR, "");
            // Stored before formatting, so currentWeight keeps the raw text such as "3.5" while
            // the view shows "3.50".
            currentWeight = weight;
            if (!TextUtils.isEmpty(weight)) {
                // 在末尾补0
                if (!weight.contains(".")) {
                    // 在末尾补.00
                    weight += ".00";
                } else {
                    // Traced: "3" becomes "3.00"; "3.5" becomes "3.50" and formats as "3.50";
                    // "3.25" becomes "3.250" and formats back to "3.25".
                    weight += "0";
                }
                float value = Float.parseFloat(weight);
                weight = String.format("%.2f", value);
            }
            weightView.setText(weight);
            updateHint(1, false);

            if (showCursorValue) {
                updateHint(2, true);
            }
        } else if (type == 2) {
            // Same padding as height; head size is the last field, so no caret hint moves on.
            String text = headSizeView.getText().toString().replace(CURSOR, "");
            //  在末尾补0
            if (!TextUtils.isEmpty(text)) {
                if (text.endsWith(".")) {
                    text += "0";
                }

                if (!text.contains(".")) {
                    // 在末尾补.0
                    text += ".0";
                }
            }
            headSizeView.setText(text);
            currentHeadSize = text;
            updateHint(2, false);
        }
    }

    /**
     * Echoes the dialog's live text into the field with the pink caret, then re-evaluates whether
     * saving is enabled.
     */
    private void showInputValue(int type, String value) {
        TextView inputView = getTextView(type);
        if (inputView != null) {
            inputView.setText(Html.fromHtml(value + "<font color='#ff74b9'>|</font>"));
        }
        updateSaveButton();
    }

    /**
     * 三项均为空时按清空处理，否则保存
     */
    private void clearOrSave() {
        // The statistics event is logged before any check. The calendar-use write happens only
        // when the screen was opened from the calendar panel.
        StatisticsManager.onEvent(getApplicationContext(), "czqx-qc");
        if (isFromCalendarItem) {
            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
        }
        // StringUtils.isNull decides emptiness here; if any field has text, the normal save path
        // runs instead.
        if (StringUtils.isNull(heightView.getText().toString()) && StringUtils.isNull(weightView.getText().toString())
                && StringUtils.isNull(headSizeView.getText().toString())) {
            // Only hour, minute and second are zeroed; the division by 1000 below drops the
            // leftover milliseconds.
            selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
            selectedCalendar.set(Calendar.MINUTE, 0);
            selectedCalendar.set(Calendar.SECOND, 0);
            AnalysisGuidePopupHelper.getInstance().onDateChanged(selectedCalendar, true, false, CalendarItemType.TYPE_GROWUP);
            // The empty texts are sent only when a record already exists at that second; with no
            // record, nothing is written.
            if (growthController.hasGrowthRecord(selectedCalendar.getTimeInMillis() / 1000)) {
                growthController.saveAndUploadGrowthRecord(selectPosition, selectedCalendar.getTimeInMillis() / 1000, heightView.getText().toString(),
                        weightView.getText().toString(), headSizeView.getText().toString());
            }
            return;
        }
        saveChanges();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; calendar is in
     * milliseconds and from becomes selectPosition.
     */
    public static void enterActivity(Context mContext, long calendar,int from,boolean isFromCalendarItem){
        Intent intent = new Intent(mContext, GrowthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAM_CALENDAR, calendar);
        intent.putExtra(PARAM_SELECT_POSITION, from);
        intent.putExtra(PARAM_IS_FROM_CALENDAR_ITEM,isFromCalendarItem);
        mContext.startActivity(intent);
    }

    /**
     * Same as the other overload, and it also sets the all-record flag that onCreate reads.
     */
    public static void enterActivity(Context mContext, long calendar,int from,boolean isFromCalendarItem,boolean isFromAllRecord){
        Intent intent = new Intent(mContext, GrowthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAM_CALENDAR, calendar);
        intent.putExtra(PARAM_SELECT_POSITION, from);
        intent.putExtra(PARAM_IS_FROM_CALENDAR_ITEM,isFromCalendarItem);
        intent.putExtra(PARAM_IS_FROM_ALL_RECORD,isFromAllRecord);
        mContext.startActivity(intent);
    }

    /**
     * Re-evaluates head-size visibility for the selected day, then fetches that day's record off
     * the main flow and fills the fields when it arrives.
     */
    private void loadGrowthData() {
        updateHeadSizeVisibility(selectedCalendar);
        DisposableManager.subscribe(new SingleValueObservable<GrowthModel>() {
            @Override
            protected GrowthModel startOnNext() {
                return growthController.getGrowthModel(selectedCalendar);
            }
        }, new KeyedObserver<GrowthModel>("GrowthActivity", "fillView") {
            @Override
            public void onNext(GrowthModel growthModel) {
                // A stored 0 means no value and becomes an empty string, so the field shows its
                // hint.
                savedHeight = growthModel.getHeight() != 0 ? growthModel.getHeight() + "" : "";
                savedWeight = growthModel.getWeight() != 0 ? growthModel.getWeight() + "" : "";
                savedHeadSize = growthModel.getHead() != 0 ? growthModel.getHead() + "" : "";
                heightView.setText(savedHeight);
                // Only the displayed weight is padded to two decimals; savedWeight and
                // currentWeight keep the raw number text.
                String weight = savedWeight;
                if (!TextUtils.isEmpty(weight)) {
                    // 在末尾补0
                    if (!weight.contains(".")) {
                        // 在末尾补.00
                        weight += ".00";
                    } else {
                        weight += "0";
                    }
                    float value = Float.parseFloat(weight);
                    weight = String.format("%.2f", value);
                }
                weightView.setText(weight);
                headSizeView.setText(savedHeadSize);

                // Current values are reset to the loaded ones, so edits made on a previously
                // selected day are discarded here.
                currentHeight = savedHeight;
                currentWeight = savedWeight;
                currentHeadSize = savedHeadSize;

                updateSaveButton();

                // The height input opens after every load, including a reload after a date pick.
                showInputDialog(0);
            }
        });
    }

    /**
     * Any type other than 1 or 2 falls through to the height message.
     */
    private String getErrorMessage(int type) {
        //  身高
        String message = DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_9);
        if (type == 1) {
            // 体重
            message = DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_10);
        } else if (type == 2) {
            // 头围
            message = DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_11);
        }

        return message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in this order: extras, controller, initView before initLogic and
        // loadGrowthData (both touch views), then click wiring.
        applyEnterAnimation();
        super.onCreate(savedInstanceState);
        StatusBarController.getInstance().applyToActivity(this);
        setSwipeBackEnable(false);
        long paramCalendar = getIntent().getLongExtra(PARAM_CALENDAR, 0);
        // -1 when the launcher gave no position.
        selectPosition = getIntent().getIntExtra(PARAM_SELECT_POSITION, -1);
        isFromCalendarItem = getIntent().getBooleanExtra(PARAM_IS_FROM_CALENDAR_ITEM,false);
        fromAllRecord = getIntent().getBooleanExtra(PARAM_IS_FROM_ALL_RECORD, false);
        if(paramCalendar == 0){
            paramCalendar = Calendar.getInstance().getTimeInMillis();
        }
        growthController = new GrowthController2();
        Calendar current = (Calendar) Calendar.getInstance().clone();
        current.setTimeInMillis(paramCalendar);
        selectedCalendar = current;

        initView();
        initTitle();
        initLogic();

        loadGrowthData();
        bindClickListeners();
        setSwipeBackEnable(false);
    }

    /**
     * Returns null for any type outside 0 to 2; callers check for it.
     */
    private TextView getTextView(int type) {
        TextView inputView = null;
        if (type == 0) {
            inputView = heightView;
        } else if (type == 1) {
            inputView = weightView;
        } else if (type == 2) {
            inputView = headSizeView;
        }
        return inputView;
    }

    private void initLogic() {
        if (selectedCalendar != null) {
            timeView.setText(dateFormat.format(selectedCalendar.getTime()));
        }

        // Empty strings instead of null, so hasNoChanges can call equals even if the user closes
        // before the load finishes.
        savedHeight = "";
        savedWeight = "";
        savedHeadSize = "";
        isFromCalendarItem = getIntent().getBooleanExtra(PARAM_IS_FROM_CALENDAR_ITEM,false);
        // Shown before the data load starts, so the gender dialog can appear above the input
        // dialog opened later.
        showGenderDialog();
    }

    private void initTitle() {
        titleBarCommon.setCustomTitleBar(-1);
    }

    /**
     * Looks up the field rows and labels, then sets up the bottom sheet so that collapsing or
     * dragging it down ends the activity.
     */
    private void initView() {
        heightLayout = getParentView().findViewById(R.id.ll_height);
        heightView = getParentView().findViewById(R.id.tv_height);
        weightLayout = getParentView().findViewById(R.id.ll_weight);
        weightView = getParentView().findViewById(R.id.tv_weight);
        headSizeLayout = getParentView().findViewById(R.id.ll_head_size);
        headSizeView = getParentView().findViewById(R.id.tv_head_size);
        saveButton = findViewById(R.id.btn_save);
        timeLayout = getParentView().findViewById(R.id.ll_time);
        timeView = getParentView().findViewById(R.id.tv_time);

        bottomViewLayout = findViewById(R.id.bottom_view);
        bottomSheet = BottomSheetBehavior.from(bottomViewLayout);
        // With a peek height of 0, the collapsed state hides the sheet completely.
        bottomSheet.setPeekHeight(0);

        final ImageView closeButton = findViewById(R.id.iv_right);
        closeButton.setOnClickListener(new CloseClickListener(this));


        // The sheet starts expanded; moving it to collapsed is how the screen closes.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // The isFinishing check stops a second finish when onSlide has already
                    // finished the activity during the same drag.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Finishes once the sheet is dragged below a tenth of its expanded range: a
                // slideOffset of 0.05 gives 0.05 > 0 and finishes, while 0.5 gives -0.4 and does
                // not.
                double offset = 0.1 - slideOffset;
                if (offset > 0) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        });

        cancelOverdraw();
    }

    /**
     * Asks for the baby's gender only when one is unset; picking a gender saves it, and cancelling
     * leaves the screen.
     */
    private void showGenderDialog(){
        try {
            BabyModel babyModel = BabyInfoController.getInstance().getCurrentBaby();
            if(babyModel!=null){
                // Gender at or below 0 counts as unset; the boy and girl listeners set 1 and 2.
                if(babyModel.getGender()<=0){
                    GenderDialog genderDialog = new GenderDialog(this,0);
                    // Outside touches do not cancel; a cancel such as the back key finishes this
                    // activity through the listener below.
                    genderDialog.setCanceledOnTouchOutside(false);
                    genderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                    genderDialog.findViewById(R.id.iv_boy).setOnClickListener(new BoyClickListener(this,genderDialog,babyModel));
                    genderDialog.findViewById(R.id.iv_girl).setOnClickListener(new GirlClickListener(this,genderDialog,babyModel));

                    genderDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GrowthActivity.this.finish();
                        }
                    });
                    genderDialog.show();
                }
            }
        } catch (Exception e) {
            // Failures while building the dialog are only logged, and the screen carries on
            // without it.
            e.printStackTrace();
        }
    }

    /**
     * Shows head size only while the selected day is under one full year after the start of the
     * birthday day.
     */
    private void updateHeadSizeVisibility(Calendar selectedCalendar) {
        Calendar babyCal = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
        Calendar start = DateUtil.startOfDay(babyCal);
        // 生于12个月前，不显示头围
        Period p = DateUtil.periodBetween(start, selectedCalendar, PeriodType.yearMonthDay());
        // For example, 11 months 20 days gives 0 years and the row shows; exactly 1 year 0 months
        // gives 1 and the row is GONE.
        if (p.getYears() < 1) {
            headSizeLayout.setVisibility(View.VISIBLE);
        } else {
            headSizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the field's placeholder text by type, with the pink caret appended when showCursor is
     * true; the hint shows only while the field is empty.
     */
    private void updateHint(int type, boolean showCursor) {
        TextView inputView = getTextView(type);
        if (inputView == null) {
            return;
        }

        String hintValue = DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_2);
        if (type == 1) {
            hintValue = DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_3);
        } else if (type == 2) {
            hintValue = DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_4);
        }

        if (showCursor) {
            inputView.setHint(Html.fromHtml(hintValue + "<font color='#ff74b9'>|</font>"));
        } else {
            inputView.setHint(hintValue);
        }
    }

    private void bindClickListeners() {
        // Bound after loadGrowthData in onCreate; the head-size row can only be tapped while it is
        // visible.
        heightLayout.setOnClickListener(new HeightClickListener(this));
        weightLayout.setOnClickListener(new WeightClickListener(this));
        headSizeLayout.setOnClickListener(new HeadSizeClickListener(this));
        timeLayout.setOnClickListener(new TimeClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
    }


    /**
     * Height and head size are compared as exact strings against the view text, but weight is
     * compared as numbers using currentWeight.
     */
    final boolean hasNoChanges() {
        // An empty weight counts as "0" on both sides; a numeric check makes "3.5" and "3.50"
        // equal.
        String weight = TextUtils.isEmpty(currentWeight) ? "0" : currentWeight;
        String savedWightTxt = TextUtils.isEmpty(savedWeight) ? "0" : savedWeight;

        // Head size is compared only while its row is visible, so a hidden value never counts as a
        // change.
        if (headSizeLayout.getVisibility() == View.VISIBLE) {
            return savedHeight.equals(heightView.getText().toString())
                    && Float.parseFloat(weight) - Float.parseFloat(savedWightTxt) == 0
                    && savedHeadSize.equals(headSizeView.getText().toString());
        } else {
            return savedHeight.equals(heightView.getText().toString())
                    && Float.parseFloat(weight) - Float.parseFloat(savedWightTxt) == 0;
        }
    }

    /**
     * 保存
     */
    final void saveChanges() {
        // The statistics event and the one-time BI record fire even when nothing has changed.
        StatisticsManager.onEvent(getApplicationContext(), "czqx-bc");
        if (!biRecorded) {
            BiStatisticsController.getInstance().recordBi(AppContextHolder.getContext(), 16, 2, 3);
            biRecorded = true;
        }

        // Returns without writing or showing a toast when the fields match the baseline.
        if (hasNoChanges()) {
            return;
        }

        // The baseline moves to what is being written, so closing afterwards does not trigger the
        // discard prompt.
        savedHeight = heightView.getText().toString();
        savedWeight = weightView.getText().toString();
        savedHeadSize = headSizeView.getText().toString();
        // The record is keyed to the day at midnight, in seconds; milliseconds are not zeroed and
        // are dropped by the division.
        selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
        selectedCalendar.set(Calendar.MINUTE, 0);
        selectedCalendar.set(Calendar.SECOND, 0);
        // 保存生长记录
        growthController.saveGrowthRecord(selectPosition,selectedCalendar.getTimeInMillis() / 1000, heightView.getText().toString(),
                weightView.getText().toString(), headSizeView.getText().toString());
        // 消除气泡
        AnalysisGuidePopupHelper.getInstance().onDateChanged(selectedCalendar, true, true, CalendarItemType.TYPE_GROWUP);
        // The success toast uses the application context, so it still shows while the sheet
        // collapses and the activity finishes.
        ToastUtils2.showToastSafe(CalendarApp.getContext(),
                DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_5));
    }

    /**
     * Enables saving when any of the three views has real text; a view holding only "|" counts as
     * empty. The check includes head size even while its row is hidden.
     */
    private void updateSaveButton() {
        if ((!TextUtils.isEmpty(heightView.getText().toString())
                && !"|".equals(heightView.getText().toString()))
                || (!TextUtils.isEmpty(weightView.getText().toString())
                && !"|".equals(weightView.getText().toString()))
                || (!TextUtils.isEmpty(headSizeView.getText().toString())
                && !"|".equals(headSizeView.getText().toString()))) {
            saveButton.setEnabled(true);
            SkinManager2.getInstance().setDrawable(saveButton, R.drawable.btn_save_lactation_bg);
        } else {
            saveButton.setEnabled(false);
            SkinManager2.getInstance().setDrawable(saveButton, R.drawable.btn_save_lactation_no_press_bg);
        }
    }

    /**
     * 输入框
     */
    final void showInputDialog(int type) {
        // Picks the field's current value and shows it with the caret, or a caret hint when it is
        // empty, then opens the edit dialog seeded with all three values.
        String value = (type == 0) ? currentHeight :
                (type == 1) ? currentWeight :
                        (type == 2) ? currentHeadSize : "";
        // The caret is removed first, so the value passed to the dialog is plain number text.
        value = value.replace(CURSOR, "");

        TextView textView = getTextView(type);
        if (TextUtils.isEmpty(value)) {
            updateHint(type, true);
        } else {
            // Weight is written below in its two-decimal form, so it is skipped here.
            if (textView != null && type != 1) {
                textView.setText(Html.fromHtml(value + "<font color='#ff74b9'>|</font>"));
            }
        }

        // Formats the weight for every type because setEditData below always takes the padded
        // weight, such as "3" becoming "3.00".
        String weight = currentWeight;
        if (!TextUtils.isEmpty(weight)) {
            // 在末尾补0
            if (!weight.contains(".")) {
                // 在末尾补.00
                weight += ".00";
            } else {
                weight += "0";
            }
            float floatValue = Float.parseFloat(weight);
            weight = String.format("%.2f", floatValue);

            if (textView != null && type == 1) {
                textView.setText(Html.fromHtml(weight + "<font color='#ff74b9'>|</font>"));
                // For the weight field, the dialog's starting value is also the padded form.
                value = weight;
            }
        }


        MotherEditDialog dialog = new MotherEditDialog(GrowthActivity.this, value, type);
        dialog.setType(type);
        // Decimal input is allowed only while the head-size row is visible.
        dialog.setDecimalAllowed(headSizeLayout.getVisibility() == View.VISIBLE);
        dialog.setEditData(true, currentHeight, weight, currentHeadSize);
        dialog.setListener(new MotherEditDialog.EditListener() {
            @Override
            public void onKeyboardShow(int type) {
            }

            @Override
            public void onTextChanged2(int type, String changeStr) {
                try {
                    // Errors while echoing text are logged so one bad keystroke does not break the
                    // dialog.
                    showInputValue(type, changeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConfirm(int type) {
                // Confirm commits the field and moves the caret hint to the next field.
                applyInputValue(type, true);
            }

            @Override
            public void onDismiss2(int type, int operation) {
                updateHint(type, false);
                // Operation 1 restores the view from the current value, dropping what was typed,
                // because current values change only through applyInputValue.
                if (operation == 1) {
                    TextView textView = getTextView(type);
                    if (textView != null) {
                        if (type == 0) {
                            heightView.setText(currentHeight);
                        } else if (type == 1) {
                            String weight = currentWeight;
                            if (!TextUtils.isEmpty(weight)) {
                                // 在末尾补0
                                if (!weight.contains(".")) {
                                    // 在末尾补.00
                                    weight += ".00";
                                } else {
                                    weight += "0";
                                }
                                float floatValue = Float.parseFloat(weight);
                                weight = String.format("%.2f", floatValue);
                            }
                            weightView.setText(weight);


                        } else if (type == 2) {
                            headSizeView.setText(currentHeadSize);
                        }
                    }

                    updateSaveButton();
                } else {
                    // Any other operation commits the typed text; the caret hint moves on only
                    // when the operation is 2.
                    applyInputValue(type, operation == 2);

                    updateSaveButton();
                }
            }
        });
        dialog.show();
    }

    /**
     * Prompts about unsaved edits: OK saves and closes when the input is valid; cancel closes
     * without saving.
     */
    final void showDiscardDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, null,
                DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_6));
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_7));
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_GrowthActivity_string_8));
        // Not cancelable, so one of the two buttons must be chosen.
        dialog.setCancelable(false);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                // On invalid input, isCanSave has already shown the error toast, and the sheet
                // stays open.
                if (!isCanSave()) {
                    return;
                }
                // Saving comes before collapsing because the collapse finishes the activity.
                saveChanges();
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            @Override
            public void onCancle() {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        dialog.show();
    }

    /**
     * 选择时间
     */
    final void showDatePicker() {
        // Lets the user pick a day from the baby's birthday to today, then reloads that day's
        // record.
        try {
            Calendar end = Calendar.getInstance();
            Calendar start = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();

            new CalendarDialogBuilder().setActivity(this)
                    .setStartDate(start).setEndDate(end).setSelectedDate(selectedCalendar)
                    .setDayLimit(0).setListener(new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onScrollFinish(Calendar date) {
                        }

                        @Override
                        public void onSelectedResult(boolean result, Calendar date) {
                            if (result) {
                                String formattedDate = dateFormat.format(date.getTime());
                                timeView.setText(formattedDate);

                                // The picker's instance becomes the selected day; the reload below
                                // overwrites any unsaved edits of the old day.
                                selectedCalendar = date;
                                loadGrowthData();

                                StatisticsManager.onEvent(GrowthActivity.this, "czqx-rq");//日期
                            }
                        }
                    }).getDialog().show();
        } catch (Exception e) {

        }

    }

    /**
     * Shows a spinner while the changed baby info is sent. On callback it dismisses the spinner on
     * the top activity and shows a toast on failure.
     */
    final void saveBabyGender(BabyModel babyModel){
        DialogManager.showSpinner(this, "", false, null);
        BabyInfoController.getInstance().changeBabyInfo(babyModel, new Callback2<Boolean>() {
            @Override
            public void call(final Boolean result) {
                // The dialog is dismissed on whichever activity is on top when the callback
                // arrives; with none, no UI work is done.
                final Activity topact = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                if (topact == null) {
                    return;
                }

                // The dialog and toast work is posted to that activity's UI thread.
                topact.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogManager.dismissDialog(topact);
                        if (!result) {
                            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.network_broken);
                        }
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowthEvent(CodedEventR event) {
        // Event codes 1002 and 1003 both call notifyEnabledChanged(false).
        if(event.code == 1003 || event.code == 1002){
            CalendarController2.getInstance().notifyEnabledChanged(false);
        }
    }

    /**
     * 父布局背景设为透明
     */
    public void cancelOverdraw() {
        // The parent view's background becomes transparent, so only the bottom sheet's own views
        // are drawn over what lies behind.
        if (getParentView() != null) {
            getParentView().setBackgroundResource(android.R.color.transparent);
        }
    }

    @Override
    public void finish() {
        // Every finish, including those from the sheet callback and the gender-cancel listener,
        // ends with the fade-out transition.
        super.finish();
        this.overridePendingTransition(R.anim.activity_animation_none,R.anim.alpha_out);
    }

    /**
     * Checks each non-empty field after stripping the caret, shows the matching error toast and
     * returns false at the first failure. A trailing "." also fails.
     */
    public boolean isCanSave(){
        if (!TextUtils.isEmpty(heightView.getText().toString())) {
            String heightStr = heightView.getText().toString().replace(CURSOR, "");
            if (heightStr.endsWith(".")) {
                ToastUtils2.showToastSafe(this, getErrorMessage(0));
                return false;
            }

            // Height must be within 40 to 150 inclusive; for example, "155.0" fails with the
            // height message. Text that was only the caret parses as 0 and fails too.
            float height = TextUtils.isEmpty(heightStr) ? 0 : Float.parseFloat(heightStr);
            if (height > 150 || height < 40) {
                ToastUtils2.showToastSafe(this, getErrorMessage(0));
                return false;
            }
        }

        if (!TextUtils.isEmpty(weightView.getText().toString())) {
            String weightStr = weightView.getText().toString().replace(CURSOR, "");
            if (weightStr.endsWith(".")) {
                ToastUtils2.showToastSafe(this, getErrorMessage(1));
                return false;
            }

            float weight = TextUtils.isEmpty(weightStr) ? 0 : Float.parseFloat(weightStr);
            // Weight must be within 1.5 to 50 inclusive, so 1.5 passes and 1.4 fails.
            if (weight > 50 || weight < 1.5) {
                ToastUtils2.showToastSafe(this, getErrorMessage(1));
                return false;
            }
        }

        // Head size is validated only while its row is visible, within 30 to 60 inclusive.
        if (headSizeLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(headSizeView.getText().toString())) {
            String headStr = headSizeView.getText().toString().replace(CURSOR, "");
            if (headStr.endsWith(".")) {
                ToastUtils2.showToastSafe(GrowthActivity.this, getErrorMessage(2));
                return false;
            }

            float head = TextUtils.isEmpty(headStr) ? 0 : Float.parseFloat(headStr);
            if (head > 60 || head < 30) {
                ToastUtils2.showToastSafe(GrowthActivity.this, getErrorMessage(2));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close icon, except that with no changes it finishes directly
        // instead of collapsing the sheet.
        if (!hasNoChanges()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the load observer keyed "GrowthActivity", so a late record does not fill
        // destroyed views.
        DisposableManager.getInstance().dispose("GrowthActivity");
        // Also dismisses any spinner this activity still shows, such as the one from
        // saveBabyGender.
        DialogManager.dismissDialog(this);
        super.onDestroy();
    }
}
