/*
 * Phone re-login screen: the user picks a country code, enters a number, requests an SMS code and
 * logs in with it. A TextWatcher and ReLoginCountryCodeSelectListener enable the SMS button from
 * the number's length. SendSmsCallback and countdownRunnable then run a per-second countdown that
 * keeps the button disabled. Clicks on the country code, SMS button and login button pass through
 * onClick to AspectJFix.aroundClick, and handleClick dispatches them by view id. context is the
 * host activity taken in onCreate and used for colours, toasts and navigation.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.task.LoginBySmsTask;
import com.velmefen.seeyou.ui.activity.user.task.SendSmsCodeTask;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReLoginPhoneFragment extends TorneViaFragment implements View.OnClickListener {
    /**
     * Created once while the class loads and reused for the JoinPoint of every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    TextView loginSmsView;
    private TextView moreButton;

    /**
     * Seconds left in the SMS countdown. SendSmsCallback may replace it with an Integer result,
     * and both SendSmsCallback and countdownRunnable decrement it.
     */
    int countdownSeconds = 60;
    /**
     * Set on each countdown tick above zero and cleared when the count reaches zero.
     */
    private boolean countingDown = false;
    private final int countdownIntervalMs = 1000;
    TextView countryCodeView;
    /**
     * Dialling code without the plus sign. It selects the 11-digit rule and is sent with both the
     * SMS request and the login request.
     */
    String countryCode = "86";
    Context context;

    EditText smsCodeInput;

    EditText phoneInput;

    private long lastClickTime;

    static {
        ajc$preClinit();
    }

    /**
     * Called from the static initializer, so onClickStaticPart is ready before any instance
     * handles a click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ReLoginPhoneFragment.java", ReLoginPhoneFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.ReLoginPhoneFragment",
                        "android.view.View", "v", "", "void"), 186);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_relogin_phone;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        this.initUI(view);
        EventStatistics.postEvent("1", "cxdl_scdlfs_sj");
    }

    private void initUI(View view) {
        titleBarCommon.setVisibility(View.GONE);
        moreButton = view.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new LoginRedirectListener(this));
        // The country-code view shares this fragment's onClick with the SMS and login buttons.
        view.findViewById(R.id.tv_country_code).setOnClickListener(this);
        countryCodeView = view.findViewById(R.id.tv_country_code);
        smsCodeInput = view.findViewById(R.id.login_et_sms);
        phoneInput = view.findViewById(R.id.login_et_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入手机号时，获取验证码按钮的反馈
                if(s.toString().trim().length()!=0){
                    //中国区分国内国外
                    if(countryCode.equals("86")){
                        // For example, 11 characters after trimming enable the button and 10
                        // disable it. The second argument is only read when disabling, so 0 here
                        // has no effect.
                        if (s.toString().trim().length() == 11) {
                            updateSmsButton(true, 0);
                        } else {
                            // -1 disables the button without rewriting its text, so a countdown
                            // label already shown stays.
                            updateSmsButton(false, -1);
                        }
                    }else {//海外无格式要求，只要不是空的都可点击
                        updateSmsButton(true, 0);
                    }
                }else {
                    updateSmsButton(false, -1);
                }
            }
        });
        view.findViewById(R.id.login_btn_by_sms).setOnClickListener(this);

        loginSmsView = view.findViewById(R.id.login_tv_sms);
        loginSmsView.setOnClickListener(this);
        ProtocolPrivacyHighlightTextView tvProtocol = view.findViewById(R.id.ppht_text_view);
        tvProtocol.setFrontTxt4AllChannels(DynamicLangController.getPluginString(R.string.account_ReLoginPhoneFragment_string_3));
    }

    /**
     * Enabling makes the button red and clickable with its request label. Disabling makes it grey
     * and unclickable and, unless countdownSeconds is -1, appends the seconds and "s)" (for
     * example 59 gives "…59s)"). The method returns early before initUI has found the view.
     */
    public void updateSmsButton(boolean enable, int countdownSeconds) {
        if(loginSmsView == null){
            return;
        }
        if (enable && countingDown) {//倒计时时，输入手机号码，不可点击
            return;
        }
        if (enable) {
            loginSmsView.setTextColor(context.getResources().getColor(R.color.red_b));
            loginSmsView.setClickable(true);
            loginSmsView.setText(DynamicLangController.getPluginString(R.string.account_ReLoginPhoneFragment_string_1));
        } else {
            loginSmsView.setClickable(false);
            if (countdownSeconds != -1) {
                loginSmsView.setText(DynamicLangController.getPluginString(R.string.account_ReLoginPhoneFragment_string_2) + countdownSeconds + "s)");
            }
            loginSmsView.setTextColor(context.getResources().getColor(R.color.black_c));
        }
    }

    //短信验证码倒计时
    Runnable countdownRunnable = new Runnable() {
        // Each tick decrements first. From 59 it shows 58 and reposts itself one second later; on
        // reaching 0 it clears countingDown and re-enables the button. Reposting stops if
        // loginSmsView is null.
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                countingDown = true;
                updateSmsButton(false, countdownSeconds);
                if (loginSmsView != null) {
                    loginSmsView.postDelayed(this, 1000L);
                }
            } else {
                countingDown = false;
                // countingDown must be false before this call, or updateSmsButton would ignore the
                // enable request.
                updateSmsButton(true, 0);
            }
        }
    };

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The array holds handleClick's arguments in its parameter order: fragment, view,
            // JoinPoint.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new FeedsItemBinder(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The Throwable escapes as it is, so checked exceptions pass through onClick even
            // though it cannot declare them.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The click body reached through the aspect; ids other than the three handled do nothing.
     */
    static final void handleClick(ReLoginPhoneFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.tv_country_code) {
            // ReLoginCountryCodeSelectListener writes the chosen country back into this fragment.
            CountryCodeActivity.enterActivity(fragment.context, new ReLoginCountryCodeSelectListener(fragment));
        }
        //点击短信验证码按钮
        else if (id == R.id.login_tv_sms) {
            // A click within 1000 ms of the previous one is dropped. Every click, dropped or not,
            // restarts that window.
            if(fragment.isRapidClick()){
                return;
            }
            //手机号码为空
            if (StringUtils.isEmpty(fragment.phoneInput.getText().toString())) {
                ToastUtils2.showToastSafe(fragment.context, DynamicLangController.getPluginString(R.string.account_ReLoginPhoneFragment_string_4));
                return;
            }
            //发送短信验证码的任务
            SendSmsCodeTask smsCodeTask = new SendSmsCodeTask(fragment.getActivity());
            // On success the callback focuses the code field and starts the countdown.
            smsCodeTask.setCallback(new SendSmsCallback(fragment));
            // Only emptiness is checked here. The arguments are the raw phone text followed by the
            // country code.
            smsCodeTask.executeInPool(new String[]{fragment.phoneInput.getText().toString(), fragment.countryCode});
        }
        //点击登录按钮
        else if (id == R.id.login_btn_by_sms) {
            EventStatistics.postEvent("2", "cxdl_scdlfs_sj");
            //手机号码为空
            if (StringUtils.isEmpty(fragment.phoneInput.getText().toString())) {
                ToastUtils2.showToastSafe(fragment.context, DynamicLangController.getPluginString(R.string.account_ReLoginPhoneFragment_string_4));
                return;
            }

            String smsCode = fragment.smsCodeInput.getText().toString();

            //验证码为空
            if (smsCode.equals("")) {
                ToastUtils2.showToastSafe(fragment.context, DynamicLangController.getPluginString(R.string.account_ReLoginPhoneFragment_string_5));
                return;
            }
            //验证码位数错误
            if (smsCode.length() != 6) {
                ToastUtils2.showToastSafe(fragment.context, DynamicLangController.getPluginString(R.string.account_ReLoginPhoneFragment_string_6));
                return;
            }

            //手机登录的任务
            LoginBySmsTask loginBySmsTask = new LoginBySmsTask(fragment.getActivity());
            // Sends phone, code and country code in that order; no callback is set on this task.
            loginBySmsTask.executeInPool(new String[]{fragment.phoneInput.getText().toString(), fragment.smsCodeInput.getText().toString(), fragment.countryCode});
        }
    }

    /**
     * Returns true when the previous call was under 1000 ms ago. lastClickTime starts at 0, so the
     * first call always returns false.
     */
    private boolean isRapidClick(){
        boolean flag = false;
        long now = System.currentTimeMillis();
        if(now - lastClickTime < 1000){
            flag = true;
        }
        lastClickTime = now;
        return flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this runs, context is null, yet updateSmsButton and handleClick both read it.
        context = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown without wrapping; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
