package com.velmefen.seeyou.ui.activity.my.controller;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.sdk.core.StringUtils;

/**
 * The account's phone binding, and where the server's account-validation codes lead: the user is
 * sent to bind (or confirm) a phone number.
 */
public class AccountController {
    private static AccountController instance;

    public static AccountController getInstance() {
        if (instance == null) {
            instance = new AccountController();
        }
        return instance;
    }

    public boolean isPhoneBound(Context context) {
        return StringUtils.isNotEmpty(AccountHelper.getInstance(context).getPhoneNumber());
    }

    public boolean hasBindPhone(Context context) {
        return isPhoneBound(context);
    }

    /**
     * The account has a login password: accounts signed in by phone or email carry one, accounts
     * signed in through a third party do not.
     */
    public boolean hasPassword(Context context) {
        String loginType = AccountHelper.getInstance(context).getUserLoginType();
        return "phone".equals(loginType) || "email".equals(loginType);
    }

    /**
     * Hides the middle digits: "13812345678" gives "138****5678". Numbers shorter than 7 digits
     * are returned as they are.
     */
    public String formatPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public void logout(Context context) {
        UserController.getInstance().logout(context);
    }

    /**
     * The server doubts the login (account locked, frozen or stolen): the phone-binding page opens
     * in double-validation mode. isDialog and isDirectBindPhone tell the two server cases apart;
     * with neither set nothing opens.
     */
    public void redirectDoubtfulValidation(Context context, boolean isDialog, boolean isDirectBindPhone) {
        if (context == null || (!isDialog && !isDirectBindPhone)) {
            return;
        }
        BindUiConfig config = new BindUiConfig();
        config.from = 8;
        config.isDoubleValidate = true;
        BindingPhoneActivity.enterActivity(context, config);
    }

    public void handleAccountError(Context context, boolean isDialog, boolean isDirectBindPhone) {
        redirectDoubtfulValidation(context, isDialog, isDirectBindPhone);
    }

    public void handleAccountBlocked(Context context, boolean isDialog, boolean isDirectBindPhone) {
        redirectDoubtfulValidation(context, isDialog, isDirectBindPhone);
    }

    public void gotoBindPhone(Context context, boolean isDialog, boolean isDirectBindPhone) {
        redirectDoubtfulValidation(context, isDialog, isDirectBindPhone);
    }

    public void startBindPhone(Context context, boolean isDialog, boolean isDirectBindPhone) {
        redirectDoubtfulValidation(context, isDialog, isDirectBindPhone);
    }
}
