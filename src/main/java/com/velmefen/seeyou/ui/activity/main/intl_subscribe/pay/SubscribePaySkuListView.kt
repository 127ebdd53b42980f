/*
 * Shows a vertical list of subscription options, one SubscribePaySkuView per SubscribeSku, with at
 * most one selected at a time. bindSkus rebuilds the list, applies the initial selection and, for
 * exactly two options, marks the cheaper-per-month one with a discount badge and sets the
 * hasDiscount and bestValue flags. A click moves the selection from the previous row to the
 * clicked one and reports the new SubscribeSku through selectCallback, which bindSkus also calls
 * once for the initial selection. showTrial must be set before bindSkus, because each row copies
 * it when it is created.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.oblatia.common.utils.getStringWithArgs
import com.oblatia.premium.R
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.dratevio.base.utils.isRtl
import com.oblatia.dratevio.base.utils.setMarginTop
import com.oblatia.dratevio.base.utils.setVisible
import common.callback.Callback2

class SubscribePaySkuListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Row views keyed by their position in the list passed to bindSkus; rebuilt on every bind.
     */
    private val skuViews = mutableMapOf<Int, SubscribePaySkuView>()

    /**
     * The single selected row, or null when selectItem matched no index.
     */
    private var selectedView: SubscribePaySkuView? = null
    private var hasDiscount = false
    private var bestValue = false

    var selectCallback: Callback2<SubscribeSku>? = null
    var showTrial:Boolean = false
    init {
        orientation = VERTICAL
    }

    fun hasDiscount() : Boolean{
        return hasDiscount
    }

    fun bestValue() : Boolean{
        return bestValue
    }

    fun bindSkus(
        skus: List<SubscribeSku>, selectItem: Int = 0
    ) {
        skuViews.clear()
        removeAllViews()

        selectedView = null

        skus.forEachIndexed { idx, sku ->
            val skuView = SubscribePaySkuView(context)
            skuViews[idx] = skuView

            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            if (idx > 0) {
                lp.topMargin = DisplayUtils.dpToPx(context, 12.0f)
            }
            addView(skuView, lp)

            // Assigned before setData because setData and setSelect read showTrial to decide trial
            // visibility and price styling.
            skuView.showTrial = showTrial
            skuView.setData(sku)
            // If selectItem is outside the list, no row is selected and selectCallback is not
            // called at the end of bindSkus.
            if (selectItem == idx) {
                skuView.setSelect(true)
                selectedView = skuView
            }
            skuView.setOnClickListener {
                onSkuClicked(skuView, this, it)
            }
        }

        var bestSku : SubscribeSku? = null
        // Discount is relative to the pricier option. For example, monthly prices 10 and 8 give
        // (10 - 8) * 100 / 10 = 20, so skus[1] gets a "20%" badge. If either price is zero or
        // less, no badge is shown.
        if (skus.size == 2) {
            val price0 = skus[0].pricePerMonth
            val price1 = skus[1].pricePerMonth
            var discountPercent = 0
            if (price0 > 0 && price1 > 0) {
                if (price0 >= price1) {
                    discountPercent = ((price0 - price1) * 100 / price0).toInt()
                    bestSku = skus[1]
                } else {
                    discountPercent = ((price1 - price0) * 100 / price1).toInt()
                    bestSku = skus[0]
                }

                // Equal prices, or a difference that truncates to 0%, produce no badge.
                if (discountPercent == 0) {
                    bestSku = null
                }
            }
            // In right-to-left layouts the percent sign comes first
            val percentDesc : String = if (this.isRtl()) {
                "%$discountPercent"
            } else {
                "$discountPercent%"
            }
            if (bestSku != null) {
                hasDiscount = true

                // The row is matched by comparing its SubscribeSku with equals, so it depends on
                // how SubscribeSku defines equality.
                val bestSkuView = skuViews.values.find {
                    it.getData() == bestSku
                }
                if (bestSkuView != null) {
                    setVisible(bestSkuView.discountView, true)
                    bestSkuView.discountView.setText(
                        getStringWithArgs(
                        R.string.subscribe_pay_discount,
                        percentDesc
                    ).toString())
                    setMarginTop(bestSkuView.container, DisplayUtils.dpToPx(bestSkuView.context, 12.0f))
                }

            } else {
                hasDiscount = false
            }

            // True only when the discounted option is the first in the list; false when there is
            // no discount.
            bestValue = bestSku == skus.first()
        } else {
            hasDiscount = false
            bestValue = false
        }

        // Reports the initial selection so listeners start with the same state as the UI.
        getSelectSku()?.let {
            selectCallback?.call(it)
        }
    }

    fun getSelectSku(): SubscribeSku? {
        return selectedView?.getData()
    }

    private fun onSkuClicked(skuView: SubscribePaySkuView, listView: SubscribePaySkuListView, view: View) {
        // Clicking the row that is already selected does nothing and fires no callback.
        if (skuView == listView.selectedView) {
            return
        }

        listView.selectedView?.setSelect(false)
        listView.selectedView = skuView
        skuView.setSelect(true)

        // selectedView was just assigned, so this reports the clicked row's SubscribeSku.
        listView.selectCallback?.call(listView.getSelectSku()!!)
    }
}
