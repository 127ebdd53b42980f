/*
 * Declares the TCP-side statistics hooks registered under IGaTcp_Key: an integer socket status, an
 * app-update flag, and uploading a body string either with a boolean return or through a
 * TcpResultListener.
 */
package com.oblatia.framework.protocol.interfaces;

import com.oblatia.framework.statistics.TcpResultListener;
import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("IGaTcp_Key")
public interface IGaTcp {
    /**
     * tcp连接状态
     */
    int getSocketStatus();

    boolean isAppUpdate();

    /**
     * 通过tcp上报
     */
    boolean onUploadByTcp(String body);

    /**
     * 通过tcp上报统计数据
     * @param listener 回调
     */
    void onUploadGaByTcp(String body, TcpResultListener listener);
}
