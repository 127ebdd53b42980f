package com.oblatia.community.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.AppContextHolder
import org.aspectj.lang.JoinPoint

object ClipboardUtil {

    fun copyToClipboard(text: String?) {
        val context = AppContextHolder.getContext();
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is null, and a null text is passed through to the clip as given.
        val clipData = ClipData.newPlainText(null,text)

        clipboard.setPrimaryClip(clipData);
    }

    /**
     * The plain getSystemService call that ContextTextInvoker runs inside the around advice. util
     * and joinPoint are not read.
     */
    @JvmStatic
    fun getSystemServiceProxy(util: ClipboardUtil?, context: Context, name: String, joinPoint: JoinPoint?): Any? {
        return context.getSystemService(name)
    }
}
