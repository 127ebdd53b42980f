/*
 * Shows a login screen whose main button starts SsoController login and whose SMS row closes the
 * host activity and reopens LoginActivity in SMS mode. Views are wired in initView through initUI,
 * which also creates the LoginThirdController that onResume and onDestroy later use. Clicks pass
 * through the AspectJFix aspect before reaching onClickBody, which posts EventStatistics events
 * for each action it takes. LoginTestDSsoLoginCallback works with this class by turning the login
 * button back on after a failed attempt.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import account.login.LoginLayoutAdjuster;

public class LoginTestDFragment extends TorneViaFragment implements View.OnClickListener {
    /**
     * Static description of onClick(View), built once by ajc$preClinit when the class loads; each
     * click combines it with the target and View into a new JoinPoint.
     */
    private static JoinPoint.StaticPart joinPoint;
    /**
     * Package-visible so LoginTestDSsoLoginCallback can turn it back on after a failed SSO
     * attempt.
     */
    Button loginButton;
    private EditText phoneEditText;
    private LinearLayout layoutBySms;
    private LoginThirdController loginThirdController;
    private TextView protocolText;
    private ProtocolView protocolView;

    static {
        ajc$preClinit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventStatistics.postEvent("1", "lyh_yjdl");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes initView has run, because the controller is only created in initUI.
        loginThirdController.unregisterEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginThirdController.dismissDialogDelayed();
        // This is a static flag on LoginThirdController, so setting it here affects every user of
        // that class, not only this fragment.
        LoginThirdController.isAutoLogin = true;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_login_test_d;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setVisibility(View.GONE);
        initUI(view);
    }

    private void initUI(View view) {
        // The controller is created first and receives the shared LoginActivity.loginListener
        // before the buttons and texts are wired.
        loginThirdController = new LoginThirdController(getActivity(), view);
        loginThirdController.setLoginCallback(LoginActivity.loginListener);
        loginThirdController.initView(1);
        loginButton = (Button) view.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);

        phoneEditText = (EditText) view.findViewById(R.id.login_et_phone);
        layoutBySms = (LinearLayout) view.findViewById(R.id.layout_by_sms);
        layoutBySms.setOnClickListener(this);

        protocolText = (TextView) view.findViewById(R.id.protocol_txt);
        // The id returned here is reused as the second argument of setupTextWithLink below.
        int resId = LoginLayoutAdjuster.bindOperatorView(getActivity(), protocolText);
        String netName = NetworkUtils.getOperatorName(getActivity().getApplicationContext());

        protocolView = view.findViewById(R.id.protocol_view);
        // The default text is set first, and setupTextWithLink then applies the operator name
        // placed in front of the plugin string; an operator name "Op" gives "Op" directly followed
        // by the localized text.
        protocolView.setupDefaultText();
        protocolView.setupTextWithLink(netName + DynamicLangController.getPluginString(R.string.account_LoginTestDFragment_string_1), resId);
    }

    // Clicks run through the login aspect, which then calls onClickBody.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            aspect.aroundClick(new FeedsRefreshCallback(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets checked throwables from the aspect pass through unchanged, since
            // onClick cannot declare them.
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(LoginTestDFragment fragment, View v, JoinPoint clickJoinPoint) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            // A true result from checkAgreement ends the click without starting login or posting
            // events.
            if (fragment.protocolView.checkAgreement()) {
                return;
            }
            // The button stays disabled until LoginTestDSsoLoginCallback.onFailure enables it again. On
            // success it stays off.
            fragment.loginButton.setEnabled(false);
            SsoController.getInstance().startLoginWithCallback(fragment.getActivity(), new LoginTestDSsoLoginCallback(fragment));
            EventStatistics.postEvent("2", "dlydfa_dl");
            EventStatistics.postEvent("2", "lyh_yjdl");
        } else if (id == R.id.layout_by_sms) {
            // finish only schedules closing, so getActivity still returns the activity for the
            // LoginActivity start that follows.
            fragment.getActivity().finish();
            LoginConfig loginConfig = new LoginConfig();
            loginConfig.isSmsLogin = true;
            LoginActivity.enterActivity(fragment.getActivity(), loginConfig);
            EventStatistics.postEvent("2", "dlydfa_dx");
            EventStatistics.postEvent("2", "lyh_gddlfs");
        }
    }

    private static void ajc$preClinit() {
        // Runs from the static initializer, so joinPoint is set before any onClick can use it.
        Factory factory = new Factory("LoginTestDFragment.java", LoginTestDFragment.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.LoginTestDFragment", "android.view.View", "v", "", "void"), 83);
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw rethrow(e); it never
        // returns normally.
        throw (T) thrown;
    }
}
