package com.velmefen.seeyou.ui.activity.user.login;

import android.os.Bundle;


/**
 * How a login screen was opened and what happens after a successful login. The current one is
 * kept by LoginConfigHolder.
 */
public class LoginConfig {
    /** Go on to the main screen after login. */
    public boolean bEnterMain;
    /** Enter the main screen as a new user. */
    public boolean isEnterMainNewUser;
    public boolean hideUnionLogin;
    public boolean isFromGuide;
    public boolean isFromRegister;
    public boolean isFromMineDialogLogin;
    public boolean isFromFloatLogin;
    /** 1 or 2 names the floating entry that opened the login; 0 for none. */
    public int fromFloatType;
    public boolean isSmsLogin;
    public boolean isShowNoLogin;
    public boolean isTitleLeftBackIcon;
    public boolean isRightIn;
    public boolean isSelectPartnerMode;
    /** Test logins fill the phone and password from mExtras ("phone", "pwd"). */
    public boolean isTest;
    /** Where the login came from, passed on with the login event. */
    public String source;
    public Bundle mExtras = new Bundle();
    /** Phone number to prefill on the login page; null leaves the field empty. */
    public String phone;
    /** Whether the last login was by phone and SMS code. */
    public boolean lastLoginIsPhoneSms;
    /** The login page was opened from the last-login page. */
    public boolean isFromLastLogin;
    /** Email to prefill on the login page. */
    public String email;

    public LoginConfig() {
    }

    public LoginConfig(boolean bEnterMain) {
        this.bEnterMain = bEnterMain;
    }
}
