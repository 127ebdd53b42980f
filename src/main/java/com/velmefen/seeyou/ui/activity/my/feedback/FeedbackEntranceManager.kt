/*
 * Keeps a persisted flag in its own MMKV file that decides whether the feedback entrance dialog is
 * shown. One shared instance, opened once when it is created, is read by shouldShowEntranceDialog
 * and permanently cleared by disableEntranceDialog.
 */
package com.velmefen.seeyou.ui.activity.my.feedback

import com.oblatia.framework.io.MMKVProvider
import com.tencent.mmkv.MMKV

class FeedbackEntranceManager {

    private object SingletonHolder {
        private val holder = FeedbackEntranceManager()

        fun getHolder(): FeedbackEntranceManager = holder
    }

    companion object {
        private val instance: FeedbackEntranceManager = SingletonHolder.getHolder()

        @JvmStatic
        fun getInstance(): FeedbackEntranceManager = instance
    }

    private val spName = "file_feed_back_entrance_sp"
    private var sp: MMKV? = null
    private val showEntranceKey = "is_show_feed_back_entrance_dialog"

    /**
     * The instance is created only once, and sp starts null, so the store is fetched here exactly
     * once, under the instance's lock.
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
     * 是否显示意见反馈入口弹窗
     */
    fun shouldShowEntranceDialog(): Boolean {
        // A key that was never written counts as true; if no store was obtained, the dialog is
        // hidden.
        return sp?.getBoolean(showEntranceKey, true) ?: false
    }

    /**
     * 永久关闭意见反馈入口弹窗
     */
    fun disableEntranceDialog() {
        // Nothing here writes true again.
        sp?.putBoolean(showEntranceKey, false)
    }
}
