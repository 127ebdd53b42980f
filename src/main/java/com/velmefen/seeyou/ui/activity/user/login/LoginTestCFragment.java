/*
 * Drives SMS-code login: the user picks a country code, types a phone number, requests a code and
 * submits it. Typing and country changes call updateSmsButton to enable or disable the send
 * button. Pressing it runs SuspiciousVerifyTask, which either opens a returned URL or goes on to
 * SendSmsCodeTask, whose success starts a once-per-second countdown through countdownRunnable. An
 * AccountEvent of type 17 stores the current input as checked, and while the input still matches,
 * later sends skip the verification. Login passes phone, code, country code and any token from the
 * check to LoginBySmsTask.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.task.LoginBySmsTask;
import com.velmefen.seeyou.ui.activity.user.task.SendSmsCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.SuspiciousVerifyTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.velmefen.seeyou.account.utils.LoginWayStats;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;
import event.AccountEvent;
import model.AccountInfo;

public class LoginTestCFragment extends TorneViaFragment implements View.OnClickListener {
    private static final String TAG = "LoginTestCFragment";
    private Context context;
    private TextView smsCodeButton;
    private ProtocolView protocolView;
    private EditText smsCodeEdit;
    private RelativeLayout cardLayout;
    private LoginThirdController loginController;
    /**
     * Kept so a new verification is not started while the previous one has not finished.
     */
    private SuspiciousVerifyTask checkTask;
    /**
     * Last verification result; its token goes into the login, and an empty token is sent when no
     * check has succeeded.
     */
    private AccountInfo checkResult;
    private long lastClickTime;
    /**
     * Country label text and phone captured when event type 17 arrives; checkSuspicious compares
     * live input against these two.
     */
    private String savedCountryCode;
    private String savedPhone;
    /**
     * While true, pressing the send button calls SendSmsCodeTask directly instead of the
     * verification task.
     */
    private boolean isSuspicious;
    /**
     * Package-private so CountryCodeSelectListener can update the label, phone check and code.
     */
    TextView countryCodeView;
    EditText phoneEdit;
    /**
     * Starts as "86", the only code for which the phone must be exactly 11 characters.
     */
    String countryCode = "86";
    /**
     * Seconds left on the send button; replaced by the send task's Integer result when it returns
     * one.
     */
    private int countdown = 60;
    /**
     * Set only by countdownRunnable; while true, updateSmsButton ignores enable requests, so
     * typing cannot re-enable the button mid-countdown.
     */
    private boolean isCountingDown = false;
    private final int countdownInterval = 1000;
    private ProtocolView protocolBottomView;

    @Override
    protected int getLayout() {
        return R.layout.layout_login_test_c;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        titleBarCommon.setVisibility(View.GONE);

        initUI(rootView);
    }

    private void initUI(View rootView) {
        loginController = new LoginThirdController(getActivity(), rootView);
        loginController.setLoginCallback(LoginActivity.loginListener);
        loginController.initView(1);
        cardLayout = rootView.findViewById(R.id.edit_rl_card);
        cardLayout.setOnClickListener(this);
        countryCodeView = rootView.findViewById(R.id.tv_country_code);
        smsCodeEdit = rootView.findViewById(R.id.login_et_sms);

        phoneEdit = rootView.findViewById(R.id.login_et_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //验证码可点击
                if (s.toString().trim().length() == 0) {
                    updateSmsButton(false, -1);
                } else {
                    if (countryCode.equals("86")) {
                        if (s.toString().trim().length() == 11) {
                            updateSmsButton(true, 0);
                        } else {
                            updateSmsButton(false, -1);
                        }
                    } else {
                        updateSmsButton(true, 0);
                    }
                }
                // Each edit re-checks whether the input still matches the saved suspicious state.
                checkSuspicious();
            }
        });
        rootView.findViewById(R.id.login_btn_by_sms).setOnClickListener(this);
        smsCodeButton = rootView.findViewById(R.id.login_tv_sms);
        smsCodeButton.setOnClickListener(this);
        protocolView = rootView.findViewById(R.id.protocol_view);
        protocolView.setupDefaultText();

        protocolBottomView = rootView.findViewById(R.id.protocol_bottom_view);
        protocolBottomView.showSimpleText(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // For event type 17 only: a WebViewActivity on top that is not already finishing is
        // closed, the current input is stored as checked, and the code is sent at once.
        if (event.type == 17) {
            Activity topActivity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            if (topActivity != null && topActivity instanceof WebViewActivity && !topActivity.isFinishing()) {
                topActivity.finish();
            }
            isSuspicious = true;
            savedCountryCode = countryCodeView.getText().toString();
            savedPhone = phoneEdit.getText().toString();
            sendSmsCode();
        }
    }

    @Override
    public void onClick(View v) {
        // The country picker gets a new CountryCodeSelectListener that writes the selection back
        // into this fragment.
        if (v.getId() == R.id.edit_rl_card) {
            StatisticsManager.onEvent(context.getApplicationContext(), "zc-dq");
            CountryCodeActivity.enterActivity(context, new CountryCodeSelectListener(this));
            return;
        }

        if (v.getId() == R.id.login_tv_sms) {
            // Presses less than 1000 ms apart are ignored.
            if (isFastClick()) {
                return;
            }
            LoginWayStats.postCheckLogin(10);

            String phone = phoneEdit.getText().toString();

            if (StringUtils.isEmpty(phone)) {
                ToastUtils2.showToast(context, DynamicLangController.getPluginString(R.string.account_LoginTestCFragment_string_3));
                return;
            }
            if (isSuspicious) {
                sendSmsCode();
            } else {
                checkPhoneRegistered();
            }
        } else if (v.getId() == R.id.login_btn_by_sms) {
            // A true result from checkAgreement stops the login before the statistics event and
            // any validation.
            if (protocolView.checkAgreement())
                return;
            EventStatistics.postEvent("2", "dlycfa_dl");

            String phone = phoneEdit.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils2.showToast(context, DynamicLangController.getPluginString(R.string.account_LoginTestCFragment_string_3));
                return;
            }
            String code = smsCodeEdit.getText().toString();
            // An empty code and a code that is not 6 characters long get separate messages; either
            // stops the login.
            if (code.equals("")) {
                ToastUtils2.showToast(context, DynamicLangController.getPluginString(R.string.account_LoginTestCFragment_string_4));
                return;
            } else if (code.length() != 6) {
                ToastUtils2.showToast(context, DynamicLangController.getPluginString(R.string.account_LoginTestCFragment_string_5));
                return;
            }
            String token = "";
            if (checkResult != null) {
                token = checkResult.token;
            }
            // Arguments are phone, SMS code, country code and token, in that order.
            new LoginBySmsTask(getActivity()).executeInPool(new String[]{phoneEdit.getText().toString(), smsCodeEdit.getText().toString(), countryCode, token});
        }
    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Pre-decrement: with countdown at 2 the tick shows 1s and reposts after 1000 ms, and
            // the next tick reaches 0 and re-enables the button.
            if (--countdown > 0) {
                isCountingDown = true;
                updateSmsButton(false, countdown);
                if (smsCodeButton != null) {
                    smsCodeButton.postDelayed(this, countdownInterval);
                }
            } else {
                isCountingDown = false;
                // The flag is cleared first so this enable call passes the guard in
                // updateSmsButton.
                updateSmsButton(true, 0);
            }
        }
    };

    private void sendSmsCode() {
        SendSmsCodeTask task = new SendSmsCodeTask(getActivity());
        task.setCallback(new TaskCallback() {
            @Override
            public void onFailure(String reason) {
                super.onFailure(reason);
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                smsCodeEdit.requestFocus();
                // An Integer result sets the countdown length; any other result keeps the current
                // field value.
                if (result instanceof Integer) {
                    countdown = (int) result;
                }
                // The first second is shown at once, e.g. 60 shows 59s, and countdownRunnable
                // takes over 1000 ms later.
                updateSmsButton(false, --countdown);
                smsCodeButton.postDelayed(countdownRunnable, countdownInterval);
            }
        });

        task.executeInPool(new String[]{phoneEdit.getText().toString(), countryCode});
    }

    private void checkPhoneRegistered() {
        // A press while the previous check is pending or running does nothing.
        if (checkTask != null && checkTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        checkTask = new SuspiciousVerifyTask(getActivity());
        checkTask.setCallback(new TaskCallback() {
            @Override
            public void onFailure(String reason) {
                super.onFailure(reason);
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Results that are not AccountInfo are dropped, leaving checkResult as it was.
                if (!(result instanceof AccountInfo)) {
                    return;
                }
                checkResult = (AccountInfo) result;

                // Type 1 with a URL shows a toast and opens the URL instead of sending; any other
                // result sends the code right away.
                if (checkResult.type == 1 && !StringUtils.isNull(checkResult.url)) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_LoginTestCFragment_string_6));
                    Router.getInstance().openUrl(checkResult.url);
                } else {
                    sendSmsCode();
                }
            }
        });
        // Arguments are phone, the literal "1" and country code.
        checkTask.executeInPool(new String[]{phoneEdit.getText().toString(), "1", countryCode});
    }

    /**
     * Enabling makes the button clickable with its fixed label, unless a countdown is running, and
     * ignores the countdown argument. Disabling makes it unclickable and, when the countdown is
     * not -1, shows the label plus the number and "s)".
     */
    public void updateSmsButton(boolean active, int countdown) {
        if (smsCodeButton == null) {
            return;
        }
        if (active && isCountingDown) {
            return;
        }
        if (active) {
            // Both colour branches use context, so this needs onCreate to have run.
            smsCodeButton.setTextColor(context.getResources().getColor(R.color.red_b));
            smsCodeButton.setClickable(true);
            smsCodeButton.setText(DynamicLangController.getPluginString(R.string.account_LoginTestCFragment_string_1));
        } else {
            smsCodeButton.setClickable(false);
            if (countdown != -1) {
                smsCodeButton.setText(DynamicLangController.getPluginString(R.string.account_LoginTestCFragment_string_2) + countdown + "s)");
            }
            smsCodeButton.setTextColor(context.getResources().getColor(R.color.black_c));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context is set only here; the click handler and updateSmsButton rely on it.
        context = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginController.unregisterEvents();
        // Removing the pending tick stops countdownRunnable from updating the view after destroy;
        // the country-code listener is cancelled as well.
        smsCodeButton.removeCallbacks(countdownRunnable);
        CountryCodeActivity.cancelCountryCodeListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginController.dismissDialogDelayed();
        // Clears the shared auto-login flag while this screen is resumed; the one-key screen sets
        // it to true.
        LoginThirdController.isAutoLogin = false;
    }

    /**
     * When StringUtils.isNull holds for the live country text or either saved value, isSuspicious
     * is cleared. Otherwise it is true only while both country text and phone equal the saved
     * ones, e.g. changing one phone digit clears it and typing it back restores it.
     */
    final void checkSuspicious() {
        String nowInputCountryCode = countryCodeView.getText().toString();
        String nowInputPhone = phoneEdit.getText().toString();
        if (StringUtils.isNull(nowInputCountryCode)
                || StringUtils.isNull(nowInputCountryCode)
                || StringUtils.isNull(savedCountryCode)
                || StringUtils.isNull(savedPhone)) {
            isSuspicious = false;
            Logger2.debug(TAG, "logD checkSuspiciousStatus params null nowInputCountryCode=" + nowInputCountryCode + ",nowInputPhone=" + nowInputPhone + ",susSaveStateCountryCode=" + savedCountryCode + ",susSaveStatePhone=" + savedPhone);
            return;
        }
        if (!nowInputCountryCode.equals(savedCountryCode) || !nowInputPhone.equals(savedPhone)) {
            isSuspicious = false;
        }

        if (nowInputCountryCode.equals(savedCountryCode) && nowInputPhone.equals(savedPhone)) {
            isSuspicious = true;
        }
        Logger2.debug(TAG, "logD checkSuspiciousStatus nowInputCountryCode=" + nowInputCountryCode + ",nowInputPhone=" + nowInputPhone + ",susSaveStateCountryCode=" + savedCountryCode + ",susSaveStatePhone=" + savedPhone + ",susSaveStateIsChecked=" + isSuspicious);
    }

    /**
     * Every call updates lastClickTime, so even an ignored press restarts the 1000 ms window.
     */
    private boolean isFastClick() {
        long cur = System.currentTimeMillis();
        boolean isFast = (cur - lastClickTime < 1000);
        lastClickTime = cur;
        return isFast;
    }
}
