/*
 * Runs a phone-and-password login screen. onCreate looks up the views, fills texts and attaches
 * listeners, and three TextWatchers keep flags so the login button is enabled only while the
 * country code, phone and password fields all have text. A login click is debounced and validated,
 * then sent either straight to LoginPhoneTask or first through SuspiciousVerifyTask, depending on
 * the suspicious flag. An AccountEvent of type 19 records the current country code and phone as
 * verified and logs in, and checkSuspiciousStatus keeps that mark only while the inputs still
 * match.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.utils.LoginWayStats;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.SuspiciousVerifyTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;

public class PhoneLoginActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Same object as this, set in onCreate and used by onClickBody when launching other screens.
     */
    private Activity activity;
    private ImageView leftIcon;
    private TextView titleText;
    private TextView rightText;
    private TextView settingDot;
    private RelativeLayout cardLayout;
    TextView countryCodeText;
    /**
     * Code sent with login and verification requests; it defaults to "86" and is separate from the
     * text in countryCodeText, which onAccountEvent and checkSuspiciousStatus read instead.
     */
    String countryCode = "86";
    EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    /**
     * The three flags are kept by the TextWatchers: countryCodeWatcher sets phoneFilled,
     * phoneWatcher sets codeFilled and passwordWatcher sets passwordFilled, and each watcher
     * enables the button only when all three are true.
     */
    private boolean phoneFilled = false;
    private boolean codeFilled = false;
    private boolean passwordFilled = false;
    /**
     * Debounce window in milliseconds for isRepeatClick.
     */
    private final int delayMillis = 1000;
    private long lastClickTime;

    /**
     * 是否可疑登录
     */
    private boolean suspicious;
    /**
     * Kept so verifySuspicious can refuse to start a second check while one is still pending.
     */
    private SuspiciousVerifyTask suspiciousVerifyTask;
    /**
     * Country code and phone recorded by onAccountEvent, the only place that sets them;
     * checkSuspiciousStatus compares the current input with them.
     */
    private String savedCountryCode;
    private String savedPhone;
    /**
     * Result of the last successful suspicious check; its token is added to login requests, and an
     * empty string is sent while it is still null.
     */
    private model.AccountInfo accountInfo;


    public PhoneLoginActivity() {

    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        HashMap<String, Object> extra = super.buildGaExtra();
        // Tags this screen's analytics with login_value "3" on top of whatever the parent puts in
        // the map.
        extra.put("login_value", "3");
        return extra;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_phone_login;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // findViews must run before initTexts and setLisenter, which both use the views it looks
        // up.
        titleBarCommon.setCustomTitleBar(R.layout.layout_login_head);
        findViews();
        initTexts();
        setLisenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PhoneLoginCountryCodeCallback keeps a reference to this activity. The pending country picker
        // listener is cancelled here as the activity goes away.
        CountryCodeActivity.cancelCountryCodeListener();
    }

    private void initTexts() {
        titleText.setText(DynamicLangController.getPluginString(R.string.account_PhoneLoginActivity_string_1));
        rightText.setText(getResources().getText(R.string.feedback_sub));
        boolean hasNewReply = FeedBackController.getInstance(getApplicationContext()).hasNewReply(this);
        if (hasNewReply) {
            settingDot.setVisibility(View.VISIBLE);
        } else {
            settingDot.setVisibility(View.GONE);
        }
        // The Handler is created on the main thread in onCreate, so the focus request and soft
        // keyboard run there 250 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneEdit.requestFocus();
                DeviceUtils2.showSoftInput3(PhoneLoginActivity.this, phoneEdit);
            }
        }, 250);
    }

    private void findViews() {
        leftIcon = (ImageView) findViewById(R.id.ivLeft);
        titleText = (TextView) findViewById(R.id.tvTitle);
        rightText = (TextView) findViewById(R.id.tvRight);
        settingDot = (TextView) findViewById(R.id.tvSettingDot);

        cardLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
        countryCodeText = (TextView) findViewById(R.id.tv_country_code);
        phoneEdit = (EditText) findViewById(R.id.ed_phone_code);
        passwordEdit = (EditText) findViewById(R.id.ed_phone_password);
        loginButton = (Button) findViewById(R.id.edit_btn_login);
        // Starts disabled; only the TextWatchers turn it on.
        loginButton.setEnabled(false);
    }

    public void setLisenter() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        // The watcher is added before the setText below, so the initial country code text already
        // counts toward phoneFilled.
        countryCodeText.addTextChangedListener(countryCodeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        countryCodeText.setText(DynamicLangController.getPluginString(R.string.account_PhoneLoginActivity_string_2));
    }

    /**
     * Records the current time on every call, even when it reports a repeat, so a burst of taps
     * keeps extending the window; with taps at 0, 600 and 1300 ms the second is a repeat (600 <
     * 1000) and so is the third (1300 - 600 = 700).
     */
    private boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        boolean ret = currentTime - lastClickTime < delayMillis;
        lastClickTime = currentTime;
        return ret;
    }

    private void submitLogin() {
        String mobile = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String country_code = countryCode;
        // validateInputs returns true when an input is missing, so true means stop here.
        if (validateInputs(mobile, password, country_code)) {
            return;
        }

        // A suspicious mark for the current inputs means the check already passed, so login goes
        // straight through; otherwise the inputs are verified first.
        if (suspicious) {
            loginPhone(mobile, password, country_code);
        } else {
            verifySuspicious(mobile, password, country_code);
        }

    }

    private boolean validateInputs(String mobile, String password, String country_code) {
        // Checks run in the order country code, phone, password, and only the first empty one is
        // reported.
        if (StringUtils.isEmpty(country_code)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_PhoneLoginActivity_string_4));
            return true;
        }
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_PhoneLoginActivity_string_5));
            return true;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_PhoneLoginActivity_string_6));
            return true;
        }
        return false;
    }

    private void loginPhone(String mobile, String password, String country_code) {
        getApplicationContext();
        LoginPhoneTask loginPhoneTask = new LoginPhoneTask(this);
        loginPhoneTask.setNeedDialog(false);
        loginPhoneTask.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(Object data) {
                // Only success is handled; the activity closes once login succeeds.
                finish();
            }
        });
        // Parameter order is mobile, password, country code, token; the token stays empty until a
        // suspicious check has returned an AccountInfo.
        loginPhoneTask.executeInPool(new String[]{mobile, password, country_code, accountInfo != null ? accountInfo.token : ""});
    }

    private void verifySuspicious(final String mobile, final String password, final String country_code) {
        // A check that is still pending or running drops this request, so repeated submits do not
        // start parallel checks.
        if (suspiciousVerifyTask != null
                && suspiciousVerifyTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        suspiciousVerifyTask = new SuspiciousVerifyTask(this);
        suspiciousVerifyTask.setCallback(new TaskCallback() {
            @Override
            public void onFailure(String e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Data of any other type is ignored and nothing further happens.
                if (!(data instanceof model.AccountInfo)) {
                    return;
                }
                // Stored before branching so a later loginPhone call carries its token.
                accountInfo = (model.AccountInfo) data;
                // When type is 1 and url is not blank, the url is handed to the Router
                // instead of logging in.
                if (accountInfo.type == 1 && !StringUtils.isBlank(accountInfo.url)) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_PhoneLoginActivity_string_3));
                    Router router = Router.getInstance();
                    router.navigate(accountInfo.url);
                } else {
                    loginPhone(mobile, password, country_code);
                }
            }
        });
        suspiciousVerifyTask.executeInPool(new String[]{mobile, "3", country_code});
    }

    /**
     * Static description of onClick(View), built by ajc$preClinit when the class loads and
     * combined with each click's target and View.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        ajc$preClinit();
    }


    // Clicks run through the login aspect, which then calls onClickBody.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            aspect.aroundClick(new PhoneLoginActivityClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets checked throwables from the aspect pass through, since onClick cannot
            // declare them.
            throw rethrow(throwable);
        }
    }
    /**
     * No new-task flag is added, so context should be an Activity.
     */
    public static void enterActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PhoneLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 输入框改变
     */
    TextWatcher countryCodeWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text made only of whitespace counts as empty because of the trim.
            if (s.toString().trim().length() == 0) {
                phoneFilled = false;
                loginButton.setEnabled(false);
            } else {
                phoneFilled = true;
                if (codeFilled && passwordFilled) {
                    loginButton.setEnabled(true);
                }

            }
        }
    };
    TextWatcher phoneWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every phone edit also asks SkinManager2 to check for a skin change.
            SkinManager2.checkSkinChange();
            if (s.toString().trim().length() == 0) {
                codeFilled = false;
                loginButton.setEnabled(false);
            } else {
                codeFilled = true;
                if (phoneFilled && passwordFilled) {
                    loginButton.setEnabled(true);
                }
            }
            // Runs on every phone edit, so changing the number away from the saved one clears the
            // suspicious mark at once.
            checkSuspiciousStatus();
        }
    };
    TextWatcher passwordWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() == 0) {
                passwordFilled = false;
                loginButton.setEnabled(false);
            } else {
                passwordFilled = true;
                if (codeFilled && phoneFilled) {
                    loginButton.setEnabled(true);
                }

            }
        }
    };

    /**
     * 检查国家码和手机号是否与保存的可疑登录信息一致
     */
    void checkSuspiciousStatus() {
        String nowInputCountryCode = countryCodeText.getText().toString();
        String nowInputPhone = phoneEdit.getText().toString();

        // Any blank value clears the mark, including the saved values, which stay empty until
        // onAccountEvent has run.
        if (StringUtils.isBlank(nowInputCountryCode) || StringUtils.isBlank(nowInputPhone)
                || StringUtils.isBlank(savedCountryCode) || StringUtils.isBlank(savedPhone)) {
            suspicious = false;
            Logger2.debug("VelmefenActivity", "logD checkSuspiciousStatus params null" +
                    " nowInputCountryCode=" + nowInputCountryCode +
                    ",nowInputPhone=" + nowInputPhone +
                    ",susSaveStateCountryCode=" + savedCountryCode +
                    ",susSaveStatePhone=" + savedPhone);
            return;
        }

        // The two checks are complementary, so exactly one of them applies; with saved code A and
        // phone P, typing phone Q clears the mark and retyping P sets it again.
        if (!nowInputCountryCode.equals(savedCountryCode) || !nowInputPhone.equals(savedPhone)) {
            suspicious = false;
        }

        if (nowInputCountryCode.equals(savedCountryCode) && nowInputPhone.equals(savedPhone)) {
            suspicious = true;
        }
        Logger2.debug("VelmefenActivity", "logD checkSuspiciousStatus" +
                " nowInputCountryCode=" + nowInputCountryCode +
                ",nowInputPhone=" + nowInputPhone +
                ",susSaveStateCountryCode=" + savedCountryCode +
                ",susSaveStatePhone=" + savedPhone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(event.AccountEvent event) {
        // Type 19 is the only type handled; every other event is ignored.
        if (event.type == 19) {
            Activity topActivity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            // A top WebViewActivity that is not already finishing is closed first.
            if (topActivity instanceof WebViewActivity && !topActivity.isFinishing()) {
                topActivity.finish();
            }
            // The inputs at this moment are recorded as verified, so a later submit with the same
            // code and phone skips SuspiciousVerifyTask.
            suspicious = true;
            savedCountryCode = countryCodeText.getText().toString();
            savedPhone = phoneEdit.getText().toString();
            // Login uses the countryCode field, not the shown text that was saved above.
            loginPhone(phoneEdit.getText().toString(), passwordEdit.getText().toString(), countryCode);
        }
    }

    static final void onClickBody(PhoneLoginActivity phoneloginactivity, View view, JoinPoint joinpoint) {
        int i = view.getId();
        if (i == R.id.edit_rl_card) {
            // The picker result comes back through PhoneLoginCountryCodeCallback, which is bound
            // to this activity.
            CountryCodeActivity.enterActivity(phoneloginactivity.activity, new PhoneLoginCountryCodeCallback(phoneloginactivity));
        } else if (i == R.id.edit_btn_login) {
            // Taps inside the debounce window are dropped before any stats or login.
            if (phoneloginactivity.isRepeatClick())
                return;
            LoginWayStats.postCheckLogin(4);
            phoneloginactivity.submitLogin();
        } else if (i == R.id.ivLeft) {
            phoneloginactivity.finish();
        } else if (i == R.id.tvRight) {
            // 意见反馈
            UiDateHelper.startActivityNewTask(phoneloginactivity.activity, FeedBackActivity.class);
        }
    }

    private static void ajc$preClinit() {
        // Called from the static initializer so joinPoint exists before the first click.
        Factory factory = new Factory("PhoneLoginActivity.java", PhoneLoginActivity.class);

        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity", "android.view.View", "v", "", "void"), 258);
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Typed to return RuntimeException so callers can write throw rethrow(e); it never returns
        // normally.
        throw (T) thrown;
    }
}
