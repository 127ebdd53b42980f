package com.oblatia.message.push;

import android.content.Context;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * Handles one push message that came through a push channel (or was built locally) rather than
 * the socket: the message is processed as it is.
 */
public class XiaomiMessageProcessor extends MessageProcessor {

    public XiaomiMessageProcessor(Context context, PushMsgModel pushMsg) {
        this.context = context;
        this.pushMsg = pushMsg;
    }

    @Override
    public void handle() {
        if (pushMsg == null) {
            return;
        }
        try {
            process();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
