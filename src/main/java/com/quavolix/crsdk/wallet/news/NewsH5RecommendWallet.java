/*
 * Loads recommended news ads for an H5 news detail page and sends them to a recommend adapter and
 * a video manager. The host first passes the RecyclerView and a context object through the
 * three-argument callWallet, and a banner height through the two-argument one. loadMoney then
 * builds a request from the Bundle. The response is merged into a map keyed by position id value:
 * the header-position list goes to the video manager with the banner height, and the item-position
 * list goes to the adapter. Scroll events are passed on to the manager, and the adapter is
 * released when the view is destroyed.
 */
package com.quavolix.crsdk.wallet.news;

import android.os.Bundle;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.CRNewsH5RecommendAdapter;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.CRNewsDetailVideoManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;
import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.HashMap;
import java.util.List;

import wallet.adapter.WalletAdapterProvider;
import wallet.adapter.WalletAdapterUtils;
import wallet.adapter.WalletQuickAdapter;

/**
 * 资讯H5页
 */
public class NewsH5RecommendWallet extends FragmentWallet implements WalletAdapterProvider {
    /**
     * Bundle keys read by loadMoney; when absent, the integer ones default to 0 and the from-VS
     * flag to false.
     */
    public static final String NEWS_RECOMMEND_IDS = "news_recommend_ids";
    public static final String NEWS_RECOMMEND_CAT_IDS = "news_recommend_cat_ids";
    public static final String NEWS_RECOMMEND_PAGE_CODE = "news_recommend_page_code";
    public static final String NEWS_RECOMMEND_FROM_VS = "news_recommend_from_vs";
    public static final String NEWS_RECOMMEND_SOURCE = "news_recommend_source";
    /**
     * Event codes: 10006 and 10007 are handled by the three-argument callWallet, 10008 by the
     * two-argument one.
     */
    public static final int NEWS_DETAIL_SET_RECOMMON_RECYCLER = 10006;
    public static final int TRANS_OBJ = 10007;//传入的obj,用于创建视频管理器
    /**
     * 传递头部banner的高度
     */
    public static final int NEWS_DETAIL_SET_HEIGHT = 10008;
    /**
     * These ids are not reassigned in this class. pageId and posHearId go into the request, and
     * the response lists are read under posHearId for the header and posId for the recommend
     * items.
     */
    private CR_ID posId = CR_ID.NEWS_DETAIL_ITEM;//默认分配
    private CR_ID pageId = CR_ID.NEWS_DETAIL_HEADER;//默认分配
    private CR_ID posHearId = CR_ID.NEWS_DETAIL_HEADER_ITEM;//默认分配
    private CRNewsH5RecommendAdapter recommendAdapter;
    /**
     * Read from the Bundle on each loadMoney and used as the local key for the request, the
     * page-refresh registration and every manager scroll call.
     */
    private int pageHashCode;
    /**
     * Read only when the manager is first created, so it must arrive through TRANS_OBJ before the
     * first loadMoney to take effect.
     */
    private Object obj;
    private CRNewsDetailVideoManager manager;
    /**
     * Read when the response arrives, not when the request is sent, so a height event received
     * while the request is in flight still applies.
     */
    private int topHeight = 0;//头部banner高度

    /**
     * 请求成功
     */
    @SuppressWarnings("unchecked")
    private void requestRecommendSuccess(Object data, WalletCallBack back) {
        // Reports 0 whenever data is a map and both adapters exist, even if applying the list
        // throws, because the exception is swallowed; every other case reports -1.
        if (data instanceof HashMap) {
            if (recommendAdapter != null && recommendAdapter.getAdapter() != null) {
                try {
                    HashMap<Integer, List<CRModel>> map = (HashMap<Integer, List<CRModel>>) data;
                    // Only the list under posId is inserted; if that key is missing, the map
                    // returns null and null is passed on.
                    recommendAdapter.setInsertData(map.get(posId.value()));
                    recommendAdapter.notifyDataSetChangedWrap();
                    recommendAdapter.reSetKunCun();
                } catch (Exception e) {

                }

                if (back != null) {
                    back.onResult(0);
                }

                return;
            }
        }
        if (back != null) {
            back.onResult(-1);
        }
    }

    @Override
    public WalletQuickAdapter getQuickAdapterFor(RecyclerView recyclerView) {
        return WalletAdapterUtils.getAdapterFor(this, recyclerView);
    }

