/*
 * Registers under a protocol key a GA upload channel whose TCP methods accept data without sending
 * it, and delegates the update check to VersionManager.
 */
package com.oblatia.common.apm;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.version.VersionManager;
import com.oblatia.framework.statistics.TcpResultListener;
import com.oblatia.framework.summer.Protocol;

@Protocol("IGaTcp_Key")
public class GaTcpImpl {

    /**
     * Always reports success, whatever is passed in.
     */
    public boolean onUploadByTcp(String gadata) {
        return true;
    }

    public void onUploadGaByTcp(String gadata, TcpResultListener listener) {
    }

    public boolean isAppUpdate() {
        // Uses the application context from the global holder.
        return VersionManager.getInstance().isAppUpdate(AppContextHolder.getContext());
    }

    /**
     * 获得socket连接状态
     */
    public int getSocketStatus() {
        return  0;
    }
}
