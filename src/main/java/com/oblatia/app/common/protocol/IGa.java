package com.oblatia.app.common.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The statistics calls the app makes on start and on login (daily active user, app created).
 */
@ProtocolShadow("IGa_Key")
public interface IGa {
    /** Reports the app's start. */
    void onAppCreate();

    /** Reports a daily active user. */
    void onEventDau();
}
