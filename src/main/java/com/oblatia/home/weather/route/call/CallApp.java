package com.oblatia.home.weather.route.call;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the home weather header asks of the app, through the "QuavolixHomeWeatherCallApp"
 * protocol. The annotation names that implementation, so these signatures must stay in step with
 * it.
 */
@ProtocolShadow("QuavolixHomeWeatherCallApp")
public interface CallApp {
    int bottomTabCurrentPosition();

    boolean isShowWeatherHead();

    void periodWeatheronExposureCompelete();

    void postHomeModuleEntry_PERIOD_INFO();

    void postHomeModuleEntry_PERIOD_WEATHER();

    void startSuggestAct();
}
