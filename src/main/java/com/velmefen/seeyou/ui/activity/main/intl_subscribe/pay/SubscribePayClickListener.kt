/*
 * Forwards a click on one sku entry to SubscribePaySkuPayView.applySelection, passing the stored
 * position, trial flag, source, consumer, shared refs and tracker along with the clicked view. The
 * listener keeps no state of its own and makes no decision; any selection logic lives in
 * applySelection.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.view.View
import android.widget.TextView
import com.oblatia.premium.PremiumChannelWithSkuEntry
import com.melnerix.ifunctions.IConsumer
import kotlin.jvm.internal.Ref

/**
 * Holds Ref.ObjectRef holders, not values. applySelection therefore sees whatever they contain at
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
    @Suppress("UNCHECKED_CAST")
    override fun onClick(it: View) {
        // The fields are stored star-projected, and these casts restore the types that
        // applySelection takes. Generic arguments are not checked at runtime, so each ref and list
        // must be created with exactly these element types.
        payView.applySelection(
            position,
            skuRef as Ref.ObjectRef<PremiumChannelWithSkuEntry?>,
            skus as List<PremiumChannelWithSkuEntry>,
            trial,
            source,
            consumer as IConsumer<SubscribeSku?>,
            loadingRef as Ref.ObjectRef<View?>,
            priceRef as Ref.ObjectRef<TextView?>,
            periodRef as Ref.ObjectRef<TextView?>,
            titleRef as Ref.ObjectRef<TextView?>,
            cartRef as Ref.ObjectRef<TextView?>,
            statusRef as Ref.ObjectRef<TextView?>,
            dialogRef as Ref.ObjectRef<TextView?>,
            biTracker,
            it
        )
    }

}
