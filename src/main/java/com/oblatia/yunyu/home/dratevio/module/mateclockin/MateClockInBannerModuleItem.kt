/*
 * Home module item that shows the partner clock-in banner. It caches the MateClockInBannerView
 * after the view is created, then forwards the icon, name, subtitle and uri into it on each data
 * change.
 */
package com.oblatia.yunyu.home.dratevio.module.mateclockin

import com.oblatia.pregnancy.home.R
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.mate.view.MateClockInBannerView
import com.oblatia.yunyu.home.dratevio.module.MateClockInBannerData
import com.oblatia.yunyu.home.dratevio.module.DratevioModuleItem
import com.oblatia.yunyu.home.dratevio.DratevioHost

/**
 * 伴侣打卡 banner 模块
 */
class MateClockInBannerModuleItem(context: DratevioHost, type: Int) :
    DratevioModuleItem<MateClockInBannerData>(context, type) {

    /**
     * Stays null until onViewCreated runs; the safe call skips any binding that comes before that.
     */
    private var clockInBannerView: MateClockInBannerView? = null

    override fun getItemSpan() = R.layout.layout_home_mate_clockin_banner_intl

    override fun onViewCreated(view: ModuleView) {
        clockInBannerView = view.findViewById(R.id.view_mate_clock_in_banner)
    }

    /**
     * Rebinds on every call, whatever the values of objectChanged and contentChanged.
     */
    override fun onDataChanged(data: MateClockInBannerData, objectChanged: Boolean, contentChanged: Boolean) {
        // Bound as shown from the yunyu home; each field is forwarded from the data unchanged.
        clockInBannerView?.bind(
            fromYunyu = true,
            icon = data.icon,
            name = data.name,
            subtitle = data.subTitle,
            uri = data.uri,
        )
    }

    /**
     * Adds nothing beyond the base resume handling.
     */
    override fun onHostResume() {
        super.onHostResume()
    }

    /**
     * Exposure callbacks are ignored here, and the event bus flag is false for this item.
     */
    override fun onFullyExposed() = Unit

    override fun isEventBusEnabled() = false
}
