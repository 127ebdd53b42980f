package com.velmefen.seeyou.ui.activity.user.login.controller;

/**
 * Chooses between the old and the new Google sign-in: the new one is used when the config centre
 * enables it and the installed Play services are recent enough. The choice last taken is kept and
 * shown in test builds.
 */
public class GoogleSwitchController {
    public static final GoogleSwitchController instance = new GoogleSwitchController();

    private boolean useNewGoogleLogin;

    private GoogleSwitchController() {
    }

    public boolean isUseNewGoogleLogin() {
        return GooglePlayVersionHelper.INSTANCE.isNewApiEnabled();
    }

    public void setUseNewGoogleLogin(boolean useNew) {
        useNewGoogleLogin = useNew;
        GooglePlayVersionHelper.INSTANCE.logLoginApi(useNewGoogleLogin);
    }
}
