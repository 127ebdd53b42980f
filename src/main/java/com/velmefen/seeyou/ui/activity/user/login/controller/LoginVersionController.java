package com.velmefen.seeyou.ui.activity.user.login.controller;

/**
 * The version reported with third-party login failures: the Google Play services version last
 * read by GooglePlayVersionHelper (0 when unknown).
 */
public class LoginVersionController {

    public static String getVersion() {
        return String.valueOf(GooglePlayVersionHelper.INSTANCE.getGoogleApiVersion());
    }
}
