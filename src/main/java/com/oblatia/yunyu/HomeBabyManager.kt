/*
 * Keeps the home screen's bound baby in memory and saves the id of the last chosen baby in an MMKV
 * store, one entry per user id and role mode. bindBaby and unbindBaby change both the in-memory
 * field and the stored value, and getLastSwitch reads that value back. The guide and switch flags
 * are held in memory only, so they start at their defaults in each new process.
 */
package com.oblatia.yunyu

import android.annotation.SuppressLint
import com.quavolix.calendar.model.BabyModel
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.summer.IFramework
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil

object HomeBabyManager {
    const val STATE_NONE = 0
    const val STATE_SINGLE = 1
    const val STATE_MULTIPLE = 2
    const val STATE_ALL = 3
    const val INVALID_ID = -2L
    const val NO_BABY_ID = -1L
    private var currentBaby: BabyModel? = null
    private var switchOn = false
    private var showGuide = true

    @SuppressLint("StaticFieldLeak")
    private val globalStore =
        MmkvStore(FrameworkApplication.getContext(), "yunyu_home_global")

    /**
     * The key joins the user id from getUserId with the stored role mode, so each user and mode
     * pair keeps its own last choice.
     */
    private fun buildSwitchKey(): String {
        return "home_last_switch_" + getUserId() + "_" + RoleModeUtil.getStoredMode()
    }

    // 没有真实用户 id 时使用虚拟用户 id
    private fun getUserId(): Long {
        // A real user id of zero or below counts as not logged in, so the virtual user id is used
        // instead.
        val realUserId = ProtocolInterpreter.getDefault().create(IFramework::class.java).realUserId
        return if (realUserId <= 0) ProtocolInterpreter.getDefault().create(IFramework::class.java).virtualUserId else realUserId
    }

    fun getCurrentBaby(): BabyModel? {
        return currentBaby
    }

    fun getBabyCount(): Int {
        // The count comes only from whether a baby is bound, so it is always 0 or 1.
        return if (currentBaby == null) 0 else 1
    }

    fun getLastSwitch(): Long {
        // Returns INVALID_ID (-2) when nothing was ever stored under this key, and NO_BABY_ID (-1)
        // after unbindBaby.
        return globalStore.getLong(buildSwitchKey(), INVALID_ID)
    }

    fun hasBaby(): Boolean {
        return getBabyCount() == 1
    }

    fun isShowGuide(): Boolean {
        return showGuide
    }

    fun isSwitchOn(): Boolean {
        return switchOn
    }

    fun isNoBaby(): Boolean {
        return getBabyCount() == 0
    }

    fun setShowGuide(showGuide: Boolean) {
        HomeBabyManager.showGuide = showGuide
    }

    fun setSwitchOn(switchOn: Boolean) {
        HomeBabyManager.switchOn = switchOn
    }

    fun bindBaby(baby: BabyModel) {
        currentBaby = baby
        globalStore.putLong(buildSwitchKey(), baby.babyVirtualId)
    }

    fun unbindBaby() {
        currentBaby = null
        globalStore.putLong(buildSwitchKey(), NO_BABY_ID)
    }
}
