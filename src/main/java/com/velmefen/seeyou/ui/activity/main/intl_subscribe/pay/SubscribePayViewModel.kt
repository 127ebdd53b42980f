/*
 * Loads the data for a subscription payment page and reports progress through stateLiveData and
 * the finished model through payData. startLoad runs one chain of asynchronous calls: it fetches
 * the premium model, chooses the package code, reads the SKU ids, requests the page data, and then
 * looks up the matching store SKUs. A failure at any step goes to one fail lambda, which records
 * billing details on the optional SubscribePayBi and sets the state to EMPTY or ERROR. init must
 * run before startLoad, because the chain later reads the owner and displayKey that init stores.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.premium.PremiumController
import com.oblatia.premium.PremiumModel
import com.oblatia.dratevio.base.debug.TestEnvNotifier
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.DratevioLog
import callbacks.Callback2
import netcallback.NetResultCallback

class SubscribePayViewModel: ViewModel() {
    companion object {
        private const val TAG = "SubscribePayViewModel"
        /**
         * Values posted to stateLiveData: EMPTY means no network, ERROR means any other failure,
         * and SUCCESS is posted just before payData is filled.
         */
        const val STATE_EMPTY = 0
        const val STATE_LOADING = 1
        const val STATE_ERROR = 2
        const val STATE_SUCCESS = 3
    }

    /**
     * Passed to SkuQueryCallback as its lifecycle owner; it stays null until init is called.
     */
    private var owner: LifecycleOwner? = null

    private var _packageCode: String? = null

    val packageCode: String?
        get() = _packageCode

    private var _displayKey: String? = null

    val displayKey: String?
        get() = _displayKey

    private var _from: SubscribePayBi.From? = null
    val from: SubscribePayBi.From?
        get() = _from

    private var _premiumModel: PremiumModel? = null
    val premiumModel: PremiumModel?
        get() = _premiumModel

    val stateLiveData = MutableLiveData<Int>()

    val payData: MutableLiveData<SubscribePayModel> = MutableLiveData()

    fun init(
        lifecycleOwner: LifecycleOwner,
        packageCode: String? = null,
        displayKey: String? = null,
        from: SubscribePayBi.From? = null
    ) {
        this.owner = lifecycleOwner
        this._packageCode = packageCode
        this._from = from
        // A non-empty displayKey wins. Otherwise the source id picks a key, so "6" gives
        // "insights". An unmatched or null source keeps the original null or empty value, and
        // requestPayData then sends "" for a null key.
        this._displayKey = if (displayKey.isNullOrEmpty()) {
            when (from?.fromSourceId) {
                "1" ->  "new_user"
                "2" ->  "homepage_auto"
                "3" ->  "homepage_module"
                "4" ->  "me_tab_premium"
                "5" ->  "insights"
                "6" ->  "insights"
                "7" ->  "insights"
                "8" ->  "period_report"
                "9" ->  "period_report"
                else -> displayKey
            }
        } else {
            displayKey
        }
    }

    /**
     * Posts the state and runs the runnable only when the state differs from the current LiveData
     * value, so a repeated SUCCESS does not set payData twice. Because postValue dispatches later,
     * a value posted but not yet delivered is not seen by this comparison.
     */
    private fun updateState(state: Int, runnable : (() -> Unit)? = null)
    {
        val old: Int? = stateLiveData.value

        if (old == null || old != state) {
            stateLiveData.postValue(state)
            runnable?.invoke()
        }
    }

    fun startLoad(payBi: SubscribePayBi?) {
        // Posts directly instead of through updateState, so the initial state is always posted
        // even when it repeats the current one.
        if (!RequestHandler.isNetworkAvailable())
            stateLiveData.postValue(STATE_EMPTY)
        else
            stateLiveData.postValue(STATE_LOADING)

        // The premium model passed to the callback feeds querySkus; the fail lambda is shared by
        // every later failure in the chain.
        fetchPremiumModel {
            querySkus(onFail@{ responseCode, s ->
                DratevioLog.logVerbose(TAG, "Request fail: $responseCode  $s")
                TestEnvNotifier.showTestEnvToast(s.toString())
                payBi?.let { bi ->
                    bi.billingResponseCode = responseCode
                    bi.failData = s
                    bi.postOptBi(7)
                }
                // The network is checked again at failure time, so a connection lost during
                // loading shows as EMPTY rather than ERROR.
                updateState(if (!RequestHandler.isNetworkAvailable()) STATE_EMPTY else STATE_ERROR)
            }, it)
        }
    }

    private fun fetchPremiumModel(callback: Callback2<PremiumModel>) {
        PremiumController.checkVipAndNotify(common.callback.Callback2<PremiumModel> {
            DratevioLog.logDebug(TAG, "PremiumData: $it")

            _premiumModel = it
            val codeList = it.getPackageCodeList()
            // The package code is reset from the premium data on every load: a list of exactly one
            // code, such as ["a"], yields "a", while an empty list or one with several codes falls
            // back to the fixed code.
            _packageCode = if (codeList.size == 1) {
                codeList[0]
            } else {
                "quavolix1.5-1"
            }

            callback.onResult(it)
        })
    }

    private fun querySkus(fail: (Int, String?) -> Unit, model: PremiumModel) {
        // With the debug flag set, SKU ids come from the local data source instead of the premium
        // model; a null packageCode is queried as "".
        val skuIds = if (DratevioDebugSettings.debugConfig.getBool("subscribe_pay_skus_debug")) {
            SubscribePayDataSource().getSkuIds()
        } else {
            model.getSkuIds(packageCode ?: "")
        }

        val canTrial = PremiumController.canTrial(packageCode ?: "")

        DratevioLog.logDebug(TAG, "packageCode=$packageCode, skuIds=$skuIds, displayKey=$_displayKey, canTrial=$canTrial")

        // A null or empty id list ends the chain here with code -1, and no page request is made.
        if (skuIds == null || skuIds.isEmpty()) {
            fail(-1, "No sku id，表示获取我们权益的接口失败")
            return
        }
        requestPayData(canTrial, SkuQueryCallback(fail, this, skuIds, owner))
    }

    private fun requestPayData(canTrial: Boolean, callBack: NetResultCallback<SubscribePayModel>) {
        val isTest = DratevioDebugSettings.debugConfig.getBool("subscribe_pay_data_debug")

        if (isTest) {
            SubscribePayDataSource().loadPayModel(callBack)
        } else {
            // SubscribePayDataCallback reuses the outer callback's owner and handler; the
            // SkuQueryCallback built in querySkus always has a null handler.
            SubscribePayDataManager.queryData(
                displayKey ?: "", canTrial,
                SubscribePayDataCallback(callBack, canTrial, callBack.lifecycleOwner, callBack.handler)
            )
        }
    }

    private class SubscribePayDataCallback(private val callBack: NetResultCallback<SubscribePayModel>,
                private val canTrial: Boolean,
                owner: LifecycleOwner?, handler: Handler?): NetResultCallback<SubscribePayModel>(owner, handler) {
        override fun onError(code: Int, msg: String?) {
            callBack.postError(code, msg)
        }

        override fun handleData(data: SubscribePayModel) {
            data.canTrial = canTrial
            // The footer type falls back to 1 when the config center instance is null or returns
            // null.
            data.bottomShowType = ConfigCenterImpl.getInstance()?.getInt(FrameworkApplication.getContext(), "subscription_plan", "page_footer", "footer_text_type")?:
            1
            callBack.postSuccess(data)
        }
    }

    /**
     * Receives the page model, checks it against the store SKUs for skuIds, and sends every error
     * to the shared fail lambda.
     */
    private class SkuQueryCallback(private val fail: (Int, String?) -> Unit,
                                   private val viewModel: SubscribePayViewModel,
                                   private val skuIds: List<String>,
                                   owner: LifecycleOwner?): NetResultCallback<SubscribePayModel>(owner, null) {

        override fun onError(code: Int, msg: String?) {
            // The network error code is passed on unchanged, and context about the page request is
            // appended to the message.
            fail(code, "$msg,通过接口v3/sub/page获取商品推荐信息失败")
        }

        override fun handleData(payData: SubscribePayModel) {
            DratevioLog.logDebug(TAG, "PayData: $payData")
            viewModel.checkSkus(payData, skuIds, Callback2<Boolean> {
                onSkuResult(viewModel, fail, payData, it)
            })
        }

        companion object {
            private fun onSkuResult(viewModel: SubscribePayViewModel, fail: (Int, String?) -> Unit, payData: SubscribePayModel, skuResult: Boolean) {
                if (skuResult) {
                    // payData is set with setValue inside the runnable, so it is only set when
                    // SUCCESS is a new state.
                    viewModel.updateState(STATE_SUCCESS) {
                        viewModel.payData.value = payData
                    }
                } else {
                    fail(-1, "No sku,表示查询获取google商品失败")
                }
            }
        }
    }

    private fun checkSkus(data: SubscribePayModel, skuIds: List<String>, callback: Callback2<Boolean>) {
        SubscribeSkuDataManager.getSubscribeSkus(skuIds, Callback2<List<SubscribeSku>> {
            onSkuChecked(callback, data, it)
        })
    }

    /**
     * An empty store result counts as failure; otherwise the SKUs are attached to the model before
     * success is reported.
     */
    private fun onSkuChecked(callback: Callback2<Boolean>, data: SubscribePayModel, list: List<SubscribeSku>) {
        if (list.isEmpty()) {
            callback.onResult(false)
        } else {
            data.skus = list
            callback.onResult(true)
        }
    }
}
