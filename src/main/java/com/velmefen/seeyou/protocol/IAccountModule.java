package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The account module as the app calls it, through the protocol "appCallAccount"
 * (account.protocol.impl.AppModuleCallImpl).
 */
@ProtocolShadow("appCallAccount")
public interface IAccountModule {

    boolean getHasWalkBingPhone(Context context);

    void setHasWalkBingPhone(Context context, boolean isBindwalk);

    String getTemToken(Context context);
}
