/*
 * Lets the user view and edit one day's growth record for the current baby: height, weight and,
 * while the baby is under one year, head size. onCreate reads the day from the intent, wires the
 * views and shows a gender dialog when the baby has none. It then loads the stored record through
 * DisposableManager into the original* and pending* fields. Tapping a row opens MotherEditDialog
 * through showInputDialog: typing shows a live value with a cursor bar, and confirming or
 * dismissing commits it through commitValue into the view and the pending* field. The save button
 * and the back key check input with isCanSave, compare with isUnchanged and persist through
 * saveChanges.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.dialog.MotherEditDialog;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.GrowthController2;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.dialog.GenderSelectDialog;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.LangUtils;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.PeriodType;

import app.AppContextHolder;
import common.callback.Callback2;
import app.event2.CodedEventR;

public class GrowthEditActivity extends CalendarBaseActivity {

    private static final String TAG = "GrowthEditActivity";
    private LinearLayout heightLayout;
    private TextView heightView;
    private LinearLayout weightLayout;
    private TextView weightView;
    private LinearLayout headSizeLayout;
    private TextView headSizeView;
    private Button saveButton;
    /**
     * The day being edited. The date picker replaces it, and saveChanges sets it to midnight in
     * place.
     */
    private Calendar calendar;
    GrowthController2 growthController;
    /**
     * Passed through unchanged to the controller's save call; it is -1 when the intent has no such
     * extra.
     */
    private int selectPosition;
    /**
     * Values as last loaded or saved, kept as display strings, with "" for none; isUnchanged and
     * onBackPressed measure edits against them.
     */
    private String originalHeight;
    private String originalWeight;
    private String originalHead;
    /**
     * Values last committed from the input dialog, possibly unformatted: a weight typed as "3.5"
     * stays "3.5" here while the view shows "3.50". They seed the dialog when it reopens and are
     * put back into the view when it is dismissed with status 1.
     */
    private String pendingHeight;
    private String pendingWeight;
    private String pendingHead;
    private boolean isFromCalendarItem;
    private boolean isFromAllRecord;
    private LinearLayout timeLayout;
    private TextView timeView;
    /**
     * One formatter serves the date label both in initLogic and in the date picker callback; its
     * pattern comes from a string resource.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(LangUtils.getString(R.string.calendar_GrowthEditActivity_string_1), Locale.CHINA);
    /**
     * Lets saveChanges record the BI statistic at most once per screen instance.
     */
    private boolean biRecorded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_growth;
    }

    /**
     * Both overloads put the extra keys that onCreate reads back; FLAG_ACTIVITY_NEW_TASK lets a
     * context that is not an activity start the screen.
     */
    public static void enterActivity(Context context, long calendarTimeInMils, int selectPostion, boolean isFromCalendarItem) {
        Intent intent = new Intent(context, GrowthEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("selectCalendar", calendarTimeInMils);
        intent.putExtra("selectPosition", selectPostion);
        intent.putExtra("isFromCalendarItem", isFromCalendarItem);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument form, plus the isFromAllRecord extra.
     */
    public static void enterActivity(Context context, long calendarTimeInMils, int selectPostion, boolean isFromCalendarItem, boolean isFromAllRecord) {
        Intent intent = new Intent(context, GrowthEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("selectCalendar", calendarTimeInMils);
        intent.putExtra("selectPosition", selectPostion);
        intent.putExtra("isFromCalendarItem", isFromCalendarItem);
        intent.putExtra("isFromAllRecord", isFromAllRecord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        growthController = new GrowthController2();
        long calendarTimeInMils = getIntent().getLongExtra("selectCalendar", 0);
        this.selectPosition = getIntent().getIntExtra("selectPosition", -1);
        this.isFromCalendarItem = this.getIntent().getBooleanExtra("isFromCalendarItem", false);
        this.isFromAllRecord = this.getIntent().getBooleanExtra("isFromAllRecord", false);
        // A missing or zero time falls back to the current moment.
        if (calendarTimeInMils == 0) {
            calendarTimeInMils = Calendar.getInstance().getTimeInMillis();
        }
        // This screen owns its own Calendar instance, because later saves change its hour, minute
        // and second in place.
        calendar = (Calendar) Calendar.getInstance().clone();
        calendar.setTimeInMillis(calendarTimeInMils);
        // Order matters. initView must find the views before initLogic writes the date label and
        // loadGrowth fills the values. initLogic also sets the original* fields to "", so
        // isUnchanged never calls equals on null before the record arrives.
        this.initView();
        initTitle();
        this.initLogic();
        loadGrowth();
        bindClickListeners();
    }

    private void initTitle() {
        titleBarCommon.setTitle(LangUtils.getString(R.string.calendar_GrowthEditActivity_string_2));
    }

    // The head size is only shown while the baby is younger than one year
    private void updateHeadSizeVisibility(Calendar calendar) {
        // The period runs from midnight of the birthday to the chosen day. A day 364 days after
        // the birthday gives 0 years and shows the row; the first anniversary gives 1 and hides
        // it. isUnchanged, isCanSave and showInputDialog all read this visibility.
        if (DateUtil.periodBetween(DateUtil.startOfDay(CalendarController2.getInstance().getConfigProvider().getBabyBirthDay()),
                calendar, PeriodType.yearMonthDay()).getYears() < 1) {
            headSizeLayout.setVisibility(View.VISIBLE);
        } else {
            headSizeLayout.setVisibility(View.GONE);
        }
    }

    private void loadBabyInfo() {
        // Runs under the key GrowthEditInitBaby, which onDestroy disposes; the loaded baby goes to
        // showGenderDialog.
        DisposableManager.subscribe(new SingleValueObservable<BabyModel>() {
            @Override
            protected BabyModel startOnNext() {
                return BabyInfoController.getInstance().getCurrentBaby();
            }
        }, new KeyedObserver<BabyModel>("GrowthEditInitBaby") {
            @Override
            public void onNext(BabyModel babyModel) {
                showGenderDialog(babyModel);
            }
        });
    }

    private void loadGrowth() {
        // Visibility is set again on every load, because each date change calls this method.
        updateHeadSizeVisibility(calendar);
        // Observed under the key GrowthEditActivity, the same key that onDestroy disposes.
        DisposableManager.subscribe(new SingleValueObservable<GrowthModel>() {
            @Override
            protected GrowthModel startOnNext() {
                return growthController.getGrowthModel(calendar);
            }
        }, new KeyedObserver<GrowthModel>("GrowthEditActivity", "fillView") {
            @Override
            public void onNext(GrowthModel model) {
                // A stored 0 means no value and becomes "", so the row shows its hint instead.
                // Height and head keep one decimal and weight keeps two: 3.5 kg becomes "3.50".
                originalHeight = model.getHeight() == 0 ? "" : String.format("%.1f", model.getHeight());
                originalWeight = model.getWeight() == 0 ? "" : String.format("%.2f", model.getWeight());
                originalHead = model.getHead() == 0 ? "" : String.format("%.1f", model.getHead());
                heightView.setText(originalHeight);
                String weight = originalWeight;
                // Applying the two-decimal format again to a value that already has it changes
                // nothing: "3.50" becomes "3.500", parses to 3.5 and formats back to "3.50".
                if (!TextUtils.isEmpty(weight)) {
                    weight = String.format("%.2f", Float.parseFloat(weight.contains(".") ? weight + "0" : weight + ".00"));
                }
                weightView.setText(weight);
                headSizeView.setText(originalHead);

                // Edits start from the loaded values, so picking another date overwrites any
                // unsaved edits of the previous day.
                pendingHeight = originalHeight;
                pendingWeight = originalWeight;
                pendingHead = originalHead;

                updateSaveButtonState();
            }
        });
    }

    private void initLogic() {
        if (calendar != null) {
            timeView.setText(dateFormat.format(calendar.getTime()));
        }
        // The fields are empty rather than null so isUnchanged can compare before loadGrowth's
        // result arrives. onGrowthEvent runs this method again, which clears them again.
        this.originalHeight = "";
        this.originalWeight = "";
        this.originalHead = "";

        isFromCalendarItem = getIntent().getBooleanExtra("isFromCalendarItem", false);
        loadBabyInfo();
    }

    private void initView() {
        // Most views come from getParentView(); the save button comes from the activity's own view
        // tree.
        heightLayout = (LinearLayout) getParentView().findViewById(R.id.ll_height);
        heightView = (TextView) getParentView().findViewById(R.id.tv_height);
        weightLayout = (LinearLayout) getParentView().findViewById(R.id.ll_weight);
        weightView = (TextView) getParentView().findViewById(R.id.tv_weight);
        headSizeLayout = (LinearLayout) getParentView().findViewById(R.id.ll_head_size);
        headSizeView = (TextView) getParentView().findViewById(R.id.tv_head_size);
        saveButton = (Button) findViewById(R.id.btn_save);
        timeLayout = (LinearLayout) getParentView().findViewById(R.id.ll_time);
        timeView = (TextView) getParentView().findViewById(R.id.tv_time);
    }

    private void showGenderDialog(final BabyModel babyModel) {
        try {
            if (babyModel != null) {
                //没有性别的情况下才显示选择弹框
                if (babyModel.getGender() <= 0) {
                    final GenderSelectDialog dialog = new GenderSelectDialog(this, 0);
                    // Touches outside the dialog cannot cancel it. A cancel from any other source
                    // closes the whole screen through the listener below.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // Both options share this dialog and this model; each one dismisses the
                    // dialog, sets a gender and calls saveBaby.
                    dialog.findViewById(R.id.iv_boy).setOnClickListener(new BoyOptionListener(this, dialog, babyModel));
                    dialog.findViewById(R.id.iv_girl).setOnClickListener(new GirlOptionListener(this, dialog, babyModel));
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            GrowthEditActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
            }
        } catch (Exception e) {
            // Any failure while building the dialog is printed and swallowed, and the screen stays
            // open without the dialog.
            e.printStackTrace();
        }
    }


    private void bindClickListeners() {
        // Each row and the date row get a listener that routes the click through ClickAspect
        // before reaching the activity method it calls.
        heightLayout.setOnClickListener(new HeightClickListener(this));
        weightLayout.setOnClickListener(new WeightClickListener(this));
        headSizeLayout.setOnClickListener(new HeadSizeClickListener(this));
        timeLayout.setOnClickListener(new DateClickListener(this));

        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    // Deletes the record of the day when every value is empty, otherwise saves it
    private void deleteIfEmptyOrSave() {
        StatisticsAgent.onEvent(getApplicationContext(), "czqx-qc");
        if (isFromCalendarItem) {
            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
        }
        if (StringUtils.isNull(heightView.getText().toString()) && StringUtils.isNull(weightView.getText().toString())
                && StringUtils.isNull(headSizeView.getText().toString())) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            AnalysisGuidePopupHelper.getInstance().onDateChanged(calendar, true, Boolean.FALSE, CalendarItemType.TYPE_GROWUP);
            if (growthController.hasGrowthRecord(calendar.getTimeInMillis() / 1000)) {
                growthController.saveAndUploadGrowthRecord(selectPosition, calendar.getTimeInMillis() / 1000, heightView.getText().toString(),
                        weightView.getText().toString(), headSizeView.getText().toString());
            }
            return;
        }
        saveChanges();
    }

    private void setHintText(int type, boolean withCursor) {
        // Types follow getValueView: only 0, 1 and 2 have a view, so any other type returns here.
        TextView text = getValueView(type);
        if (text == null) {
            return;
        }
        String hint = LangUtils.getString(R.string.calendar_GrowthEditActivity_string_3);
        if (type == 1) {
            hint = LangUtils.getString(R.string.calendar_GrowthEditActivity_string_4);
        } else if (type == 2) {
            hint = LangUtils.getString(R.string.calendar_GrowthEditActivity_string_5);
        }
        // With a cursor, the hint gets a coloured bar that is parsed from HTML; it marks the row
        // currently open in the input dialog.
        if (withCursor) {
            text.setHint(Html.fromHtml(hint + "<font color='#ff74b9'>|</font>"));
        } else {
            text.setHint(hint);
        }
    }

    /**
     * Height and head are compared as strings against what the views now show. Weight is compared
     * as a number between pendingWeight and originalWeight, with empty counted as 0: original
     * "3.50" and pending "3.5" give 3.5 - 3.5 = 0, which counts as unchanged. The head row is left
     * out of the check while it is hidden.
     */
    final boolean isUnchanged() {
        String original = originalWeight;
        String pending = pendingWeight;
        if (TextUtils.isEmpty(pending)) pending = "0";
        if (TextUtils.isEmpty(original)) original = "0";
        if (headSizeLayout.getVisibility() == View.VISIBLE) {
            return originalHeight.equals(heightView.getText().toString())
                    && Float.parseFloat(pending) - Float.parseFloat(original) == 0
                    && originalHead.equals(headSizeView.getText().toString());
        } else {
            return originalHeight.equals(heightView.getText().toString())
                    && Float.parseFloat(pending) - Float.parseFloat(original) == 0;
        }
    }

    /**
     * Each non-empty field has its cursor bar removed and is rejected if it ends with '.'. It is
     * then range-checked with both ends inclusive: height 40 to 150, weight 1.5 to 50, head 30 to
     * 60, and head only while its row is visible. The first failure shows its message and returns
     * false. A view that holds only the bar becomes "", counts as 0 and so fails its lower bound.
     */
    public boolean isCanSave() {
        if (!TextUtils.isEmpty(heightView.getText().toString())) {
            String value = heightView.getText().toString().replace("|", "");
            if (value.endsWith(".")) {
                ToastUtils.showToast(this, getErrorMessage(0));
                return false;
            }
            float height = TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
            if (height > 150 || height < 40) {

                ToastUtils.showToast(this, getErrorMessage(0));
                return false;
            }
        }

        if (!TextUtils.isEmpty(weightView.getText().toString())) {
            String value = weightView.getText().toString().replace("|", "");
            if (value.endsWith(".")) {
                ToastUtils.showToast(this, getErrorMessage(1));
                return false;
            }
            float weight = TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
            if (weight > 50 || weight < 1.5) {
                ToastUtils.showToast(this, getErrorMessage(1));
                return false;
            }
        }
        if (headSizeLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(headSizeView.getText().toString())) {
            String value = headSizeView.getText().toString().replace("|", "");
            if (value.endsWith(".")) {
                ToastUtils.showToast(this, getErrorMessage(2));
                return false;
            }
            float headSize = TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
            if (headSize > 60 || headSize < 30) {
                ToastUtils.showToast(this, getErrorMessage(2));
                return false;
            }
        }
        return true;
    }

    /**
     * 当前输入值的提示文字
     */
    private String getErrorMessage(int type) {
        // Type 1 and type 2 get their own message; 0 and any other value get the default one.
        String result = LangUtils.getString(R.string.calendar_GrowthEditActivity_string_10);
        if (type == 1) {
            result = LangUtils.getString(R.string.calendar_GrowthEditActivity_string_11);
        } else if (type == 2) {
            result = LangUtils.getString(R.string.calendar_GrowthEditActivity_string_12);
        }
        return result;
    }

    /**
     * Turns the typed text of one row into its committed value, removing the cursor bar, and ends
     * each branch by restoring the hint without the cursor.
     */
    private void commitValue(int type, boolean checkError) {
        if (type == 0) {
            String value = heightView.getText().toString().replace("|", "");
            if (!TextUtils.isEmpty(value)) {
                // "75." becomes "75.0" and "75" becomes "75.0", while "75.25" is kept as typed; an
                // empty value stays empty.
                if (value.endsWith(".")) {
                    value = value + "0";
                }
                if (!value.contains(".")) {
                    value = value + ".0";
                }
            }
            heightView.setText(value);
            pendingHeight = value;
            setHintText(0, false);
        } else if (type == 1) {
            String value = weightView.getText().toString().replace("|", "");
            // The raw weight is stored before formatting, so "3.5" goes into pendingWeight while
            // the view shows "3.50".
            pendingWeight = value;
            if (!TextUtils.isEmpty(value)) {
                value = String.format("%.2f", Float.parseFloat(value.contains(".") ? value + "0" : value + ".00"));
            }
            weightView.setText(value);
            setHintText(1, false);
        } else if (type == 2) {
            String value = headSizeView.getText().toString().replace("|", "");
            if (!TextUtils.isEmpty(value)) {
                if (value.endsWith(".")) {
                    value = value + "0";
                }
                if (!value.contains(".")) {
                    value = value + ".0";
                }
            }
            headSizeView.setText(value);
            pendingHead = value;
            setHintText(2, false);
        }

    }

    final void saveChanges() {
        // The save events are recorded before the isUnchanged check, so they are logged even when
        // nothing is written.
        StatisticsAgent.onEvent(getApplicationContext(),
                "czqx-bc");
        if (!biRecorded) {
            BiStatisticsController.getInstance().recordBi(
                    AppContextHolder.getContext(),
                    16,
                    2, 3);
            biRecorded = true;
        }
        if (isUnchanged()) return;
        // What the views now show becomes the new baseline for isUnchanged and onBackPressed.
        originalHeight = heightView.getText().toString();
        originalWeight = weightView.getText().toString();
        originalHead = headSizeView.getText().toString();
        // The time is cut to midnight in place. Milliseconds are not reset, but dividing by 1000
        // drops them, so the record key is the day's midnight in epoch seconds.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The displayed strings are saved, not the pending* fields.
        growthController.saveGrowthRecord(selectPosition, calendar.getTimeInMillis() / 1000, heightView.getText().toString(), weightView.getText().toString(), headSizeView.getText().toString());
        AnalysisGuidePopupHelper.getInstance().onDateChanged(calendar, true, Boolean.TRUE, CalendarItemType.TYPE_GROWUP);
        ToastUtils.showToast(AppContextHolder.getContext(), LangUtils.getString(R.string.calendar_GrowthEditActivity_string_6));
    }

    /**
     * 弹出提示框
     */
    final void showInputDialog(final int type) {
        // Picks the committed value of the chosen row and removes the cursor bar; an empty value
        // shows the hint with a cursor instead of text.
        String value = (type == 0 ? pendingHeight : type == 1 ? pendingWeight : type == 2 ? pendingHead : "").replace("|", "");
        TextView valueView = getValueView(type);
        if (TextUtils.isEmpty(value)) {
            setHintText(type, true);
        } else {
            // Weight is skipped here and drawn below in its two-decimal form.
            if (valueView != null && type != 1) {
                valueView.setText(Html.fromHtml(value + "<font color='#ff74b9'>|</font>"));
            }
        }
        // Weight is formatted on every call because setEditData receives it for all rows. Only for
        // type 1 does it also replace the view and the dialog's starting value, so a pending "3.5"
        // opens as "3.50".
        String weight = pendingWeight;
        if (!TextUtils.isEmpty(weight)) {
            weight = String.format("%.2f", Float.parseFloat(weight.contains(".") ? weight + "0" : weight + ".00"));
            if (valueView != null && type == 1) {
                valueView.setText(Html.fromHtml(weight + "<font color='#ff74b9'>|</font>"));
                value = weight;
            }
        }
        final MotherEditDialog dialog = new MotherEditDialog(this, value, type);
        dialog.setType(type);
        // Decimals are allowed only while the head row is visible, that is, while the baby is
        // under one year.
        dialog.setDecimalAllowed(headSizeLayout.getVisibility() == View.VISIBLE);
        dialog.setEditData(true, pendingHeight, weight, pendingHead);
        dialog.setListener(new MotherEditDialog.EditListener() {
            @Override
            public void onKeyboardShow(int keyBoardType) {

            }

            @Override
            public void onConfirm(int type) {
                // Confirming commits the row exactly like a dismissal with a status other than 1,
                // then closes the dialog.
                commitValue(type, true);
                dialog.dismiss();
            }

            @Override
            public void onTextChanged2(int type, String content) {
                // Live typing redraws the row with the cursor bar and refreshes the save button;
                // errors are printed and ignored.
                try {
                    setValueWithCursor(type, content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDismiss2(int type, int status) {
                // The hint always loses its cursor first. Status 1 puts the row back to its
                // pending value and drops what was typed; any other status commits the typed text
                // through commitValue.
                setHintText(type, false);
                switch (status) {
                    case 1:
                        if (null != getValueView(type)) {
                            if (type == 0) {
                                heightView.setText(pendingHeight);
                            } else if (type == 1) {
                                String value = pendingWeight;
                                if (!TextUtils.isEmpty(value)) {
                                    value = String.format("%.2f", Float.parseFloat(value.contains(".") ? value + "0" : value + ".00"));
                                }
                                weightView.setText(value);
                            } else if (type == 2) {
                                headSizeView.setText(pendingHead);
                            }
                        }
                        updateSaveButtonState();
                        break;
                    case 2:
                    case 3:
                    default:
                        boolean checkError = status == 2;
                        commitValue(type, checkError);
                        updateSaveButtonState();
                }
            }
        });
        dialog.show();
    }

    /**
     * The content is rendered from HTML, so getText().toString() ends with "|"; isCanSave and
     * commitValue remove that bar.
     */
    private void setValueWithCursor(int type, String content) {
        TextView valueView = getValueView(type);
        if (valueView != null) {
            valueView.setText(Html.fromHtml(content + "<font color='#ff74b9'>|</font>"));
        }
        updateSaveButtonState();
    }

    /**
     * The button is enabled when any row has real text. A row holding only the cursor bar does not
     * count, while "7|" does.
     */
    private void updateSaveButtonState() {
        if ((!TextUtils.isEmpty(heightView.getText().toString()) && !"|".equals(heightView.getText().toString()))
                || (!TextUtils.isEmpty(weightView.getText().toString()) && !"|".equals(weightView.getText().toString()))
                || (!TextUtils.isEmpty(headSizeView.getText().toString()) && !"|".equals(headSizeView.getText().toString()))) {
            saveButton.setEnabled(true);
            SkinManager.getInstance().setDrawable(saveButton, R.drawable.btn_save_lactation_bg);
        } else {
            saveButton.setEnabled(false);
            SkinManager.getInstance().setDrawable(saveButton, R.drawable.btn_save_lactation_no_press_bg);
        }
    }

    /**
     * Maps the row type used throughout the screen: 0 is height, 1 is weight, 2 is head size, and
     * anything else gives null.
     */
    private TextView getValueView(int type) {
        if (type == 0) {
            return heightView;
        } else if (type == 1) {
            return weightView;
        } else if (type == 2) {
            return headSizeView;
        }
        return null;
    }

    /**
     * 显示退出弹框
     */
    private void showExitDialog() {
        // OK saves and closes only when every field passes isCanSave; cancel closes without
        // saving. The back key cannot dismiss this dialog.
        ConfirmDialog exitAlert = new ConfirmDialog(this, null, LangUtils.getString(R.string.calendar_GrowthEditActivity_string_7));
        exitAlert.setButtonOkText(LangUtils.getString(R.string.calendar_GrowthEditActivity_string_8));
        exitAlert.setButtonCancleText(LangUtils.getString(R.string.calendar_GrowthEditActivity_string_9));
        exitAlert.setCancelable(false);
        exitAlert.setOnClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onOk() {
                if (!isCanSave()) return;
                saveChanges();
                GrowthEditActivity.this.finish();
            }

            @Override
            public void onCancle() {
                GrowthEditActivity.this.finish();
            }
        });
        exitAlert.show();
    }

    @Override
    public void onBackPressed() {
        // The screen closes directly when every row is empty or nothing differs from the last
        // loaded or saved values; otherwise showExitDialog asks first. A row showing only the
        // cursor bar is not empty here.
        if (TextUtils.isEmpty(heightView.getText().toString()) && TextUtils.isEmpty(weightView.getText().toString()) && TextUtils.isEmpty(headSizeView.getText().toString())) {
            super.onBackPressed();
        } else {
            if (!isUnchanged()) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    final void showDatePicker() {
        try {
            Calendar now = Calendar.getInstance();
            Calendar babyBirthDay = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay();
            // The picker spans from the baby's birthday up to today and opens on the day being
            // edited.
            new CalendarDialogBuilder().setActivity(this).setStartDate(babyBirthDay).setEndDate(now).setSelectedDate(calendar).setMode(0).setListener(new DatePickerDialog.DateSelectListener() {
                @Override
                public void onScrollFinish(Calendar set) {

                }

                @Override
                public void onSelectedResult(boolean isSelectedCalendar, Calendar selectedTime) {
                    if (isSelectedCalendar) {
                        String str = dateFormat.format(selectedTime.getTime());
                        timeView.setText(str);
                        // Switching days replaces the calendar and reloads it. loadGrowth
                        // re-evaluates head-size visibility and overwrites the views and the
                        // pending values with the new day's record.
                        calendar = selectedTime;
                        loadGrowth();
                        StatisticsAgent.onEvent(GrowthEditActivity.this, "czqx-rq");
                    }
                }
            }).getDialog().show();
        } catch (Exception e) {
            // Failures while building the picker are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 保存baby性别
     */
    final void saveBaby(BabyModel babyModel) {
        // The spinner stays up until changeBabyInfo reports back.
        DialogManager.showSpinner(this, "", false, null);
        BabyInfoController.getInstance().changeBabyInfo(babyModel, new Callback2<Boolean>() {
            @Override
            public void call(final Boolean isSuccess) {
                // The result goes to whichever activity is on top, which may not be this one. With
                // no top activity the spinner is left for onDestroy to dismiss; otherwise the
                // dismissal and the failure toast run on that activity's UI thread.
                final Activity activity = QuavolixWatcher.getInstance().getActivityWatcher().getTopActivity();
                if (null == activity) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissDialog(activity);
                        if (!isSuccess) {
                            ToastUtils.showToastRes(AppContextHolder
                                    .getContext(), R.string.network_broken);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both keyed loads are disposed using the keys given in loadGrowth and loadBabyInfo, and
        // any spinner from saveBaby is dismissed, before the base class tears down.
        DisposableManager.getInstance().dispose("GrowthEditActivity");
        DisposableManager.getInstance().dispose("GrowthEditInitBaby");
        DialogManager.dismissDialog(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread. On code 1002 or 1003 it re-runs initLogic: the
     * date label is redrawn, the original* fields are cleared to "" and the baby is reloaded,
     * possibly showing the gender dialog again. The growth values in the views are not reloaded,
     * so isUnchanged then compares them against "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowthEvent(CodedEventR event) {
        if (event.code == 1003 || event.code == 1002) {
            CalendarController2.getInstance().notifyEnabledChanged(false);
            initLogic();
        }
    }

    /**
     * Height row: opens the input dialog as type 0 and logs a statistic. Its click goes through
     * ClickAspect.aroundClick the same way as the top-level listeners.
     */
    static class HeightClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStaticPart;
        final GrowthEditActivity activity;

        static {
            initJoinPoints();
        }

        HeightClickListener(GrowthEditActivity activity) {
            this.activity = activity;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("GrowthEditActivity.java", HeightClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$9", "android.view.View", "v", "", "void"), 333);
        }

        static final void handleClick(HeightClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.showInputDialog(0);
            StatisticsAgent.onEvent(listener.activity.getApplicationContext(), "czqx-sg");
        }

        @Override
        public void onClick(View view) {
            try {
                // A new join point is built on every click from the static part made once in the
                // class initializer.
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, view, joinPoint};
                aspect.aroundClick(new GrowthEditHeightClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * The caught Throwable is rethrown unchanged through the erased cast.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Weight row: opens the input dialog as type 1 and logs a statistic, with the click routed
     * through ClickAspect.aroundClick.
     */
    static class WeightClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStaticPart;
        final GrowthEditActivity activity;

        static {
            initJoinPoints();
        }

        WeightClickListener(GrowthEditActivity activity) {
            this.activity = activity;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("GrowthEditActivity.java", WeightClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$10", "android.view.View", "v", "", "void"), 341);
        }

        static final void handleClick(WeightClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.showInputDialog(1);
            StatisticsAgent.onEvent(listener.activity.getApplicationContext(), "czqx-tz");
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, view, joinPoint};
                aspect.aroundClick(new GrowthEditAClickAdvice(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Head-size row: opens the input dialog as type 2 and logs a statistic; the row can only be
     * tapped while visible, that is, while the baby is under one year.
     */
    static class HeadSizeClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStaticPart;
        final GrowthEditActivity activity;

        static {
            initJoinPoints();
        }

        HeadSizeClickListener(GrowthEditActivity activity) {
            this.activity = activity;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("GrowthEditActivity.java", HeadSizeClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$11", "android.view.View", "v", "", "void"), 349);
        }

        static final void handleClick(HeadSizeClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.showInputDialog(2);
            StatisticsAgent.onEvent(listener.activity.getApplicationContext(), "czqx-tw");
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, view, joinPoint};
                aspect.aroundClick(new GrowthEditBClickAdvice(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Save button: when isCanSave fails, the screen stays open with its toast; otherwise it saves
     * only if something changed, then always finishes.
     */
    static class SaveClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStaticPart;
        final GrowthEditActivity activity;

        static {
            initJoinPoints();
        }

        SaveClickListener(GrowthEditActivity activity) {
            this.activity = activity;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("GrowthEditActivity.java", SaveClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$13", "android.view.View", "view", "", "void"), 363);
        }

        static final void handleClick(SaveClickListener listener, View view, JoinPoint joinPoint) {
            if (!listener.activity.isCanSave()) {
                return;
            }
            // saveChanges also checks isUnchanged, but only after logging its statistics; this
            // outer check skips those events when nothing changed.
            if (!listener.activity.isUnchanged()) {
                listener.activity.saveChanges();
            }
            listener.activity.finish();
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, view, joinPoint};
                aspect.aroundClick(new GrowthEditSaveClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
