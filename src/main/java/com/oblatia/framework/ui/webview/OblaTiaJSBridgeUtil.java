/*
 * Sends messages from native code into a page's JavaScript bridge and fans the same payloads out
 * to registered native callbacks. Events enter through dispatchEvent, and dispatchListener turns a
 * path and JSON text into one. Callback replies enter through dispatchWait or call, then pass
 * through handleMessageFromNative(webView, name, id, data) to doCallBack. Both paths build a JSON
 * envelope whose "type" is "event" or "callback", and when a WebView is given and
 * loadJSBridgeFinish is true they evaluate a script that calls
 * window.OblaTiaJSBridge.handleMessageFromNative. Shared state is the singleton's three callback
 * registries, the readiness flag and the optional DispatchEventListener.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.common.RNCallback;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5 js bridge工具
 */
public class OblaTiaJSBridgeUtil {
    /**
     * Created on the first getInstance call. The constructor is public, so any other instance has
     * its own registries and flag.
     */
    private static OblaTiaJSBridgeUtil instance;
    private static final String TAG = "OblaTiaJSBridgeUtil";
    /**
     * Gates only script delivery. It starts true, so pages receive messages until
     * setLoadJSBridgeFinish(false) is called, while the native registries are still invoked either
     * way.
     */
    private boolean loadJSBridgeFinish = true;

    /**
     * Flat list used by registerCallBack(ObjectCallback) and invokeCallBack; registration skips a
     * callback already present by equals.
     */
    private List<ObjectCallback> mCallback2s = new ArrayList<ObjectCallback>();
    /**
     * Keyed by type string, but invokeCallBackBeta calls every list under every key, so the key
     * only matters when unregistering.
     */
    private HashMap<String, List<ObjectCallback>> mHashMap = new HashMap<String, List<ObjectCallback>>();
    /**
     * Same layout for RN callbacks. invokeCallBackRN calls all of them and passes the event or
     * method name, not the registration key, as the type.
     */
    private HashMap<String, List<RNCallback>> mHashMapRN = new HashMap<String, List<RNCallback>>();

    /**
     * One listener at a time: setting replaces the previous one, and null turns forwarding off.
     */
    private DispatchEventListener dispatchEventListener;

    public OblaTiaJSBridgeUtil(){
    }

    public static OblaTiaJSBridgeUtil getInstance() {
        if(instance==null){
            instance=new OblaTiaJSBridgeUtil();
        }
        return instance;
    }

    /**
     * 需要给業務方透傳事件時，可用此listener
     * @param dispatchEventListener
     */
    public void setDispatchEventListener(DispatchEventListener dispatchEventListener) {
        this.dispatchEventListener = dispatchEventListener;
    }

    /**
     * 用於返回js 调用java后执行java方法返回值的回调
     * 触发类型||事件名称||返回值
     */
    public abstract static class DispatchEventListener{
        /**
         * The default does nothing, so subclasses override it as needed. Within this class it is
         * called with type "event" and the payload's toString().
         */
        public void dispatchEvent(String type, String eventName, String json) {
        }
    }

    public void setLoadJSBridgeFinish(boolean loadJSBridgeFinish){
        this.loadJSBridgeFinish = loadJSBridgeFinish;
    }

    public boolean isLoadJSBridgeFinish(){
        return loadJSBridgeFinish;
    }

