/*
 * A LinearLayout that shows a list of subscription plans, with a subscribe button and a trial or
 * price note for the selected plan. loadPriceList passes the fetched channel/SKU pairs to
 * renderPlans. renderPlans sorts them by month count, in an order set by an A/B flag, and inflates
 * one row per entry. It then binds the button for the entry at selectedIndex. A row tap goes
 * through SubscribePayClickListener to applySelection, which restyles the old and new rows and
 * rebinds the button. selectedIndex and the selected* view fields persist between taps.
 * selectedSku changes only when the button is clicked or setSelectSku is called.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.common.utils.getStringWithArgs
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.widget.ProtocolClickableSpan
import com.oblatia.premium.PremiumChannelWithSkuEntry
import com.oblatia.premium.PremiumController
import com.oblatia.premium.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import com.melnerix.ifunctions.IConsumer
import app.AppContextHolder
import app.helpers.AppHelper
import app.premium.util.PriceFormatter
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

class SubscribePaySkuPayView : LinearLayout {
    private var payRootView: View? = null
    private var skuLayout: LinearLayout? = null
    private var subscribeButton: TextView? = null
    private var subscribeTrialText: TextView? = null
    private var privacyLayout: ConstraintLayout? = null
    private var privacyGroup: Group? = null
    private var privacyLeftText: TextView? = null
    private var privacyRightText: TextView? = null
    /**
     * Display width in pixels, read once in initViews; renderPlans uses it to decide whether a
     * discounted price fits on one line.
     */
    private var screenWidth = 0
    /**
     * 48dp in pixels, subtracted from the row width budget along with the caller's side spacing.
     */
    private var reservedWidth = 0

    /**
     * The SKU last confirmed by a subscribe button click or by setSelectSku; tapping a row does
     * not change it.
     */
    private var selectedSku: SubscribeSku? = null



    /**
     * Views of the currently highlighted row, kept so applySelection can reset their style before
     * highlighting the tapped row.
     */
    private var selectedPlanView: View? = null
    private var selectedNameText: TextView? = null
    private var selectedPriceText: TextView? = null

    /**
     * Position in the sorted list, not in the input list; it starts at 0 and is kept across
     * reloads, so a new list opens on the same position.
     */
    private var selectedIndex = 0

    /**
     * initViews must run first, so the pay root is inflated and hidden before any price list
     * arrives.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
        loadPrivacyConfig()
    }

    /**
     * Set only by loadPrivacyConfig; when the config center is absent it stays false and the
     * privacy footer is never shown.
     */
    private var showPrivacy = false

    /**
     * Returns the value set by the button click in bindPlan or by setSelectSku, not the row
     * highlighted at the moment.
     */
    fun getSelectSku(): SubscribeSku? {
        return selectedSku
    }

    fun setSelectSku(sku: SubscribeSku?) {
        selectedSku = sku
    }

    /**
     * The fetched pair goes straight to renderPlans; the callback requires a non-null pair, since
     * its first element is read with a non-null assertion.
     */
    fun loadPriceList(rightCode: String?, canTrial: Boolean, leftRightSpace: Int, payBi: SubscribePayBi?, clickCallback: IConsumer<SubscribeSku?>, emptyCallback: IConsumer<String?>) {
        PremiumController.getChannelsWithSku { pairData: Pair<List<SubscribeSku>, List<PremiumChannelWithSkuEntry>>? ->
            val skuList = pairData!!.first
            // Both lists are forwarded, but renderPlans reads only the channel/SKU pairs; the
            // plain SKU list is accepted and not used.
            val channelWithSkuList = pairData.second
            renderPlans(rightCode, canTrial, leftRightSpace, payBi, clickCallback, emptyCallback, skuList, channelWithSkuList)
        }
    }


    /**
     * A null entry leaves the button text, the tip and the click listener as they were. Each call
     * replaces the button's listener, so the button always acts on the most recently bound plan.
     */
    private fun bindPlan(selectChannelWithSkuInfo: PremiumChannelWithSkuEntry?, canTrial: Boolean, rightCode: String?, clickCallback: IConsumer<SubscribeSku?>) {
        if (selectChannelWithSkuInfo != null) {
            // The template comes from PriceFormatter for this entry and the page that matches
            // rightCode.
            val subscribeButtonContentTemplate = PriceFormatter.getSubscribeButtonContent(selectChannelWithSkuInfo, SubscribePayDataManager.findPage(rightCode))

            val skuTips: String = if (!StringUtils.isEmpty(subscribeButtonContentTemplate)) {
                // The {TD} placeholder becomes the free-day count, so a template like "Try {TD}
                // days" with 7 free days reads "Try 7 days".
                subscribeButtonContentTemplate!!.replace("{TD}", selectChannelWithSkuInfo.skuEntry.period.freeDays.toString() + "")
            } else {
                // Without a template the button shows a generic continue label.
                AppHelper.getString5(R.string.subscribe_pay_continue)
            }
            subscribeButton?.text = skuTips
            subscribeTrialText?.text = buildBottomTip(selectChannelWithSkuInfo, canTrial)

            // A button click first records the SKU, so getSelectSku returns it inside the
            // callback, and then passes it to the caller.
            subscribeButton?.setOnClickListener { v: View? ->
                selectedSku = selectChannelWithSkuInfo.skuEntry
                clickCallback.accept(selectChannelWithSkuInfo.skuEntry)
            }
        }
    }


    private fun loadPrivacyConfig() {
        val configCenter = ConfigCenterImpl.getInstance()
        if (configCenter != null) {
            // Only a config value of exactly 0 turns the footer on; any other value hides it.
            val value = configCenter.getInt(FrameworkApplication.getContext(), "subscription_plan", "page_footer", "footer_text_type")
            showPrivacy = value == 0
        }
    }

    private fun initViews() {
        val inflater = ViewFactory.from(context).layoutInflater

        // attachToRoot is true, so the inflated layout becomes this view's child, and the
        // findViewById calls below search it.
        inflater.inflate(R.layout.layout_subscibe_pay_item, this, true)
        payRootView = findViewById<View>(R.id.ll_pay_root)
        // The root stays hidden until renderPlans has a non-empty list.
        payRootView?.setVisibility(GONE)
        skuLayout = findViewById<LinearLayout>(R.id.ll_subscibe_layout)
        subscribeButton = findViewById<TextView>(R.id.tv_subscribe)
        subscribeTrialText = findViewById<TextView>(R.id.tv_subscribe_trial)
        privacyLayout = findViewById<ConstraintLayout>(R.id.cl_privacy_layout)
        privacyGroup = findViewById<Group>(R.id.group_privacy)
        privacyLeftText = findViewById<TextView>(R.id.tv_privacy_left)
        privacyRightText = findViewById<TextView>(R.id.tv_privacy_right)
        screenWidth = DeviceUtils2.getDisplayWidth(context)
        reservedWidth = DeviceUtils2.dpToPx(context, 48f)


        // Both privacy texts delegate to ProtocolClickableSpan, each with its own type argument.
        privacyLeftText?.setOnClickListener { v: View? -> ProtocolClickableSpan(1).onClick(v) }
        privacyRightText?.setOnClickListener { v: View? -> ProtocolClickableSpan(2).onClick(v) }
    }

    private fun renderPlans(rightCode: String?, canTrial: Boolean, leftRightSpace: Int, payBi: SubscribePayBi?, clickCallback: IConsumer<SubscribeSku?>, emptyCallback: IConsumer<String?>, skuList: List<SubscribeSku>?, channelWithSkuList: List<PremiumChannelWithSkuEntry>) {
        // An empty input sets a -1 response code and failure text on payBi, posts event 7 and
        // notifies emptyCallback. It returns before any row is built, so the root keeps its
        // current visibility.
        if (channelWithSkuList.isEmpty()) {
            payBi?.billingResponseCode = -1
            payBi?.failData = "价格列表为空"
            payBi?.postOpt(7)
            emptyCallback.accept("价格列表为空")
            return
        }
        // Rows from an earlier call are removed, so reloading rebuilds the list instead of
        // appending to it.
        skuLayout?.removeAllViews()
        val abTestAlias = ABTestManager2.getAbTestAlias(AppContextHolder.getContext(), "subscribe_price_show1")
        // priceShow is true only when the alias exists and its price_show value is 1. Then plans
        // run from fewest to most months; otherwise from most to fewest.
        val priceShow = abTestAlias != null && abTestAlias.getInt("price_show", 0) == 1
        val list = if (priceShow) channelWithSkuList.sortedWith(MonthAscendingComparator())
        else channelWithSkuList.sortedWith(MonthDescendingComparator())

        // One Ref is shared by every row listener, so a tap updates the entry that later bindPlan
        // and payBi calls read.
        var selectChannelWithSkuInfo = Ref.ObjectRef<PremiumChannelWithSkuEntry?>()
        // Reads the row at the remembered selectedIndex from the sorted list.
        selectChannelWithSkuInfo.element = list[selectedIndex]

        // 折扣与价格控件在所有条目间共用，保存最近一个带折扣布局中的控件
        var tvDiscount: Ref.ObjectRef<TextView?> = Ref.ObjectRef<TextView?>()
        // Each Ref is overwritten whenever a row uses the discount layout. After the loop, every
        // listener shares the views of the last such row.
        var tvPayOriginalPrice: Ref.ObjectRef<TextView?> = Ref.ObjectRef<TextView?>()
        var tvPayPriceLineBreak = Ref.ObjectRef<TextView?>()
        var tvPayPrice: Ref.ObjectRef<TextView?> = Ref.ObjectRef<TextView?>()

        //创建布局
        for ((index, entry) in list.withIndex()) {
            // These Refs are new for each row, so each listener keeps its own row's container,
            // name and price views.
            var layout = Ref.ObjectRef<View?>()
            var tvPayName: Ref.ObjectRef<TextView?> = Ref.ObjectRef<TextView?>()
            var tvPayAveragePrice: Ref.ObjectRef<TextView?> = Ref.ObjectRef<TextView?>()
            // The discount layout is used when priceShow is off and the plan has a discount or is
            // yearly, or when priceShow is on and the plan is not yearly. With priceShow off, a
            // 1-month plan without discount gets the plain layout.
            if ((!priceShow && (entry.channelEntry.discount > 0 || entry.skuEntry.period.isYearType()))
                    || (priceShow && !entry.skuEntry.period.isYearType())) {

                layout.element = ViewFactory.from(context).layoutInflater.inflate(R.layout.layout_subscibe_pay_item_plan_save_year, null)
                tvDiscount.element = layout.element!!.findViewById(R.id.tv_discount)
                tvPayName.element = layout.element!!.findViewById(R.id.tv_pay_name)
                tvPayOriginalPrice.element = layout.element!!.findViewById(R.id.tv_pay_origial_price)
                tvPayPrice.element = layout.element!!.findViewById(R.id.tv_pay_price)
                tvPayPriceLineBreak.element = layout.element!!.findViewById(R.id.tv_pay_price_line_break)
                tvPayAveragePrice.element = layout.element!!.findViewById(R.id.tv_pay_average_price)

                //设置样式
                tvPayName.element!!.setText(DynamicLangController.getPluginString(if (entry.skuEntry.period.isYearType()) R.string.subscribe_yearly_plan else R.string.subscribe_monthly_plan))

                // Total price, with the year or month template chosen by period type.
                val payPriceString = getStringWithArgs(if (entry.skuEntry.period.isYearType()) R.string.subscribe_year_price else R.string.subscribe_month_price, PriceFormatter.formatPrice(entry.skuEntry.price, entry.skuEntry.priceCurrencyCode))
                tvPayPrice.element?.setText(payPriceString)

                // The same text goes into a second view on its own line; the width check below
                // shows only one of the two.
                tvPayPriceLineBreak.element?.setText(payPriceString)

                // The per-month figure is shown in every discount-layout row, yearly ones
                // included.
                val monthAveragePriceString = getStringWithArgs(R.string.subscribe_month_price, PriceFormatter.formatPrice(entry.skuEntry.pricePerMonth, entry.skuEntry.priceCurrencyCode))
                tvPayAveragePrice.element?.text = monthAveragePriceString

                // With priceShow on this branch is never taken, so those rows always go to the
                // most-popular branch below.
                if (entry.channelEntry.discount > 0 && !priceShow) {
                    tvDiscount.element?.visibility = VISIBLE
                    tvPayOriginalPrice.element?.visibility = VISIBLE
                    tvDiscount.element?.let {
                        it.text = AppHelper.getFormattedString(R.string.subscribe_discount_info, PriceFormatter.formatAmount(PriceFormatter.multiplyPrice(entry.channelEntry.discount, 100)) + "%")
                    }


                    //设置原价
                    val originalPriceString = PriceFormatter.formatPrice(ceil(entry.skuEntry.price / (1 - entry.channelEntry.discount)).toInt() - 0.01, entry.skuEntry.priceCurrencyCode)
                    tvPayOriginalPrice.element?.setText(originalPriceString)
                    // OR-ing in the strike-through flag keeps the text's existing paint flags.
                    tvPayOriginalPrice.element?.paint?.apply {
                        flags = tvPayOriginalPrice.element!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }

                    // 测量文案宽度
                    val originalPriceTextWidth = tvPayOriginalPrice.element?.paint?.measureText(originalPriceString)
                    // 10dp is added to the price width as a gap, so the one-line check needs that
                    // extra room.
                    val payPriceTextWidth = tvPayPrice.element!!.paint.measureText(payPriceString) + DeviceUtils2.dpToPx(AppContextHolder.getContext(), 10f)
                    val averagePriceTextWidth = tvPayAveragePrice.element!!.paint.measureText(monthAveragePriceString)


                    Logger2.debug("zzzz", "原价文案宽度: $originalPriceTextWidth   现价宽度: $payPriceTextWidth   均价宽度:  $averagePriceTextWidth")


                    // Example: a 1080px screen, 96px caller spacing and 144px reserved (48dp at
                    // 3x) leave 840px.
                    val maxWidth = screenWidth - leftRightSpace - reservedWidth


                    // Continuing the example, an original price of 200px and an average of 250px
                    // leave 390px. A price width of 300px fits, so the inline price shows; at
                    // 400px the line-break view is used instead.
                    if (maxWidth - originalPriceTextWidth!! - averagePriceTextWidth > payPriceTextWidth) {

                        tvPayPriceLineBreak.element?.visibility = GONE
                        tvPayPrice.element?.visibility = VISIBLE
                    } else {
                        tvPayPriceLineBreak.element?.visibility = VISIBLE
                        tvPayPrice.element?.visibility = GONE
                    }


                } else {
                    //不显示折扣
                    tvPayOriginalPrice.element?.visibility = GONE
                    tvPayPriceLineBreak.element?.visibility = GONE
                    // With priceShow on, the discount badge becomes a most-popular label and the
                    // inline price is hidden. The row then shows the name, the average price and
                    // the label.
                    if (priceShow) {
                        tvDiscount.element?.visibility = VISIBLE
                        tvPayPrice.element?.visibility = GONE
                        tvDiscount.element?.text = AppHelper.getString5(R.string.subscribe_most_popular)

                    } else {
                        tvDiscount.element?.visibility = GONE
                        tvPayPrice.element?.visibility = VISIBLE
                    }
                }

            } else {
                //普通布局
                layout.element = ViewFactory.from(context).layoutInflater.inflate(R.layout.layout_subscibe_pay_item_plan_month, null)
                tvPayName.element = layout.element!!.findViewById(R.id.tv_pay_name)
                tvPayAveragePrice.element = layout.element!!.findViewById(R.id.tv_pay_average_price)

                // With priceShow on, this plain row holds the yearly plan, so it shows the yearly
                // name and the total yearly price. Otherwise it shows the monthly name and the
                // per-month price.
                tvPayName.element?.setText(DynamicLangController.getPluginString(if (priceShow) R.string.subscribe_yearly_plan else R.string.subscribe_monthly))
                if (priceShow) {
                    tvPayAveragePrice.element?.setText(getStringWithArgs(R.string.subscribe_year_price, PriceFormatter.formatPrice(entry.skuEntry.price, entry.skuEntry.priceCurrencyCode)))
                } else {
                    tvPayAveragePrice.element?.setText(getStringWithArgs(R.string.subscribe_month_price, PriceFormatter.formatPrice(entry.skuEntry.pricePerMonth, entry.skuEntry.priceCurrencyCode)))
                }
            }

            // Only the views of the preselected row are stored here; no selected background or
            // colors are applied at render time.
            if (this.selectedIndex == index) {
                selectedPlanView = layout.element
                selectedNameText = tvPayName.element
                selectedPriceText = tvPayAveragePrice.element
            }


            // Each listener gets the shared selection Ref, the sorted list, its own row Refs and
            // the shared discount and price Refs.
            layout.element?.setOnClickListener(SubscribePayClickListener(this@SubscribePaySkuPayView, index, selectChannelWithSkuInfo, list, canTrial, rightCode, clickCallback, layout, tvPayName, tvPayAveragePrice, tvDiscount, tvPayOriginalPrice, tvPayPriceLineBreak, tvPayPrice, payBi))



            var lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Every row after the first gets a 12dp top gap; rows fill the width and wrap their
            // height.
            if (index > 0) {
                lp.topMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
            }

            //添加进这个layout中
            skuLayout?.addView(layout.element, lp)
        }

        // The preselected SKU is given to payBi before any tap, so later events always carry a
        // SKU.
        payBi?.sku = selectChannelWithSkuInfo.element?.skuEntry
        // bindPlan runs only after the loop, once the selection Ref holds the preselected entry.
        bindPlan(selectChannelWithSkuInfo.element, canTrial, rightCode, clickCallback)


        if (list.isNotEmpty()) {
            // The privacy footer shows only while the root is visible, and only when the config
            // allows it.
            payRootView?.setVisibility(VISIBLE)
            privacyLayout?.setVisibility(if (showPrivacy) VISIBLE else GONE)
        } else {
            payRootView?.setVisibility(GONE)
            emptyCallback.accept("没有匹配到，请检查/v3/sub/pages中pages模块是否包含${rightCode}")
        }
    }


    //点击事件回调
    class SubscribePayClickListener(
        var selectView: SubscribePaySkuPayView,
        var index: Int,
        var selectChannelWithSkuInfo: Ref.ObjectRef<PremiumChannelWithSkuEntry?>,
        var sortChannelWithSkuList: List<PremiumChannelWithSkuEntry>,
        var canTrial: Boolean,
        var rightCode: String?,
        var clickCallback: IConsumer<SubscribeSku?>,
        var layout: Ref.ObjectRef<View?>,
        var tvPayName: Ref.ObjectRef<TextView?>,
        var tvPayAveragePrice: Ref.ObjectRef<TextView?>,
        var tvDiscount: Ref.ObjectRef<TextView?>,
        var tvPayOriginalPrice: Ref.ObjectRef<TextView?>,
        var tvPayPriceLineBreak: Ref.ObjectRef<TextView?>,
        var tvPayPrice: Ref.ObjectRef<TextView?>,
        var payBi: SubscribePayBi?,
    ) : View.OnClickListener {
        /**
         * Passes everything captured at render time, plus the tapped view, to applySelection on
         * the owning view.
         */
        override fun onClick(it: View?) {

            selectView.applySelection(
                index,
                selectChannelWithSkuInfo,
                sortChannelWithSkuList,
                canTrial,
                rightCode,
                clickCallback,
                layout,
                tvPayName,
                tvPayAveragePrice,
                tvDiscount,
                tvPayOriginalPrice,
                tvPayPriceLineBreak,
                tvPayPrice,
                payBi,
                it
            )
        }

    }



    /**
     * Tapping the row that is already selected returns at once, with no rebind, restyle or payBi
     * event. Otherwise it updates selectedIndex and the shared selection Ref, rebinds the button
     * and tip, and moves the highlight. It then sets payBi's SKU and posts event 2. Row 0 gets the
     * gradient background and dark price colors; other rows get the plain selected background and
     * grey price colors. The discount and price views styled here are the ones held in the shared
     * Refs.
     */
    internal fun applySelection(
        index: Int,
        selectChannelWithSkuInfo: Ref.ObjectRef<PremiumChannelWithSkuEntry?>,
        sortChannelWithSkuList: List<PremiumChannelWithSkuEntry>,
        canTrial: Boolean,
        rightCode: String?,
        clickCallback: IConsumer<SubscribeSku?>,
        layout: Ref.ObjectRef<View?>,
        tvPayName: Ref.ObjectRef<TextView?>,
        tvPayAveragePrice: Ref.ObjectRef<TextView?>,
        tvDiscount: Ref.ObjectRef<TextView?>,
        tvPayOriginalPrice: Ref.ObjectRef<TextView?>,
        tvPayPriceLineBreak: Ref.ObjectRef<TextView?>,
        tvPayPrice: Ref.ObjectRef<TextView?>,
        payBi: SubscribePayBi?,
        view: View?,
    ) {
        if (this.selectedIndex == index) {
            return
        }
        this.selectedIndex = index
        selectChannelWithSkuInfo.element = sortChannelWithSkuList.get(index)

        bindPlan(selectChannelWithSkuInfo.element, canTrial, rightCode, clickCallback)

        selectedPlanView?.setBackgroundResource(R.drawable.bg_subscribe_pay_sku_normal)
        selectedPlanView = layout.element
        layout.element?.setBackgroundResource(if (index == 0) R.drawable.bg_subscribe_pay_sku_gradient_select else R.drawable.bg_subscribe_pay_sku_select)

        selectedNameText?.setTextColor(SkinManager2.getInstance().getColor(R.color.color_5c5c5c))
        selectedNameText = tvPayName.element
        tvPayName.element!!.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at))

        selectedPriceText?.setTextColor(SkinManager2.getInstance().getColor(R.color.color_5c5c5c))
        selectedPriceText = tvPayAveragePrice.element
        tvPayAveragePrice.element!!.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at))

        tvDiscount.element?.setBackgroundResource(if (index == 0) R.drawable.bg_subscribe_pay_discount_7_select else R.drawable.bg_subscribe_pay_discount_7_normal)

        tvPayOriginalPrice.element?.setTextColor(SkinManager2.getInstance().getColor(if (index == 0) R.color.black_at else R.color.color_5c5c5c))

        tvPayPriceLineBreak.element?.setTextColor(SkinManager2.getInstance().getColor(if (index == 0) R.color.black_at else R.color.color_5c5c5c))

        tvPayPrice.element?.setTextColor(SkinManager2.getInstance().getColor(if (index == 0) R.color.black_at else R.color.color_5c5c5c))


        payBi?.sku = selectChannelWithSkuInfo.element?.skuEntry
        payBi?.postOpt(2)
    }


    /**
     * A trial note needs at least one free day and canTrial. Yearly and monthly plans each have a
     * trial and a non-trial template, and all four show the total price. With 3 free days on a
     * yearly plan the trial-year text is used; with 0 days the plain yearly text is used.
     */
    private fun buildBottomTip(selectChannelWithSkuInfo: PremiumChannelWithSkuEntry, canTrial: Boolean): String {
        val yearType = selectChannelWithSkuInfo.skuEntry.period.isYearType()
        val freeDays: Int = selectChannelWithSkuInfo.skuEntry.period.freeDays
        val hasTrial = freeDays >= 1 && canTrial

        if (yearType) {
            val priceString = PriceFormatter.formatPrice(selectChannelWithSkuInfo.skuEntry.price, selectChannelWithSkuInfo.skuEntry.priceCurrencyCode)
            return if (hasTrial) {
                getStringWithArgs(R.string.subscribe_bottom_tip_trial_year, freeDays, priceString)
            } else {
                getStringWithArgs(R.string.subscribe_bottom_tip_year, priceString)

            }
        }

        val priceString = PriceFormatter.formatPrice(selectChannelWithSkuInfo.skuEntry.price, selectChannelWithSkuInfo.skuEntry.priceCurrencyCode)

        return if (hasTrial) {
            getStringWithArgs(R.string.subscribe_bottom_tip_trial_month, freeDays, priceString)
        } else {
            getStringWithArgs(R.string.subscribe_bottom_tip_month, priceString)
        }
    }

    /**
     * Orders entries from fewest to most months. sortedWith is stable, so entries with the same
     * month count keep their input order.
     */
    class MonthAscendingComparator : Comparator<PremiumChannelWithSkuEntry> {
        override fun compare(o: PremiumChannelWithSkuEntry, p1: PremiumChannelWithSkuEntry): Int {
            return compareValues(o.skuEntry.period.month, p1.skuEntry.period.month)
        }
    }

    /**
     * The arguments are swapped, so entries go from most to fewest months, and ties keep their
     * input order.
     */
    class MonthDescendingComparator : Comparator<PremiumChannelWithSkuEntry> {
        override fun compare(o: PremiumChannelWithSkuEntry, p1: PremiumChannelWithSkuEntry): Int {
            return compareValues(p1.skuEntry.period.month, o.skuEntry.period.month)
        }
    }
}
