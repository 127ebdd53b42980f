/*
 * Shows a user's columnist entries in the list from PersonalContentFragment, loaded through the
 * shared ColumnistTopicController. onActivityCreated binds the adapter to the columnists list,
 * then loadData fetches the first page with cursor "0". requestData fetches later pages using the
 * last entry's created_at. Every page lands in loadCallback, which appends to that same list and
 * sets a LoadState.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.os.Bundle;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.dynamic.adapter.PersonalColumnistAdapter;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalColumnistBean;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.ColumnistTopicController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.ColumnistTopicController.Listener;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

/**
 * 牛人
 */
public class PersonalContentColumnistFragment extends PersonalContentFragment{
    /**
     * 牛人：controller为单例
     */
    private ColumnistTopicController controller = ColumnistTopicController.getInstance();
    private long userId;
    private ArrayList<PersonalColumnistBean> columnists = new ArrayList<>();
    // 数据adapter
    private PersonalColumnistAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new PersonalColumnistClickListener(this);
    /**
     * Success is applied on the UI thread and skipped if the activity is gone or finishing;
     * failure and no-network call handleState directly.
     */
    private Listener loadCallback = new Listener() {
        /**
         * 加载数据完成
         */
        @Override
        public void onSuccess(final List<PersonalColumnistBean> columnist, final boolean hasNext) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        columnists.addAll(columnist);

                        // NO_DATA only when the whole accumulated list is empty; an empty later
                        // page after earlier ones still yields LOADING_COMPLETE.
                        if (columnists.size() == 0) {
                            handleState(LoadState.NO_DATA);
                        } else {
                            handleState(LoadState.LOADING_COMPLETE);
                        }
                        // When more pages exist, FOOTER_COMPLETE follows the first state.
                        if (hasNext) {
                            handleState(LoadState.FOOTER_COMPLETE);
                        }

                    }
                });
            }
        }

        @Override
        public void onFailure() {
            handleState(LoadState.NO_DATA);
        }

        @Override
        public void onNoNetwork() {
            handleState(LoadState.NO_NETWORK);
        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because controller is nulled, loadData and requestData must not run after onDestroy.
        controller.clearListener();
        controller = null;
    }

    @Override
    void loadData() {
        userId = personUserId;
        // A personUserId of zero or less falls back to UserController.getLatestTimestamp; the
        // chosen userId is reused by requestData.
        if (userId <= 0) {
            userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        }
        if (NetworkUtils.isNetworkAvailable(activity)) {
            handleState(LoadState.LOADING_NEW_DATA);
            controller.requestColumnTopic(userId, "0", loadCallback);
        } else {
            handleState(LoadState.NO_NETWORK);
        }
    }

    private void initViews() {
        adapter = new PersonalColumnistAdapter(columnists);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void requestData() {
        // Paging needs a cursor from the last entry, so nothing is requested until a page has
        // data; with entries t1..t3, t3's created_at is sent.
        if (columnists.isEmpty()) return;
        handleState(LoadState.LOADING_MORE);
        String time = columnists.get(columnists.size() - 1).created_at;
        controller.requestColumnTopicWithRefresh(userId, time, loadCallback, true);
    }

}