    /**
     * js触发事件,event 类型使用
     * @param webView
     * @param eventName
     * @param jsonObject
     */
    public void dispatchEvent(final WebView webView, final String eventName, final Object jsonObject) {
        try {
            Logger2.info(TAG,"dispatchEvent eventName:  " + eventName + " ; jsonObject:  " + (jsonObject!= null ? jsonObject.toString() : "") + ";webView.hashCode:" + (webView != null ? webView.hashCode() : 0));
            // Always posts to the main looper, even when already on the main thread, so delivery
            // runs after the current main-thread task finishes.
            Handler handler= new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Example: eventName "login" with data {"a":1} gives
                        // {"type":"event","eventName":"login","data":{"a":1}}. With null data the
                        // "data" key is left out.
                        JSONObject object=new JSONObject();
                        object.put("type", "event");
                        object.put("eventName", eventName);
                        if(jsonObject!=null)
                        {
                            object.put("data", jsonObject);
                        }
                        if(webView!=null && isLoadJSBridgeFinish())
                        {
                            WebSettings webSettings = webView.getSettings();
                            // JavaScript is switched on before each delivery because the message
                            // only arrives through an evaluated script.
                            webSettings.setJavaScriptEnabled(true);
                            handleMessageFromNative(webView,object);
                        }

                        //记录老的那种方式(仅作兼容)
                        {
                            // Only "register/networkchange" events reach the native registries,
                            // and only when the watcher's activity has a simple class name
                            // containing "ReactActivity". Every other event goes only to
                            // dispatchEventListener. Each receiver gets jsonObject.toString().
                            if (eventName != null && eventName.contains("register/networkchange")) {
                                boolean isRNNet = false;
                                Activity activity = WatcherManager2.getInstance().getActivityWatcher().getActivity();
                                if (activity != null) {
                                    String name = activity.getClass().getSimpleName();
                                    if (name != null && name.contains("ReactActivity")) {
                                        isRNNet = true;
                                    }
                                }
                                if (isRNNet) {
                                    invokeCallBackRN(eventName, jsonObject.toString());
                                    invokeCallBack(jsonObject.toString());
                                    invokeCallBackBeta(jsonObject.toString());
                                    //需要给業務方透傳事件時，可用此listener
                                    if (dispatchEventListener != null) {
                                        dispatchEventListener.dispatchEvent("event", eventName, jsonObject.toString());
                                    }
                                }
                            } else {
                                if (dispatchEventListener != null) {
                                    dispatchEventListener.dispatchEvent("event", eventName, jsonObject.toString());
                                }
                            }
                        }
                    }catch (Exception e) {
                        // Any exception ends this run, so when script delivery throws, the native
                        // callbacks and the listener below are not reached for that event.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js触发事件，listener 类型使用
     * @param webView
     * @param path
     * @param info
     */
    public void dispatchListener(final WebView webView, String path, final String info) {
        try {
            Logger2.debug(TAG + "-WebModule", "dispatchListener path:  " + path + " ; info:  " + info+ ";webView.hashCode:" + (webView != null ? webView.hashCode() : 0));
            // A path starting with "/" loses only its first slash and is not trimmed ("/a/b"
            // becomes "a/b"). Other paths are trimmed.
            String name = path.trim();
            if (path.startsWith("/")) {
                name = path.substring(path.indexOf("/") + 1);
            }
            JSONObject object = new JSONObject();
            // Empty info yields an empty object, so the event still carries a "data" field. Text
            // that is not a JSON object throws, and the exception handler below catches it, so
            // nothing is dispatched.
            if(!StringUtils.isEmpty(info)) {
                object = new JSONObject(info);
            }
            dispatchEvent(webView,name,object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面内容加载完成或有数据需求时，主动调用,方法类型调用
     * @param webView
     * @param path
     * @param info
     */
    @Deprecated
    public void dispatchWait(CustomWebView webView,
                             String path, String info) {
        try {
            Logger2.debug(TAG, "dispatchWait path:  " + path + " ; info:  "
                    + info+ ";webView.hashCode:" + (webView != null ? webView.hashCode() : 0));
            String name = path.trim();
            if (path.startsWith("/")) {
                name = path.substring(path.indexOf("/") + 1);
            }

            // info is tried as a JSON object, then as a JSON array, then as an int. If all fail,
            // the raw string is sent. Examples: "{\"x\":1}" becomes a JSONObject, "[1,2]" a
            // JSONArray, "42" the Integer 42, and "ok" stays "ok". Null or empty info skips the
            // first two attempts, parseInt fails, and info itself is passed on.
            boolean isJson = false;
            boolean isJsonArray = false;
            boolean isInt = false;
            JSONObject object = null;
            JSONArray jsonArray = null;
            int intVal = -1;
            if (!StringUtils.isEmpty(info)) {
                try {
                    object = new JSONObject(info);
                    isJson = true;
                } catch (Exception e) {

                }
            }

            if (!isJson && !StringUtils.isEmpty(info)) {
                try {
                    jsonArray = new JSONArray(info);
                    isJsonArray = true;
                } catch (Exception e) {

                }
            }

            if (!isJson && !isJsonArray) {
                try {
                    intVal = Integer.parseInt(info);
                    isInt = true;
                } catch (Exception e) {

                }
            }

            int callId = 0;
            if (webView != null) {
                // The id is looked up by the normalized name through the web view's JS SDK helper,
                // so the reply matches the callback the page registered. Without a web view the id
                // stays 0.
                callId = webView.getJsSdkHelper().getJssdkCallbackId(name);
            }

            // 都解析不了时按原字符串传递
            Object jsonObject = info;

            if (isJsonArray) {
                jsonObject = jsonArray;
            } else if (isJson) {
                jsonObject = object;
            } else if (isInt) {
                jsonObject = intVal;
            }

            // The chosen value is passed on as data. handleMessageFromNative then runs doCallBack
            // directly or posts it to the main thread.
            handleMessageFromNative(webView,name, callId, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 回调页面登记的 callbackId（如顶栏按钮的回调），同 dispatchWait */
    public void call(CustomWebView webView, String callbackId, String value) {
        // The callbackId is used as the path, so a leading "/" is stripped exactly as in
        // dispatchWait.
        dispatchWait(webView, callbackId, value);
    }

    /**
     * native 主动触发js，eg :通知刷新动作 分享回调,需要同步到js处理的回调 。
     * jsonObject类型
     * @param methodName
     * @param json
     */
    public void handleMessageFromNative(WebView webView,final String methodName, final int callbackId, final Object json) {
        try {
            // Unlike dispatchEvent, this runs doCallBack synchronously when the caller is already
            // on the main thread and posts only from other threads.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                doCallBack(webView,methodName,callbackId,json);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        doCallBack(webView,methodName,callbackId,json);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理事件
     * @param webView
     * @param methodName
     * @param callbackId
     * @param json
     */
    private void doCallBack(WebView webView, String methodName, int callbackId, Object json) {
        try {

            // Example: methodName "share", callbackId 3 and data "ok" give
            // {"type":"callback","methodName":"share","callback_id":3,"data":"ok"}.
            JSONObject object = new JSONObject();
            object.put("type", "callback");
            object.put("methodName", methodName);
            object.put("callback_id", callbackId);
            if (json != null) {
                object.put("data", json);
            }
            if(webView!=null && isLoadJSBridgeFinish())
            {
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                handleMessageFromNative(webView,object);
            }

            //记录老的那种方式(仅作兼容)
            {
                // All three registries receive json.toString() for every callback, whatever the
                // method name, even when script delivery above was skipped.
                invokeCallBackRN(methodName, json.toString());
                invokeCallBack(json.toString());
                invokeCallBackBeta(json.toString());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * native 主动触发js，eg :通知刷新动作 分享回调,需要同步到js处理的回调 。
     * jsonObject类型，传递jsonObject给js
     * @param jsonObject
     */
    public void handleMessageFromNative(WebView webView,JSONObject jsonObject) {
        //调用JS代码
        String strJson=jsonObject.toString();
        // The JSON text is inlined as a JavaScript literal. If window.OblaTiaJSBridge is not
        // defined yet, delivery waits for the OblaTiaJSBridgeReady event, so early messages are
        // held, not lost.
        String javaScript="javascript:setTimeout(function(){var func=function(){var result="+strJson+";window.OblaTiaJSBridge.handleMessageFromNative(result)};if(window.OblaTiaJSBridge){func()}else{window.addEventListener(\"OblaTiaJSBridgeReady\",function(){setTimeout(func,0)},false)}},0);";
        // A WebView must be driven from its UI thread, which is why the callers in this class
        // reach here on the main looper. The null result callback discards the script's return
        // value.
        webView.evaluateJavascript(javaScript, null);
    }

    /**
     * 		native 主动触发js
     * 		eg :通知刷新动作
     * 		分享回调
     * 		需要同步到js处理的回调 。

     * @param webView
     * @param jsonObject json对象
     */
    public void handleMessageFromNativeForReceiveEvent(final WebView webView,final JSONObject jsonObject) {
        try {
            Handler handler= new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(webView!=null && isLoadJSBridgeFinish())
                        {
                            // Overwrites any "type" already in the caller's object, changing that
                            // object in place. Unlike doCallBack, no native registries are invoked
                            // here.
                            jsonObject.put("type", "callback");
                            handleMessageFromNative(webView,jsonObject);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rn回调
     */
    public void invokeCallBackRN(String type, Object json) {
        try {
            //所有注册的回调，都响应一遍
            if (mHashMapRN != null && mHashMapRN.size() > 0) {
                Iterator<?> iterator = mHashMapRN.entrySet().iterator();
                while (iterator.hasNext()) {
                    @SuppressWarnings("rawtypes")
                    Map.Entry entry = (Map.Entry) iterator.next();
                    List<RNCallback> lists = (List<RNCallback>) entry.getValue();
                    if (lists != null && lists.size() > 0) {
                        for (RNCallback objCB : lists) {
                            if (objCB != null) {
                                try {
                                    objCB.onCallback(type, json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @deprecated 不建议使用
     */
    @Deprecated
    private void invokeCallBack(Object param) {
        try {
            //所有注册的回调，都响应一遍
            if (mCallback2s != null && mCallback2s.size() > 0) {
                for(final ObjectCallback objCB : mCallback2s)
                {
                    if (objCB != null) {
                        try {
                            objCB.call(param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @deprecated 回调
     */
    @Deprecated
    public void invokeCallBackBeta(Object param) {
        try {
            //所有注册的回调，都响应一遍
            if (mHashMap != null && mHashMap.size() > 0) {
                // Each list under each key is walked, so one call reaches every keyed
                // ObjectCallback. Null entries are skipped.
                Iterator<?> iterator = mHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    @SuppressWarnings("rawtypes")
                    Map.Entry entry = (Map.Entry) iterator.next();
                    List<ObjectCallback> lists = (List<ObjectCallback>) entry.getValue();
                    if (lists != null && lists.size() > 0) {
                        for (final ObjectCallback objCB : lists) {
                            if (objCB != null) {
                                try {
                                    objCB.call(param);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @deprecated 通用回调的注册
     * @param callback
     */
    @Deprecated
    public void registerCallBack(ObjectCallback callback) {
        // Null is ignored, and a callback already in the list by equals is not added twice.
        if (callback != null && !mCallback2s.contains(callback)) {
            mCallback2s.add(callback);
        }
    }

    /**
     * @deprecated 通用事件名称的注册 int 类型
     * @param type
     * @param callback
     */
    @Deprecated
    public void registerCallBack(int type, ObjectCallback callback) {
        // The int is turned into its decimal string, so type 5 and "5" share one entry.
        registerCallBack(type + "", callback);
    }

    /**
     * @deprecated 通用事件名称的注册
     * @param type
     * @param callback
     */
    @Deprecated
    public void registerCallBack(String type, ObjectCallback callback) {
        try {
            if (StringUtils.isEmpty(type)) {
                return;
            }
            // Lists under a key accept duplicates and nulls, since invokeCallBackBeta skips nulls.
            // The same callback added twice is called twice.
            if (mHashMap.containsKey(type)) {
                List<ObjectCallback> list = mHashMap.get(type);
                list.add(callback);
            } else {
                List<ObjectCallback> list = new ArrayList<ObjectCallback>();
                list.add(callback);
                mHashMap.put(type, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rn  通知类型的注册
     * @param type
     * @param callback
     */
    public void registerRNCallBack(String type, RNCallback callback) {
        try {
            if (StringUtils.isEmpty(type)) {
                return;
            }
            if (mHashMapRN.containsKey(type)) {
                List<RNCallback> list = mHashMapRN.get(type);
                list.add(callback);
            } else {
                List<RNCallback> list = new ArrayList<RNCallback>();
                list.add(callback);
                mHashMapRN.put(type, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @deprecated 通用回调的取消注册
     * @param callback
     */
    @Deprecated
    public void unRegisterCallBack(ObjectCallback callback) {
        // Removes only the first entry that is the same object; the loop stops right after
        // removing.
        if (callback != null) {
            for (final ObjectCallback  csp : mCallback2s) {
                if (csp == callback) {
                    mCallback2s.remove(csp);
                    break;
                }
            }
        }
    }

    /**
     * @deprecated 通用事件名称的取消注册 int 类型
     * @param type
     */
    @Deprecated
    public void unRegisterCallBack(int type) {
        unRegisterCallBack(type + "");
    }

    /**
     * @deprecated 通用事件名称的取消注册
     * @param type
     */
    @Deprecated
    public void unRegisterCallBack(String type) {
        try {
            if (StringUtils.isEmpty(type)) {
                return;
            }
            if (mHashMap.containsKey(type)) {
                // Drops the whole list for the key, so every callback registered under this type
                // goes at once.
                mHashMap.remove(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @deprecated 通用事件名称的取消注册 int 类型
     * @param type
     * @param callback
     */
    @Deprecated
    public void unRegisterCallBack(int type, ObjectCallback callback) {
        unRegisterCallBack(type + "", callback);
    }

    /**
     * @deprecated 通用事件名称的取消注册
     * @param type
     * @param callback
     */
    @Deprecated
    public void unRegisterCallBack(String type, ObjectCallback callback) {
        try {
            if (StringUtils.isEmpty(type) || callback == null) {
                return;
            }
            if (mHashMap.containsKey(type)) {
                List<ObjectCallback> list = mHashMap.get(type);
                for (ObjectCallback lk : list) {
                    // Matches by hashCode rather than identity, and removes only the first match.
                    if (lk.hashCode() == callback.hashCode()) {
                        list.remove(lk);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rn  通知类型的取消注册
     * @param type
     */
    public void unRegisterCallBackRN(String type) {
        try {
            if (StringUtils.isEmpty(type)) {
                return;
            }
            if (mHashMapRN.containsKey(type)) {
                // Drops every RN callback registered under this type; no single-callback removal
                // exists for RN.
                mHashMapRN.remove(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
