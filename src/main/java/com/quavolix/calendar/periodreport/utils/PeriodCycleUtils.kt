/*
 * Holds the cycle statistics and birthday selection used by the period cycle report. isCycleStable
 * is the entry point for stability: it sorts the list in place with quickSortCycles, takes the
 * middle value with getMedianCycle, and counts outliers with countOutsideRange. getMedianCycle
 * relies on that sort having run first. showBirthdayPicker opens a dialog for choosing a past
 * date. On confirmation, the dialog saves and syncs the birthday, posts a change event, and
 * reloads the big-data report through the caller's listener.
 */
package com.quavolix.calendar.periodreport.utils

import android.app.Activity
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController
import com.quavolix.calendar.dialog.DateDialog
import com.quavolix.calendar.periodreport.model.PeriodCycleChartModel
import com.quavolix.calendar.periodreport.model.PeriodReportPeriodCycleModel
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.event.BirthDayChangeEvent
import com.oblatia.sdk.core.NetworkUtils
import org.greenrobot.eventbus.EventBus
import listener.BigDataLoadListener
import java.text.SimpleDateFormat
import java.util.Calendar

class PeriodCycleUtils {
    companion object {

        /**
         * Reads the middle element of a list that must already be sorted. For an even size it
         * averages the two middle cycles with integer division, so 26, 28, 30, 40 gives (28+30)/2
         * = 29. A null or empty list returns -1, and any exception is printed and also leaves -1.
         */
        fun getMedianCycle(periodCycles: List<PeriodCycleChartModel>?): Int {
            var mid = -1
            try {
                if (periodCycles != null && periodCycles.isNotEmpty()) {
                    mid = if (periodCycles.size % 2 == 0) {
                        (periodCycles[periodCycles.size / 2].getPeriodCycle() + periodCycles[periodCycles.size / 2 - 1].getPeriodCycle()) / 2
                    } else {
                        periodCycles[periodCycles.size / 2].getPeriodCycle()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return mid
        }

        /**
         * Counts the cycles strictly outside median±range, so the bounds themselves count as
         * inside. With median 29 and range 5, a 34-day cycle is inside and a 35-day cycle is
         * outside. A null or empty list gives 0.
         */
        fun countOutsideRange(periodCycles: List<PeriodCycleChartModel>?, range: Int, median: Int): Int {
            var i = 0
            try {
                if (periodCycles != null && periodCycles.isNotEmpty()) {
                    for (periodCycle in periodCycles) {
                        if (periodCycle.getPeriodCycle() > median + range || periodCycle.getPeriodCycle() < median - range) {
                            i++
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return i
        }

        // 判断是否存在同龄人的图表
        fun hasSameAgeChart(cycleModel: PeriodReportPeriodCycleModel): Boolean {

            // Returns true as soon as any summary has a non-null, non-empty same-age chart list.
            // An empty bigDataList gives false.
            for (summaryModel in cycleModel.bigDataList) {
                if (summaryModel.sameAgeChartModels !=null && summaryModel.sameAgeChartModels.size > 0) {
                    return true
                }
            }

            return false
        }

        /**
         * Reorders the caller's list, because the sort runs in place before the median is read.
         * The list counts as stable when at most one cycle lies more than 5 days from the median.
         * For example, 26, 28, 29, 30, 40 has median 29, so only 40 falls outside 24..34 and the
         * result is true.
         */
        fun isCycleStable(periodCycleList: ArrayList<PeriodCycleChartModel>): Boolean {
            quickSortCycles(periodCycleList, 0, periodCycleList.size - 1)
            val range = 5
            val median = getMedianCycle(periodCycleList)
            return countOutsideRange(periodCycleList, range, median) < 2
        }

        /**
         * 快速排序算法，对周期进行从小到大的排序
         *
         * @param cycles 排序的集合
         */
        fun quickSortCycles(
            cycles: MutableList<PeriodCycleChartModel>,
            left: Int,
            right: Int
        ) {
            //如果左边索引大于或者等于右边的索引就代表已经整理完成一个组了
            if (left >= right) {
                return
            }
            try {
                // Uses the leftmost element as the pivot. The high pointer moves first so that,
                // when the two pointers meet, low rests on an element no larger than the pivot.
                // That element can then be swapped into the pivot's slot.
                val pivot = cycles[left]
                var low = left
                var high = right
                while (low < high) {
                    while (cycles[high].periodCycle >= pivot.periodCycle && low < high) {
                        high--
                    }
                    while (cycles[low].periodCycle <= pivot.periodCycle && low < high) {
                        low++
                    }
                    if (low < high) {
                        val temp = cycles[low]
                        cycles[low] = cycles[high]
                        cycles[high] = temp
                    }
                }

                //退出时，让基准与 low 指向的位置交换
                cycles[left] = cycles[low]
                // The pivot now sits at its final sorted index. Everything left of low is no
                // larger than it, and everything right of low is no smaller.
                cycles[low] = pivot
                //一次排序完成后，再对剩下的两部分进行快速排序
                quickSortCycles(cycles, left, low - 1)
                // Each recursive call sorts one side of the pivot. An exception at any level is
                // printed and leaves that part of the list partly ordered.
                quickSortCycles(cycles, low + 1, right)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The default date is 15 June 1990, because Calendar months count from 0 and 5 is June.
         * The earliest allowed date is 1 January 1900, and the latest is the current moment.
         */
        fun showBirthdayPicker(mActivity: Activity?, callBack: BigDataLoadListener?) {
            val defaultBirthDay: Calendar = Calendar.getInstance()
            // Only the year, month and day are replaced; the time of day stays the current one.
            defaultBirthDay.set(Calendar.YEAR, 1990)
            defaultBirthDay.set(Calendar.MONTH, 5)
            defaultBirthDay.set(Calendar.DAY_OF_MONTH, 15)
            val minBirthDay: Calendar = Calendar.getInstance()
            minBirthDay.set(Calendar.YEAR, 1900)
            minBirthDay.set(Calendar.MONTH, 0)
            minBirthDay.set(Calendar.DAY_OF_MONTH, 1)
            val maxBirthDay: Calendar = Calendar.getInstance()
            val title = FrameworkApplication.getApplication().getString(R.string.calendar_AnalysisMainActivity_string_5)
            BirthdayPickerDialog(
                mActivity,
                defaultBirthDay,
                minBirthDay,
                maxBirthDay,
                callBack,
                title
            ).show()
        }

        /**
         * Passes the chosen date on to the report's birthday flow and reports the outcome through
         * the optional listener. onScrollFinish is left empty, so only a confirmed selection has
         * any effect.
         */
        class BirthdayPickerDialog : DateDialog {
            private val callBack: BigDataLoadListener?

            constructor(
                activity: Activity?,
                defaultDate: Calendar?,
                minDate: Calendar?,
                maxDate: Calendar?,
                callBack: BigDataLoadListener?,
                title: String?
            ) : super(activity, defaultDate, title, minDate, maxDate) {
                this.callBack = callBack
            }

            override fun onScrollFinish(year: Int, month: Int, day: Int) {}
            override fun onSelectedResult(bOk: Boolean, year: Int, month: Int, day: Int) {
                if (bOk) {
                    // The network is checked before anything is saved, because the sync and the
                    // report reload below both need it. Without a network the listener receives
                    // onNetworkError instead.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        val calendar = Calendar.getInstance().clone() as Calendar
                        // The dialog's month is 1-based here, so it is shifted back to Calendar's
                        // 0-based month.
                        calendar.set(year, month - 1, day)
                        // A negative day count means the chosen date is after today. The date is
                        // then rejected with a toast and onSelectFailed, and nothing is saved.
                        if (CalendarHelper.daysBetween(calendar, Calendar.getInstance()) < 0) {
                            ToastUtils2.showToastSafe(
                                AppContextHolder.getContext(),
                                "不能选择未来的日子哦~"
                            )
                            if (callBack != null) {
                                callBack.onSelectFailed()
                            }
                            return
                        }
                        // This pattern gives no zero padding, so 15 June 1990 is stored as
                        // "1990-6-15".
                        val format = SimpleDateFormat("yyyy-M-d")
                        val selDate = format.format(calendar.time)
                        // The birthday is stored locally before the sync and the reload, so the
                        // steps that follow see the new value.
                        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).setUserBirthdayTime(selDate)
                        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).syncUserConfig2Server()
                        EventBus.getDefault().post(BirthDayChangeEvent())
                        // The caller's listener is handed to the report load, so it also receives
                        // the result of the reload.
                        PeriodCycleReportController.getInstance().loadBigDataReportWithListener(callBack)
                    } else {
                        ToastUtils2.showToastSafe(mContext, DynamicLangController.getPluginString(R.string.not_network))
                        callBack?.onNetworkError()
                    }
                }
            }
        }
    }
}
