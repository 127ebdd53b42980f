/*
 * Renders the home card for a baby older than one year. The feeds2 switch picks the layout, and
 * each bind shows today's date and the age since birth. A gender picture appears only when the
 * gender code is 1 or 2. Exposure and click tracking both report the age in days. Sizing depends
 * on the switch: without it, the card uses layout weights and fits the picture between holder
 * views; with it, the root gets a fixed 168 dp height.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContextHolder
import app.dratevio.bridge.DratevioBridge
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.dratevio.base.utils.setVisible
import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.baby.module.BabyData
import com.oblatia.yunyu.home.baby.module.BabyModuleItem
import com.oblatia.yunyu.home.baby.module.head.BabyHeadConfig
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.utils.AgeCalculator
import com.oblatia.yunyu.home.utils.AgeSpan
import com.oblatia.yunyu.home.utils.DynamicViewHelper
import com.oblatia.yunyu.home.utils.dpToPx
import com.oblatia.yunyu.home.view.SaoFrameLayout
import com.oblatia.yunyu.home.view.date.DateTextFormatter
import java.util.Calendar

class MoreThan1AgeBabyInfoModuleItem(context: BabyHomeView, type: Int) :
    BabyModuleItem<BabyData>(context, type) {

    /**
     * Returns the layout resource for this card, and onBindData branches on the same switch when
     * sizing the views.
     */
    override fun getItemSpan(): Int {
        return if (DratevioBridge.isIntelCommunityFeeds2()) {
            R.layout.yunyu_home_layout_baby_info_1age_module_feeds
        } else {
            R.layout.yunyu_home_layout_baby_info_1age_module
        }
    }

    override fun onViewCreated(view: ModuleView) {
        super.onViewCreated(view)
        view.hasDivider = false
    }

    override fun onBindData(
        data: BabyData,
        objectChanged: Boolean,
        contentChanged: Boolean
    ) {
        super.onBindData(data, objectChanged, contentChanged)
        // Throws if binding happens before a module view exists.
        val view = moduleView!!
        val config = BabyHeadConfig.get(context)
        val baby = context.baby
        // Only gender codes 1 and 2 count as a known baby. Any other value hides the picture and
        // gives the bottom space weight 1 instead of 2.
        val isBabyExist = baby.gender == 1 || baby.gender == 2
        val feeds2Module = DratevioBridge.isIntelCommunityFeeds2()
        if (!feeds2Module) {
            val bottomSpace = view.findViewById<View>(R.id.space_bottom)
            val layoutParam = bottomSpace.layoutParams as? LinearLayout.LayoutParams
            layoutParam?.weight = if (isBabyExist) 2f else 1f
        } else {
            val rootLayout = view.findViewById<View>(R.id.rl_root)
            rootLayout.layoutParams.height = DeviceUtils2.dip2px(AppContextHolder.getContext(), 168f)
        }
        // Age from birthday until now. Its totalDays drives both the exposure key and the tracking
        // params.
        val ageSpan = AgeCalculator(baby.birthday).spanUntil(System.currentTimeMillis())

        view.findViewById<TextView>(R.id.tv_date).text = DateTextFormatter.instance.formatCalendar(Calendar.getInstance())
        view.findViewById<TextView>(R.id.tv_age).text = DateTextFormatter.instance.formatDateWithBirthday(ageSpan)

        val container = view.findViewById<SaoFrameLayout>(R.id.layout_baby_image)
        val image = view.findViewById<View>(R.id.iv_baby)
        if (!isBabyExist) {
            container.setVisible(false)
        } else {
            val imageContainer = view.findViewById<View>(R.id.container_baby_info)
            container.setVisible( true)
            if (DratevioBridge.isIntelCommunityFeeds2()) {
                // Gender 1 picks the boy image, and 2, the only other value that reaches here,
                // picks the girl image.
                val babyRes = if (baby.gender == 1) {
                    R.drawable.img_baby_boy
                } else {
                    R.drawable.img_baby_girl
                }
                image.setBackgroundResource(babyRes)
            } else {
                // Outside feeds2, the picture container is first sized square from the head
                // config's itemSize.
                ViewUtils.setViewSize(container, config.itemSize, config.itemSize)
                val babyRes = if (baby.gender == 1) {
                    R.drawable.img_baby_boy
                } else {
                    R.drawable.img_baby_girl
                }
                image.setBackgroundResource(babyRes)
                val minHolder = view.findViewById<View>(R.id.top_holder)
                val maxHolder = view.findViewById<View>(R.id.bottom_holder)
                // Fits the image container between the top and bottom holders, passing 24 dp and
                // 48 dp. The callback resizes only when the offered height h differs from the
                // current height and the baby_home_baby_resize debug flag is on, which it is by
                // default.
                DynamicViewHelper.fitViewBetween(imageContainer, minHolder, maxHolder,
                    24.dpToPx(), 48.dpToPx()) { h ->
                    if (h != imageContainer.height && DratevioDebugSettings.debugConfig
                            .getBool("baby_home_baby_resize", true)) {
                        ViewUtils.setViewSize(imageContainer, imageContainer.layoutParams.width, h)
                        val layoutParam = container.layoutParams as? LinearLayout.LayoutParams
                        layoutParam?.apply {
                            // With height 0 and weight 1, the parent LinearLayout sizes this
                            // container by weight instead of the fixed itemSize set earlier.
                            weight = 1f
                            height = 0
                        }
                        container.widthFixed = false
                        container.sizeRatio = 1f
                    }
                }
            }
        }

        // The listener captures this bind's ageSpan, so a click reports the age at bind time
        // rather than at click time.
        view.setOnClickListener { onWeekClick(ageSpan, it) }
        val date = ageSpan.totalDays
        // The day count is part of the exposure key, so an age of 400 days gives
        // more_than_1age_week_change_400, and each new day produces a new key.
        context.biHandler.expose("more_than_1age_week_change_" + date, 120, buildTrackParams(ageSpan))
    }

    private fun onWeekClick(currentDate: AgeSpan, view: View) {
        val m = context.biHandler
        m.click(120, buildTrackParams(currentDate))
    }

    private fun buildTrackParams(data: AgeSpan): Map<String, Any> {
        // days is always 0 here, and baby_days carries the age in days.
        return mapOf("days" to 0, "baby_days" to data.totalDays)
    }
}
