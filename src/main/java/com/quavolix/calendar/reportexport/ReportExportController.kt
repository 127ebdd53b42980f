/*
 * Builds the data for a period report and turns a rendered view into a PDF file that can be
 * shared. fetchGeneralStatus asks the router stub for the premium status of "report_to_doctor" and
 * maps it to a subscription flag through resolvePremiumStatus and isReportToDoctorEnabled. It then
 * passes at most six periods to fillPeriodStatistics and hands the filled ReportExportModel to the
 * caller. A separate path runs exportViewAsPdf, which writes to getExportFilePath, and then
 * shareFile with that same path; shareFile falls back to sharePdf if sending fails.
 */
package com.quavolix.calendar.reportexport

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.view.View
import app.AppContextHolder
import common.callback.Callback2
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.reportexport.model.ReportExportCycleModel
import com.quavolix.calendar.reportexport.model.ReportExportModel
import com.quavolix.calendar.util.CalendarDiscCache
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.intl.DateFormatUtil
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.util.FileShareUtil
import com.oblatia.premium.PremiumController
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.util.Calendar

/**
 * 生成pdf，并分享出去
 */
class ReportExportController {

    private val tag = "ReportExportController"
    private val fileExtension = ".pdf"

    companion object {
        /**
         * The controller is created on the first access to value and the same instance is reused
         * after that.
         */
        val instanceLazy = lazy { ReportExportController() }
    }

    /**
     * 状态不是 1 或 4 且没有 hasPremiumRight 时，按 isReportToDoctorEnabled 重新计算状态
     */
    private fun resolvePremiumStatus(premiumStatus: Int): Int {
        // The status is returned unchanged when it is 1 or 4 or when the right is held. Otherwise
        // it becomes 2 or 1. For example, status 0 with no right and a false
        // isReportToDoctorEnabled becomes 1, which isSubscribedStatus then counts as subscribed.
        return if (premiumStatus == 1 || premiumStatus == 4 || PremiumController.hasPremiumRight("quavolix1.5-1", "report_to_doctor")) {
            premiumStatus
        } else {
            if (isReportToDoctorEnabled()) 2 else 1
        }
    }

    private fun isSubscribedStatus(status: Int): Boolean {
        return status == 1 || status == 4
    }

    /**
     * 四舍五入取整
     */
    private fun roundHalfUp(value: Double): Int {
        // The value is rounded to the nearest whole number, with halves rounded away from zero:
        // 29.5 gives 30 and 2.4 gives 2.
        return BigDecimal.valueOf(value).setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
    }

    fun isReportToDoctorEnabled(): Boolean {
        // When this check is true, the result is true without looking at the right or the config
        // flag.
        if (PremiumController.isHuaweiApp()) {
            return true
        }
        return try {
            // The result is true only when the right is not held and the config flag is false.
            !PremiumController.hasPremiumRight("quavolix1.5-1", "report_to_doctor") &&
                    !ConfigCenterImpl.getInstance()!!.getFlag(
                            AppContextHolder.getContext(),
                            "female_health",
                            "right_default_status",
                            "report_to_doctor")
        } catch (e: Exception) {
            // Any exception from the config lookup, including the !! on a null instance, makes the
            // result depend on the premium right alone.
            PremiumController.hasPremiumRight("quavolix1.5-1", "report_to_doctor")
        }
    }

    fun fetchGeneralStatus(callBack: Callback2<Any>) {
        val reportExportModel = ReportExportModel()
        val defaultSelectMonth = 6
        // The lambda runs when the stub delivers the status and ignores the first element of the
        // pair. callBack is called only from inside it.
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
                .getGeneralStatus("quavolix1.5-1", "report_to_doctor") { (_, status) ->
                    reportExportModel.isSubscription = isSubscribedStatus(resolvePremiumStatus(status))
                    var periodModelList = CalendarController2.getInstance()
                            .currentPeriodManager
                            .getPeriods(false)
                    // Only the first six periods returned by getPeriods are kept, so the report
                    // covers at most five completed cycles plus the current one.
                    if (periodModelList.size > defaultSelectMonth) {
                        periodModelList = periodModelList.subList(0, defaultSelectMonth)
                    }

                    // "Now" is read when the status arrives, not when fetchGeneralStatus is
                    // called.
                    val nowCalendar = Calendar.getInstance()

                    // fillPeriodStatistics catches its own exceptions, so callBack still receives
                    // the model even if filling stopped partway.
                    fillPeriodStatistics(periodModelList, reportExportModel, nowCalendar)
                    callBack.call(reportExportModel)
                }
    }


