/*
 * Returns the "url" value of the "MY_YunyuTab_TopMotherBg" config entry as a string, or an empty
 * string when the lookup gives null.
 */
package com.oblatia.yunyu.home.utils;

import com.oblatia.framework.ui.configlist.ConfigHelper;

import app.AppContextHolder;
import door.DoorStore;

public class TabBgConfig extends DoorStore {

    public  static String getTopMotherBgUrl(){
        Object object = ConfigHelper.Companion.getValue(AppContextHolder.getContext(), "MY_YunyuTab_TopMotherBg", "url", "");
        if (null != object){
            return object.toString();
        }
        return "";
    }

}
