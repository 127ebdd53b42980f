/*
 * Shows a paged pull-to-refresh list of AddFriendModel rows, first filling it from
 * FriendCacheManager's cached list and then from page 0 fetched through TaskRunner. The fragment
 * keeps one friends list that it hands to each adapter it creates; loads change that list in place
 * and then call notifyDataSetChanged. When the list stops scrolling at its last row, the page
 * after the last row's page is requested, with loadingMore preventing a second request, and a
 * footer row shows the loading or end-of-list state. initViews must run before the load and
 * listener binding because both use the views it looks up.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.friend.adapter.FamousPersonFriendAdapter;
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLang;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.NetworkUtils;

import friendcache.FriendCacheManager;

import java.util.ArrayList;
import java.util.List;

public class FamousPersonFriendFragment extends TorneViaFragment implements View.OnClickListener {
    Activity activity;
    FamousPersonFriendAdapter adapter;
    /**
     * Passed to every adapter this fragment creates; loads clear, refill or append to it rather
     * than replacing the reference.
     */
    public List<AddFriendModel> friends = new ArrayList<AddFriendModel>();
    private PullToRefreshListView pullListView;
    private ListView listView;
    /**
     * Set on every scroll to firstVisibleItem + visibleItemCount - 2, then compared with the
     * adapter's last position to detect reaching the end.
     */
    private int lastVisibleIndex = 0;
    private LoadingView loadingView;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * Set when a next-page request starts and cleared in its onFinish, so further idle scroll
     * events at the end start no second request meanwhile.
     */
    private boolean loadingMore = false;

    @Override
    public int getLayout() {
        return com.quavolix.circle.R.layout.layout_follow_recommend_friend;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Views come first because loadCachedFriends and bindListeners both use listView,
        // pullListView and loadingView.
        initViews();
        loadCachedFriends();
        bindListeners();
    }

    /**
     * Receives the freshly fetched page, not the shared list, so an empty fetch sets a status
     * chosen by network availability even when earlier rows are still shown.
     */
    private void updateEmptyState(List<AddFriendModel> addFriendModels) {
        if (addFriendModels.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                loadingView.setStatus(getActivity(), 30300001);
            } else {
                loadingView.setStatus(getActivity(), 20200001);
            }
        } else {
            loadingView.hide();
        }
    }

    /**
     * Inflates the footer hidden (view INVISIBLE, progress GONE) and wraps it in a LinearLayout
     * with centred gravity before adding it to the list.
     */
    private void addFooterView() {
        footerView = ViewFactory.from(getActivity()).getLayoutInflater().inflate(
                com.quavolix.circle.R.layout.listfooter_more, null);
        footerProgress = (ProgressBar) footerView
                .findViewById(com.quavolix.circle.R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(com.quavolix.circle.R.id.load_more);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);

        LinearLayout wrapper = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        wrapper.addView(footerView, params);
        // Adds the wrapper only when the list has no footer yet, so calling this again never
        // stacks a second footer.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(wrapper);
        }
    }

    private void loadCachedFriends() {
        loadFriends(true);
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        pullListView = (PullToRefreshListView) getRootView()
                .findViewById(com.quavolix.circle.R.id.listview);
        // The inner ListView gets the adapter, footer and item clicks, while the
        // PullToRefreshListView wrapper gets the scroll and refresh listeners.
        listView = pullListView.getRefreshableView();
        loadingView = (LoadingView) getRootView().findViewById(com.quavolix.circle.R.id.loadingView);
        addFooterView();
    }

    /**
     * 加载列表
     *
     * @param cache 是否先显示缓存数据
     */
    final void loadFriends(boolean cache) {
        // With cache true, a new adapter over the cached rows is bound at once; an empty cache
        // sets a status on loadingView, and a non-empty one shows the refresh indicator while page
        // 0 loads.
        if (cache) {
            friends.clear();
            friends.addAll(FriendCacheManager.getInstance(activity).getCachedList("friend_famous_person_file"));
            adapter = new FamousPersonFriendAdapter(activity, friends);
            listView.setAdapter(adapter);
            if (friends.size() == 0) {
                loadingView.setStatus(getActivity(), 111101);
            } else {
                loadingView.hide();
                pullListView.setRefreshing(true);
            }
        } else {
            // This path serves pull-to-refresh, so the rows already shown stay in place until the
            // fetch returns.
            loadingView.hide();
        }
        // TaskRunner calls onExcute to fetch page 0 and passes its return value to onFinish.
        TaskRunner.execute(activity, new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return FriendCacheManager.getInstance(activity).loadFamousPersons(0);
            }

            @Override
            public void onFinish(Object result) {
                List<AddFriendModel> list = (List<AddFriendModel>) result;
                // An empty page leaves the current rows, cached or earlier, untouched; only a
                // non-empty page replaces them.
                if (list.size() > 0) {
                    friends.clear();
                    friends.addAll(list);
                    if (adapter == null) {
                        adapter = new FamousPersonFriendAdapter(activity, friends);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The refresh and loading indicators are cleared whether or not any rows arrived.
                pullListView.onRefreshComplete();
                loadingView.hide();
                updateEmptyState(list);
            }
        });
    }

    /**
     * 加载更多
     *
     * @param page 页码
     */
    private void loadMoreFriends(final int page) {
        // Appends the requested page to friends; a non-empty page hides the footer (state 0) and
        // an empty one switches it to the end-of-list state (2).
        TaskRunner.execute(activity, new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return FriendCacheManager.getInstance(activity).loadFamousPersons(page);
            }

            @Override
            public void onFinish(Object result) {
                // Cleared before anything else, so even an empty page lets a later idle scroll at
                // the end try again.
                loadingMore = false;
                List<AddFriendModel> list = (List<AddFriendModel>) result;
                if (list.size() > 0) {
                    friends.addAll(list);
                    if (adapter == null) {
                        adapter = new FamousPersonFriendAdapter(activity, friends);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    setFooterState(0);
                } else {
                    setFooterState(2);
                }
                pullListView.onRefreshComplete();
            }
        });
    }

    private void bindListeners() {
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: first visible 10 with 8 visible gives 16, which equals count when the
                // adapter has 17 rows.
                lastVisibleIndex = firstVisibleItem - 2 + visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With no rows there is nothing to page from; loadFriends has already set adapter
                // by the time scrolling is possible.
                if (friends.size() == 0)
                    return;
                int adapterCount = adapter.getCount();
                int count = adapterCount - 1;
                // 当前滑动到了最后一个
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !loadingMore && lastVisibleIndex == count) {
                    loadingMore = true;
                    setFooterState(1);
                    // The next page number comes from the page field of the row at adapterCount -
                    // 1, so each model must carry the page it came from; a last row on page 3
                    // requests page 4.
                    AddFriendModel last = friends.get(adapterCount - 1);
                    loadMoreFriends(last.page + 1);
                }
            }
        });
        loadingView.setOnClickListener(new FamousPersonClickListener(this));
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loadFriends(false);
            }
        });
        listView.setOnItemClickListener(new FamousPersonItemClickListener(this));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * State 0 hides the footer; 1 shows it with the progress bar; 2 shows it without progress; -1
     * shows its text with progress gone; each visible state sets its own string, and other values
     * change nothing. Exceptions are printed, not thrown.
     */
    private void setFooterState(int state) {
        try {
            switch (state) {
                case -1:
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerText.setText(DynamicLang.getString(com.quavolix.circle.R.string.Seeyou_Mine_FamousPersonFriendFragment_string_1));
                    break;
                case 0:
                    footerView.setVisibility(View.GONE);
                    break;
                case 1:
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setText(DynamicLang.getString(com.quavolix.circle.R.string.Seeyou_Mine_FamousPersonFriendFragment_string_2));
                    break;
                case 2://已经加载完全了
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.INVISIBLE);
                    footerText.setText(DynamicLang.getString(com.quavolix.circle.R.string.Seeyou_Mine_FamousPersonFriendFragment_string_3));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
