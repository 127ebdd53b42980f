/*
 * Turns a parsed ad response into calls on a CRCallBack, with hooks that subclasses override.
 * onSuccessHandler and onSuccessMoreHandler first send the response through dealCallback or
 * dealMoreCallback. That step groups the models by an integer key, runs the per-model filter hook
 * on each group, then calls the load or load-more hook and handleLoadRequestAfter. Last, the
 * callback gets onSucessful for non-empty data. InBuilder copies the shared callBack and
 * pageHashCode onto a presenter that has already been constructed.
 */
package com.quavolix.crsdk.wallet.assist.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.wallet.assist.CRCallBack;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BasePresenter {

    /**
     * Gets noAllAd, onSucessful and onFailure from the handlers here, and every call on it is
     * guarded by a null check, so a presenter without one still runs the filtering and hooks.
     */
    protected CRCallBack callBack;
    protected int pageHashCode;

    public static class InBuilder {
        protected CRCallBack callBack;
        protected int pageHashCode;
        /**
         * Writes onto a presenter that has already been created, so a subclass builder constructs
         * its own type and calls this first; a null presenter is ignored.
         */
        public void build(BasePresenter presenter) {
            if (presenter == null) {
                return;
            }

            presenter.callBack = callBack;
            presenter.pageHashCode = pageHashCode;
        }

        public void withCallBack(CRCallBack callBack) {
            this.callBack = callBack;
        }

        public void withPageHashCode(int hashCode) {
            this.pageHashCode = hashCode;
        }
    }

    public static class OutBuilder {

    }

    public static class BannerOutBuilder {
        /**
         * The weak and soft references do not keep the banner layouts in memory; get() can return
         * null once they are collected.
         */
        public WeakReference<RelativeLayout> bigBanner;
        public SoftReference<RelativeLayout> miniBanner;
        public LayoutInflater layoutInflater;
        public boolean isMinibanner;
        public OnCRClickListener onCRClickListener;

        public Context context;
        public CRModel model;
        public int localKucunKey;
        public int foumId;
        public CR_ID cr_id;
    }

    /**
     * 请求回来后的操作，统一分发
     *
     * @param response
     */
    public void onSuccessHandler(Response<List<CRModel>> response, boolean isLoadMore) {
        // The parse, filter and hook steps run first. onSucessful then fires only for non-empty
        // data. A null or empty response ends in noAllAd inside dealCallback, so the callback
        // never gets both.
        dealCallback(response, this.callBack, isLoadMore);
        if (this.callBack != null && response != null && response.data != null && response.data.size() != 0) {
            this.callBack.onSucessful(response);
        }
    }

    /**
     * 请求回来后的操作，统一分发
     *
     * @param response
     */
    public void onSuccessMoreHandler(Response<List<CRModel>> response, boolean isLoadMore) {
        // Same as onSuccessHandler, except that the grouped ads go to handleLoadMoreProcess.
        dealMoreCallback(response, this.callBack, isLoadMore);
        if (this.callBack != null && response != null && response.data != null && response.data.size() != 0) {
            this.callBack.onSucessful(response);
        }
    }


    /**
     * 处理data ,请求回来后数据解析过程
     *
     * @param response
     * @param callBack
     */
    private void dealCallback(final Response<List<CRModel>> response, final CRCallBack callBack, boolean isLoadMore) {
        // Null, missing or empty data counts as no ad at all: the callback gets noAllAd, and
        // neither the filter nor any hook runs.
        if (response == null || response.data == null || response.data.size() == 0) {
            noAd(callBack);
            return;
        }

        // Groups the models into lists under integer keys; InsertScreenPresenter reads these keys
        // as position ids through CR_ID.valueOf.
        Map<Integer, List<CRModel>> adList = CRConverUtil.adMergeMap(response.data, isLoadMore);

        for (Map.Entry<Integer, List<CRModel>> o : adList.entrySet()) {
            List<CRModel> crModelList = o.getValue();
            // An exception while filtering one list is swallowed so that the other lists and the
            // hooks still run; the list that threw may be left only partly filtered.
            try {
                commonAct(crModelList);
            } catch (Exception e) {
            }
        }

        // The hooks run after filtering, so a subclass sees the map as commonFilterAct left it.
        handleLoadProcess(adList, callBack);
        handleLoadRequestAfter();
    }

    /**
     * 处理data ,请求回来后数据解析过程
     *
     * @param response
     * @param callBack
     */
    private void dealMoreCallback(final Response<List<CRModel>> response, final CRCallBack callBack, boolean isLoadMore) {
        if (response == null || response.data == null || response.data.size() == 0) {
            noAd(callBack);
            return;
        }

        Map<Integer, List<CRModel>> adList = CRConverUtil.adMergeMap(response.data, isLoadMore);

        for (Map.Entry<Integer, List<CRModel>> o : adList.entrySet()) {
            List<CRModel> crModelList = o.getValue();
            try {
                commonAct(crModelList);
            } catch (Exception e) {
            }
        }

        handleLoadMoreProcess(adList, callBack);
        handleLoadRequestAfter();
    }

    private void commonAct(List<CRModel> modelList) {
        if (!(modelList != null && modelList.size() > 0)) {
            return;
        }
        // The iterator itself goes to commonFilterAct so that an override can drop the current
        // model with remove(). Removing through the list during this loop would, for lists like
        // ArrayList, end it with ConcurrentModificationException.
        Iterator crModelListIt = modelList.iterator();
        while (crModelListIt.hasNext()) {
            CRModel crModel = (CRModel) crModelListIt.next();
            commonFilterAct(crModel, crModelListIt);
        }
    }

    /**
     * Per-model filter hook; it does nothing here.
     */
    public void commonFilterAct(CRModel crModel, Iterator crModelListIt) {

    }

    /**
     * 防止callBack 为null
     *
     * @param callBack
     */
    public void noAd(CR_ID crId, CRCallBack callBack) {
        // Reports a missing ad for one position, while the one-argument noAd reports that nothing
        // came back at all.
        if (callBack != null) {
            callBack.noAd(crId);
        }
    }

    public void onFailureHandler(int code, String msg) {
        if (this.callBack != null) {
            this.callBack.onFailure(code, msg);
        }
    }

    /**
     * 正常的api successful
     *
     * @param callBack
     */
    public void noAd(CRCallBack callBack) {
        if (callBack != null) {
            callBack.noAllAd();
        }
    }

    /**
     * Empty hooks. This class never calls the before hooks, and handleLoadRequestAfter runs at the
     * end of both parse paths.
     */
    public void handleLoadRequestAfter() {

    }

    public void handleMoreLoadRequestAfter() {

    }

    public void handleLoadRequestBefore() {

    }

    public void handleMoreLoadRequestBefore() {

    }

    public void handleLoadProcess(Map<Integer, List<CRModel>> adList, CRCallBack callBack) {

    }

    public void handleLoadMoreProcess(Map<Integer, List<CRModel>> adList, CRCallBack callBack) {

    }


    /**
     * Entry point for numeric commands: subclasses test action and cast param themselves; here it
     * does nothing.
     */
    public void doMoreAction(int action, Object param, WalletCallBack callBack) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(Object view, int scrollState) {
    }

    public void onScrolled(RecyclerView view, int dx, int dy) {
    }

    public void onResume(){}

    public void onDestroy(){}
}
