/*
 * Verifies the user's phone by SMS code in one of three modes: plain phone change, doubtful
 * verification, or stolen-account recovery, which also asks for a new password. getDataIntent sets
 * the mode from intent extras, or from protocolType when both extras are false, and must run
 * before initUI and initLogic, which read those flags. Clicks pass through onClick into an
 * OnClickAdvice for AspectJFix and end in onClickImpl. requestSmsCode calls verifyPhone. A call
 * without a code starts the resend countdown. A call with a code either opens phone binding with
 * the returned ticket or, in the other modes, finishes, saving new tokens when stolen.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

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

import androidx.annotation.NonNull;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.controller.AccountController;
import com.velmefen.seeyou.ui.activity.user.controller.AuthRefreshTracker;
import com.velmefen.seeyou.ui.activity.user.controller.ImageVerifyController;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.password.PasswordResetCallback;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsValidateActivity extends TorneViaActivity implements View.OnClickListener {
    private static PasswordResetCallback passwordVerifier;
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * True while the password field shows plain text; only the ivLook branch of onClickImpl flips
     * it.
     */
    private boolean passwordVisible;

    private EditText passwordEdit;
    private TextView tipView;
    private EditText codeEdit;
    private Button resendButton;
    private RelativeLayout passwordLayout;
    private ImageView passwordLookIcon;
    private TextView passwordTip;
    private Button confirmButton;
    /**
     * Non-null while a countdown runs; startCountdown creates a timer only when this is null, and
     * onFinish clears it so the next send can start one.
     */
    private ResendCountDownTimer resendTimer;
    /**
     * Doubtful mode flag; when both flags are set, requestSmsCode sends the doubtful step value
     * and initLogic shows the stolen text.
     */
    private boolean isDoubtful;
    private TextView newsTipView;
    private TextView doubtfulTip;

    /**
     * Phone number to verify, from the intent or, failing that, the stored binding.
     */
    private String phone;
    /**
     * Seconds left before a resend is allowed, taken from the server's "time" field and lowered by
     * one on each timer tick.
     */
    private int countdownSeconds = 0;
    /**
     * Stolen mode flag; only in this mode is the password area shown and checked.
     */
    private boolean isStolen;
    /**
     * Set once an SMS has been sent and cleared after a successful verification; while true, back
     * and close ask before leaving.
     */
    private boolean showExitDialog = false;
    @ActivityProtocolExtra("type")
    private int protocolType;// 0 普通修改手机
    // 1 疑似被盗（isStolen）
    // 2 可疑验证（isDoubtful）

    // 为 1 时，验证成功后向 Web 发送登录事件
    private int webViewMode;

    /**
     * Attached only in stolen mode. Confirm is enabled when the trimmed password has at least 6
     * characters and the code field is not empty.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            SkinManager2.getInstance();
            // Example: password "  abc1 " trims to 4 characters, so confirm stays disabled
            // whatever the code holds.
            if (s.toString().trim().length() < 6 || codeEdit.getText().length() <= 0) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        }
    };
    /**
     * Keeps confirm in step with the code field. In stolen mode it needs a non-blank code and an
     * untrimmed password of at least 6 characters; in other modes a non-blank code is enough.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean notEmpty = s.toString().trim().length() != 0;
            if ((isStolen && (notEmpty && passwordEdit.getText().length() >= 6)) || (!isStolen && notEmpty)) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }

    };

    static {
        // Fills ajc$tjp_0 at class load, before onClick can build a join point from it.
        ajc$preClinit();
    }

    /**
     * Counts down the wait before a resend: each tick relabels the button, and the end of the
     * countdown makes it usable again.
     */
    class ResendCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables resend and drops the finished timer so startCountdown may create a new
            // one.
            resendButton.setEnabled(true);
            resendButton.setText(DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_15));
            resendTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the button disabled for the whole countdown, even if something enabled it
            // meanwhile.
            if (resendButton.isEnabled()) {
                resendButton.setEnabled(false);
            }
            // Shows countdownSeconds and then lowers it, so with 60 the label reads 60 on this
            // tick and 59 on the next.
            resendButton.setText(getResources().getString(R.string.txt_send_sms_again, countdownSeconds--));
        }
    }

    /**
     * Opens plain phone-change mode: neither doubtful nor stolen.
     */
    public static void enterActivity(Context context, String phone) {
        context.startActivity(buildIntent(context, phone, false, false));

    }

    public static void enterActivity(Context context, String phone, boolean isDoubtful, boolean isStolen) {
        context.startActivity(buildIntent(context, phone, isDoubtful, isStolen));
    }

    /**
     * The extra keys here must match those read in getDataIntent. FLAG_ACTIVITY_NEW_TASK lets
     * callers pass a Context that is not an Activity.
     */
    @NonNull
    private static Intent buildIntent(Context context, String phone, boolean isDoubtful, boolean isStolen) {
        Intent intent = new Intent(context, SendSmsValidateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phone", phone);
        intent.putExtra("isDoubtfulVali", isDoubtful);
        intent.putExtra("isStolen", isStolen);
        return intent;
    }

    @Override
    public void finish() {
        // Hides the keyboard before closing; the exit slide runs only when overridePendingAnim
        // allows custom animation.
        DeviceUtils2.hideSoftInput(SendSmsValidateActivity.this);
        super.finish();
        overridePendingAnim(0, R.anim.activity_bottom_out);
    }

    /**
     * Takes the enter animation then the exit animation, so at least two values must be passed. It
     * does nothing unless bUseCustomAnimation is set, which getDataIntent does only for doubtful
     * and stolen modes.
     */
    private void overridePendingAnim(int... args) {
        if (!bUseCustomAnimation) {
            return;
        }
        int enterAnim = args[0];
        int exitAnim = args[1];
        overridePendingTransition(enterAnim, exitAnim);
    }


    /**
     * Shared by the title bar back listener and onBackPressed. While a sent code is pending, a
     * dialog asks first, and only its OK button finishes; otherwise the screen closes at once.
     */
    final void confirmExit() {
        if (showExitDialog) {
            final ConfirmDialog dialog = new ConfirmDialog(SendSmsValidateActivity.this,
                    DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_16),
                    DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_17));
            dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_18));
            dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_19));
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onOk() {
                    dialog.dismiss();
                    SendSmsValidateActivity.this.finish();
                }

                @Override
                public void onCancle() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * One path for two requests. With code null or empty it asks the server to send an SMS, with
     * an image code if given. With a code it verifies that code, passing password as given.
     * Missing phone or network shows a toast and sends nothing.
     */
    private void requestSmsCode(final String imageCode, final String code, final String password) {
        try {
            final String phoneNumber = phone;
            final Context context = getApplicationContext();
            String nationCode = UserConfigPrefs.getInstance(context).getPhoneBindingNationCode();
            // A missing stored nation code falls back to "86".
            if (StringUtils.isEmpty(nationCode)) {
                nationCode = "86";
            }

            if (StringUtils.isEmpty(phoneNumber)) {
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_10));
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_11));
                return;
            }

            // A non-numeric stored nation code makes parseInt throw; the outer catch only prints
            // it, so nothing is sent.
            final int nationCodeValue = Integer.parseInt(nationCode);
            final SendSmsValidateActivity activity = SendSmsValidateActivity.this;
            // onExcute makes the network call and returns its HttpResult; onFinish receives that
            // object and updates the screen.
            TaskGroupHelper.addTaskForOtherIoMsg(SendSmsValidateActivity.this, false, DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_12), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Network is checked again here because it may have dropped since the check
                    // above; an empty HttpResult is returned in place of a call.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Step sent to the server: 1 for doubtful, 3 for stolen, 0 for plain.
                        // Doubtful is tested first, so it wins when both flags are set.
                        int step = 0;
                        if (isDoubtful) {
                            step = 1;
                        } else if (isStolen) {
                            step = 3;
                        }
                        return AccountManager.getInstance().verifyPhone(SendSmsValidateActivity.this, phoneNumber, nationCodeValue, imageCode, code
                                , String.valueOf(step), password);
                    }
                    return new HttpResult();
                }

                @Override
                public void onFinish(Object object) {
                    HttpResult httpResult = (HttpResult) object;
                    if (AccountHttpManager.isSuccess(httpResult)) {
                        try {
                            String result = AccountHttpManager.getData(httpResult);
                            // A non-empty code marks a verification; an empty one marks a send
                            // request, handled in the else branch below.
                            if (!StringUtils.isEmpty(code)) {
                                showExitDialog = false;
                                // Plain mode opens phone binding with the server's ticket and
                                // leaves this screen open.
                                if (!isDoubtful && !isStolen) {
                                    if (!StringUtils.isEmpty(result)) {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String ticket = jsonObject.optString("ticket");
                                        BindUiConfig uiConfig = new BindUiConfig();
                                        uiConfig.ticket = ticket;
                                        BindingPhoneActivity.enterActivity(activity
                                                , uiConfig);
                                    }
                                } else {
                                    // Stolen mode saves the returned authentication and refresh
                                    // tokens and shows a toast. Doubtful mode skips this and only
                                    // finishes.
                                    if (isStolen && !StringUtils.isEmpty(result)) {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String token = jsonObject.optString("authentication_token");
                                        String refreshToken = jsonObject.optString("refresh_token");

                                        AuthRefreshTracker.getInstance().trackRefreshEnd(token, refreshToken, 1, 3);
                                        //更新token
                                        UserConfigPrefs.getInstance(context).setAuthToken(token);
                                        RefreshTokenController.getInstance().applyNewToken(jsonObject, context);

                                        ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_13));
                                        // With webViewMode 1, web views get a loginEvent carrying
                                        // the new token through the EventBus default bus.
                                        if (webViewMode == 1) {
                                            JSONObject jsonObject1 = new JSONObject();
                                            try {
                                                jsonObject1.put("authentication_token", token);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            WebViewEvent webViewEvent = new WebViewEvent(16, "loginEvent", jsonObject1.toString(), "");
                                            EventBus.getDefault().post(webViewEvent);
                                        }
                                    }
                                    // Doubtful and stolen modes finish after success even when the
                                    // result is empty.
                                    SendSmsValidateActivity.this.finish();
                                }
                            } else {
                                // A send request with data asks for confirmation on exit and
                                // starts the wait. Example: {"time":60} sets countdownSeconds to
                                // 60, disables resend and starts a 60-second timer.
                                if (!StringUtils.isEmpty(result)) {
                                    showExitDialog = true;
                                    ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_14));
                                    JSONObject jsonObject = new JSONObject(result);
                                    countdownSeconds = StringUtil.optInteger(jsonObject, "time");
                                    startCountdownSafely();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (AccountHttpManager.equalCode(httpResult, 11000110)) {
                        ImageVerifyController.getInstance().fetchImageCode(activity, null, phoneNumber, new CallBackListener() {
                            @Override
                            public void OnCallBack(Object object) {
                                String imageCode = (String) object;
                                requestSmsCode(imageCode, null, "");
                            }
                        });
                    } else {
                        // Any other failure shows the message parsed from the raw result.
                        ToastUtils2.showToastSafe(context, SeeyouController.getV2Message(httpResult.getResult().toString()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At zero or below the button is usable at once. A zero or negative length still creates a
     * timer, and CountDownTimer calls onFinish straight away. If a timer already runs, no new one
     * is made: its ticks show the new countdownSeconds, but its end time stays the same.
     */
    private void startCountdown() {
        if (countdownSeconds <= 0) {
            resendButton.setEnabled(true);
            resendButton.setText(DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_15));
        } else {
            resendButton.setText(getResources().getString(R.string.txt_send_sms_again, countdownSeconds));
            resendButton.setEnabled(false);
        }

        if (resendTimer == null) {
            // Seconds become milliseconds with one tick per second, e.g. 60 gives 60000 ms.
            resendTimer = new ResendCountDownTimer(countdownSeconds * 1000, 1000);
            resendTimer.start();
        }
    }

    /**
     * Any exception from the button or timer setup is printed rather than passed to the response
     * handler.
     */
    private void startCountdownSafely() {
        try {
            startCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_smsvalidate;
    }

    /**
     * Needs protocolType already set: it is read only when neither mode extra is true. If the
     * phone is still missing after the stored-binding fallback and protocolType is 2, the user is
     * logged out and the screen finishes.
     */
    public void getDataIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            isDoubtful = intent.getBooleanExtra("isDoubtfulVali", false);
            isStolen = intent.getBooleanExtra("isStolen", false);
            if (!isDoubtful && !isStolen) {
                if (protocolType == 1) {
                    isStolen = true;
                } else if (protocolType == 2) {
                    isDoubtful = true;
                }
            }
            // The bottom slide animations in onCreate and finish run only in doubtful and stolen
            // modes.
            bUseCustomAnimation = isDoubtful || isStolen;
            if (StringUtils.isNullOrEmpty(phone)) {
                phone = UserConfigPrefs.getInstance(getApplicationContext()).getPhoneBinding();
                if (StringUtils.isNullOrEmpty(phone)) {
                    if (protocolType == 2) {
                        AccountController.getInstance().logout(context);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the animation check, password views and tip text all read the flags and
        // phone it sets.
        getDataIntent();
        overridePendingAnim(R.anim.activity_bottom_in, R.anim.activity_bottom_in_notchange);
        initUI();
        initLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the title bar back control.
        confirmExit();
    }

    /**
     * Confirm, resend and the eye icon all land here. The real handling is in onClickImpl, reached
     * through the OnClickAdvice given to AspectJFix.aroundOnClick, and any throwable comes back
     * out unchanged.
     */
    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new OnClickAdvice(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Static and given the activity directly, so that OnClickAdvice.run can call it; it picks the
     * action by the clicked view's id.
     */
    static final void onClickImpl(SendSmsValidateActivity sendSmsValidateActivity, View v, JoinPoint joinPoint) {
        int i = v.getId();
        if (i == R.id.btn_yes) {
            sendSmsValidateActivity.submitCode();
        } else if (i == R.id.btn_afresh) {
            // Empty image code, null code and empty password make requestSmsCode send an SMS
            // rather than verify.
            sendSmsValidateActivity.requestSmsCode("", null, "");
        } else if (i == R.id.ivLook) {//密码可见开关
            if (!sendSmsValidateActivity.passwordVisible) {
                sendSmsValidateActivity.passwordVisible = true;
                // Plain text input shows the password; the eye icon switches to match.
                sendSmsValidateActivity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                SkinManager2.getInstance().setDrawable(sendSmsValidateActivity.passwordLookIcon, R.drawable.tel_secret_up);
            } else {
                sendSmsValidateActivity.passwordVisible = false;
                // Adding the password variation masks the text again.
                sendSmsValidateActivity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                SkinManager2.getInstance().setDrawable(sendSmsValidateActivity.passwordLookIcon, R.drawable.tel_secret);
            }
            // pos is the text length, so the cursor goes after the last character.
            int pos = sendSmsValidateActivity.passwordEdit.getText().toString().length();
            sendSmsValidateActivity.passwordEdit.setSelection(pos);
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. The code must be
     * non-empty and all digits, e.g. "12a4" is rejected. In stolen mode the password must also
     * pass checkPasswordValid.
     */
    private void submitCode() {
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(code)) {
            ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_8));
            return;
        }
        if (!StringUtil.isDigits(code)) {
            ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_9));
            return;
        }

        // 核对密码是否合法
        if (isStolen) {
            // A true result means a rule failed and its toast is shown, so nothing is sent.
            if (checkPasswordValid(password)) return;
        }

        requestSmsCode("", code, password);
    }

    /**
     * Returns true on the first failed rule, after showing its toast, and false when all pass or
     * outside stolen mode. Rules in order: not empty, 6 to 16 characters, not a simple pattern,
     * letters and digits both present. Example: "abc12" fails on length with 5 characters.
     */
    private boolean checkPasswordValid(String password) {
        if (isStolen) {
            if (StringUtils.isEmpty(password)) {
                ToastUtils2.showToastSafe(this,
                        DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_4));
                return true;
            }
            if (password.length() < 6 || password.length() > 16) {
                ToastUtils2.showToastSafe(this,
                        DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_5));
                return true;
            }
            if (StringUtils.isSimplePattern(password)) {
                ToastUtils2.showToastSafe(this,
                        DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_6));
                return true;
            }
            if (!StringUtils.hasLetterAndDigit(password)) {
                ToastUtils2.showToastSafe(this,
                        DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_7));
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the static part that each onClick join point is made from; the static block runs it
     * before any click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SendSmsValidateActivity.java", SendSmsValidateActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe.SendSmsValidateActivity", "android.view.View", "v", "", "void"), 346);
    }

    // 原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave onClick without being wrapped; it
        // never actually returns.
        throw (T) thrown;
    }

    private void initUI() {
        titleBarCommon.setTitle(R.string.user_safe);
        // Routes the title bar back control through confirmExit, like the back key.
        titleBarCommon.setLeftClickListener(new BackClickListener(SendSmsValidateActivity.this));
        tipView = findViewById(R.id.tv_changephone_tip);
        confirmButton = findViewById(R.id.btn_yes);
        resendButton = findViewById(R.id.btn_afresh);
        codeEdit = findViewById(R.id.ed_code);
        newsTipView = findViewById(R.id.tv_bindphone_news_tip);
        doubtfulTip = findViewById(R.id.tv_bindphone_doubtful);
        codeEdit.addTextChangedListener(codeWatcher);
        // Confirm starts disabled; only the code and password watchers enable it.
        confirmButton.setEnabled(false);
        initPasswordViews();
        setListener();
    }

    /**
     * The password area is shown and wired only in stolen mode. Elsewhere it stays hidden, with no
     * watcher or eye listener, so the codeWatcher's password check never applies.
     */
    private void initPasswordViews() {
        passwordLayout = findViewById(R.id.rl_password);
        passwordEdit = findViewById(R.id.ed_password);
        passwordLookIcon = findViewById(R.id.ivLook);
        passwordTip = findViewById(R.id.tv_tip_changepassword);
        int visibleValue = View.GONE;
        if (isStolen) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdit.addTextChangedListener(passwordWatcher);
            passwordLookIcon.setOnClickListener(this);
            visibleValue = View.VISIBLE;
        }
        passwordLayout.setVisibility(visibleValue);
        passwordTip.setVisibility(visibleValue);
    }


    /**
     * Picks the tip text by mode. Stolen replaces the tip, and doubtful puts a prefix before the
     * plain tip and shows the doubtful note. Both special modes get the close icon and a different
     * confirm label. newsTipView is hidden in every branch.
     */
    private void initLogic() {
        String string = AccountController.getInstance().formatPhone(phone);
        String tip = DynamicLangController.getPluginFormattedString(R.string.txt_tips_change_phone_sendvalidate, string);
        if (isDoubtful || isStolen) {
            if (isStolen) {
                tip = DynamicLangController.getPluginFormattedString(R.string.txt_tips_is_stolen_sendvalidate, string);
                newsTipView.setVisibility(View.GONE);
            } else {
                tip = DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_1) + tip;
                newsTipView.setVisibility(View.GONE);
                doubtfulTip.setVisibility(View.VISIBLE);
            }
            titleBarCommon.setLeftIconRes(R.drawable.nav_btn_close_black);
            confirmButton.setText(DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_2));
        } else {
            newsTipView.setVisibility(View.GONE);
            confirmButton.setText(DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_3));
        }
        tipView.setText(tip);
    }

    /**
     * Both buttons go through onClick and so through AspectJFix before onClickImpl.
     */
    private void setListener() {
        confirmButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

}
