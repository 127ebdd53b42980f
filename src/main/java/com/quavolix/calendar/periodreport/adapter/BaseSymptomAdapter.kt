/*
 * Shared base for symptom lists in a RecyclerView: it holds the ReportSymptomModel list, binds
 * each row through the subclass's bindItem, and sends row taps to the overridable onItemClick.
 * updateData only swaps the list contents and sends no change notification. Subclasses supply
 * onCreateViewHolder and a holder derived from BaseSymptomViewHold.
 */
package com.quavolix.calendar.periodreport.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.periodreport.model.ReportSymptomModel

abstract class BaseSymptomAdapter<H : BaseSymptomAdapter.BaseSymptomViewHold> :
    RecyclerView.Adapter<H>() {
    protected var symptomModels: ArrayList<ReportSymptomModel> = ArrayList()

    abstract fun bindItem(viewHold: H, position: Int, reportSymptomModel: ReportSymptomModel)

    // Null or empty lists leave the current data untouched.
    fun updateData(datas: List<ReportSymptomModel>?) {
        datas?.let {
            if (it.isNotEmpty()) {
                symptomModels.clear()
                symptomModels.addAll(it)
            }
        }
    }

    override fun onBindViewHolder(holder: H, position: Int) {
        bindItem(holder, position, symptomModels[position])
        // The listener captures the position at bind time; because every bind sets a new listener,
        // a recycled row never keeps an older position.
        holder.itemView.setOnClickListener {
            handleItemClick(position, it)
        }
    }

    private fun handleItemClick(position: Int, convertView: View) {
        symptomModels[position].let {
            onItemClick(convertView, it, position)
        }
    }

    override fun getItemCount(): Int {
        return symptomModels.size
    }

    /**
     * Both bind helpers skip a null model and leave the view as it was, which may be content from
     * an earlier row.
     */
    fun bindIcon(symptomIconIv: ImageView, reportSymptomModel: ReportSymptomModel?) {
        reportSymptomModel?.let {
            symptomIconIv.setImageResource(it.iconRes)
        }
    }

    fun bindName(symptomNameTv: TextView, reportSymptomModel: ReportSymptomModel?) {
        reportSymptomModel?.let {
            symptomNameTv.text = it.symptomName
        }
    }

    open fun onItemClick(
        view: View,
        reportSymptomModel: ReportSymptomModel,
        position: Int
    ) {

    }

    open class BaseSymptomViewHold(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * T is inferred from the receiving declaration, so a holder field typed ImageView gets an
         * unchecked cast; a wrong id type fails only when the field is used.
         */
        fun <T : View?> getView(@IdRes id: Int): T {
            return itemView.findViewById(id)
        }
    }
}
