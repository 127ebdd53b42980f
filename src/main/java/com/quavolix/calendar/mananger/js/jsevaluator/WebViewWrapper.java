/*
 * Hosts a WebView used as a JavaScript engine. The constructor fetches the view's settings through
 * an AspectJ around advice, enables JavaScript with UTF-8 text and attaches a JsBridge for
 * callbacks. After that, loadScript runs code by loading it as a Base64 data URL. The static
 * initializer builds the join-point description before any constructor uses it, which class
 * initialization guarantees. GetSettingsInvoker closes the loop by calling back into getSettings
 * here.
 */
package com.quavolix.calendar.mananger.js.jsevaluator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.UnsupportedEncodingException;

import callback.JsCallback;
import jsengine.WebContentLoader;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewWrapper implements WebContentLoader {
    /**
     * Describes the call to WebView.getSettings as a method-call join point. It is built once in
     * the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart getSettingsStaticPart;
    protected WebView webView;

    static {
        initJoinPoints();
    }

    public WebViewWrapper(Context context, JsCallback callback) {
        try {
            webView = new WebView(context);
            webView.setWillNotDraw(true);
            // The settings are obtained through AspectJFix's around advice rather than read
            // directly. The state array order (this, webView, join point) must match the indexes
            // that GetSettingsInvoker.run reads.
            WebSettings ws = (WebSettings) AspectJFix.getInstance().aroundWebViewSettings(new GetSettingsInvoker(new Object[]{this, webView, Factory.makeJP(getSettingsStaticPart, this, webView)}).linkClosureAndJoinPoint(4112));
            ws.setJavaScriptEnabled(true);
            ws.setDefaultTextEncodingName("utf-8");
            // The bridge is registered as "android_quavolix" before any script is loaded.
            addJavascriptInterface(new JsBridge(callback));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void initJoinPoints() {
        Factory jpf = new Factory(
                "WebViewWrapper.java",
                WebViewWrapper.class);
        getSettingsStaticPart = jpf.makeSJP(
                "method-call",
                jpf.makeMethodSig(
                        "1",
                        "getSettings",
                        "android.webkit.WebView",
                        "",
                        "",
                        "",
                        "android.webkit.WebSettings"),
                31
        );
    }

    /**
     * Performs the plain getSettings call that the advice wraps; only the webView argument is
     * read.
     */
    static final WebSettings getSettings(WebViewWrapper webViewWrapper, WebView webView, JoinPoint joinPoint) {
        return webView.getSettings();
    }

    @Override
    public void loadScript(String script) {
        // Wrapping the code in a script tag makes the page run it when the data URL is parsed.
        String data = "<script>" + script + "</script>";
        try {
            // Base64 encoding keeps characters in the script such as % or # from being read as URL
            // syntax.
            data = Base64.encodeToString(data.getBytes("UTF-8"), Base64.DEFAULT);
            webView.loadUrl("data:text/html;charset=utf-8;base64," + data);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, nothing would be loaded.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addJavascriptInterface(JsBridge bridge) {
        webView.addJavascriptInterface(bridge, "android_quavolix");
    }

    // Rethrows anything raised by the around advice unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
