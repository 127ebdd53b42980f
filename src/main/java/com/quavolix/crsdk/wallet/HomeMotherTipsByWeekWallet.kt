/*
 * Requests the ad models for one page and reports the outcome to a listener passed in through
 * callWallet. The expected order is: callWallet with MY_TRANS_OBJ stores the target, then
 * loadMoney sends the request. After that, callWallet with MY_TRANS_MODEL returns the cached first
 * model, and MY_TRANS_RELEASE clears it and reports a failure. A target that is not a
 * CRReQuestBackListener receives nothing.
 */
package com.quavolix.crsdk.wallet

import android.os.Bundle
import com.quavolix.crsdk.CRController
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.listener.CRReQuestBackListener
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.CRConverUtil
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

class HomeMotherTipsByWeekWallet : FragmentWallet() {

    private val pageId = CR_ID.MOTHER_CHANGE
    /**
     * posId is the same id as pageId, so the merged response is looked up under the page's own
     * value.
     */
    private val posId = pageId

    private var target: Any? = null
    private var model: CRModel? = null
    private val bMsg = "业务发生异常"

    private var hashCode: Int = 0

    companion object {
        const val MY_HASH_CODE = "my_hash_code"
        const val MY_TRANS_OBJ = 10001
        const val MY_TRANS_MODEL = 10002
        const val MY_TRANS_RELEASE = 10003
    }

    override fun loadMoney(bundle: Bundle?, commomCallBack: WalletCallBack<*>?) {
        super.loadMoney(bundle, commomCallBack)
        bundle?.let {
            // The bundle value wins, with this object's hashCode() as the fallback. With no
            // bundle, the earlier value stays, which is 0 on the first load.
            hashCode = it.getInt(MY_HASH_CODE, hashCode())
        }
        CRController.getInstance().addPageRefresh(pageId.value(), hashCode)
        RequestConfig().apply {
            withCrid(pageId)
            CommonManager.getAdNews(this, object : NetCallBack<List<CRModel>> {
                override fun onFailure(errorNo: Int, strMsg: String?) {
                    (target as? CRReQuestBackListener)?.onFailure(errorNo, strMsg)
                    // The model is cleared after the listener is told, so a later MY_TRANS_MODEL
                    // call returns null.
                    model = null
                }

                override fun onSuccess(r: Response<List<CRModel>>?) {
                    val listModel = r?.data as List<CRModel>?
                    val models = CRConverUtil.adMergeMap(listModel)
                    (target as? CRReQuestBackListener)?.onComplete(models)
                    // Keeps the first model in the list stored under posId's value, or null when
                    // the merged map has no such entry.
                    this@HomeMotherTipsByWeekWallet.model = models[posId.value()]?.let { it[0] }
                }
            })
        }
    }

    /**
     * The two type checks are independent. Any other type does nothing.
     */
    override fun callWallet(type: Int, obj: Any?, commomCallBack: WalletCallBack<*>?) {
        if (MY_TRANS_OBJ == type) {
            this.target = obj
        }
        if (MY_TRANS_RELEASE == type) {
            model = null
            (target as? CRReQuestBackListener)?.onFailure(-1, bMsg)
        }
    }

    override fun callWallet(type: Int, obj: Any?): CRModel? {
        // Only MY_TRANS_MODEL returns the cached model. Every other type gets null.
        val any: CRModel? = if (MY_TRANS_MODEL == type) model else null
        return any
    }
}
