/*
 * Fills the list with an AccountListAdapter built from the classify name, classify id and url in
 * the fragment's arguments, and loads it once the activity exists; asking for more data does
 * nothing.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.os.Bundle;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.adapter.AccountListAdapter;

public class PersonalContentWebViewFragment extends PersonalContentFragment {
    /**
     * 标题
     */
    private String title;
    AccountListAdapter adapter = null;

    private void initViews() {
        title = arguments.classifyName;
        adapter = new AccountListAdapter(activity, title, arguments.classifyId, arguments.url);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        adapter.getView(0, null, null);
        adapter.refresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        loadData();
    }


    @Override
    void requestData() {

    }
}
