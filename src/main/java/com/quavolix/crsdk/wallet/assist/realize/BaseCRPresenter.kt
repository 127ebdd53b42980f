package com.quavolix.crsdk.wallet.assist.realize

import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRConverUtil
import com.quavolix.crsdk.wallet.assist.CRCallBack
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/**
 * Base of the presenters a PresenterCRManager drives: an ad answer goes through the per-model
 * filter hook, then the process hook with the ads grouped by position, then the after hook; the
 * callback hears of the ads last. Subclasses override only the hooks they need.
 */
open class BaseCRPresenter {

    var callBack: CRCallBack? = null
    var pageHashCode: Int = 0

    open class InBuilder {
        protected var callBack: CRCallBack? = null
        protected var pageHashCode: Int = 0

        fun withCallBack(value: CRCallBack?) {
            callBack = value
        }

        fun withPageHashCode(value: Int) {
            pageHashCode = value
        }

        /** Copies this builder's settings into presenter. */
        fun build(presenter: BaseCRPresenter?) {
            presenter ?: return
            presenter.callBack = callBack
            presenter.pageHashCode = pageHashCode
        }
    }

    open fun onSuccessHandler(response: Response<List<CRModel>>?, isLoadMore: Boolean) {
        val adList = dispatch(response, isLoadMore) ?: return
        handleLoadProcess(adList)
        handleLoadRequestAfter()
        callBack?.onSucessful(response)
    }

    open fun onSuccessMoreHandler(response: Response<List<CRModel>>?, isLoadMore: Boolean) {
        val adList = dispatch(response, isLoadMore) ?: return
        handleLoadMoreProcess(adList)
        handleMoreLoadRequestAfter()
        callBack?.onMoreSucessful(response)
    }

    /** Groups the ads by position and runs the filter hook; null (and noAllAd) when there are none. */
    private fun dispatch(response: Response<List<CRModel>>?, isLoadMore: Boolean): Map<Int, List<CRModel>>? {
        val data = response?.data
        if (data.isNullOrEmpty()) {
            callBack?.noAllAd()
            return null
        }
        val adList: Map<Int, List<CRModel>> = CRConverUtil.adMergeMap(data, isLoadMore)
        adList.values.forEach { list ->
            try {
                val it = (list as MutableList<CRModel>).iterator()
                while (it.hasNext()) {
                    commonFilterAct(it.next(), it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return adList
    }

    /** Per-model filter; drop a model with iterator.remove(). */
    open fun commonFilterAct(crModel: CRModel, iterator: MutableIterator<CRModel>) {}

    open fun onFailureHandler(errorNo: Int, strMsg: String?) {
        callBack?.onFailure(errorNo, strMsg)
    }

    open fun handleLoadRequestBefore() {}

    open fun handleMoreLoadRequestBefore() {}

    open fun handleLoadRequestAfter() {}

    open fun handleMoreLoadRequestAfter() {}

    open fun handleLoadProcess(dataList: Map<Int, List<CRModel>>?) {}

    open fun handleLoadMoreProcess(dataList: Map<Int, List<CRModel>>?) {}

    /** Command entry keyed by WalletMoreAction values; nothing here. */
    open fun doMoreAction(type: Int, obj: Any, callback: WalletCallBack<*>?) {}

    open fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}

    open fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    open fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    open fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    open fun onResume() {}

    open fun onDestroy() {}
}
