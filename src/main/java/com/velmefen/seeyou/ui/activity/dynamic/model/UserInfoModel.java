package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

/**
 * The user_info block of a personal page header; only its error code is read.
 */
public class UserInfoModel implements Serializable {
    public int error;
}
