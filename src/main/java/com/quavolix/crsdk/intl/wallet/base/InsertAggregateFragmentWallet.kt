/*
 * Fragment wallet that reacts to visibility changes for an insert placement driven by
 * InsertAggregateManager. HOME_CARD_FRAGMENT_LIFECYCLE events from onFragmentVisibleChanged reach
 * callWallet. On becoming visible, the wallet either sends a status code through stockReport, asks
 * the manager to show the insert, or arms a main-thread timeout. On becoming hidden, it cancels
 * that timeout. onResume registers with EventBus so that InsertAggregateCallBackEvent can re-arm
 * the timeout while visible, and onDestroy unregisters. The delayed runnable and the delayTimeOut
 * flag are shared between the visible and hidden paths, which lets a hide see whether the timeout
 * already fired.
 */
package com.quavolix.crsdk.intl.wallet.base

import android.os.Handler
import android.os.Looper
import com.quavolix.crsdk.intl.event.InsertAggregateCallBackEvent
import com.quavolix.crsdk.intl.manager.InsertAggregateManager
import com.quavolix.crsdk.intl.model.InsertAggregateInfo
import com.quavolix.crsdk.intl.utils.TimeUtils
import com.quavolix.crsdk.intl.wallet.calendar.CalendarFragmentWallet
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.SPUtil
import com.quavolix.crsdk.wallet.MyFragmentWallet
import com.quavolix.crsdk.wallet.library.core.BaseWallet
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class InsertAggregateFragmentWallet : FragmentWallet() {

    //延迟到期后标记超时并上报
    private val delayRunnable: Runnable
    private val handler: Handler
    /**
     * Starts true and is updated by every Boolean lifecycle event, including the one swallowed by
     * showFirst. It gates onInsertAggregateCallBackEvent.
     */
    var currentVisible: Boolean

    /**
     * Set when the delay expires and cleared on each visible event. On hide, it suppresses the
     * code-2 report if the timeout already fired.
     */
    private var delayTimeOut = false

    init {
        currentVisible = true
        // Bound to the main looper, so delayRunnable always runs on the main thread.
        handler = Handler(Looper.getMainLooper())
        // Marks the timeout both locally and in the manager, then reports the manager's valid
        // value with this wallet's position.
        delayRunnable = Runnable {
            delayTimeOut = true
            InsertAggregateManager.sdkLoadTimeOut = true
            InsertAggregateManager.stockReport(
                valid,
                assistPosition
            )
        }
    }

    /**
     * Gives 1 for CalendarFragmentWallet, 2 for MyFragmentWallet and 3 for any other subclass. It
     * is sent with every report from this class.
     */
    private val assistPosition: Int
        private get() = if (this is CalendarFragmentWallet) 1 else if (this is MyFragmentWallet) 2 else 3
    private val valid: Int
        private get() = InsertAggregateManager.getValid()

    /**
     * Always cancels a pending runnable first, so at most one timeout is queued. A delay of zero
     * or less only cancels. A positive delay reposts unless the manager has flagged an empty load.
     */
    private fun postInsertDelayRunnable() {
        val insertDelayTime: Long = InsertAggregateManager.getDelayTime()
        handler.removeCallbacks(delayRunnable)
        if (insertDelayTime > 0) {
            if (InsertAggregateManager.sdkLoadEmpty) {
                return
            }
            handler.postDelayed(delayRunnable, InsertAggregateManager.getDelayTime())
        }
    }

    /**
     * Picks a code for InsertAggregateManager.stockReport. If the daily limit is reached, it sends
     * 4 when getShowFrom() is 0 and 3 otherwise. If the ad failed, the load is empty now, or an
     * empty-load time was saved earlier today, it sends 9. If the material timed out, it sends 4.
     * Otherwise it arms the timeout instead of reporting.
     */
    private fun stockReport() {
        // The default of 0 means nothing was saved, and the greater-than-zero check below treats
        // it as absent. For example, a timestamp from yesterday fails inTodayTime and does not
        // lead to code 9.
        val sdkLoadEmptyLastTime: Long = SPUtil.getSmallParam(
            "InsertAggregateManager_empty_key",
            0L
        ) as Long
        if (InsertAggregateManager.hasOverCurrentDayTimes()) {
            if (InsertAggregateInfo.getShowFrom() == 0) {
                InsertAggregateManager.stockReport(
                    4,
                    assistPosition
                )
            } else {
                InsertAggregateManager.stockReport(
                    3,
                    assistPosition
                )
            }
        } else {
            if (InsertAggregateManager.getAdFail || InsertAggregateManager.sdkLoadEmpty || (sdkLoadEmptyLastTime > 0 && TimeUtils.inTodayTime(
                    sdkLoadEmptyLastTime
                ))
            ) {
                InsertAggregateManager.stockReport(
                    9,
                    assistPosition
                )
            } else {
                if (InsertAggregateManager.isMaterialTimeOut()) {
                    InsertAggregateManager.stockReport(
                        4,
                        assistPosition
                    )
                } else {
                    postInsertDelayRunnable()
                }
            }
        }
    }

    /**
     * Only HOME_CARD_FRAGMENT_LIFECYCLE with a Boolean payload is handled here. True takes the
     * visible path and false takes the hidden path.
     */
    override fun callWallet(type: Int, `object`: Any?, commomCallBack: WalletCallBack<*>?) {
        super.callWallet(type, `object`, commomCallBack)
        if (type == HOME_CARD_FRAGMENT_LIFECYCLE) {
            if (`object` is Boolean) {
                currentVisible = (`object`)
                // The first visibility event after showFirst is set does nothing beyond updating
                // currentVisible. Resetting the flag means only that one event is swallowed.
                if (InsertAggregateManager.showFirst) {
                    InsertAggregateManager.showFirst = false
                    return
                }
                if ((`object`)) {
                    // Cleared before deciding, so a timeout from an earlier visible period cannot
                    // affect the next hide.
                    delayTimeOut = false
                    val sdkLoadEmptyLastTime: Long = SPUtil.getSmallParam(
                        "InsertAggregateManager_empty_key",
                        0L
                    ) as Long
                    // Both early exits call stockReport, which repeats these same checks and so
                    // ends in code 3 or 4 here, and code 9 for the next condition.
                    if (InsertAggregateManager.hasOverCurrentDayTimes()) {
                        stockReport()
                        return
                    }
                    if (InsertAggregateManager.getAdFail || InsertAggregateManager.sdkLoadEmpty || (sdkLoadEmptyLastTime > 0 && TimeUtils.inTodayTime(
                            sdkLoadEmptyLastTime
                        ))
                    ) {
                        stockReport()
                        return
                    }
                    // Valid cached data is shown immediately and nothing is reported.
                    if (InsertAggregateManager.dataValid()) {
                        InsertAggregateManager.showRecordTabInsert(activity)
                        return
                    }
                    // While a request is in flight, no timeout is armed here.
                    // onInsertAggregateCallBackEvent can arm one later if an event with data
                    // arrives while visible.
                    if (InsertAggregateManager.isRequestIng) {
                        return
                    }
                    if (InsertAggregateManager.isMaterialTimeOut()) {
                        stockReport()
                    } else {
                        postInsertDelayRunnable()
                    }
                } else {
                    // Hiding clears the manager's timeout flag and cancels any pending runnable.
                    InsertAggregateManager.sdkLoadTimeOut = false
                    handler.removeCallbacks(delayRunnable)
                    // Code 2 with the extra true argument is sent only when the timeout has not
                    // fired and a request or SDK load is still running.
                    if (!delayTimeOut) {
                        if (InsertAggregateManager.isRequestIng || InsertAggregateManager.sdkIsLoading()) {
                            InsertAggregateManager.stockReport(
                                2,
                                assistPosition,
                                true
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check mirrors onResume, so unregistering happens only if registration took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread. A non-null event with data re-arms the timeout, replacing any
     * pending one, but only while visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertAggregateCallBackEvent(event: InsertAggregateCallBackEvent?) {
        if (event != null && event.data != null && currentVisible) {
            postInsertDelayRunnable()
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, but the isRegistered check keeps this to a single registration.
        // EventBus requires the @Subscribe method in this class.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    companion object {
        /**
         * The type code that callWallet listens for, with a Boolean visibility payload.
         */
        val HOME_CARD_FRAGMENT_LIFECYCLE = 17

        /**
         * Fragment生命周期，对外提供静态方法，统一向子类发 Wallet
         * 事件.
         **/
        @JvmStatic
        fun onFragmentVisibleChanged(wallet: BaseWallet<*>?, visible: Boolean) {
            CRLogUtils.i("onFragmentVisibleChanged", "wallet=$wallet........visible=$visible")
            // A null wallet is skipped by the safe call, and no callback is passed.
            wallet?.callWallet(HOME_CARD_FRAGMENT_LIFECYCLE, visible, null)
        }
    }
}
