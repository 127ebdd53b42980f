/*
 * Callback contract for push events: a registration id, a parsed message, a raw intent and a
 * confirmed alias, all but the first tagged with the channel type.
 */
package com.oblatia.pushsdk.callback;

import android.content.Intent;

import com.oblatia.pushsdk.model.PushMsgModel;

public interface IPushCallback {
    void onRegIdReceived(String regId);//推送注册成功回调

    void onMessageReceived(int pushClientType, PushMsgModel pushMessageModel);

    void onIntentReceived(int pushClientType, Intent intent);

    void onAliasSet(int pushClientType, String alias);//别名设置成功回调

}
