/*
 * Singleton controller that queues a baby-list sync as the network task named "sync_record".
 * SyncRecordTask asks the shared BabyManager for the list.
 */
package com.velmefen.seeyou.ui.activity.new_home.mother_home

import com.velmefen.seeyou.ui.activity.baby.manager.BabyManager
import com.oblatia.framework.ui.base.VelmefenController
import com.oblatia.sdk.wrapper.task.NetworkRunnable

object MotherHomeController : VelmefenController() {

    // ===================== 同步 =======================
    private val babyManager = BabyManager()

    var lastSyncTime = 0L // 上次同步的时间
    var syncCount = 0

    /** 同步记录 */
    fun syncRecord() {
        submitNetworkTask("sync_record", false, SyncRecordTask())
    }

    /**
     * A nested class rather than an inner one; it still reaches babyManager because that field
     * belongs to the enclosing object.
     */
    class SyncRecordTask : NetworkRunnable() {
        override fun run() {
            babyManager.requestBabyList()?.let {
                if (it.isSuccess) {
                }
            }
        }
    }
    // =================================================

}
