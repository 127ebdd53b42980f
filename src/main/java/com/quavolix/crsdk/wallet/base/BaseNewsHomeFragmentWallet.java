/*
 * Loads the ads of a home news feed and places them in the feed's ad adapter. initAdapter wraps
 * the page's RecyclerView adapter and makes the scroll helper. buildConfig turns the page bundle
 * into the request config, asking the subclass for the page's flags. loadMoney and loadMoreMoney
 * then request the ads, replacing them on a first page and appending them on load-more, and then
 * notify the list, the subclass hooks and the caller's callback. onDestroyView detaches the list
 * from the adapter.
 */
package com.quavolix.crsdk.wallet.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.FrameworkClient;

import com.quavolix.crsdk.adapter.CRNewsHomeQuickAdapter;
import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.helper.HomeNewsRecyclerViewHelper;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LamaParam;
import com.quavolix.crsdk.model.LamaPlan;
import com.quavolix.crsdk.model.SyberoPlan;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import wallet.adapter.WalletRecyclerAdapter;

/**
 * Base wallet of the home news feed: builds the news request config from the page's bundle, loads
 * the feed ads (first page and load-more), keeps the feed's ad adapter and scroll helper, and
 * leaves the position ids and request flags to the subclass.
 */
public abstract class BaseNewsHomeFragmentWallet extends FragmentWallet implements HomeNewsRecyclerViewHelper.NewsHomeFragmentWalletPage {
    /** bundle: NewsHomeViewType value (int) */
    public static final String NEWS_VIEW_TYPE = "news_view_type";
    /** bundle: SyberoPlan (Serializable) */
    public static final String NEWS_SYBERO_PLAN = "news_sybero_plan";
    /** bundle: LamaPlan (Serializable) */
    public static final String NEWS_LAMA_PLAN = "news_lama_plan";
    /** bundle: which page of the mother-and-baby home is shown (int) */
    public static final String NEWS_LAMA_PAGE = "news_lama_page";
    /** bundle: 0 loads the first screen (loadMoney_0) instead of the news feed */
    public static final String LOAD_TYPE = "load_type";
    /**
     * Bundle key: whether feed videos may autoplay (boolean); when absent, the last value is kept.
     */
    public static final String ENABLE_AUTO_PLAY = "enable_auto_play";
    /**
     * Bundle key: player name given to the request config (string).
     */
    public static final String AUTO_PLAYER_NAME = "autoPlayerName";
    /**
     * Bundle key: round given to the request config (int, 0 when absent).
     */
    public static final String ROUND = "round";
    /**
     * Bundle key: last recorded position, read only on a first-page load (int, 0 when absent).
     */
    public static final String LAST_RECORD_POSITION = "lastRecordPosition";

    /**
     * Rebuilt on every first-page load; load-more reuses it and builds one only if none exists
     * yet.
     */
    protected CRRequestConfig mNewsCRRequestConfig;
    /**
     * Created by the first initAdapter and reused by later calls.
     */
    protected CRNewsHomeQuickAdapter mCRNewsHomeQuickAdapter;
    protected HomeNewsRecyclerViewHelper mRecyclerViewScrollHelper;
    /**
     * Stays VIEW_TYPE_0 until buildConfig reads the bundle.
     */
    protected NewsHomeViewType mNewsViewType = NewsHomeViewType.VIEW_TYPE_0;
    protected SyberoPlan mSyberoPlan;
    protected LamaParam mLamaParam;
    /**
     * Starts true; because the bundle default is the current value, a false set once stays until a
     * bundle sets true.
     */
    private boolean enableVideoAutoPlay = true;

    public abstract CR_ID getNewsPosId(NewsHomeViewType viewType, SyberoPlan syberoPlan, LamaParam lamaParam);

    /**
     * Called after page id, mode and stock key are set, before the request info is built.
     */
    public abstract void buildNewsCustomFlag(CRBaseReqInfo.Builder builder, NewsHomeViewType viewType, SyberoPlan syberoPlan, LamaParam lamaParam);

    /**
     * isYbb and isQuavoLix always give opposite answers, both read from ViewUtil.isYoubaobao.
     */
    public boolean isYbb() {
        return ViewUtil.isYoubaobao();
    }

    public boolean isQuavoLix() {
        return !ViewUtil.isYoubaobao();
    }

