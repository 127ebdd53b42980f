package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.view.View
import com.melnerix.ifunctions.IConsumer
import kotlin.jvm.internal.Ref

/**
 * Holds Ref.ObjectRef holders, not values. selectPlan therefore sees whatever they contain at
 * click time, and changes it makes through them are visible to every listener sharing the same
 * refs.
 */
class SubscribePayClickListener(
    val payView: SubscribePaySkuPayView,
    val position: Int,
    val skuRef: Ref.ObjectRef<*>,
    val skus: List<*>,
    val trial: Boolean,
    val source: String,
    val consumer: IConsumer<*>,
    val loadingRef: Ref.ObjectRef<*>,
    val priceRef: Ref.ObjectRef<*>,
    val periodRef: Ref.ObjectRef<*>,
    val titleRef: Ref.ObjectRef<*>,
    val cartRef: Ref.ObjectRef<*>,
    val statusRef: Ref.ObjectRef<*>,
    val dialogRef: Ref.ObjectRef<*>,
    val biTracker: SubscribePayBi
) : View.OnClickListener {
    override fun onClick(it: View) {
        SubscribePaySkuPayView.selectPlan(
            payView,
            position,
            skuRef,
            skus,
            trial,
            source,
            consumer,
            loadingRef,
            priceRef,
            periodRef,
            titleRef,
            cartRef,
            statusRef,
            dialogRef,
            biTracker,
            it
        )
    }

}
