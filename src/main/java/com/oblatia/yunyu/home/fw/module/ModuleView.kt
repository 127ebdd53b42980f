/*
 * Wraps one module's content view and makes sure only one child is kept: every add drops the views
 * already present. It also sets an optional divider margin and an optional fixed height. Layout
 * and measure errors are logged, not thrown. bindData resets the ExposeView exposure state only
 * when the bound data changes.
 */
package com.oblatia.yunyu.home.fw.module

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.framework.HomeCardHost
import com.oblatia.yunyu.home.fw.widget.ExposeView

open class ModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ExposeView(context, attrs, defStyleAttr) {
    var moduleItem: ModuleItem<out HomeCardHost, out ModuleData>? = null

    private var moduleData: ModuleData? = null
    var hasDivider: Boolean = false
        set(value) {
            field = value
            layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    if (topDivider) {
                        it.topMargin = if (value) DeviceUtils2.dpToPx(context, 8f) else 0
                        it.bottomMargin = 0
                    } else {
                        it.topMargin = 0
                        it.bottomMargin = if (value) DeviceUtils2.dpToPx(context, 8f) else 0
                    }
                    layoutParams = it
                }
            }
        }

    var topDivider: Boolean = true
    /**
     * A negative value means measure normally. A value of 0 or more forces that many pixels; for
     * example, 200 measures as EXACTLY 200 whatever height the parent offers.
     */
    var fixedHeight: Int = -1
    /**
     * This is the runtime class name, so a subclass logs under its own name.
     */
    protected val TAG: String = this.javaClass.simpleName


    /**
     * Both add paths call this before adding. The new view then becomes the only child at index 0,
     * which is what getContentView returns.
     */
    private fun ensureSingleChild() {
        if (childCount > 0) {
            DratevioLog.logError("ModuleView", "setContentView：ModuleView has ore than one child")
            removeAllViews()
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        ensureSingleChild()
        super.addView(child, index, params)
    }

    override fun addViewInLayout(child: View?, index: Int, params: ViewGroup.LayoutParams?, preventRequestLayout: Boolean): Boolean {
        ensureSingleChild()
        return super.addViewInLayout(child, index, params, preventRequestLayout)
    }

    fun getContentView(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    fun setContentView(view: View) {
        // The view is first removed from its old parent, because a view that still has a parent
        // cannot be added to another.
        if (view.parent != null && view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeView(view)
        }
        // The view's own layout params are kept if it has them. Otherwise it gets full width and
        // wraps its content height.
        val lp = view.layoutParams
        addView(
            view, lp
                ?: FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
        )
    }

    fun bindData(data: ModuleData?) {

        // Kotlin's != uses equals, so binding an equal object keeps the current exposure tracking.
        if (moduleData != data) {
            resetExposure()
            moduleData = data
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // An exception from a child layout is logged with the module item's class name, so a
        // faulty module does not crash the whole screen.
        try {
            super.onLayout(changed, l, t, r, b)
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "onLayout: ${moduleItem?.javaClass?.simpleName}", e)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            if (fixedHeight < 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else {
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.EXACTLY))
            }
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "onMeasure: ${moduleItem?.javaClass?.simpleName}", e)
        }
    }
}
