/*
 * Shows a list in a RecyclerView by handing each item to the registered delegate whose item type
 * matches the item's type. Delegates should be added before the list is attached and views are
 * created, because attach notification, view holder creation and binding all look them up by type.
 * Items that are not MultiItemEntity get type -1, and any type with no matching delegate gets an
 * empty placeholder view.
 */
package com.velmefen.seeyou.ui.activity.period.general.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.framework.skin.ViewFactory

class GeneralToolsAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val data = mutableListOf<T>()
    private val delegates = mutableListOf<AMultiAdapterDelegate<MultiItemEntity>>()

    /**
     * Null delegates are ignored, and duplicates are kept, but lookups always use the first
     * delegate with a matching type.
     */
    fun addDelegate(delegate: AMultiAdapterDelegate<MultiItemEntity>?){
        delegate?.run {
            delegates.add(this)
        }
    }

    fun setData(list: List<T>) {
        try {
            // Returning before the clear means an empty list leaves the previously shown items in
            // place.
            if (list.isEmpty()) {
                return;
            }
            data.clear()
            data.addAll(list)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // -1 is the fallback both for items that are not MultiItemEntity and for a position that
        // is out of range.
        var type = -1
        try {
            val item = data.get(position)
            if (item is MultiItemEntity) {
                type = item.itemType
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return type
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Only delegates registered at this point receive the RecyclerView.
        for (delegate in delegates) {
            delegate.onAttachedToRecyclerView(recyclerView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // The first delegate with the same type binds the row; if none matches, the holder is
            // left as it was created.
            val viewType = getItemViewType(position)
            val item = data.get(position)
            if (item is MultiItemEntity) {
                 delegates.find {
                    it.itemType == viewType
                }?.convert(holder as? BaseViewHolder , item as? MultiItemEntity)
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        try {
            for (delegate in delegates) {
                if (delegate.itemType == viewType) {
                    // Inflating with the parent but without attaching gives the row the parent's
                    // layout params, and RecyclerView adds the view itself.
                    val itemView = ViewFactory.getInstance(AppContextHolder.getContext())
                            .getLayoutInflater()
                            .inflate(delegate.layoutId, parent, false)

                    val baseViewHolder = BaseViewHolder(itemView)
                    delegate.onCreateViewHolder(baseViewHolder, viewType)
                    return baseViewHolder
                }
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
        // Reached when no delegate matches viewType or inflation throws, so RecyclerView still
        // receives a holder, holding an empty View.
        return BaseViewHolder(View(AppContextHolder.getContext()))
    }
}
