/*
 * Runs a phone login form that switches between SMS-code and password modes inside one layout.
 * initView reads the last-used phone from the arguments, adjusts the layout and calls initUI,
 * which wires the views and attaches text and focus listeners that all end in updateButtons. That
 * method derives the send-code, login and clear-icon states from the inputs and syncs them into
 * the SMS and password models. Sending a code goes through checkAndSendSms, an optional
 * verification step, requestVerifyCode, then a countdown runnable posted on sendCodeText; the
 * login button goes through requestSmsCode to the model for the current mode. smsMode, the focus
 * flags, countdown, countingDown and lastClickTime are the state shared across these paths.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import account.login.LoginLayoutAdjuster;
import event.AccountEvent;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.PasswordLoginManager;
import com.velmefen.seeyou.ui.activity.user.login.model.SmsLoginManager;
import com.velmefen.seeyou.ui.activity.user.task.SendSmsCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class LoginTestCAFragment extends TorneViaFragment implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    private ProtocolView protocolView;


    // 短信登录、账号登录 切换
    private boolean smsMode = true;


    private ImageView clearPhoneIcon;
    SmsLoginManager smsLoginModel;
    PasswordLoginManager passwordLoginModel;

    private View smsLayout;
    private View pwdLayout;

    private View clearPwdIcon;
    private ImageView clearSmsIcon;

    private TextView sendCodeText;  // 验证码
    private TextView switchLoginText;
    private View forgotPasswordText;

    TextView countryCodeText;   //国际区号
    /**
     * Bare calling code without "+", sent with every code and login request; starts as "86" and is
     * replaced by CountryCodeCallback.
     */
    String countryCode = "86";

    private Button smsLoginButton;
    private LoginThirdController loginController;
    /**
     * Stays empty unless the arguments carry "lastLogPhone"; fillLastPhone fills the phone field
     * only when it is non-empty.
     */
    private String lastLogPhone = "";

    private EditText smsCodeEdit, passwordEdit;
    private EditText phoneEdit;
    private boolean unusedFlag = false;

    /**
     * Captured in onCreate; the click, toast and countdown paths read it, so it is null before
     * onCreate.
     */
    private Activity activity;

    /**
     * 防止双击
     */
    private long lastClickTime;

    /**
     * 1秒
     */
    private final int countdownInterval = 1000;

    static {
        // Fills onClickStaticPart at class load, before any onClick.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LoginTestCAFragment.java", LoginTestCAFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.LoginTestCAFragment",
                        "android.view.View", "v", "", "void"), 483);
    }

    /**
     * Runs the login itself for the current mode. It hides the keyboard, stops when
     * protocolView.checkAgreement() returns true, posts the event and drops a tap within one
     * second of the previous guarded tap. It then calls loginBySms with the SMS code or
     * loginByPassword with the password, both with the bare countryCode.
     */
    private void requestSmsCode() {
        DeviceUtils2.hideSoftInput(getActivity());
        boolean agree = protocolView.checkAgreement();
        if (agree) {
            return;
        }

        EventStatistics.postEvent("2", "dlycfa_dl");

        // 防止双击
        if (isDoubleClick()) return;

        if (smsMode) {
            smsLoginModel.loginBySms(activity, getPhoneText(), getSmsCodeText(), countryCode);
        } else {
            passwordLoginModel.loginByPassword(activity, getPhoneText(), getPasswordText(), countryCode);
        }
    }

    /**
     * Validates the phone before asking for a code: an empty number shows one toast, and with "86"
     * fewer than 11 digits shows another, while other codes accept any non-empty number here.
     * Because isDoubleClick shares lastClickTime with requestSmsCode, tapping send code and then
     * login within a second drops the login tap.
     */
    private void checkAndSendSms() {
        if (isDoubleClick()) {
            return;
        }

        String phoneStr = getPhoneText();
        if (StringUtils.isNull(phoneStr)) {
            // 手机号为空
            ToastUtils2.show(activity, DynamicLangController.getPluginString(R.string.account_LoginTestCAFragment_string_3));
            return;
        }

        if ("86".equals(countryCode) && phoneStr.length() < 11) {
            ToastUtils2.show(activity, DynamicLangController.getPluginString(R.string.account_LoginTestCAFragment_string_4));
            return;
        }

        // When the SMS model already reports verification, the code is requested at once;
        // otherwise requestSmsVerify gets requestVerifyCode as the step to run after it.
        if (smsLoginModel.isVerified()) {
            requestVerifyCode();
        } else {
            smsLoginModel.requestSmsVerify(activity, phoneStr, countryCode, new Runnable() {
                @Override
                public void run() {
                    requestVerifyCode();
                }
            });
        }
    }

    /**
     * Skips layout adjustment when initView passes no root view.
     */
    private void setupViewHelper(View rootView) {
        if (rootView != null) {
            LoginLayoutAdjuster helper = new LoginLayoutAdjuster(rootView);
            helper.adjustSmsLayout();
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            lastLogPhone = bundle.getString("lastLogPhone", "");
        }
    }

    private void initUI(View rootView) {
        // Models are created before any listener is attached, since the watchers call
        // updateButtons, which passes the inputs to both models.
        smsLoginModel = new SmsLoginManager();
        passwordLoginModel = new PasswordLoginManager();

        switchLoginText = (TextView) rootView.findViewById(R.id.login_et_password_click);
        switchLoginText.setOnClickListener(this);
        pwdLayout = rootView.findViewById(R.id.ll_root_pwd);
        // Hidden to match the starting SMS mode.
        pwdLayout.setVisibility(View.GONE);


        smsLayout = rootView.findViewById(R.id.ll_root_sms);

        countryCodeText = (TextView) rootView.findViewById(R.id.tv_new_country_code);
        clearSmsIcon = (ImageView) rootView.findViewById(R.id.iv_login_et_sms);
        clearPwdIcon = rootView.findViewById(R.id.iv_login_et_pwd);
        clearPhoneIcon = (ImageView) rootView.findViewById(R.id.iv_enter_all_del);
        clearPhoneIcon.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        clearSmsIcon.setOnClickListener(this);
        clearPwdIcon.setOnClickListener(this);

        loginController = new LoginThirdController(getActivity(), rootView);
        loginController.setLoginCallback(LoginActivity.loginListener);
        loginController.initView(1);

        smsCodeEdit = (EditText) rootView.findViewById(R.id.login_et_sms);
        passwordEdit = (EditText) rootView.findViewById(R.id.login_et_password);
        phoneEdit = (EditText) rootView.findViewById(R.id.login_et_phone);


        // One watcher serves both the SMS code and password fields, since a change in either only
        // affects button state.
        TextWatcher smsPwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        };

        /**
         * 号码文本监听
         */
        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int i3) {
                // Reformats the phone as the user types; the formatted setText re-enters this
                // watcher, and formatPhoneText returns without change on that second pass.
                formatPhoneText(charSequence, start, before);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtons();
            }
        };


        smsCodeEdit.addTextChangedListener(smsPwdWatcher);
        passwordEdit.addTextChangedListener(smsPwdWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);


        // Each focus listener records its flag before calling updateButtons, which shows a clear
        // icon only for the focused, non-empty field.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneFocused = hasFocus;
                updateButtons();
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordFocused = hasFocus;
                updateButtons();
            }
        });
        smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                smsFocused = hasFocus;
                updateButtons();
            }
        });


        smsLoginButton = (Button) rootView.findViewById(R.id.login_btn_by_sms);
        smsLoginButton.setOnClickListener(this);
        // Starts disabled; updateButtons enables it only when the current mode's input qualifies.
        smsLoginButton.setEnabled(false);

        sendCodeText = (TextView) rootView.findViewById(R.id.login_tv_sms);
        sendCodeText.setOnClickListener(this);

        forgotPasswordText = rootView.findViewById(R.id.login_tv_pwd);
        forgotPasswordText.setOnClickListener(this);


        protocolView = (ProtocolView) rootView.findViewById(R.id.protocol_view);
        // 默认展示内容
        protocolView.setupDefaultText();
        // Filling the last phone triggers the phone watcher, so the number is formatted and the
        // buttons updated as if it had been typed.
        fillLastPhone();

        // 更新UI
        updateButtons();
    }

    /**
     * Flips the mode, recomputes the buttons for the new mode and swaps the visible layout. Focus
     * moves from the field being hidden to its counterpart, password to SMS code or SMS code to
     * password, while a focused phone field keeps focus.
     */
    private void toggleLoginMode() {
        smsMode = !smsMode;

        updateButtons();

        // Focus flags are copied before the layouts change visibility, because hiding the layout
        // that holds the focused field can move focus and fire the listeners that rewrite these
        // flags.
        boolean phoneHasFocus = phoneFocused;
        boolean passwordHasFocus = passwordFocused;
        boolean smsHasFocus = smsFocused;

        if (smsMode) {
            EventStatistics.postEvent("2", "zcdl_mrdl_dxdl");
            // 切
            smsLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);

            switchLoginText.setHint(DynamicLangController.getPluginString(R.string.account_LoginTestCAFragment_string_5));

            if (passwordHasFocus) {
                smsCodeEdit.requestFocus();
            } else if (phoneHasFocus) {
                phoneEdit.requestFocus();
            }

        } else {
            EventStatistics.postEvent("2", "zcdl_mrdl_mmdl");
            // 切
            smsLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);

            switchLoginText.setHint(DynamicLangController.getPluginString(R.string.account_LoginTestCAFragment_string_6));

            if (smsHasFocus) {
                passwordEdit.requestFocus();
            } else if (phoneHasFocus) {
                phoneEdit.requestFocus();
            }
        }

    }

    /**
     * Mirror each field's focus; only the focus listeners in initUI write them.
     */
    private boolean phoneFocused;
    private boolean passwordFocused;
    private boolean smsFocused;

    /**
     * 更新按键操作
     */
    final void updateButtons() {
        // Works on the phone with spaces removed, so "138 0013 8000" counts as 11 digits. In SMS
        // mode send code becomes clickable for exactly 11 digits with "86" or at least 5 with any
        // other code, and login needs a 6-character code; in password mode any non-blank password
        // enables login. Clear icons appear only for a non-empty focused field, text size is 18
        // when non-empty and 16 when empty, and the inputs are synced to the models last.
        String phoneStr = getPhoneText().trim();
        boolean hasPhone = phoneStr.length() > 0;
        boolean hasPwd = getPasswordText().trim().length() > 0;
        int smsLength = getSmsCodeText().trim().length();
        boolean hasSms = smsLength > 0;

        if (smsMode) {
            // 短信登录

            if (hasPhone) {
                int length = phoneStr.length();
                if (countryCode.equals("86")) {
                    if (length == 11) {
                        // refresh true is ignored while a countdown is running, so editing the
                        // phone cannot make send code clickable mid-countdown.
                        updateCountdownText(true, 0);
                    } else {
                        // -1 makes the send-code text unclickable but keeps its current wording.
                        updateCountdownText(false, -1);
                    }
                } else {
                    if (length >= 5) {
                        updateCountdownText(true, 0);
                    } else {
                        updateCountdownText(false, -1);
                    }
                }
            } else {
                updateCountdownText(false, -1);
            }

            if (hasSms) {
                // 判断验证码输入长度
                if (smsLength == 6) {
                    smsLoginButton.setEnabled(true);
                } else {
                    smsLoginButton.setEnabled(false);
                }

                if (smsFocused) {
                    clearSmsIcon.setVisibility(View.VISIBLE);
                } else {
                    clearSmsIcon.setVisibility(View.GONE);
                }
            } else {
                clearSmsIcon.setVisibility(View.GONE);
                smsLoginButton.setEnabled(false);
            }

        } else {
            // 密码登录
            if (hasPwd) {
                smsLoginButton.setEnabled(true);

                if (passwordFocused) {
                    clearPwdIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPwdIcon.setVisibility(View.GONE);
                }
            } else {
                clearPwdIcon.setVisibility(View.GONE);
                smsLoginButton.setEnabled(false);
            }
        }

        if (hasPhone) {
            if (phoneFocused) {
                clearPhoneIcon.setVisibility(View.VISIBLE);
            } else {
                clearPhoneIcon.setVisibility(View.GONE);
            }
        } else {
            clearPhoneIcon.setVisibility(View.GONE);
        }


        if (hasPhone) {
            phoneEdit.setTextSize(18);
        } else {
            phoneEdit.setTextSize(16);
        }

        if (hasPwd) {
            passwordEdit.setTextSize(18);
        } else {
            passwordEdit.setTextSize(16);
        }

        if (hasSms) {
            smsCodeEdit.setTextSize(18);
        } else {

            smsCodeEdit.setTextSize(16);
        }

        // 同步数据更新 UI Model
        syncInputToModels();
    }

    /**
     * Passes the phone and the displayed country label, not the bare countryCode field; after a
     * pick the label holds "+" and the code.
     */
    private void syncInputToModels() {
        smsLoginModel.checkSmsMatch(getPhoneText(), getCountryCode());
        passwordLoginModel.checkAccountMatch(getPhoneText(), getCountryCode());
    }


    /**
     * Sends the code in the background; on success focus moves to the SMS field and the countdown
     * starts. An Integer result replaces the countdown length, otherwise the current value is
     * used; with 60 the text shows 59 at once, then the runnable ticks every second. onFailure
     * only defers to the base TaskCallback.
     */
    private void requestVerifyCode() {
        SendSmsCodeTask sendSmsCodeTask = new SendSmsCodeTask(getActivity());
        sendSmsCodeTask.setCallback(new TaskCallback() {
            @Override
            public void onFailure(String failureMsg) {
                super.onFailure(failureMsg);
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);

                smsCodeEdit.requestFocus();
                if (object instanceof Integer) {
                    countdown = (Integer) object;
                }
                countdown--;
                updateCountdownText(false, countdown);
                sendCodeText.postDelayed(countdownRunnable, countdownInterval);
            }
        });
        sendSmsCodeTask.executeInPool(getPhoneText(), countryCode);
    }

    /**
     * 国家区号文本
     */
    @NotNull
    private String getCountryCode() {
        // Returns the label text, which after CountryCodeCallback includes the leading "+"; the
        // countryCode field holds the bare code.
        return countryCodeText.getText().toString();
    }

    @NotNull
    private String getPasswordText() {
        return passwordEdit.getText().toString();
    }

    @NotNull
    final String getPhoneText() {
        // Trims, then removes every space left by formatPhoneText, so "138 0013 8000" becomes
        // "13800138000".
        return phoneEdit.getText().toString().trim().replaceAll(" ", "");
    }


    @NotNull
    private String getSmsCodeText() {
        return smsCodeEdit.getText().toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setTitleBar(false);
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * 页面跳转 登录输入框自动填充
     */
    private void fillLastPhone() {
        // Runs inside initUI after the watchers are attached.
        if (StringUtils.isNotNull(lastLogPhone)) {
            phoneEdit.setText(lastLogPhone);
        }
    }

    /**
     * 是否为双击
     */
    private boolean isDoubleClick() {
        // Returns true when less than 1000 ms passed since the previous call, and records the time
        // either way, so rejected taps extend the window. Taps at 0, 600 and 1400 ms give false,
        // true, true, because the third is only 800 ms after the second.
        boolean result = false;
        long time = System.currentTimeMillis();
        long lastClickOffset = time - lastClickTime;
        if (lastClickOffset < 1000) {
            result = true;
        }
        lastClickTime = time;
        return result;
    }

    /**
     * Seconds left in the countdown; requestVerifyCode may overwrite it from the task result.
     */
    private int countdown = 60;

    /**
     * Set by countdownRunnable from its first tick until the count reaches 0; while true,
     * updateCountdownText ignores refresh requests.
     */
    boolean countingDown = false;
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick drops one second. Above 0 it reposts itself after countdownInterval; at 0
            // it clears countingDown and restores the clickable send-code text.
            countdown--;

            if (countdown > 0) {
                countingDown = true;
                updateCountdownText(false, countdown);
                if (sendCodeText != null) {
                    sendCodeText.postDelayed(this, countdownInterval);
                }
            } else {
                countingDown = false;
                updateCountdownText(true, 0);
            }
        }
    };

    /**
     * 更新倒计时
     */
    public void updateCountdownText(boolean refresh, int second) {
        // Returns early when sendCodeText is not yet set, or while counting down with refresh set.
        // refresh true makes the text clickable with the resend wording; false makes it
        // unclickable and, unless second is -1, shows the countdown text followed by the seconds
        // and "s)".
        boolean _refresh = refresh;

        if (sendCodeText == null) {
            return;
        }


        if (_refresh && countingDown) return;
        if (_refresh) {
            // 重新获取
            sendCodeText.setTextColor(activity.getResources().getColor(R.color.red_b));
            sendCodeText.setClickable(true);
            sendCodeText.setText(DynamicLangController.getPluginString(R.string.account_LoginTestCAFragment_string_1));
        } else {
            // 正在倒计时
            sendCodeText.setClickable(false);
            if (second != -1) {
                sendCodeText.setText(DynamicLangController.getPluginString(R.string.account_LoginTestCAFragment_string_2) + second + "s)");
            }
            sendCodeText.setTextColor(activity.getResources().getColor(R.color.black_c));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    /**
     * 格式化号码文本text
     */
    private void formatPhoneText(CharSequence charSequence, int start, int before) {
        // Groups digits as 3-4-4. It keeps positions 3 and 8 even when they are spaces, drops
        // other spaces and inserts a space whenever the built text reaches length 4 or 9 with a
        // non-space last character. Typing a fourth digit into "138" gives "1380", rebuilt as "138
        // 0"; start is 3, so the cursor goes to 4, then to 5 because a space sits at 3 and before
        // is 0.
        if (charSequence == null || charSequence.length() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < charSequence.length(); i++) {
            if (i == 3 || i == 8 || charSequence.charAt(i) != ' ') {
                sb.append(charSequence.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        // Rewrites only when the text changes; the setText below re-enters this method, and the
        // equal second pass ends the recursion.
        if (!sb.toString().equals(charSequence.toString())) {
            // The cursor goes after the edited character: one further on when a space was inserted
            // while adding, one back when deleting. It is capped at the new length.
            int index = start + 1;
            if (start < sb.length() && sb.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    index--;
                }
            } else if (before == 1) {
                index--;
            }

            this.phoneEdit.setText(sb.toString());
            int selection = index;
            if (selection <= sb.length()) {
            } else {
                selection = sb.length();
            }

            this.phoneEdit.setSelection(selection);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        loginController.dismissDialogDelayed();

        // Clears the static flag that LoginGuideActivity sets true in its onResume.
        LoginThirdController.isAutoLogin = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginController.unregisterEvents();
        // Stops the pending countdown tick so it does not keep reposting after the fragment is
        // destroyed; the listener passed to CountryCodeActivity is cancelled as well.
        sendCodeText.removeCallbacks(countdownRunnable);
        CountryCodeActivity.cancelCountryCodeListener();
    }

    static final void onClickBody(LoginTestCAFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.tv_new_country_code) {
            // CountryCodeCallback writes the chosen code back into this fragment.
            CountryCodeActivity.enterActivity(fragment.activity, new CountryCodeCallback(fragment));
        } else if (id == R.id.iv_enter_all_del) {
            fragment.phoneEdit.setText("");
        } else if (id == R.id.iv_login_et_sms) {
            fragment.smsCodeEdit.setText("");
        } else if (id == R.id.login_tv_pwd) {
            Router.getInstance().open("oblatia:///find/account/phone");
        } else if (id == R.id.iv_login_et_pwd) {
            fragment.passwordEdit.setText("");
        } else if (id == R.id.login_tv_sms) {
            fragment.checkAndSendSms();
        } else if (id == R.id.login_btn_by_sms) {
            fragment.requestSmsCode();
        } else if (id == R.id.login_et_password_click) {
            fragment.toggleLoginMode();
        }
    }

    // 点击经切面分发，实际处理见 onClickBody
    @Override
    public void onClick(View v) {
        try {
            // Pairs the static part with this fragment and the view; the closure carries the same
            // arguments onClickBody takes.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.handleClick(new LoginTestCAFragmentClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_login_test_c_a_sms;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initData();
        titleBarCommon.setVisibility(View.GONE);
        setupViewHelper(rootView);
        initUI(rootView);
    }


    /**
     * Every AccountEvent goes to both models on the main thread with the current inputs. The SMS
     * model is given requestVerifyCode to run when it needs a code sent; the password model gets
     * the bare countryCode while the SMS model gets the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        smsLoginModel.handleSmsResult(event, getPhoneText(), getCountryCode(), new Runnable() {
            @Override
            public void run() {
                requestVerifyCode();
            }
        });
        passwordLoginModel.handleRedirect(activity, event, getPhoneText(), getPasswordText(), countryCode);
    }

    /**
     * Rethrows any Throwable unchanged through onClick, which declares no checked exceptions; it
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
