/*
 * Singleton that requests a calendar-page insert ad and wraps each returned model in a loader
 * chosen by its source. loadAd asks the current CalendarAdStrategy whether a request is allowed
 * and marks it started. It then routes the network failure or success back to that strategy.
 * newGoogleAdLoader builds the loader and gives it the same strategy instance. show delegates to
 * the strategy and uses the showing flag to block repeat shows until a new loader resets it.
 */
package com.quavolix.crsdk.intl.wallet.calendar

import android.app.Activity
import android.os.Bundle
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.intl.loader.CalendarBaseAdLoader
import com.quavolix.crsdk.intl.loader.CalendarGoogleAdLoader
import com.quavolix.crsdk.intl.loader.CalendarPAGAdLoader
import com.quavolix.crsdk.intl.loader.CalendarTopOnAdLoader
import com.quavolix.crsdk.intl.wallet.calendar.strategy.CalendarAdStrategy
import com.quavolix.crsdk.intl.wallet.calendar.strategy.InitialCalendarDelegate
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.wallet.assist.req.RequestConfig

object CalendarAdWrapManager {
    const val TAG = "CalendarFragmentWallet"

    /**
     * Holds whichever loader newGoogleAdLoader built last, not only Google ones. It is exposed
     * read-only through calendarBaseAdLoader.
     */
    private var googleAdLoader : CalendarBaseAdLoader? = null
    private var intlConfig : RequestConfig? = null

    val calendarBaseAdLoader : CalendarBaseAdLoader?
        get() = googleAdLoader


    private val calendarPage = CR_ID.INIT_CALENDAR_PAGE
    private val calendarInsert = CR_ID.INIT_CALENDAR_INSERT

    /**
     * Created with the manager itself, so the strategy and the manager refer to each other.
     */
    private var calendarAdStrategy : CalendarAdStrategy = InitialCalendarDelegate(this)
    /**
     * Set from show's callback and reset to false each time a new loader is built.
     */
    private var showing = false


    fun loadAd(bundle: Bundle?) {
        // The strategy can veto a request based on the bundle. If allowed, requestAble is called
        // before the request is sent.
        if(!calendarAdStrategy.requestAllow(bundle)) return
        calendarAdStrategy.requestAble()
        val config = RequestConfig()
        config.withCrid(calendarPage)
            .withLocalKey(config.hashCode())  // key to distinguish requests
            .withPosid(calendarInsert) // ad space ID of the request
            .withAddPosId(true)
        CRLogUtils.i(TAG,"send get ad")
        CommonManager.getIntlAd(config, object : NetCallBack<List<CRModel>> {
            // Failure goes to requestUnAble and success to requestAdSuccessful, so the strategy
            // owns the result handling.
            override fun onFailure(errorNo: Int, strMsg: String?) {
                calendarAdStrategy.requestUnAble()
            }

            override fun onSuccess(r: Response<List<CRModel>>?) {
                CRLogUtils.i(TAG,"getad onSuccess")
                calendarAdStrategy.requestAdSuccessful(r)
            }

        })
        // Assigned after the call is issued, so it is set even while the callback is still
        // pending.
        intlConfig = config
    }

    /**
     * The pangle_aggregation source gets a PAG loader and topon_aggregation gets a TopOn loader.
     * admob, admob_aggregation and any other source get a Google loader. Every loader receives the
     * model and the shared strategy.
     */
    fun newGoogleAdLoader(model: CRModel) {
        showing = false
        when(model.source){
            "admob" -> {
                googleAdLoader = CalendarGoogleAdLoader(model).apply {
                    this.crModel = model
                    this.calendarAdStrategy = CalendarAdWrapManager.calendarAdStrategy
                }
            }

            //pangle 的聚合
            "pangle_aggregation"->{
                googleAdLoader = CalendarPAGAdLoader(model).apply {
                    this.crModel = model
                    this.calendarAdStrategy = CalendarAdWrapManager.calendarAdStrategy
                }
            }


            //topon
            "topon_aggregation"-> {
                googleAdLoader = CalendarTopOnAdLoader(model).apply {
                    this.crModel = model
                    this.calendarAdStrategy = CalendarAdWrapManager.calendarAdStrategy
                }
            }
            //admob 的聚合也按普通 admob 处理
            "admob_aggregation"->{
                googleAdLoader = CalendarGoogleAdLoader(model).apply {
                    this.crModel = model
                    this.calendarAdStrategy = CalendarAdWrapManager.calendarAdStrategy
                }
            }
            else -> {
                googleAdLoader = CalendarGoogleAdLoader(model).apply {
                    this.crModel = model
                    this.calendarAdStrategy = CalendarAdWrapManager.calendarAdStrategy
                }
            }
        }

    }


    fun release() {
        // Releases only the current loader, and the reference itself is kept.
        googleAdLoader?.release()
    }


    fun show(activity: Activity?) {
        // Calls are ignored while showing is true. Because the strategy's callback sets the flag,
        // a false result lets a later call retry.
        if(showing) return
        calendarAdStrategy.show(activity){
            showing = it
        }
    }


    fun stockReport() {
        // The refresh runs before the report, and both use the same page, position and this
        // object's hashCode.
        ViewUtil.addPageAndPosRefresh(calendarPage,calendarInsert,hashCode())
        ViewUtil.stockReport(calendarPage,calendarInsert,hashCode(),0)
    }



}
