/*
 * Offers one-tap re-login through SsoController for the last known phone number. initView picks a
 * protocol text type from the device's carrier name, shows ReLoginActivity.LAST_USER_PHONE and
 * wires the buttons. A login tap disables the button and starts the SSO flow with a callback that
 * re-enables it only on failure. The more button leaves for the full LoginActivity.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * @Description: 一键登录页面
 */
public class ReLoginOnekeyFragment extends TorneViaFragment implements View.OnClickListener {
    /**
     * 一键登录
     */
    Button loginButton;
    private TextView phoneText;
    private TextView moreBtn;

    @Override
    protected int getLayout() {
        return R.layout.layout_relogin_onekey;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        titleBarCommon.setVisibility(View.GONE);
        moreBtn = parentView.findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(new OnekeyMoreClickListener(this));
        ProtocolPrivacyHighlightTextView highLightTextView = parentView.findViewById(R.id.ppht_text_view);
        String carrierName = NetworkUtils.getCarrierName(getActivity());
        // TextUtils.equals accepts null, so a missing carrier name leaves both flags false instead
        // of throwing.
        boolean isUmLogin = TextUtils.equals(SsoController.CARRIER_NAME_2, carrierName);
        boolean isChinanetLogin = TextUtils.equals(SsoController.CARRIER_NAME_3, carrierName);
        // Picks UM when the name matches CARRIER_NAME_2, otherwise CHINANET for CARRIER_NAME_3,
        // and otherwise CMCC; so any other carrier, or none at all, falls back to CMCC.
        ProtocolPrivacyHighlightTextView.LoginType loginType = isUmLogin ? ProtocolPrivacyHighlightTextView.LoginType.UM :
                isChinanetLogin ? ProtocolPrivacyHighlightTextView.LoginType.CHINANET : ProtocolPrivacyHighlightTextView.LoginType.CMCC;
        highLightTextView.setProtocolTextWithGravity(DynamicLangController.getPluginString(R.string.account_ReLoginOnekeyFragment_string_1), loginType, Gravity.CENTER);
        //点击登录
        loginButton = parentView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        phoneText = parentView.findViewById(R.id.tv_phone);
        // Reads the static last-user phone once, when the view is created; later changes to that
        // field are not shown until the view is built again.
        phoneText.setText(ReLoginActivity.LAST_USER_PHONE);
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.placeholder = R.drawable.apk_mine_photo;
        imageOptions.errorRes = R.drawable.apk_mine_photo;
        imageOptions.emptyResId = R.drawable.apk_mine_photo;
        imageOptions.width = imageOptions.height = DeviceUtils2.dpToPx(getActivity(), 56.0F);
        imageOptions.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        imageOptions.rounded = true;
        EventStatistics.postEvent("1", "cxdl_scdlfs_sjyjdl");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            EventStatistics.postEvent("2", "cxdl_scdlfs_sjyjdl");
            // Disabled before SSO starts so repeated taps cannot begin a second login while one is
            // pending; only the callback's onFailure turns it back on.
            loginButton.setEnabled(false);
            SsoController.getInstance().startLoginWithCallback(getActivity(), new OnekeyLoginCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static callback that holds the fragment. onSuccess does nothing, so the button stays
     * disabled, while onFailure re-enables it through the fragment's package-visible loginButton
     * field.
     */
    static class OnekeyLoginCallback implements SsoController.LoginCallback {
        final ReLoginOnekeyFragment fragment;

        OnekeyLoginCallback(ReLoginOnekeyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure() {
            // 恢复登录按钮可点击
            fragment.loginButton.setEnabled(true);
        }
    }

    /**
     * Static nested listener that keeps the fragment and opens LoginActivity from the fragment's
     * host activity.
     */
    static class OnekeyMoreClickListener implements View.OnClickListener {

        final ReLoginOnekeyFragment fragment;

        OnekeyMoreClickListener(ReLoginOnekeyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            LoginActivity.enterActivity(fragment.getActivity());
        }
    }
}
