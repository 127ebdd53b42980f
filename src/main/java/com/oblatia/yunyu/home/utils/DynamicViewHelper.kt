/*
 * Keeps a group of TextViews at one shared text size that shrinks to fit, and fits a view's height
 * between two other views. setUniformAutoSize uses the platform uniform auto-size and re-reads
 * sizes after layouts, while autofitTextViewList relies on AutofitTextView's size-change listener.
 * In both, the smallest size any member reaches becomes the maximum for every member, held in a
 * local captured by the listeners. fitViewBetween measures on-screen rects once the target has a
 * height and reports the result through a callback.
 */
package com.oblatia.yunyu.home.utils

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.ui.views.autofit.AutofitTextView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.DratevioLog
import kotlin.jvm.internal.Ref

/**
 * 可根据空间大小自适应字体大小
 */
object DynamicViewHelper {
    private const val TAG = "DynamicViewHelper"

    fun setUniformAutoSize(
        expectSize: Int,  // sp
        minSize: Int,  // sp
        textViews: List<AppCompatTextView>
    ) {
        // Shared by every listener below and only ever lowered, so the group converges on the
        // smallest size any member needed.
        var finalSize = expectSize
        // Reads the view's current size in px and passes it on in sp, the unit the listener
        // compares against.
        fun dispatchTextSize(onTextSizeChangedListener: (Number) -> Unit, textView: AppCompatTextView) {
            onTextSizeChangedListener(
                DeviceUtils2.pxToSp(FrameworkApplication.getContext(), textView.textSize)
            )
        }

        for (textView in textViews) {
            val onTextSizeChangedListener: (Number) -> Unit = { size: Number ->
                val newSize = size.toInt()
                if (newSize <= minSize) {
                    for (tv in textViews) {
                        tv.textSize = minSize.toFloat()
                    }
                } else if (newSize < finalSize) {
                    DratevioLog.logDebug(
                        TAG,
                        "autofitTextSize from $finalSize to $newSize"
                    )
                    finalSize = newSize
                    for (tv in textViews) {
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                            tv,
                            minSize,
                            finalSize,
                            1,
                            TypedValue.COMPLEX_UNIT_SP
                        )
                    }
                }
            }
            // There is no room to shrink when the floor is at or above the expected size, so the
            // view gets a fixed size and no listener.
            if (minSize >= expectSize) {
                textView.textSize = minSize.toFloat()
                continue
            }
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView,
                minSize,
                expectSize,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            // This listener is never removed, so the shared size is checked again after every
            // layout pass.
            textView.viewTreeObserver.addOnGlobalLayoutListener {
                dispatchTextSize(
                    onTextSizeChangedListener,
                    textView
                )
            }
        }
    }

    /**
     * 自动适应TextView长短, 支持最小尺寸和预设最大
     * @param expectSize 期望Size, sp
     * @param minSize 最小Size, sp
     */
    fun autofitTextViewList(
        expectSize: Int,
        minSize: Int,
        textViews: List<AutofitTextView>
    ) {
        // Both sizes are converted to px once because all AutofitTextView setters below are called
        // with COMPLEX_UNIT_PX.
        val expectPx = DeviceUtils2.spToPx(FrameworkApplication.getContext(), expectSize.toFloat()).toFloat()
        val minPx = DeviceUtils2.spToPx(FrameworkApplication.getContext(), minSize.toFloat()).toFloat()
        // A boxed float lets the local function and every listener read and update one shared
        // value.
        val finalSize = Ref.FloatRef().also { it.element = expectPx }

        fun applyAutofitSize(newSize: Float, oldSize: Float) {
            // Only a smaller size propagates, so the maximum for the whole list can fall but never
            // rise.
            if (newSize < finalSize.element) {
                DratevioLog.logDebug(
                    TAG,
                    "autofitTextSize from $oldSize to $newSize"
                )
                finalSize.element = newSize
                for (tv in textViews) {
                    tv.setMaxTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        newSize
                    )
                }
            }
        }

        for (textView in textViews) {
            // A shrink in any one view lowers the maximum text size of every view in the list.
            textView.autofitHelper.addOnTextSizeChangeListener { newSize: Float, oldSize: Float ->
                applyAutofitSize(
                    newSize,
                    oldSize
                )
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, expectPx)
            textView.setMaxTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                expectPx
            )
            textView.setMinTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                minPx
            )
        }
    }

    fun autofitTextViews(expectSize: Int, minSize: Int, vararg textViews: AutofitTextView) {
        autofitTextViewList(expectSize, minSize, textViews.toList())
    }

    /**
     * 控制目标view在margin范围内
     */
    fun fitViewBetween(
        targetView: View,
        topView: View,
        bottomView: View,
        minTopMargin: Int,
        minBottomMargin: Int,
        callback: (height: Int) -> Unit
    ) {
        fun onLayoutCallback() {
            val actualRect = Rect().also { targetView.getGlobalVisibleRect(it) }
            val topRect = Rect().also { topView.getGlobalVisibleRect(it) }
            val bottomRect = Rect().also { bottomView.getGlobalVisibleRect(it) }
            // The target overlaps a limit when its top is above topView's bottom plus
            // minTopMargin, or its bottom is below bottomView's top plus minBottomMargin.
            if (actualRect.top < topRect.bottom + minTopMargin ||
                actualRect.bottom > bottomRect.top + minBottomMargin
            ) {
                // Example: target 100..500 (height 400), topRect.bottom 120, minTopMargin 10,
                // bottomRect.top 480, minBottomMargin 0 gives 400 - 30 - 20 = 350. A side that
                // does not overlap gives a negative term, which adds to the height.
                val finalHeight =
                    actualRect.height() -
                            (topRect.bottom + minTopMargin - actualRect.top) - (actualRect.bottom + minBottomMargin - bottomRect.top)
                DratevioLog.logDebug(
                    TAG,
                    "View too big, resize: ${actualRect.height()} -> $finalHeight"
                )
                callback(finalHeight)
            } else {
                // With no overlap, the current height is reported unchanged.
                callback(targetView.height)
            }
        }

        // A positive height means layout has already run, so the rects can be measured now.
        if (targetView.height > 0) {
            onLayoutCallback()
        } else {
            val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Waits for the first layout with a nonzero height, then detaches so the
                    // callback runs only once.
                    if (targetView.height > 0) {
                        targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        onLayoutCallback()
                    }
                }
            }
            targetView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }
}
