/*
 * Shows the carrier one-tap login guide screen and sends its two clicks either to carrier SSO
 * login or to the full SMS login screen. onCreate hides the title bar and runs initUI, which
 * creates the LoginThirdController over the decor view, wires the buttons and picks the protocol
 * text type from the network operator name. A tap on the login button disables it and starts
 * SsoController login, and SsoLoginCallback re-enables it on failure. The controller created in
 * initUI is used again in onResume and released in onDestroy, so initUI must run before either.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.login.LoginLayoutAdjuster;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 运营商一键登录引导页
 */
public class LoginGuideActivity extends TorneViaActivity implements View.OnClickListener {

    /**
     * Static description of onClick, built once in ajc$preClinit; each onClick pairs it with the
     * current target and view to form the join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    Button loginButton;
    private TextView phoneText;
    private TextView protocolText;
    private LoginThirdController loginController;
    private LinearLayout rootLayout;

    static {
        // Runs at class load so onClickStaticPart is set before the first click.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LoginGuideActivity.java", LoginGuideActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.LoginGuideActivity",
                        "android.view.View", "v", "", "void"), 68);
    }

    private void initUI() {
        loginController = new LoginThirdController(this, getWindow().getDecorView());
        // Shares the static LoginActivity.loginListener, the same callback LoginTestCAFragment
        // hands its own controller.
        loginController.setLoginCallback(LoginActivity.loginListener);
        loginController.initView(1);
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.phone);
        findViewById(R.id.more).setOnClickListener(this);

        String carrierName = NetworkUtils.getOperatorName(this);
        // Exact string comparison against the operator name; TextUtils.equals treats two nulls as
        // equal and a null against a non-null as unequal.
        boolean isUm = TextUtils.equals(SsoController.CARRIER_NAME_1, carrierName);
        boolean isChinanet = TextUtils.equals(SsoController.CARRIER_NAME_2, carrierName);

        ProtocolPrivacyHighlightTextView.LoginType loginType;
        // Any name matching neither constant, including an unknown or empty operator name, falls
        // to CMCC.
        if (isUm) {
            loginType = ProtocolPrivacyHighlightTextView.LoginType.UM;
        } else if (isChinanet) {
            loginType = ProtocolPrivacyHighlightTextView.LoginType.CHINANET;
        } else {
            // 移动
            loginType = ProtocolPrivacyHighlightTextView.LoginType.CMCC;
        }
        ProtocolPrivacyHighlightTextView pptv = (ProtocolPrivacyHighlightTextView) findViewById(R.id.ppht_text_view);
        pptv.setProtocolText(DynamicLangController.getPluginString(R.string.account_LoginGuideActivity_string_1), loginType);

        protocolText = (TextView) findViewById(R.id.protocol_txt);
        LoginLayoutAdjuster.bindOperatorView(getBaseContext(), protocolText);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarCommon.setVisibility(View.GONE);
        initUI();
        EventStatistics.postEvent("1", "xyh_yjdl");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what the controller registered; loginController is set in initUI, so this
        // relies on onCreate having completed.
        loginController.unregisterEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginController.dismissDialogDelayed();
        // isAutoLogin is a static flag shared with LoginTestCAFragment, which sets it false in its
        // own onResume, so its value follows whichever of the two screens resumed last.
        LoginThirdController.isAutoLogin = true;
    }

    static final void onClickBody(LoginGuideActivity activity, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            EventStatistics.postEvent("2", "xyh_yjdl");
            // Disabled before the asynchronous login starts so repeated taps cannot start a second
            // login; only SsoLoginCallback.onFailure turns it back on, since onSuccess leaves it
            // as is.
            activity.loginButton.setEnabled(false);
            SsoController.getInstance().startLoginWithCallback(activity, new SsoLoginCallback(activity));

        } else if (id == R.id.more) {
            EventStatistics.postEvent("2", "xyhyjdl_gd");
            // Opens LoginActivity with SMS login selected and isShowNoLogin set.
            LoginConfig loginConfig = new LoginConfig();
            loginConfig.isSmsLogin = true;
            loginConfig.isShowNoLogin = true;
            LoginActivity.enterActivity(activity, loginConfig);
        }
    }

    // 点击经切面分发，实际处理见 onClickBody
    @Override
    public void onClick(View v) {
        try {
            // Builds the join point from the static part, this activity and the view, then hands
            // AspectJFix a closure holding the same three values that onClickBody takes.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.handleClick(new LoginGuideActivityClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable raised during dispatch is rethrown unchanged rather than wrapped.
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape from onClick, which declares none;
     * the RuntimeException return type only lets callers write throw rethrow$(...), since the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
