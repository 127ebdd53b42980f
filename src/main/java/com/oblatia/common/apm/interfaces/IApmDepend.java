/*
 * Contract the APM code calls to get the client string, product flag, platform app id and user id,
 * and to post a zip file with a PushCallback.
 */
package com.oblatia.common.apm.interfaces;

import com.oblatia.common.apm.push.PushCallback;
import com.oblatia.framework.summer.ProtocolShadow;

import java.io.File;

@ProtocolShadow("IApmDepend_Key")
public interface IApmDepend {
    String getClient();

    boolean isProduct();

    int getPlatFormAppId();

    void postZip(File file, PushCallback callback);

    int getUid();
}
