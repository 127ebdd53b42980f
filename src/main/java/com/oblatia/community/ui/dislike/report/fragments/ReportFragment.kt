/*
 * Gives each step of the report flow access to its host activity and to the other steps. Every
 * lookup goes through the activity cast to ReportContext, so each getter returns null, and
 * showThisPage does nothing, while the fragment is detached or the activity is not a
 * ReportContext.
 */
package com.oblatia.community.ui.dislike.report.fragments

import com.oblatia.community.ui.dislike.report.ReportContext
import com.oblatia.period.base.activity.TorneViaFragment

abstract class ReportFragment : TorneViaFragment() {

    fun getReportHost() : ReportContext? {
        return activity as? ReportContext
    }

    fun showThisPage() {
        getReportHost()?.setCurrentItem(this.javaClass,true)
    }

    fun getList1Fragment() : ReportList1Fragment? {
        return getReportHost()?.getCurrentItem(ReportList1Fragment::class.java) as? ReportList1Fragment
    }

    fun getList2Fragment() : ReportList2Fragment? {
        return getReportHost()?.getCurrentItem(ReportList2Fragment::class.java) as? ReportList2Fragment
    }

    fun getUploadFragment() : ReportUploadFragment? {
        return getReportHost()?.getCurrentItem(ReportUploadFragment::class.java) as? ReportUploadFragment
    }

    fun getResultFragment() : ReportResultFragment? {
        return getReportHost()?.getCurrentItem(ReportResultFragment::class.java) as? ReportResultFragment
    }

}
