/*
 * Collects a baby's sex, birthday and optional name during identity setup. onCreate sets up the
 * status bar, reads the launch extra, defaults sex to GIRL and wires the views to separate
 * click-listener classes, which call back into the package-private fields and methods here. Every
 * change to sex, birthday or name goes through updateSaveButton, which enables saving once a sex
 * layout is selected and a birthday has been picked. The save listener then reads sex, birthday,
 * name, fromYzj and the static callback, and the custom-transition flag decides how finish()
 * animates out.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.identify.IdentityViewController;
import com.velmefen.seeyou.ui.activity.main.identifynew.AndroidVersionUtil;
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyEventTracker;
import com.velmefen.seeyou.ui.activity.main.identifynew.mother.controller.IdentityMotherController;
import com.velmefen.seeyou.ui.activity.main.identifynew.mother.widget.AddBabyInputView;
import com.velmefen.seeyou.ui.activity.main.identifynew.mother.widget.AddBabySelectView;
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.DratevioCalendarUtil;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.dratevio.base.utils.DratevioLog;
import app.AppContextHolder;
import app.birthday.BirthdayUtils;
import event.IdentityEnterHomeEvent;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityProtocol("/identify/mother_setting")
public class IdentityMotherSettingActivity extends TorneViaActivity {


    /**
     * 男宝宝
     */
    public static final int BOY = 1;
    /**
     * 女宝宝
     */
    public static final int GIRL = 2;

    /**
     * Created in onCreate; SaveClickListener recreates it if it is null at save time.
     */
    IdentityMotherController controller;
    View statusBarView;
    /**
     * The launch extra, false when absent; the save step passes it on unchanged.
     */
    boolean fromYzj;
    /**
     * 性别 1 男 2 女
     */
    int sex;

    LinearLayout boyLayout;
    LinearLayout girlLayout;

    TextView saveView;
    /**
     * Becomes true only after the date picker returns OK, and it is this flag, not birthday !=
     * null, that isFormComplete checks.
     */
    protected boolean birthdaySet = false;
    /**
     * Holds a clone of the picked date; SaveClickListener returns early while it is null.
     */
    Calendar birthday;
    TextView birthdayAlertView;
    AddBabySelectView birthdaySelectView;
    AddBabyInputView nameInput;
    /**
     * Static so it outlives the gap between enterActivity and the instance that call starts. It is
     * cleared in onDestroy and read by the save step at click time.
     */
    static IdentityViewController.CloseListener identifyCallback;

    /**
     * The callback is stored before the start. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start this screen.
     */
    public static void enterActivity(Context context, boolean isFromYzj, IdentityViewController.CloseListener callback) {
        identifyCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, IdentityMotherSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromYzj", isFromYzj);
        context.startActivity(intent);
    }

    private void getIntentData() {
        try {
            fromYzj = getIntent().getBooleanExtra("isFromYzj", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sex defaults to GIRL without selecting the girl layout, so the form still reads as
     * incomplete until an option is tapped.
     */
    private void initData() {
        this.sex = GIRL;
    }


    private void initListener() {
        boyLayout.setOnClickListener(new BoySelectClickListener(this));
        girlLayout.setOnClickListener(new GirlSelectClickListener(this));
        birthdaySelectView.setOnClickListener(new BirthdayClickListener(this));
        saveView.setOnClickListener(new SaveClickListener(this));
        // Name edits only re-evaluate the save button; the name itself never decides whether the
        // button enables.
        nameInput.setOnInputListener(new AddBabyInputView.OnInputChangeListener() {
            @Override
            public void onInputChanged() {
                updateSaveButton();
            }
        });
        nameInput.setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent event) {
                // On Done with a birthday already shown, the birthday field is clicked to reopen
                // the picker; otherwise the keyboard is just hidden. Focus is cleared in both
                // cases, and returning true consumes the action.
                if (actionID == EditorInfo.IME_ACTION_DONE) {
                    if (StringUtils.isNotEmpty(birthdaySelectView.getText())) {
                        birthdaySelectView.performClick();
                    } else {
                        DeviceUtils2.hideSoftInputFromView(IdentityMotherSettingActivity.this, nameInput.getEtInput());
                    }
                    nameInput.getEtInput().clearFocus();
                    return true;
                }
                return false;
            }
        });
        // The same 30-character cap that SaveClickListener checks.
        nameInput.setMaxInputLength(30);
    }

    private void initTitle() {
        titleBarCommon.setCustomTitleBar(-1);
        statusBarView = findViewById(R.id.tr_period_status_bar);
        statusBarView.setVisibility(View.VISIBLE);
        try {
            if(statusBarView.getLayoutParams() != null){
                // Sized to the status bar height because onCreate makes the status bar
                // transparent, so this view takes its place.
                statusBarView.getLayoutParams().height = DeviceUtils2.getStatusBarHeight(IdentityMotherSettingActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView backView = (ImageView) findViewById(R.id.ivBack);
        backView.setOnClickListener(new BackClickListener(this));
        // Auto-mirroring flips the arrow in right-to-left layouts.
        backView.getDrawable().setAutoMirrored(true);
    }
    /**
     * Returns a new map on each call, holding the single public_type entry sent with the next-step
     * events.
     */
    final HashMap<String, Object> buildStatisticsParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("public_type", "辣妈");
        return params;
    }

    private void initViews() {
        initTitle();
        boyLayout = (LinearLayout) findViewById(R.id.ll_sex_boy);
        girlLayout = (LinearLayout) findViewById(R.id.ll_sex_girl);
        saveView = (TextView) findViewById(R.id.tvSave);
        birthdaySelectView = (AddBabySelectView) findViewById(R.id.etBirthday);
        nameInput = (AddBabyInputView) findViewById(R.id.etName);
        birthdayAlertView = (TextView) findViewById(R.id.tvBabyAlert);
        initListener();
        // setOnClickListener marks the save view clickable, so this call must follow initListener
        // to turn that back off while the form is incomplete.
        updateSaveButton();
    }


    private boolean isFormComplete() {
        // Only the layouts' selected flags and birthdaySet count; the sex field and the name are
        // not checked.
        boolean result = girlLayout.isSelected() || boyLayout.isSelected();

        return result && birthdaySet;
    }

    /**
     * 判断点击区域是否在输入框之外
     */
    private boolean isTouchOutsideInput(View view, MotionEvent event) {
        // Returns false for null or for any view that is not an AddBabyInputView. The bounds are
        // exclusive: for a view at window position (0, 200) sized 1080 by 150, a touch at y = 200
        // or y = 350 counts as outside.
        if (view != null) {
            if (view instanceof AddBabyInputView) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                view.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                if (!(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom)) {
                    // 点击位置如果在EditText的区域之外，则返回true
                    return true;
                }
            }
        }
        return false;
    }

    private void updateBirthdayDisplay() {
        // Exceptions from formatting are printed and swallowed, so a failure can leave the field
        // partly updated rather than crashing.
        try {
            if (!birthdaySet || birthday == null) {// 没有点击过日期选择器
                birthdayAlertView.setVisibility(View.GONE);
                return;
            }
            birthdayAlertView.setVisibility(View.VISIBLE);
            birthdaySelectView.setText(DratevioCalendarUtil.formatDate(birthday));
            String birthdayInfo = BirthdayUtils.formatBirthdayInfo(birthday);
            birthdayAlertView.setText(birthdayInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the group and its direct children change; deeper descendants keep their selected state.
     * A null group is ignored.
     */
    private void setGroupSelected(ViewGroup group, boolean selected) {
        if (group == null) {
            return;
        }
        group.setSelected(selected);
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            child.setSelected(selected);
        }
    }

    final void updateSaveButton() {
        boolean saveButtonEnabled = isFormComplete();
        // Selected drives the enabled look, and clickable stops taps from reaching
        // SaveClickListener while the form is incomplete.
        saveView.setSelected(saveButtonEnabled);
        saveView.setClickable(saveButtonEnabled);

        // 只有button进状态时才会通知
        if(!nextEventSent && saveButtonEnabled) {
            // nextEventSent limits the type-1 next event to the first time the button becomes
            // enabled in this activity instance; later disable and re-enable cycles do not send it
            // again.
            nextEventSent = true;
            IdentifyEventTracker.Companion.getInstance().trackEventWithParams("zcdl_bbzl_next", 1, buildStatisticsParams());
        }
    }

    /*-----------------------------------------------------埋点-------------------------------------------------*/
    boolean nextEventSent = false;

    /**
     * Keeps the two options exclusive by selecting one group and clearing the other.
     */
    final void selectSex(ViewGroup selectGroup, ViewGroup notSelectGroup) {
        setGroupSelected(selectGroup, true);
        setGroupSelected(notSelectGroup, false);
    }

    /*-------------------------------------日期选择器---------------------------------*/
    public void showDateDialog(Calendar currentBirthday, Calendar firstBirthday, Calendar maxDate) {
        // Used as the preselected date when no birthday has been chosen.
        Calendar currentCalendar = Calendar.getInstance();
        // The dialog gets a clone of the current birthday, so birthday itself changes only in
        // onSelectedResult.
        DatePickerDialog pickerDialog = new CalendarDialogBuilder().setActivity(IdentityMotherSettingActivity.this)
                .setTitle(DynamicLangController.getPluginString(R.string.mother_set_baby_birthday))
                .setStartDate(firstBirthday)
                .setEndDate(maxDate)
                .setSelectedDate(currentBirthday == null ? currentCalendar : (Calendar) currentBirthday.clone())
                .setDayLimit(0)
                .setListener(new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onScrollFinish(Calendar calendar) {

                    }

                    @Override
                    public void onSelectedResult(boolean isOK, Calendar calendar) {
                        // Cancel or a null result changes nothing. birthdaySet is set before
                        // updateSaveButton runs because isFormComplete reads it.
                        if (isOK && calendar != null) {
                            birthdaySet = true;
                            birthday = (Calendar) calendar.clone();
                            DratevioLog.logDebug("VelmefenActivity", "change birthday=" + DratevioCalendarUtil.formatDate(birthday));
                            updateBirthdayDisplay();
                            updateSaveButton();
                        }
                    }
                }).getDialog();

        // The styling changes are best-effort: any failure is printed and the dialog still shows.
        try {
            View rootView = pickerDialog.getRootView();
            if (rootView != null) {
                RelativeLayout headLayout = (RelativeLayout) rootView.findViewById(R.id.rl_head);
                if (headLayout != null) {
                    headLayout.setBackgroundResource(R.drawable.selector_bg_bottom_menu_dialog_fillet);
                }
                // 日期选择器按钮
                TextView reminder_yes = (TextView) rootView.findViewById(R.id.reminder_yes);
                // The button gets new layout params and a smaller text size only when its label is
                // 10 or more characters long.
                if (reminder_yes != null && DynamicLangController.getPluginString(R.string.calendar_dialog_date_home_string_2).length() >= 10) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) reminder_yes.getLayoutParams();
                    if (params != null) {
                        params.weight = DeviceUtils2.dpToPx(context, 80);
                    } else {
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    reminder_yes.setLayoutParams(params);
                    reminder_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_xxs_more));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pickerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Swipe handling is turned off on Android 10 before the base onCreate runs.
        if(AndroidVersionUtil.isAndroid10()) {
            isHandleSwipe = false;
        }
        super.onCreate(savedInstanceState);
        // 设置状态栏黑色文字、图标
        StatusBarController.getInstance().setTransparentStatusBar(this);
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true);
        controller = new IdentityMotherController();

        // Kept true for the normal finish path; the back arrow and system back clear it so those
        // exits use the default transition.
        bUseCustomAnimation = true;// 更改转场动画
        // The order matters: fromYzj and sex are set before initViews, whose final
        // updateSaveButton needs every view already found.
        getIntentData();
        initData();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.intel_act_add_baby;
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback so it is not kept after this screen is gone.
        identifyCallback = null;
        DialogManager.dismissDialog(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        bUseCustomAnimation = false;
        super.onBackPressed();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden only on ACTION_DOWN outside the name input while an input method
        // is active. The event is always passed on, so the tap still reaches its target.
        if (ev != null && isTouchOutsideInput(nameInput, ev)
                && ev.getAction() == MotionEvent.ACTION_DOWN
                && DeviceUtils2.isInputMethodActive(context)) {
            if (nameInput != null && nameInput.getEtInput() != null) {
                DeviceUtils2.hideSoftInputFromView(this, nameInput.getEtInput());
                nameInput.getEtInput().clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the custom in and out animations replace the default
        // transition.
        if (bUseCustomAnimation)
            overridePendingTransition(R.anim.activity_new_in, R.anim.activity_old_out);
    }

    /**
     * Closes this screen on the main thread whenever an IdentityEnterHomeEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeGuideIdentitySettingEnterHomeEvent(IdentityEnterHomeEvent event){
        Logger2.error("VelmefenActivity", "finish()");
        finish();
    }
}
