package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;
import message.MessageBaseModel;

/**
 * Protocol interface served under the key "BBJMessageDndStateProxy"; com.oblatia.framework.summer.data.impl.BBJMessageDndStateProxyMsgStub forwards its calls.
 */
@ProtocolShadow(value = "BBJMessageDndStateProxy")
public interface BBJMessageDndStateProxyMsgStub {
    boolean getMessageDndState(MessageBaseModel messageBaseModel);
}
