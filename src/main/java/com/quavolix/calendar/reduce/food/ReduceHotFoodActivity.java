/*
 * Lists the hot food categories for one meal type, page by page, in a RecyclerView that only loads
 * more. entryActivity starts it with the meal type as an intent extra. onCreate then runs
 * initData, initView, setListener and loadData in that order, since each step uses fields set by
 * the one before. loadData asks ReduceController for page pageIndex. Its callback either fills or
 * extends HotFoodAdapter and advances the page, or switches the LoadingView to an empty or error
 * state. The back, search and retry listeners reach this activity through its mealsType field and
 * loadData method.
 */
package com.quavolix.calendar.reduce.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.controller.ReduceController;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.quavolix.pullrefresh.BasePtrFrameLayout;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;

import home.reduce.ReduceCategoryEvent;

/**
 * 减肥-美食单独榜单列表页
 */
public class ReduceHotFoodActivity extends TorneViaActivity {

    /**
     * 餐別
     */
    public static final String mealsKey = "mealsType";

    private TextView searchView;
    private LoadingView loadingView;
    private PtrRecyclerView recyclerView;
    private PtrRecyclerViewFrameLayout recyclerFrameLayout;
    private HotFoodAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Package-private so the search listener can read it; set from the intent in initData.
     */
    int mealsType;

    /**
     * 1-based number of the next page to request; it grows only after a successful, non-empty
     * page.
     */
    private int pageIndex = 1;
    private ReduceController controller;

    public static void entryActivity(int mealsType) {
        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), ReduceHotFoodActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(mealsKey, mealsType);
        AppContextHolder.getContext().startActivity(intent);
    }

    private void initData() {
        controller = ReduceController.getInstance();
        adapter = new HotFoodAdapter();
        // When the extra is missing, mealsType is 6.
        mealsType = getIntent().getIntExtra(mealsKey, 6);
    }

    private void initView() {
        getTitleBar().setCustomTitleBar(-1);
        recyclerFrameLayout = findViewById(R.id.reduce_hot_food_rv);
        loadingView = findViewById(R.id.reduce_hot_load_v);
        // Status set on the loading view before the first fetch.
        loadingView.setStatus(111101);
        recyclerView = (PtrRecyclerView) recyclerFrameLayout.getRecyclerView();
        searchView = findViewById(R.id.food_home_search_v);
        searchView.setText(DynamicLangController.getPluginString(com.quavolix.calendar.R.string.calendar_ReduceHotFoodActivity_string_1));
        layoutManager = new LinearLayoutManager(AppContextHolder.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is closed, which matches the empty onRefresh; only load-more is used.
        recyclerFrameLayout.setCloseRefresh(true);
    }

    /**
     * 加载数据
     */
    final void  loadData() {
        // The callback uses pageIndex to tell a first-page result from a later page.
        controller.fetchFoodSummary(pageIndex, new ObjectCallback() {
            @Override
            public void call(Object obj) {
                try {
                    ReduceCategoryEvent event = (ReduceCategoryEvent) obj;
                    if (event.isSuccess) {
                        if (event.categories.isEmpty()) {
                            // An empty later page means the end of the data: the footer shows
                            // COMPLETE, load-more ends with false, and the return skips the
                            // closing finishLoadMore(true).
                            if (pageIndex != 1) {
                                recyclerFrameLayout.finishLoadMore(false);
                                adapter.setFooterState(ListFooterUtil.ListViewFooterState.COMPLETE,
                                        DynamicLangController.getPluginString(R.string.calendar_ReduceHotFoodActivity_string_3));
                                return;
                            }
                            // An empty first page shows the empty-result status with its button
                            // visible; a tap on the loading view then retries.
                            loadingView.setStatus(20200001);
                            loadingView.getResultTextView().setText(DynamicLangController.getPluginString(R.string.calendar_ReduceHotFoodActivity_string_2));
                            loadingView.getNoNetButton().setBackgroundResource(R.drawable.selector_no_net_btn_bg);
                            loadingView.getNoNetButton().setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setStatus(0);
                            // For example, the first success with 10 categories calls setData and
                            // moves pageIndex to 2. The next load fetches page 2, calls addItems
                            // and moves it to 3. An empty page 3 then shows the COMPLETE footer.
                            if (pageIndex == 1) {
                                adapter.setData(event.categories);
                            } else {
                                adapter.addItems(event.categories);
                            }
                            pageIndex++;
                        }
                    } else {
                        // pageIndex stays unchanged on failure, so the next load-more or retry
                        // requests the same page. Later pages only show a toast, and only when the
                        // network is down.
                        if (pageIndex == 1) {
                            loadingView.setStatus(30300001);
                            loadingView.getResultTextView().setText(DynamicLangController.getPluginString(R.string.calendar_ReduceHotFoodActivity_string_4));
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_ReduceHotFoodActivity_string_5));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors while handling the result, such as a failed cast, are printed; only a
                    // first-page failure switches to the error status.
                    e.printStackTrace();
                    if (pageIndex == 1) {
                        loadingView.setStatus(30300001);
                    }
                }
                // Reached on every path except the early return for an empty later page.
                recyclerFrameLayout.finishLoadMore(true);
            }
        });
    }

    private void setListener() {
        findViewById(R.id.food_home_back_iv).setOnClickListener(new ReduceHotFoodActivity$BackClickListener(this));
        findViewById(R.id.food_home_search_v).setOnClickListener(new ReduceHotFoodActivity$SearchClickListener(this));
        // Tapping the loading view calls loadData with the current pageIndex.
        loadingView.setOnClickListener(new ReduceHotFoodActivity$RetryClickListener(this));
        recyclerFrameLayout.setOnPullLoadListener(new BasePtrFrameLayout.OnPullLoadListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMore() {
                // Each load-more request fetches the next page.
                loadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_reduce_hot_food;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come first because initView sets the adapter created there, and loadData
        // uses the controller.
        initData();
        initView();
        setListener();
        loadData();
    }
}
