package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

/**
 * Protocol interface served under the key "MessageManagerImp": which message types the app shows,
 * which of them show an unread count and which a red dot.
 */
@ProtocolShadow(value = "MessageManagerImp")
public interface MessageManagerImp {
    List<Integer> getShowMessageTypes();

    List<Integer> getShowUnReadNumTypes();

    List<Integer> getSowRedPointTypes();
}
