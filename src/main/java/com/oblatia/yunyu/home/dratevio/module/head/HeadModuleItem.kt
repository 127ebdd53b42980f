/*
 * Drives the standard home head card. Like the feed variant, it hands the baby-info and born views
 * already inside its layout to the child items, sets the top margin from the mother/baby switch,
 * and on each HeadData update toggles the born child and the bottom margin. Unlike the feed
 * variant, it takes its card height from HeadDimen for the born or unborn case and recomputes that
 * height when the list's hidden top height changes. onViewCreated assigns the lateinit views that
 * onDataChanged uses, so it must run first.
 */
package com.oblatia.yunyu.home.dratevio.module.head

import android.view.View
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.dratevio.base.utils.marginBottom
import com.oblatia.dratevio.base.utils.marginTop
import com.oblatia.dratevio.base.utils.setVisible
import com.oblatia.yunyu.home.fw.module.ItemFactory
import com.oblatia.yunyu.home.fw.module.ModuleItem
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.utils.dpToPx
import com.oblatia.yunyu.home.dratevio.DratevioHost
import com.oblatia.yunyu.home.dratevio.module.HeadData
import com.oblatia.yunyu.home.dratevio.module.DratevioComposeModuleItem
import com.oblatia.yunyu.home.dratevio.module.DratevioModules

class HeadModuleItem(
    context: DratevioHost,
    type: Int
) : DratevioComposeModuleItem<HeadData>(context, type) {

    private val cardHelper = HeadDimen(context)

    private lateinit var headContainer: View
    private lateinit var contentContainer: View

    /**
     * Holds whether the last data update had bornData; updateCardWidth reads it, so the list
     * listener uses the state from the most recent update.
     */
    private var hasBornData = false

    init {
        HeadDataManager.attachTo(context)
    }

    override fun getItemSpan() = R.layout.layout_dratevio_card_home_head2

    override fun onViewCreated(view: ModuleView) {
        super.onViewCreated(view)
        view.hasDivider = false
        childItems.forEach { (_, item) ->
            item.moduleView?.hasDivider = false
        }
        headContainer = view.findViewById(R.id.head_container)
        contentContainer = view.findViewById(R.id.container_content)
        updateHeadMargin()
        context.getTabHost()?.getMotherBabySwitchManager()?.addVisibilityCallback {
            updateHeadMargin()
        }
        // Re-applies the card height whenever the list's hidden top height changes.
        context.getRecyclerView().setTopHideHeightChangedListener {
            updateCardWidth()
        }
    }

    override fun createModuleView(type: Int): ModuleView {
        val view = when (type) {
            DratevioModules.BABY_INFO.type -> moduleView!!.findViewById<ModuleView>(R.id.layout_baby)
            DratevioModules.BABY_BORN.type -> moduleView!!.findViewById<ModuleView>(R.id.layout_born)
            else -> ModuleView(context.activity3)
        }
        return view
    }

    override fun createChildFactories(): Map<Int, ItemFactory<DratevioHost>> {
        return mapOf(
            DratevioModules.BABY_INFO.type to ItemFactory<DratevioHost> { context, type -> createBabyInfoItem(context, type) },
            DratevioModules.BABY_BORN.type to ItemFactory<DratevioHost> { context, type -> createBornItem(context, type) },
        )
    }

    private fun createBabyInfoItem(context: DratevioHost, type: Int): ModuleItem<DratevioHost, *> {
        // Passes false here, where the feed variant passes true.
        return BabyInfoModuleItem(context, type, false)
    }

    private fun createBornItem(context: DratevioHost, type: Int): ModuleItem<DratevioHost, *> {
        return BornModuleItem(context, type)
    }

    private fun updateHeadMargin() {

        // Uses 4 dp when the switch is shown and 20 dp otherwise, including when no tab host or
        // switch manager exists.
        headContainer.marginTop = (
            (if (
                context.getTabHost()
                    ?.getMotherBabySwitchManager()
                    ?.isSwitchShown() == true
            ) {
                4
            } else {
                20
            }).dpToPx()
        )
    }

    private fun updateCardWidth() {
        // Keeps the current width and takes the height from HeadDimen for the current born state.
        ViewUtils.setViewSize(moduleView, moduleView!!.layoutParams.width, cardHelper.contentHeight(hasBornData))
    }


    override fun onDataChanged(data: HeadData, objectChanged: Boolean, contentChanged: Boolean) {
        super.onDataChanged(data, objectChanged, contentChanged)
        hasBornData = data.bornData != null
        // createModuleView looks up the born view already in the layout rather than creating one.
        createModuleView(DratevioModules.BABY_BORN.type).setVisible(hasBornData)
        contentContainer.marginBottom = if (hasBornData) 0 else 12.dpToPx()
        updateCardWidth()
    }
}
