/*
 * Animates text into one TextView at a time. print shows a prefix at once, then a Timer ticks
 * every printIntervalMs; each tick posts to the view's thread and shows one more character
 * followed by an image cursor. All progress lives in this object's fields, so a new print replaces
 * the running animation and its counters. The listener gets onStart, then onItemClick with the
 * printed count on each tick, then onFinish when the full text is shown.
 */
package com.velmefen.seeyou.ui.helper

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.widget.TextView
import app.chatai.ChatAiCallback
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.view.CenteredImageSpan
import java.util.Timer
import java.util.TimerTask

/**
 * 打字机效果助手
 *
 * 用于在 AI 回复消息时实现逐字输出的打字机效果，带光标
 */
object TypewriterHelper {
    private var timer: Timer? = null
    private var currentText: String? = null
    private var printedCount = 0
    private var cursor: SpannableString? = null

    // 打印间隔时间 ~25ms/字符
    private var printIntervalMs = 25L

    /**
     * 开始打字机效果
     *
     * @param textView 目标 TextView
     * @param textString 要显示的文本
     * @param printIndex 从第几个字符开始打印
     * @param listener 打印状态回调（开始、每字、停止）
     */
    fun print(textView: TextView, textString: String, printIndex: Int = 0, listener: ChatAiCallback?) {
        if (TextUtils.isEmpty(textString) || printIndex < 0) return
        // Shows the first printIndex+1 characters: "Hello" with printIndex 1 shows "He", and an
        // index at or past the end shows the whole text.
        if (printIndex + 1 < textString.length) {
            textView.text = textString.substring(0, printIndex + 1)
        } else {
            textView.text = textString
        }
        textView.post { onPrintStep(printIndex, textString, textView, listener) }
    }

    /**
     * 单步打印并启动定时器
     */
    private fun onPrintStep(printIndex: Int, textString: String, textView: TextView, listener: ChatAiCallback?) {
        printedCount = printIndex + 1
        currentText = textString
        startTimer(textView, listener)
        listener?.onStart()
    }

    /**
     * 启动定时器执行打字机效果
     */
    private fun startTimer(textView: TextView, listener: ChatAiCallback?) {
        // The cursor span is built once, with the first view's context, and reused for every later
        // print.
        if (cursor == null) {
            val imageSpan = CenteredImageSpan(textView.context, R.drawable.shape_chat_ai_cursor_bg)
            cursor = SpannableString("m")
            cursor!!.setSpan(imageSpan, 0, cursor!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Cancelling first keeps a single timer running.
        cancelTimer()
        timer = Timer().apply {
            schedule(
                PrintTask(textView, listener),
                if (printedCount == 0) 200L else 0L,
                printIntervalMs
            )
        }
    }

    /**
     * 取消定时器
     */
    fun cancelTimer() {
        timer?.let {
            it.cancel()
            timer = null
        }
    }

    /**
     * 打印任务（内部类，逐字递增显示文本）
     */
    private class PrintTask(
        var textView: TextView,
        var listener: ChatAiCallback?
    ) : TimerTask() {

        override fun run() {
            textView.post {
                try {
                    val length = currentText?.length ?: 0
                    // The view's length includes the cursor added on the previous tick. For
                    // "Hello" after print(…, 0), the ticks show H, He, Hel and Hell, each with the
                    // cursor; the fifth tick sees length 5, shows the full text and finishes.
                    if (textView.getText().toString().length < length && printedCount < length) {
                        val text = currentText?.substring(0, printedCount)
                        textView.setText(text)
                        textView.append(cursor)
                        listener?.onItemClick(printedCount)
                    } else {
                        textView.setText(currentText)
                        textView.append(cursor)
                        listener?.onFinish()
                        cancelTimer()
                    }
                    printedCount++
                } catch (e: Exception) {
                    // Any failure jumps straight to the full text with the cursor and finishes.
                    textView.text = currentText
                    textView.append(cursor)
                    listener?.onFinish()
                    cancelTimer()
                }
            }
        }
    }
}
