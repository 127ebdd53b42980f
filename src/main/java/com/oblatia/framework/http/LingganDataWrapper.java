/*
 * Holds the outer fields of one server answer, with the payload typed as T; callers check
 * isSuccess() before they read data.
 */
package com.oblatia.framework.http;

import java.io.Serializable;

/**
 * 接口返回的外层结构 {"code":0,"message":"...","data":...}；code 为 0 表示成功
 */
public class LingganDataWrapper<T> implements Serializable {

    /**
     * Starts at -1, so a wrapper whose code was never filled in counts as failed in isSuccess().
     */
    public int code = -1;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
