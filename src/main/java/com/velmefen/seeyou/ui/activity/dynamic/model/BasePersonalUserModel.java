/*
 * Abstract serializable base that makes each subclass supply an avatar and a screen name.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

public abstract class BasePersonalUserModel implements Serializable {

    public abstract String getAvatar();

    public abstract String getScreenName();
}
