/*
 * Shows the blocked friends in a pull-to-refresh list. The list is loaded through a
 * TaskGroupHelper task from FriendCacheManager, and the screen switches between a loading, empty
 * or network-error view and the list. onCreate sets up the views first, then starts the first
 * load, then attaches the listeners, so every view that fetchBlacklist touches already exists.
 * models_blacklist is the one list shared by the adapter and by the item and follow listeners, so
 * their edits appear here after notifyDataSetChanged.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import friendcache.FriendCacheManager;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends TorneViaActivity {

    Activity activity;
    private PullToRefreshListView refreshView;
    private ListView listView;
    BlacklistAdapter adapter;

    /**
     * Public because ItemClickListener and ItemFollowListener read and change it directly. The
     * adapter holds this same instance, so it is mutated in place and never reassigned.
     */
    public List<AddFriendModel> models_blacklist = new ArrayList<AddFriendModel>();
    private LoadingView loadingView;


    /**
     * Chooses the placeholder from the list it is given. An empty list shows a network status when
     * offline, or the empty-blacklist text when online. A non-empty list hides the loading view.
     */
    final void refreshEmptyView(List<AddFriendModel> models) {
        if (models.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(this, 30300001);
            } else {
                loadingView.setContent(this, 20200001, DynamicLangController.getString(R.string.Seeyou_Mine_BlacklistActivity_string_2));
            }
        } else {
            loadingView.hide();
        }
    }

    /**
     * Handed to the adapter, which sends status 0 after a successful unblock, so the empty view is
     * checked again once the last row is removed.
     */
    private FollowListener followListener = new FollowListener() {

        @Override
        public void OnFollow(int followingStatus) {
            if (followingStatus == 0) {
                refreshEmptyView(models_blacklist);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_follow_recommend_friend;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initViews();
        loadBlacklist();
        bindListeners();
    }

    private void loadBlacklist() {
        fetchBlacklist(true);
    }

    private void initViews() {
        titleBarCommon.setTitle(DynamicLangController.getString(R.string.Seeyou_Mine_BlacklistActivity_string_1));
        refreshView = (PullToRefreshListView) findViewById(R.id.listview);
        listView = (ListView) refreshView.getRefreshableView();
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    /**
     * showLoadingDialog is true for the first load and for a retry tap. It is false for
     * pull-to-refresh, which hides the status view instead of showing it.
     */
    final void fetchBlacklist(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            loadingView.setStatus(this, 111101);
        } else {
            loadingView.hide();
        }
        TaskGroupHelper.addTaskForOtherIoMsg(getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return FriendCacheManager.getInstance(activity).getBlacklist();
            }

            @Override
            public void onFinish(Object result) {
                List<AddFriendModel> response = (List<AddFriendModel>) result;

                // An empty result leaves the earlier rows in place. Only a non-empty result
                // replaces the contents of models_blacklist, and the adapter is created on the
                // first such result.
                if (response.size() > 0) {
                    models_blacklist.clear();
                    models_blacklist.addAll(response);
                    if (adapter == null) {
                        adapter = new BlacklistAdapter(activity, models_blacklist, followListener);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Every finish ends the pull-to-refresh state and hides the loading view.
                // refreshEmptyView then shows a placeholder again if the fetched list was empty.
                refreshView.onRefreshComplete();
                loadingView.hide();
                refreshEmptyView(response);
            }
        });
    }

    /**
     * A tap on the loading view retries with the loading status shown, a pull refreshes without
     * it, and a tap on a row opens that user's profile through ItemClickListener.
     */
    private void bindListeners() {
        loadingView.setOnClickListener(new RefreshClickListener(BlacklistActivity.this));
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                fetchBlacklist(false);
            }
        });
        listView.setOnItemClickListener(new ItemClickListener(BlacklistActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list, which the adapter also references, when the screen is
        // destroyed.
        models_blacklist.clear();
    }
}
