/*
 * Contract a report screen's host offers its pages: switching pages by class, the launch extra, a
 * shared data loader, closing, and the bottom sheet.
 */
package com.oblatia.community.ui.dislike.report

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.oblatia.community.extras.ReportDetailActivityExtra
import com.oblatia.community.ui.dislike.report.loader.ReportDetailDataLoader
import ui.host.HostProvider

interface ReportContext : HostProvider {
    fun getCurrentItem(clazz: Class<out Any>): Fragment?

    fun setCurrentItem(clazz: Class<out Any>,smoothScroll:Boolean = true): Boolean

    fun getExtra(): ReportDetailActivityExtra

    fun getDataLoader(): ReportDetailDataLoader

    fun finishActivityWithAnim()

    /**
     * Nullable, so callers must handle a host that has no bottom sheet.
     */
    fun getBottomSheetBehavior(): BottomSheetBehavior<*>?
}
