/*
 * Static constants for a third-party SDK: an app id, an app key and a comma-separated scope list.
 */
package com.velmefen.seeyou.ui.application;

public class ThirdPartyKeys {
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    public static String OPEN_API_SCOPES = "get_user_info,add_share,get_app_friends,get_simple_userinfo,report_menstrual,report_pregnancy";
}
