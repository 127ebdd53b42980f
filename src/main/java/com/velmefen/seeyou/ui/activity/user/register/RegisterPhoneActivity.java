/*
 * Runs the first registration step: the user picks a country code, enters a phone number and asks
 * for a verification code. onCreate finds the views, attaches watchers and click listeners,
 * prepares SocialService through AspectjUtil, and creates the LoginThirdController that onResume
 * and onDestroy also use. The two TextWatchers share the hasPhoneInput and hasCodeInput flags.
 * Together they enable the login button once both the country label and the phone field hold text,
 * and disable it when either is emptied. Clicks pass through AspectJFix to handleViewClick, which
 * may run a risk check first. requestPhoneCode asks for the code and, on success, opens
 * RegisterPhoneCodeActivity.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.account.utils.LoginWayStats;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.task.CheckRiskTask;
import com.velmefen.seeyou.ui.activity.user.task.RequestVerifyCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;
import com.oblatia.sdk.core.StringUtils;

import door.DoorStore;
import event.AccountEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入手机号开始注册
 *
 */
public class RegisterPhoneActivity extends TorneViaActivity implements View.OnClickListener {
    private LinearLayout containerLayout;
    private RelativeLayout cardLayout;
    /**
     * Package-private so CountryCodeSelectListener and the risk-check path can read the typed
     * number.
     */
    EditText phoneEditText;
    /**
     * Package-private so CountryCodeSelectListener can write the chosen zone and code into it.
     */
    TextView countryCodeText;
    private Button loginButton;
    /**
     * Set by countryCodeWatcher: true while the country label holds non-blank text.
     */
    private boolean hasPhoneInput = false;
    /**
     * Set by phoneWatcher: true while the phone field holds non-blank text.
     */
    private boolean hasCodeInput = false;
    /**
     * Set by onBackPressed and BackClickListener just before finishing.
     */
    boolean isBackPressed;
    /**
     * Assigned this in onCreate; listeners and dialogs use it as their starting context.
     */
    public Activity mContext;
    /**
     * Holds digits only; CountryCodeSelectListener replaces it, and requestPhoneCode rejects it
     * when empty and parses it to an int.
     */
    String countryCode = "86";
    private static final String TAG = "RegisterPhoneActivity";
    /**
     * Describes the call SocialService.prepare(Activity) made in onCreate.
     */
    private static JoinPoint.StaticPart PREPARE_JOIN_POINT;
    /**
     * Describes this activity's onClick(View v).
     */
    private static JoinPoint.StaticPart ON_CLICK_JOIN_POINT;
    private LoginThirdController loginController;
    private long ssoSourceId, registerSourceId;
    /**
     * Makes the 11-character statistics event fire at most once per activity instance.
     */
    private boolean firstPhoneInput = true;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RegisterPhoneActivity.java", RegisterPhoneActivity.class);
        PREPARE_JOIN_POINT = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 171);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneActivity",
                        "android.view.View", "v", "", "void"), 301);
    }

    /**
     * Starts the screen with an explicit intent that carries no extras.
     */
    public static void enterActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, RegisterPhoneActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any throwable from setup, including checked ones, is rethrown unchanged by rethrow.
        try {
            super.onCreate(savedInstanceState);
            mContext = this;
            registerSourceId = UserController.getInstance().getLatestTimestamp(this);
            ssoSourceId = UserController.getInstance().getPrimaryTimestamp(this);
            SsoController.getInstance().release();
            // Views must be found in initUI before setListener, which dereferences them.
            initTitle();
            initUI();
            setListener();
            // SocialService.prepare(this) routed through the SDK-init aspect
            SocialService socialService = SocialService.getInstance();
            // The join point records this activity as caller, the SocialService as target, and
            // this activity as the single argument.
            JoinPoint joinPoint = Factory.makeJP(PREPARE_JOIN_POINT, this, socialService, this);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] state = {this, socialService, this, joinPoint};
            // handleSDKInit receives a closure over activity, service, argument and join point;
            // prepareSocialService holds the direct prepare call.
            SocialService preparedService = (SocialService) aspectjUtil.handleSDKInit(
                    new RegisterPhoneActivitySocialServiceClosure(state).linkClosureAndJoinPoint(4112));
            // Created after the other setup, so an earlier failure leaves it null for onResume and
            // onDestroy.
            loginController = new LoginThirdController(this);
            loginController.initView(2);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Does the plain prepare call and returns its result.
     */
    static final SocialService prepareSocialService(RegisterPhoneActivity activity, SocialService service,
            Activity targetActivity, JoinPoint joinPoint) {
        return service.prepare(targetActivity);
    }

    private void initTitle() {
        titleBarCommon.setTitle(R.string.register);
        DoorStore.getStatus(context, "email_register");
        titleBarCommon.setRightIconRes(-1);
        titleBarCommon.setLeftClickListener(new BackClickListener(this));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the controller's event subscriptions.
        loginController.unregisterEvents();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Asks the controller to dismiss its dialog after a delay.
        loginController.dismissDialogDelayed();
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_register_phone;
    }
    public void initUI() {
        containerLayout = (LinearLayout) this.findViewById(R.id.linearContainer);
        cardLayout = (RelativeLayout) this.findViewById(R.id.edit_rl_card);
        phoneEditText = (EditText) this.findViewById(R.id.ed_phone_code);
        countryCodeText = (TextView) this.findViewById(R.id.tv_country_code);
        loginButton = (Button) this.findViewById(R.id.edit_btn_login);
        // Starts disabled; only the two watchers turn it on.
        loginButton.setEnabled(false);
        ProtocolPrivacyHighlightTextView agreePrivacyWarningTV = (ProtocolPrivacyHighlightTextView) this.findViewById(R.id.ppht_text_view);
        agreePrivacyWarningTV.setFrontTxt4AllChannels(DynamicLangController.getPluginString(R.string.account_RegisterPhoneActivity_string_1 ));
    }
    public void setListener() {
        cardLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Watchers are added before the label text is set below, so they see that first value.
        phoneEditText.addTextChangedListener(phoneWatcher);
        countryCodeText.addTextChangedListener(countryCodeWatcher);
        // Setting this text fires countryCodeWatcher at once, so hasPhoneInput is true whenever
        // this string is non-blank.
        countryCodeText.setText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneActivity_string_2));
        phoneEditText.setOnClickListener(new PhoneInputClickListener(this));
        View imageSsoLogin = findViewById(R.id.login_iv_sso);
        View textSsoLogin = findViewById(R.id.tv_login_sso);
        imageSsoLogin.setOnClickListener(this);
        // Both SSO views are passed together; only the image view gets this activity as its click
        // listener.
        SsoController.getInstance().hideViewsWithoutSim(imageSsoLogin, textSsoLogin);
    }

    /**
     * Tracks the country label. Non-blank text sets hasPhoneInput and enables the button if the
     * phone field already has text. A value starting with "86" loses those two characters, so
     * "86abc" becomes "abc".
     */
    TextWatcher countryCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {

            String countryCode = s.toString();
            // Whitespace-only text counts as empty, so "  " disables the button.
            if (countryCode.trim().length() != 0) {
                hasPhoneInput = true;
                if (hasCodeInput)
                    loginButton.setEnabled(true);
                if(countryCode.startsWith("86")){
                    s.delete(0,2);
                }
            } else {
                hasPhoneInput = false;
                loginButton.setEnabled(false);
            }
        }
    };

    /**
     * Tracks the phone field. onTextChanged sends a statistics event the first time the text is
     * exactly 11 characters long. afterTextChanged mirrors countryCodeWatcher, using the other
     * flag.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires when the length is exactly 11. Pasting 12 characters at once never triggers
            // it, and deleting back to 11 can trigger it if it has not fired yet.
            if (!StringUtils.isEmpty(String.valueOf(s)) && String.valueOf(s).length() == 11) {
                if (firstPhoneInput) {
                    firstPhoneInput = false;
                    StatisticsManager.onEvent(getApplicationContext(), "zc-srsjh");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank text clears hasCodeInput and disables the button even if a country code is
            // set.
            if (s.toString().trim().length() != 0) {
                hasCodeInput = true;
                if (hasPhoneInput)
                    loginButton.setEnabled(true);
            } else {
                hasCodeInput = false;
                loginButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to SocialService after the base handling.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Same effect as the title-bar back button, without its statistics event.
        isBackPressed = true;
        finish();
    }

    /**
     * One listener serves the country card, the login button and the SSO image; each click goes
     * through the aspect like the other listeners.
     */
    @Override
    public void onClick(View v) {
        try {
            // click handling routed through the click aspect
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new RegisterPhoneActivityViewClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }



    /**
     * Chooses by view id; any other id does nothing. The card opens the country-code screen. The
     * login button either runs CheckRiskTask on the typed phone number, when the DoorStore flag
     * "secure_image_click" is on, or calls requestPhoneCode directly. The SSO image starts the SSO
     * login.
     */
    static final void handleViewClick (RegisterPhoneActivity activity, View view, JoinPoint proceedingJoinPoint) {
        final int viewId = view.getId();
        if (viewId == R.id.edit_rl_card) {
            StatisticsManager.onEvent(activity.getApplicationContext(), "zc-dq");
            // CountryCodeSelectListener writes the selection back into this activity's label and
            // countryCode.
            CountryCodeActivity.enterActivity(activity.mContext, new CountryCodeSelectListener(activity));
        } else if (viewId == R.id.edit_btn_login) {
            LoginWayStats.postCheckLogin(4);
            if (DoorStore.getStatus(activity.context, "secure_image_click")) {
                CheckRiskTask task = new CheckRiskTask(activity);
                task.setCallback(new PhoneCodeTaskCallback(activity));
                // Only the raw phone text is sent; the country code is not part of the risk check.
                task.executeInPool(new String[]{activity.phoneEditText.getText().toString()});
            } else {
                activity.requestPhoneCode();
            }
        }else if (viewId == R.id.login_iv_sso) {
            StatisticsManager.onEvent(activity.getApplicationContext(), "zc-sjyjdl");
            SsoController.getInstance().startLogin(activity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Other event types are ignored. The top protocol web view's activity is finished only
        // when its context is an Activity, and the code is requested either way.
        if (event.type == 14) {
            View topWebView = ProtocolUIManager.getInstance().getTopWebView();
            if (topWebView != null && topWebView.getContext() instanceof Activity) {
                Activity activity = (Activity) topWebView.getContext();
                activity.finish();
            }
            requestPhoneCode();
        }
    }

    /**
     * Checks the country code first, then the phone, showing a toast and returning on the first
     * empty one. A non-numeric code makes parseInt throw; the catch only prints it and no request
     * is sent.
     */
    final void requestPhoneCode() {
        try {
            StatisticsManager.onEvent(getApplicationContext(), "zc-zc");
            String phone = phoneEditText.getText().toString();
            String countryCode1 = this.countryCode;
            if (StringUtils.isEmpty(countryCode1)) {
                ToastUtils2.show(this, DynamicLangController.getPluginString(R.string.account_RegisterPhoneActivity_string_4 ));
                return;
            }
            if (StringUtils.isEmpty(phone)) {
                ToastUtils2.show(this, DynamicLangController.getPluginString(R.string.account_RegisterPhoneActivity_string_5 ));
                return;
            }
            // Stored before the request runs, so it stays set even if the request fails.
            LoginController.getInstance().loginSource = phone;
            final int areaCode = Integer.parseInt(countryCode1);
            RequestVerifyCodeTask task = new RequestVerifyCodeTask(this);
            task.setParams(2, phone, areaCode);
            task.setCallback(new TaskCallback() {
                @Override
                public void onFailure(String message) {
                    // The server's failure message is shown in a dialog whose OK button closes
                    // this screen.
                    showDialogError(message);
                }
                @Override
                public void onSuccess(Object msgId) {
                    // The task must deliver an Integer message id; it is passed on with the phone,
                    // area code and a mode value of 2.
                    int msgIdInt = (Integer) msgId;
                    RegisterPhoneCodeActivity.enterActivity(mContext, phone, msgIdInt, areaCode,2);
                }

            });
            // The real parameters were set by setParams; the single empty string only fills the
            // execute argument.
            task.executeInPool(new String[]{""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the onOk callback finishes the activity; onCancle adds no action.
     */
    public void showDialogError(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, DynamicLangController.getPluginString(R.string.account_RegisterPhoneActivity_string_6 ), msg);
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {

            }
            @Override
            public void onOk() {
                RegisterPhoneActivity.this.finish();
            }
        });
        confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneActivity_string_7 ));
        confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.account_RegisterPhoneActivity_string_8 ));
        confirmDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder holder){
        try {
            if (holder != null && holder.isSticky()) {
                finish();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets onCreate and onClick pass checked throwables up unchanged without declaring them.
        throw (T) thrown;
    }
}
