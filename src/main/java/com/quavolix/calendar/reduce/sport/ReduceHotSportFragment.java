/*
 * Shows a paged list of popular sport categories inside ReduceSportHomeActivity. loadData,
 * loadMore and onReload all ask ReduceSportController for the current page with this fragment as
 * callback. call then receives the resulting ReduceCategoryEvent and updates the adapter and
 * status view. The page counter moves forward only after a successful, non-empty page, so after an
 * error or empty result the same page is requested again. Tapping add hands the category to the
 * activity's addSport.
 */
package com.quavolix.calendar.reduce.sport;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.BaseReduceCategoryListFragment;
import com.quavolix.calendar.reduce.controller.ReduceSportController;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import app.AppContextHolder;
import home.reduce.ReduceCategoryEvent;

public class ReduceHotSportFragment extends BaseReduceCategoryListFragment implements ObjectCallback {

    /**
     * Next page to request, starting at 1. Page 1 replaces the adapter data and later pages append
     * to it.
     */
    private int page=1;

    @Override
    public void onItemLongClick(View view, ReduceCategoryModel category, int position) {

    }

    @Override
    public void onAddClick(View view, ReduceCategoryModel category, int position) {
        if(getActivity() instanceof ReduceSportHomeActivity){
            ((ReduceSportHomeActivity) getActivity()).addSport(view,category);
        }
    }

    @Override
    public void call(Object objectEvent) {
        try {
            ReduceCategoryEvent event= (ReduceCategoryEvent) objectEvent;
            if(event.isSuccess){
                if(event.categories.isEmpty()){
                    // An empty page after the first marks the end of the list. The footer shows
                    // the completion text, and the early return skips finishLoadMore(true) at the
                    // bottom.
                    if(page!=1){
                        listView.finishLoadMore(false);
                        adapter.setFooterState(ListFooterUtil.ListViewFooterState.COMPLETE, DynamicLangController.getPluginString(R.string.calendar_ReduceHotSportFragment_string_2));
                        return;
                    }
                    // An empty first page means there is nothing at all, so the status view
                    // switches to its empty state and shows the retry button.
                    statusView.setStatus(20200001);
                    statusView.getResultTextView().setText(DynamicLangController.getPluginString(R.string.calendar_ReduceHotSportFragment_string_1));
                    statusView.getNoNetButton().setBackgroundResource(R.drawable.selector_no_net_btn_bg);
                    statusView.getNoNetButton().setVisibility(View.VISIBLE);
                }else {
                    statusView.setStatus(0);
                    if (page == 1) {
                        adapter.setData(event.categories);
                    } else {
                        adapter.addItems(event.categories);
                    }
                    // Example: page 1 returns items, page becomes 2, and the next loadMore
                    // requests page 2.
                    page++;
                }
            }else {
                if(page==1){
                    statusView.setStatus(30300001);
                    statusView.getResultTextView().setText(DynamicLangController.getPluginString(R.string.calendar_ReduceHotSportFragment_string_3));
                }else {
                    // On later pages the items already shown stay. A toast appears only when the
                    // device has no connection, and any other failure is silent.
                    if(!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())){
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_ReduceHotSportFragment_string_4));
                    }
                }
            }
        }catch (Exception e){
            // A ClassCastException from a non-event object, or any failure while updating views,
            // ends up here. Only a first-page failure switches the status view to the error state.
            e.printStackTrace();
            if(page==1){
                statusView.setStatus(30300001);
            }
        }
        // Reached on every path except the early return for an empty later page.
        listView.finishLoadMore(true);
    }

    public boolean isDataLoadEnabled() {
        return true;
    }

    @Override
    public void onReload() {
        loadData();
    }

    @Override
    public void loadData() {
        ReduceSportController.getInstance().removeSportRecord(page,this);
    }

    @Override
    public void loadMore() {
        ReduceSportController.getInstance().removeSportRecord(page,this);
    }

    @Override
    public void onItemClick(View view, ReduceCategoryModel category, int position) {

    }
}
