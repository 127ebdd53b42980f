/*
 * Binds the international today banner, item type 72, once per created holder through the checked
 * flag. onCreateViewHolder also caches the holder's view_root view. For a HomeIntlTodayBannerData
 * item, convert gives the TodayBannerView an 8dp top margin and shows the item's title.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlTodayBannerData
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.yunyu.home.dratevio.module.todaybanner.TodayBannerView
import android.view.View

class IntlTodayBannerDelegate(
    var activity: FragmentActivity?, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : HomeBaseDelegate(adapter) {

    override fun getItemType(): Int {
        return 72
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_today_banner_intl
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)

        checked = true
        // Looked up from the newly created holder, so it always refers to the latest holder's
        // root.
        rootView = holder?.itemView?.findViewById<View>(R.id.view_root)
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        if (!checked) {
            return
        }
        checked = false

        if (item is HomeIntlTodayBannerData) {
            val view = holder?.getView<TodayBannerView>(R.id.today_banner_view)
            // The cast requires the banner's layout params to be FrameLayout.LayoutParams. The
            // params are changed and then reassigned so the view lays out again with the new
            // margin.
            val params = view?.layoutParams as FrameLayout.LayoutParams
            // The 8dp margin is turned into pixels using mContext, so it follows screen density.
            params.topMargin = DeviceUtils2.dpToPx(mContext, 8f)
            view.layoutParams = params
            view.setTitle(item.title)
        }
    }

    private var rootView: View? = null
}
