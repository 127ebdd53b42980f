/*
 * Injects a JavaScript probe into a WebView that reads the page's Navigation Timing, first paint
 * and script resource entries, and receives the result back as JSON. injectWebPerf runs the script
 * as a javascript: URL. The script then calls ApmJs.onApm, so a WebPerfBridge instance must be
 * exposed to the page under JS_INTERFACE_NAME. onApm hands the string to reportEntry, which turns
 * it into a WebViewBean and passes it to ApmDispatcher.
 */
package com.oblatia.common.apm.db.webperf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.core.ApmDispatcher;
import com.oblatia.common.apm.util.NetworkUtil;

public class WebPerfBridge {
    /**
     * The script calls onApm through this global name, so renaming it means editing the
     * ApmJs.onApm call inside WEBPERF_SCRIPT too.
     */
    public static final String JS_INTERFACE_NAME = "ApmJs";
    /**
     * The probe runs at once if the document is already complete, otherwise on the load event; if
     * addEventListener throws, it wraps window.onload and calls the old handler afterwards. Page
     * timings are differences from navigationStart that drop to 0 when a mark is missing or out of
     * order, e.g. navigationStart 1000 and responseEnd 1800 give totalMills 800. blankTime prefers
     * the floored first-paint startTime and falls back to the DOMContentLoaded offset. Each
     * resource row covers one script-initiated entry: name cut to 100 chars, fetchStart, duration,
     * first byte, DNS, connect, TLS, initiator type and transfer size.
     */
    public static final String WEBPERF_SCRIPT = "(function () {\n" +
            "  function webperf(obj) {\n" +
            "    if (!window.performance && !window.performance.getEntries) {\n" +
            "        return false;\n" +
            "    }\n" +
            "    var resource = [];\n" +
            "    try {\n" +
            "        window.performance.getEntriesByType(\"resource\").forEach(function (perf) {\n" +
            "            if (\"script\" == perf.initiatorType) {" +
            "                resource.push([\n" +
            "                    perf.name.substr(0, 100),\n" +
            "                    perf.fetchStart,\n" +
            "                    perf.duration,\n" +
            "                    perf.responseStart == 0 ? 0 : (perf.responseStart - perf.fetchStart),\n" +
            "                    (perf.domainLookupEnd - perf.domainLookupStart),\n" +
            "                    (perf.connectEnd - perf.connectStart),\n" +
            "                    perf.secureConnectionStart == 0 ? 0 : (perf.connectEnd - perf.secureConnectionStart),\n" +
            "                    perf.initiatorType,\n" +
            "                    perf.transferSize == null ? 0 : perf.transferSize\n" +
            "                ]);\n" +
            "            }\n" +
            "        });\n" +
            "        var perf = window.performance.timing;\n" +
            "        var paint = window.performance && window.performance.getEntriesByType && window.performance.getEntriesByType('paint')[0];\n" +
            "        var entry = {\n" +
            "            'url': window.location.href,\n" +
            "            'startTime': perf.navigationStart,\n" +
            "            'totalMills': (perf.responseEnd > 0 && perf.navigationStart > 0 && perf.responseEnd > perf.navigationStart) ? perf.responseEnd - perf.navigationStart : 0,\n" +
            "            'firstPkg': (perf.responseStart > 0 && perf.navigationStart > 0 && perf.responseStart > perf.navigationStart) ? perf.responseStart - perf.navigationStart : 0,\n" +
            "            'dns': (perf.domainLookupEnd > 0 && perf.domainLookupStart > 0 && perf.domainLookupEnd > perf.domainLookupStart) > 0 ? perf.domainLookupEnd - perf.domainLookupStart : 0,\n" +
            "            'tcp': (perf.connectEnd > 0 && perf.connectStart > 0 && perf.connectEnd > perf.connectStart) ? perf.connectEnd - perf.connectStart : 0,\n" +
            "            'ssl': (perf.connectEnd > 0 && perf.secureConnectionStart > 0 && perf.connectEnd > perf.secureConnectionStart) ? perf.connectEnd - perf.secureConnectionStart : 0,\n" +
            "            'blankTime': paint && paint.startTime > 0 ? Math.floor(paint.startTime) : ((perf.domContentLoadedEventStart > 0 && perf.navigationStart > 0 && perf.domContentLoadedEventStart > perf.navigationStart) ? perf.domContentLoadedEventStart - perf.navigationStart : 0),\n" +
            "            'redirect': perf.fetchStart > 0 && perf.navigationStart > 0 && perf.fetchStart > perf.navigationStart ? perf.fetchStart - perf.navigationStart: 0,\n" +
            "            'dom': perf.domContentLoadedEventStart > 0 && perf.navigationStart > 0 && perf.domContentLoadedEventStart > perf.navigationStart ? perf.domContentLoadedEventStart - perf.navigationStart : 0,\n" +
            "            'resourceTime': perf.loadEventStart > 0 && perf.navigationStart > 0 && perf.loadEventStart > perf.navigationStart ? perf.loadEventStart - perf.navigationStart : 0\n\n" +
            "        };\n" +
            "        var result = {\n" +
            "            \"entry\": entry,\n" +
            "            \"resource\": resource\n" +
            "        };\n" +
            "        ApmJs.onApm(JSON.stringify(result));\n" +
            "    } catch (e) {\n" +
            "        console.log(\"apm monitor fail\")\n" +
            "    }\n" +
            "    }\n" +
            "\n" +
            "    var hold_onload = null;\n" +
            "\n" +
            "    function onload_handler () {\n" +
            "        webperf();\n" +
            "        if (hold_onload) {\n" +
            "            hold_onload();\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "    if (window.document.readyState == \"complete\") {\n" +
            "        webperf();\n" +
            "    } else {\n" +
            "        try {\n" +
            "            window.addEventListener(\"load\", onload_handler, false);\n" +
            "        } catch (e) {\n" +
            "            hold_onload = window.onload;\n" +
            "            window.onload = onload_handler;\n" +
            "            console.log(e);\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "}())\n";

    /**
     * Does nothing while WebView monitoring is off in Config. The wrapping parentheses make the
     * self-invoking script a single expression for the javascript: URL. Each call injects again,
     * so repeated calls on one page send repeated reports.
     */
    public static void injectWebPerf(WebView view) {
        if (Config.getInstance().isEnableWebView()) {
            view.loadUrl("javascript:(" + WEBPERF_SCRIPT + ")");
        }
    }

    /**
     * The annotation is what exposes this method to page JavaScript; the WebView calls it on its
     * own background thread, not the UI thread.
     */
    @JavascriptInterface
    public void onApm(String json) {
        reportEntry(json);
    }

    /**
     * For the input {"entry":{"url":"u","totalMills":800},"resource":[]}, the bean gets url "u",
     * totalMills 800 and resource "[]". A parse error or a missing "entry" or "resource" key
     * throws inside the try. The report is then dropped and only a stack trace is printed.
     */
    public static void reportEntry(String json) {
        try {
            JsonObject resultJson = new JsonParser().parse(json).getAsJsonObject();
            JsonElement entry = resultJson.get("entry");
            WebViewBean bean = new Gson().fromJson(entry, WebViewBean.class);
            // The resource array is kept as JSON text in a single column rather than being mapped
            // into fields.
            bean.resource = resultJson.get("resource").toString();
            // The network type is taken on the Java side at the time of the report, not by the
            // script.
            bean.netType = NetworkUtil.getNetworkType(ApmAgent.getContext());
            ApmDispatcher.getInstance().onEvent(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
