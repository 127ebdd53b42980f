/*
 * Third-party re-login screen that shows one login button for the type in
 * ReLoginActivity.LAST_USER_TYPE: "sina", "qq", or anything else. initView sets that button's id,
 * icon, texts and statistics event for the type. It attaches ThirdPartyLoginListener to the button
 * and ThirdPartyMoreListener to the more button. loginController is rebuilt on each onResume and
 * its events are unregistered on each onPause, and the login listener reaches it through this
 * fragment.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;

public class ReLoginThirdFragment extends TorneViaFragment {

    private Button loginButton;
    private ImageView loginIcon;
    private TextView lastLoginTypeView;
    /**
     * Kept from initView so onResume can hand the view tree to a new LoginThirdController.
     */
    private View rootView;

    /**
     * Null until the first onResume, and package-visible so ThirdPartyLoginListener can start the
     * login through it.
     */
    LoginThirdController loginController;

    private TextView moreButton;

    @Override
    protected int getLayout() {
        return R.layout.layout_relogin_thirdplateform;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        this.rootView = view;
        titleBarCommon.setVisibility(View.GONE);
        loginButton = view.findViewById(R.id.login_btn);
        loginIcon = view.findViewById(R.id.login_img);
        lastLoginTypeView = view.findViewById(R.id.tv_last_login_type);
        moreButton = view.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new ThirdPartyMoreListener(this));

        // type must be non-null because equals is called on it. For example, "qq" takes the second
        // branch, and any unrecognised value takes the last.
        String type = ReLoginActivity.LAST_USER_TYPE;
        if (type.equals("sina")) {
            // After the id is replaced, findViewById(R.id.login_btn) on this tree no longer finds
            // the button.
            loginButton.setId(R.id.login_iv_sina);
            loginIcon.setImageResource(R.drawable.login_icon_wb);
            lastLoginTypeView.setText(DynamicLangController.getPluginString(R.string.account_ReLoginThirdFragment_string_1));
            loginButton.setText(DynamicLangController.getPluginString(R.string.account_ReLoginThirdFragment_string_2));
            EventStatistics.postEvent("1", "cxdl_scdlfs_wb");
        } else if (type.equals("qq")) {
            loginButton.setId(R.id.login_iv_qq);
            loginIcon.setImageResource(R.drawable.login_icon_qq);
            lastLoginTypeView.setText(DynamicLangController.getPluginString(R.string.account_ReLoginThirdFragment_string_3));
            loginButton.setText(DynamicLangController.getPluginString(R.string.account_ReLoginThirdFragment_string_4));
            EventStatistics.postEvent("1", "cxdl_scdlfs_qq");
        } else {
            loginButton.setId(R.id.login_iv_wechat);
            loginIcon.setImageResource(R.drawable.login_icon_wc);
            lastLoginTypeView.setText(DynamicLangController.getPluginString(R.string.account_ReLoginThirdFragment_string_5));
            loginButton.setText(DynamicLangController.getPluginString(R.string.account_ReLoginThirdFragment_string_6));
            EventStatistics.postEvent("1", "cxdl_scdlfs_wx");
        }
        // The listener receives the same type string, so its three branches mirror the ones above.
        loginButton.setOnClickListener(new ThirdPartyLoginListener(this, type));
        ProtocolPrivacyHighlightTextView tvProtocol = view.findViewById(R.id.ppht_text_view);
        tvProtocol.setFrontTxt4AllChannels(DynamicLangController.getPluginString(R.string.account_ReLoginThirdFragment_string_7));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the controller created by the latest onResume.
        loginController.unregisterEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh controller on each resume replaces the one the previous onPause unregistered.
        loginController = new LoginThirdController(getActivity(), rootView);
        loginController.dismissDialogDelayed();
    }

}
