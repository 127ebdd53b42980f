/*
 * Fallback implementation of the module's top-level interface that wires every getter to one of
 * the default or no-op singletons and leaves every setter and action empty. Several getter names
 * do not match their return types: getConfigProvider yields the vote provider, getPageProvider the
 * vaccine helper, getStatisticsProvider the activity provider, getRecordProvider the dialog
 * factory and getRepository the tips navigator. Because the returned fallbacks are objects, every
 * instance of this class hands out the same shared singletons.
 */
package com.oblatia.yunyuhome

import android.content.Context

internal class DefaultYunyuHomeCsi : YunyuToolsCsi {

    /**
     * Never assigned after construction, so isEnabled always returns false.
     */
    private var enabled: Boolean = false

    override fun isEnabled(): Boolean { return enabled }

    override fun setDebugMode(isDebug: Boolean) { }

    override fun getConfigProvider(): VoteProvider { return DefaultVoteProvider }

    override fun getTaiDongCsi(): TaiDongCsi { return NoopFetalMoveProvider }

    override fun getCallbackHandler(): ContextCallbackHandler {
        return NoopContextCallbackHandler
    }

    override fun getAntenatalCsi(): AntenatalCareCsi { return NoopAntenatalCsi }

    override fun getPageProvider(): VaccineHelper { return DefaultVaccineHelper }

    override fun getOvulatePaperCsi(): OvulatePaperCsi { return NoopOvulatePaperCsi }

    override fun getStatisticsProvider(): ActivityProvider { return DefaultActivityProvider }

    override fun isFeatureEnabled(): Boolean { return false }

    override fun getTracker(): CsiTracker { return NoopCsiTracker }

    /**
     * Any baby id counts as inactive here, and checkBabyData below also answers false for every
     * id.
     */
    override fun isBabyActive(babyId: Long): Boolean { return false }

    override fun checkBabyData(babyId: Long): Boolean { return false }

    override fun getRecordProvider(): DialogFactory { return DefaultDialogFactory }

    override fun getRepository(): TipsNavigator { return DefaultTipsNavigator }

    override fun getDialogProvider(): ToolDialogProvider { return DefaultDialogProvider }

    override fun getFragmentLauncher(): YunyuToolsFragmentProvider {
        return NoopToolFragmentLauncher
    }

    override fun getFragmentProvider(): CsiFragmentProvider { return NoopFragmentProvider }

    override fun getEventsListener(): ToolsActionListener { return NoopAnalytics }

    override fun getRecommendProvider(): ToolRecommendProvider {
        return EmptyToolDataProvider
    }

    /**
     * The reset and position methods keep nothing, so a position set here cannot be read back.
     */
    override fun resetTools() { }

    override fun setToolPosition(toolId: String?, position: Int) { }

    override fun updateToolPosition(toolId: String?, position: Int) { }

    /**
     * Does nothing whatever needGetRemoteData is, so neither a local nor a remote sync takes
     * place.
     */
    override fun synAntenatalData(
        context: Context,
        needGetRemoteData: Boolean
    ) {
    }
}
