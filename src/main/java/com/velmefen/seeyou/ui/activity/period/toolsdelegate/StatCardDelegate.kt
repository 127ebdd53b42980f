/*
 * Binds a chart row whose view model is built only after an asynchronous cycle check reports back.
 * convert keeps the holder's itemView and starts the check through the shared controller, and
 * refresh starts it again later. Each callback creates and initializes NorteVelViewModel on first
 * use with the stored view and controller, then either loads data or shows the view depending on
 * the result.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.NorteVelViewModel
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController

class StatCardDelegate(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>)
    : HomeBaseDelegate(adapter) {
    override fun getItemType(): Int {
        return 10001
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_head_vs_love_rate_chart
    }

    private var viewModel: NorteVelViewModel? = null
    private var itemView: View? = null
    /**
     * Created with the delegate and passed to the view model, so the check and the view model
     * share one controller instance.
     */
    private val controller: NorteVelChartController = NorteVelChartController()
    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        if (!checked) return
        checked = false
        itemView = holder?.itemView
        registerListener()
    }

    private fun registerListener() {
        controller.checkRegularCycleAsync {
            onRateChanged(it)
        }
    }

    private fun onRateChanged(loaded: Any?) {
        if (viewModel == null) {
            viewModel = NorteVelViewModel(AppContextHolder.getContext(), itemView, controller)
            viewModel?.initView()
        }
        // The callback value is cast to Boolean: true calls loadData, false calls show.
        if (loaded as Boolean) {
            viewModel?.loadData()
        } else {
            viewModel?.show()
        }
    }

    /**
     * Repeats the check against the last stored itemView, which stays null if convert has not run
     * yet.
     */
    fun refresh() {
        registerListener()
    }
}
