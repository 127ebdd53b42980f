/*
 * Renders a single-picture banner row on the home list by wrapping the row's view in a lazily
 * created BannerViewModel. onCreateViewHolder sets the inherited checked flag and convert consumes
 * it, so the banner binds only on the first convert after a holder is created. The view model
 * built then is kept and reused for any later bind.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.banner.controller.viewmodel.BannerAbListener
import com.velmefen.seeyou.ui.activity.banner.controller.viewmodel.BannerViewBinder
import com.velmefen.seeyou.ui.activity.banner.controller.viewmodel.BannerViewModel
import com.velmefen.seeyou.ui.activity.period.model.HomeOnePicBannerModel

/**
 * 首页中为bannerView
 */
class BannerDelegate constructor(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, fragment: Fragment?) : HomeBaseDelegate(adapter) {
    /**
     * Created on the first accepted convert from that holder's itemView and this fragment, then
     * reused for every later bind.
     */
    var bannerViewModel: BannerViewModel? = null
    val fragment: Fragment? = fragment

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_head_vs_banner
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        super.convert(holder, item)
        if (!checked) return
        // The flag is cleared before the type check, so a non-banner item also uses up the one
        // bind allowed per created holder.
        checked = false
        if (item !is HomeOnePicBannerModel) return
        if (bannerViewModel == null) {
            // The listener answers true to both isInAb and isBannerEnabled on every call.
            bannerViewModel = BannerViewModel(BannerViewBinder(holder?.itemView, fragment,object : BannerAbListener {
                override fun isInAb(): Boolean {
                    return true
                }

                override fun isBannerEnabled(): Boolean {
                    return true
                }
            }))
        }
        bannerViewModel?.bind(item)
    }

    override fun getItemType(): Int {
        // Fixed item type for this delegate; the other delegates here return 75 and 69.
        return 61
    }
}
