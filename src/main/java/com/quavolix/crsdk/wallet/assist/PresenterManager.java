/*
 * Keeps the ad presenters and request configs of one page and fans work out to them. Presenters
 * and configs are added first. sendTarget then runs each presenter's before-load hook and starts
 * one request per config, and every answer, success or failure, goes to all presenters, not only
 * to one tied to that config. Page commands and ListView or RecyclerView scroll events are passed
 * to every presenter in the order they were added. onDestory ends each presenter and empties both
 * lists, and after that sendTarget requests nothing until configs are added again.
 */
package com.quavolix.crsdk.wallet.assist;

import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.wallet.assist.presenter.BasePresenter;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad presenters of one page: sendTarget requests the ads of the added configs and hands every
 * answer to each presenter; the page's commands and its list scrolling are passed on to them too.
 */
public class PresenterManager {

    /**
     * Kept in adding order; a presenter already present by equals is not added again.
     */
    private final List<BasePresenter> mPresenters = new ArrayList<>();
    /**
     * Duplicates are kept, so a config added twice is requested twice.
     */
    private final List<RequestConfig> mConfigs = new ArrayList<>();
    /**
     * Created on first use and then reused, so every call hands out the same listener.
     */
    private AbsListView.OnScrollListener mListScrollListener;

    public void addPresenter(BasePresenter presenter) {
        if (presenter != null && !mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    public void addConfig(RequestConfig config) {
        if (config != null) {
            mConfigs.add(config);
        }
    }

    /** Requests the ads of every added config; each answer goes to all presenters. */
    public void sendTarget() {
        // All before hooks run before the first request starts, so each presenter is prepared
        // before any answer can arrive.
        for (BasePresenter presenter : mPresenters) {
            presenter.handleLoadRequestBefore();
        }
        for (RequestConfig config : mConfigs) {
            // With three configs, each presenter's success or failure handler runs three times,
            // once per answer, in the order the answers arrive; isLoadMore is always false here.
            CommonManager.getIntlAd(config, new NetCallBack<List<CRModel>>() {
                @Override
                public void onSuccess(Response<List<CRModel>> response) {
                    // Loops over a copy, so a presenter that changes the presenter list while
                    // handling an answer doesn't break the loop.
                    for (BasePresenter presenter : new ArrayList<>(mPresenters)) {
                        presenter.onSuccessHandler(response, false);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    for (BasePresenter presenter : new ArrayList<>(mPresenters)) {
                        presenter.onFailureHandler(code, msg);
                    }
                }
            });
        }
    }

    public void doMoreAction(int action, Object param, WalletCallBack callBack) {
        for (BasePresenter presenter : mPresenters) {
            presenter.doMoreAction(action, param, callBack);
        }
    }

    /** The scroll listener a ListView page passes its scrolling to. */
    public AbsListView.OnScrollListener getListViewScrollLister() {
        if (mListScrollListener == null) {
            mListScrollListener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    for (BasePresenter presenter : mPresenters) {
                        presenter.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    for (BasePresenter presenter : mPresenters) {
                        presenter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            };
        }
        return mListScrollListener;
    }

    /** Passes the scrolling of a RecyclerView page to the presenters. */
    public void resigterRecyclerScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Each call adds another listener, so a RecyclerView passed twice forwards every scroll
        // event twice.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                for (BasePresenter presenter : mPresenters) {
                    presenter.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                for (BasePresenter presenter : mPresenters) {
                    presenter.onScrolled(view, dx, dy);
                }
            }
        });
    }

    public void onDestory() {
        for (BasePresenter presenter : mPresenters) {
            presenter.onDestroy();
        }
        // A ListView listener already handed out stays attached but now forwards to no presenter.
        mPresenters.clear();
        mConfigs.clear();
    }
}
