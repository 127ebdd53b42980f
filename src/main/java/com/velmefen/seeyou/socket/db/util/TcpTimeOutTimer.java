/*
 * Timer that records when the TCP exchange identified by uuid started. On cancel it reports
 * through TcpLogUtil whether more than 60 seconds passed. resetStartTime restarts the measurement
 * used by both isTimedOut and that report.
 */
package com.velmefen.seeyou.socket.db.util;

import com.oblatia.sdk.core.Logger2;

import java.util.Timer;

import org.json.JSONObject;

/**
 * Tcp记录超时的计时器
 */
public class TcpTimeOutTimer extends Timer {

    private static final String TAG = "TcpTimeOutTimer";
    private long startTime;
    private String uuid;

    public TcpTimeOutTimer(String msUUID) {
        this.uuid = msUUID;
        startTime = System.currentTimeMillis(); // 记录开始时间
    }

    @Override
    public void cancel() {
        super.cancel();
        // Elapsed time counts from the constructor or from the latest resetStartTime call.
        Logger2.info(TAG, "TcpTimeOutTimer cancel() time = " + (System.currentTimeMillis() - startTime));
        reportCancel(); // tcp 销毁时上报
    }

    /**
     * tcp 销毁时上报
     */
    private void reportCancel() {

        try {
            JSONObject json = new JSONObject();

            // Example: a cancel 61000 ms after start reports the timeout text, while a cancel at
            // 60000 ms or less reports the completion text.
            if (isTimedOut()) { // 超时
                json.put("cancel", "tcp超时:" + (System.currentTimeMillis() - startTime) + "毫秒");
            } else { // 没超时
                json.put("cancel", "tcp接受完毕:" + (System.currentTimeMillis() - startTime) + "毫秒");
            }
            json.put("uuid", uuid);
            // Delivery depends on TcpLogUtil's test-configuration check, so in production this
            // report is dropped.
            TcpLogUtil.getInstance().sendTcpLog(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tcp开始的时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 此tcp channel的唯一标记
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * 是否超时
     */
    public boolean isTimedOut() {
        return (System.currentTimeMillis() - startTime) > 60000;

    }

    /**
     * 重置开始时间
     */
    public void resetStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


}
