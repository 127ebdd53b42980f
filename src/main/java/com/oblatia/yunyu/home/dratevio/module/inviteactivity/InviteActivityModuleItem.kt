/*
 * Home module item that supplies the invite activity layout. It caches the InviteActivityView once
 * the view is created and rebinds that view each time data changes.
 */
package com.oblatia.yunyu.home.dratevio.module.inviteactivity

import com.oblatia.pregnancy.home.R
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.dratevio.module.InviteActivityData
import com.oblatia.yunyu.home.dratevio.module.DratevioModuleItem
import com.oblatia.yunyu.home.dratevio.DratevioHost

/**
 * 邀请活动入口 Item
 * 使用 layout_home_invite_activity_intl.xml
 */
class InviteActivityModuleItem(
    context: DratevioHost,
    type: Int,
) : DratevioModuleItem<InviteActivityData>(context, type) {

    private var inviteActivityView: InviteActivityView? = null

    /**
     * Returns the layout resource id for this item.
     */
    override fun getItemSpan(): Int {
        return R.layout.layout_home_invite_activity_intl
    }

    override fun onViewCreated(view: ModuleView) {
        inviteActivityView = view.findViewById(R.id.invite_activity_view)
    }

    override fun onDataChanged(
        data: InviteActivityData,
        objectChanged: Boolean,
        contentChanged: Boolean,
    ) {
        // Binds on every call and ignores both change flags. It does nothing if the view was not
        // found or has not been created yet.
        inviteActivityView?.bindData(data)
    }

    /**
     * Exposure needs no handling here, and isEventBusEnabled reports false for this item.
     */
    override fun onFullyExposed() = Unit

    override fun isEventBusEnabled() = false
}
