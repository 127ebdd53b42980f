package com.quavolix.calendar.reduce;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.adapter.ReduceCategoryListAdapter;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.pullrefresh.BasePtrFrameLayout;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaFragment;

/**
 * 减肥食物/运动分类列表的基类
 * <p>
 * A pull-to-refresh list of categories with a status view over it. Subclasses load the rows
 * (loadData for the first page, loadMore for the next) and react to the row actions; pulling down
 * reloads through onRefresh, and the status view's retry through onReload.
 */
public abstract class BaseReduceCategoryListFragment extends TorneViaFragment
        implements ReduceCategoryListAdapter.OnCategoryActionListener {

    protected PtrRecyclerViewFrameLayout listView;
    protected LoadingView statusView;
    protected ReduceCategoryListAdapter adapter;
    /** The list's layout manager; the host activities keep it to find a row again. */
    protected LinearLayoutManager layoutManager;
    /**
     * The list's kind (food or sport, hot or history); subclasses set it or override
     * getCategoryType.
     */
    protected int categoryType;

    @Override
    protected int getLayout() {
        return R.layout.fragment_reduce_category_list;
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.reduce_category_list_pfl);
        statusView = view.findViewById(R.id.reduce_category_list_lv);
        adapter = new ReduceCategoryListAdapter(this, this, 0, false);
        RecyclerView recyclerView = listView.getRecyclerView();
        int spanCount = getSpanCount();
        layoutManager = spanCount > 1
                ? new GridLayoutManager(getActivity(), spanCount)
                : new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                onListScrollStateChanged(rv, newState);
            }
        });
        listView.setOnPullLoadListener(new BasePtrFrameLayout.OnPullLoadListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                BaseReduceCategoryListFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        statusView.getNoNetButton().setOnClickListener(v -> onReload());
        loadData();
    }

    /**
     * 加载第一页
     */
    public abstract void loadData();

    /**
     * 加载下一页
     */
    public abstract void loadMore();

    /**
     * Pulled down: loads the list again.
     */
    public void onRefresh() {
        loadData();
    }

    /**
     * The status view's retry button.
     */
    public void onReload() {
        loadData();
    }

    public int getCategoryType() {
        return categoryType;
    }

    /**
     * Columns of the list; one is a plain list.
     */
    public int getSpanCount() {
        return 1;
    }

    public void onItemClick(View v, ReduceCategoryModel model, int position) {
    }

    public void onAddClick(View v, ReduceCategoryModel model, int position) {
    }

    public void onItemLongClick(View v, ReduceCategoryModel model, int position) {
    }

    public void onItemAction(View v, ReduceCategoryModel model, int position) {
    }

    /**
     * A row came on screen.
     */
    public void onItemExposure(ReduceCategoryModel model, int position) {
    }

    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onCategoryClick(View view, ReduceCategoryModel model, int position) {
        onItemClick(view, model, position);
    }

    @Override
    public void onCategoryAddClick(View view, ReduceCategoryModel model, int position) {
        onAddClick(view, model, position);
    }

    @Override
    public void onCategoryLongClick(View view, ReduceCategoryModel model, int position) {
        onItemLongClick(view, model, position);
    }

    @Override
    public void onCategoryExposed(ReduceCategoryModel model, int position) {
        onItemExposure(model, position);
    }
}
