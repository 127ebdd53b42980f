package com.velmefen.seeyou.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * An interface bound to the "QuavoLixChatAIStub" key, which supplies user id and avatar.
 */
@ProtocolShadow(value = "QuavoLixChatAIStub")
public interface ChatAIImp {

    long getUserID();

    String getUserAvatar();
}
