/*
 * Singleton that holds the socket signature in an MmkvStore file and starts authorization.
 * requestAuth either connects right away with a cached signature or submits one AuthRequestTask.
 * The requesting flag keeps two tasks from overlapping, and retryCount is shared with the task to
 * pace its retries.
 */
package com.oblatia.socketsdk;

import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;

import com.oblatia.framework.io.MmkvStore;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

public class SocketAuthManager  {


    private static final String TAG = "SocketAuthManager";

    private String FILE_NAME = "socket_auth_file";

    private String KEY_SIG = "socket_auth_key";

    private MmkvStore storage = new MmkvStore(AppContextHolder.getContext(),FILE_NAME);

    public static SocketAuthManager getInstance() {
        return SocketAuthManagerHolder.INSTANCE;
    }

    static class SocketAuthManagerHolder {
        static SocketAuthManager INSTANCE = new SocketAuthManager();
    }

    private SocketAuthManager() {
    }

    /**
     * Set when a task is submitted and cleared by the task's finally block or by the
     * cached-signature path.
     */
    boolean requesting = false;
    public String getSig(){
        String sig = storage.getString(KEY_SIG,"");
        return sig;
    }


    int retryCount = 0;

    public void requestAuth(boolean force){
        // Without force, any stored non-empty signature skips the network call and connects on the
        // main thread.
        if(!force && !StringUtils.isEmpty(getSig())){
            requesting = false;
            retryCount = 0;
            // 主事件线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 内部重连
                    SocketManager.getInstance().connectInternal(SocketManager.getInstance().getUid(), true);
                }
            });
            return;
        }
        if(requesting){
            return;
        } else {
            requesting = true;
        }

        // Runs off the main thread under the "socket_auth" task name.
        TaskManager.getInstance().submitRunnable("socket_auth",new AuthRequestTask(this,force));
    }

    /**
     * A null signature is ignored; AuthRequestTask only passes non-empty ones.
     */
    public void saveSig(String sig){
        if(sig != null){
            storage.putString(KEY_SIG,sig);
        }

    }


}
