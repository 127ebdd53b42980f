/*
 * Handles re-login by email. The login button checks the typed email and password, and only when
 * every check passes does it hand both to a LoginEmailTask run in a pool. The other buttons leave
 * the page for phone login, full login or the account recovery route. initView must run before any
 * click, because it binds the input fields that attemptLogin reads and installs the click
 * listeners.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.velmefen.seeyou.ui.activity.user.task.LoginEmailTask;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;

/**
 * @Description: 邮箱重新登录页面
 */
public class ReLoginEmailFragment extends TorneViaFragment implements View.OnClickListener {

    private TextView moreBtn;

    /**
     * Bound in initUI and read by attemptLogin on each login tap.
     */
    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected int getLayout() {
        return R.layout.layout_relogin_email;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        initUI(parentView);
        EventStatistics.postEvent("1", "cxdl_scdlfs_yx");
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

    private void initUI(View parentView) {
        // Hides the title bar inherited from the base fragment.
        titleBarCommon.setVisibility(View.GONE);
        moreBtn = parentView.findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(new EmailMoreClickListener(this));
        parentView.findViewById(R.id.tvForgetPswd).setOnClickListener(this);// 忘记密码
        parentView.findViewById(R.id.login_by_oversea).setOnClickListener(this);// 切换到手机号登录
        parentView.findViewById(R.id.login_btn_account).setOnClickListener(this);// 登录
        emailInput = parentView.findViewById(R.id.login_et_email);
        passwordInput = parentView.findViewById(R.id.login_et_password);
        // When the config's isTest flag is set, both fields start filled from the config extras:
        // the "phone" extra goes into the email field and "pwd" into the password field.
        LoginConfig loginConfig = LoginConfigHolder.Companion.getInstanceLazy().getConfig();
        if (loginConfig.isTest){
            String phone = loginConfig.mExtras.getString("phone");
            String pwd = loginConfig.mExtras.getString("pwd");
            emailInput.setText(phone);
            passwordInput.setText(pwd);
        }
        ProtocolPrivacyHighlightTextView highLightTextView = parentView.findViewById(R.id.ppht_text_view);
        highLightTextView.setFrontTxt4AllChannels(DynamicLangController.getPluginString(R.string.account_ReLoginEmailFragment_string_1));
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, so a tap shows at
     * most one message: empty email, malformed email, empty password, then length. Only input that
     * passes all four reaches LoginEmailTask.
     */
    private void attemptLogin() {
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils2.showToastSafe(getActivity(),DynamicLangController.getPluginString(R.string.account_ReLoginEmailFragment_string_2));
            return;
        }
        if (!StringUtil.isEmail(email)) {
            ToastUtils2.showToastSafe(getActivity(),DynamicLangController.getPluginString(R.string.account_ReLoginEmailFragment_string_3));
            return;
        }
        String password = passwordInput.getText().toString();
        if (password.equals("")) {
            ToastUtils2.showToastSafe(getActivity(), DynamicLangController.getPluginString(R.string.account_ReLoginEmailFragment_string_4));
            return;
        }

        // Accepts 6 to 16 characters inclusive: a 5-character password is rejected, 6 and 16 pass,
        // and 17 is rejected.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils2.showToastSafe(getActivity(), DynamicLangController.getPluginString(R.string.account_ReLoginEmailFragment_string_5));
            return;
        }

        // The email and password are passed as a two-element array in that order, and each
        // accepted tap creates a new task.
        LoginEmailTask loginEmailTask = new LoginEmailTask(getActivity());
        loginEmailTask.executeInPool(new String[]{email, password});
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, and any other id does nothing.
        if (v.getId() == R.id.login_by_oversea) {
            PhoneLoginActivity.enterActivity(getActivity());
        } else if (v.getId() == R.id.tvForgetPswd) {
            Router.getInstance().open("oblatia:///find/account/main");
        } else if (v.getId() == R.id.login_btn_account) {// 点击登录
            // Posted with "2" on every tap before validation, so it counts taps even when the
            // input is then rejected; initView posts the same tag with "1".
            EventStatistics.postEvent("2", "cxdl_scdlfs_yx");
            attemptLogin();
        }
    }

    /**
     * Static nested listener that keeps an explicit reference to the fragment and opens
     * LoginActivity from the fragment's host activity.
     */
    static class EmailMoreClickListener implements View.OnClickListener {

        final ReLoginEmailFragment fragment;

        EmailMoreClickListener(ReLoginEmailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            LoginActivity.enterActivity(fragment.getActivity());
        }
    }
}
