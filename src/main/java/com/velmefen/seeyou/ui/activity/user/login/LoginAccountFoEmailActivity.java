/*
 * Screen for signing in with an email address and a password. Text watchers on both fields call
 * refreshViewState, which keeps the clear icons, the text sizes and the login button's enabled
 * state in step with the input. submitLogin debounces taps and validates the agreement, the email
 * and the password length before starting LoginEmailTask. Account events arriving on the main
 * thread can close the screen or, for type 18, record the current email as verified and re-run the
 * login through LoginPhoneTask. suspiciousPhone, suspiciousChecked and loginResult are shared by
 * these paths.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.task.LoginEmailTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.SuspiciousVerifyTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import account.login.LoginLayoutAdjuster;
import model.AccountInfo;
import event.AccountEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityProtocol("/login/account/email")
public class LoginAccountFoEmailActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Kept so verifyPhoneThenLogin can refuse to start a second verification while this one has
     * not reached FINISHED.
     */
    private SuspiciousVerifyTask accountTask;
    /**
     * Email text captured when event type 18 arrives; checkSuspiciousStatus compares the field
     * against it on every edit.
     */
    private String suspiciousPhone;
    /**
     * True only while the email field still equals suspiciousPhone; it is reset to false as soon
     * as either is empty or the two differ.
     */
    private boolean suspiciousChecked;
    private ProtocolView protocolView;
    private ImageView ivBack;
    private Button btnLogin;
    private ImageView ivEmailClear;
    private ImageView ivPasswordClear;
    private EditText etPassword;
    private EditText etEmail;
    private boolean emailFocused;
    private boolean passwordFocused;
    private View tvSms;
    private TextView tvEmailRight;
    
    /**
     * Minimum gap between accepted login taps, in milliseconds.
     */
    private final int clickIntervalMs = 1000;
    /**
     * Updated on every tap, including rejected ones, so rapid tapping keeps extending the blocked
     * window.
     */
    private long lastClickTime;
    
    @ActivityProtocolExtra("lastLoginEmail")
    private String lastLoginEmail = "";
    /**
     * Set by the verification callback; its token becomes the fourth argument of LoginPhoneTask,
     * and an empty string is sent while it is still null.
     */
    private AccountInfo loginResult;

    public static void enterActivity(Context mContext){
        Intent intent = new Intent();
        intent.setClass(mContext,LoginAccountFoEmailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void initTitle(){
    	titleBarCommon.setCustomTitleBar(-1);
        ivBack = (ImageView) findViewById(R.id.iv_email_left);
        tvEmailRight = (TextView) findViewById(R.id.tv_email_right);
        ivBack.setOnClickListener(new BackClickListener(this));
    }

    private void initUI(){
        tvSms = findViewById(R.id.login_tv_sms);
        tvSms.setOnClickListener(this);
        ivEmailClear = (ImageView) findViewById(R.id.iv_login_et_email);
        ivEmailClear.setOnClickListener(this);
        ivPasswordClear = (ImageView) findViewById(R.id.iv_login_et_pwd);
        ivPasswordClear.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.login_btn_account);
        btnLogin.setOnClickListener(this);
        // Starts disabled; refreshViewState enables it only once both fields hold non-blank text.
        btnLogin.setEnabled(false);
        
        etEmail = (EditText) this.findViewById(R.id.login_et_email);
        // Prefills the email only when lastLoginEmail is non-empty; setText also fires the watcher
        // below.
        if(!StringUtils.isNotEmpty(lastLoginEmail)){
        }else {
            etEmail.setText(lastLoginEmail);
        }
        etEmail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
					int paramInt3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
					int paramInt2, int paramInt3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable paramEditable) {
				// Runs before refreshViewState so the verified flag already matches the new email
				// text.
				checkSuspiciousStatus();

				refreshViewState();
			}
		});
        
        etPassword = (EditText) this.findViewById( R.id.login_et_password);
        etPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
					int paramInt3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
					int paramInt2, int paramInt3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable paramEditable) {
				refreshViewState();
			}
		});
        
        // Puts focus on the email field and opens the keyboard 300 ms after the runnable is posted
        // to the field's message queue.
        etEmail.postDelayed(new Runnable() {
            @Override
            public void run() {
                etEmail.requestFocus();
                DeviceUtils.showSoftInput3(LoginAccountFoEmailActivity.this, etEmail);
            }
        }, 300);

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only when the password field gains focus while an input method is active does it
                // re-request focus and show the keyboard after 300 ms.
                if (b && DeviceUtils2.isInputMethodActive(LoginAccountFoEmailActivity.this)) {
                  etPassword.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                        etPassword.requestFocus();
                        DeviceUtils.showSoftInput3(LoginAccountFoEmailActivity.this, etPassword);
                      }
                    }, 300);
                }
                // Stored so refreshViewState shows the password clear icon only while this field
                // has focus and holds text.
                passwordFocused = b;
                refreshViewState();
            }
        });

        LoginConfig loginConfig = LoginConfigHolder.Companion.getInstanceLazy().getConfig();
        // In test mode both fields are prefilled from the config extras; the email field receives
        // the "phone" value.
        if(loginConfig.isTest){
            String phone = loginConfig.mExtras.getString("phone");
            String pwd = loginConfig.mExtras.getString("pwd");
            etEmail.setText(phone);
            etPassword.setText(pwd);
        }

        protocolView = (ProtocolView) findViewById(R.id.protocol_view);
        protocolView.setupDefaultText();
        // Re-evaluated here because the prefills above may already have filled both fields.
        refreshViewState();
        findViewById(R.id.tv_gotosign_view).setOnClickListener(this);
    }

    private void intStatusBar(){
        StatusBarController.getInstance().setTransparentStatusBar(this);
        View view = findViewById(R.id.td_status_bar);
        view.setVisibility(View.VISIBLE);
        // If the status bar view has no layout params yet, the exception is caught and the view
        // keeps its height from the layout.
        try {
            view.getLayoutParams().height = DeviceUtils.getStatusBarHeight(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusBarController.getInstance().setStatusBarDarkMode(this,true,true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_test_c_account_for_email;
    }

    /**
     * Sends the identifier, the password, an empty third value and the token from the last
     * verification; only success is overridden, and it closes this screen.
     */
    private void phoneLoginTask(final String phoneOrEmail,final String password) {
        final LoginPhoneTask task = new LoginPhoneTask(this);
        task.setNeedDialog(true);
        task.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                finish();
            }
        });
        task.executeInPool(new String[]{phoneOrEmail, password, "", null == loginResult ? "" : loginResult.token});
    }

    /**
     * Blank text counts as empty: an email of "  " trims to length 0, so its clear icon is hidden,
     * its text size drops to 16 and the login button stays disabled.
     */
    private void refreshViewState() {

        String email = etEmail.getText().toString();
        String pwd = etPassword.getText().toString();

        boolean isValidEmail = email.trim().length() > 0;
        boolean isValidPassword = pwd.trim().length() > 0;

        if (isValidEmail) {
            // The clear icon needs both text and focus; when the field is non-empty but unfocused
            // the icon stays hidden while the text size is still 18.
            if(emailFocused){
                ivEmailClear.setVisibility(View.VISIBLE);
            }else {
                ivEmailClear.setVisibility(View.GONE);
            }
            etEmail.setTextSize(18f);
        } else {
            ivEmailClear.setVisibility(View.GONE);
            etEmail.setTextSize(16f);
        }
        if (isValidPassword) {
            if(passwordFocused){
                ivPasswordClear.setVisibility(View.VISIBLE);
            }else {
                ivPasswordClear.setVisibility(View.GONE);
            }
            etPassword.setTextSize(18f);
        } else {
            ivPasswordClear.setVisibility(View.GONE);
            etPassword.setTextSize(16f);
        }

        if (isValidPassword && isValidEmail) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    private void checkSuspiciousStatus() {
        String nowInputPhone = etEmail.getText().toString();
        if (StringUtils.isEmpty(nowInputPhone) || StringUtils.isEmpty(suspiciousPhone)) {
            suspiciousChecked = false;
            //参数为空
            Logger2.debug("VelmefenActivity",  "logD checkSuspiciousStatus params null nowInputPhone=" + nowInputPhone
                    + ",susSaveStatePhone=" + suspiciousPhone);
            return;
        }
        //检查手机号是否改变
        if (!nowInputPhone.equals(suspiciousPhone)) {
            //改变需要重置当前状态
            suspiciousChecked = false;
        } else {
            //未改变则视为已校验
            if (nowInputPhone.equals(suspiciousPhone)) {
                suspiciousChecked = true;
            }
        }
        Logger2.debug("VelmefenActivity",  "logD checkSuspiciousStatus nowInputPhone=" + nowInputPhone + ",susSaveStatePhone=" + suspiciousPhone
                + ",susSaveStateIsChecked=" + suspiciousChecked);
    }

    private void submitLogin() {
        // Checked first, so a tap rejected as too fast skips every validation message.
        if(isClickTooFast()){
            return;
        }
        // Submission stops whenever checkAgreement returns true.
        if(protocolView.checkAgreement()){
            return;
        }
        String email = etEmail.getText().toString();

        if (TextUtils.isEmpty(email)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_LoginAccountFoEmailActivity_string_1));
            return;
        }
        // An all-digit entry such as a phone number gets the same message as a malformed email.
        if(StringUtil.isDigits(email)){
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_LoginAccountFoEmailActivity_string_2));
            return;
        }else if(!StringUtil.isEmail(email)){
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_LoginAccountFoEmailActivity_string_2));
            return;
        }

        String pwd = etPassword.getText().toString();

        if (pwd.equals("")) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_LoginAccountFoEmailActivity_string_3));
            return;
        } else if(pwd.length()<6||pwd.length()>16){
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_LoginAccountFoEmailActivity_string_4));
            return;
        }
        LoginEmailTask loginEmailTask = new LoginEmailTask(this);
        // No callback is attached here, so the outcome of this task is not handled by this screen.
        loginEmailTask.executeInPool(new String[]{email, pwd});
    }

    private boolean isClickTooFast(){
        long now = System.currentTimeMillis();
        // With lastClickTime 1000, a tap at 1500 gives 500 < 1000, so it is rejected; a tap at
        // 2300 is then measured from 1500, giving 800, and is rejected too.
        boolean isTooFast = now - lastClickTime < clickIntervalMs;
        lastClickTime = now;
        return isTooFast;
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        HashMap<String, Object> gaMap = super.buildGaExtra();
        // Adds this screen's "login_value" entry to the map built by the superclass.
        gaMap.put("login_value","2");
        return gaMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar setup comes before initUI, and initTitle runs last, after the fields and
        // listeners are in place.
        intStatusBar();
        adjustParentView(getParentView());
        initUI();
        initTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        switch (event.type) {
            case 2:
                finish();
                break;
            case 18:
                // Closes the current activity when it is a WebViewActivity that is not already
                // finishing.
                Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                if (!activity.isFinishing() && activity instanceof WebViewActivity) {
                    activity.finish();
                }
                // Marks the current email as verified before re-running the login with the field
                // values as they are now.
                suspiciousChecked = true;
                suspiciousPhone = etEmail.getText().toString();
                phoneLoginTask(etEmail.getText().toString(), etPassword.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn_account) {
            submitLogin();
        } else if (id == R.id.iv_login_et_email) {
            // Clearing the text fires the field's watcher, which hides the clear icon and disables
            // the login button.
            etEmail.setText("");
        } else if (id == R.id.iv_login_et_pwd) {
            etPassword.setText("");
        } else if (id == R.id.login_tv_sms) {
            Router.getInstance().open("oblatia:///find/account/email");
        } else if (id == R.id.tv_gotosign_view) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, so it does not stay open over the next
        // screen.
        DeviceUtils2.hideSoftInput(this);
    }

    /**
     * 适应父布局
     */
    private void adjustParentView(View parentView){
        // A null parent view skips the layout adjustment.
        if(null!=parentView){
            new LoginLayoutAdjuster(parentView).adjustTestEmailLayout();
        }
    }

    /**
     * Returns without action while an earlier verification task exists and has not finished.
     */
    private void verifyPhoneThenLogin(final String phone,
                                      final String password) {
        if(null!=accountTask&&accountTask.getStatus() != AsyncTask.Status.FINISHED){
            return;
        }

        accountTask = new SuspiciousVerifyTask(this);
        accountTask.setCallback(new TaskCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Results that are not AccountInfo are ignored, leaving loginResult unchanged.
                if (!(result instanceof AccountInfo)) {
                    return;
                }
                loginResult = (AccountInfo) result;
                // A type-1 result with a non-empty url shows a toast and opens that url instead of
                // logging in; any other AccountInfo goes straight to phoneLoginTask.
                if (loginResult.type == 1
                        && !StringUtils.isEmpty(loginResult.url)) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_LoginAccountFoEmailActivity_string_5));
                    Router.getInstance().open(loginResult.url);
                    return;
                }

                phoneLoginTask(phone, password);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
        // The task receives the phone, then "2" and "86" as fixed second and third arguments.
        accountTask.executeInPool(new String[]{phone, "2", "86"});

    }
}
