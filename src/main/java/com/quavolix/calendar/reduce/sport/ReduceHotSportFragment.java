package com.quavolix.calendar.reduce.sport;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.BaseReduceCategoryListFragment;
import com.quavolix.calendar.reduce.controller.ReduceSportController;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.pullrefresh.ListFooterUtil;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import app.AppContextHolder;
import home.reduce.ReduceCategoryEvent;

/**
 * Pages the hot sport list from ReduceSportController. page is the next page to request, and it
 * advances only after a successful, non-empty result.
 */
public class ReduceHotSportFragment extends BaseReduceCategoryListFragment implements ObjectCallback {

    private int page=1;

    @Override
    public void onItemPreview(View view, ReduceCategoryModel category, int position) {

    }

    @Override
    public void onItemAdd(View view, ReduceCategoryModel category, int position) {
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
                    // An empty later page means the list is exhausted. The footer shows the
                    // completion text, and refreshing is set to false by returning before the
                    // final line.
                    if(page!=1){
                        updateMessageItemEvent.setRefreshFinished(false);
                        successTipsView.setFooterState(ListFooterUtil.ListViewFooterState.COMPLETE, DynamicLangController.getPluginString(R.string.calendar_ReduceHotSportFragment_string_2));
                        return;
                    }
                    // An empty first page shows the empty state with the retry button visible.
                    loginButton.setStatus(20200001);
                    loginButton.getResultTextView().setText(DynamicLangController.getPluginString(R.string.calendar_ReduceHotSportFragment_string_1));
                    loginButton.noNetButton.setBackgroundResource(R.drawable.selector_no_net_btn_bg);
                    loginButton.noNetButton.setVisibility(View.VISIBLE);
                }else {
                    loginButton.setStatus(0);
                    if (page == 1) {
                        successTipsView.setData(event.categories);
                    } else {
                        successTipsView.appendData(event.categories);
                    }
                    // Advancing only here means a failed or empty request asks for the same page
                    // again.
                    page++;
                }
            }else {
                if(page==1){
                    loginButton.setStatus(30300001);
                    loginButton.getResultTextView().setText(DynamicLangController.getPluginString(R.string.calendar_ReduceHotSportFragment_string_3));
                }else {
                    if(!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())){
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_ReduceHotSportFragment_string_4));
                    }
                }
            }
        }catch (Exception e){
            // Any exception, including a failed cast of a non-ReduceCategoryEvent, changes the
            // status only on the first page.
            e.printStackTrace();
            if(page==1){
                loginButton.setStatus(30300001);
            }
        }
        updateMessageItemEvent.setRefreshFinished(true);
    }

    @Override
    public boolean isDataLoadEnabled() {
        return true;
    }

    @Override
    public void onRetry() {
        loadData();
    }

    @Override
    public void loadData() {
        // loadData and loadMore send the same request, and page decides which page is fetched.
        // After the first page, a retry therefore appends.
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
