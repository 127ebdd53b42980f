/*
 * Carries the outcome of one request: success flag, HTTP status, parsed result, cache entry, error
 * message and VolleyError. Static helpers test success null-safely, copy status fields between
 * results, and read code, message and data from JSON response text. Instance getters read code and
 * message from the stored error message when it is JSON. getStatusCode fills an unset status from
 * the error's network response on first read.
 */
package com.oblatia.sdk.common.http;

import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.http.volley.TimeoutError;
import com.oblatia.sdk.common.http.volley.VolleyError;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求结果
 */
public class HttpResult<T> implements Serializable {

    public static boolean isSuccess(HttpResult httpResult) {
        return null != httpResult && httpResult.isSuccess();
    }

    /**
     * Copies entry, success, error code, status and VolleyError, but not the result or error
     * message. The source's status is read through getStatusCode, which may first fill it from the
     * source's error.
     */
    public static <T> void copyFrom(HttpResult<T> target, HttpResult<T> source) {
        if (source != null && target != null) {
            target.setEntry(source.getEntry());
            target.setSuccess(source.isSuccess());
            target.setErrorCode(source.getErrorCode());
            target.setStatusCode(source.getStatusCode());
            target.setVolleyError(source.getVolleyError());
        }
    }

    @Deprecated
    public static boolean isV2Success(String response) {
        // True for code 0, which includes JSON with no code field, since optInt then gives 0.
        // Blank or unparsable text gives -1.
        return getV2Code(response) == 0;
    }

    @Deprecated
    public static int getV2Code(String response) {
        try {
            if (!StringUtils.isBlank(response)) {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.optInt("code");
                return code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Deprecated
    public static String getV2Message(String response) {
        try {
            if (!StringUtils.isBlank(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // optString gives "" when message is absent; null comes only from blank or
                // unparsable text.
                String msg = jsonObject.optString("message");
                return msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public static String getV2Data(String response) {
        try {
            if (!StringUtils.isBlank(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String data = jsonObject.optString("data");
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求结果的状态码 默认-1
     */
    private int statusCode = -1;
    /**
     * 是否成功
     */
    private boolean success;
    /**
     * 结果
     */
    private T result;
    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 错误详细信息
     */
    private String errorMsg;

    private Cache.Entry entry;
    private VolleyError volleyError;


    /**
     * 获取返回值中的code
     * 
     * @return entity中有code返回实际值，没有默认返回0
     */
    public int getCode() {
        // Parses errorMsg as JSON: {"code":1001,"message":"x"} gives 1001. Non-JSON text, a
        // missing code or a non-integer code leave the default 0.
        int code = 0;
        try {
            if (!StringUtils.isBlank(getErrorMsg())) {
                JSONObject object = new JSONObject(getErrorMsg());
                if (object.has("code")) {
                    code = object.getInt("code");
                }
            }
        } catch (JSONException e) {}
        return code;
    }

    /**
     * 获取请求HTTP头信息
     * 
     * @return
     */
    public Cache.Entry getEntry() {
        return entry;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取返回值中的msg
     * 
     * @return entity中有message返回msg，没有默认返回空
     */
    public String getErrorMessage() {
        // Same parsing as getCode but for message, defaulting to an empty string rather than null.
        String msg = "";
        try {
            if (!StringUtils.isBlank(getErrorMsg())) {
                JSONObject object = new JSONObject(getErrorMsg());
                if (object.has("message")) {
                    msg = object.getString("message");
                }
            }
        } catch (JSONException e) {
        }
        return msg;
    }

    /**
     * 返回错误描述
     * 
     *  [@Deprecated] 请尽量不要使用
     */
    @Deprecated
    public String getErrorMsg() {

        return errorMsg;
    }

    public int getFailedStatusCode() {
        // -1 when there is no error or the error carries no network response.
        if (volleyError != null && volleyError.getNetworkResponse() != null) {
            return volleyError.getNetworkResponse().statusCode;
        }
        return -1;
    }

    /**
     * 返回结果实体
     * 
     * @return
     */
    public T getResult() {
        return result;
    }

    /**
     * 获取请求结果的http状态码，失败且未设置状态码时取失败响应的状态码
     * 
     * @return
     */
    public int getStatusCode() {
        // On a failed result still at the -1 default, stores the network status, so later reads
        // and copyFrom see it. A status set explicitly, or any successful result, is returned
        // untouched.
        if (!success && statusCode == -1) {
            statusCode = getFailedStatusCode();
        }
        return statusCode;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    public boolean isSuccess() {

        return success;
    }

    /**
     * 判断是否连接超时
     * 
     * @return
     */
    public boolean isTimeOut() {
        // Only a TimeoutError counts; other errors and a null error give false.
        if (volleyError != null && volleyError instanceof TimeoutError) {
            return true;
        } else {
            return false;
        }
    }

    public void setEntry(Cache.Entry entry) {
        this.entry = entry;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }
}
