/*
 * Decides whether the video cache is used and formats sizes as megabyte strings. Caching needs
 * both that the upgrade experiment is not hit and that the cache service check passes.
 */
package com.oblatia.dratevio.base.video

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.app.common.abtest.bean.ABTestBean

/**
 * 视频播放技术升级助手
 *
 */
object VideoTechHelper {

    /**
     * 是否在播放技术升级实验中且命中实验
     */
    private fun isTechUpdateTest(): Boolean {
        val aliasName = "video_technologyupdate"
        val aliasBean: ABTestBean.ABTestAlias? = ABTestManager2.getAlias(AppContextHolder.getApplication(), aliasName)
        if (aliasBean == null) {
            return false
        }
        // An expression status of 1 or 3 counts as hitting the experiment, and a missing alias
        // counts as not hitting it.
        return aliasBean.getABTestExpStatus() == 1 || aliasBean.getABTestExpStatus() == 3
    }

    /**
     * Truncates to two decimals and drops trailing zeros: 2.0 gives "2M", 12.5 gives 1250 and
     * "12.5M", 3.25 gives "3.25M", and 4.0625 gives 406 and "4.06M".
     */
    fun formatSizeMb(size: Float): String {
        val sizeh = (size * 100).toInt()
        val sizel = sizeh % 100
        return if (sizel == 0) {
            val sizeMb = sizeh / 100
            "${sizeMb}M"
        } else {
            if (sizeh % 10 == 0) {
                val sizeMb = sizeh / 100
                val decimal = sizeh / 10 % 10
                "${sizeMb}.${decimal}M"
            } else {
                val sizeMb = sizeh / 100
                // 两位小数，不足两位时补0
                "${sizeMb}.${sizel.toString().padStart(2, '0')}M"
            }
        }
    }

    fun isCacheServiceReady(): Boolean = com.danikula.videocache.t.c()

    /**
     * 是否启用视频缓存
     */
    fun isVideoCacheEnabled(): Boolean {
        // True only when the experiment is not hit and isCacheServiceReady returns true.
        return !isTechUpdateTest() && isCacheServiceReady()
    }
}
