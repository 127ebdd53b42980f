package com.quavolix.crsdk.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;

/**
 * Scroll helper of the news list inside the pregnancy / mother home. The news list sits in one of
 * the home's tabs; while another tab is shown (setHuaiyunNewsTab(false)) its items are not
 * checked for display reports or auto play.
 */
public class HomeNewsPregnancyRecyclerViewHelper extends HomeNewsRecyclerViewHelper {
    private boolean huaiyunNewsTab = true;

    public HomeNewsPregnancyRecyclerViewHelper(NewsHomeFragmentWalletPage newsHomeFragmentWalletPage, SupportFollowAdapterHelper supportFollowAdapterHelper,
                                               RecyclerView recyclerView, int round) {
        super(newsHomeFragmentWalletPage, supportFollowAdapterHelper, recyclerView, round);
    }

    public void setHuaiyunNewsTab(boolean huaiyunNewsTab) {
        this.huaiyunNewsTab = huaiyunNewsTab;
    }

    public boolean isHuaiyunNewsTab() {
        return huaiyunNewsTab;
    }

    @Override
    protected void checkInScreen(View view, int postion, int status, double visibilityPercents) {
        if (!huaiyunNewsTab)
            return;
        super.checkInScreen(view, postion, status, visibilityPercents);
    }
}
