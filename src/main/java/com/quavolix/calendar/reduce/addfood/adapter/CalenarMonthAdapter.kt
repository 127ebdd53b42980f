/*
 * Shows one month page per entry of the controller's monthItems, each inflated from the same month
 * layout. The list reference is read once in the constructor, and both the item count and binding
 * go through it. On bind, only ReduceGlobalYearData entries are applied: their month goes into the
 * ReduceMonthView with id cymonthview, and the controller is registered as that view's listener
 * and selection callback.
 */
package com.quavolix.calendar.reduce.addfood.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.model.ReduceGlobalYearData
import com.quavolix.calendar.reduce.addfood.view.ReduceMonthView
import com.oblatia.framework.skin.ViewFactory

/**
 * 月视图列表的适配器
 */
class CalenarMonthAdapter : RecyclerView.Adapter<CalenarMonthAdapter.RecyclerHolder> {

    private val context: Context
    private val controller: ReduceAddFoodManager
    private val items: List<MultiItemEntity>

    constructor(mContext: Context, reduceAllDataController: ReduceAddFoodManager) {
        this.context = mContext
        this.controller = reduceAllDataController
        // Read once here; getItemCount and onBindViewHolder both use this stored reference.
        items = controller.monthItems
    }

    fun getItem(position: Int): MultiItemEntity? {
        // getOrNull returns null instead of throwing for a position out of range, e.g. position 5
        // on a 3-item list.
        return items.getOrNull(position)
    }

    fun getContext(): Context {
        return context
    }

    fun getController(): ReduceAddFoodManager {
        return controller
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        // Any exception while binding is caught and ignored, so the row keeps whatever it showed
        // before.
        try {
            val mItem: Any = items.get(position)
            // Other MultiItemEntity types carry no month, so they leave the view untouched.
            var entity = if (mItem is ReduceGlobalYearData) mItem else null
            if (entity != null) {
                var meviewLayout: ReduceMonthView =
                    holder.itemView.findViewById(R.id.cymonthview)
                meviewLayout?.run {
                    setCyMonth(entity.getMonth())
                    setListener(controller)
                    setIsSelectCallback(controller);
                }
            }
        } catch (e: Exception) {

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        try {
            var viewGroup =
                ViewFactory.from(context).getLayoutInflater()
                    .inflate(R.layout.layout_reduce_calendar_month_delegate, parent, false)

            return RecyclerHolder(viewGroup)
        } catch (e: Exception) {
            // Repeats the same inflation; if it throws again, the exception leaves
            // onCreateViewHolder.
            var viewGroup =
                ViewFactory.from(context).getLayoutInflater()
                    .inflate(R.layout.layout_reduce_calendar_month_delegate, parent, false)

            return RecyclerHolder(viewGroup)
        }
    }

    /**
     * Plain holder; the month view is looked up by id on every bind rather than cached here.
     */
    class RecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
