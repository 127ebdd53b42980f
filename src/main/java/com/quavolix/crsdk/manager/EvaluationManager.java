/*
 * Wraps ApiManager calls for evaluation feeds, batch stats and view reports behind a lazily
 * created singleton bound to the application context. requestTryFeeds turns the network callback
 * into the simpler FetchEvaluationListener contract, and an empty payload takes the failure path.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.os.Looper;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.FetchEvaluationListener;
import com.quavolix.crsdk.model.EvaluationCoreModel;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;

import java.util.List;

import app.AppContextHolder;

public class EvaluationManager extends BaseManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private volatile static EvaluationManager sInstance;

    private EvaluationManager(Context context) {
        super(context);
    }

    public static EvaluationManager getInstance() {
        if (sInstance == null) {
            synchronized (EvaluationManager.class) {
                if (sInstance == null) {
                    // The application context is used rather than the caller's, so the singleton
                    // keeps no Activity alive.
                    sInstance = new EvaluationManager(AppContextHolder.getContext().getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Null-safe failure notice shared by both failure paths; the listener receives no error code
     * or message.
     */
    private void requestTryFeedsFailure(FetchEvaluationListener fetchEvaluationListener) {
        if (fetchEvaluationListener != null) {
            fetchEvaluationListener.onFailure();
        }
    }

    /**
     * 批量上报
     */
    public void postBatchStat(List<StatRequestParams> paramsList) {
        ApiManager.postBatchStat(paramsList);
    }

    public void requestTryFeeds(TryRequestParams params, final FetchEvaluationListener fetchEvaluationListener) {
        ApiManager.requestTryFeeds(params, new NetCallBack<EvaluationCoreModel>() {

            @Override
            public void onFailure(final int code, final String errorMsg) {
                requestTryFeedsFailure(fetchEvaluationListener);
            }

            @Override
            public void onSuccess(final Response<EvaluationCoreModel> response) {
                // An empty payload is treated as a failure, so onFetch is only reached with
                // non-empty data.
                if (response.dataIsEmpty()) {
                    requestTryFeedsFailure(fetchEvaluationListener);
                } else {
                    if (fetchEvaluationListener != null) {
                        // The second argument is the inverse of hasMoreData, so it is true when
                        // the response reports no further data.
                        fetchEvaluationListener.onFetch(response.data, !response.hasMoreData());
                    }
                }
            }
        });
    }

    public void requestViewact(long id, int source) {
        ApiManager.requestViewact(id, source);
    }

}
