/*
 * Home module item for the today tab cover banner. It caches the TodayBannerView from its layout
 * and passes only the data title to setTitle, which also resizes the banner and attaches its click
 * handler.
 */
package com.oblatia.yunyu.home.dratevio.module.todaybanner

import com.oblatia.pregnancy.home.R
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.dratevio.module.TodayBannerData
import com.oblatia.yunyu.home.dratevio.module.DratevioModuleItem
import com.oblatia.yunyu.home.dratevio.DratevioHost

/**
 * 今日tab封面 banner 模块
 */
class TodayBannerModuleItem(context: DratevioHost, type: Int) :
    DratevioModuleItem<TodayBannerData>(context, type) {

    private var todayBannerView: TodayBannerView? = null

    override fun getItemSpan() = R.layout.layout_home_today_banner_intl

    override fun onViewCreated(view: ModuleView) {
        todayBannerView = view.findViewById(R.id.today_banner_view)
    }

    /**
     * setTitle runs on every data change, so the click listener is set again each time.
     */
    override fun onDataChanged(data: TodayBannerData, objectChanged: Boolean, contentChanged: Boolean) {
        todayBannerView?.setTitle(data.title)
    }

    /**
     * Adds nothing beyond the base resume handling.
     */
    override fun onHostResume() {
        super.onHostResume()
    }

    override fun onFullyExposed() = Unit

    override fun isEventBusEnabled() = false
}
