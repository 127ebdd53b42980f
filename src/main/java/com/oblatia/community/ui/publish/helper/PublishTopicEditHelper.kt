/*
 * Connects the content editor to the topic panel so the panel can react to typing, caret moves,
 * focus and keyboard visibility. Construction immediately registers a keyboard listener, a caret
 * listener, an input filter, a focus listener and a text watcher, and each forwards its events to
 * the panel. The input filter replaces the editor's whole filter array, and all input is routed
 * through the panel's filterSource. While text is changing, caret events are held back and resume
 * 250 ms after the last edit. consumeBackPress lets the host close an open panel before handling
 * back itself.
 */
package com.oblatia.community.ui.publish.helper

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.oblatia.community.ui.contentdetail.view.comments.KeyboardWatchLayout
import com.oblatia.community.ui.publish.PublishActivityContext
import com.oblatia.community.ui.publish.utils.HashTagSpanHelper
import com.oblatia.community.ui.publish.view.CursorEditText
import com.oblatia.community.ui.publish.view.TopicPanelView
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver

/**
 * 发布页编辑区域辅助类 - 使用 Lazy
 * 负责编辑框监听、话题面板交互
 */
class PublishTopicEditHelper(private val activityContext: PublishActivityContext) : AutoReleaseLifecycleObserver(activityContext.lifecycleOwner) {

    /**
     * These are first resolved when initListeners runs during construction, so the activity
     * context must already hold its views; any of them may be null, and every use is null-safe.
     */
    private val contentEditText by lazy { activityContext.contentEditText }
    private val topicPanelView by lazy { activityContext.topicPanelView }
    private val keyboardWatchLayout by lazy { activityContext.keyboardWatchLayout }


    init{
        initListeners()
    }

    /**
     * 初始化所有监听器
     */
    private fun initListeners() {
        // 键盘收起时隐藏话题面板
        keyboardWatchLayout?.addKeyboardListener(KeyboardWatchLayout.KeyboardStateListener { 
            // Only a false keyboard state hides the panel; a true state leaves it as it is.
            if (!it) {
                topicPanelView?.hideTopicPanel()
            }
        })

        // 编辑框光标监听
        val selectionListener = object : CursorEditText.SelectionListener {
            override fun onSelection(selStart: Int, selEnd: Int) {
                topicPanelView?.onEditorSelectionChanged(contentEditText, selStart, selEnd)
            }
        }

        // 输入过滤，交给话题面板处理
        contentEditText?.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            topicPanelView?.filterSource(
                contentEditText,
                source,
                start,
                end,
                dest,
                dstart,
                dend
            )
        })

        // 编辑框焦点监听
        contentEditText?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            topicPanelView?.onEditorFocusChanged(hasFocus)
        }

        // 编辑框内容监听
        contentEditText?.addTextChangedListener(object : TextWatcher {
            // Re-attaches the caret listener; it is posted rather than added at once so the caret
            // moves caused by an edit itself never reach the panel.
            private val addSelectionListenerRunnable = Runnable { contentEditText?.addSelectionListener(selectionListener) }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Cancels any pending re-attach and detaches the listener, so the panel gets no
                // caret callbacks while the text is changing.
                contentEditText?.removeCallbacks(addSelectionListenerRunnable)
                contentEditText?.removeSelectionListener(selectionListener)
                topicPanelView?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                topicPanelView?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(editable: Editable) {
                // Hashtag spans are refreshed before the panel sees the edited text.
                HashTagSpanHelper.highlightHashTags(contentEditText)
                topicPanelView?.onEditorTextChanged(contentEditText)
                // Dropping the earlier runnable first keeps at most one re-attach pending.
                contentEditText?.removeCallbacks(addSelectionListenerRunnable)
                contentEditText?.removeSelectionListener(selectionListener)
                // Each edit restarts the wait; for example, keys typed 100 ms apart keep the
                // listener detached until 250 ms after the last one.
                contentEditText?.postDelayed(addSelectionListenerRunnable, 250L)
            }
        })
    }

    /**
     * 话题面板显示时隐藏面板并返回 false，否则返回 true
     */
    fun consumeBackPress(): Boolean {
        // Returns false when the back press was spent closing the panel, and true when it should
        // be handled as usual.
        if (topicPanelView?.isPanelShowing() == true) {
            topicPanelView?.hideTopicPanel()
            return false
        }
        return true
    }
}
