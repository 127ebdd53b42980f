/*
 * Computes head-card pixel sizes once, from the display width read when the object is first
 * accessed, and exposes them through getters. The values are vals, so they are not refreshed if
 * the display width later changes.
 */
package com.oblatia.yunyu.home.dratevio.module.head

import android.annotation.SuppressLint
import android.content.Context
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.sdk.core.DeviceUtils2

@SuppressLint("StaticFieldLeak")
object HeadLayoutSizes {

    private val context: Context = FrameworkApplication.getContext()

    /**
     * Integer math multiplies before it divides. For example, a 1080 px width gives imageHeight
     * 1080*186/376 = 534, halfScreenWidth 540, sideMargin 77 and babyImageWidth 540*0.48 = 259.
     */
    private val screenWidth = DeviceUtils2.getDisplayWidth(context)

    // 一半屏幕宽度
    private val halfScreenWidth = screenWidth / 2

    // 图片高度：screenWidth * 186/376
    private val imageHeight = screenWidth * 186 / 376

    // 左右间距：屏幕宽度/14
    private val sideMargin = screenWidth / 14

    // 宝宝图片大小：屏幕宽度/2 * 0.48
    private val babyImageWidth = (screenWidth / 2 * 0.48).toInt()

    // head@content高度：图片高度 - 12dp - 21dp - 1dp
    private val contentHeight = imageHeight - DeviceUtils2.dpToPx(context, 12f) - DeviceUtils2.dpToPx(context, 21f) - DeviceUtils2.dpToPx(context, 1f)

    fun getSideMargin() = sideMargin
    fun getBabyImageWidth() = babyImageWidth
    fun getImageHeight() = imageHeight
    fun getHalfScreenWidth() = halfScreenWidth
    fun getContentHeight() = contentHeight
    fun getScreenWidth() = screenWidth
}
