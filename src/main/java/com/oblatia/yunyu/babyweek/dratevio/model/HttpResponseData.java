/*
 * Generic response envelope: payload of type T, numeric code, message.
 */
package com.oblatia.yunyu.babyweek.dratevio.model;

import androidx.annotation.Keep;

@Keep
public class HttpResponseData<T> {
    public T data;
    public int code;
    public String message;
}
