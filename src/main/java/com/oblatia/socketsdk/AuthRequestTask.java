/*
 * Background job that fetches a socket signature with a GET to v2/imauth on the alternate users
 * host and reports the result to SocketAuthManager. A missing or empty body schedules a retry
 * through AuthRetryRunnable up to three times, then falls back to AuthFailRunnable; a body
 * carrying data.sig saves it and posts AuthReadyRunnable. Every follow-up is posted to the main
 * looper. retryCount and requesting live on the manager, so they carry over to the new task each
 * retry submits.
 */
package com.oblatia.socketsdk;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

class AuthRequestTask implements Runnable{

    final SocketAuthManager manager;

    final boolean force;

    AuthRequestTask(SocketAuthManager manager , boolean force){
        this.manager = manager;
        this.force = force;
    }


    @Override
    public void run() {


        try{
            HttpResult res = Mountain.newInstance(HostConfig.getUsersHostAlt(), null).createRequestBuilder()
                    .method("GET").path("v2/imauth").build().execute();

            do{
                if(res==null || StringUtils.isEmpty(res.getBody())) {
                    Logger2.error("SocketAuthManager","requestSocketAuth fail:");
                    manager.retryCount = manager.retryCount + 1;
                    // The delay grows with the attempt: the first failure waits 1000 ms, the
                    // second 2000 and the third 3000; the fourth resets the count to 0 and goes
                    // straight to connecting.
                    if(manager.retryCount <= 3){
                        // 当前策略 1 - 2 - 3秒重连
                        int delay = (manager.retryCount)*1000;
                        new Handler(Looper.getMainLooper()).postDelayed(new AuthRetryRunnable(this),delay);
                    } else {
                        Logger2.error("SocketAuthManager","requestSocketAuth fail超过次数，直接登录");
                        // 超过次数直接登录
                        manager.retryCount = 0;
                        manager.requesting = false;
                        new Handler(Looper.getMainLooper()).post(new AuthFailRunnable(this));
                    }
                } else {
                    // A non-empty body resets the counter even if it has no data.sig; in that case
                    // nothing is posted and no retry follows.
                    manager.retryCount = 0;
                    Logger2.info("SocketAuthManager","requestSocketAuth success");
                    JSONObject obj = new JSONObject(res.getBody()).optJSONObject("data");
                    if(obj != null){
                        String sig = obj.optString("sig");
                        if(!StringUtils.isEmpty(sig)){
                            manager.saveSig(sig);
                            // 授权成功后再触发连接
                            new Handler(Looper.getMainLooper()).post(new AuthReadyRunnable(this));
                        }
                    }
                }
            }while (false);
        }catch (Exception e){
            // A request or JSON parse error is only logged; no retry or fallback is scheduled from
            // here.
            e.printStackTrace();
            Logger2.error("SocketAuthManager","requestSocketAuth exception:");
        }finally {
            // Clears the guard on every path. The retry posted above calls requestAuth, which
            // returns early while requesting is true, and that retry runs at least a second later.
            manager.requesting = false;
        }

    }

}
