/*
 * Persists the dirty-data dialog state (a closed flag, a login-reminder flag, a main-page flag and
 * the login-reminder show time) in an MmkvStore named "dirty_sp", created once when the object is
 * first loaded. Getters copy prefs into a local before reading and fall back to false or 0 when it
 * is null. Setters do nothing in that case, so values stay at their defaults until written.
 */
package com.quavolix.calendar.dirtys

import app.AppContextHolder
import com.oblatia.framework.io.MmkvStore

/**
 * 脏数据弹窗偏好存储
 */
object DirtyDialogPrefs {
    private const val KEY_WITH_LOGIN = "dratevio_dirty_dialog_with_login"
    private const val KEY_WITH_MAIN = "dratevio_dirty_dialog_with_main"
    private const val KEY_WITH_LOGIN_SHOW_TIME = "dratevio_dirty_dialog_with_login_show_time"
    private const val KEY_CLOSE = "dratevio_dirty_dialog_close"

    private var prefs: MmkvStore? =
        MmkvStore(AppContextHolder.getContext(), "dirty_sp", false)

    /** 是否已关闭弹窗  */
    @JvmStatic
    fun isDirtyDialogClosed(): Boolean {
        // The local copy lets the null check and the read use the same reference.
        val sp = prefs
        return sp != null && (sp.getBoolean(KEY_CLOSE, false))
    }

    /**
     * 是否有登录提醒脏数据
     */
    @JvmStatic
    fun isWithLoginDirty(): Boolean {
        val sp = prefs
        return sp != null && (sp.getBoolean(KEY_WITH_LOGIN, false))
    }

    @JvmStatic
    fun getWithLoginShowTime(): Long {
        val sp = prefs
        // The value is epoch milliseconds, written by markLoginDirtyShown from
        // Calendar.getInstance(); 0 means no show time has been recorded.
        return sp?.getLong(KEY_WITH_LOGIN_SHOW_TIME, 0) ?: 0
    }

    /**
     * 是否有主页脏数据标记
     */
    @JvmStatic
    fun isWithMainDirty(): Boolean {
        val sp = prefs
        return sp != null && (sp.getBoolean(KEY_WITH_MAIN, false))
    }

    @JvmStatic
    fun setDirtyDialogClosed(value: Boolean) {
        prefs?.putBoolean(KEY_CLOSE, value)
    }

    @JvmStatic
    fun setWithLoginDirty(value: Boolean) {
        prefs?.putBoolean(KEY_WITH_LOGIN, value)
    }

    @JvmStatic
    fun setWithLoginShowTime(time: Long) {
        prefs?.putLong(KEY_WITH_LOGIN_SHOW_TIME, time)
    }

    @JvmStatic
    fun setWithMainDirty(value: Boolean) {
        prefs?.putBoolean(KEY_WITH_MAIN, value)
    }
}
