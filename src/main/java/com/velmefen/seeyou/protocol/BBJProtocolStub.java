/*
 * Shadow of the "BBJProtocol" key exposing openAiActivity, with or without a source and mode.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow(value = "BBJProtocol")
public interface BBJProtocolStub {

    void openAiActivity(Context context);

    void openAiActivity(Context context,int source,long mode);
}
