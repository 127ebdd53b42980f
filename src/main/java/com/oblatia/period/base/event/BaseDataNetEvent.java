package com.oblatia.period.base.event;

import com.google.gson.Gson;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * A BaseNetEvent whose "data" is parsed into clazz; data stays null when the request failed or
 * the data does not parse.
 */
public class BaseDataNetEvent<T> extends BaseNetEvent {
    public T data;

    public BaseDataNetEvent(HttpResult httpResult, Class<T> clazz) {
        super(httpResult, 0);
        if (isSuccess && dataString != null && dataString.length() > 0) {
            try {
                data = new Gson().fromJson(dataString, clazz);
            } catch (Exception e) {
                errorLog = e.getMessage();
            }
        }
    }
}
