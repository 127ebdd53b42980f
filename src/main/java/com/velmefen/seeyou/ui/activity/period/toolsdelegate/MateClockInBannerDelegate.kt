/*
 * Shows the check-in banner row by finding MateClockInBannerView in the holder and passing it the
 * icon, name, subtitle and uri from the item. As in the other delegates here, onCreateViewHolder
 * sets checked and convert clears it, so a holder binds only on its first convert after creation.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlMateClockInBannerData
import com.oblatia.yunyu.home.mate.view.MateClockInBannerView

/**
 * 打卡 banner 面板
 */
class MateClockInBannerDelegate constructor(activity: FragmentActivity?,adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : HomeBaseDelegate(adapter) {
    var activity: FragmentActivity? = activity
    private var bannerView: MateClockInBannerView? = null

    override fun getItemType(): Int {
        return 75
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_mate_clockin_banner_intl
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true

    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        if (!checked) return
        // The flag is cleared even when the item is not HomeIntlMateClockInBannerData.
        checked = false
        if (item is HomeIntlMateClockInBannerData) {
            bannerView = holder?.itemView?.findViewById<MateClockInBannerView>(R.id.view_mate_clock_in_banner)
            // The first argument is false on every bind.
            bannerView?.bind(false, item.icon, item.name, item.subtitle, item.uri)
        }
    }
}
