/*
 * Connects the counting card's timer view to the module's life cycle. onViewCreated finds the
 * view, hands it the host and registers its listeners. onDataChanged forwards each data change to
 * that view, and onDestroy unregisters and drops it. The view reference is the only state kept, so
 * data that arrives before onViewCreated or after onDestroy reaches no view.
 */
package com.oblatia.yunyu.home.dratevio.module.taidong

import com.oblatia.pregnancy.home.R
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.dratevio.module.TaidongData
import com.oblatia.yunyu.home.dratevio.module.DratevioModuleItem
import com.oblatia.yunyu.home.dratevio.DratevioHost

/**
 * 胎动计数模块：显示正在进行的胎动记录的计时与次数
 */
class TaidongModuleItem(context: DratevioHost, type: Int) :
    DratevioModuleItem<TaidongData>(context, type) {

    /**
     * Null until onViewCreated; data bound before that is dropped.
     */
    private var taidongView: TaidongItemBaseView<TaidongData>? = null

    override fun getItemSpan() = R.layout.layout_home_taidong_intl

    override fun onViewCreated(view: ModuleView) {
        // A rebind after destroy gets the same view again, so the old registration is removed first.
        taidongView?.unregisterListeners()
        // If the layout has no home_taidong_view, itemView is null, so taidongView is cleared and
        // later binds do nothing.
        val itemView: TaidongItemTimerInfoView? = view.findViewById(R.id.home_taidong_view)
        itemView?.setHomeContext(context)
        itemView?.registerListeners()
        taidongView = itemView
    }

    override fun onDataChanged(data: TaidongData, objectChanged: Boolean, contentChanged: Boolean) {
        // Only contentChanged is passed on; objectChanged is not used.
        taidongView?.bindData(data, contentChanged)
    }

    override fun onDestroy() {
        taidongView?.unregisterListeners()
        taidongView = null
    }

    override fun onFullyExposed() = Unit

    override fun isEventBusEnabled() = false
}
