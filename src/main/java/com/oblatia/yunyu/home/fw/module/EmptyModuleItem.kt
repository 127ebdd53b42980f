/*
 * A module item that renders a bare View and ignores the view-created and data-binding callbacks.
 */
package com.oblatia.yunyu.home.fw.module

import android.view.View
import com.oblatia.yunyu.home.framework.HomeCardHost

class EmptyModuleItem<C : HomeCardHost, T : ModuleData>(context: C, type: Int) : ModuleItem<C, T>(context, type) {

    override fun createView(parent: ModuleView): View {
        return View(parent.context)
    }

    override fun onBindData(data: T, objectChanged: Boolean, contentChanged: Boolean) {

    }

    override fun onViewCreated(view: ModuleView) {

    }
}
