/*
 * Click listener for the search field that logs the tap and asks the activity to open the search
 * screen through startSearch.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import com.oblatia.sdk.core.Logger2;

class SearchClickListener implements View.OnClickListener {
    final QuavolixCategoryAccountActivity activity;
    SearchClickListener(QuavolixCategoryAccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        Logger2.log("QuavolixCategoryAccountActivity", "onClick ");
        activity.startSearch();
    }


}
