/*
 * Shows symptoms in a RecyclerView, each as an icon and a name. onBindViewHolder takes the model
 * at the position and hands it to bindIcon and bindName. A model with id -1 gets the default icon
 * and its own name. Any other id uses the model's getIconRes and the entry at that index of
 * R.array.samptoms. updateData replaces the list contents but leaves notifying the RecyclerView to
 * the caller.
 */
package com.quavolix.calendar.todayreport.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager
import com.quavolix.calendar.model.SympDescModel
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class TodayReportSymptomAdapter :
        RecyclerView.Adapter<TodayReportSymptomAdapter.TodaySymptomViewHold>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder; it changes through updateData or
     * direct assignment.
     */
    var symptoms = ArrayList<SympDescModel>()

    fun bindIcon(iconIV: ImageView, sympDescModel: SympDescModel?) {
        sympDescModel?.run {
            iconIV.setImageResource(resolveIconRes(this))
        }
    }

    // id 为 -1 的症状不在内置症状列表中，使用默认图标
    private fun resolveIconRes(item: SympDescModel?) = item?.run {
        // A null item also falls back to the default icon, through the elvis below.
        if (id != -1) {
            getIconRes(AppContextHolder.getContext())
        } else {
            SymptomAnalysisManager.getInstance().defaultIconRes
        }
    } ?: SymptomAnalysisManager.getInstance().defaultIconRes

    fun bindName(nameTV: TextView, sympDescModel: SympDescModel?) {
        sympDescModel?.run {
            nameTV.text = resolveName(this)
        }
    }

    // id 为 -1 的症状直接使用自身名称，其余从内置症状列表中取
    private fun resolveName(item: SympDescModel?) = item?.run {
        // Id 3, for example, reads the fourth entry. Any exception, such as an id past the end of
        // the array, is printed and turns into an empty name.
        try {
            if (id == -1) {
                name
            } else {
                DynamicLangController.getPluginStringArray(R.array.samptoms)[id]
            }
        } catch (e: Exception){
            e.printStackTrace()
            ""
        }
    } ?: ""

    override fun getItemCount(): Int {
        return symptoms.size
    }

    override fun onBindViewHolder(viewHold: TodaySymptomViewHold, position: Int) {
        symptoms[position].let {
            bindIcon(viewHold.getView<ImageView>(R.id.symptom_icon_iv), it)
            bindName(viewHold.getView<TextView>(R.id.symptom_name_tv), it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodaySymptomViewHold {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return TodaySymptomViewHold(
                ViewFactory.from(parent.context).getLayoutInflater()
                        .inflate(R.layout.layout_period_cycle_period_symptom, parent, false)
        )
    }

    fun updateData(newDatas: List<SympDescModel>?) {
        newDatas?.run {
            // A null or empty list leaves the current symptoms in place, so this method cannot
            // clear the list. Nothing here notifies the RecyclerView of the change.
            if (isNotEmpty()) {
                symptoms.clear()
                symptoms.addAll(this)
            }
        }
    }

    class TodaySymptomViewHold(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        @Suppress("UNCHECKED_CAST")
        fun <T : View?> getView(@IdRes viewId: Int): T {
            // Unchecked cast: T must match the real type of the view at that id, or a
            // ClassCastException surfaces where the caller uses the result.
            return itemView?.findViewById<View>(viewId) as T
        }
    }
}
