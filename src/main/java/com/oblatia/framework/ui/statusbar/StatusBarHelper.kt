/*
 * Sets status bar colors, icon tone and fullscreen flags on an activity's window through window
 * flags, statusBarColor and the decor view's systemUiVisibility. setStatusBarMode makes the bar
 * transparent first, then picks the icon tone; darkMode true leads to setLightStatusBar and false
 * to setDarkStatusBar. The icon-tone methods also try MIUI and Meizu window extensions through
 * reflection, and ignore any failure. blendWithAlpha darkens a color toward black and backs
 * setStatusBarColorWithAlpha. The object keeps no state between calls.
 */
package com.oblatia.framework.ui.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import app.AppContextHolder
import com.oblatia.framework.ui.R
import com.oblatia.framework.ui.configlist.ConfigHelper

/**
 * Description:状态栏颜色工具类
 */
object StatusBarHelper {
    /**
     * 设置透明状态栏
     *
     * @param activity 目标Activity
     */
    fun makeTransparentStatusBar(activity: Activity) {
        makeStatusBarTransparent(activity)
    }
    /**
     * 设置状态栏颜色带透明度
     *
     * @param activity 目标Activity
     * @param color 颜色值
     * @param statusBarAlpha 透明度 (0-255)
     */
    fun setStatusBarColorWithAlpha(activity: Activity, color: Int, statusBarAlpha: Int) {
        // 6.0以下，白色或黑色不处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 白色背景
            if (color == activity.resources.getColor(R.color.white_an) || color == R.color.white_an) {
                // Below API 23 there is no light-status-bar icon flag, so white and black are
                // skipped and the window is left unchanged; each check accepts either a resolved
                // color or the resource id.
                return
            }
            // 黑色背景
            if (color == activity.resources.getColor(R.color.black) || color == R.color.black) {
                return
            }
        }

