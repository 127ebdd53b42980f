/*
 * Email sign-up screen, hosted as a fragment whose views are wired in initViews. Text and focus
 * listeners on the email and password fields call updateButtonState, which toggles the clear
 * icons, text size and the enabled state of the submit button. Every click goes through onClick,
 * which wraps it in an AspectJ join point and hands it to AspectJFix; handleClick then dispatches
 * on the view id. A valid submit runs RegisterEmailTask. An AccountEvent of type 18 logs in
 * through LoginPhoneTask with the current email and password, and type 2 finishes the host
 * activity.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.task.RegisterEmailTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.SuspiciousVerifyTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import account.AccountInfo;

import app.AppContextHolder;

import event.AccountEvent;

import account.login.LoginLayoutAdjuster;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邮箱注册
 */
public class IntlLoginEmailSignUPFragment extends TorneViaFragment implements
        View.OnClickListener {

    private boolean emailFocused;
    private View rootView;
    private boolean passwordFocused;
    private ImageView iconImage;
    private ImageView clearEmailIcon;
    private ImageView clearPasswordIcon;
    private static final String TAG = "IntlLoginEmailSignUPFragment";
    private View smsLoginView;
    private EditText emailEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView tipText;
    private Activity hostActivity;
    private SuspiciousVerifyTask loginTask;
    private AccountInfo userInfo;
    /**
     * Set true when a type-18 event triggers a login, and recomputed by checkSuspiciousStatus on
     * every email edit.
     */
    private boolean suspiciousChecked;//是否执行可疑人判断
    /**
     * Email captured at the moment of that login; later edits compare against it.
     */
    private String savedSuspiciousPhone; //可疑登录保存的手机号
    private ProtocolView protocolView;

    @Override
    protected int getLayout() {
        return R.layout.layout_login_sign_up_main;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        titleBarCommon.setVisibility(View.GONE);
        applyViewStyle(v);
        this.rootView = v;
        initViews();

    }


    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Builds the static join point once at class initialization, so onClick can reuse it for
        // each click instead of rebuilding the method signature.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("IntlLoginEmailSignUPFragment.java", IntlLoginEmailSignUPFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.IntlLoginEmailSignUPFragment", "android.view.View", "v", "", "void"), 288);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        switch (event.type) {
            case 2: {
                hostActivity.finish();
                break;
            }
            case 18: {
                // Closes the top activity only if it is a WebViewActivity that is not already
                // finishing, then logs in with whatever is typed in the two fields.
                Activity webAc = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                if(!webAc.isFinishing() && webAc instanceof WebViewActivity){
                    webAc.finish();
                }
                suspiciousChecked=true;
                savedSuspiciousPhone = emailEdit.getText().toString();
                signUpWithEmail(emailEdit.getText().toString(),passwordEdit.getText().toString());
                break;
            }
        }
    }

    private void updateButtonState() {
        String phone = emailEdit.getText().toString();

        String fixcode = passwordEdit.getText().toString();
        // Values are trimmed before the length test, so input of only spaces counts as empty. For
        // example, "  " gives length 0 and keeps the button disabled.
        boolean isValidPhone = phone.trim().length() > 0;
        boolean isValidFixCode = fixcode.trim().length() > 0;
        // With text present, the clear icon shows only while its field has focus, and the text
        // grows from 16 to 18.
        if (isValidPhone) {
            if (emailFocused) {
                clearEmailIcon.setVisibility(View.VISIBLE);
            } else {
                clearEmailIcon.setVisibility(View.GONE);

            }
            emailEdit.setTextSize(18);
        } else {
            clearEmailIcon.setVisibility(View.GONE);
            emailEdit.setTextSize(16);
        }
        if (isValidFixCode) {
            if (passwordFocused) {
                clearPasswordIcon.setVisibility(View.VISIBLE);
            } else {
                clearPasswordIcon.setVisibility(View.GONE);
            }
            passwordEdit.setTextSize(18);

        } else {
            clearPasswordIcon.setVisibility(View.GONE);
            passwordEdit.setTextSize(16);
        }

        // Submit is enabled only when both fields hold non-blank text.
        if (isValidFixCode && isValidPhone) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The common title bar is hidden before super runs.
        this.setTitleBar(false);
        super.onActivityCreated(savedInstanceState);
    }

    private void checkSuspiciousStatus() {
        String nowInputPhone = emailEdit.getText().toString();
        // If either the current or the saved email is reported null by StringUtils.isNull, the
        // flag is reset and no comparison is made.
        if (StringUtils.isNull(nowInputPhone) || StringUtils.isNull(savedSuspiciousPhone)) {
            suspiciousChecked = false;
            Logger2.i(TAG, "logD checkSuspiciousStatus params null nowInputPhone=" + nowInputPhone + ",susSaveStatePhone=" + savedSuspiciousPhone);
            return;
        }
        if (!nowInputPhone.equals(savedSuspiciousPhone)) {
            suspiciousChecked = false;
        } else if (nowInputPhone.equals(savedSuspiciousPhone)) {
            suspiciousChecked = true;
        }
        Logger2.i(TAG, "logD checkSuspiciousStatus nowInputPhone=" + nowInputPhone + ",susSaveStatePhone=" + savedSuspiciousPhone
                + ",susSaveStateIsChecked=" + suspiciousChecked);
    }

    public static void launchEmailSignUp(Context context) {
        Intent intent = new Intent();
        // Starts LoginAccountFoEmailActivity rather than this fragment. FLAG_ACTIVITY_NEW_TASK
        // lets a non-activity Context start it.
        intent.setClass(context, LoginAccountFoEmailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return;
    }

    private View findView(int id) {
        // Returns null before initView has stored the root view. initViews calls methods on the
        // results directly, so it must run after rootView is set.
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    private long lastClickTime;
    private final int clickInterval = 1000;

    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The timestamp is updated on every call, rejected or not. With taps at 0 ms, 700 ms and
        // 1500 ms, the second is rejected (700 < 1000) and the third passes (800 since the
        // second).
        boolean flag = (time - lastClickTime) < clickInterval;
        lastClickTime = time;
        return flag;
    }

    private void submitSignUp() {
        // 快速点击限制为一秒一次
        if (isFastClick()) {
            return;
        }

        // A true result from checkAgreement stops the submission.
        if (protocolView.checkAgreement()) {
            return;
        }

        String phoneNumber = emailEdit.getText().toString();
        // Checks run in order, and the first failure shows its toast and returns: empty email,
        // input for which StringUtil.isDigits is true, input failing StringUtil.isEmail, empty
        // password, then password length. The digits case and the invalid-email case show the same
        // string_2 message.
        if (TextUtils.isEmpty(phoneNumber)) {//如果没有在文本框内输入手机号
            ToastUtils2
                    .showToast(AppContextHolder.getContext(),
                            com.oblatia.framework.ui.dynamiclang.DynamicLangController
                                    .getPluginString(
                                            R.string.account_IntlLoginEmailSignUPFragment_string_1));
            return;
        } else if (StringUtil.isDigits(phoneNumber)) {
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    com.oblatia.framework.ui.dynamiclang.DynamicLangController
                            .getPluginString(R.string.account_IntlLoginEmailSignUPFragment_string_2));
            return;

        } else if (!StringUtil.isEmail(phoneNumber)) {
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    com.oblatia.framework.ui.dynamiclang.DynamicLangController
                            .getPluginString(R.string.account_IntlLoginEmailSignUPFragment_string_2));
            return;
        }
        String cymbal = passwordEdit.getText().toString();
        if (cymbal.equals("")) {
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    com.oblatia.framework.ui.dynamiclang.DynamicLangController
                            .getPluginString(R.string.account_IntlLoginEmailSignUPFragment_string_3));
            return;
        }
        // The length bounds are inclusive, so 6 to 16 characters pass. For example, 5 characters
        // are rejected and 16 are accepted.
        if (cymbal.length() < 6 || cymbal.length() > 16) {
            ToastUtils2.showToast(AppContextHolder.getContext(),
                    com.oblatia.framework.ui.dynamiclang.DynamicLangController
                            .getPluginString(R.string.account_IntlLoginEmailSignUPFragment_string_4));
            return;
        }

        // Only an input that passed every check above reaches here. The task gets the email and
        // the password as two ordered parameters.
        RegisterEmailTask task = new RegisterEmailTask(hostActivity);
        task.execute(new String[]{phoneNumber, cymbal});

    }

    /**
     * Receives the real click handling after AspectJFix.aroundClick proceeds. It is static, so it
     * reaches fields through the fragment argument, and a view id it does not list does nothing.
     */
    static final void handleClick(IntlLoginEmailSignUPFragment fragment, View v, JoinPoint joinPoint) {
        int i = v.getId();
        if (i == R.id.login_btn_account) {
            fragment.submitSignUp();
        } else if (i == R.id.iv_login_et_email) {

            fragment.emailEdit.setText("");

        } else if (i == R.id.iv_login_et_pwd) {
            fragment.passwordEdit.setText("");

        } else if (i == R.id.login_tv_sms) {
            Router.getInstance().openUri("oblatia:///find/account/email");

        } else if (i == R.id.tv_gotologin_view) {
            // Opens the email login route with an empty parameter map.
            HashMap map = new HashMap(1);
            Router.getInstance().openWithParams("oblatia", "/login/account/email", map);
        }
    }


    // AOP代码
    @Override
    public void onClick(View v) {
        try {
            // Each click builds a join point from the static part, this fragment and the view. The
            // array {this, v, joinPoint} matches the parameters of handleClick, which the closure
            // forwards to.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArray = {this, v, joinPoint};
            aspectJFix.aroundClick(new IntlEmailSignUpClosure(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Passes any Throwable on unchanged, including checked ones that onClick cannot
            // declare.
            throw rethrow(th);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is captured here, so tasks, focus handling and event callbacks later use this
        // Activity reference.
        this.hostActivity = getActivity();
    }

    private void initViews() {
        View smsTxt = findView(R.id.tv_gotologin_view);
        smsTxt.setOnClickListener(this);

        smsLoginView = findView(R.id.login_tv_sms);
        smsLoginView.setOnClickListener(this);

        clearEmailIcon = (ImageView) findView(R.id.iv_login_et_email);
        clearEmailIcon.setOnClickListener(this);
        clearPasswordIcon = (ImageView) findView(R.id.iv_login_et_pwd);
        clearPasswordIcon.setOnClickListener(this);

        loginButton = (Button) findView(R.id.login_btn_account);
        loginButton.setOnClickListener(this);
        // Starts disabled; updateButtonState at the end of this method and the text listeners
        // enable it afterwards.
        loginButton.setEnabled(false);

        emailEdit = (EditText) findView(R.id.login_et_email);
        emailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The suspicious flag is recomputed before the button state on every email edit,
                // so it always reflects the current text.
                checkSuspiciousStatus();
                updateButtonState();
            }
        });
        passwordEdit = (EditText) findView(R.id.login_et_password);
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });

        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                emailFocused = hasFocus;
                updateButtonState();
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // When focus arrives while an input method is active, it re-requests focus and
                // shows the soft keyboard after 300 ms.
                if (hasFocus && DeviceUtils2.isInputMethodActive(hostActivity)) {
                    passwordEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordEdit.requestFocus();
                            DeviceUtils2.showSoftInput3(hostActivity,
                                    passwordEdit);
                        }
                    }, 300);

                }
                passwordFocused = hasFocus;
                updateButtonState();
            }
        });

        LoginConfig loginConfig = LoginConfigHolder.Companion.getInstanceLazy().getConfig();

        // In test config the two fields are prefilled from the "phone" and "pwd" extras. Setting
        // the text fires the watchers, which runs checkSuspiciousStatus before protocolView is
        // assigned.
        if (loginConfig.isTest) {
            String phone = loginConfig.mExtras.getString("phone");
            String pass = loginConfig.mExtras.getString("pwd");
            emailEdit.setText(phone);
            passwordEdit.setText(pass);
        }
        protocolView = (ProtocolView) findView(R.id.protocol_view);
        protocolView.setupDefaultText();
        // Final call syncs the icons and button with any prefilled text.
        updateButtonState();
    }


    private void signUpWithEmail(String phone, String fixCode) {
        LoginPhoneTask login = new LoginPhoneTask(hostActivity);
        login.setNeedDialog(true);
        login.setCallback(new TaskCallback() {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                hostActivity.finish();
            }
        });
        String mobile = phone;
        String code = fixCode;
        String captchaVerifyParam = "";
        // Without userInfo the captcha parameter stays "", giving a parameter array of {email,
        // password, "", ""}.
        if (userInfo != null) {
            captchaVerifyParam = userInfo.captchaVerifyParam;
        }

        String[] paramList = {mobile, code, "", captchaVerifyParam};
        login.execute(paramList);

    }

    private void applyViewStyle(View rootView) {
        if (rootView != null) {
            LoginLayoutAdjuster layoutAdjuster = new LoginLayoutAdjuster(rootView);
            layoutAdjuster.adjustTestEmailLayout();
        }
    }

    /**
     * The unchecked cast to the type parameter T lets a checked Throwable be thrown without a
     * throws clause at the caller. Because it returns RuntimeException, callers can write "throw
     * rethrow(th)", which satisfies the compiler even though the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
