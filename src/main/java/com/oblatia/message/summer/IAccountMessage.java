package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the message module asks of the account module: the signed-in user's nickname and photo.
 */
@ProtocolShadow(value = "IAccountFunction")
public interface IAccountMessage {
    String getUserNickName();

    String getUserPhotoNetUrl();
}
