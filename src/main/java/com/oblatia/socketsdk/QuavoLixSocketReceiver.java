/*
 * Routes socket traffic through local broadcasts inside the app. The static send methods build an
 * ACTION_RECEIVE intent bound to the app package, tag it with a socket_type and extras, and send
 * it with LocalBroadcastManager. onReceive branches on that tag. Raw messages are Base64-decoded
 * on a background task, then passed to every SocketManager listener via onError along with their
 * JSON type, and used to complete a pending SocketResultCallback matched by "sn". Events go to
 * onMessageReceived and login results to onDisconnected.
 */
package com.oblatia.socketsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.AppContextHolder;

import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class QuavoLixSocketReceiver extends BroadcastReceiver {

    private static final String TAG = "QuavoLixSocketReceiver";

    public static final String ACTION_RECEIVE = "com.velmefen.socket.intent.RECEIVE";

    private static final String KEY_SOCKET_TYPE = "socket_type";

    private static final String TYPE_MSG = "com.velmefen.socket.intent.MSG";
    private static final String TYPE_EVENT = "com.velmefen.socket.intent.EVENT";
    private static final String TYPE_LOGIN_RESULT = "com.velmefen.socket.intent.LOGIN_RESULT";

    private static final String KEY_MESSAGE = "messageReceive";
    private static final String KEY_LOGIN_STATUS = "login_result_status";

    private static final String KEY_EVENT_INT = "event_i";
    private static final String KEY_EVENT_STRING = "event_s";
    private static final String KEY_EVENT_BYTES = "event_b";

    /**
     * Shared by all three senders so that onReceive's action check matches and the intent stays in
     * the app package.
     */
    private static Intent newReceiveIntent() {
        Intent intent = new Intent();
        intent.setPackage(AppPackageChecker.getPackageName());
        intent.setAction(ACTION_RECEIVE);
        return intent;
    }

    /**
     * Decoding happens in onExcute and listener calls in onFinish; the HashMap carries message,
     * de_message and type between them.
     */
    private void handleMessage(final String message) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HashMap param = new HashMap<>();
                param.put("message",message);
                try {
                    // Uses the platform default charset for the decoded bytes.
                    String messageD = new String(Base64Util2.decode(message));
                    JSONObject objO = new JSONObject(messageD);
                    int ptl = objO.optInt("type");
                    param.put("de_message",messageD);
                    param.put("type",ptl);
                }catch (Exception e){
                    e.printStackTrace();
                    // On any decode or parse failure listeners still get the raw text as
                    // de_message with type -404.
                    param.put("de_message",message);
                    param.put("type",-404);
                }
                return param;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    HashMap param = (HashMap) result;
                    String message = (String) param.get("message");
                    String messageD = (String) param.get("de_message");
                    int ptl  = (int) param.get("type");
                    // Every listener sees every message, whether or not it decoded.
                    for (SocketReceiverListener listener : SocketManager.getInstance().getListeners()) {
                        listener.onError(ptl, message, messageD);
                    }
                    try{
                        if(StringUtils.isNotEmpty(messageD)){
                            JSONObject obj = new JSONObject(messageD);
                            String sn = obj.optString("sn");
                            // A missing status becomes -10000404.
                            int status = obj.optInt("status",-10000404);
                            // removeCallback takes the callback out of the controller, so a given
                            // sn completes its callback only once.
                            SocketResultCallback callback =  SocketManagerController.getInstance().removeCallback(sn);
                            if(callback != null){
                                callback.onResult(0,status,ptl,message,messageD);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // Errors from parsing de_message or from the callback itself are reported
                        // to the controller rather than rethrown.
                        SocketManagerController.getInstance().reportCallbackError(e);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
    public static void sendEvent(int eventI, String eventS, byte[] eventB) {
        Intent intent = newReceiveIntent();
        intent.putExtra(KEY_SOCKET_TYPE, TYPE_EVENT);
        intent.putExtra(KEY_EVENT_INT, eventI);
        intent.putExtra(KEY_EVENT_STRING, eventS);
        intent.putExtra(KEY_EVENT_BYTES, eventB);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    public static void sendLoginResult(int status, String message) {
        Intent intent = newReceiveIntent();
        intent.putExtra(KEY_SOCKET_TYPE, TYPE_LOGIN_RESULT);
        intent.putExtra(KEY_LOGIN_STATUS, status);
        intent.putExtra(KEY_MESSAGE, message);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    public static void sendMessage(String message) {
        Intent intent = newReceiveIntent();
        intent.putExtra(KEY_SOCKET_TYPE, TYPE_MSG);
        intent.putExtra(KEY_MESSAGE, message);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_RECEIVE)) {
            String socketType = intent.getStringExtra(KEY_SOCKET_TYPE);
            Logger2.error(TAG, socketType);
            // A socket_type matching none of the three tags is ignored.
            if (socketType.equals(TYPE_MSG)) {
                handleMessage(intent.getStringExtra(KEY_MESSAGE));
            } else if (socketType.equals(TYPE_EVENT)) {
                // A missing event int defaults to 0, as does a missing login status below.
                int eventI = intent.getIntExtra(KEY_EVENT_INT, 0);
                String eventS = intent.getStringExtra(KEY_EVENT_STRING);
                byte[] eventB = intent.getByteArrayExtra(KEY_EVENT_BYTES);
                for (SocketReceiverListener listener : SocketManager.getInstance().getListeners()) {
                    listener.onMessageReceived(eventI, eventS, eventB);
                }
            } else if (socketType.equals(TYPE_LOGIN_RESULT)) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                int status = intent.getIntExtra(KEY_LOGIN_STATUS, 0);
                for (SocketReceiverListener listener : SocketManager.getInstance().getListeners()) {
                    listener.onDisconnected(status, message);
                }
            }
        }

    }
}
