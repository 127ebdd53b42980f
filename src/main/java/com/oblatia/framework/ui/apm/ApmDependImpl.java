package com.oblatia.framework.ui.apm;

import android.content.Context;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.common.apm.push.PushCallback;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

/**
 * What the APM module needs from the app, registered under "IApmDepend_Key": the user, the
 * client and app ids, and whether this is a production build.
 */
@Protocol("IApmDepend_Key")
public class ApmDependImpl {

    public Context getContext() {
        return AnnaSupport.getInstance().getContext();
    }

    public int getUid() {
        return (int) AnnaSupport.getInstance().getUserId(getContext());
    }

    public boolean isProduct() {
        return ConfigManager.getInstance(getContext()).isProduct();
    }

    public String getClient() {
        return AnnaSupport.getInstance().getClient();
    }

    public int getPlatFormAppId() {
        return StringUtils.toInt(AnnaSupport.getInstance().getPlatFormAppId());
    }

    /**
     * The app has no endpoint for APM zips, so the file stays where it is and is only logged.
     */
    public void postZip(File file, PushCallback callback) {
        LogUtils.d("ApmDependImpl", "postZip not sent: " + (file == null ? null : file.getName()));
    }
}
