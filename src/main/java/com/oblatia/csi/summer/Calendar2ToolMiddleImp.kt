/*
 * Forwards each Calendar2ToolMiddle call to an instance of the class named in the Class.forName
 * string, built lazily on the first call. When loading, instantiating or casting fails, the
 * exception is logged under the tag "YunyuCsi". An anonymous object relying on the interface
 * defaults is then used, so getOvulatePagerListJson yields null and the other methods do nothing.
 */
package com.oblatia.csi.summer

import android.content.Context
import com.quavolix.calendar.model.BabyModel
import com.oblatia.dratevio.base.utils.DratevioLog

class Calendar2ToolMiddleImp : Calendar2ToolMiddle {

    /**
     * The delegate is resolved once per instance and kept for its lifetime, so a lookup that fell
     * back with a caught Exception is not retried. The log message names the class that could not
     * be created.
     */
    private val delegate by lazy {
        try {
            Class.forName("com.oblatia.csi.summer.Calendar2ToolMiddleImpProxy").newInstance() as Calendar2ToolMiddle
        } catch (e: Exception) {
            DratevioLog.logVerboseThrowable("YunyuCsi", "create Calendar2ToolMiddleImpProxy", e)
            // Each override only calls super, which is the interface default, so the fallback
            // behaves exactly like Calendar2ToolMiddle's own bodies.
            object : Calendar2ToolMiddle {
                override fun bindBabyId(babyModel: BabyModel?) {
                    super.bindBabyId(babyModel)
                }

                override fun bindBabyVirtualid(babyModel: BabyModel?) {
                    super.bindBabyVirtualid(babyModel)
                }

                override fun exposureTools(dataModelUrl: String?) {
                    super.exposureTools(dataModelUrl)
                }

                override fun getOvulatePagerListJson(startTime: Long, endTime: Long): String? {
                    return super.getOvulatePagerListJson(startTime, endTime)
                }

                override fun goTipsDetailsActivity(
                    context: Context?,
                    json: String?,
                    source: String?,
                    title: String?
                ) {
                    super.goTipsDetailsActivity(context, json, source, title)
                }

                override fun updateUpgradeBabyId(babyModel: BabyModel?) {
                    super.updateUpgradeBabyId(babyModel)
                }
            }
        }
    }

    /**
     * The arguments pass through unchanged, because this class does no range or null checks of its
     * own.
     */
    override fun getOvulatePagerListJson(startTime: Long, endTime: Long): String? =
        delegate.getOvulatePagerListJson(startTime, endTime)

    override fun goTipsDetailsActivity(
        context: Context?,
        json: String?,
        source: String?,
        title: String?
    ) {
        delegate.goTipsDetailsActivity(context, json, source, title)
    }

    override fun exposureTools(dataModelUrl: String?) {
        delegate.exposureTools(dataModelUrl)
    }

    override fun updateUpgradeBabyId(babyModel: BabyModel?) {
        delegate.updateUpgradeBabyId(babyModel)
    }

    override fun bindBabyId(babyModel: BabyModel?) {
        delegate.bindBabyId(babyModel)
    }

    override fun bindBabyVirtualid(babyModel: BabyModel?) {
        delegate.bindBabyVirtualid(babyModel)
    }
}
