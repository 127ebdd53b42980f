/*
 * Receives the stages of one share: start, cancel, an error code with a message, and a result code
 * with string data.
 */
package com.oblatia.framework.share;

import java.util.Map;

public interface ShareListener {

    /**
     * 开始分享
     */
    void onStart();

    /**
     * 取消分享
     */
    void onCancle();

    /**
     * 分享出错
     */
    void onError(int shareCode, String msg);

    /**
     * 分享结果
     */
    void onResult(int resultCode, Map<String, String> data);

}
