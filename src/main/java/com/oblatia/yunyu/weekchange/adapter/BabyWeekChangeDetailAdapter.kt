/*
 * Shows a vertical timeline of baby change texts in a RecyclerView, one row per day counted from a
 * start date. The constructor fixes that start date (the birthday, or the due date plus 14 days
 * before birth) and the baby's current age in days. Both values stay fixed for the adapter's
 * lifetime. onBindViewHolder dates each row by adding its position to the start date, shows a week
 * heading on every seventh baby_day, and highlights the row whose baby_day equals the current age.
 */
package com.oblatia.yunyu.weekchange.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.quavolix.intl.IntlManager
import com.quavolix.intl.UnitTextFormatter
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.app.common.util.CalendarUtil
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.yunyu.babyweek.dratevio.manager.BabyWeekManager
import com.oblatia.yunyu.babyweek.dratevio.model.BabyChangeItemBean
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub
import com.oblatia.yunyu.controller.PregnancyCycleController
import com.oblatia.yunyu.weekchange.R
import java.util.ArrayList
import java.util.Calendar

class BabyWeekChangeDetailAdapter(mContext: Context?, mBabyChangeTextList: ArrayList<BabyChangeItemBean>?, isBabyBorn:Boolean) : RecyclerView.Adapter<BabyWeekChangeViewHolder>() {
    private var inflater: LayoutInflater? = null
    private val context:Context?
    private var changeList: List<BabyChangeItemBean>? = null
    private var calendar: Calendar
    private val isChineseLazy = lazy { IntlManager.getInstance().getCurrentLanguage() == IntlLanguageType.CHINESE.language }
    private val isChinese get() = isChineseLazy.value
    //宝宝出生后的天数
    private val birthDayOffset:Int = getBabyAgeDays()

    /**
     * Returns the selected baby's age in days: the birthday millis are formatted as yyyy/M/d text
     * and passed to CalendarUtil.getDaysFromDate. It yields -1 when no baby is selected or the
     * conversion throws. It runs from a field initializer, so it is called once per adapter,
     * before the init block.
     */
    private fun getBabyAgeDays():Int {
        val selectBabyModel = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub::class.java).selectBabyModel
        return if (selectBabyModel != null) {
            val birthday = selectBabyModel.birthday
            val cal = Calendar.getInstance().clone() as Calendar
            cal.setTimeInMillis(birthday)
            val format = "yyyy/M/d"
            val dateText = DateFormat.format(format, cal).toString()
            try {
                CalendarUtil.getDaysFromDate(dateText).toInt()
            } catch (e: Exception) {
                -1
            }

        } else {
            -1
        }
    }

    /**
     * Picks the date for row 0. Before birth it takes yuChanQiDate and moves it 14 days later,
     * falling back to today when that is null.
     */
    init{
        this.context = mContext
        inflater = ViewFactory.from(mContext).getLayoutInflater() as LayoutInflater
        changeList = mBabyChangeTextList
        calendar = if(isBabyBorn){
            BabyWeekManager.getBabyBirthday()
        }else{
            var cal = PregnancyCycleController().yuChanQiDate
            if(cal != null){
                cal.add(Calendar.DAY_OF_YEAR, 14)
            }else{
                cal = Calendar.getInstance()
            }
            cal
        }

    }

    @SuppressLint("ResourcesGetColorUseError")
    override fun onBindViewHolder(holder: BabyWeekChangeViewHolder, position: Int) {
        val item = changeList?.get(position)
        item?.apply {
            // space header: smaller height for the first item
            holder.spaceHeader.layoutParams.height = DeviceUtils2.dpToPx(context, if (position == 0) 12f else 20f)
            // content
            holder.contentText.text = this.change
            // week
            if ((this.baby_day - 1) % 7 == 0) {
                // The heading appears when baby_day is 1, 8, 15 and so on. For example, baby_day
                // 15 gives num 2 and the text for week 3, while baby_day 1 uses the fixed one-week
                // string.
                holder.weekContainer.visibility = View.VISIBLE
                //计算孩子出生后的num周（从0开始计数）
                val num = (this.baby_day - 1) / 7
                if(num == 0){
                    //如果是出生后的第一周，显示出生1周
                    holder.weekText.text = DynamicLangController.getPluginString(R.string.baby_born_1week)
                }else{
                    //其它情况下，显示第 num+1 周
                    holder.weekText.text = UnitTextFormatter.getWeekText(num+1)
                }

            } else {
                holder.weekContainer.visibility = View.GONE
            }

            // only first item top line to hide
            holder.timelineTop.visibility = if (position != 0) View.VISIBLE else View.GONE
            // day
            val dayCal = calendar.clone() as Calendar
            // Rows are treated as consecutive days, so row 5 is dated five days after the start
            // date whatever its baby_day is.
            dayCal.add(Calendar.DAY_OF_YEAR, position)
            val mystartCal = calendar.clone() as Calendar
            val myendCal = dayCal.clone() as Calendar
            // The year/month/day difference only becomes a key for the debug log. When year and
            // month are both 0 the day is raised by one, so a zero difference logs as 0_0_1.
            // Exceptions in this block are caught and nothing more is done.
            val tmp: IntArray? = CalendarUtil.getAgeDifference(mystartCal, myendCal)
            if (tmp != null) {
                try {
                    if (tmp.size >= 3) {
                        var year = tmp[0]
                        val month = tmp[1]
                        var day = tmp[2]
                        if (year == 0 && month == 0) {
                            day += 1
                        }
                        //当年当月的时候天需要加1天
                        val key = String.format("%s_%s_%s", year, month, day)
                        Logger2.debug("weekchange M:>>>> dif key=",key)
                    }
                } catch (e: Exception) {

                }
            }
            val dateStr = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub::class.java).getBabyDateStr4PregnancyHome(calendar,dayCal)
            Logger2.debug("weekchange M:>>>> dif dateStr=",dateStr)
            // Row 0 always shows the fixed birth-day string; other rows show the text the stub
            // builds from the start date and the row's date.
            holder.dayText.text = if(position == 0 ){
                DynamicLangController.getPluginString(R.string.baby_born_day)
            }else{
                dateStr
            }

            // Highlights the row whose baby_day matches the current age in days. Binding needs a
            // non-null context, because context!! throws otherwise.
            if (birthDayOffset == this.baby_day) {
                holder.dayText.setTextColor(context!!.resources.getColor(R.color.black_A))
                holder.ovalImage.setImageResource(R.drawable.shape_oval_pink_sel)
            } else {
                holder.dayText.setTextColor(context!!.resources.getColor(R.color.black_b))
                holder.ovalImage.setImageResource(R.drawable.shape_oval_pink_normal)
            }
        }
    }

    override fun getItemCount(): Int {
        return changeList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BabyWeekChangeViewHolder {
        return BabyWeekChangeViewHolder(inflater?.inflate(R.layout.item_baby_week_changed_detail, parent, false)?: View(AppContextHolder.getContext()))
    }

    /**
     * Replaces the list and redraws every row; the start date and age computed at construction are
     * not recalculated.
     */
    fun setChangeList(list : List<BabyChangeItemBean>){
        changeList = list
        notifyDataSetChanged()
    }
}
