/*
 * Fragment that lists every step record. When the activity is created, it finds the list and
 * loading views, attaches an adapter over the shared graphDatas list and starts loading data. The
 * loader wraps StepGraphController's data in an Observable composed with the app's scheduler
 * transformer, and the consumer then either fills the list or shows an empty state. The
 * subscription is registered in DisposableManager under the fixed key "StepAnalysisMoreFragment"
 * and disposed under the same key in onDestroy.
 */
package com.quavolix.calendar.activity.step;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.reactivex.RxSchedulers;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.StepGraphController;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.GraphData;
import com.quavolix.calendar.controller.LoadingViewHelper;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class StepAnalysisMoreFragment extends TorneViaFragment {
    private StepRecordAdapter adapter;
    private ListView listView;
    private LoadingView loadingView;
    /**
     * Saved in onAttach and used by setupAdapter for its application context; Android calls
     * onAttach before onActivityCreated, so it is set by the time it is needed.
     */
    private Activity activity;
    /**
     * The adapter holds this same list object, which is why the loader clears and refills it in
     * place instead of replacing it, and then calls notifyDataSetChanged.
     */
    private List<GraphData> graphDatas = new ArrayList<>();

    private void setupAdapter() {
        adapter = new StepRecordAdapter(activity.getApplicationContext(), graphDatas);
        listView.setAdapter(adapter);
        // Loading starts only after the adapter field is assigned, because the result consumer
        // calls adapter.notifyDataSetChanged.
        loadStepData();
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        listView = (ListView) getRootView().findViewById(R.id.lv_all_step);
        loadingView = (LoadingView) getRootView().findViewById(R.id.step_empty_lv);
    }

    private void loadStepData() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<GraphData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GraphData>> emitter) throws Exception {
                // The whole list arrives as one emission followed by completion; an exception
                // thrown while loading goes to the DebugErrorConsumer rather than to the list
                // consumer.
                emitter.onNext(StepGraphController.getInstance().loadStepGraphData());
                emitter.onComplete();
            }
        }).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer()))
                .subscribe(new Consumer<List<GraphData>>() {
                    @Override
                    public void accept(List<GraphData> graphData) throws Exception {
                        // A non-empty result shows the list, replaces its contents and hides the
                        // loading view. A null or empty result hides the list and shows the
                        // empty-status text in the loading view instead.
                        if (graphData != null && graphData.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            graphDatas.clear();
                            graphDatas.addAll(graphData);
                            adapter.notifyDataSetChanged();
                            LoadingViewHelper.hideLoadingView(loadingView);
                        } else {
                            listView.setVisibility(View.GONE);
                            LoadingViewHelper.showEmptyStatus(loadingView, "你还没有步数记录");
                        }
                    }
                }, new DisposableManager.DebugErrorConsumer("loadStepData"));
        // The key must match the one disposed in onDestroy.
        DisposableManager.getInstance().add("StepAnalysisMoreFragment", disposable);
    }

    /**
     * No arguments are placed in a bundle; the fragment gets everything it needs from its views
     * and StepGraphController.
     */
    public static StepAnalysisMoreFragment newInstance() {
        StepAnalysisMoreFragment fragment = new StepAnalysisMoreFragment();
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_analy_step_record;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        setupAdapter();
        // Runs after the adapter is set, so the background change does not depend on whether
        // loading has finished.
        getRootView().setBackgroundResource(R.color.bg_transparent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        // Disposing first means a load still in progress cannot deliver its result to views of a
        // fragment that is being destroyed.
        DisposableManager.getInstance().dispose("StepAnalysisMoreFragment");
        super.onDestroy();
    }
}