    /**
     * The list is treated as newest first. Index 0 is the current period and the last element
     * gives the start of the report range. For n periods it builds n entries: one for the current
     * cycle and one for each pair of neighbouring periods.
     */
    private fun fillPeriodStatistics(periodModels: List<PeriodModel>, reportExportModel: ReportExportModel, nowCalendar: Calendar) {
        try {
            if (periodModels.isNotEmpty()) {
                reportExportModel.isHasPeriodData = true
                // The range runs from the oldest kept period's start to now, and export_time is
                // the formatted date for now.
                val startDisplayDate = (periodModels[periodModels.size - 1]).startCalendar.clone() as Calendar
                val startDate = DateFormatUtil.formatDateMedium(startDisplayDate)
                val endDate = DateFormatUtil.formatDateMedium(nowCalendar)

                reportExportModel.date_time_scope = "$startDate-$endDate"
                reportExportModel.export_time = endDate

                val reportExportCycleModelList = ArrayList<ReportExportCycleModel>()
                val totalPeriodCount = periodModels.size

                for ((index, periodModel) in periodModels.withIndex()) {
                    if (index == 0) {//今日所在的真实周期
                        val reportExportCycleModel = ReportExportCycleModel()
                        val startCalendar = periodModel.startCalendar.clone() as Calendar
                        var endCalendar = periodModel.endCalendar.clone() as Calendar
                        // When daysBetween from the recorded end to now is negative, the end is
                        // replaced by now. period_day is then measured up to now.
                        if (CalendarHelper.daysBetween(endCalendar, nowCalendar) < 0) {
                            endCalendar = nowCalendar.clone() as Calendar
                        }
                        reportExportCycleModel.date_time_scope =
                            "${DateFormatUtil.formatDateMedium(startCalendar)}-${DateFormatUtil.formatDateMedium(nowCalendar)}"
                        // Both counts add 1 so that the start day and the last day are both
                        // included.
                        reportExportCycleModel.cycle_day = CalendarHelper.daysBetween(startCalendar, nowCalendar) + 1
                        reportExportCycleModel.period_day = CalendarHelper.daysBetween(startCalendar, endCalendar) + 1
                        reportExportCycleModelList.add(reportExportCycleModel)
                    }
                    // Each period except the last closes the cycle of the next, older period. That
                    // cycle runs from the older start to the day before this period's start.
                    if (index < totalPeriodCount - 1) {
                        val nextPeriodModel = periodModels[index + 1]
                        val nowPeriodModel = periodModel
                        val startCalendar = nextPeriodModel.startCalendar.clone() as Calendar
                        val endCalendar = nowPeriodModel.startCalendar.clone() as Calendar
                        endCalendar.add(Calendar.DAY_OF_YEAR, -1)
                        val reportExportCycleModel = ReportExportCycleModel()
                        reportExportCycleModel.date_time_scope =
                            "${DateFormatUtil.formatDateMedium(startCalendar)}-${DateFormatUtil.formatDateMedium(endCalendar)}"
                        // cycle_day here has no +1, because the end bound is this period's start,
                        // which lies one day past the cycle's last day.
                        reportExportCycleModel.cycle_day = CalendarHelper.daysBetween(startCalendar, nowPeriodModel.startCalendar)
                        reportExportCycleModel.period_day = CalendarHelper.daysBetween(nextPeriodModel.startCalendar, nextPeriodModel.endCalendar) + 1
                        reportExportCycleModelList.add(reportExportCycleModel)
                    }
                }
                reportExportModel.reportExportCycleModels.addAll(reportExportCycleModelList)
                // Entry 0 is the current, unfinished cycle, so it is left out of the averages and
                // of the min and max values.
                if (reportExportCycleModelList.size > 1) {
                    val excludeCurrentReportExportCycleModelList = reportExportCycleModelList.drop(1)
                    // The divisor size - 1 equals the number of entries left after drop(1). For
                    // example, completed cycles of 28 and 31 days give 59 / 2 = 29.5, which rounds
                    // to 30.
                    reportExportModel.ave_cycle_day = roundHalfUp(excludeCurrentReportExportCycleModelList.sumBy { it.cycle_day }.toDouble() / (reportExportCycleModelList.size - 1))
                    val max = excludeCurrentReportExportCycleModelList.maxBy { it.cycle_day }
                    val min = excludeCurrentReportExportCycleModelList.minBy { it.cycle_day }

                    // Unlike the other values, cycle_max_day includes the current cycle, so a long
                    // current cycle can exceed ave_cycle_max_day.
                    val curCycleDay = reportExportCycleModelList.maxBy { it.cycle_day }

                    min?.apply { reportExportModel.ave_cycle_min_day = this.cycle_day }
                    max?.apply { reportExportModel.ave_cycle_max_day = this.cycle_day }
                    curCycleDay?.apply { reportExportModel.cycle_max_day = this.cycle_day }


                    reportExportModel.ave_period_day = roundHalfUp(excludeCurrentReportExportCycleModelList.sumBy { it.period_day }.toDouble() / (reportExportCycleModelList.size - 1))
                    val maxPeriod = excludeCurrentReportExportCycleModelList.maxBy { it.period_day }
                    val minPeriod = excludeCurrentReportExportCycleModelList.minBy { it.period_day }
                    minPeriod?.apply { reportExportModel.ave_period_min_day = this.period_day }
                    maxPeriod?.apply { reportExportModel.ave_period_max_day = this.period_day }
                } else {//只有当前周期的数据
                    reportExportModel.ave_cycle_day = 0
                    reportExportModel.ave_cycle_min_day = 0
                    reportExportModel.ave_cycle_max_day = 0
                    reportExportModel.ave_period_day = 0
                    reportExportModel.ave_period_min_day = 0
                    reportExportModel.ave_period_max_day = 0
                    // With one period there is exactly one entry, so index 0 exists here.
                    reportExportModel.cycle_max_day = reportExportCycleModelList[0].cycle_day
                    reportExportModel.setHasOnePeriodData(true)
                }
            } else { //用户没有任何经期记录
                // With no periods, the date range and the statistics keep whatever defaults
                // ReportExportModel holds.
                reportExportModel.isHasPeriodData = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getExportFilePath(context: Context): String {
        // The name is the localized report name plus ".pdf" in the calendar disk cache. Every
        // export uses the same path, so each new file replaces the previous one.
        return "${CalendarDiscCache.getDiscCache(context)}/${DynamicLangController.getPluginString(R.string.report_export_file_name)}$fileExtension"
    }

    @Throws(IOException::class)
    fun exportViewAsPdf(context: Context, shareView: View?) {
        // A null view writes nothing and leaves any earlier file in place.
        shareView?.let {
            /**新建一个PDF文档*/
            val mPdfDocument = PdfDocument()

            /**通过mPdfDocument.startPage方法来创建页面*/
            val page = mPdfDocument.startPage(
                PdfDocument.PageInfo
                    .Builder(shareView.width, shareView.height, 1)
                    .setContentRect(Rect(0, 0, shareView.width, shareView.height)).create()
            )

            /**
             * 通过page.getCanvas来往PDF文档上画内容，
             * 注意PDFDoucument只允许page.getCanvas后画里面的，
             * 之后再画就无效了。
             * */
            shareView.draw(page.canvas)

            /**画完内容后finishPage一下*/
            mPdfDocument.finishPage(page)

            // exportViewAsPdf and shareFile both get the path from this method, so the file that
            // is written is the one that is shared.
            val filePath = getExportFilePath(context)

            /**通过下面这中方式来创建文件*/
            val file = File(filePath)

            //文件不存在就新建，存在就删除，然后再新建
            if (!file.exists()) {
                // A missing path is first created as directories by mkdirs. The check below then
                // deletes whatever exists at the path, so writeTo starts with nothing there.
                file.mkdirs()
            }
            if (file.exists()) {
                file.delete()
            }

            /**通过文件IO将生成将生成PDF文件写到刚才新建的file中*/
            mPdfDocument.writeTo(FileOutputStream(file))

            /**关闭流*/
            mPdfDocument.close()
        }
    }

    /**
     * This is the fallback sender used by shareFile. It attaches the URI both as ClipData and as
     * EXTRA_STREAM with a PDF type and wraps the intent in a chooser.
     */
    private fun sharePdf(context: Context, path: String) {
        val intent = Intent()
        try {
            intent.action = Intent.ACTION_SEND
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val file = File(path)
            val uri = FileShareUtil.getUriForFile(context, file)

            val mimeTypes = arrayOf("application/pdf")
            intent.type = "application/pdf"
            intent.clipData = ClipData("A label describing your file to the user", mimeTypes, ClipData.Item(uri))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            //创建分享的Dialog
            val shareFileDialog = Intent.createChooser(intent, "Share File")
            // The chooser gets FLAG_ACTIVITY_NEW_TASK so it can be started from a context that is
            // not an Activity.
            shareFileDialog.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(shareFileDialog)
        } catch (e: Exception) {
            // Failures are only printed, so the caller gets no sign that sharing did not start.
            e.printStackTrace()
        }
    }

    fun shareFile(context: Context, path: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val file = File(path)
            val uri = FileShareUtil.getUriForFile(context, file)

            FileShareUtil.grantUriPermissions(context, intent, uri, true)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "*/*"
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception thrown above, whether from building the URI, granting permissions or
            // starting the activity, leads to a second attempt through sharePdf with the same
            // path.
            sharePdf(context, path)
        }
    }
}
