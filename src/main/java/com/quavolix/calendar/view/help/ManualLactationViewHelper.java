/*
 * Drives the manual breastfeeding entry panel: bindViews finds the views, makes this helper their
 * click listener and calls resetForm, which fills the start time and clears the left, right and
 * last-side fields. A click on a row opens a LactationSwitchDialog subclass. Its onConfirm writes
 * back into the helper's shared fields (beginCalendar, leftCalendar, rightCalendar, lastBreastSide
 * and the TextViews) and then calls refreshSaveButton to enable or disable saving. Saving builds a
 * LactationModel from those fields and hands it to LactationController; on confirmation the model
 * is posted on EventBus and the form resets. Clicks pass through AspectJFix.aroundOnClick with a
 * closure that calls back into handleClick.
 */
package com.quavolix.calendar.view.help;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.dialog.LactationSwitchDialog;
import com.quavolix.calendar.http.ToolStatistics;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.calendar.util.date.DateUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.util.DeepLinkUtil;
import com.oblatia.dilutions.Router;

import app.AppContextHolder;
import app.event2.LactationDataEvent;
import calendar.period.ConfirmCallback;
import calendar.period.DateCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 亲喂手动记录视图辅助类
 *
 * 包含：视图绑定、保存判定、表单重置、对话框管理、记录操作。
 */
public class ManualLactationViewHelper implements View.OnClickListener, DateCallback {

    /**
     * Static join point describing onClick, built once by ajc$preClinit in the static initializer,
     * so it is set before Factory.makeJP in onClick uses it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    /**
     * Set by bindViews and passed only to the start-time dialog.
     */
    private boolean isEditMode;
    /**
     * Host for every dialog; setActivity replaces it, so dialogs opened afterwards use the new
     * Activity.
     */
    private Activity activity;

    /**
     * Shows the chosen last side; isFormComplete and hasAnyInput test whether this text is empty,
     * not the value of lastBreastSide.
     */
    TextView lastText;

    /** 最后喂养的一侧，-1 表示未选择 */
    int lastBreastSide = -1;

    TextView beginTimeText;
    /**
     * Start time of the feed. resetForm and BeginTimePickerDialog.onConfirm replace the whole
     * object, and buildLactationModel reads it.
     */
    Calendar beginCalendar;
    TextView leftText;
    private TextView leftLastText;
    TextView rightText;
    private TextView rightLastText;
    /**
     * Each side's duration is held as fields set on a calendar that resetForm starts at epoch
     * millis 0; buildLactationModel turns its millis into seconds.
     */
    Calendar leftCalendar;

    Calendar rightCalendar;

    /** 保存的时间 */
    long selectedTimeMillis;
    /**
     * Created when the field is initialised, from the application context, so it exists before
     * bindViews supplies an Activity.
     */
    LactationController lactationController = new LactationController(AppContextHolder.getContext());

    /**
     * Gets its click listener in resetForm, not in bindViews.
     */
    private Button saveButton;

    @Override
    public void onClick(View v) {
        try {
            // Packs the helper, the view and a join point into ViewClickClosure2 and hands it to
            // AspectJFix.aroundOnClick; running the closure calls handleClick.
            AspectJFix.getInstance().aroundOnClick(new ViewClickClosure2(new Object[] { this, v, Factory.makeJP(clickJoinPoint, this, this, v) }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the original Throwable unchanged, even a checked one; the throw
            // keyword here only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dispatches by view id, and ids not listed do nothing. Each dialog is cancelable, and its
     * confirm callback updates fields on host.
     */
    static final void handleClick(ManualLactationViewHelper host, View v, JoinPoint jp) {
        int id = v.getId();
        if (id == R.id.rl_fragmentqinwei_showdong_begintime) {
            final BeginTimePickerDialog dialog = new BeginTimePickerDialog(host, host.activity, host.beginCalendar.get(Calendar.HOUR_OF_DAY),
                    host.beginCalendar.get(Calendar.MINUTE), 0, host.isEditMode, host.beginCalendar, host.lactationController.getBabyBirthdayCalendar());
            dialog.setCancelable(true);
            dialog.showTitle(DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_2));
            dialog.show();
        } else if (id == R.id.rl_fragmentqinwei_showdong_left) {
            // The duration dialogs start from the fixed initial values 0, 0, 1, not from the
            // side's current duration.
            LeftDurationDialog leftDialog = new LeftDurationDialog(host, host.activity, 0, 0, 1);
            leftDialog.setCancelable(true);
            leftDialog.showTitle(DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_5));
            leftDialog.show();
        } else if (id == R.id.rl_fragmentqinwei_showdong_right) {
            RightDurationDialog rightDialog = new RightDurationDialog(host, host.activity, 0, 0, 1);
            rightDialog.setCancelable(true);
            rightDialog.showTitle(DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_6));
            rightDialog.show();
        } else if (id == R.id.rl_fragmentqinwei_showdong_last) {
            // Opens on the current lastBreastSide, which stays -1 until a side is chosen.
            LastBreastDialog lastDialog = new LastBreastDialog(host, host.activity, host.lastBreastSide, 0, 4);
            lastDialog.setCancelable(true);
            lastDialog.showTitle(DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_8));
            lastDialog.show();
        } else if (id == R.id.btn_fragmentqinwei_showdong_save) {
            // No completeness check here; whether saveButton is enabled decides whether this click
            // can arrive at all.
            LactationModel model = host.buildLactationModel();
            // selectedTimeMillis travels beside the model; when SaveConfirmCallback.onConfirm
            // runs, it posts the model and resets the form.
            host.lactationController.saveLactationRecord(host.activity, model, host.selectedTimeMillis, new SaveConfirmCallback(host, model));
        }
    }

