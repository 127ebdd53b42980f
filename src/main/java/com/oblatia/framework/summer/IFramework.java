/*
 * Account, token, theme, mode and recommendation state that framework code reads from the app; the
 * ProtocolShadow value is the key of the class that implements it.
 */
package com.oblatia.framework.summer;

import android.content.Context;

/**
 * Account and mode state that the framework asks of the app.
 */
@ProtocolShadow("IFrameworkFunction")
public interface IFramework {
    String getRealToken();

    int getThemeId();

    String getVirtualToken();

    boolean isOpenEcoRecommend();

    String getBbDay();

    /**
     * This is the only member that acts rather than returning a value.
     */
    void showToastAction(Context context, String message);

    int getAppId();

    boolean isNightMode();

    int getMode();

    boolean isOpenPersonalRecommand();

    String getMode2();

    boolean isYoungMode();

    long getVirtualUserId();

    String getBBID();

    long getRealUserId();

    boolean isOpenAdRecommand();

    String getOaid();

    String getBabyBirthday();
}
