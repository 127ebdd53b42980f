/*
 * A card that hosts child module items. When its view is created, it builds each child from the
 * factories returned by createChildFactories. Each child gets a module view from createModuleView
 * and is bound to a ViewHolder that names this item. When data is bound, each child receives the
 * sub-data whose type matches its own. Resume, pause, visibility and destroy calls are forwarded
 * to every child.
 */
package com.oblatia.yunyu.home.fw.module

import com.oblatia.framework.skin.ViewFactory
import com.oblatia.yunyu.home.framework.CardHomeAdapter
import com.oblatia.yunyu.home.framework.HomeCardHost

/**
 * 组合卡片
 */
abstract class ComposeModuleItem<C : HomeCardHost, T : CompositeModuleData>(context: C, type: Int) : ModuleItem<C, T>(context, type) {

    /**
     * 子项
     */
    val childItems: MutableMap<Int, ModuleItem<C, *>> = LinkedHashMap()

    override fun onViewCreated(view: ModuleView) {
        // Each map key is passed to createItem. Because LinkedHashMap keeps insertion order,
        // children are set up, bound and notified in the order the factory map yields them.
        for ((key, value) in createChildFactories()) {
            childItems[key] = value.createItem(context, key)
        }
        for (childItem in childItems.values) {
            childItem.setExposed(true)
            val moduleView = createModuleView(childItem.type)
            // A content view already set by createModuleView is kept. Otherwise the child's
            // moduleView is used, and failing that, getItemSpan() is inflated as a layout
            // resource.
            if (moduleView.getContentView() == null) {
                if (childItem.moduleView != null) {
                    moduleView.setContentView(childItem.moduleView!!)
                } else if (childItem.getItemSpan() > 0) {
                    moduleView.setContentView(ViewFactory.from(context.activity3).layoutInflater.inflate(childItem.getItemSpan(), moduleView, false))

                }
            }
            moduleView.moduleItem = childItem
            childItem.bindHolder(CardHomeAdapter.ViewHolder(moduleView, this))
        }
    }

    override fun onBindData(data: T, objectChanged: Boolean, contentChanged: Boolean) {
        // If several sub-data entries share a type, the last one wins. Children with no matching
        // entry are not updated and keep their earlier data.
        val subDataSet = LinkedHashMap<Int, ModuleData>()
        val subDataList = data.subData
        if (subDataList != null) {
            for (subData in subDataList) {
                subDataSet[subData.type] = subData
            }
        }
        // getViewHolder()!! depends on onViewCreated having bound each child first. The position
        // passed on is this composite item's position, not the child's.
        for (childItem in childItems.values) {
            val subData = subDataSet[childItem.type]
            if (subData != null) {
                (childItem as ModuleItem<C, ModuleData>).update(childItem.getViewHolder()!!, subData, position)
            }
        }
    }

    /**
     * 创建子模块视图
     *
     * @param type
     * @return
     */
    protected abstract fun createModuleView(type: Int): ModuleView

    /**
     * 创建子类Item工厂
     *
     * @return
     */
    protected abstract fun createChildFactories(): Map<Int, ItemFactory<C>>

    override fun onHostResume() {
        super.onHostResume()
        for (childItem in childItems.values) {
            childItem.onHostResume()
        }
    }

    override fun onVisible() {
        super.onVisible()
        for (childItem in childItems.values) {
            childItem.performVisible()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        for (childItem in childItems.values) {
            childItem.performInvisible()
        }
    }

    override fun onHostPause() {
        super.onHostPause()
        for (childItem in childItems.values) {
            childItem.onHostPause()
        }
    }

    override fun onDestroy() {
        // Children are destroyed before the parent's own onDestroy runs.
        for (childItem in childItems.values) {
            childItem.destroy()
        }
        super.onDestroy()
    }

    override fun onFullyExposed() {}
}
