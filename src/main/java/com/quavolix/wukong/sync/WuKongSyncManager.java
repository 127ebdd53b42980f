/*
 * Sends tracking configuration to a remote endpoint. uploadEventBinding posts one view-to-event
 * binding and uploadPageWhitelist posts one page name, each as a one-element JSON array under its
 * own key. Both build the body with fastjson and POST it to the same /auto_tracker path through
 * Mountain with the tag "wukongsync". The callback then logs the outcome and shows it as a toast.
 * One shared instance comes from getInstance.
 */
package com.quavolix.wukong.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.IQuavolixCall;
import com.oblatia.sdk.common.http.mountain.QuavolixCallback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.log.LogHelper;

import app.AppContextHolder;

@AntiAnna
public class WuKongSyncManager {

    private static final String TAG = "WuKongSyncManager";

    /**
     * 获取实例
     */
    public static final WuKongSyncManager getInstance(){
        // The JVM initialises the holder class on the first getInstance call, so the instance is
        // created lazily and only once.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 将事件绑定规则上报
     */
    public void uploadEventBinding(String path,String id,String eventType,String pageName,String eventName ){

        // The resulting body holds one binding object in the bindingEvents array, shaped like
        // {"bindingEvents":[{"viewPath":…,"eventID":…,"eventType":…,"pageName":…,"eventName":…}]}.
        JSONObject object = new JSONObject();
        JSONObject bindEvent = new JSONObject();
        bindEvent.put("viewPath",path);
        bindEvent.put("eventID",id);
        bindEvent.put("eventType",eventType);
        bindEvent.put("pageName",pageName);
        bindEvent.put("eventName",eventName);


        JSONArray array = new JSONArray();
        array.add(bindEvent);
        object.put("bindingEvents",array);

        Mountain.getInstance("https://tracker.example").createRequestBuilder().path("/auto_tracker").setBody(object.toJSONString()).method("POST").build()
                .enqueueTagged("wukongsync", new QuavolixCallback() {
            @Override
            public void onFailure(IQuavolixCall call, Throwable throwable) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(),"无痕埋点数据sync失败");
                LogHelper.debug(TAG,"无痕埋点数据sync失败");
            }

            @Override
            public void onResponse(IQuavolixCall call, HttpResult result) {
                // Success needs a successful HTTP result and a parsed code of 0. A non-zero code
                // shows the server's message and logs the raw body. A code of 0, or a body that
                // parses to null, is reported as synced.
                if (result != null && result.isSuccessful()) {
                    SyncResponse response = JSON.parseObject(result.getBody(), SyncResponse.class);
                    if (response != null && response.code != 0) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(),response.message);
                        LogHelper.debug(TAG,result.getBody());
                    }else{
                        LogHelper.debug(TAG,"无痕埋点数据sync成功");
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(),"无痕埋点数据sync成功");
                    }
                } else {
                    // A null result or an unsuccessful HTTP status gets the same failure message
                    // as onFailure.
                    LogHelper.debug(TAG,"无痕埋点数据sync失败");
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(),"无痕埋点数据sync失败");
                }

            }
        });
    }


    public void uploadPageWhitelist(String pageName){


        // The resulting body is {"trackPageWhiteList":[{"pageName":…}]}, with one page per
        // request.
        JSONObject object = new JSONObject();
        JSONObject page = new JSONObject();
        page.put("pageName",pageName);
        JSONArray array = new JSONArray();
        array.add(page);


        object.put("trackPageWhiteList",array);


        Mountain.getInstance("https://tracker.example").createRequestBuilder().path("/auto_tracker").setBody(object.toJSONString()).method("POST").build()
                .enqueueTagged("wukongsync", new QuavolixCallback() {
            @Override
            public void onFailure(IQuavolixCall call, Throwable throwable) {
                LogHelper.debug(TAG,"无痕埋点数据sync失败");
                ToastUtils2.showToastSafe(AppContextHolder.getContext(),"无痕埋点数据sync失败");
            }

            @Override
            public void onResponse(IQuavolixCall call, HttpResult result) {
                // Uses the same outcome rules as uploadEventBinding: a non-zero code shows the
                // server message, a code of 0 or a null parse counts as success, and anything else
                // counts as failure.
                if (result != null && result.isSuccessful()) {
                    SyncResponse response = JSON.parseObject(result.getBody(), SyncResponse.class);
                    if (response != null && response.code != 0) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(),response.message);
                        LogHelper.debug(TAG,result.getBody());
                    }else{
                        LogHelper.debug(TAG,"无痕埋点数据sync成功");
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(),"无痕埋点数据sync成功");
                    }
                } else {
                    LogHelper.debug(TAG,"无痕埋点数据sync失败");
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(),"无痕埋点数据sync失败");
                }
            }
        });
    }


    /**
     * Holder idiom: INSTANCE is built when this nested class is first used, which getInstance does
     * on its first call.
     */
    static class InstanceHolder{
        public static final WuKongSyncManager INSTANCE = new WuKongSyncManager();
    }

}
