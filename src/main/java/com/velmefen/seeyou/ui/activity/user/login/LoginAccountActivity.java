/*
 * Account login screen that treats an all-digit entry as a phone number and any other non-empty
 * entry as an email. When the feature switch is on, it forwards to a routed email-login page and
 * closes itself; otherwise it builds the form. A tap on the login button passes the protocol check
 * and then reaches submitLogin. A phone login first runs a suspicious-login check in
 * loginByPassword unless suspiciousChecked is set. That check may open a verification page, after
 * which an AccountEvent of type 18 sets the flag and logs in through phoneLoginTask, and a text
 * watcher keeps the flag tied to the number it was set for.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.AppContextHolder;
import event.AccountEvent;
import account.login.LoginLayoutAdjuster;
import model.AccountInfo;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.account.utils.LoginWayStats;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.task.LoginEmailTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.SuspiciousVerifyTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLang;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginAccountActivity extends TorneViaActivity implements View.OnClickListener {
    private ProtocolView protocolView;//协议
    private ProtocolView protocolBottomView;
    private EditText emailEdit;
    private EditText passwordEdit;
    /**
     * Time of the previous phone-branch login tap in milliseconds; starting at 0 means the first
     * tap is never counted as fast.
     */
    private long lastClickTime;
    private final int minClickInterval = 1000; //防抖点击间隔
    /**
     * Kept so loginByPassword can ignore a new request while an earlier check has not reached
     * FINISHED.
     */
    private SuspiciousVerifyTask loginTask;
    /**
     * Last AccountInfo returned by the suspicious check; its token becomes the fourth task
     * parameter in phoneLoginTask, which sends an empty string while this is null.
     */
    private AccountInfo loginResult;
    private boolean suspiciousChecked; //可疑登录状态 true==已勾选 false==未勾选
    private String suspiciousSavedPhone; //保存可疑登录状态 用于检测当前输入的号码不一致时重置可疑登录状态
    private String lastLoginEmail = "";// 上次登录的用户名

    public static void enterActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra key must match the one initData reads; the value is only used as a route parameter
     * when the feature switch is on.
     */
    public static void enterActivity(Context context, String lastLoginUserName) {
        Intent intent = new Intent();
        intent.putExtra("lastLoginEmail", lastLoginUserName);
        intent.setClass(context, LoginAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Adds login_value "2" on top of whatever extras the base activity builds.
        HashMap<String, Object> gaExtra = super.buildGaExtra();
        gaExtra.put("login_value", "2");
        return gaExtra;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_test_c_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the feature check, because the forwarded route parameters use
        // lastLoginEmail.
        initData();
        if (FeatureController.getInstance().isEnabled()) {
            Map paramsMap = new HashMap<>(1);
            // The key is added only when there is a value, so the routed page otherwise gets an
            // empty map.
            if(StringUtils.isNotEmpty(lastLoginEmail)){
                paramsMap.put("lastLoginEmail", lastLoginEmail);
            }
            Router router = Router.getInstance();
            router.openPath("oblatia", "/login/account/email",paramsMap );
            // Closing right after routing means the form below is never built on this path.
            finish();
        } else {
            showParentMask(getParentView());
            initUI();
            titleBarCommon.setTitle("");
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtils2.hideSoftInput(this);
    }

    /**
     * Delivered on the main thread because both cases finish screens or read the edit fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent accountEvent) {
        switch (accountEvent.type) {
            case 2:
                finish();
                break;
            // Closes a WebViewActivity on top if one is open, then marks the typed number as
            // verified and logs in directly, skipping the suspicious check.
            case 18:
                Activity nowActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                if (!nowActivity.isFinishing() && nowActivity instanceof WebViewActivity) {
                    nowActivity.finish();
                }
                suspiciousChecked = true;
                // Saving the number lets checkSuspiciousStatus keep the flag only while the field
                // still holds this exact text.
                suspiciousSavedPhone = emailEdit.getText().toString();
                phoneLoginTask(emailEdit.getText().toString(), passwordEdit.getText().toString());
                break;
        }

    }

    /**
     * 监测当前输入的手机号码是否与可疑状态时的号码保持一致，如果不一致则重置可疑登录状态
     */
    private void checkSuspiciousStatus() {
        // Runs after every edit: if "123" was saved, typing "1234" clears the flag, and deleting
        // back to "123" sets it again.
        String nowInputPhone = emailEdit.getText().toString();
        // An empty field, or no number saved yet, always leaves the flag cleared.
        if (StringUtils.isEmpty(nowInputPhone) || StringUtils.isEmpty(suspiciousSavedPhone)) {
            suspiciousChecked = false;
            Logger2.i("VelmefenActivity", "logD checkSuspiciousStatus params null nowInputPhone=" + nowInputPhone + ",susSaveStatePhone=" + suspiciousSavedPhone);
            return;
        }
        if (!nowInputPhone.equals(suspiciousSavedPhone)) {//与可疑时的不一致了，为再次登录，重置可疑状态
            suspiciousChecked = false;
        } else if (nowInputPhone.equals(suspiciousSavedPhone)) {
            suspiciousChecked = true;
        }
        Logger2.i("VelmefenActivity", "logD checkSuspiciousStatus nowInputPhone=" + nowInputPhone + ",susSaveStatePhone=" + suspiciousSavedPhone + ",susSaveStateIsChecked=" + suspiciousChecked);
    }

    private void initData() {
        try {
            Intent intent = getIntent();
            if (null != intent) {
                lastLoginEmail = intent.getStringExtra("lastLoginEmail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        // All three click targets go through onClick and end up in handleClick's id switch.
        findViewById(R.id.tvForgetPswd).setOnClickListener(this);       // 忘记密码
        findViewById(R.id.login_by_oversea).setOnClickListener(this);       // 海外手机登入
        findViewById(R.id.login_btn_account).setOnClickListener(this);  // 登入
        //phone edit
        emailEdit = (EditText) findViewById(R.id.login_et_email);           // 账户名
        // Only afterTextChanged does work; it also fires for the setText calls in test mode below.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSuspiciousStatus();
            }
        });
        passwordEdit = (EditText) findViewById(R.id.login_et_password);     // 密码

        // In a test config the fields are prefilled from the extras "phone" and "pwd".
        LoginConfig config = LoginConfigHolder.Companion.getInstanceLazy().getConfig();
        if (config.isTest) {
            String username = config.mExtras.getString("phone");
            String password = config.mExtras.getString("pwd");
            emailEdit.setText(username);
            passwordEdit.setText(password);
        }

        // set protocol text
        protocolView = (ProtocolView) findViewById(R.id.protocol_view);
        protocolView.setupDefaultText();
        // Of the two protocol views, only protocolView's checkAgreement gates the login button.
        protocolBottomView = (ProtocolView) findViewById(R.id.protocol_bottom_view);
        protocolBottomView.showSimpleText(false);
    }

    private void submitLogin() {
        String phone = emailEdit.getText().toString();
        // Digits-only input takes the phone branch; other non-empty input falls through to the
        // email branch.
        if (!TextUtils.isEmpty(phone) && StringUtil.isDigits(phone)) {
            // Only the phone branch is debounced; email submissions are not passed through
            // isFastClick.
            if (isFastClick()) {
                return;
            }
            // Stats code 4 marks a phone attempt and 3 an email attempt, posted before password
            // validation.
            LoginWayStats.postCheckLogin(4);
            if (StringUtil.isPhoneNumber(phone)) {
                String sbPassword = passwordEdit.getText().toString();
                if (sbPassword.equals("")) {
                    ToastUtils2.showToastSafe(this, DynamicLang.getString(R.string.account_LoginAccountActivity_string_3));
                    return;
                }
                // Accepted lengths are 6 to 16 inclusive, so a 5-character password is rejected
                // and a 16-character one is sent.
                if (sbPassword.length() < 6 || sbPassword.length() > 16) {
                    ToastUtils2.showToastSafe(this, DynamicLang.getString(R.string.account_LoginAccountActivity_string_4));
                    return;
                }
                // A set flag means this number already passed verification, so the check task is
                // skipped.
                if (suspiciousChecked) {
                    phoneLoginTask(phone, sbPassword);
                } else {
                    loginByPassword(phone, sbPassword);
                }
            } else {
                ToastUtils2.showToastSafe(this, DynamicLang.getString(R.string.account_LoginAccountActivity_string_5));
            }
            // Returning here keeps digit input from ever reaching the email branch.
            return;
        }
        if (!TextUtils.isEmpty(phone)) {
            LoginWayStats.postCheckLogin(3);
            if (!StringUtil.isEmail(phone)) {
                ToastUtils2.showToastSafe(this, DynamicLang.getString(R.string.account_LoginAccountActivity_string_2));
                return;
            } else {
                String password = passwordEdit.getText().toString();
                if (password.equals("")) {
                    ToastUtils2.showToastSafe(this, DynamicLang.getString(R.string.account_LoginAccountActivity_string_3));
                    return;
                }

                if (password.length() < 6 || password.length() > 16) {
                    ToastUtils2.showToastSafe(this, DynamicLang.getString(R.string.account_LoginAccountActivity_string_4));
                    return;
                }

                // Email logins go straight to LoginEmailTask with {email, password} and never use
                // the suspicious-check path.
                new LoginEmailTask(this).executeInPool(new String[]{phone, password});
            }
        } else {
            // Empty input shows string_1 and sends nothing.
            ToastUtils2.showToastSafe(this, DynamicLang.getString(R.string.account_LoginAccountActivity_string_1));
            return;
        }
    }

    /**
     * 判断是否快速点击，用来防抖
     */
    private boolean isFastClick() {
        // Taps at 10000 ms and 10800 ms give 800 < 1000, so the second is fast. lastClickTime is
        // updated even on a rejected tap, so taps every 900 ms keep being rejected.
        boolean isFastClick = false;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval < minClickInterval) {
            isFastClick = true;
        }
        lastClickTime = currentTime;
        return isFastClick;
    }

    /**
     * Static descriptor of the onClick execution, filled once by ajc$preClinit when the class
     * loads.
     */
    private static JoinPoint.StaticPart ajc$tjp_0_onClick;

    private static void ajc$preClinit() {
        Factory factory = new Factory("LoginAccountActivity.java", LoginAccountActivity.class);
        // Built by the Factory from onClick's signature: modifiers "1", the declaring class, one
        // View parameter named v and a void return.
        ajc$tjp_0_onClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.LoginAccountActivity", "android.view.View", "v", "", "void"), 171);
    }

    /**
     * Dispatches on the clicked view id; each branch posts its stats event before acting.
     */
    static final void handleClick(LoginAccountActivity loginAccountActivity, View v, JoinPoint ajcArgs) {
        int id = v.getId();
        if (id == R.id.login_by_oversea) {
            StatisticsManager.onEvent(loginAccountActivity.getApplicationContext(), "dl-hwsj");
            PhoneLoginActivity.enterActivity(loginAccountActivity);
        } else if (id == R.id.tvForgetPswd) {
            StatisticsManager.onEvent(loginAccountActivity.getApplicationContext(), "dl-zhmm");
            Router router = Router.getInstance();
            router.openUri("oblatia:///find/account/main");
        } else if (id == R.id.login_btn_account) {
            // A true result from checkAgreement stops the tap before any stats or login.
            if (loginAccountActivity.protocolView.checkAgreement()) {
                return;
            }
            StatisticsManager.onEvent(loginAccountActivity.getApplicationContext(), "dl-myzh");
            loginAccountActivity.submitLogin();
        }
    }

    static {
        // Runs at class load, so ajc$tjp_0_onClick exists before the first click.
        ajc$preClinit();
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击事件交由切面处理，再回调 handleClick
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0_onClick, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The closure gets {activity, view, joinPoint}, the same three values handleClick
            // takes.
            aspect.aroundOnClick(new LoginAccountClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ never returns; its declared return type lets this line be written as a
            // throw.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable is thrown unchanged, checked or not,
        // without wrapping.
        throw (T) thrown;
    }

    /**
     * 手机用户登陆接口
     */
    private void phoneLoginTask(String phone, String password) {
        LoginPhoneTask mTask = new LoginPhoneTask(this);
        // Asks the task to show a dialog while it runs.
        mTask.setNeedDialog(true);
        mTask.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Only success closes the screen; on failure the user stays on the form.
                LoginAccountActivity.this.finish();
            }
        });
        //添加返回地址,跳转需要
        String returnUrl = "";
        if (null != loginResult) {
            returnUrl = loginResult.token;
        }
        // Parameters are in order: phone, password, an empty third value and the returnUrl token.
        mTask.executeInPool(new String[]{phone, password, "", returnUrl});
    }

    private void showParentMask(View parentView){
        // With no parent view the layout adjustment is skipped.
        if (parentView == null) {
            return;
        }
        new LoginLayoutAdjuster(parentView).adjustLoginLayout();
    }

    /**
     * 疑似被盗号校验登录接口
     */
    private void loginByPassword(final String phone, final String password) {
        // A check still pending or running turns a new request into a no-op.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        loginTask = new SuspiciousVerifyTask(this);
        loginTask.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Results that are not AccountInfo are ignored and leave loginResult unchanged.
                if (!(result instanceof AccountInfo)) {
                    return;
                }
                loginResult = (AccountInfo) result;
                // A type of 1 with a non-empty url sends the user to that page for
                // verification instead of logging in. Any other result logs in at once. The result
                // is kept in loginResult so that phoneLoginTask can pass on its token.
                if (loginResult.type == 1 && !StringUtils.isEmpty(loginResult.url)) {

                    // Uses the application context for the toast, then opens the verification url
                    // through the router.
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLang.getString(R.string.account_LoginAccountActivity_string_6));
                    Router router = Router.getInstance();
                    router.openUri(loginResult.url);
                } else {
                    phoneLoginTask(phone, password);
                }

            }

            @Override
            public void onFailure(String result) {
                super.onFailure(result);
            }
        });
        // Sends the phone with the fixed values "2" and "86" as the check parameters.
        loginTask.executeInPool(new String[]{phone, "2", "86"});
    }

}
