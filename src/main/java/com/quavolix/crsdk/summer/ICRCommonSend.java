/*
 * Declares the callbacks the host app implements for the SDK. They cover sending a city id,
 * reading the location, first-start acceptance, full-screen and normal-screen video switches, and
 * ad jump handling. It also covers registering and unregistering a listener for fragment changes,
 * where both calls take a ResultCallback.
 */
package com.quavolix.crsdk.summer;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;

import callback.ResultCallback;

/**
 * 由宿主实现的通用方法
 */
@ProtocolShadow(value = "ICRCommonFunction")
public interface ICRCommonSend {
    void sendCityId(String cityId);

    String[] getLocation();

    boolean acceptFirstStartApp();

    void onVideoFullScreen();

    void onVideoNormalScreen();

    void handleADJump(Context context, CRModel data);

    void registerFragmentChange(ResultCallback callback);

    void unRegisterFragmentChange(ResultCallback callback);

}
