/*
 * Styles a title bar and its status bar strip, and keeps a list of activity class names that
 * callers can check to skip that styling. applyScrollAlpha fades the title bar background and
 * status bar view from transparent to the cached light color as the scroll offset moves between
 * two dp thresholds. applyTitleBarColor and applyStatusBarLayout set a fixed color instead, and
 * applyStatusBarLayout also sizes the views. As a singleton object, the cached colors and the
 * exclusion list are shared by every activity that calls it.
 */
package com.oblatia.framework.ui.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import com.oblatia.framework.ui.R
import com.oblatia.framework.ui.base.VelmefenActivity
import com.oblatia.framework.ui.common.TitleBarCommon
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import kotlin.math.abs

/**
 * Description:GrayTitleBarAndStatusBarManager:控制标题栏样式和状态栏颜色值
 */
object GrayTitleBarAndStatusBarManager {

    //设置状态颜色值
    private var darkBarColor = -1
    private var lightBarColor = -1

    private var totalY = 0
    private var lastY = 0

    /**
     * Holds fully qualified class names, compared with activity.javaClass.name, so a simple name
     * or a subclass does not match.
     */
    private var activityClassNames = mutableListOf<String>()

    private const val TAG = "GrayTitleBarAndStatusBarManager"

    /**
     * Reads each color resource once and keeps it, with -1 as the unread marker; a resource whose
     * value is itself -1 (opaque white) is read again on later calls, giving the same value.
     */
    private fun cacheBarColors(activity: Activity) {
        if (darkBarColor == -1) {
            darkBarColor = activity.resources.getColor(R.color.black_f)
        }
        if (lightBarColor == -1) {
            lightBarColor = activity.resources.getColor(R.color.white_an)
        }
    }

