/*
 * Gives each ad statistics event a fixed integer code. value() turns a constant into its code, and
 * valueOf(int) turns a code back into a constant. The INIT_* group reuses codes from the first
 * group, so converting a code back does not always give the constant it came from.
 */
package com.quavolix.crsdk.model;

/**
 * 广告事件统计类型
 */
public enum ACTION {
    /**
     * 展示
     */
    SHOW(1),
    /**
     * 点击
     */
    CLICK(2),
    /**
     * sdk获取
     */
    SDK_GET(3),
    BESIDE_EXPEND(4),
    /**
     * 点击下载
     */
    CLICK_DOWNLOAD(5),
    /**
     * 视频播放
     */
    VIDEO_PLAY(6),
    /**
     * 视频完成
     */
    VIDEO_COMPLETE(7),
    /**
     * 视频播放25%
     */
    VIDEO_ONEQUARTER(8),
    /**
     * 视频播放50%
     */
    VIDEO_HALF(9),
    /**
     * 视频播放75%
     */
    VIDEO_THREEQUARTER(10),
    /**
     * 暂停视频播放
     */
    VIDEO_PAUSE(11),
    /**
     * 继续视频播放
     */
    VIDEO_CONTINUE(12),
    /**
     * 电话点击
     */
    CALL_PHONE(13),
    /**
     * 电话确定
     */
    CALL_PHONE_OK(14),
    ANIMATION_START(15),
    ANIMATION_END(16),
    ANIMATION_START_CLICK(17),
    ANIMATION_END_CLICK(18),
    /**
     * 下载开始
     */
    DOWNLOAD_START(19),
    DOWNLOAD_SUCCESS(20),
    DOWNLOAD_FAILURE(21),
    /**
     * 曝光
     */
    DISPLAY_AREA_SHOW(22),
    /**
     * 应用安装成功
     */
    DOWNLOAD_INSTALL_SUCCESS(23),

    /**
     * 点击无效
     */
    INVALID_CLICK(28),
    /**
     * 应用启动
     */
    APP_START_FIRST(40),

    /**
     * 应用启动
     */
    APP_START_SECOND(50),

    // 以下 INIT_* 的编码与上面的重叠，valueOf(int) 返回先声明的值
    /**
     * 展示
     */
    INIT_SHOW(1),
    /**
     * 点击
     */
    INIT_CLICK(2),
    /**
     * 库存
     */
    INIT_KUCUN(3),
    /**
     * 加载广告
     */
    INIT_LOADAD(4),
    /**
     * 回调
     */
    INIT_CALLBACK(5),
    /**
     * bid
     */
    INIT_BID(6),
    /**
     * 关闭
     */
    INIT_CLOSE(7),
    /**
     * 奖励
     */
    INIT_REWARDED(8),
    INIT_FORCE_LOSE(10),
    INIT_CALLBACK_LOSE(9),
    ;

    /**
     * Only the constructor writes this field, so each constant keeps the code it was declared
     * with.
     */
    private int nCode;

    private ACTION(int nCode) {
        this.nCode = nCode;
    }

    public int value() {
        return this.nCode;
    }

    /**
     * Scans values() in declaration order and returns the first match, so valueOf(10) gives
     * VIDEO_THREEQUARTER and never INIT_FORCE_LOSE. Codes with no constant, such as 24 or 45,
     * return null, so callers must check for null. This is an int overload and is separate from
     * the inherited valueOf(String).
     */
    public static ACTION valueOf(int nCode) {
        for (ACTION value : ACTION.values()) {
            if (value.nCode == nCode) {
                return value;
            }
        }
        return null;
    }
}