    @Override
    public Object callWallet(int event, Object data) {
        switch (event) {
            case NEWS_DETAIL_SET_HEIGHT:
                // A non-Integer payload leaves the stored height unchanged, but the event is still
                // forwarded to the superclass and its result returned.
                if (data instanceof Integer) {
                    topHeight = (Integer) data;
                }
                break;
        }
        return super.callWallet(event, data);
    }

    @Override
    public WalletQuickAdapter getWalletQuickAdapter() {
        return recommendAdapter;
    }

    @Override
    public void loadMoney(Bundle bundle, final WalletCallBack commonCallBack) {
        super.loadMoney(bundle, commonCallBack);
        // 资讯详情页传参必须存在
        int news_id = bundle.getInt(NEWS_RECOMMEND_IDS, 0);
        int cat_id = bundle.getInt(NEWS_RECOMMEND_CAT_IDS, 0);
        pageHashCode = bundle.getInt(NEWS_RECOMMEND_PAGE_CODE, 0);
        // 是否来自视频详情页
        boolean fromVs = bundle.getBoolean(NEWS_RECOMMEND_FROM_VS, false);
        // 广告请求新闻来源id
        int source = bundle.getInt(NEWS_RECOMMEND_SOURCE, 0);
        // Created once per instance, so later loadMoney calls reuse the obj and pageHashCode from
        // the first call even if these have since changed.
        if (manager == null) {
            manager = new CRNewsDetailVideoManager(obj, pageHashCode);
        }

        CRController.getInstance().addPageRefresh(CR_ID.NEWS_DETAIL_HEADER.value(), pageHashCode);
        RequestConfig.NewsH5RequestConfig mRequestConfig = new RequestConfig.NewsH5RequestConfig();
        mRequestConfig.withCrid(pageId);
        mRequestConfig.withPosid(posHearId);
        mRequestConfig.withNewsId(news_id);
        mRequestConfig.withCatId(cat_id);
        mRequestConfig.withFromVs(fromVs);
        mRequestConfig.withSource(source);
        mRequestConfig.withLocalKey(pageHashCode);
        // There is no null check here, so onCreateView must have created the adapter before
        // loadMoney runs; the config is attached before the asynchronous response can use it.
        recommendAdapter.setConfig(mRequestConfig);
        // 请求数据
        CommonManager.getAdNews(mRequestConfig, new NetCallBack<List<CRModel>>() {

            @Override
            public void onFailure(int i, String s) {
                if (commonCallBack != null) {
                    commonCallBack.onResult(-1);
                }
            }

            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                if (response.data != null && response.data.size() != 0) {
                    HashMap<Integer, List<CRModel>> map = CRConverUtil.adMergeMap(response.data);
                    List<CRModel> headerList = map.get(posHearId.value());
                    // The header list is taken under posHearId, the position the request was made
                    // with, and handed over with the current banner height.
                    manager.setHeaderLayout(headerList, topHeight);
                    requestRecommendSuccess(map, commonCallBack);
                }

            }
        });
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        if (recommendAdapter != null) {
            recommendAdapter.onDestory();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The manager exists only after the first loadMoney, so earlier scrolls are ignored; the
        // position argument is always 0.
        if (manager != null) {
            manager.onScroll(pageId, 0, pageHashCode);
        }
    }

    @Override
    protected void onCreateView(@NonNull Fragment fragment) {
        super.onCreateView(fragment);
        recommendAdapter = new CRNewsH5RecommendAdapter();
    }

    @Override
    public void callWallet(int event, Object data, WalletCallBack commonCallBack) {
        // The superclass sees every event first. The RecyclerView is accepted only once the
        // adapter exists, so this event must follow onCreateView.
        super.callWallet(event, data, commonCallBack);
        switch (event) {
            // 接收recyclerview引用
            case NEWS_DETAIL_SET_RECOMMON_RECYCLER:
                if (data instanceof RecyclerView && recommendAdapter != null) {
                    recommendAdapter.setRecyclerView((RecyclerView) data);
                }
                break;
        }
        //保存传入的obj,用于创建视频管理器
        if (event == TRANS_OBJ) {
            // Any payload, null included, replaces the stored object, but an existing manager
            // keeps the one it was built with.
            this.obj = data;
        }
    }
}
