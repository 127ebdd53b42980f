/*
 * Shows one subscription option inflated from a layout, with price and trial text, a checkbox and
 * a discount label. The parent list sets showTrial, then calls setData, then toggles selection
 * with setSelect. setSelect swaps the skin drawables and restyles the price text. The selected
 * flag survives a later setData call, which reapplies it.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.premium.R
import com.oblatia.dratevio.base.utils.setVisible

class SubscribePaySkuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val container: View
    val priceView: TextView
    val trialView: TextView
    val checkBox: View
    /**
     * Left hidden by the layout until the parent list shows it and sets the discount text.
     */
    var discountView: TextView


    private var data: SubscribeSku? = null
    private var selected = false
    var showTrial = false

    init {
        // Inflated through the skin-aware ViewFactory and attached to this view, so the
        // findViewById lookups below resolve inside it.
        ViewFactory.from(context).layoutInflater.inflate(R.layout.layout_subscibe_pay_sku, this, true)

        container = findViewById(R.id.container)
        priceView = findViewById(R.id.tv_price)
        trialView = findViewById(R.id.tv_trial)
        checkBox = findViewById(R.id.check_box)
        discountView = findViewById(R.id.tv_discount)

    }

    fun setData(data: SubscribeSku?) {
        this.data = data
        data?.let {
            // The trial line appears only when showTrial is on and the period has free days.
            setVisible(trialView, showTrial && it.period.freeDays > 0)
            trialView.text = it.trialDescribe
            priceView.text = it.payDescribe
        }

        // Reapplies the stored selection so the price styling matches the new data.
        setSelect(selected)
    }

    fun getData(): SubscribeSku? {
        return data
    }

    fun getSelect(): Boolean {
        return selected
    }

    fun setSelect(select: Boolean) {
        this.selected = select

        if (select) {
            container.background =
                SkinManager2.getInstance().getDrawable(R.drawable.bg_subscribe_pay_sku_gradient_select)
            checkBox.background = SkinManager2.getInstance().getDrawable(R.drawable.choice_icon_sel)
        } else {
            container.background = SkinManager2.getInstance().getDrawable(R.drawable.bg_subscribe_pay_sku_normal)
            checkBox.background =
                SkinManager2.getInstance().getDrawable(R.drawable.bg_subscribe_pay_sku_checkbox_normal)
        }

        // With no data bound, only the backgrounds change.
        data?.let {
            // Trial options keep the neutral price colour whether selected or not. Only non-trial
            // options turn red and bold when selected.
            if (showTrial && it.period.freeDays > 0) {
                priceView.setTextColor(SkinManager2.getInstance().getColor(R.color.colour_c))
            } else {
                priceView.setTextColor(SkinManager2.getInstance().getColor(if (select) R.color.red_b else R.color.colour_c))
                val paint = priceView.paint
                paint.isFakeBoldText = select
            }
        }
    }
}
