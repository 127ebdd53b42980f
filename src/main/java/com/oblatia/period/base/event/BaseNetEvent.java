/*
 * Turns an HttpResult into a success flag, a code, a message and a data string, all worked out
 * once in the constructor. A transport success whose JSON body has code 0 sets isSuccess and takes
 * dataString from "data". A nonzero body code takes errorMsg from "message". A transport failure
 * copies the HttpResult code and error message. A null result or a parse exception fills errorLog,
 * which is then logged as a warning.
 */
package com.oblatia.period.base.event;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.R;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;

import org.json.JSONObject;

public class BaseNetEvent {
    /**
     * Becomes true only when the body's code is 0.
     */
    public boolean isSuccess = false; // 解析状态
    /**
     * Stays -1 for a null result or when "code" cannot be read.
     */
    public int code = -1;
    public String errorMsg; // 错误提示信息
    private String resultString;
    public String dataString;
    public HttpResult mHttpResult;
    public String errorLog;
    public long mPageCode;

    public BaseNetEvent(HttpResult mHttpResult, long pageCode) {
        mPageCode = pageCode;
        this.mHttpResult = mHttpResult;
        init();
    }

    private void init() {
        if (mHttpResult != null) {
            try {
                if (mHttpResult.isSuccess()) {//httperror success
                    // A transport success with a null result keeps every field at its default.
                    if (mHttpResult.getResult() != null) {//httperror sucess and result 非空
                        this.resultString = this.mHttpResult.getResult().toString();
                        JSONObject jsonObject = new JSONObject(resultString);
                        // getInt throws when "code" is missing, which jumps to the catch with code
                        // still -1.
                        this.code = jsonObject.getInt("code");
                        if (code == 0) { // 请求成功
                            // optString yields an empty string when "data" is absent instead of
                            // throwing.
                            this.dataString = jsonObject.optString("data");
                            this.isSuccess = true;
                        } else {// 请求失败
                            this.errorMsg = jsonObject.getString("message");
                        }
                    }
                } else {//httperror  error
                    code = mHttpResult.getCode();
                    // A failed response that reports code 0 is changed to -1 so callers cannot
                    // mistake it for the success code.
                    if (code == 0){
                        code = -1;
                    }
                    errorMsg = mHttpResult.getErrorMessage();
                }
            } catch (Exception e) {//dealResult sucess and  parse error
                //系统未知错误
                e.printStackTrace();
                // The exception message becomes errorLog while isSuccess stays false.
                errorLog = e.getMessage();
            }
        } else {
            errorLog = DynamicLangController.getPluginString(R.string.period_base_BaseNetEvent_string_1);
            code = -1;
        }
        // 有错误信息时打印日志
        if (errorLog != null && errorLog.length() > 0) {
            Logger2.warn(getClass().getName(), "errorLog: " + errorLog);
        }
    }
}
