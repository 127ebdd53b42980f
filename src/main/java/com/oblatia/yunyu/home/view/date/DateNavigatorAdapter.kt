package com.oblatia.yunyu.home.view.date

import android.content.Context
import android.os.Looper
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Date tabs of the home head: one [DateTitleItemView] per day, with the title and date text given
 * by the subclass. A tap on a tab goes to the listener.
 */
abstract class DateNavigatorAdapter(
    protected val context: Context,
    private val listener: OnItemSelectedListener?
) : CommonNavigatorAdapter() {

    fun interface OnItemSelectedListener {
        fun onItemSelected(index: Int)
    }

    private var count = 0

    protected var todayIndex = 0
        private set

    abstract fun getTitles(): List<String>

    abstract fun getDateText(position: Int): String

    abstract fun getTitleText(position: Int): String

    /**
     * Sets the number of tabs and today's position, then redraws the tabs, at once or once the
     * main thread is idle.
     */
    open fun update(range: Int, todayIndex: Int, postIdle: Boolean) {
        this.count = range
        this.todayIndex = todayIndex
        if (postIdle) {
            Looper.myQueue().addIdleHandler {
                notifyDataSetChanged()
                false
            }
        } else {
            notifyDataSetChanged()
        }
    }

    fun tabCount(): Int = count

    override fun getCount(): Int = count

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return DateTitleItemView(context).apply {
            setTitleText(getTitleText(index))
            setDateText(getDateText(index))
            setOnClickListener { listener?.onItemSelected(index) }
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator? = null

    /**
     * Height of the content of one tab, measured on a sample tab.
     */
    fun getContainerHeight(): Int {
        val sample = DateTitleItemView(context)
        sample.setTitleText(if (count > 0) getTitleText(0) else "")
        sample.setDateText(if (count > 0) getDateText(0) else "")
        sample.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return sample.getContainerHeight()
    }

    /**
     * Extra space added to half the screen width before the first tab; none by default.
     */
    open fun getLeftPadding(): Int = 0

    /**
     * Extra space added to half the screen width after the last tab; none by default.
     */
    open fun getRightPadding(): Int = 0
}