    @Override
    public void onDateChanged(long timeMillis) {
        // Only records the date and leaves the start-time text as it is; resetForm uses this value
        // when it falls on a different day from now.
        selectedTimeMillis = timeMillis;
    }

    /**
     * 刷新保存按钮状态（左右任一时长已填写且已选择最后喂养侧时可保存）
     */
    final void refreshSaveButton() {
        // Event type 3 is posted in both branches, except when every field is empty (for example
        // right after resetForm); then the button is only disabled and given the unpressed skin.
        if (isFormComplete()) {
            saveButton.setEnabled(true);
            SkinManager2.getInstance().setSkinBackground(saveButton, R.drawable.btn_save_lactation_bg);
            EventBus.getDefault().post(new LactationDataEvent(3, null));
        } else {
            if (hasAnyInput()) {
                EventBus.getDefault().post(new LactationDataEvent(3, null));
            }
            saveButton.setEnabled(false);
            SkinManager2.getInstance().setSkinBackground(saveButton, R.drawable.btn_save_lactation_no_press_bg);
        }
    }

    /** 判断表单是否已填写完整 */
    private boolean isFormComplete() {
        // A side counts only if its text is non-empty and differs from string_3, which the
        // duration dialogs show for a 0 choice. Example: left confirmed as 0, right as 5, and a
        // last side chosen: left fails, right passes, last passes, so the result is true.
        return ((!TextUtils.isEmpty(leftText.getText()) && !leftText.getText().equals(DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_3)))
                || (!TextUtils.isEmpty(rightText.getText()) && !rightText.getText().equals(DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_3))))
                && !TextUtils.isEmpty(lastText.getText());
    }

    /** 判断是否有任何输入不为空 */
    private boolean hasAnyInput() {
        // Unlike isFormComplete, this counts the string_3 label as input.
        return !TextUtils.isEmpty(leftText.getText()) || !TextUtils.isEmpty(rightText.getText()) || !TextUtils.isEmpty(lastText.getText());
    }

    private LactationModel buildLactationModel() {
        LactationModel model = new LactationModel();
        model.setWeiyangType(1);
        model.setBeginTime(beginCalendar.getTimeInMillis());
        // The side calendars' millis are truncated to whole seconds by integer division.
        model.setQinweiLeftSecond(leftCalendar.getTimeInMillis() / 1000);
        model.setQinweiRightSecond(rightCalendar.getTimeInMillis() / 1000);
        model.setQinweiLastBearing(lastBreastSide);
        return model;
    }

    /** 重置表单状态 */
    final void resetForm() {
        // The only place saveButton gets its listener, so bindViews must call resetForm after it
        // has found saveButton.
        saveButton.setOnClickListener(this);
        beginCalendar = Calendar.getInstance();

        // Keeps a day chosen earlier: if selectedTimeMillis is set and falls on another day than
        // now, the start becomes that exact time. If it falls on the same day, or is 0, the start
        // stays at the current time.
        if (selectedTimeMillis > 0 && !DateUtil.getInstance().isSameDay(beginCalendar.getTimeInMillis(), selectedTimeMillis)) {
            beginCalendar.setTimeInMillis(selectedTimeMillis);
        }

        leftCalendar = Calendar.getInstance();
        rightCalendar = Calendar.getInstance();
        // A side that is never confirmed stays at 0 ms, which buildLactationModel turns into 0
        // seconds.
        leftCalendar.setTimeInMillis(0L);
        rightCalendar.setTimeInMillis(0L);

        // Date part formatted with the pattern in string_1, then the time as two-digit hour and
        // minute; for example, hour 9 and minute 5 give 09:05.
        beginTimeText.setText(DateFormatUtil.formatTime(beginCalendar.getTimeInMillis(), DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_1)) + " " + LactationController.formatTwoDigits(beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + LactationController.formatTwoDigits(beginCalendar.get(Calendar.MINUTE)));
        // The completeness checks read the TextViews, so clearing the texts below is what empties
        // the form for them.
        lastBreastSide = -1;
        leftText.setText("");
        rightText.setText("");
        lastText.setText("");
        // With every field now empty, this disables the button without posting an event.
        refreshSaveButton();
    }

    /**
     * One instance per save attempt; it keeps the model, so the posted event carries exactly what
     * was saved.
     */
    static class SaveConfirmCallback implements ConfirmCallback {
        final ManualLactationViewHelper host;
        final LactationModel model;

        SaveConfirmCallback(ManualLactationViewHelper host, LactationModel model) {
            this.host = host;
            this.model = model;
        }

        @Override
        public void onConfirm() {
            // Event type 4 carries the saved model, and the form resets afterwards so the next
            // entry starts from empty fields.
            EventBus.getDefault().post(new LactationDataEvent(4, model));
            host.resetForm();
        }

        @Override
        public void onCancel() {}
    }

    static class BeginTimePickerDialog extends LactationSwitchDialog {
        final ManualLactationViewHelper host;

        BeginTimePickerDialog(ManualLactationViewHelper host, Activity activity, int initialIndex, int initialHour, int initialMinute, boolean isEditMode, Calendar beginCalendar, Calendar babyBirthday) {
            super(activity, initialIndex, initialHour, initialMinute, isEditMode, beginCalendar, babyBirthday);
            this.host = host;
        }

        @Override
        public void onCancle() {}

        @Override
        public void onConfirm(int dateIndex, int hour, int minute) {
            // Starts from the baby's birthday calendar, sets the time and adds dateIndex days, so
            // dateIndex counts days from the birth date. Example: index 3 with 14:05 gives the
            // third day after birth at 14:05:00.000. The returned calendar is modified directly
            // and kept as beginCalendar.
            Calendar cal = host.lactationController.getBabyBirthdayCalendar();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.DAY_OF_YEAR, dateIndex);
            host.beginCalendar = cal;
            // Also stored as the selected time, so a later resetForm keeps this day when it is not
            // today.
            host.selectedTimeMillis = cal.getTimeInMillis();
            host.beginTimeText.setText(DateFormatUtil.formatTime(host.beginCalendar.getTimeInMillis(), DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_1)) + " " + LactationController.formatTwoDigits(hour) + ":" + LactationController.formatTwoDigits(minute));
        }

        @Override
        public void onValueChanged(int dateIndex, int hour, int minute) {}
    }

    static class LeftDurationDialog extends LactationSwitchDialog {
        final ManualLactationViewHelper host;

        LeftDurationDialog(ManualLactationViewHelper host, Activity activity, int initialIndex, int initialHour, int initialMinute) {
            super(activity, initialIndex, initialHour, initialMinute);
            this.host = host;
        }

        @Override
        public void onCancle() {}

        @Override
        public void onConfirm(int dateIndex, int hour, int minute) {
            // A 0 choice shows string_3 instead of a number, which isFormComplete treats as not
            // filled in.
            host.leftText.setText(hour == 0 ? DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_3) : hour + DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_4));
            host.leftCalendar.set(Calendar.MINUTE, hour);
            host.leftCalendar.set(Calendar.SECOND, minute);
            // The save button's state is checked again after every confirm.
            host.refreshSaveButton();
        }

        @Override
        public void onValueChanged(int dateIndex, int hour, int minute) {}
    }

    static class RightDurationDialog extends LactationSwitchDialog {
        final ManualLactationViewHelper host;

        RightDurationDialog(ManualLactationViewHelper host, Activity activity, int initialIndex, int initialHour, int initialMinute) {
            super(activity, initialIndex, initialHour, initialMinute);
            this.host = host;
        }

        @Override
        public void onCancle() {}

        @Override
        public void onConfirm(int dateIndex, int hour, int minute) {
            // Same display rule as the left side: 0 shows string_3.
            host.rightText.setText(hour == 0 ? DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_3) : hour + DynamicLangController.getPluginString(R.string.calendar_QinweiShoudongViewHelper_string_4));
            host.rightCalendar.set(Calendar.MINUTE, hour);
            host.rightCalendar.set(Calendar.SECOND, 0);
            host.refreshSaveButton();
        }

        @Override
        public void onValueChanged(int dateIndex, int hour, int minute) {}
    }

    static class LastBreastDialog extends LactationSwitchDialog {
        final ManualLactationViewHelper host;

        LastBreastDialog(ManualLactationViewHelper host, Activity activity, int initialIndex, int initialHour, int initialMinute) {
            super(activity, initialIndex, initialHour, initialMinute);
            this.host = host;
        }

        @Override
        public void onCancle() {}

        @Override
        public void onConfirm(int dateIndex, int hour, int minute) {
            // Choice 0 shows string_7, 1 shows string_5 (the left dialog's title) and any other
            // value shows string_6 (the right dialog's title); the raw choice is stored as
            // lastBreastSide.
            host.lastText.setText(DynamicLangController.getPluginString(hour == 0 ? R.string.calendar_QinweiShoudongViewHelper_string_7 : hour == 1 ? R.string.calendar_QinweiShoudongViewHelper_string_5 : R.string.calendar_QinweiShoudongViewHelper_string_6));
            host.lastBreastSide = hour;
            host.refreshSaveButton();
        }

        @Override
        public void onValueChanged(int dateIndex, int hour, int minute) {}
    }

    /**
     * 绑定手动记录面板视图
     */
    public void bindViews(View manualView, Activity activity, boolean isEditMode) {
        // activity and isEditMode must be set before any dialog can open.
        this.activity = activity;
        this.isEditMode = isEditMode;
        View beginTimeTextView = manualView.findViewById(R.id.rl_fragmentqinwei_showdong_begintime);
        View leftTextView = manualView.findViewById(R.id.rl_fragmentqinwei_showdong_left);
        View rightTextView = manualView.findViewById(R.id.rl_fragmentqinwei_showdong_right);
        View lastView = manualView.findViewById(R.id.rl_fragmentqinwei_showdong_last);

        beginTimeTextView.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        lastView.setOnClickListener(this);

        beginTimeText = (TextView) manualView.findViewById(R.id.tv_fragmentqinwei_showdong_begintime);
        leftText = (TextView) manualView.findViewById(R.id.tv_fragmentqinwei_showdong_left);
        rightText = (TextView) manualView.findViewById(R.id.tv_fragmentqinwei_showdong_right);
        lastText = (TextView) manualView.findViewById(R.id.tv_fragmentqinwei_showdong_last);
        saveButton = (Button) manualView.findViewById(R.id.btn_fragmentqinwei_showdong_save);
        leftLastText = (TextView) manualView.findViewById(R.id.tv_fragmentqinwei_showdong_left_last);
        rightLastText = (TextView) manualView.findViewById(R.id.tv_fragmentqinwei_showdong_right_last);

        ImageView bannerKnowledge = (ImageView) manualView.findViewById(R.id.shoudong_banner_knowledge);
        // The banner gets its own listener object rather than this helper.
        bannerKnowledge.setOnClickListener(new BannerClickListener(this));

        // Runs last because it writes to the text views and saveButton found above.
        resetForm();
    }

    /**
     * 释放资源
     */
    public void release() {
        // 无需特殊清理
    }

    /**
     * 更新 Activity 引用
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** 不经包装地重新抛出切面调用中的异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site as an unchecked type, so a checked Throwable passes
        // through without being declared or wrapped.
        throw (T) thrown;
    }

    /** 今日知识横幅的点击监听 */
    static class BannerClickListener implements View.OnClickListener {
        /**
         * Separate join point for the banner's onClick, built in this class's own static
         * initializer.
         */
        private static JoinPoint.StaticPart clickJoinPoint;

        private final ManualLactationViewHelper host;

        BannerClickListener(ManualLactationViewHelper host) {
            this.host = host;
        }

        @Override
        public void onClick(View view) {
            try {
                // Same around-click path as the helper's onClick, but wrapped in a
                // KnowledgeClickClosure.
                AspectJFix.getInstance().aroundOnClick(new KnowledgeClickClosure(new Object[] { this, view, Factory.makeJP(clickJoinPoint, this, this, view) }).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Opens the today-knowledge deep link with source 2 through Router, then sends a tool
         * statistics event.
         */
        static final void onBannerClicked(BannerClickListener listener, View view, JoinPoint jp) {
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("source", 2);
            String url = DeepLinkUtil.buildDeepLink("/tools/todayKnowledge", stringObjectHashMap);
            Router.getInstance().open(url);
            ToolStatistics.sendEvent("2", "brjl_zs");
        }

        private static /* synthetic */ void ajc$preClinit() {
            Factory factory = new Factory("QinweiShoudongViewHelper.java", BannerClickListener.class);
            // Builds the static join point for onClick(View) once, when the class loads.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.help.QinweiShoudongViewHelper$1", android.view.View.class.getName(), "view", "", "void"), 113);
        }

        static {
            ajc$preClinit();
        }
    }

    static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("QinweiShoudongViewHelper.java", ManualLactationViewHelper.class);
        // Builds the helper's onClick(View) join point once, when the class loads.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.help.QinweiShoudongViewHelper", "android.view.View", "v", "", "void"), 146);
    }

    static {
        ajc$preClinit();
    }
}
