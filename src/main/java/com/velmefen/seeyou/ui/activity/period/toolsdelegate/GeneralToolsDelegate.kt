/*
 * Binds the general tools card, item type 64, once per created holder: onCreateViewHolder sets
 * checked and convert clears it before binding. The first GeneralToolsHomeCardModel creates a
 * GeneralToolsViewModel from the holder's itemView, the fragment and the activity. Every bind,
 * including the first, then passes the item to updateCard. refresh lets callers ask that view
 * model to refresh its adapter without a rebind.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.general.viewmodel.GeneralToolsConfig
import com.velmefen.seeyou.ui.activity.period.general.viewmodel.GeneralToolsViewModel
import com.velmefen.seeyou.ui.activity.period.model.GeneralToolsHomeCardModel

class GeneralToolsDelegate(
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, val activity: Activity?, val fragment: Fragment
) : HomeBaseDelegate(adapter) {

    override fun getItemType(): Int {
        return 64
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_head_vs_general_tools
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true
    }

    private var viewModel: GeneralToolsViewModel? = null

    /**
     * Does nothing until convert has created the view model.
     */
    fun refresh() {
        viewModel?.refreshAdapterForChange()
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            if (!checked) return
            checked = false

            if (item is GeneralToolsHomeCardModel) {
                if (viewModel == null) {
                    // holder may be null here, so a null itemView can reach the config.
                    val config = GeneralToolsConfig(holder?.itemView, fragment, activity, arrayListOf())
                    viewModel = GeneralToolsViewModel(config)
                }
                // Runs on the first bind too, right after creation, so the card always gets the
                // current item.
                viewModel?.updateCard(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
