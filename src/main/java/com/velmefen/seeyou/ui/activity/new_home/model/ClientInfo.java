/*
 * Collects device and session details plus a caller-supplied page url, data and detail, and turns
 * them into a JSONObject. The four-argument constructor fills every field from the Context and
 * UserController. The no-argument constructor leaves all fields null, to be set by hand before
 * calling toJsonObject.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.json.JSONObject;

public class ClientInfo {

    // 设备ID
    public String clientId;

    // 版本号
    public String version;

    // 平台
    public String platform;

    // 用户Id
    public String userId;

    // 网络类型
    public String network;

    // 设备型号
    public String client;

    // 页面地址
    public String url;

    //data
    public String data;

    public String detail;

    public ClientInfo() {
    }

    public JSONObject toJsonObject() {

        JSONObject json = new JSONObject();

        // A JSONException from any put is caught and printed, and the keys added up to that point
        // are still returned.
        try {

            json.put("client_id", clientId);
            json.put("version", version);
            json.put("", platform);
            // String concatenation turns a null userId into the text "null" instead of omitting
            // the value.
            json.put("user_id", ""+userId);
            json.put("network", network);
            json.put("client", client);
            json.put("url", url);
            // data and detail are added only when they are non-null and non-empty. The other keys
            // are put unconditionally.
            if (!TextUtils.isEmpty(data)) {
                json.put("data", data);
            }
            if (!TextUtils.isEmpty(detail)) {
                json.put("detail", detail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
    public ClientInfo(Context pContext,String pUrl,String data,String detail) {

        this.clientId = DeviceUtils2.getDeviceId(pContext);
        this.version = PackageUtil.getVersionName(pContext);
        this.platform = "android";
        // The numeric results are concatenated with "" to store them as strings.
        this.userId =""+UserController.getInstance().getLatestTimestamp(pContext);
        this.network = ""+NetworkUtils.getNetworkType(pContext);
        this.client = DeviceUtils2.getModel();
        this.url = pUrl;
        this.data=data;
        this.detail=detail;
    }
}
