/*
 * Routes summer calls by id to a QuavolixHomeImpl. invoke covers two argument-free value calls,
 * invokeNoResult four argument-free void calls, and invokeT none. Because no routed call reads
 * params, any params array, even an empty one, works for the known ids. Unknown ids are logged
 * under the "summer" tag and return null or nothing. setImpl swaps the target only for another
 * QuavolixHomeImpl.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.meetyouhome.weather.impl.QuavolixHomeImpl;
import com.oblatia.framework.summer.BaseMethod;

/**
 * Dispatches summer calls by method id to {@link QuavolixHomeImpl}.
 */
public class QuavolixHomeWeatherCallApp extends BaseMethod {

    private QuavolixHomeImpl impl = new QuavolixHomeImpl();


    @Override
    public Class getImplClass() {
        return QuavolixHomeImpl.class;
    }

    @Override
    public Object invoke(String method, int id, Object... params) {
        // Primitive results come back boxed because invoke returns Object, so callers must cast
        // and unbox them.
        switch (id) {
            case -1211707859:
                return impl.isShowWeatherHead();
            case 809676536:
                return impl.bottomTabCurrentPosition();

        }
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.meetyouhome.weather.impl.QuavolixHomeImpl$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(String method, int id, Object... params) {
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.meetyouhome.weather.impl.QuavolixHomeImpl$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }


    @Override
    public void invokeNoResult(String method, int id, Object... params) {
        // The two postHomeModuleEntry_ cases are separate ids that call distinct methods, and each
        // must be requested on its own.
        switch (id) {
            case -1196998544:
                impl.startSuggestAct();
                return;
            case 1424779892:
                impl.postHomeModuleEntry_PERIOD_INFO();
                return;
            case 1641258663:
                impl.periodWeatheronExposureCompelete();
                return;
            case 2029033550:
                impl.postHomeModuleEntry_PERIOD_WEATHER();
                return;

        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.meetyouhome.weather.impl.QuavolixHomeImpl$" + method + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof QuavolixHomeImpl) {
            this.impl = (QuavolixHomeImpl) impl;
        }
    }
}
