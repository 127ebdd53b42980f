package com.velmefen.seeyou.ui.activity.user.login.model;

import java.io.Serializable;

/**
 * The profile a third-party platform (QQ, Weibo, WeChat) returns for the signed-in user.
 */
public class LoginInfo implements Serializable {
    public String nickname;
    public String avatarUrl;
    /** The platform's answer as received, a JSON object. */
    public String rawResult;
}
