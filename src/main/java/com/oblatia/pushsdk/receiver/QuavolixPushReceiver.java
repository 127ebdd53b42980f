/*
 * Receives push broadcasts and accepts only the action "action_socket_data". When any callback is
 * registered, it hands the intent and its push type to PushCallbackDispatcher. It also queues the
 * intent in PendingCallbackCache for whichever kind of callback, single or list, is missing.
 */
package com.oblatia.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.pushsdk.callback.PendingCallbackCache;
import com.oblatia.pushsdk.callback.PushCallbackDispatcher;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

public class QuavolixPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MYPUSH-QuavolixPushReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // When the context or the intent is null, nothing is dispatched: whichever of the two is
        // present is logged, and then the method returns.
        if (context == null || intent == null) {
            if (context != null) {
                Logger2.info(TAG, "context :" + context.toString());
            }
            if (intent != null) {
                Logger2.info(TAG, "intent :" + intent.toString());
                String actoin = intent.getAction();
                int push_type = intent.getIntExtra("push_type_key", -2);
                if (!StringUtils.isEqual(actoin, "action_socket_data")) {
                    Logger2.info(TAG, "消息不处理，action不比配：" + actoin);
                }
                Logger2.info(TAG, "action:" + actoin + " type = " + push_type);
            }

            return;
        }
        try {
            String actoin = intent.getAction();
            // -2 is the fallback when the intent has no push_type_key extra.
            int push_type = intent.getIntExtra("push_type_key", -2);
            if (!StringUtils.isEqual(actoin, "action_socket_data")) {
                Logger2.info(TAG, "消息不处理，action不比配：" + actoin);
                return;
            }
            Logger2.info(TAG, "action:" + actoin + " type = " + push_type);
            //执行回调
            if (PushCallbackDispatcher.getInstance().getSingleCallback() != null || (PushCallbackDispatcher.getInstance().getCallbacks() != null && PushCallbackDispatcher.getInstance().getCallbacks().size() > 0)) {
                PushCallbackDispatcher.getInstance().handleMessageData(push_type, intent);
            }
            if (PushCallbackDispatcher.getInstance().getSingleCallback() == null) {
                //无单个监听Callback时，将数据暂存
                PendingCallbackCache.getInstance().addOldEntry(push_type, intent);
            }
            if (PushCallbackDispatcher.getInstance().getCallbacks() == null || PushCallbackDispatcher.getInstance().getCallbacks().isEmpty()) {
                //无集合监听Callback时，将数据暂存
                PendingCallbackCache.getInstance().addNewEntry(push_type, intent);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failing callback or cache does not
            // propagate out of onReceive.
            e.printStackTrace();
        }
    }
}
