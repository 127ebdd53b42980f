package com.oblatia.community.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.AppContextHolder

object ClipboardUtil {

    fun copyToClipboard(text: String?) {
        val context = AppContextHolder.getContext();
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is null, and a null text is passed through to the clip as given.
        val clipData = ClipData.newPlainText(null,text)

        clipboard.setPrimaryClip(clipData);
    }
}
