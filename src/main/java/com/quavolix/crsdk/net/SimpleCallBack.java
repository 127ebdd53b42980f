/*
 * Adapts Mountain's Callback into a single onSuccess hook that receives the body: non-success
 * responses are rerouted to the subclass's onFailure, so the anonymous callbacks in MoutainManager
 * handle HTTP and transport errors in one method. Whether exceptions escape depends on the debug
 * flag from ConfigManager.
 */
package com.quavolix.crsdk.net;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.period.base.net.NetWorkException;

import app.AppContextHolder;

/**
 * 简单的网络回调
 */

public abstract class SimpleCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // In debug mode, exceptions from handleResponse escape, including those thrown by a
        // subclass's onSuccess or onFailure; in release mode they are printed and dropped.
        if(ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()){
            handleResponse(response,call);
        }else {
            try {
                handleResponse(response, call);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void handleResponse(Response<T> response,Call<T> call){
        // Unsuccessful responses go to onFailure as a NetWorkException (type 2: an HTTP status that
        // is not 2xx) carrying call, response and the status message.
        if (!response.isSuccessful()) {
            onFailure(call, new NetWorkException(call, response, 2));
        } else {
            onSuccess(response.body());
        }
    }
    public abstract void onSuccess(T data);

    /**
     * Empty by default; subclasses can override it.
     */
    protected void onServerCodeError(int errorCode,String message){}

}
