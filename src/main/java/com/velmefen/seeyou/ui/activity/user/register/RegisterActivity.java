/*
 * Shows an email, password and nickname registration form, checks the input, and submits the email
 * and password through a background RegisterEmailTask, closing the screen when the task succeeds.
 * Finish-button clicks go through AspectJFix.aroundOnClick, using a join point built from a static
 * part that the static initializer creates. handleFinishClick takes the same activity, view and
 * join point and runs doRegister only for the finish button. Pressing Enter in the email field
 * moves focus to the password field, and Enter in the password field submits directly. onCreate
 * builds the UI before creating the LoginThirdController that onResume and onDestroy call into,
 * and a sticky EventHolder posted on the main thread also closes the screen.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.task.RegisterEmailTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class RegisterActivity extends TorneViaActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";
    /**
     * Describes execution of onClick; it is filled once by the static initializer and reused for
     * every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private ProgressDialog progressDialog;
    private Token token = null;
    /**
     * Filled in onCreate from UserController's latest timestamp for this context.
     */
    private long savedAccountId;
    private long savedDeviceId;
    /**
     * Created in onCreate; onResume and onDestroy dereference it, so both rely on onCreate having
     * run.
     */
    private LoginThirdController loginController;

    EditText emailInput;
    EditText passwordInput;
    EditText nicknameInput;

    /**
     * 是否通过返回键({@link #onBackPressed()})或点击标题栏返回按钮退出
     */
    boolean finishedByBack;

    static {
        // Runs at class load, so clickJoinPoint is set before Factory.makeJP reads it in any
        // onClick.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RegisterActivity.java", RegisterActivity.class);
        // The signature strings name a public void onClick of this class with one View parameter
        // called v.
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.register.RegisterActivity", "android.view.View", "v", "", "void"), 121);
    }

    public static void enterActivity(Activity mContext) {
        Intent tent = new Intent();
        tent.setClass(mContext, RegisterActivity.class);
        // Starts the activity with FLAG_ACTIVITY_NEW_TASK; mContext must be non-null.
        tent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(tent);
    }

    private void doRegister() {
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        String nickname = nicknameInput.getText().toString();

        // validateInput returns true when it rejects the input, and it has already shown the toast
        // by then, so nothing more is needed here.
        if(validateInput(email, password, nickname)) {
            return;
        }

        // Only the email and password reach the task; the nickname is read but not passed on.
        RegisterEmailTask task = new RegisterEmailTask(this);
        task.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                // Only the success path closes the screen here.
                finish();
            }
        });
        task.executeInPool(new String[]{email, password});
    }

    /**
     * Takes the activity, clicked view and join point; any id other than the finish button does
     * nothing.
     */
    static final void handleFinishClick(RegisterActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.login_btn_finish) {
            activity.doRegister();
        }
    }

    /**
     * Checks run in order (empty email, email format per StringUtil.isEmail, empty password,
     * password length), and the first failure shows its localized toast and returns true.
     */
    private boolean validateInput(String email, String password, String nickname) {
        if(email == null || email.equals("")) {
            ToastUtils2.showToastSafe(RegisterActivity.this, DynamicLangController.getPluginString(R.string.account_RegisterActivity_string_1));
            return true;
        }
        if(!StringUtil.isEmail(email)) {
            ToastUtils2.showToastSafe(RegisterActivity.this, DynamicLangController.getPluginString(R.string.account_RegisterActivity_string_2));
            return true;
        }
        if(password == null || password.equals("")) {
            ToastUtils2.showToastSafe(RegisterActivity.this, DynamicLangController.getPluginString(R.string.account_RegisterActivity_string_3));
            return true;
        }
        // The bounds are inclusive: "abc12" (5 chars) is rejected, "abcdef" (6) and a 16-char
        // password pass, and 17 chars are rejected.
        if(password.length() < 6 || password.length() > 16) {
            ToastUtils2.showToastSafe(RegisterActivity.this, DynamicLangController.getPluginString(R.string.account_RegisterActivity_string_4));
            return true;
        }
        return false;
    }

    private void initUI() {
        titleBarCommon.setTitle(R.string.registration);
        // The title bar's left button closes the screen through TitleBarClickListener, which sets
        // finishedByBack just as onBackPressed does.
        titleBarCommon.setLeftClickListener(new TitleBarClickListener(this));

        emailInput = (EditText) findViewById(R.id.login_et_email);
        passwordInput = (EditText) findViewById(R.id.login_et_password);
        nicknameInput = (EditText) findViewById(R.id.login_et_nickname);

        // Routes the finish button through onClick and the AspectJFix wrapper.
        findViewById(R.id.login_btn_finish).setOnClickListener(this);

        emailInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN stops one Enter press from firing on both its down
                // and up events.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_ENTER) {
                        emailInput.clearFocus();
                        passwordInput.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Submits directly, bypassing the aspect wrapper that the finish button
                        // goes through.
                        doRegister();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_register;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to SocialService after the default handling.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Marks the exit as back navigation before finishing.
        finishedByBack = true;
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds this click's join point from the static part, with this as both this and
            // target and v as the argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            // The closure carries the activity, view and join point into AspectJFix.aroundOnClick,
            // and any Throwable it raises is rethrown unchanged.
            aspectJFix.aroundOnClick(new RegisterActivityOnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before anything reads emailInput, passwordInput or nicknameInput.
        initUI();
        savedAccountId = UserController.getInstance().getLatestTimestamp(this);
        savedDeviceId = UserController.getInstance().getPrimaryTimestamp(this);
        loginController = new LoginThirdController(this);
        loginController.initView(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller's event subscriptions; loginController is only set in onCreate.
        loginController.unregisterEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder eventHolder) {
        try {
            // Null and non-sticky events are ignored, and exceptions are printed rather than
            // propagated.
            if (eventHolder != null && eventHolder.isSticky()) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginController.dismissDialogDelayed();
    }

    // Rethrows the advice's checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
