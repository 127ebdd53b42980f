package com.velmefen.seeyou.ui.activity.main.seeyou

import app.AppContextHolder
import com.oblatia.framework.io.FileStorage

/**
 * Whether the bottom bar's chat tab still shows its "NEW" mark: it shows until the tab is first
 * selected.
 */
object BottomPromotionPrefs {
    private const val KEY_BOTTOM_CHAT_NEW = "bottom_chat_new"

    fun isBottomChatNew(): Boolean =
        FileStorage.getBoolean(AppContextHolder.getContext(), KEY_BOTTOM_CHAT_NEW, true)

    fun setBottomChatNew(isNew: Boolean) {
        FileStorage.saveBoolean(AppContextHolder.getContext(), KEY_BOTTOM_CHAT_NEW, isNew)
    }
}
