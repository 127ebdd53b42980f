/*
 * Passes both PregnancyTool2CalendarMiddle lookups to a reflectively created instance of the named
 * class, made once on first use. If creation or the cast fails, the error is logged and a fallback
 * using the interface defaults is cached instead. Both methods then return null.
 */
package com.oblatia.csi.summer

import com.oblatia.dratevio.base.utils.DratevioLog
import java.util.Calendar

class PregnancyTool2CalendarMiddleImp : PregnancyTool2CalendarMiddle {

    private val delegate by lazy {
        try {
            Class.forName("com.oblatia.csi.summer.PregnancyTool2CalendarMiddleImpProxy").newInstance() as PregnancyTool2CalendarMiddle
        } catch (e: Exception) {
            DratevioLog.logVerboseThrowable("YunyuCsi", "create PregnancyTool2CalendarMiddleImpProxy", e)
            object : PregnancyTool2CalendarMiddle {
                override fun getLastedOvulatePaper(userId: Long, dayCalendar: Calendar?): String? {
                    return super.getLastedOvulatePaper(userId, dayCalendar)
                }

                override fun getOvulatePaperDataByJSON(json: String?): String? {
                    return super.getOvulatePaperDataByJSON(json)
                }
            }
        }
    }

    /**
     * The result is whatever the delegate returns, null included, and no conversion happens here.
     */
    override fun getLastedOvulatePaper(userId: Long, dayCalendar: Calendar?): String? =
        delegate.getLastedOvulatePaper(userId, dayCalendar)

    override fun getOvulatePaperDataByJSON(json: String?): String? =
        delegate.getOvulatePaperDataByJSON(json)
}
