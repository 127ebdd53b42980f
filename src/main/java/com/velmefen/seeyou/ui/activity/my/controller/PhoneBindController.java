/*
 * Decides whether the current account must bind a phone number and opens the binding screen when
 * it must. Binding is needed only when no phone is bound yet and a remote protocol flag requires
 * it: for every account, for email accounts, or for qq, sina and wechat accounts. One lazily
 * created instance is shared.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Arrays;

import app.AppContextHolder;

/**
 * 手机号绑定控制器
 */
public class PhoneBindController {
    private static PhoneBindController instance;
    public static PhoneBindController getInstance() {
        if (instance == null) {
            instance = new PhoneBindController();
        }
        return instance;
    }

    public boolean isEmailAccount(Context context) {
        String userLoginType = AccountHelper.getInstance(context).getUserLoginType();
        // Compares against the login type string from AccountHelper and is true only for the exact
        // value "email".
        return userLoginType.equals("email");
    }

    public boolean isThirdPartyAccount(Context context) {
        String userLoginType = AccountHelper.getInstance(context).getUserLoginType();
        // Only the exact values qq, sina and wechat count as third-party accounts.
        return Arrays.asList("qq", "sina", "wechat").contains(userLoginType);
    }

    public boolean needPhoneBinding(Context mContext) {
        // The passed context is replaced by the application context, so any argument, including
        // null, gives the same answer.
        mContext = AppContextHolder.getContext();
        boolean b = false;
        if (!AccountController.getInstance().isPhoneBound(mContext)){
            boolean needBindEmail = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).isNeedPhoneBindEmail(mContext) && isEmailAccount(mContext);
            boolean needBindThird = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).isNeedPhoneBindPlatform(mContext) && isThirdPartyAccount(mContext);
            // Example: an unbound email account with the email flag on needs binding. The same
            // account with only the platform flag on does not, unless the bind-all flag is also
            // on.
            if (ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).isNeedPhoneBindAll(mContext) || needBindEmail || needBindThird){
                b = true;
            }
        }
        return b;
    }

    public boolean enterBindingFromMine(Activity mActivity) {
        BindUiConfig config = new BindUiConfig();
        // Marks the binding screen as opened from the Mine page with from value 1.
        config.from = 1;

        return enterBindingIfNeeded(mActivity, config);
    }

    public boolean enterBindingIfNeeded(Activity mActivity, BindUiConfig config) {
        boolean needBinding = needPhoneBinding(mActivity);
        // A null activity skips the screen, but the return value still reports whether binding is
        // needed.
        if (null != mActivity && needBinding) BindingPhoneActivity.enterActivity(mActivity, config);
        return needBinding;
    }
}
