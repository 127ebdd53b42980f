package com.oblatia.sdk.common.http.mountain;

/**
 * HttpResult 返回实体类
 */
public class HttpResult<T> {

    /**
     * 服务器返回码
     */
    public int code;

    /**
     * 服务器返回消息
     */
    public String message;

    /**
     * 服务器返回的数据
     */
    public T data;

    /**
     * 原始响应体字符串
     */
    public String body;

    /**
     * 原始Response
     */
    public transient Response rawResponse;

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Response getRawResponse() {
        return rawResponse;
    }

    /**
     * code holds either the HTTP status or, for /v2/ responses from QuavolixCall, the code from the
     * JSON body. Example: 200 through 399 pass, so 302 counts as success and 400 does not.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 400;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Package-private, so only classes in this package set the raw body.
     */
    void setBody(String body) {
        this.body = body;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRawResponse(Response rawResponse) {
        this.rawResponse = rawResponse;
    }
}
