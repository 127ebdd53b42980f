/*
 * Backs the baby RecyclerView with its own copy of the BabyModel list and binds each row by
 * position. Rows are inflated from item_pregnancy_baby through the skin ViewFactory, and setBabies
 * replaces the whole list and redraws every row.
 */
package com.velmefen.seeyou.ui.activity.my.baby

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.model.BabyModel
import com.quavolix.circle.R
import com.oblatia.framework.skin.ViewFactory

class PregnancyBabyListAdapter(entry: Int) : RecyclerView.Adapter<ViewHolder>() {
    private val babies: MutableList<BabyModel> = ArrayList()
    /**
     * Read when each ViewHolder is created, so it must be set before the first holder exists.
     */
    private var itemClickCallback: ((BabyModel) -> Unit)? = null

    fun getBabies(): MutableList<BabyModel> {
        // Returns a new list of the same objects. Adding or removing entries leaves the adapter
        // unchanged, but editing a baby's fields does not.
        val ll = ArrayList<BabyModel>(babies.size)
        for (aa in babies) {
            ll.add(aa)
        }
        return ll
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(babies[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val container: View = ViewFactory.from(parent.context).getFactory()
            .inflate(R.layout.item_pregnancy_baby, parent, false)
        val holder = ViewHolder(container, itemClickCallback)
        return holder
    }

    override fun getItemCount(): Int {
        return babies.size
    }

    fun setItemClickCallback(itemClickCallback: (BabyModel) -> Unit) {
        this.itemClickCallback = itemClickCallback
    }

    /**
     * Passing null empties the list; otherwise the items are copied in.
     */
    fun setBabies(babies: List<BabyModel>?) {
        this.babies.clear()
        if (babies != null) {
            this.babies.addAll(babies)
        }
        notifyDataSetChanged()
    }

    companion object {
        const val TAG = "PregnancyBabyListAdapter"
    }
}
