/*
 * Aggregate contract for the tools feature, handing out the per-tool sub-components (ovulation
 * paper, fetal movement, antenatal care, dialogs, recommendations, tracking, fragments) together
 * with tool position updates, baby checks, reset and debug switches. Callers usually reach it
 * through YunyuToolsCsiManager.
 */
package com.oblatia.yunyuhome

import android.content.Context

import androidx.annotation.WorkerThread

interface YunyuToolsCsi : CsiSwitchable<PeriodHomeCsi> {

    fun updateToolPosition(toolId: String?, position: Int)

    fun getOvulatePaperCsi(): OvulatePaperCsi

    fun getRecordProvider(): DialogFactory

    fun getConfigProvider(): VoteProvider

    fun getRecommendProvider(): ToolRecommendProvider

    fun getDialogProvider(): ToolDialogProvider

    @WorkerThread
    fun checkBabyData(babyId: Long): Boolean

    fun resetTools()

    //设置debug模式
    fun setDebugMode(isDebug: Boolean)

    //获取统计
    fun getStatisticsProvider(): ActivityProvider

    fun getCallbackHandler(): ContextCallbackHandler

    //监听
    fun getEventsListener(): ToolsActionListener

    //获取数据
    fun getRepository(): TipsNavigator

    /**
     * Sub-components are returned non-null; no-op objects in this package exist for several of
     * them.
     */
    fun getTaiDongCsi(): TaiDongCsi

    fun getAntenatalCsi(): AntenatalCareCsi

    fun isBabyActive(babyId: Long): Boolean

    fun setToolPosition(toolId: String?, position: Int)

    fun getFragmentLauncher(): YunyuToolsFragmentProvider
    fun synAntenatalData(context: Context, needGetRemoteData: Boolean)
    fun getTracker(): CsiTracker
    fun getPageProvider(): VaccineHelper
    fun isFeatureEnabled(): Boolean
    fun getFragmentProvider(): CsiFragmentProvider
}
