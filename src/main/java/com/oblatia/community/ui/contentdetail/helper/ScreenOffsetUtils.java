package com.oblatia.community.ui.contentdetail.helper;

import android.view.View;

import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

/**
 * 滚动坐标转换工具。
 */
public class ScreenOffsetUtils {
    // 参考点的屏幕 Y 坐标（单位：px），为 0 时按默认布局计算
    private static int screenOffset = 0;
    /**
     * Only stored by setTempY. This class never reads it.
     */
    public static int tempY = 0;

    /**
     * 将屏幕绝对坐标转换为相对坐标（根据特定UI布局调整）。
     *
     * @param itemY 目标元素的屏幕绝对Y坐标。
     * @return 转换后的相对坐标（以某个参考位置为原点）。
     */
    public static int toRelativeY(int itemY) {
        int inputY = screenOffset;
        // 0 means unset, so a reference point really at y=0 is treated as unset. Example on a 2400
        // px screen at density 3: 2400 - (256+130)*3 = 1242.
        if (inputY == 0) {
            // 若未初始化偏移量，按默认UI布局计算
            int defaultToolBarHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 256);
            int defaultTitleBarHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 130);
            // 默认被遮挡高度 = 默认工具栏高度 + 默认标题栏高度
            int otherHeight = defaultToolBarHeight + defaultTitleBarHeight;
            // 参考点的屏幕坐标 = 屏幕总高度 - otherHeight
            inputY = DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) - otherHeight;
        }
        // Positive below the reference point, negative above it. With a reference of 1242, itemY
        // 1500 gives 258.
        return itemY - inputY;
    }

    /**
     * 获取视图相对坐标
     *
     * @param view
     * @return
     */
    public static int getViewRelativeY(View view) {
        if (view == null) {
            // 0 for a null view, which cannot be told apart from a real result of 0.
            return 0;
        }
        int itemY = getViewBottomOnScreen(view);
        int y = toRelativeY(itemY);
        return y;
    }

    /**
     * 获取视图底部的实时屏幕绝对位置。
     * @param view
     * @return
     */
    public static int getViewBottomOnScreen(View view) {
        if (view == null) {
            return 0;
        }
        // 1. 定义数组用于接收坐标，location[0] 为 X，location[1] 为 Y
        int[] location = new int[2];
        // 2. 核心方法：获取该 View 相对于屏幕（物理屏幕左上角）的 (x, y) 坐标
        view.getLocationOnScreen(location);
        // Bottom edge in screen pixels: top Y plus the current laid-out height.
        int bottomY = location[1] + view.getHeight();
        return bottomY;
    }

    /**
     * 设置滚动容器的屏幕偏移基准值。
     * @param inputYInScreen 参考点的屏幕 Y 坐标
     */
    public static void setScreenOffset(int inputYInScreen) {
        screenOffset = inputYInScreen;
    }

    /**
     * 设置临时Y坐标。
     * @param temporaryY 临时存储的Y坐标值（单位：px）。
     */
    public static void setTempY(int temporaryY) {
        tempY = temporaryY;
    }
}
