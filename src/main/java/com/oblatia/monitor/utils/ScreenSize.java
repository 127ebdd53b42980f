/*
 * Global mutable pixel size, zero until something assigns it.
 */
package com.oblatia.monitor.utils;

/**
 * 当前屏幕的宽高(像素)，由 FrameMonitor 在初始化和配置变化时更新
 */
public class ScreenSize {
    public static int width;
    public static int height;
}
