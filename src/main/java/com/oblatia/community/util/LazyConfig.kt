/*
 * Holds three lazily computed values: an MMKV store named "community_sp", a boolean flag read from
 * FileStorage, and the dev-mode result. Each is computed on its first read and cached for the life
 * of the process, so later changes to the source are not seen.
 */
package com.oblatia.community.util

import app.AppContextHolder

import com.oblatia.framework.io.FileStorage
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.meetyouwatcher.WatcherManager2

/**
 * 配置
 */
object LazyConfig {
    private val prefsLazy by lazy { MmkvStore(AppContextHolder.getContext(), "community_sp") }
    private val recallTagLazy by lazy { FileStorage.getBoolean(AppContextHolder.getContext(), "kit_recall_tag_info", false) }
    /**
     * Evaluated against whatever activity is on top at the first call of isDevMode.
     */
    private val devModeLazy by lazy { CommunityHelper.isDevMode(WatcherManager2.getInstance().activityWatcher.topActivity) }

    fun getSharedPreferences(): MmkvStore {
        return prefsLazy
    }

    fun isRecallTagEnabled(): Boolean = recallTagLazy

    fun isDevMode(): Boolean = devModeLazy
}
