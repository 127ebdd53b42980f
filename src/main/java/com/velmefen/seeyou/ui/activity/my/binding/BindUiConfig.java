package com.velmefen.seeyou.ui.activity.my.binding;

import java.io.Serializable;

/**
 * What the phone-binding pages were opened for; passed to them as the "config" extra.
 */
public class BindUiConfig implements Serializable {
    /**
     * Where the binding was started: 1 mine, 3 after a third-party or email login, 4, 5 and 7
     * other entries, 8 a doubtful-login validation; 0 is the default entry.
     */
    public int from;
    /** 0 binds by SMS code. */
    public int type;
    /** With from 3: 1 third-party login, 2 email login. */
    public int loginType;
    /** The server asked to validate the account again before binding. */
    public boolean isDoubleValidate;
    public boolean isChangePhone;
    /** The ticket (token) the validation page handed over. */
    public String ticket;
}
