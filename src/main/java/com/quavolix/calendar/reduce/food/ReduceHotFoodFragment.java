/*
 * Fragment form of the hot food category list, built on BaseReduceCategoryListFragment and using
 * its listView, adapter, statusView and layoutManager fields. It is its own ObjectCallback:
 * loadData, loadMore and onRefresh all request the current page from ReduceController with this as
 * the callback. call() applies the same rules as ReduceHotFoodActivity's loadData: fill or append
 * rows and advance the page, or show an empty or error status. Item and add taps are forwarded
 * only when the host is ReduceFoodHomeActivity.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.BaseReduceCategoryListFragment;
import com.quavolix.calendar.reduce.controller.ReduceController;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import home.reduce.ReduceCategoryEvent;

public class ReduceHotFoodFragment extends BaseReduceCategoryListFragment implements ObjectCallback {

    /**
     * 1-based next page; increased only after a non-empty successful result.
     */
    private int page = 1;

    @Override
    public void onItemClick(View view, ReduceCategoryModel model, int i) {
        // With any other host activity the tap is ignored.
        if (getActivity() instanceof ReduceFoodHomeActivity) {
            ((ReduceFoodHomeActivity)getActivity()).onItemClick(layoutManager, i, model);
        }
    }

    @Override
    public void onItemLongClick(View view, ReduceCategoryModel category, int position) {

    }

    @Override
    public void onAddClick(View v, ReduceCategoryModel categoryModel, int position) {
        // Forwards the layoutManager along with the tapped view so the host activity can work with
        // the row.
        if (getActivity() instanceof ReduceFoodHomeActivity) {
            ((ReduceFoodHomeActivity)getActivity()).addFood(layoutManager, v, categoryModel, position);
        }
    }

    @Override
    public void call(Object obj) {
        try {
            ReduceCategoryEvent event = (ReduceCategoryEvent) obj;
            if (event.isSuccess) {
                if (event.categories.isEmpty()) {
                    // An empty later page ends paging: the footer shows COMPLETE, load-more ends
                    // with false, and the return skips the final finishLoadMore(true).
                    if (page != 1) {
                        listView.finishLoadMore(false);
                        adapter.setFooterState(ListFooterUtil.ListViewFooterState.COMPLETE,
                                DynamicLangController.getPluginString(R.string.calendar_ReduceHotFoodFragment_string_2));
                        return;
                    }
                    // An empty first page shows the empty status and makes its button visible.
                    statusView.setStatus(20200001);
                    statusView.getResultTextView().setText(DynamicLangController.getPluginString(R.string.calendar_ReduceHotFoodFragment_string_1));
                    statusView.getNoNetButton().setBackgroundResource(R.drawable.selector_no_net_btn_bg);
                    statusView.getNoNetButton().setVisibility(View.VISIBLE);
                } else {
                    statusView.setStatus(0);
                    // For example, page 1 with results replaces the data and sets page to 2; page
                    // 2 with results is appended and sets page to 3.
                    if (page == 1) {
                        adapter.setData(event.categories);
                    } else {
                        adapter.addItems(event.categories);
                    }
                    page++;
                }
            } else {
                // On failure page is not advanced, so the next request repeats the same page.
                // After the first page, the only feedback is a toast when the network is down.
                if (page == 1) {
                    statusView.setStatus(30300001);
                    statusView.getResultTextView().setText(DynamicLangController.getPluginString(R.string.calendar_ReduceHotFoodFragment_string_3));
                } else {
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_ReduceHotFoodFragment_string_4));
                    }
                }
            }
        } catch (Exception e) {
            // A handling error, such as a bad cast, is printed; the error status is shown only for
            // the first page.
            e.printStackTrace();
            if (page == 1) {
                statusView.setStatus(30300001);
            }
        }
        // Runs on every path except the early return for an empty later page.
        listView.finishLoadMore(true);
    }

    @Override
    public void onRefresh() {
        // Uses the current page value; nothing here resets it to 1. For example, after pages 1 and
        // 2 have loaded, a refresh fetches page 3 and call() appends it.
        loadData();
    }

    @Override
    public void loadData() {
        ReduceController.getInstance().fetchFoodSummary(page, this);
    }

    @Override
    public void loadMore() {
        // Same request as loadData; call() decides whether results replace or extend the list.
        ReduceController.getInstance().fetchFoodSummary(page, this);
    }
}
