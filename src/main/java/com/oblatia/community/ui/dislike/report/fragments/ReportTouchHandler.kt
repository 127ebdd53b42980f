/*
 * Attaches touch listeners to the report page's scroll view, reason EditText and image
 * RecyclerView when it is constructed. Later, bindAdapterTouch attaches one to the adapter's add
 * button. Every listener feeds handleTouch, which shares one lastTouchY and makes the host's
 * bottom sheet draggable only when the scroll view cannot scroll further in the finger's
 * direction. Presses on the scroll view and the RecyclerView also hide the soft keyboard. The
 * EditText keeps touches away from its parents while its own text can scroll. Every listener
 * returns false, so each view keeps its default handling.
 */
package com.oblatia.community.ui.dislike.report.fragments

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.ui.dislike.report.ReportContext
import com.oblatia.community.ui.dislike.report.adapter.ImageGridAdapter
import com.oblatia.sdk.core.DeviceUtils2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 举报页面底部抽屉的触摸与拖动处理。
 *
 * - ScrollView / RecyclerView：按下时收起软键盘，滑动时根据滚动视图能否继续滚动切换抽屉是否可拖动。
 * - EditText：文本可滚动时禁止父布局拦截触摸，否则按同样规则切换抽屉拖动。
 * - 图片添加按钮：延迟绑定触摸事件，按同样规则切换抽屉拖动。
 */
class ReportTouchHandler(
    val rootView: View?,
    val host: ReportContext?,
) {

    /**
     * One value is shared by all listeners, so a gesture on one view measures its delta from the
     * last event seen by any of them.
     */
    private var lastTouchY = 0f

    /** 触摸区域引用 */
    private var reasonEdit: EditText? = null
    private var scrollView: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Each view is looked up once, and a view that is not in rootView gets no listener.
     */
    init {
        // 从根视图获取触摸区域并绑定触摸事件
        scrollView = rootView?.findViewById(R.id.scrollView)
        scrollView?.setOnTouchListener { _, event -> onScrollTouch(event) }

        reasonEdit = rootView?.findViewById(R.id.ed_reason)
        reasonEdit?.setOnTouchListener { view, event -> onReasonTouch(view, event) }

        recyclerView = rootView?.findViewById(R.id.recyclerView)
        recyclerView?.setOnTouchListener { _, event -> onRecyclerTouch(event) }
    }

    /**
     * 延迟 60ms 后向 [ImageGridAdapter] 的添加按钮绑定触摸事件。
     */
    fun bindAdapterTouch(adapter: ImageGridAdapter) {
        // Waits 60 ms off the main thread, then sets the listener on the main thread. If
        // addButtonView is still null by then, no listener is attached.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                delay(60)
            }
            adapter.addButtonView?.setOnTouchListener { _, event ->
                // 仅在添加按钮存在时处理抽屉拖动
                if (adapter.addButtonView != null) {
                    handleTouch(event)
                }
                false
            }
        }
    }

    // ---- 触摸逻辑 ----

    private fun handleTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - lastTouchY
                if (deltaY > 0) {
                    // The check always uses the outer scroll view, even for events from the
                    // RecyclerView, the EditText or the add button.
                    val canScroll = scrollView?.canScrollVertically(-1) ?: false
                    host?.getBottomSheetBehavior()?.isDraggable = !canScroll
                } else if (deltaY < 0) {
                    val canScroll = scrollView?.canScrollVertically(1) ?: false
                    host?.getBottomSheetBehavior()?.isDraggable = !canScroll
                }
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastTouchY = 0f
            }
        }
    }

    /**
     * 判断 EditText 文本是否超出可见高度且可滚动。
     */
    private fun canEditTextScroll(editText: EditText): Boolean {
        val scrollY = editText.scrollY
        val maxScrollY = editText.run {
            // The maximum scroll is the text layout height minus the visible content height. For
            // example, 300 − (200 − 10 − 10) = 120. When the text is shorter than the view, the
            // result is negative.
            layout.height - (height - compoundPaddingTop - compoundPaddingBottom)
        }
        // This is true when the text overflows and the view is not pinned at either end. With max
        // 120, scrollY 0 gives 0 < 119, so true. A negative max makes both checks false at scrollY
        // 0.
        return maxScrollY != 0 && (scrollY > 0 || scrollY < maxScrollY - 1)
    }

    // ---- 触摸事件分发 ----

    // ScrollView 触摸：按下时收起软键盘，并处理抽屉拖动。
    private fun onScrollTouch(motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            // Hides the keyboard on the first press so that dragging the page does not leave the
            // keyboard over the form.
            DeviceUtils2.hideSoftInput(host?.getHostActivity())
        }
        handleTouch(motionEvent)
        return false
    }

    // EditText 触摸：文本可滚动时禁止父布局拦截触摸（抬起时恢复），否则处理抽屉拖动。
    private fun onReasonTouch(view: View, motionEvent: MotionEvent): Boolean {
        // This listener is only attached after reasonEdit was found, so the value is non-null
        // here.
        val edit = reasonEdit!!
        if (canEditTextScroll(edit)) {
            // The request is repeated on every event while the text can scroll and lifted on
            // ACTION_UP.
            view.parent.requestDisallowInterceptTouchEvent(true)
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        } else {
            // When the text cannot scroll, the EditText drags the sheet the same way the other
            // views do.
            handleTouch(motionEvent)
        }
        return false
    }

    // RecyclerView 触摸：按下时收起软键盘，并处理抽屉拖动。
    private fun onRecyclerTouch(motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            DeviceUtils2.hideSoftInput(host?.getHostActivity())
        }
        handleTouch(motionEvent)
        return false
    }
}