    @Override
    public int hashNewsCode() {
        // Example: a hashCode of 5 gives 1105. Int addition wraps for hash codes near the maximum.
        // Used as the stock key and as the refresh key.
        return 1100 + hashCode();
    }

    @Override
    public boolean isEnableVideoAutoPlay() {
        return enableVideoAutoPlay;
    }

    /** The page's lama settings from the bundle; never null (plan A, page 0 when absent). */
    public LamaParam getLamaParam(Bundle bundle) {
        LamaPlan plan = LamaPlan.A;
        int page = 0;
        if (bundle != null) {
            // A value under the key that isn't a LamaPlan falls back to plan A; the page is read
            // on its own.
            Serializable p = bundle.getSerializable(NEWS_LAMA_PLAN);
            if (p instanceof LamaPlan) {
                plan = (LamaPlan) p;
            }
            page = bundle.getInt(NEWS_LAMA_PAGE, 0);
        }
        return new LamaParam(plan, page);
    }

    /**
     * Null when there is no bundle, no key, or a value of another type.
     */
    protected SyberoPlan getSyberoPlan(Bundle bundle) {
        if (bundle != null) {
            Serializable p = bundle.getSerializable(NEWS_SYBERO_PLAN);
            if (p instanceof SyberoPlan) {
                return (SyberoPlan) p;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.Adapter initAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (mCRNewsHomeQuickAdapter == null) {
            mCRNewsHomeQuickAdapter = new CRNewsHomeQuickAdapter();
        }
        mCRNewsHomeQuickAdapter.setRecyclerAdapter(adapter);
        mCRNewsHomeQuickAdapter.setRecyclerView(recyclerView);
        mRecyclerViewScrollHelper = getRecyclerViewScrollHelper(recyclerView, mCRNewsHomeQuickAdapter.getAdapterHelper());
        setNewsRecyclerView(recyclerView);
        return adapter;
    }

    public HomeNewsRecyclerViewHelper getRecyclerViewScrollHelper(RecyclerView recyclerView, SupportFollowAdapterHelper followAdapterHelper) {
        // Subclasses may override to supply another helper.
        return new HomeNewsRecyclerViewHelper(this, followAdapterHelper, recyclerView, 0);
    }

    public void setNewsRecyclerView(RecyclerView recyclerView) {
    }

    protected void checkReportDisplayArea(RecyclerView recyclerView) {
        ViewUtil.checkReportDisplayArea(recyclerView, false);
    }

    /** Builds mNewsCRRequestConfig for the page in the bundle. */
    protected void buildConfig(Bundle bundle) {
        // The view type, plan and lama settings are set first so the scroll helper, if initAdapter
        // already made one, works with the same page.
        mNewsViewType = NewsHomeViewType.getNewsViewType(bundle == null ? 0 : bundle.getInt(NEWS_VIEW_TYPE, 0));
        mSyberoPlan = getSyberoPlan(bundle);
        mLamaParam = getLamaParam(bundle);
        if (mRecyclerViewScrollHelper != null) {
            mRecyclerViewScrollHelper.setViewType(mNewsViewType);
            mRecyclerViewScrollHelper.setSyberoPlan(mSyberoPlan);
            mRecyclerViewScrollHelper.setLamaParam(mLamaParam);
        }
        CRBaseReqInfo.Builder builder = CRBaseReqInfo.newBuilder()
                .withCr_id(getNewsPageId(mNewsViewType, mSyberoPlan, mLamaParam))
                .withMode(FrameworkClient.getInstance().getMode())
                .withLocalKucunKey(hashNewsCode());
        buildNewsCustomFlag(builder, mNewsViewType, mSyberoPlan, mLamaParam);
        // Flags from the bundle are applied after the config exists; without a bundle only the
        // autoplay flag is set.
        mNewsCRRequestConfig = new CRRequestConfig(builder.build());
        if (bundle != null) {
            enableVideoAutoPlay = bundle.getBoolean(ENABLE_AUTO_PLAY, enableVideoAutoPlay);
            mNewsCRRequestConfig.setAutoVideoPlayerName(bundle.getString(AUTO_PLAYER_NAME, ""));
            mNewsCRRequestConfig.setRound(bundle.getInt(ROUND, 0));
        }
        mNewsCRRequestConfig.setEnableVideoAutoPlay(enableVideoAutoPlay);
        if (mCRNewsHomeQuickAdapter != null) {
            // Links the config to the adapter's list and hands the config to the adapter, only
            // once initAdapter has run.
            mNewsCRRequestConfig.setRecyclerAndAdapter(mCRNewsHomeQuickAdapter.getRecyclerView(), null);
            mCRNewsHomeQuickAdapter.setConfig(mNewsCRRequestConfig);
        }
    }

    @Override
    public void loadMoney(Bundle bundle, WalletCallBack callBack) {
        // The default of -1 means only an explicit 0 takes this path; in this base loadMoney_0
        // does nothing and the callback isn't called.
        if (bundle != null && bundle.getInt(LOAD_TYPE, -1) == 0) {
            loadMoney_0(bundle, callBack);
            return;
        }
        loadNews(bundle, false, callBack);
    }

    @Override
    public void loadMoreMoney(Bundle bundle, WalletCallBack callBack) {
        // Load-more ignores LOAD_TYPE and always loads news.
        loadNews(bundle, true, callBack);
    }

    /** Loads the first screen above the feed; the news base has none. */
    public void loadMoney_0(Bundle bundle, WalletCallBack callBack) {
    }

    /** Loads the beside wall next to the feed; the news base has none. */
    public void loadBesideWall(Bundle bundle, WalletCallBack callBack) {
    }

    private void loadNews(Bundle bundle, final boolean isLoadMore, final WalletCallBack callBack) {
        if (!isLoadMore || mNewsCRRequestConfig == null) {
            // On load-more the bundle is used only if no config was ever built.
            buildConfig(bundle);
        }
        if (isLoadMore) {
            // New ads go after the current items: with 20 items the position sent is "20", and
            // with no adapter it is "0".
            int insertPos = mCRNewsHomeQuickAdapter == null ? 0 : mCRNewsHomeQuickAdapter.getItemCount();
            mNewsCRRequestConfig.setAppendAD(true, String.valueOf(insertPos));
        } else {
            mNewsCRRequestConfig.setAppendAD(false, "");
            // A first page resets the page's refresh state, the adapter's remove count and its
            // last recorded position.
            ViewUtil.addPageAndPosRefresh(getNewsPageId(mNewsViewType, mSyberoPlan, mLamaParam), null, hashNewsCode());
            if (mCRNewsHomeQuickAdapter != null) {
                mCRNewsHomeQuickAdapter.resetRemoveCount();
                if (bundle != null) {
                    mCRNewsHomeQuickAdapter.setLastRecordPosition(bundle.getInt(LAST_RECORD_POSITION, 0));
                }
            }
        }
        CommonManager.getAdNews(mNewsCRRequestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> r) {
                List<CRModel> data = r == null ? null : r.data;
                // Null data leaves the adapter untouched, but the notify, the success hook and the
                // callback still run.
                if (mCRNewsHomeQuickAdapter != null && data != null) {
                    if (!isLoadMore) {
                        // A first page clears the old ads before inserting, while load-more
                        // appends to them.
                        mCRNewsHomeQuickAdapter.clear();
                        mCRNewsHomeQuickAdapter.setInsertData(data);
                    } else {
                        mCRNewsHomeQuickAdapter.setInsertDataAppend(data);
                    }
                }
                notifyDataSetChangedNews();
                onNewsNetSuccess(isLoadMore, CRConverUtil.adMergeMap(data));
                if (callBack != null) {
                    // The callback gets 0 on success and -1 on failure.
                    callBack.onResult(0);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                onNewsNetFailure(status, msg);
                if (callBack != null) {
                    callBack.onResult(-1);
                }
            }
        });
    }

    public void notifyDataSetChangedNews() {
        // Only a real adapter of the WalletRecyclerAdapter type is notified here.
        if (mCRNewsHomeQuickAdapter != null && mCRNewsHomeQuickAdapter.getRealAdapter() instanceof WalletRecyclerAdapter) {
            mCRNewsHomeQuickAdapter.getAdapter().notifyDataSetChangedWrap();
        }
    }

    protected void onNewsNetSuccess(boolean isLoadMore, Map<Integer, List<CRModel>> data) {
    }

    /**
     * The second argument receives the failure message from the net callback.
     */
    protected void onNewsNetFailure(int httpStatusCode, String requestUrl) {
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        if (mCRNewsHomeQuickAdapter != null) {
            // Only the list reference is dropped; the adapter is kept, and initAdapter gives it a
            // list again.
            mCRNewsHomeQuickAdapter.setRecyclerView(null);
        }
    }
}
