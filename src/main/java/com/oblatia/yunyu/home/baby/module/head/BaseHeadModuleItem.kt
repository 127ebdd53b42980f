/*
 * Builds a composite head module that holds a baby-info child and a tools child inside one layout,
 * and each subclass supplies the baby-info item factory. When the view is created, it finds the
 * content container and sets its top margin from the mother-baby switch visibility. It also
 * registers callbacks so that switch changes rerun the margin and top-hide height changes rerun
 * the width update. Each bind reruns the width update too, while createModuleView and
 * createChildFactories pair every child type with its sub-view and its item factory.
 */
package com.oblatia.yunyu.home.baby.module.head

import android.view.View
import app.dratevio.bridge.DratevioBridge
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.utils.marginTop
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.baby.module.BabyComposeModuleItem
import com.oblatia.yunyu.home.baby.module.BabyModules
import com.oblatia.yunyu.home.baby.module.HeadData
import com.oblatia.yunyu.home.baby.module.tools.ToolsModuleItem
import com.oblatia.yunyu.home.fw.module.ItemFactory
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.utils.dpToPx

abstract class BaseHeadModuleItem(context: BabyHomeView, type: Int) : BabyComposeModuleItem<HeadData>(context, type) {
    // registers itself on the context as an extra when created
    private val headDimen = BabyHeadConfig(context)
    /**
     * This is assigned in onViewCreated, so updateContentMargin must not run before that.
     */
    private lateinit var contentContainer: View
    override fun getItemSpan(): Int = R.layout.yunyu_home_layout_baby_head

    override fun onViewCreated(view: ModuleView) {
        super.onViewCreated(view)
        view.hasDivider = false
        contentContainer = view.findViewById(R.id.container_content)
        updateContentMargin()
        context.tabHost?.getMotherBabySwitchManager()?.addVisibilityCallback { updateContentMargin() }
        context.recyclerView.setTopHideHeightChangedListener { updateModuleWidth() }
    }

    private fun updateModuleWidth() {
        // The width is left alone while the community-feeds flag is on.
        if (DratevioBridge.instance.isIntelCommunityFeeds2()) return
        // This passes the module's current layout width together with the page index.
        ViewUtils.setViewSize(moduleView, moduleView!!.layoutParams.width, context.pageIndex)

    }

    private fun updateContentMargin() {
        // If there is no tabHost or no switch manager, the switch counts as closed.
        val isOpened = context.tabHost?.getMotherBabySwitchManager()?.isSwitchShown() ?: false
        // The top margin is 4dp when the switch is shown and 20dp otherwise.
        contentContainer.marginTop = if (isOpened) 4.dpToPx() else 20.dpToPx()
    }

    /**
     * Any type other than BABY_INFO falls through to the tools container, and both branches need
     * moduleView to be set already.
     */
    override fun createModuleView(type: Int): ModuleView = when (type) {
        BabyModules.BABY_INFO.type -> moduleView!!.findViewById<View>(R.id.layout_baby) as ModuleView
        else -> moduleView!!.findViewById<View>(R.id.layout_tools) as ModuleView
    }

    /**
     * The keys match the types handled in createModuleView, so every child gets both a view and a
     * factory.
     */
    override fun createChildFactories() = mapOf(
        BabyModules.BABY_INFO.type to getItemFactory(),
        BabyModules.TOOLS.type to ItemFactory<BabyHomeView> { c, i -> ToolsModuleItem(c, i) }
    )

    override fun onBindData(data: HeadData, objectChanged: Boolean, contentChanged: Boolean) {
        super.onBindData(data, objectChanged, contentChanged)
        updateModuleWidth()
    }

    protected abstract fun getItemFactory(): ItemFactory<BabyHomeView>
}
