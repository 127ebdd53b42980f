/*
 * Binds a today-advice card in a multi-type report list: onCreateViewHolder looks up the card's
 * views and attaches a vertical nested RecyclerView backed by AdviceItemAdapter, and convert then
 * fills the card from an IntlReportTodayAdviceData. The view references live in delegate fields,
 * so onCreateViewHolder must have run before convert; until then the safe calls leave the card
 * untouched. Tapping the card root and tapping a nested row both report through reportExposure,
 * with the same card position captured at bind time. Binding also records an exposure through
 * trackExposure, and demo data gets a cover overlay stretched to the card's height.
 */
package com.quavolix.calendar.todayreport.sybero_report

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.sybero_report.base.IntlSyberoReportDelegate
import com.quavolix.calendar.todayreport.sybero_report.base.OnItemClickListener2
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportBaseModel
import com.quavolix.calendar.todayreport.sybero_report.model.IntlReportTodayAdviceData

class IntlSyberoReportTodayAdviceDelegate(
    fragment: androidx.fragment.app.Fragment?,
    activity: Activity?,
    adapter: RecyclerView.Adapter<*>?
) :
    IntlSyberoReportDelegate(adapter) {


    /**
     * Created in onCreateViewHolder with an empty list; convert later swaps in each item's rows
     * with replaceData.
     */
    private var adviceAdapter: AdviceItemAdapter? = null

    private var titleView: TextView? = null
    private var topDivider: TextView? = null
    private var recyclerView: RecyclerView? = null
    var rootView: View? = null
    var demoCoverLayout: RelativeLayout? = null
    var fragment: androidx.fragment.app.Fragment? = null
    var activity: Activity? = null

    private var logTag = "IntlSyberoReportTodayAdviceDelegate"

    init {
        this.fragment = fragment
        this.activity = activity
    }

    private fun getReportTypeName(): String {
        return "备孕指导"
    }

    private fun getAdviceTitle(): String {
        return getAppName(R.string.intel_sybero_report_today_advice)
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Only the card at layout position 0 shows the top divider; a null holder falls into the
        // else branch and hides it.
        if (holder != null && holder.getLayoutPosition() === 0) {
            if (topDivider != null) {
                topDivider!!.visibility = View.VISIBLE
            }
        } else {
            if (topDivider != null) {
                topDivider!!.visibility = View.GONE
            }
        }
        // Cleared on every bind, while onCreateViewHolder sets it back to true for each new view
        // holder.
        enabled = false
        if (item is IntlReportTodayAdviceData) {
            // Captured once so the click handlers below report the position the card had when it
            // was bound; a null holder reports 0.
            val position = holder?.getLayoutPosition() ?: 0
            titleView?.text = getAdviceTitle()
            titleView?.background?.isAutoMirrored = true
            // When the list is null, the nested adapter keeps the rows, lock state and position
            // from its previous bind.
            if (null != item.list) {
                adviceAdapter?.updateLocked(item.isLock)
                adviceAdapter?.setPosition(holder?.layoutPosition!!)
                adviceAdapter?.replaceData(item.list)
            }
            // The listener is replaced on each bind, so a nested row tap reports the card's data
            // and position rather than the tapped row's index.
            adviceAdapter?.setOnItemClickListener(object : OnItemClickListener2 {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, itemPosition: Int) {
                    // A failure while reporting is printed and swallowed, so it does not propagate
                    // out of the row's click handler.
                    try {
                        reportExposure(3, item as IntlSyberoReportBaseModel, position, getReportTypeName())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            trackExposure(
                rootView,
                fragment,
                activity,
                item as IntlSyberoReportBaseModel,
                position,
                getReportTypeName()
            )
            rootView?.setOnClickListener {
                reportExposure(3, item as IntlSyberoReportBaseModel, position, getReportTypeName())
            }

            // The card's height is only known after layout, so a posted runnable copies rootView's
            // height onto the cover; reading it directly here could give 0 on a freshly created
            // view.
            if (item.isDemoData) {
                demoCoverLayout?.visibility = View.VISIBLE
                rootView?.post(object : Runnable {
                    override fun run() {
                        val layoutParams = demoCoverLayout?.layoutParams
                        layoutParams?.height = rootView!!.height
                        demoCoverLayout?.requestLayout()
                    }
                })
            } else {
                demoCoverLayout?.visibility = View.GONE
            }
        }
    }

    override fun getItemType(): Int {
        return 71
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_intl_report_sybero_today_advice_item
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        enabled = true
        rootView = holder?.itemView?.findViewById(R.id.ll_root)
        // The casts to TextView and RelativeLayout throw if holder is null or the layout lacks one
        // of these views, while rootView and recyclerView simply stay null.
        titleView = holder?.itemView?.findViewById<TextView>(R.id.title_view) as TextView
        recyclerView = holder?.itemView?.findViewById(R.id.recycler_view)
        topDivider = holder?.itemView?.findViewById<TextView>(R.id.top_divider) as TextView
        demoCoverLayout = holder?.itemView?.findViewById<RelativeLayout>(R.id.rl_demo_cover) as RelativeLayout
        recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Each new view holder gets its own nested adapter, and the field always points at the
        // most recently created one.
        adviceAdapter = AdviceItemAdapter(ArrayList())
        recyclerView?.adapter = adviceAdapter
    }

    /**
     * Lists advice rows by name only and forwards row taps to itemClickListener, which the
     * delegate's convert sets on each bind.
     */
    class AdviceItemAdapter :
        BaseQuickAdapter<IntlReportTodayAdviceData.IntlReportTodayAdviceItemData, BaseViewHolder> {

        constructor(dataList: MutableList<IntlReportTodayAdviceData.IntlReportTodayAdviceItemData>) : super(
            R.layout.layout_home_intl_report_today_advice_item,
            dataList
        ) {
        }

        var locked: Boolean = false
        private var position: Int = 0

        override fun convert(helper: BaseViewHolder?, item: IntlReportTodayAdviceData.IntlReportTodayAdviceItemData?) {
            if (helper == null) {
                return
            }
            if (item == null) {
                return
            }
            // Read at bind time and captured by the listener, so the tap reports the index the row
            // had when it was bound.
            val position = helper.layoutPosition
            val rootView = helper.getView<View>(R.id.album_item)
            helper.setText(R.id.title, item.name)
            // If no listener has been set, the tap does nothing.
            rootView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemClickListener?.onItemClick(
                        this@AdviceItemAdapter,
                        v,
                        position
                    )
                }
            })
        }

        fun getPosition(): Int {
            return position
        }

        fun setPosition(position: Int) {
            this.position = position
        }

        fun updateLocked(value: Boolean) {
            locked = value
        }

        fun setOnItemClickListener(itemClickListener: OnItemClickListener2) {
            this.itemClickListener = itemClickListener
        }

        var itemClickListener: OnItemClickListener2? = null
    }
}