        // 设置带透明度的颜色
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // statusBarColor only takes effect when the window draws system bar backgrounds and the
        // translucent status flag is off.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The color is darkened by statusBarAlpha and written fully opaque.
        activity.window.statusBarColor = blendWithAlpha(color, statusBarAlpha)
    }

    /**
     * 设置状态栏颜色 - 默认无透明度
     *
     * @param activity 目标Activity
     * @param color 颜色值
     */
    fun setStatusBarColor2(activity: Activity, color: Int) {
        setStatusBarColorWithAlpha(activity, color, 0)
    }

    /**
     * 设置深色图标状态栏
     *
     * @param activity 目标Activity
     * @param layoutFullScreen 是否全屏布局
     */
    @TargetApi(23)
    fun setDarkStatusBar(activity: Activity, layoutFullScreen: Boolean) {
        // The vendor calls run on every API level, while the platform flag is set only from API
        // 23.
        setMiuiDarkIcon(activity, true)
        setMeizuDarkIcon(activity, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var colorSet =
                if (layoutFullScreen) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // Assigning, not OR-ing, replaces every systemUiVisibility flag previously set on the
            // decor view.
            activity.window.decorView.systemUiVisibility = colorSet
        }
    }

    /**
     * 设置浅色图标状态栏
     *
     * @param activity 目标Activity
     * @param layoutFullScreen 是否全屏布局
     */
    @TargetApi(23)
    fun setLightStatusBar(activity: Activity, layoutFullScreen: Boolean) {
        setMiuiDarkIcon(activity, false)
        setMeizuDarkIcon(activity, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the light-status-bar flag, the icons return to their default light tone.
            var colorSet2 = if (layoutFullScreen) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN else 0
            activity.window.decorView.systemUiVisibility = colorSet2
        }
    }

    /**
     * 基础版本的状态栏模式设置
     */
    fun setStatusBarMode(activity: Activity, darkMode: Boolean, fullLayout: Boolean) {
        // Ordering matters: the bar is made transparent before the icon tone is set, so the
        // caller's color is not kept.
        makeStatusBarTransparent(activity)
        if (darkMode) {
            setLightStatusBar(activity, fullLayout)
        } else {
            setDarkStatusBar(activity, fullLayout)
        }
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        // If the platform dimension is not found, the id is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * 清除全屏标志，退出全屏布局
     *
     * @param activity 目标Activity
     */
    fun clearFullScreenFlag(activity: Activity) {
        val params = activity.window.attributes
        // Clears only the FLAG_FULLSCREEN bit, and reassigning the attributes makes the window
        // apply the change.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        activity.window.attributes = params
    }

    /**
     * 设置内容延伸到全屏
     *
     * @param activity 目标Activity
     */
    fun setFullScreenLayout(activity: Activity) {
        // Hides the status bar and lays content out under it, replacing any other
        // systemUiVisibility flags.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        val params = activity.window.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, short-edge cutout mode lets the layout extend into a display cutout on
            // the short edges.
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        activity.window.attributes = params
    }

    /**
     * 完全禁用状态栏优化机制
     * 标识符："disable_statusbar_opt"
     * @return true表示禁用优化，false表示启用优化
     */
    fun isStatusBarOptimizationDisabled(): Boolean {
        val context: Context = AppContextHolder.getContext()
        // The result reports whether the "disable_statusbar_opt" key exists; if hasConfig yields
        // null, the !! throws NullPointerException.
        return ConfigHelper.ConfigReader.hasConfig(context, "disable_statusbar_opt")!!
    }

    // ---- 辅助方法 ----

    /**
     * 颜色混合算法，将前景色与背景色按透明度混合
     */
    fun blendWithAlpha(@ColorInt color: Int, alpha: Int): Int {
        // Alpha 0 returns the input untouched, including its own alpha byte.
        if (alpha == 0) return color
        // The ratio scales each channel toward 0. For 0xFF808080 with alpha 51, the ratio is 0.8
        // and each channel is (int)(128 * 0.8 + 0.5) = 102, giving 0xFF666666. Alpha 255 gives
        // black.
        val ratio = 1 - (alpha / 255f)
        val blue = ((color and 0xff) * ratio + 0.5).toInt()
        val green = (((color shr 8) and 0xff) * ratio + 0.5).toInt()
        val red = (((color shr 16) and 0xff) * ratio + 0.5).toInt()
        // The input alpha byte is dropped and the result is forced opaque.
        return (0x000000ff shl 24) or (red shl 16) or (green shl 8) or blue
    }

    /**
     * 使状态栏透明化
     */
    private fun makeStatusBarTransparent(activity: Activity) {
        // This is the same flag pair as in setStatusBarColorWithAlpha, with a transparent color.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 设置MIUI调色方案
     */
    private fun setMiuiDarkIcon(activity: Activity, darkMode: Boolean) {
        val clazz = activity.window.javaClass
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The flag is a static constant, read from the vendor class found by name.
            val darkModeFlag = field.getInt(layoutParams)
            val extraFlagField =
                clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
            // setExtraFlags takes the flag as the mask, so only that bit is set or cleared; on
            // devices without this class, the exception is ignored and nothing changes.
            extraFlagField.invoke(activity.window, if (darkMode) darkModeFlag else 0, darkModeFlag)
        } catch (ignored: Exception) {
        }
    }

    /**
     * 设置魅族调色方案
     */
    private fun setMeizuDarkIcon(activity: Activity, darkMode: Boolean) {
        try {
            val lp = activity.window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java
                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java
                .getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            // The flag is read as a static value with null, then OR-ed into or masked out of the
            // instance meizuFlags field.
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(lp)
            if (darkMode) {
                value = value or bit
            } else {
                value = value and bit.inv()
            }
            meizuFlags.setInt(lp, value)
            // Writing the attributes back is what makes the window apply the changed flag.
            activity.window.attributes = lp
        } catch (ignored: Exception) {
        }
    }
}
