/*
 * Collects a country code and a phone number, asks the server for a password-recovery verification
 * code, and then opens the code-entry screen. onCreate finds the views, shows the keyboard and
 * attaches listeners. Clicks pass through AspectJFix.aroundOnClick via PhoneClickClosure before
 * reaching handleClick. The next button stays disabled until both text watchers have seen
 * non-blank text, which they track in phoneFilled and codeFilled. CountryCodeListener writes the
 * chosen country into countryCodeText and countryCode, and requestCode later parses countryCode as
 * the area code.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;
import com.velmefen.seeyou.ui.activity.user.task.RequestVerifyCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 简介：手机号找回密码
 */

@Deprecated
public class FindPasswordByPhoneActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Built once in the static initializer to describe execution of onClick(View). onClick
     * combines it with this activity and the clicked view on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * Set to this in onCreate. initLogic, handleClick and the task callback use it as the Context.
     */
    private Activity activity;

    private RelativeLayout cardLayout;
    /**
     * Package-private so that CountryCodeListener can update these views and countryCode.
     */
    TextView countryCodeText;
    EditText phoneCodeInput;
    private Button loginButton;

    /**
     * phoneFilled follows countryCodeText and codeFilled follows phoneCodeInput. A watcher that
     * sees non-blank text enables the button only if the other flag is already true.
     */
    private boolean phoneFilled = false;
    private boolean codeFilled = false;

    /**
     * Default area code. CountryCodeListener overwrites it, and requestCode passes it to
     * Integer.parseInt, so it must hold digits only.
     */
    String countryCode = "86";
    SkinManager2 skinManager = SkinManager2.getInstance();

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FindPasswordByPhoneActivity.java", FindPasswordByPhoneActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.password.FindPasswordByPhoneActivity",
                        "android.view.View", "v", "", "void"), 162);
    }

    /**
     * No extras are passed, so this screen always starts with the default country code.
     */
    public static void enterActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FindPasswordByPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_find_user_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initLogic, which passes it to BindingController.
        activity = this;
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.account_FindPasswordByPhoneActivity_string_1));
        // Order matters: initUI finds the views that the next two calls use.
        initUI();
        initLogic();
        setListener();
    }

    public void initLogic() {
        BindingController.getInstance(activity).showKeyboardDelayed();
    }

    public void initUI() {
        TextView tvMsgTitle = (TextView) findViewById(R.id.tv_msg);
        cardLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
        phoneCodeInput = (EditText) findViewById(R.id.ed_phone_code);
        countryCodeText = (TextView) findViewById(R.id.tv_country_code);
        loginButton = (Button) findViewById(R.id.edit_btn_login);
        tvMsgTitle.setText(DynamicLangController.getPluginString(R.string.account_FindPasswordByPhoneActivity_string_2));
        // Starts disabled; only the text watchers enable it.
        loginButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The CountryCodeListener handed to CountryCodeActivity in handleClick keeps a reference
        // to this activity.
        CountryCodeActivity.cancelCountryCodeListener();
    }

    @Override
    public void onClick(View view) {
        try {
            // 点击事件经由切面处理
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] closureState = {this, view, joinPoint};
            aspectJFix.aroundOnClick(new PhoneClickClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the around handler is rethrown unchanged.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Reached only through PhoneClickClosure. Ids other than the card layout and the next button
     * are ignored.
     */
    static final void handleClick(FindPasswordByPhoneActivity target, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.edit_rl_card) {
            // Each click creates a new CountryCodeListener bound to this activity.
            CountryCodeActivity.enterActivity(target.activity, new CountryCodeListener(target));
        } else if (id == R.id.edit_btn_login) {// 点击下一步
            // The empty URL is forwarded by requestCode to the task as its only execute argument.
            target.requestCode("");//启动任务函数，
        }
    }

    /**
     * 下一步按钮点击事件，请求服务器，获取检验码
     */
    private void requestCode(String url) {
        // 获得输入框验证码参数
        String authcode = phoneCodeInput.getText().toString();
        String country = countryCode;

        // Checks run in this order, and the first failure shows a toast and returns: network, then
        // country code, then the phone number text.
        if (!NetworkUtils.isNetworkAvailable(FindPasswordByPhoneActivity.this)) {
            ToastUtils2.showToastSafe(FindPasswordByPhoneActivity.this,
                    DynamicLangController.getPluginString(R.string.account_FindPasswordByPhoneActivity_string_4));
            return;
        }
        if (StringUtils.isNull(country)) {// 判断是否选择国家
            ToastUtils2.showToastSafe(FindPasswordByPhoneActivity.this,
                    DynamicLangController.getPluginString(R.string.account_FindPasswordByPhoneActivity_string_5));
            return;
        }
        if (StringUtils.isNull(authcode)) {// 判断是否输入号码
            ToastUtils2.showToastSafe(FindPasswordByPhoneActivity.this,
                    DynamicLangController.getPluginString(R.string.account_FindPasswordByPhoneActivity_string_6));
            return;
        }
        // For example, countryCode "86" gives areaCode 86. Text that is not a number throws
        // NumberFormatException here, and no catch in this method handles it.
        final int areaCode = Integer.parseInt(country);
        RequestVerifyCodeTask requestVerifyCodeTask = new RequestVerifyCodeTask(FindPasswordByPhoneActivity.this);
        requestVerifyCodeTask.setParams(1, authcode, areaCode);// 1代表找回密码时所需的验证码，
        final String authcodeTemp = authcode;
        requestVerifyCodeTask.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to Integer and unboxed, so the task must deliver a non-null
                // Integer. The number, timestamp, area code and type 1 are then passed to the
                // code-entry screen.
                int timeStamp = (Integer) result;
                RegisterPhoneCodeActivity.enterActivity(activity, authcodeTemp, timeStamp, areaCode, 1);// 跳转至验证码页面
            }

            @Override
            public void onFailure(String error) {
                // The task's error text is shown unchanged.
                ToastUtils2.showToastSafe(activity, error);
            }
        });
        requestVerifyCodeTask.executeInPool(new String[]{url});
    }

    public void setListener() {
        cardLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        phoneCodeInput.addTextChangedListener(phoneCodeWatcher);
        countryCodeText.addTextChangedListener(countryCodeWatcher);
        // Set after the watcher is attached, so countryCodeWatcher runs and sets phoneFilled to
        // true when this placeholder is non-blank. The button still stays off until the phone
        // input also has text.
        countryCodeText.setText(DynamicLangController.getPluginString(R.string.account_FindPasswordByPhoneActivity_string_3));
    }

    /**
     * 国家代码监听
     */
    TextWatcher countryCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so whitespace-only text counts as empty.
            String phoneNumberStr = s.toString().trim();
            if (phoneNumberStr.length() != 0) {
                phoneFilled = true;
                // If the phone input is still empty, the other watcher enables the button later.
                if (codeFilled)
                    loginButton.setEnabled(true);
            } else {
                phoneFilled = false;
                // Clearing either field disables the button.
                loginButton.setEnabled(false);
            }
        }
    };

    /**
     * 电话号码监听
     */
    TextWatcher phoneCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirror of countryCodeWatcher with the flags swapped. For example, typing "1" sets
            // codeFilled and enables the button when phoneFilled is already true.
            String phoneNumberStr = s.toString().trim();
            if (phoneNumberStr.length() != 0) {
                codeFilled = true;
                if (phoneFilled)
                    loginButton.setEnabled(true);
            } else {
                codeFilled = false;
                loginButton.setEnabled(false);
            }
        }
    };

    /**
     * Same unchecked rethrow as in the email screen: the original Throwable propagates, and the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
