/*
 * Process-wide singleton that forwards every YunyuToolsCsi call to one implementation read from
 * the yunyuToolsCsi factory while the object is initialized. Because that factory builds a new
 * object per read, storing it once in delegate is what makes all callers share the same
 * implementation and its state. Separately, the object exposes a PeriodHomeCsi tools context
 * loaded lazily by class name on first access. Callers can use the manager directly: when the
 * implementation class cannot be created, the factory substitutes its own default rather than
 * failing.
 */
package com.oblatia.yunyuhome

import android.content.Context

import androidx.annotation.WorkerThread

import com.oblatia.dratevio.base.utils.DratevioLog

object YunyuToolsCsiManager : YunyuToolsCsi {

    @JvmStatic
    val toolsContext: PeriodHomeCsi by lazy {
        try {
            val clazz = Class.forName("com.oblatia.csi.YunyuToolsContextImpl")
            clazz.newInstance() as PeriodHomeCsi
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "create YunyuToolsContext", e)
            PeriodHomeCsi.DefaultPeriodHomeCsi()
        }
    }

    /**
     * Expression-bodied overrides infer their return types from the delegate's methods.
     */
    override fun updateToolPosition(toolId: String?, position: Int) =
        delegate.updateToolPosition(toolId, position)

    override fun getOvulatePaperCsi() = delegate.getOvulatePaperCsi()

    override fun getRecordProvider() = delegate.getRecordProvider()

    /**
     * Restates the interface's worker-thread requirement; do not call this from the main thread.
     */
    @WorkerThread
    override fun checkBabyData(babyId: Long) = delegate.checkBabyData(babyId)

    override fun getConfigProvider() = delegate.getConfigProvider()

    override fun getRecommendProvider() = delegate.getRecommendProvider()

    override fun getDialogProvider() = delegate.getDialogProvider()

    override fun resetTools() = delegate.resetTools()

    override fun isEnabled() = delegate.isEnabled()

    override fun getEventsListener() = delegate.getEventsListener()

    override fun setDebugMode(isDebug: Boolean) = delegate.setDebugMode(isDebug)

    override fun getCallbackHandler() = delegate.getCallbackHandler()

    override fun getRepository() = delegate.getRepository()

    override fun getTaiDongCsi() = delegate.getTaiDongCsi()

    override fun getAntenatalCsi() = delegate.getAntenatalCsi()

    override fun isBabyActive(babyId: Long) = delegate.isBabyActive(babyId)

    override fun getFragmentLauncher() = delegate.getFragmentLauncher()

    override fun synAntenatalData(context: Context, needGetRemoteData: Boolean) = delegate.synAntenatalData(context, needGetRemoteData)

    override fun getTracker() = delegate.getTracker()

    override fun getPageProvider() = delegate.getPageProvider()

    override fun getStatisticsProvider() = delegate.getStatisticsProvider()

    override fun isFeatureEnabled() = delegate.isFeatureEnabled()

    override fun getFragmentProvider() = delegate.getFragmentProvider()

    override fun setToolPosition(toolId: String?, position: Int) = delegate.setToolPosition(toolId, position)

    /**
     * Read exactly once; if the implementation class becomes loadable later, the manager keeps the
     * instance chosen at initialization.
     */
    private val delegate = yunyuToolsCsi


}
