/*
 * Dispatches int-keyed calls to StatisticsFactoryFuncion, partly through the impl instance and
 * partly through static methods of the class. invoke returns the results of three calls: one
 * taking a URL string with load statistics, one building statistics from a CRModel, and one taking
 * a single String. invokeNoResult runs seven void calls. Unknown keys log an error with
 * methodName, and invokeT dispatches nothing.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;
import android.webkit.WebView;

import com.quavolix.crsdk.protocol.StatisticsFactoryFuncion;
import com.oblatia.framework.summer.BaseMethod;

public class IStatisticsFunction extends BaseMethod {
    /**
     * Every non-static case uses this field. The two static cases bypass it, so setImpl does not
     * change what they do.
     */
    private StatisticsFactoryFuncion impl = new StatisticsFactoryFuncion();
    @Override
    public Class getImplClass() {
        return StatisticsFactoryFuncion.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case 449114479:
                // Takes four positional arguments, in this order: String, AdPageLoadStatistics,
                // Integer, String.
                return impl.shouldInterceptRequest((java.lang.String) objects[0],(com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics) objects[1],(java.lang.Integer) objects[2],(java.lang.String) objects[3]);
            case -1500237828:
                // Static call: it runs on the class, not on the impl field.
                return StatisticsFactoryFuncion.getAdPageLoadStatistics((com.quavolix.crsdk.model.CRModel) objects[0]);
            case -1379839957:
                return impl.getHost((java.lang.String) objects[0]);
        }
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.StatisticsFactoryFuncion$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case -465478578:
                impl.onLoadResource((WebView) objects[0],(com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics) objects[1],(java.lang.Integer) objects[2],(java.lang.String) objects[3],(java.lang.String) objects[4]);
                return;
            case 230738332:
                impl.checkPermiossLoadJs((java.lang.String) objects[0]);
                return;
            case 503915330:
                impl.finalDownLoadJs((java.lang.String) objects[0]);
                return;
            case -1734480096:
                // The argument is passed without a cast, so openApp receives whatever object the
                // caller supplied, including null.
                impl.openApp(objects[0]);
                return;
            case -405719400:
                impl.downLoadJs((java.lang.String) objects[0]);
                return;
            case 1689927988:
                impl.floatApkInfo((java.lang.ref.WeakReference) objects[0],(java.lang.String) objects[1]);
                return;
            case 973705389:
                // Also static, so any instance set through setImpl has no effect on it.
                StatisticsFactoryFuncion.checkStatisticsUrl((java.util.List) objects[0]);
                return;
        }
        Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.StatisticsFactoryFuncion$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.StatisticsFactoryFuncion$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if(obj instanceof StatisticsFactoryFuncion) {
            impl = (StatisticsFactoryFuncion) obj;
        }
    }
}
