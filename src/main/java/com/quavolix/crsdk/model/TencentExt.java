/*
 * Fetches download info for a click link and hands the result to a listener, where a null argument
 * to onFetch marks failure. When ApiManager.useMoutain() is true the request goes through
 * MoutainManager; otherwise it is a plain okhttp GET through HttpUtils. Both paths end in success,
 * which parses a non-empty body with fastjson, or in failed, which passes null.
 */
package com.quavolix.crsdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.FetchTencentDownloadInfoListener;
import com.quavolix.crsdk.net.MoutainManager;
import com.quavolix.crsdk.util.HttpUtils;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;

public class TencentExt implements Serializable {
    private static final long serialVersionUID = -3808223873713339915L;
    public int interact_type;
    public String package_name;
    public String video_view_link;

    /**
     * 优先使用mountain，否则直接走okhttp的请求
     * 如果onFetch传入的参数为null表示请求失败，需要自行处理。
     */
    public static void onClickTencentDownload(String moutain_click_link_url, final FetchTencentDownloadInfoListener listener) {
        // An empty link fails at once, before any network call.
        if (TextUtils.isEmpty(moutain_click_link_url)) {
            failed(listener);
            return;
        }
        if (ApiManager.useMoutain()) {
            MoutainManager.thirdMethodGet(moutain_click_link_url, new NetCallBack<Object>() {
                @Override
                public void onSuccess(Response<Object> response) {
                    if (listener == null) return;
                    boolean hasResult = false;
                    // Only a successful response whose data is a String is parsed; any other data
                    // type is reported as failure.
                    if (response.isSuccess() && response.data instanceof String) {
                        success((String) response.data, listener);
                        hasResult = true;
                    }
                    if (!hasResult) {
                        failed(listener);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    failed(listener);
                }
            });
        } else {
            HttpUtils.INSTANCE.get(moutain_click_link_url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failed(listener);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    if (listener == null) return;
                    // A non-successful status, a missing body or an IOException while reading
                    // leaves data null, and success turns that into a null result.
                    String data = null;
                    if (response != null && response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            try {
                                data = responseBody.string();
                            } catch (IOException e) {
                            }
                        }
                    }
                    success(data, listener);
                }
            });
        }
    }

    private static void failed(FetchTencentDownloadInfoListener listener) {
        if (listener != null) {
            listener.onFetch(null);
        }
    }

    private static void success(String data, FetchTencentDownloadInfoListener listener) {
        if (listener == null) return;
        // An empty body is treated as failure rather than parsed.
        if (TextUtils.isEmpty(data)) {
            listener.onFetch(null);
        } else {
            // fastjson maps the JSON fields onto the download info type by name; a malformed body
            // makes parseObject throw instead of returning null.
            TencentDownloadInfo info = JSON.parseObject(data, TencentDownloadInfo.class);
            listener.onFetch(info);
        }
    }
}
