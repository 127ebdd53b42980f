/*
 * Runs a screen where the user enters a country code, a phone number, an SMS verification code
 * and, in one mode, a password, then submits a phone-binding request. Text watchers keep a filled
 * flag for each field and enable the submit button only when the required fields are set. A
 * one-second countdown timer drives the resend button. Sending a code may first run a risk check
 * that opens a web verification page instead. AccountEvent codes handled on the main thread update
 * the timer, clear the in-flight flag or close the page. The outcome goes to a static TaskCallback
 * that the entry methods set and onDestroy clears.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.utils.OperationConfigUtils;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeManager;
import com.velmefen.seeyou.ui.activity.user.task.BindPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.CheckRiskTask;
import com.velmefen.seeyou.ui.activity.user.task.RequestBindVerifyCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.TinyWebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Timer;

import app.account.api.AccountApi;
import app.AppContextHolder;
import door.DoorCommonController;
import door.DoorStore;
import event.AccountEvent;

/**
 * 
 * 绑定手机 
 *
 */
public class BindingByMsgActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Self-reference used where an Activity context is needed inside anonymous listeners; it is
     * set first in onCreate.
     */
    private Activity activity;

    private RelativeLayout countryCardLayout;

    private RelativeLayout passwordLayout;

    private Button loginButton;

    private ImageView passwordToggleIcon;

    private TextView tipText;

    private View dividerView;

    private Button resendButton;

    private EditText codeEdit;

    private EditText passwordEdit;

    private TextView bindPhoneTip;

    private TextView bindTip;

    private TextView bindTipRestore;

    /**
     * The text watchers keep one filled flag per field; these flags and passwordRequired decide
     * whether the submit button is enabled.
     */
    private boolean countryCodeFilled = false;

    private boolean phoneFilled = false;

    private boolean codeFilled = false;

    private boolean passwordFilled = false;

    /**
     * Static, so every instance shares it: each createIntent call replaces it and onDestroy clears
     * it. exitPage and onAccountEvent report through it only when it is non-null.
     */
    private static TaskCallback resultCallback;

    /**
     * Seconds left before a code can be resent; handleTimer sets it, each tick decrements it, and
     * the phone watcher checks it against 0.
     */
    private int countdownSeconds = 0;

    /**
     * Read by setupModeAndTimer: 0 hides the password field and 1 shows and requires it.
     */
    private int bindMode = 0;

    /**
     * True from the moment a code request is sent until event 10, 11 or 13 clears it; while it is
     * true, leaving the page asks for confirmation first.
     */
    private boolean requesting;

    /**
     * Non-null while a countdown runs; onFinish nulls it so handleTimer can start a new one.
     */
    private ResendCountDownTimer countDownTimer;

    private Timer timer;

    /**
     * 是否需要输入密码
     */
    private boolean passwordRequired = false;

    /**
     * Whether the password is shown in plain text; the eye icon flips it.
     */
    private boolean passwordVisible = false;

    /**
     * Page settings read from the Intent extra, or a default instance when the extra is missing.
     */
    private BindUiConfig config;

    EditText phoneEdit;

    TextView countryCodeText;

    /**
     * 修改绑定手机号码
     */
    private boolean changePhone;

    /**
     * 国家区号
     */
    String countryCode = "86";

    /**
     * 退出页面
     */
    final void exitPage() {
        // Any exception while showing the dialog or finishing is printed and swallowed rather than
        // propagated.
        try {
            DeviceUtils2.hideSoftInput(this);
            // A pending request gets a confirmation dialog: OK reports failure and closes the
            // page, while cancel only dismisses the dialog and keeps the page.
            if (requesting) {
                final ConfirmDialog dialog = new ConfirmDialog(this, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_19),
                        DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_20));
                dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_21));
                dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_22));
                dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        finish();
                    }

                    @Override
                    public void onCancle() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // With no request pending, a skip reports success and any other exit reports
                // failure; both paths close the page.
                if (skipped && resultCallback != null) {
                    resultCallback.onSuccess(null);
                } else if (resultCallback != null) {
                    resultCallback.onFailure(null);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the java.util.Timer if one is set and nulls it, so repeated calls do nothing
     * further; the resend countdown is not touched.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * context
     * config 配置参数
     * cb 结果回调
     */
    private static Intent createIntent(Context context, BindUiConfig config, TaskCallback cb) {
        // The callback is kept in the static field rather than the Intent; only the config goes
        // in, as the "config" extra.
        Intent intent = new Intent();
        intent.setClass(context, BindingByMsgActivity.class);
        intent.putExtra("config", config);
        resultCallback = cb;
        // NEW_TASK lets callers start the page from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 提交绑定
     */
    private void submitBind() {
        String verifyCode = codeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // validateInput returns true when it rejected the input and has already shown a toast, so
        // true means stop here.
        if (validateInput(verifyCode, password)) {
            return;
        }

        // The country code string is parsed to an int, so "86" becomes 86; a non-numeric value
        // throws NumberFormatException here.
        int code = Integer.parseInt(countryCode);

        // Fills the task from the page state and the config, then runs it in a pool; nothing here
        // reads its result.
        BindPhoneTask bindPhoneTask = new BindPhoneTask(this);
        bindPhoneTask.isPhoneBind = changePhone;
        bindPhoneTask.isBindEnable = config.isDoubleValidate;
        bindPhoneTask.phone = phone;
        bindPhoneTask.type = code;
        bindPhoneTask.code = verifyCode;
        bindPhoneTask.token = config.ticket;
        bindPhoneTask.password = password;
        bindPhoneTask.status = bindMode;
        bindPhoneTask.executeInPool();
    }

    /**
     * 发送验证码
     */
    final void sendSmsCode(String ticket) {
        String phone = phoneEdit.getText().toString();

        String typeString = countryCode;
        // Each of these checks shows a toast and returns before any task is created, so requesting
        // stays unchanged on those paths.
        if (StringUtils.isNull(typeString)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_10));
            return;
        }
        if (StringUtils.isNull(phone)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_11));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_12));
            return;
        }

        int type = Integer.parseInt(typeString);
        // Set before the task starts so that exitPage asks for confirmation while the request is
        // open.
        requesting = true;

        RequestBindVerifyCodeTask sendTask = new RequestBindVerifyCodeTask(this);
        sendTask.needPass = changePhone;
        sendTask.phone = phone;
        sendTask.areaCode = type;
        // The config ticket travels in the task's password field, while the method's ticket
        // argument goes to executeInPool; the resend path and event 15 pass an empty string.
        sendTask.password = config.ticket;
        sendTask.executeInPool(ticket);
    }

    /**
     * 重置绑定模式和timer
     */
    private void setupModeAndTimer(int time) {
        // Values of bindMode other than 0 and 1 leave the password state as it was; the countdown
        // is reset in every case. Exceptions are printed and swallowed.
        try {
            if (bindMode == 0) {// 0: 不需要密码
                passwordRequired = false;
                passwordLayout.setVisibility(View.GONE);
            } else if (bindMode == 1) {// 1: 需要输入密码
                passwordRequired = true;
                passwordLayout.setVisibility(View.VISIBLE);
            }
            handleTimer(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据类型显示与隐藏布局
     */
    private void applyLayoutForType() {
        // config.type 0 hides the tip text and its divider; any other value shows both.
        if (config.type == 0) {
            tipText.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

        // config.from picks the tip lines: 0, 3 and 8 show only bindPhoneTip, 4 shows only
        // bindTip, 5 shows bindPhoneTip and bindTipRestore, 7 shows both with replaced texts, and
        // any other value shows both with another restore text.
        if (config.from == 0 || config.from == 3 || config.from == 8) {
            bindPhoneTip.setVisibility(View.VISIBLE);
            bindTipRestore.setVisibility(View.GONE);
            bindTip.setVisibility(View.GONE);
        } else if (config.from == 4) {
            bindPhoneTip.setVisibility(View.GONE);
            bindTipRestore.setVisibility(View.GONE);
            bindTip.setVisibility(View.VISIBLE);
        } else if (config.from == 5) {
            bindPhoneTip.setVisibility(View.VISIBLE);
            bindTipRestore.setVisibility(View.VISIBLE);
            bindTip.setVisibility(View.GONE);
        } else if (config.from == 7) {
            bindTipRestore.setText(DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_3));
            bindPhoneTip.setText(DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_4));
            bindPhoneTip.setVisibility(View.VISIBLE);
            bindTipRestore.setVisibility(View.VISIBLE);
            bindTip.setVisibility(View.GONE);
        } else {
            bindTipRestore.setText(DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_5));
            bindPhoneTip.setVisibility(View.VISIBLE);
            bindTipRestore.setVisibility(View.VISIBLE);
            bindTip.setVisibility(View.GONE);
        }

        // Runs after the branches, so bindPhoneTip ends hidden for every from value; only bindTip
        // and bindTipRestore keep the state set above.
        bindPhoneTip.setVisibility(View.GONE);

        // 设置密码框的非明文输入
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // Asks for the soft keyboard, then posts a focus request on the phone field to run 500 ms
        // later.
        BindingController.getInstance(activity).showKeyboardDelayed();

        phoneEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneEdit.setFocusable(true);
                phoneEdit.setFocusableInTouchMode(true);
                phoneEdit.requestFocus();
            }
        }, 500);
    }

    /**
     * Counts with the countdownSeconds field rather than millisUntilFinished, one decrement per
     * one-second tick.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables resend and drops the reference so the next handleTimer call creates a new
            // timer.
            setResendEnabled(true);
            countDownTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps resend disabled while the countdown runs, in case something enabled it in
            // between.
            if (resendButton.isEnabled()) {
                setResendEnabled(false);
            }
            countdownSeconds--;
            // Example: starting at 3, the ticks give 2 and 1 with the countdown text; 0 switches
            // to the resend label and enables the button, which can happen before onFinish runs.
            if (countdownSeconds <= 0) {
                resendButton.setText(DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_25));
                setResendEnabled(true);
            } else {
                resendButton.setText(getResources().getString(R.string.txt_send_sms_again, countdownSeconds));
            }
        }
    }

    /**
     * Must run before applyLayoutForType and setListener, because both dereference these views.
     */
    private void bindViews() {
        countryCardLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
        loginButton = (Button) findViewById(R.id.edit_btn_login);
        // Starts disabled; only the text watchers turn it on.
        loginButton.setEnabled(false);

        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        countryCodeText = (TextView) findViewById(R.id.tv_country_code);

        passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
        passwordToggleIcon = (ImageView) findViewById(R.id.ivLook);
        tipText = (TextView) findViewById(R.id.tvTxt);
        dividerView = findViewById(R.id.line);
        resendButton = (Button) findViewById(R.id.btn_afresh);
        codeEdit = (EditText) findViewById(R.id.ed_code);
        passwordEdit = (EditText) findViewById(R.id.ed_password);
        bindPhoneTip = (TextView) findViewById(R.id.tv_bindphone__tata_tip);
        bindTipRestore = (TextView) findViewById(R.id.tv_bindphone__tata_tip_huifu);
        bindTip = (TextView) findViewById(R.id.tv_bindphone_tip);
    }

    /**
     * 输入校验，包括验证码，密码
     */
    private boolean validateInput(String code, String password) {
        // Returns true when the input is rejected, after showing a toast. The code must be
        // non-empty and all digits.
        if (StringUtils.isNull(code)) {
            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_13));
            return true;
        } else if (!StringUtil.isDigits(code)) {
            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_14));
            return true;
        }
        // When a password is required, it must be 6 to 16 characters long, so 5 or 17 is rejected.
        // It must then pass the invalid-character check and the format check, in that order, each
        // with its own toast.
        if (passwordRequired) {

            if (StringUtils.isNull(password)) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_15));
                return true;
            } else if (password.length() < 6 || password.length() > 16) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_16));
                return true;
            } else if (StringUtils.hasInvalidChar(password)) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_17));
                return true;
            } else if (!StringUtils.isValidPassword(password)) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_18));
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bindingphone;
    }

    @Override
    public void onBackPressed() {
        // Cancels the Timer and routes through exitPage instead of the default back handling, so
        // the callback hears the outcome or a confirmation dialog is shown.
        cancelTimer();
        exitPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: getIntentData sets config, which initTitle and applyLayoutForType
        // read, and bindViews must come before applyLayoutForType and setListener.
        activity = this;

        getIntentData();
        initTitle();
        bindViews();
        applyLayoutForType();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        // Clears the static callback so it does not outlive the page, and detaches the country
        // picker's listener.
        resultCallback = null;
        CountryCodeActivity.cancelCountryCodeListener();
    }

    /**
     * 读取页面配置
     */
    private void getIntentData() {
        // config stays null only if getIntent() returns null; otherwise a missing extra gives a
        // default BindUiConfig.
        Intent intent = getIntent();
        if (intent != null) {
            config = (BindUiConfig) intent.getSerializableExtra("config");
            if (config == null) {
                config = new BindUiConfig();
            }
            changePhone = config.isChangePhone;
        }
    }

    /**
     * Resets the count to time. A positive time shows the countdown text and disables resend; 0 or
     * less enables resend. A new timer of time*1000 ms with 1000 ms ticks is started only when
     * none is running, so time 60 gives 60000 ms; a timer that is already running keeps ticking on
     * the reset count.
     */
    private void handleTimer(int time) {
        // 重置 时间
        countdownSeconds = time;
        if (time <= 0) {
            setResendEnabled(true);
        } else {
            resendButton.setText(getResources().getString(R.string.txt_send_sms_again, countdownSeconds));
            setResendEnabled(false);
        }

        if (null == countDownTimer) {
            countDownTimer = new ResendCountDownTimer(countdownSeconds * 1000, 1000);
            countDownTimer.start();
        }
    }

    /**
     * 设置标题，及是否需要显示跳过
     */
    private void initTitle() {
        // Skip is offered only when config.from is 3 and binding is not forced for the login type,
        // meaning loginType 1 with othLoginIsForce 0 or loginType 2 with emailIsForce 0. For
        // example, loginType 2 with emailIsForce 1 shows no skip.
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_1));
        titleBarCommon.setLeftClickListener(new TitleBackClickListener(this));

        boolean showSkip = false;
        if (config.from == 3) {
            int othLoginIsForce = DoorCommonController.getInstance().getOthLoginIsForce(getApplicationContext());
            int emailIsForce = DoorCommonController.getInstance().getEmailIsForce(getApplicationContext());
            showSkip = (config.loginType == 1 && othLoginIsForce == 0) || (config.loginType == 2 && emailIsForce == 0);
        }

        if (showSkip) {
            // 显示跳过按钮
            titleBarCommon.setRightText(DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_2)).setRightClickListener(new TitleSkipClickListener(this));
        }

    }

    private void setListener() {
        countryCardLayout.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        countryCodeText.addTextChangedListener(countryCodeWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        loginButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        // Set after the watcher is attached, so countryCodeWatcher runs and marks the country code
        // as filled when this text is non-empty.
        countryCodeText.setText(DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_6));

        passwordToggleIcon.setOnClickListener(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Codes not listed here are ignored. Code 10 reports success and closes the page, code 11
        // clears the request flag and shows the one-button dialog, and code 13 only clears the
        // flag.
        switch (event.code) {
        case 10:
            requesting = false;
            if (resultCallback != null) {
                resultCallback.onSuccess("");
            }
            finish();
            break;
        case 11:
            requesting = false;
            showSafeDialog();

            break;
        case 12:
            // Reads the "time" entry as an Integer; a missing entry or data that is not a HashMap
            // throws here.
            HashMap s = (HashMap) event.data;
            int time = (Integer) s.get("time");
            setupModeAndTimer(time);
            break;
        case 13:
            requesting = false;
            break;
        case 15:
            // Closes the activity that hosts the topmost protocol web view, if its context is an
            // Activity, then sends the code with an empty ticket.
            View webView = ProtocolUIManager.getInstance().getTopWebView();
            if (webView != null) {
                if (webView.getContext() instanceof Activity) {
                    ((Activity) webView.getContext()).finish();
                }
            }
            sendSmsCode("");
            break;
        }
    }

    private void setResendEnabled(boolean enabled) {
        // Does nothing while resendButton is still null.
        if (null != resendButton) {
            resendButton.setEnabled(enabled);
        }
    }

    private void showSafeDialog() {

        // The dialog cannot be cancelled and has one button; OK closes this page and opens
        // UserSafeActivity.
        ConfirmDialog dialogSfae = new ConfirmDialog(this, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_23),
                DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_24));
        dialogSfae.setCancelable(false);
        dialogSfae.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                finish();
                UserSafeActivity.enterActivity(activity, false, UserSafeActivity.class);
            }

            @Override
            public void onCancle() {

            }
        });
        dialogSfae.showOneButton();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Switches between plain-text and masked input and swaps the eye icon to match.
        if (id == R.id.ivLook) {
            if (!passwordVisible) {// 密码可见
                passwordVisible = true;
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                SkinManager2.getInstance().setImageDrawable(passwordToggleIcon, R.drawable.tel_secret_up);
            } else {// 密码不可见
                passwordVisible = false;
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                SkinManager2.getInstance().setImageDrawable(passwordToggleIcon, R.drawable.tel_secret);
            }
            int length = passwordEdit.getText().toString().length();
            passwordEdit.setSelection(length);// 将光标移至文字末尾
        } else if (id == R.id.edit_btn_login) {
            // Clicks on a disabled button are ignored here as well.
            if (loginButton.isEnabled()) {
                submitBind();
            }
        } else if (id == R.id.edit_rl_card) {
            // The picker's callback updates countryCode and its label; the label change fires
            // countryCodeWatcher. The keyboard is requested again only if no phone number has been
            // entered yet.
            CountryCodeActivity.enterActivity(activity, new CountryCodeManager.OnCountryCodeSelectedListener() {
                @Override
                public void onCountryCodeSelected(String countryName, String countryCode) {
                    BindingByMsgActivity.this.countryCode = countryCode;
                    countryCodeText.setText(countryName + "(+" + countryCode + ")");
                    if (StringUtils.isNull(phoneEdit.getText().toString())) {
                        BindingController.getInstance(AppContextHolder.getContext()).showKeyboardDelayed();
                    }
                }
            });

        } else if (id == R.id.btn_afresh) {
            // Resend needs a phone number. If the "phone_bind" operation is disabled, the click
            // does nothing and shows no toast.
            if (StringUtils.isNull(phoneEdit.getText().toString())) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_8));
                return;
            }

            if (OperationConfigUtils.isOperationDisabled("phone_bind")) {
                return;
            }

            // When the "secure_image_click" flag is set, a risk check on the phone number runs
            // first. A true result opens the validation web page instead of sending, false sends
            // the code directly, and a failure shows a toast.
            if (DoorStore.getStatus(context, "secure_image_click")) {
                final CheckRiskTask dsTask = new CheckRiskTask(this);
                dsTask.setCallback(new TaskCallback() {

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_BindingByMsgActivity_string_9));
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        boolean risk = (Boolean) result;
                        if (risk) {
                            String url = AccountApi.validatePanel.getUrl() + "?type=from_bindphone";
                            TinyWebViewActivity.enterActivity(activity, WebViewParams.newBuilder().withUrl(url).withShowTitleBar(false)
                                    .withIsImmersive(true).withIgnoreNight(true).build());
                        } else {// 不需要显示验证页面
                            sendSmsCode("");
                        }
                    }
                });
                dsTask.executeInPool(new String[] { phoneEdit.getText().toString() });
            } else {
                sendSmsCode("");
            }
        }
    }

    /**
     * Set by TitleSkipClickListener just before it calls exitPage, which then reports success
     * instead of failure.
     */
    boolean skipped;

    /**
     * 国家代码 改变事件
     */
    private TextWatcher countryCodeWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // All four watchers follow one rule: a field that goes empty disables submit, and a
            // field that becomes non-empty enables submit only when the other required fields are
            // filled. The password counts only when passwordRequired is set, though the password
            // watcher itself does not check that flag.
            if (s.toString().trim().length() != 0) {
                countryCodeFilled = true;

                if (passwordRequired) {// 密码不能为空
                    if (phoneFilled && passwordFilled && codeFilled) {
                        loginButton.setEnabled(true);
                    }
                } else {// 密码可为空
                    if (phoneFilled && codeFilled) {
                        loginButton.setEnabled(true);
                    }
                }

            } else {
                countryCodeFilled = false;
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * 手机号输入框编辑监听
     */
    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                phoneFilled = true;

                // Resend also turns on once a phone number is present, the country code is filled
                // and no countdown remains; clearing the phone disables it.
                if (countryCodeFilled && countdownSeconds == 0) {
                    setResendEnabled(true);
                }

                if (passwordRequired) {// 密码不能为空
                    if (countryCodeFilled && passwordFilled && codeFilled) {
                        loginButton.setEnabled(true);
                    }
                } else {// 密码可为空
                    if (countryCodeFilled && codeFilled) {
                        loginButton.setEnabled(true);
                    }

                }

            } else {
                phoneFilled = false;
                loginButton.setEnabled(false);
                setResendEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            SkinManager2.getInstance();
            if (s.toString().trim().length() != 0) {

                codeFilled = true;

                if (passwordRequired) {// 密码不能为空

                    if (countryCodeFilled && passwordFilled && phoneFilled) {
                        loginButton.setEnabled(true);
                    }
                } else {// 密码可为空
                    if (countryCodeFilled && phoneFilled) {
                        loginButton.setEnabled(true);
                    }
                }

            } else {
                codeFilled = false;
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            SkinManager2.getInstance();
            if (s.toString().trim().length() != 0) {
                passwordFilled = true;
                // Does not check passwordRequired, so typing a password enables submit whenever
                // the other three fields are filled.
                if (countryCodeFilled && codeFilled && phoneFilled) {
                    loginButton.setEnabled(true);
                }
            } else {
                passwordFilled = false;
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
        DeviceUtils2.hideSoftInput(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 带结果回调的入口
     *
     * @param context
     * @param config
     * @param cb
     */
    public static void enterActivity(Context context, BindUiConfig config, TaskCallback cb) {
        // Starts the page with a callback that receives the outcome reported by exitPage or
        // onAccountEvent.
        context.startActivity(createIntent(context, config, cb));
    }

    /**
     * 绑定
     */
    public static void enterActivity(Context context, BindUiConfig config) {
        // Starts the page without a callback; because the field is static, this also clears any
        // callback left by an earlier call.
        context.startActivity(createIntent(context, config, null));
    }

}
