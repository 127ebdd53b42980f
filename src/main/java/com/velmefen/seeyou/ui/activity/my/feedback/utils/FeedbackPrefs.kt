/*
 * Keeps a persisted flag in its own MMKV file that decides whether the feedback dialog is shown.
 * One shared instance opens the store when it is created, shouldShowDialog reads the flag, and
 * disableDialog clears it for good.
 */
package com.velmefen.seeyou.ui.activity.my.feedback.utils

import com.oblatia.framework.io.MMKVProvider
import com.tencent.mmkv.MMKV

/**
 * 反馈相关存储工具类
 */
class FeedbackPrefs {

    private object SingletonHolder {
        private val holder = FeedbackPrefs()

        fun getHolder(): FeedbackPrefs = holder
    }

    companion object {
        private val instance: FeedbackPrefs = SingletonHolder.getHolder()

        @JvmStatic
        fun getInstance(): FeedbackPrefs = instance
    }

    private val spName = "file_feed_back_sp"
    private var sp: MMKV? = null
    private val showKey = "is_show_feed_back_dialog"

    /**
     * sp is always null on entry, so the store is fetched exactly once per instance.
     */
    init {
        if (sp == null) {
            synchronized(this) {
                if (sp == null) {
                    sp = MMKVProvider.getInstance().getMmkv(spName)
                }
            }
        }
    }

    /**
     * 是否显示弹窗
     */
    fun shouldShowDialog(): Boolean {
        // Defaults to true until disabled; a missing store hides the dialog.
        return sp?.getBoolean(showKey, true) ?: false
    }

    /**
     * 永久关闭弹窗
     */
    fun disableDialog() {
        // Once false, no code here restores it.
        sp?.putBoolean(showKey, false)
    }

}
