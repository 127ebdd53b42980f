/*
 * Drives the feed variant of the home head card, whose layout already contains the baby-info and
 * born child views; createModuleView hands these views to the child items that
 * createChildFactories builds. onViewCreated binds the views, sets the top margin and fixes the
 * belly and baby image sizes from HeadLayoutSizes. Each onDataChanged then shows or hides the born
 * child, adjusts the bottom margin and background, and refreshes the belly drawable and the baby
 * animation. onDataChanged reads the lateinit views, so onViewCreated must run first.
 */
package com.oblatia.yunyu.home.dratevio.module.head

import android.view.View
import android.view.ViewGroup
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.dratevio.base.utils.marginBottom
import com.oblatia.dratevio.base.utils.marginTop
import com.oblatia.dratevio.base.utils.setVisible
import com.oblatia.yunyu.home.fw.module.ItemFactory
import com.oblatia.yunyu.home.fw.module.ModuleItem
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.utils.dpToPx
import com.oblatia.yunyu.home.view.OblatiaLottieView
import com.oblatia.yunyu.home.dratevio.DratevioHost
import com.oblatia.yunyu.home.dratevio.module.HeadData
import com.oblatia.yunyu.home.dratevio.module.DratevioComposeModuleItem
import com.oblatia.yunyu.home.dratevio.module.DratevioModules
import com.oblatia.yunyu.isNotEmptyString
import home.today.WeekCalculator

class HeadModuleFeedsItem(
    context: DratevioHost,
    type: Int
) : DratevioComposeModuleItem<HeadData>(context, type) {

    private val cardHelper = HeadDimen(context)

    private lateinit var headContainer: View
    private lateinit var contentContainer: View

    /**
     * Set on each HeadData update and true when bornData is present; it drives the born view's
     * visibility, the bottom margin and the background.
     */
    private var hasBornData = false

    private lateinit var bellyView: View
    private lateinit var babyImageView: OblatiaLottieView

    init {
        HeadDataManager.attachTo(context)
    }

    /**
     * URL of the last loaded animation, kept so that an unchanged URL does not trigger a reload.
     */
    private var animUrl: String? = null

    override fun getItemSpan() = R.layout.layout_dratevio_card_home_head2_feeds

    override fun onViewCreated(view: ModuleView) {
        super.onViewCreated(view)
        view.hasDivider = false
        // Turns dividers off for the card and for every child item that already has a view.
        childItems.forEach { (_, item) ->
            item.moduleView?.hasDivider = false
        }
        headContainer = view.findViewById(R.id.head_container)
        contentContainer = view.findViewById(R.id.container_content)
        bellyView = view.findViewById(R.id.layout_belly)
        babyImageView = view.findViewById(R.id.iv_baby)
        updateHeadMargin()
        // Re-applies the top margin whenever the mother/baby switch changes visibility.
        context.getTabHost()?.getMotherBabySwitchManager()?.addVisibilityCallback {
            updateHeadMargin()
        }
        updateBabyLayout()
    }

    /**
     * Makes the belly half the screen width wide and imageHeight tall, and makes the baby image a
     * babyImageWidth square with sideMargin as its start margin. The baby params are changed in
     * place and are skipped if they are not margin params.
     */
    private fun updateBabyLayout() {
        ViewUtils.setViewSize(bellyView, HeadLayoutSizes.getHalfScreenWidth(), HeadLayoutSizes.getImageHeight())
        (babyImageView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            width = HeadLayoutSizes.getBabyImageWidth()
            height = HeadLayoutSizes.getBabyImageWidth()
            setMarginStart(HeadLayoutSizes.getSideMargin())
        }
    }

    /**
     * Child types backed by views inside this card's layout return those existing views, so
     * moduleView must already be set; any other type gets a new ModuleView.
     */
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
        return BabyInfoModuleItem(context, type, true)
    }

    private fun createBornItem(context: DratevioHost, type: Int): ModuleItem<DratevioHost, *> {
        return BornModuleItem(context, type)
    }

    /**
     * Uses 4 dp when the switch is shown and 20 dp otherwise, including when the tab host or the
     * switch manager is absent.
     */
    private fun updateHeadMargin() {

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

    /**
     * Keeps the current layout width and lets the height wrap its content.
     */
    private fun updateCardWidth() {
        ViewUtils.setViewSize(moduleView, moduleView!!.layoutParams.width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun onDataChanged(data: HeadData, objectChanged: Boolean, contentChanged: Boolean) {
        super.onDataChanged(data, objectChanged, contentChanged)
        hasBornData = data.bornData != null
        // Here createModuleView only looks up the existing born view so that its visibility can be
        // toggled.
        createModuleView(DratevioModules.BABY_BORN.type).setVisible(hasBornData)
        contentContainer.marginBottom = if (hasBornData) 0 else 12.dpToPx()
        headContainer.setBackgroundResource(
            if (hasBornData) R.drawable.tr_yq_home_top_bg else R.drawable.tr_yq_home_top_bg_no_baby
        )
        updateCardWidth()
        data.let {
            // The belly stage comes from the host's baby index, not from the HeadData itself.
            updateBellyImage(context.getBabyIndex(), it)
        }
    }

    /**
     * Checks day against the early range first, then the middle range; any other day uses the
     * largest belly drawable.
     */
    private fun updateBellyImage(day: Int, data: HeadData) {
        val background = when {
            WeekCalculator.isEarlyDate(day) -> R.drawable.img_tummy_small
            WeekCalculator.isMiddleDate(day) -> R.drawable.img_tummy_middle
            else -> R.drawable.img_tummy_max
        }
        bellyView.setBackgroundResource(background)
        // Lets the belly drawable flip in right-to-left layouts.
        bellyView.background.isAutoMirrored = true

        // Skips the reload only when the cached URL is non-empty and equals the new one. An empty
        // or missing URL is therefore always passed on, with the default baby image as the
        // fallback.
        if (isNotEmptyString(animUrl) && animUrl == data.babyData?.animUrl) {
            return
        }
        animUrl = data.babyData?.animUrl
        babyImageView.loadAnimationFromUrl(animUrl, R.drawable.img_baby_home_page)
    }
}
