/*
 * Shows the one-key login screen: the detected mobile operator with its icon, agreement text
 * chosen by operator, and a login button. That button starts SsoController login with a
 * LoginResultListener that restores the button and dialog on failure. The phone-number views
 * switch a host LoginActivity to SMS login, and the account icon opens
 * LoginAccountFoEmailActivity. setupPhoneInfo creates the LoginThirdController used later in
 * onResume and onDestroy, and the login button's full exposure is reported once.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;

import analytics.exposure.ExposureListener;
import account.login.LoginLayoutAdjuster;

public class LoginTestDAFragment extends TorneViaFragment implements View.OnClickListener {
    private TextView phoneNumberView;
    private TextView updatePhoneView;
    private TextView serviceTextView;
    Button loginButton;
    private LoginThirdController loginController;
    private ProtocolView protocolView;

    @Override
    protected int getLayout() {
        return R.layout.layout_login_test_d_a_onekey;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        titleBarCommon.setVisibility(View.GONE);
        // initUI must run before setupPhoneInfo, which writes to serviceTextView and protocolView.
        reportExposure(rootView);
        initUI(rootView);
        setupPhoneInfo(rootView);
    }

    private void setupPhoneInfo(View rootView) {
        loginController = new LoginThirdController(getActivity(), rootView);
        loginController.setStatisticsEnabled(false);
        loginController.setLoginCallback(LoginActivity.loginListener);
        loginController.initView(1);

        String phoneOperatorStr = NetworkUtils.getOperatorName(getActivity().getApplicationContext());
        // With no operator name the label is hidden, but the agreement text below is still built
        // with that empty name.
        if (StringUtils.isEmpty(phoneOperatorStr)) {
            serviceTextView.setVisibility(View.GONE);
        } else {
            serviceTextView.setText(phoneOperatorStr + DynamicLangController.getPluginString(R.string.account_LoginTestDAFragment_string_1));
            Drawable itemIconDrawable = getActivity().getResources().getDrawable(LoginLayoutAdjuster.getOperatorIconRes(phoneOperatorStr));
            // setCompoundDrawables does not size the drawable, so its bounds are first set to its
            // minimum width and height.
            itemIconDrawable.setBounds(0, 0, itemIconDrawable.getMinimumWidth(), itemIconDrawable.getMinimumHeight());
            serviceTextView.setCompoundDrawables(itemIconDrawable, null, null, null);
        }

        // protocol type for the one-key login text, chosen by operator
        int type = 3;
        // The operator name is matched against two SsoController carrier names; any other or empty
        // name keeps type 3.
        if (TextUtils.equals(SsoController.CARRIER_NAME_2, phoneOperatorStr)) {
            type = 4;
        } else if (TextUtils.equals(SsoController.CARRIER_NAME_1, phoneOperatorStr)) {
            type = 5;
        }

        protocolView.setupTextWithLink(phoneOperatorStr + DynamicLangController.getPluginString(R.string.account_LoginTestDAFragment_string_2), type);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            if (protocolView.checkAgreement())
                return;
            // The button is disabled and a progress dialog shown before login starts;
            // LoginResultListener undoes both on failure.
            loginButton.setEnabled(false);
            DialogManager.showProgressDialog(getActivity(), DynamicLangController.getPluginString(R.string.logging), new EmptyCancelListener());
            SsoController.getInstance().startLoginWithCallback(getActivity(), new LoginResultListener(this));
            EventStatistics.postEvent("2", "zcdl_yjdl_xyhyjdl");

        } else if (id == R.id.tv_phone_number || id == R.id.tv_update_phone_number) {
            FragmentActivity activity = getActivity();
            // Switching to SMS login happens only when the host is LoginActivity; the statistics
            // event is posted either way.
            if (activity instanceof LoginActivity) {
                LoginActivity act = (LoginActivity) activity;
                act.toSmsLoginFragment();
            }
            EventStatistics.postEvent("2", "zcdl_yjdl_dlqtzh");
        } else if (id == R.id.login_iv_account) {
            LoginAccountFoEmailActivity.enterActivity(getActivity().getApplicationContext());
        }
    }

    /**
     * Only adjusts the one-key layout through LoginLayoutAdjuster, and skips a null root.
     */
    private void reportExposure(View rootView) {
        if (rootView != null) {
            LoginLayoutAdjuster adjustor = new LoginLayoutAdjuster(rootView);
            adjustor.adjustOneKeyLayout();
        }
    }

    private void initUI(View rootView) {
        phoneNumberView = rootView.findViewById(R.id.tv_phone_number);
        phoneNumberView.setOnClickListener(this);

        updatePhoneView = rootView.findViewById(R.id.tv_update_phone_number);
        updatePhoneView.setOnClickListener(this);

        loginButton = rootView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);

        serviceTextView = rootView.findViewById(R.id.tv_phone_service);
        protocolView = rootView.findViewById(R.id.protocol_view);

        View loginIV = rootView.findViewById(R.id.login_iv_account);
        // The layout may lack this view, so its listener is set only when found.
        if (loginIV != null) {
            loginIV.setOnClickListener(this);
        }
        // Exposure tracking is attached to the login button only after the button has been found.
        trackLoginExposure(loginButton, this, "zcdl_yjdl_xyhyjdl");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The common title bar is hidden before the base setup runs.
        setTitleBar(false);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventStatistics.postEvent("1", "lyh_yjdl");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loginController is created in initView, so this relies on the view having been set up.
        loginController.unregisterEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginController.dismissDialogDelayed();
        // Sets the shared auto-login flag to true while this screen is resumed; the SMS screen
        // clears it.
        LoginThirdController.isAutoLogin = true;
    }

    /**
     * The event key combines the fragment's hash code with eventName, so each fragment instance is
     * tracked separately. A ratio of 1.0 with visibility checking requires the view to be fully
     * visible, after which eventName is posted as a type "1" statistics event.
     */
    public void trackLoginExposure(final View view, final Fragment fragment, final String eventName) {
        ExposureEntityBuilder builder = ExposureEntityBuilder.newBuilder().setFragment(fragment)
                .setEventName("login_one_key_exposure" + fragment.hashCode() + eventName)
                .setOnlyOnce(true).setCheckVisible(true).setOnlyOnce(true).setExposureRatio(1.0f)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public void onExposureCompelete(boolean isMatched, String key, BiEntity biEntity) {
                        EventStatistics.postEvent("1", eventName);
                    }

                    @Override
                    public boolean onInterpectExposure(String key, BiEntity biEntity) {
                        return false;
                    }
                });

        AnalyticsAgent.trackViewDeprecated(view, builder.build());
    }
}
