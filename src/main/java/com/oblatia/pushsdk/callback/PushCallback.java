package com.oblatia.pushsdk.callback;

import com.oblatia.pushsdk.PushConfig;
import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * Results a channel receiver reports back to the SDK; config tells which channel reports.
 */
public interface PushCallback {

    void onPushArrived(PushMsgModel model, PushConfig config);

    void onRegisterSuccess(String regId, PushConfig config);

    void onRegisterFail(String message, PushConfig config);

    void onAliasSuccess(String alias, PushConfig config);

    void onAliasFail(String message, PushConfig config);
}
