/*
 * Shows every record returned by the current record manager in a list, or an empty-status tip when
 * there are none. The host activity is captured on attach. Then onActivityCreated looks up the
 * views, binds an adapter over the shared records list and starts the query. Each result replaces
 * the contents of that same list object, so the adapter sees the new rows once
 * notifyDataSetChanged is called. The query's subscription is stored under a fixed key that
 * onDestroy hands to dispose.
 */
package com.quavolix.calendar.activity.lifeway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.reactivex.RxSchedulers;
import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.RecordListAdapter;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.LoadingViewHelper;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HabitAllFragment extends TorneViaFragment {

    private ListView listView;
    private RecordListAdapter adapter;
    /**
     * This list is created once and never reassigned, because the adapter is built over this exact
     * list; updates must clear and refill it rather than replace it.
     */
    private List<CalendarRecordModel> records = new ArrayList<>();
    private CalendarController calendarController;
    /**
     * This is set in onAttach, which Android calls before onActivityCreated, so it is ready when
     * initAdapter takes its application context.
     */
    private Activity activity;
    private LoadingView emptyView;

    private void initAdapter() {
        calendarController = CalendarController.getInstance();
        adapter = new RecordListAdapter(activity.getApplicationContext(), records);
        listView.setAdapter(adapter);
        loadHabitRecords();
    }

    private void initViews() {	
    	titleBarCommon.setCustomTitleBar(-1);
        listView = (ListView) getRootView().findViewById(R.id.lv_all_sleep_habit);
        emptyView = (LoadingView) getRootView().findViewById(R.id.habit_empty_lv);
    }

    private void loadHabitRecords() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<CalendarRecordModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CalendarRecordModel>> emitter) throws Exception {
                // The whole query runs inside the observable and is emitted as one list; the
                // compose step then applies the shared transformer before subscribing.
                emitter.onNext(CalendarController2.getInstance().getCurrentRecordManager().queryAllRecords());
                emitter.onComplete();
            }
        }).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer()))
                .subscribe(new Consumer<List<CalendarRecordModel>>() {
                    @Override
                    public void accept(List<CalendarRecordModel> list) throws Exception {
                        // A null or empty result hides the list and shows the empty tip, leaving
                        // the old rows in records untouched; only a non-empty result swaps in the
                        // new rows and hides the loading view.
                        if (list != null && list.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            records.clear();
                            records.addAll(list);
                            adapter.notifyDataSetChanged();
                            LoadingViewHelper.hideLoadingView(emptyView);
                        } else {
                            listView.setVisibility(View.GONE);
                            LoadingViewHelper.showEmptyStatus(emptyView,DynamicLangController.getPluginString(R.string.empty_harbit_tip));
                        }
                    }
                }, new DisposableManager.DebugErrorConsumer("loadHabitData"));
        // The key matches the one onDestroy passes to dispose, which ties this subscription's
        // cleanup to the fragment's destruction.
        DisposableManager.getInstance().add("HabitAllFragment", disposable);
    }

    public static HabitAllFragment newInstance() {
        return new HabitAllFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_sleep_habit_all_record_listview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run first, because initAdapter passes listView to the adapter and the
        // query callback uses both listView and emptyView.
        initViews();
        initAdapter();
        getRootView().setBackgroundResource(R.color.bg_transparent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        DisposableManager.getInstance().dispose("HabitAllFragment");
        super.onDestroy();
    }
}
