package com.oblatia.community.views

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the content shrinks
 * by more than a quarter of the screen the keyboard counts as shown, and as hidden once it grows
 * back. The listener hears each change once, with the keyboard's height.
 */
class KeyboardHelper(activity: Activity?) {

    interface KeyboardListener {
        fun onKeyboardShow(height: Int)

        fun onKeyboardHide(height: Int)
    }

    private var listener: KeyboardListener? = null
    private var rootView: View? = activity?.window?.decorView
    private var keyboardHeight = 0
    private var shown = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val root = rootView ?: return@OnGlobalLayoutListener
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val screenHeight = root.rootView.height
        val hidden = screenHeight - visible.bottom
        if (hidden > screenHeight / 4) {
            if (!shown || hidden != keyboardHeight) {
                shown = true
                keyboardHeight = hidden
                listener?.onKeyboardShow(hidden)
            }
        } else if (shown) {
            shown = false
            listener?.onKeyboardHide(keyboardHeight)
        }
    }

    init {
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    fun setListener(listener: KeyboardListener?) {
        this.listener = listener
    }

    /** Stops watching; the helper hears nothing more afterwards. */
    fun destroy() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        rootView = null
        listener = null
    }
}
