/*
 * Shows WorkViewItem rows in a RecyclerView. Each row's layout is picked by its item type and
 * inflated through the skin-aware ViewFactory of the host activity. Binding refreshes only the
 * praise cell.
 */
package com.oblatia.community.ui.newsdetail.manager

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.community.ui.newsdetail.NewsDetailActivityContext
import com.oblatia.community.ui.newsdetail.view.cell.CellItemView
import com.oblatia.framework.skin.ViewFactory

class WorkViewItemsAdapter(private val ctx: NewsDetailActivityContext,
                           private val list: MutableList<WorkViewItem> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size
    /**
     * The type comes straight from the item, so onCreateViewHolder receives the same value,
     * TYPE_PRAISE or anything else.
     */
    override fun getItemViewType(position: Int) = list[position].getItemType()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        // Only praise rows have a cell to refresh. For every other type, view is null and binding
        // does nothing.
        val view = when (itemType) {
            WorkViewItem.TYPE_PRAISE -> holder.itemView.findViewById<CellItemView>(R.id.cellItemPraiseView)
            else -> null
        }
        view?.onBind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any type other than TYPE_PRAISE, unknown values included, falls back to the normal
            // layout. Inflating with attachToRoot false leaves attaching the view to RecyclerView.
            WorkViewItem.TYPE_PRAISE -> BaseViewHolder(ViewFactory.from(ctx.hostActivity).layoutInflater.inflate(R.layout.community_newsdetail_workview_adapter_item_praise, parent, false))
            else -> BaseViewHolder(ViewFactory.from(ctx.hostActivity).layoutInflater.inflate(R.layout.community_newsdetail_workview_adapter_item_normal, parent, false))
        }
    }
}