    /**
     * Delegates with the default 5 dp and 15 dp thresholds; oldY is passed through but not used by
     * applyScrollAlpha.
     */
    fun updateTitleBar(activity: Activity, titleBarCommon: TitleBarCommon, nowY: Int, oldY: Int) {
        applyScrollAlpha(activity, titleBarCommon, nowY, oldY)
    }
     fun applyScrollAlpha(
        activity: Activity,
        titleBarCommon: TitleBarCommon,
        nowY: Int,
        oldY: Int,
        minDistance:Int = 5,
        maxDistance:Int = 15
    ) {
        // Any exception is printed and swallowed, so a style applied only partly before the
        // failure stays in place.
        try {
            // 确保颜色值已初始化
            cacheBarColors(activity)

            //阈值 当前是5dp到15dp 初始透明，最大为非透明
            var getAlphaThresholdMin = DeviceUtils2.dpToPx(activity.applicationContext, minDistance * 1.0f)

            // Both thresholds are converted to pixels so they can be compared with the pixel
            // offset nowY.
            var getAlphaThresholdMax = DeviceUtils2.dpToPx(activity.applicationContext, maxDistance * 1.0f)

            // At or above the top, both backgrounds get alpha 0 and the bottom line and shadow are
            // hidden.
            if (nowY <= getAlphaThresholdMin) {
                titleBarCommon.setBackgroundColor(Color.TRANSPARENT)
                titleBarCommon.viewBottomLine?.visibility = View.GONE

                // mutate() lets the alpha change stay on this view's drawable instead of on every
                // drawable that shares the same state.
                val tempDrawable0 = titleBarCommon.titleBarBg.background?.mutate() //获取需要设置透明度的Drawable
                tempDrawable0?.alpha = 0
                if (titleBarCommon.statusBar.visibility == View.VISIBLE) {
                    val tempDrawable1 = titleBarCommon.statusBar.background ?.mutate()
                    tempDrawable1?.alpha = 0
                }

                if (activity is VelmefenActivity<*>) {
                    activity.titleBarBottomShadow?.visibility = View.GONE
                }
                //滑倒顶部处理
            } else if (getAlphaThresholdMin + 1 <= nowY && nowY <= getAlphaThresholdMax) {
                // For integers, min + 1 <= nowY equals nowY > min, so the three branches cover
                // every offset without overlap; this branch leaves shadow visibility as it was.
                titleBarCommon.setBackgroundColor(Color.TRANSPARENT)
                val value1 = abs(getAlphaThresholdMax - getAlphaThresholdMin)
                val value2 = abs(getAlphaThresholdMax - getAlphaThresholdMin)
                // If dpToPx returned 10 and 30, nowY = 20 gives ratio (20 - 10) / 20 = 0.5 and
                // alpha (255 * 0.5).toInt() = 127.
                val alphaI = ((abs(nowY) - getAlphaThresholdMin) * 1.0f) / value1
                val alpha = (255 * (1.0f * alphaI)).toInt()

                Logger2.info(
                    TAG,
                    "alpha:$alpha  value1:$value1  +value2：$value2 ratio:$alphaI"
                )
                // Setting the color each time installs a fresh background drawable, which then
                // gets the computed alpha.
                titleBarCommon.titleBarBg?.setBackgroundColor(lightBarColor)
                val drawable = titleBarCommon.titleBarBg?.background?.mutate()
                drawable?.alpha = alpha

                if (titleBarCommon.statusBar.visibility == View.VISIBLE) {
                    titleBarCommon.statusBar.setBackgroundColor(lightBarColor)
                    val tempDrawable2 = titleBarCommon.statusBar.background ?.mutate()
                    tempDrawable2?.alpha = alpha
                }
                //滑倒不透明的处理
            } else {
                // Past the upper threshold, both backgrounds are fully opaque in the light color
                // and the activity's bottom shadow is shown.
                titleBarCommon.setBackgroundColor(Color.TRANSPARENT)
                titleBarCommon.viewBottomLine?.visibility = View.GONE
                titleBarCommon.titleBarBg.setBackgroundColor(lightBarColor)
                val tempDrawable3 = titleBarCommon.titleBarBg?.background?.mutate()
                tempDrawable3?.alpha = 255
                if (titleBarCommon.statusBar.visibility == View.VISIBLE) {
                    titleBarCommon.statusBar.setBackgroundColor(lightBarColor)
                    val tempDrawable4 = titleBarCommon.statusBar.background ?.mutate()
                    tempDrawable4?.alpha = 255
                }

                if (activity is VelmefenActivity<*>) {
                    activity.titleBarBottomShadow?.visibility = View.VISIBLE
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**判断当前Activity是否在自定义的排除列表中**/
    fun isActivityExcluded(activity: Activity): Boolean {
        // Membership is an exact string match against the list filled by addExcludedActivity.
        val activityClassName = activity.javaClass.name
        return activityClassNames.contains(activityClassName)
    }

    fun applyDarkTitleBar(activity: Activity, titleBarCommon: TitleBarCommon) {
        applyTitleBarColor(
            activity,
            titleBarCommon,
            activity.resources.getColor(R.color.black_f)
        )
    }

    fun applyTitleBarColor(activity: Activity, titleBarCommon: TitleBarCommon, color: Int) {
        try {
            // Clears the title bar's own background so the window's status bar color and the
            // statusBar view decide what shows.
            titleBarCommon.setBackgroundColor(Color.TRANSPARENT)
            titleBarCommon.viewBottomLine?.visibility = View.GONE
            // With alpha 0, setStatusBarColor2 applies the color unchanged; the false argument
            // asks for dark icons without a fullscreen layout flag.
            StatusBarHelper.setStatusBarColor2(activity, color)
            StatusBarHelper.setDarkStatusBar(activity, false)

            // On API 35 and above, the title bar's own status bar view is also shown in the same
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                titleBarCommon.showStatusBar(activity, View.VISIBLE, color)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun applyDefaultTitleBar(activity: Activity, titleBarCommon: TitleBarCommon) {
        applyStatusBarLayout(
            activity,
            titleBarCommon,
            activity.resources.getColor(R.color.black_f)
        )
    }

    fun applyStatusBarLayout(activity: Activity, titleBarCommon: TitleBarCommon, color: Int) {
        try {
            titleBarCommon.setBackgroundColor(Color.TRANSPARENT)
            titleBarCommon.viewBottomLine?.visibility = View.GONE

            titleBarCommon.statusBar.visibility = View.VISIBLE
            titleBarCommon.statusBar.setBackgroundColor(color)

            // The statusBar view gets the system status bar height, and the whole title bar grows
            // to that height plus 44 dp.
            val statusHeight: Int =  DeviceUtils2.getStatusBarHeight(activity)
            titleBarCommon.statusBar.layoutParams.height = statusHeight
            titleBarCommon.statusBar.requestLayout()

            titleBarCommon.layoutParams.height =
                statusHeight + DeviceUtils2.dpToPx(activity.applicationContext, 44.0f)
            titleBarCommon.requestLayout()
            // A transparent status bar with dark icons and a fullscreen layout lets content draw
            // under the system bar, so the sized statusBar view fills that area.
            StatusBarHelper.setStatusBarMode(activity, false, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addExcludedActivity(className: String) {
        // The check keeps each name in the list at most once.
        if (!activityClassNames.contains(className)) {
            activityClassNames.add(className)
        }
    }

    fun removeExcludedActivity(className: String) {
        // remove() deletes the first equal entry, which is the only one, given how
        // addExcludedActivity adds names.
        if (activityClassNames.contains(className)) {
            activityClassNames.remove(className)
        }
    }

}
