/*
 * Declares what the UI framework asks of its host under the protocol name IUIFunction. This covers
 * fonts, the privacy-consent and night-mode flags, user, app and other info as key-value maps,
 * language and identifiers, and host actions such as starting location with a ResultCallback.
 */
package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.graphics.Typeface;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Map;

import callback.ResultCallback;

@ProtocolShadow("IUIFunction")
public interface IUI {

    public Typeface getNormalTypeface();

    public Typeface getBoldTypeface();

    public boolean isAcceptedPrivancy();

    public Map<String, Object> getUserInfo();

    public Map<String, Object> getAppInfo();

    public Map<String, Object> getOtherInfo();

    public String getRNH5Source(Activity activity);

    public boolean getIsNightMode();

    public String getCurrentBabyOutStr();


    public void jumpToSetHospital();

    public String getLang();

    public void startLocation(ResultCallback callBack);

    public String getTbUserId();


}
