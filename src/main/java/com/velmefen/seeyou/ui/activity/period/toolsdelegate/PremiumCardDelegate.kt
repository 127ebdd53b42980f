/*
 * Shows a premium subscription card on the home list. It loads the card's price list, starts a
 * purchase when a sku is picked and reports each step through SubscribePayBi. Each instance
 * registers on the default EventBus when built and gets pay results and premium updates on the
 * main thread. Those handlers work through the holder, rootView and skuPayView cached in
 * onCreateViewHolder. payInProgress links the purchase start to its result: it is set when a
 * logged-in user picks a sku and cleared only when a PayResultEvent for that sku arrives.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import com.melnerix.ifunctions.IConsumer
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.billing.PurchaseInfo
import app.locale.PayResultEvent
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay.GooglePayController
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayBi
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePaySkuPayView
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlPremiumCardData
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.premium.PremiumController
import com.oblatia.sdk.core.DeviceUtils2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import analytics.exposure.ExposureListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页付费卡片
 */
class PremiumCardDelegate constructor(activity: FragmentActivity?,adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : HomeBaseDelegate(adapter) {
    var activity: FragmentActivity? = activity
    private var holder: BaseViewHolder? = null
    private var rootView: View? = null
    private var skuPayView: SubscribePaySkuPayView? = null
    private var skuLoaded = false
    /**
     * 48 dp converted to pixels once in init and passed to loadPriceList.
     */
    private var pixelMargin = 0
    private var payFrom: SubscribePayBi.From? = null
    /**
     * onPayResultEvent ignores every event while this is false.
     */
    private var payInProgress = false // 正在购买中
    private var payBi: SubscribePayBi? = null

    init {
        pixelMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(),48f)
        // Registering in init lets events reach the delegate as soon as it exists. The package
        // code set below is the same one onPremiumUpdateEvent passes when it queries the right
        // status.
        EventBus.getDefault().register(this)

        payFrom = SubscribePayBi.From("3")
        payBi = SubscribePayBi(payFrom)
        payBi?.packageCode = "quavolix1.5-1"
    }

    override fun getItemType(): Int {
        return 69
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_premium_card_intl
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true
        // Cached here rather than in convert, because the EventBus handlers need these views
        // outside any bind.
        this.holder = holder
        skuPayView = holder?.itemView?.findViewById<SubscribePaySkuPayView>(R.id.sku_pay_view)
        rootView = holder?.itemView?.findViewById<View>(R.id.view_root)
    }

    private fun buildTitle(isTrial:Boolean, freeDays:Int) : String {
        val title: String
        // The trial title needs both conditions: for example, isTrial true with freeDays 0 gives
        // the right-now title.
        if (isTrial && freeDays > 0) {
            title = DynamicLangController.getPluginString(R.string.subscribe_title_trail)
        } else {
            title = DynamicLangController.getPluginString(R.string.subscribe_title_right_now)
        }
        return title
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        if (!checked) {
            return
        }
        checked = false
        if (item is HomeIntlPremiumCardData) {
            // The card is shown only when the item carries data; otherwise the else branch hides
            // both itemView and rootView.
            if (item.data != null && !skuLoaded) {
                rootView?.visibility = View.VISIBLE
                holder?.itemView?.visibility = View.VISIBLE
                skuPayView?.loadPriceList("homepage_module",item.isTrial, pixelMargin, payBi, object :
                    IConsumer<SubscribeSku?> {
                    override fun accept(sku: SubscribeSku?) {
                        // A logged-in user starts a purchase with the sku's source and the trial
                        // flag. Otherwise the login screen opens and payInProgress stays
                        // unchanged. postOpt(1) is posted in both cases.
                        if (UserController.getInstance().isLoggedIn(activity)) {
                            payInProgress = true
                            GooglePayController.getInstance().buy(sku?.source, item.isTrial)
                        } else {
                            LoginActivity.enterActivity(activity)
                        }
                        payBi?.postOpt(1)
                    }
                }, object : IConsumer<String?> {
                    override fun accept(hiddenSkuId: String?) {
                        // This callback hides only rootView and leaves itemView visible.
                        rootView?.visibility = View.GONE
                    }
                })

                // These are set on the shared payBi, which the callbacks, exposure listener and
                // event handlers all post through.
                payBi?.premiumModel = item.premiumData
                payBi?.canTrial = item.isTrial

                // The exposure is tracked once, at full visibility, and posts postOpt(0) when it
                // completes. A null holder gives position 0.
                AnalyticsAgent.trackClick(holder?.itemView, ExposureEntityBuilder.newBuilder().setActivity(activity)
                    .setEventName("bi_payment_home")
                    .setPosition(holder?.position ?: 0)
                    .setExposureRatio(1.0f)
                    .setOnlyOnce(true)
                    .setExposureListener(object : ExposureListener {
                        override fun onExposureCompelete(isSuccessExposure: Boolean, eventName: String, entity: BiEntity) {
                            payBi?.postOpt(0)
                        }

                        override fun onInterpectExposure(eventName: String, entity: BiEntity): Boolean {
                            return false
                        }
                    })
                    .build())
            } else {
                holder?.itemView?.visibility = View.GONE
                rootView?.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        // Events that arrive while another activity is current are ignored here.
        if (WatcherManager2.getInstance().activityWatcher.currentActivity !== activity) {
            return
        }
        if (!payInProgress) {
            return
        }
        // 判断和当前购买的商品是否一致
        if (event.skuId != null && event.skuId == skuPayView?.getSelectSku()?.id) {
            payInProgress = false
            if (event.isSuccess) {
                payBi?.token = event.token()
                // Success posts the event token with code 5. Failure shows a toast and then posts
                // the failure details with code 6.
                payBi?.postOpt(5)
            } else {
                ToastUtils2.showToastResSafe(mContext,R.string.subscribe_fail)
                payBi?.failData = event.failData()
                payBi?.failMethodPath = event.failMethodPath()
                payBi?.billingResponseCode = event.billingResponseCode()
                payBi?.failStep = event.failStep()
                payBi?.postOpt(6)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPremiumUpdateEvent(event: PurchaseInfo) {
        var status = PremiumController.getUserRightStatus("quavolix1.5-1","homepage_module")
        // Status 2 or 3 forces the card visible and returns without posting anything.
        if (status == 2 || status == 3) {
            holder?.itemView?.visibility = View.VISIBLE
            rootView?.visibility = View.VISIBLE
            return
        }
        // Otherwise only a visible card reacts. A STATE_GOOGLE_NOTIFY_TOKEN event posts its
        // purchase token with code 5, and the card is hidden whatever the event type.
        if (rootView?.visibility == View.VISIBLE) {
            if (event.type == PurchaseInfo.STATE_GOOGLE_NOTIFY_TOKEN) { // 购买成功
                payBi?.token = event.getPurchaseToken()
                payBi?.postOpt(5)
            }
            holder?.itemView?.visibility = View.GONE
            rootView?.visibility = View.GONE
        }
    }
}
