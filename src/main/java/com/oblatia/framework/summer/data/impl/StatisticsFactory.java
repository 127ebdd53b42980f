/*
 * Implements the UI layer's StatisticsFactory interface by forwarding each call unchanged to the
 * method object that ProtocolInterpreter returns for the IStatisticsFunction method class name.
 * The calls cover web-page statistics hooks (resource loads and request interception), JavaScript
 * download, dialogs, app opening and install start. Each one has the same look-up-then-delegate
 * shape. The class has no fields, so every call repeats the lookup. When the lookup finds nothing,
 * the call is logged and dropped, and shouldInterceptRequest falls back to null.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.TextProvider;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;

import java.lang.ref.WeakReference;

public class StatisticsFactory extends BaseImpl implements com.oblatia.framework.ui.protocol.StatisticsFactory {
    @Override
    public void downLoadJs(String url) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IStatisticsFunction");
        if (baseMethod != null) {
            // The url is forwarded as given; this class neither validates it nor downloads
            // anything.
            baseMethod.invokeNoResult("downLoadJs", -405719400, url);
        } else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.StatisticsFactory implements !!!!!!!!!!");
        }
    }

    @Override
    public void onLoadResource(WebView view, AdPageLoadStatistics statistics, int position, String url, String pageUrl) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IStatisticsFunction");
        if (baseMethod != null) {
            // position is boxed to Integer in the varargs, and the argument order here is the
            // order the method object gets them in.
            baseMethod.invokeNoResult("onLoadResource", -465478578, view, statistics, position, url, pageUrl);
        } else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.StatisticsFactory implements !!!!!!!!!!");
        }
    }

    @Override
    public void complianceDialog(String message, TextProvider provider) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IStatisticsFunction");
        if (baseMethod != null) {
            baseMethod.invokeNoResult("complianceDialog", -1009369100, message, provider);
        } else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.StatisticsFactory implements !!!!!!!!!!");
        }
    }

    @Override
    public void floatApkInfo(WeakReference<Activity> activityRef, String info) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IStatisticsFunction");
        if (baseMethod != null) {
            // The Activity travels inside a WeakReference, so passing it on adds no strong
            // reference that would keep the Activity alive.
            baseMethod.invokeNoResult("floatApkInfo", 1689927988, activityRef, info);
        } else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.StatisticsFactory implements !!!!!!!!!!");
        }
    }

    @Override
    public void openApp(Object data) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IStatisticsFunction");
        if (baseMethod != null) {
            // data is typed Object, so whatever type the method object expects is not checked at
            // this point.
            baseMethod.invokeNoResult("openApp", -1734480096, data);
        } else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.StatisticsFactory implements !!!!!!!!!!");
        }
    }

    @Override
    public void startInstall(String url, String packageName, String filePath) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IStatisticsFunction");
        if (baseMethod != null) {
            // All three strings pass through untouched; the install itself is left entirely to the
            // method object.
            baseMethod.invokeNoResult("startInstall", -1838496784, url, packageName, filePath);
        } else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.StatisticsFactory implements !!!!!!!!!!");
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url, AdPageLoadStatistics statistics, int position, String pageUrl) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IStatisticsFunction");
        if (baseMethod != null) {
            // The result is cast, not unboxed, so a null from the method object comes back as
            // null. A non-null value of another type would throw ClassCastException.
            return (WebResourceResponse) baseMethod.invoke("shouldInterceptRequest", 449114479, url, statistics, position, pageUrl);
        } else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.StatisticsFactory implements !!!!!!!!!!");
        }
        // Null is the fallback when no method object exists. If the caller hands this on to
        // WebView's request interception, null lets the WebView load the request itself.
        return null;
    }

    @Override
    public String getValue() {
        // Constant key for this implementation; it needs no method object.
        return "IStatisticsFunction";
    }
}
