/*
 * Detects the soft keyboard with an invisible popup window, one pixel wide and full height, laid
 * over the activity and resized when the keyboard opens. On each global layout pass of its content
 * view, it measures the visible display frame and keeps the largest bottom seen as the
 * keyboard-closed baseline. It treats the gap between that baseline and the current bottom as the
 * keyboard height. When the height changes, it tells the show/hide callback whether the keyboard
 * is open, then feeds the height listener through a short animator. Callers build it with the
 * activity, attach listeners through the setters, and call show.
 */
package com.quavolix.calendar.reduce.food

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.PopupWindow

class SoftKeyboardPopup(private val mActivity: Activity) : PopupWindow(mActivity),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A blank view that fills the popup; its visible display frame is what gets measured.
     */
    private val contentView: View
    private var keyboardHeight = 0
    private var listener: OnKeyboardHeightListener? = null

    init {
        contentView = View(mActivity)

        setContentView(contentView)
        // Listening on the popup's own view tree makes onGlobalLayout run each time the keyboard
        // resizes the popup.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)

        // A transparent background and a one-pixel width keep the popup effectively invisible,
        // while the full height lets the resize expose the keyboard.
        setBackgroundDrawable(ColorDrawable(0))
        width = 1
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // ADJUST_RESIZE makes the popup window shrink when the keyboard appears, which is the
        // change onGlobalLayout measures.
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
        inputMethodMode = INPUT_METHOD_NEEDED

        // Touches on the strip are forwarded to the activity so the popup does not swallow them.
        getContentView().setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
            mActivity.dispatchTouchEvent(
                motionEvent
            )
        }
    }

    /**
     * 显示弹窗
     *
     * @return 弹窗自身
     */
    fun show(): SoftKeyboardPopup {
        // Showing is skipped while already visible, and posting defers showAtLocation until the
        // decor view can run queued work.
        if (!this.isShowing) {
            val decorView = mActivity.window.decorView
            decorView.post { showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0) }
        }
        return this
    }

    /**
     * @param listener [OnKeyboardHeightListener]
     * @return 弹窗自身
     */
    fun setListener(listener: OnKeyboardHeightListener?): SoftKeyboardPopup {
        this.listener = listener
        return this
    }

    /**
     * The largest visible bottom seen so far serves as the keyboard-closed baseline; starting at
     * 0, the first layout pass sets it.
     */
    private var maxWindowBottom: Int = 0
    private var showHideListener:((Boolean)->Unit) ?= null

    fun setShowHideListener(showHideListener:(Boolean)->Unit){
        this.showHideListener = showHideListener
    }

    /**
     * 监听软键盘高度变化并回调
     */
    override fun onGlobalLayout() {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        if (rect.bottom > maxWindowBottom){
            maxWindowBottom = rect.bottom
        }
        // For example, a baseline of 2000 and a bottom of 1200 give a height of 800, and a bottom
        // back at 2000 gives 0.
        val currentKeyboardHeight = maxWindowBottom - rect.bottom
        // An unchanged height returns early, so both callbacks fire only when the height changes.
        if (currentKeyboardHeight == keyboardHeight) {
            return
        }
        // A bottom above the baseline means the keyboard is open, so the callback receives true.
        if (rect.bottom < maxWindowBottom){
            //键盘打开
            showHideListener?.invoke(true)
        }else{
//            键盘关闭
            showHideListener?.invoke(false)
        }
        // Stores the new height so the next layout pass compares against it.
        keyboardHeight = currentKeyboardHeight
        Log.e("键盘","open，close")
        listener?.let {
            val animator: ValueAnimator =
                ValueAnimator.ofInt(keyboardHeight, currentKeyboardHeight)
            animator.addUpdateListener { animation: ValueAnimator ->
                it.onHeightChanged(
                    animation.animatedValue as Int
                )
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    keyboardHeight = currentKeyboardHeight
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            // The listener gets the height once immediately, before the animation starts.
            it.onHeightChanged(keyboardHeight)
            // The animation lasts 50 ms and decelerates toward its end.
            animator.setDuration(50)
            animator.setInterpolator(DecelerateInterpolator())
            animator.start()
        }
    }

    /**
     * Receives the keyboard height in pixels, which is 0 when the keyboard is closed.
     */
    interface OnKeyboardHeightListener {
        fun onHeightChanged(height: Int)
    }
}
