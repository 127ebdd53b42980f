/*
 * Lists download states, each with an integer code that DownloadReceiver turns into a broadcast
 * action string. valueOf(int) maps a code back and returns null for any unlisted code, such as
 * 1105.
 */
package com.oblatia.framework.download;

/**
 * 下载状态
 */
public enum DownloadStatus {
    DOWNLOAD_START(999),
    DOWNLOAD_ING(1000),
    DOWNLOAD_COMPLETE(1100),
    DOWNLOAD_FAIL(1101),
    DOWNLOAD_PAUSE(1102),
    DOWNLOAD_STOP(1103),
    DOWNLOAD_WAIT(1104);
    private int code;
    DownloadStatus(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
    /**
     * Overloads the enum's built-in valueOf(String); its cases must match the constructor codes
     * above.
     */
    public static DownloadStatus valueOf(int code) {
        switch (code) {
            case 999:
                return DOWNLOAD_START;
            case 1000:
                return DOWNLOAD_ING;
            case 1100:
                return DOWNLOAD_COMPLETE;
            case 1101:
                return DOWNLOAD_FAIL;
            case 1102:
                return DOWNLOAD_PAUSE;
            case 1103:
                return DOWNLOAD_STOP;
            case 1104:
                return DOWNLOAD_WAIT;

        }
        return null;
    }
}
