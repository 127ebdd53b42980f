/*
 * Fans out load requests and scroll events to a set of registered presenters, keyed by string.
 * sendTarget and sendMoreTarget first call each presenter's pre-load hook. They stop if ads are
 * disabled or no config is set. Otherwise they either answer from the shared Singleton response
 * cache, when caching is enabled, or call CommonManager.getAdNews and forward success or failure
 * to every presenter. Only sendTarget writes successful responses to that cache. Scroll callbacks
 * from RecyclerView and AbsListView are passed to every presenter unchanged.
 */
package com.quavolix.crsdk.wallet.assist

import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.CRController
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.wallet.assist.realize.BaseCRPresenter
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

class PresenterCRManager : RecyclerView.OnScrollListener(), AbsListView.OnScrollListener {

    /**
     * A put under an existing key replaces the earlier presenter. HashMap iteration order is
     * unspecified, so presenters are notified in no fixed order.
     */
    private val crPresenterMap = hashMapOf<String, BaseCRPresenter>()
    private var enableCache = false
    private var config: RequestConfig? = null

    /**
     * Runs the callback once per registered presenter. With an empty map it does nothing.
     */
    private fun executePresenter(callback: (BaseCRPresenter) -> Unit) = crPresenterMap.forEach { (_, value) -> callback(value) }


    /** Caches ad responses keyed by cr_id. */
    class Singleton private constructor() {
        /**
         * Keys are cr_id rendered by a string template, so a null cr_id becomes the key "null".
         */
        private val dataMap = hashMapOf<String, Response<List<CRModel>>>()

        companion object {
            // Created once on first access under a lock, and shared by every manager instance.
            val instance: Singleton by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { Singleton() }
        }

        fun getValue(key: String): Response<List<CRModel>>? = dataMap[key]

        fun setValue(key: String, value: Response<List<CRModel>>) {
            dataMap[key] = value
        }
    }

    fun addConfig(value: RequestConfig?) {
        config = value
    }

    fun addPresenter(value: BaseCRPresenter) {
        // For example, pageHashCode 42 and class Foo give "42_Foo". A second presenter of the same
        // class on the same page therefore replaces the first.
        addPresenter("${value.pageHashCode}_${value::class.java.simpleName}", value)
    }

    fun addRecyclerScrollListener(rv: RecyclerView?) {
        rv?.addOnScrollListener(this)
    }

    fun doMoreAction(type: Int, obj: Any, callback: WalletCallBack<*>?) = executePresenter { presenter -> presenter.doMoreAction(type, obj, callback) }

    /**
     * Returns the manager itself, so ListView scroll events reach the same presenters as
     * RecyclerView ones.
     */
    fun getListViewScrollLister(): AbsListView.OnScrollListener? = this

    fun onDestroy() = executePresenter { it.onDestroy() }

    fun onResume() = executePresenter { it.onResume() }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) = executePresenter { it.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount) }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) = executePresenter { it.onScrollStateChanged(view, scrollState) }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        executePresenter { it.onScrolled(recyclerView, dx, dy) }
    }

    fun sendMoreTarget() {
        // The pre-load hook runs even when the request is then dropped.
        executePresenter { it.handleMoreLoadRequestBefore() }
        if (CRController.getInstance().isDisableAD) {
            return
        }
        val config = this.config ?: return
        // Unlike sendTarget, the cached path here also requires a non-null cr_id.
        if (enableCache && this.config?.cr_id != null) {
            val value = Singleton.instance.getValue("${this.config?.cr_id}")

            // The value is null if nothing was cached under that key. The true flag marks the
            // result as coming from cache.
            executePresenter { it.onSuccessMoreHandler(value, true) }
            return
        }
        CommonManager.getAdNews(this.config, object : NetCallBack<List<CRModel>> {
            override fun onFailure(errorNo: Int, strMsg: String) {
                executePresenter { it.onFailureHandler(errorNo, strMsg) }
            }

            override fun onSuccess(r: Response<List<CRModel>>) {
                // More-load results are not written to the cache.
                executePresenter { it.onSuccessMoreHandler(r as Response<List<CRModel>>, false) }
            }
        })
    }

    fun sendTarget() {
        executePresenter { it.handleLoadRequestBefore() }
        if (CRController.getInstance().isDisableAD) {
            return
        }
        val config = this.config ?: return
        if (enableCache) {
            val value = Singleton.instance.getValue("${this.config?.cr_id}")

            executePresenter { it.onSuccessHandler(value, true) }
            return
        }
        CommonManager.getAdNews(config, object : NetCallBack<List<CRModel>> {
            override fun onFailure(errorNo: Int, strMsg: String) {
                executePresenter { it.onFailureHandler(errorNo, strMsg) }
            }

            override fun onSuccess(r: Response<List<CRModel>>) {
                // The key is read from the field when the response arrives, so a config replaced
                // mid-request changes where the result is stored.
                Singleton.instance.setValue("${this@PresenterCRManager.config?.cr_id}", r as Response<List<CRModel>>)

                executePresenter { it.onSuccessHandler(r, false) }
            }
        })
    }

    /**
     * When true, both send methods skip the network entirely.
     */
    fun withEnableCache(value: Boolean) {
        enableCache = value
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        executePresenter { it.onScrollStateChanged(recyclerView, newState) }
    }

    fun addPresenter(key: String, value: BaseCRPresenter) {
        crPresenterMap[key] = value
    }


}
