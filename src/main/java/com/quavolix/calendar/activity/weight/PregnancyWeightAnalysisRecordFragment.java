/*
 * Shows weight records in a swipeable list with an empty state, and reloads the list whenever a
 * FlagPair event arrives. onAttach keeps the activity and registers with EventBus. initView binds
 * the views and starts loadRecords, which fetches records through a SingleValueObservable keyed by
 * TAG and hands them to showRecords in onNext. A swipe-menu click opens a bottom dialog whose
 * single item loads the calendar record for that entry and passes it to the summary manager.
 * onDestroy disposes the subscriptions under TAG and unregisters from EventBus.
 */
package com.quavolix.calendar.activity.weight;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.mate.AccountMateManager;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.adapter.WeightRecordRecyclerAdapter;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.db.recordflow.model.RecordFlowDbModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.WeightRecordModel;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.quavolix.pullrefresh.swipemenulistview.OnSwipeMenuItemClickListener;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenu;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;

import com.oblatia.framework.app.FrameworkContext;

import app.event2.FlagPair;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PregnancyWeightAnalysisRecordFragment extends VelmefenFragment {
    private static final String TAG = "PregnancyWeightAnalysisRecordFragment";
    /**
     * Set in onAttach; the layout manager and each adapter are built from it.
     */
    private Activity activity;
    private WeightRecordRecyclerAdapter adapter;
    private PtrRecyclerViewFrameLayout refreshLayout;
    private PtrRecyclerView recyclerView;
    private LoadingView loadingView;
    private LinearLayout moreTitleLayout;
    /**
     * Assigned in initView before loadRecords, whose background call reads it.
     */
    private CalendarController weightController;

    private void showEmptyView() {
        loadingView.setStatus(20200001, FrameworkContext.getContext().getString(R.string.empty_weight_tip));
        SkinManager2.getInstance().setImageDrawable(loadingView.getImageView(), R.drawable.no_record);
    }

    private void showRecords(List<WeightRecordModel> data) {
        // An empty list hides both the list and its header and shows the empty message; a
        // non-empty list clears the loading status instead.
        if (data.isEmpty()) {
            showEmptyView();
            recyclerView.setVisibility(View.GONE);
            moreTitleLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.setStatus(0);
            moreTitleLayout.setVisibility(View.VISIBLE);
            // A new adapter is created on every load and replaces the field, so the click listener
            // below reads positions from the latest data.
            adapter = new WeightRecordRecyclerAdapter(activity, PregnancyWeightAnalysisRecordFragment.this, data);
            recyclerView.setAdapter(adapter);
            recyclerView.setOnMenuItemClickListener(new OnSwipeMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    try {
                        // The item is read through the adapter field, so it comes from the most
                        // recent load; any failure, such as a position out of range, is only
                        // printed.
                        WeightRecordModel weightRecordModel = (WeightRecordModel) adapter.getItem(position);
                        final RecordFlowDbModel recordFlowDbModel = weightRecordModel.recordFlowDbModel;
                        showDeleteDialog(recordFlowDbModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }
    }

    private void loadRecords(){
        // Subscriptions are registered under TAG, which lets onDestroy dispose them together.
        DisposableManager.subscribe(new SingleValueObservable<List<WeightRecordModel>>() {
            @Override
            protected List<WeightRecordModel> startOnNext() {
                // Runs as the observable's producer; the list it returns becomes the value
                // delivered to onNext.
                return weightController.getWeightManager().getWeightRecords();
            }
        },new KeyedObserver<List<WeightRecordModel>>(TAG,"intLogic"){
            @Override
            public void onNext(List<WeightRecordModel> weightFlowModels) {
                // A null result gets the same empty state as an empty list.
                if(weightFlowModels!=null) {
                    showRecords(weightFlowModels);
                } else {
                    showEmptyView();
                    recyclerView.setVisibility(View.GONE);
                    moreTitleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showDeleteDialog(final RecordFlowDbModel recordFlowDbModel) {
        List<BottomDialogItem> list = new ArrayList<>();
        BottomDialogItem item = new BottomDialogItem();
        // The dialog holds one item, so index 0 is the only case handled below.
        item.text = DynamicLangController.getString(R.string.calendar_layout_love_record_item_string_3);
        list.add(item);
        BottomDialog bottomDialog = new BottomDialog(getActivity(), list);
        bottomDialog.setTitle(DynamicLangController.getString(R.string.weight_record_delete_weight));
        bottomDialog.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int index, String which) {
                switch (index) {
                    case 0:
                        // Loads the calendar record for the chosen entry under the current user
                        // id, and passes it to the summary manager in the callback. The list
                        // itself is reloaded only when a FlagPair event arrives.
                        RecordFlowController.Companion.getInstance().loadCalendarRecord(recordFlowDbModel, AccountMateManager.getInstance().getUserId(), new Function1<CalendarRecordModel, Unit>() {
                            @Override
                            public Unit invoke(CalendarRecordModel calendarRecordModel) {
                                SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(calendarRecordModel);
                                return null;
                            }
                        });
                        // Runs as soon as the load is started, without waiting for the callback.
                        recyclerView.closeSwipeMenu(recyclerView.getFirstVisibleItem());
                        break;
                }
            }
        });
        bottomDialog.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pregnancy_weight_analysis_record;
    }

    @Override
    protected void initView(View parent) {
        titleBarCommon.setCustomTitleBar(-1);
        refreshLayout = parent.findViewById(R.id.weight_ptr_rv);
        recyclerView = (PtrRecyclerView) refreshLayout.getRecyclerView();
        loadingView = parent.findViewById(R.id.weight_record_loading_view);
        loadingView.setStatus(111101);
        moreTitleLayout = parent.findViewById(R.id.ll_weight_more_title);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        weightController = CalendarController.getInstance();
        // Pull-to-refresh and load-more are both turned off, so new data comes only from
        // loadRecords.
        refreshLayout.setCloseRefresh(true);
        refreshLayout.setCloseLoadMore(true);
        loadRecords();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        disableAndroid15EdgeToEdge = true;
        // This registration is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Disposing the TAG subscriptions stops a load still in flight from delivering onNext
            // after destroy; any failure here is printed and ignored.
            DisposableManager.getInstance().dispose(TAG);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so the reload and its view updates start there; the flag
     * payload is not inspected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair flagPair) {
        loadRecords();
    }
}
