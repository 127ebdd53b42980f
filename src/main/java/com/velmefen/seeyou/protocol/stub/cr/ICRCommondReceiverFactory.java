package com.velmefen.seeyou.protocol.stub.cr;

import android.app.Activity;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Protocol interface served under the key "ICRCommondReceiveFunction"; com.oblatia.framework.summer.data.impl.ICRCommondReceiverFactory forwards its calls.
 */
@ProtocolShadow(value = "ICRCommondReceiveFunction")
public interface ICRCommondReceiverFactory {
    void handleCREnable(Activity activity, int state);
}
