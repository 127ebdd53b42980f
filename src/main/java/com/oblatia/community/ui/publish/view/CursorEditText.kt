/*
 * An EditText that passes every selection change on to a set of registered listeners and takes
 * over the Copy menu item. For a non-empty selection that does not start at position 0, it puts
 * the selected text on the clipboard as plain text, clears focus and requests it again after a
 * short delay. matcherList holds tag spans that TopicPanelView reads to find the hashtag under the
 * cursor. Listeners are dropped when the view is detached from its window, so they must be added
 * again after reattachment.
 */
package com.oblatia.community.ui.publish.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import hashtag.TagSpanInfo
import org.aspectj.lang.JoinPoint

class CursorEditText(
    context: Context?,
    attrs: AttributeSet?
) : EditText(context, attrs) {

    /**
     * A set, so a listener added twice is kept once and is called once per change.
     */
    private val selectionListeners = mutableSetOf<SelectionListener>()
    /**
     * Read by TopicPanelView to find the span covering the cursor; it stays empty until something
     * assigns it.
     */
    var matcherList: List<TagSpanInfo> = mutableListOf()

    fun addSelectionListener(listener: SelectionListener) {
        selectionListeners.add(listener)
    }

    fun removeSelectionListener(listener: SelectionListener) {
        selectionListeners.remove(listener)
    }

    /**
     * Clears focus at once and asks for it back 100 ms later through postDelayed; any exception
     * thrown by requestFocus at that point is swallowed.
     */
    private fun requestFocusDelayed() {
        clearFocus()
        val view = this
        postDelayed({
            try {
                view.requestFocus()
            } catch (ignored: Exception) {
            }
        }, FOCUS_DELAY_MS)
    }

    override fun onDetachedFromWindow() {
        selectionListeners?.clear()
        super.onDetachedFromWindow()
    }

    /**
     * super runs first, then each listener gets the new bounds, including plain cursor moves where
     * selStart equals selEnd.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionListeners?.forEach { listener ->
            listener.onSelection(selStart, selEnd)
        }
    }

    /**
     * A selection of 3..7 copies characters 3 to 6 and returns true, so the default copy never
     * runs. Other ids, and selections starting at 0, go to super.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.copy
            && selectionStart > 0
            && selectionEnd > 0
            && selectionEnd > selectionStart
        ) {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(
                null,
                text.subSequence(selectionStart, selectionEnd).toString()
            )
            clipboard.setPrimaryClip(clip)
            requestFocusDelayed()
            return true
        }
        return super.onTextContextMenuItem(id)
    }

    fun interface SelectionListener {
        fun onSelection(selStart: Int, selEnd: Int)
    }

    companion object {
        /**
         * Delay in milliseconds before focus is requested again after a copy.
         */
        private const val FOCUS_DELAY_MS = 100L

        /**
         * The plain getSystemService call that CursorEditTextInvoker runs inside the around
         * advice. view and joinPoint are not read.
         */
        @JvmStatic
        fun callSystemService(view: CursorEditText?, context: Context, name: String, joinPoint: JoinPoint?): Any? {
            return context.getSystemService(name)
        }
    }
}
