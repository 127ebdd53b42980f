/*
 * Registry that maps JS-SDK method names to IJsMethodCallBack handlers, stored as JssdkModel
 * entries in a list, plus a separate map from event names to JSONObject parameters. Each public
 * method-name entry point strips one leading "/", so "/share" and "share" refer to the same entry.
 * registerMethodHandler removes any entry with the same name before adding, and all lookups go
 * through the linear scan in getJssdkModelByMethodName. Neither collection is synchronized.
 */
package com.oblatia.framework.ui.webview.jssdk;

import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Jssdk 注册中心
 */
@Deprecated
public class JsSdkHelper {
    private final String TAG = "JsSdkHelper";
    /**
     * Registrations in insertion order; lookups return the first entry whose name matches.
     */
    private List<JssdkModel> mRegistedList = new ArrayList<>();
    /**
     * Keyed by event name; put replaces earlier params stored under the same name.
     */
    private HashMap<String, JSONObject> mEventHashMap = new HashMap<>();

    public JsSdkHelper() {

    }

    /**
     * @param methodName 注册的方法名
     */
    public void registerMethodHandler(String methodName, IJsMethodCallBack handler) {
        try {
            // Empty names and null handlers are ignored silently, so an existing registration
            // stays in place.
            if (StringUtils.isEmpty(methodName) || handler == null) {
                return;
            }
            // Because the name starts with "/", indexOf returns 0 and only that one character is
            // dropped: "/share" becomes "share", but "//share" becomes "/share".
            if (methodName.startsWith("/")) {
                methodName = methodName.substring(methodName.indexOf("/") + 1);
            }
            Logger2.debug(TAG, "注册JS方法：" + methodName);
            // Removing first keeps the name unique, so a re-registration replaces the old handler
            // instead of sitting behind it in first-match lookups.
            removeMethodIfRegiested(methodName);
            JssdkModel jssdkModel = new JssdkModel();
            jssdkModel.setMethodName(methodName);
            jssdkModel.setOnJsMethodCallBack(handler);
            mRegistedList.add(jssdkModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param methodName 注册的方法名
     */
    public void unRegisterMethodHandler(String methodName) {
        try {
            // An empty name makes this a no-op.
            if (StringUtils.isEmpty(methodName)) {
                return;
            }
            if (methodName.startsWith("/")) {
                methodName = methodName.substring(methodName.indexOf("/") + 1);
            }
            removeMethodIfRegiested(methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * if particicular jsmethod is regiested before,
     * if so ,then remove it
     */
    private boolean removeMethodIfRegiested(String methodName) {
        try {
            if (mRegistedList == null || mRegistedList.size() == 0) {
                return false;
            }
            if (methodName.startsWith("/")) {
                methodName = methodName.substring(methodName.indexOf("/") + 1);
            }
            // Removal goes through the iterator, which avoids a ConcurrentModificationException
            // while deleting during the loop. Every entry with the exact, case-sensitive name is
            // removed.
            Iterator<JssdkModel> it = mRegistedList.iterator();
            while (it.hasNext()) {
                JssdkModel currentJsModel = it.next();
                if (currentJsModel.getMethodName() != null && currentJsModel.getMethodName().equals(methodName)) {
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 注册事件
     */
    @Deprecated
    public void registerEvent(String eventName, JSONObject eventParams) {
        try {
            // Overwrites any params stored earlier under the same name.
            mEventHashMap.put(eventName, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消注册事件，取消订阅
     */
    @Deprecated
    public void unRegisterEvent(String eventName) {
        try {
            mEventHashMap.remove(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果事件名字已经注册过了，则返回其对应的参数信息
     */
    @Deprecated
    public JSONObject isEventRegistered(String eventName) {
        // Returns the stored params, or null both when the name is not registered and when it was
        // registered with null params.
        if (eventName == null) {
            return null;
        }
        try {
            return mEventHashMap.get(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取注册的回调
     *
     * @param methodName 调用的jssdk方法名
     */
    public IJsMethodCallBack getJsMethodCallBack(String methodName) {
        try {
            if (StringUtils.isEmpty(methodName)) {
                return null;
            }
            if (methodName.startsWith("/")) {
                methodName = methodName.substring(methodName.indexOf("/") + 1);
            }
            // Null is returned when the name is empty, when nothing matches, or when the lookup
            // throws.
            JssdkModel jssdkModel = getJssdkModelByMethodName(methodName);
            if (jssdkModel != null) {
                return jssdkModel.getOnJsMethodCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public int getJssdkCallbackId(String methodName) {
        try {
            if (StringUtils.isEmpty(methodName)) {
                return 0;
            }
            if (methodName.startsWith("/")) {
                methodName = methodName.substring(methodName.indexOf("/") + 1);
            }
            // A result of 0 covers an empty name, an unregistered name and an exception, so it
            // cannot be told apart from a registered callback id of 0.
            JssdkModel jssdkModel = getJssdkModelByMethodName(methodName);
            if (jssdkModel != null) {
                return jssdkModel.getCallbackId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Public lookup that also accepts a leading "/". It returns null for a null name or an empty
     * registry, and otherwise the first exact, case-sensitive match.
     */
    public JssdkModel getJssdkModelByMethodName(String methodName) {
        try {
            if (mRegistedList == null || mRegistedList.size() == 0 || methodName == null) {
                return null;
            }
            if (methodName.startsWith("/")) {
                methodName = methodName.substring(methodName.indexOf("/") + 1);
            }
            for (JssdkModel jssdkModel : mRegistedList) {
                if (jssdkModel.getMethodName() != null && jssdkModel.getMethodName().equals(methodName)) {
                    return jssdkModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
