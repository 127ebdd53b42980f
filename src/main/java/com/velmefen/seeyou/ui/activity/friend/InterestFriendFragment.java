/*
 * Shows a pull-to-refresh list of recommended friends to a logged-in user, and a login prompt to
 * anyone else. onActivityCreated finds the views, picks one of these two layouts from the login
 * state and then attaches the listeners. A logged-in start first fills the list from a local
 * cache, then replaces it with page 0 fetched by a background network task. Scrolling to the end
 * while idle requests the next page, which is appended, and a footer under the list shows loading
 * or no-more-data text. friendList is the one list the adapter is built on, and every load changes
 * it in place.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.friend.adapter.FriendListAdapter;
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import friendcache.FriendCacheManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class InterestFriendFragment extends TorneViaFragment {

 
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LoadingView loadingView;
    private LinearLayout loginLayout;
    private Button loginButton;

    /**
     * Stays null until the first cached load or a successful fetch creates it; the scroll handler
     * reads it only once friendList is non-empty, and by then one of those paths has built it.
     */
    FriendListAdapter adapter;

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * Position of the second-to-last visible row, recomputed on every scroll callback and compared
     * with the adapter's last index.
     */
    private int lastVisiblePosition = 0;
    /**
     * Set when a next-page request starts and cleared in that request's onFinish, so a second
     * request cannot start while one is pending.
     */
    private boolean loadingMore = false;

    /**
     * Set in onActivityCreated and used as the context for the cache, the adapter and the
     * background tasks; LoginClickListener also reads it.
     */
    Activity hostActivity;
    /**
     * Loads clear and refill this list, or append to it, instead of replacing the reference; the
     * adapter is then notified of the change.
     */
    public List<AddFriendModel> friendList = new ArrayList<AddFriendModel>();

    @Override
    public int getLayout() {
        return R.layout.layout_follow_recommend_friend;
    }

    /**
     * The order matters: initViews must set the list, status and login views before
     * checkLoginState may start a load that uses them, and bindListeners needs the views that
     * initViews found.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        initViews();
        checkLoginState();
        bindListeners();
    }

    /**
     * 更新空状态处理
     * @param friendList
     */
    private void updateEmptyState(List<AddFriendModel> friendList) {
        // Checks the list it is given, not friendList; after a fetch that is the fetched page, so
        // an empty fetch sets a status even if cached rows are still shown. With no rows, the
        // status code depends on whether the network is reachable.
        if (friendList.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(getActivity()
                    .getApplicationContext())) {
                loadingView.setStatus(getActivity(),
                        30300001);
            }else {
                loadingView.setStatus(getActivity(),
                        20200001);
            }
        } else {
            loadingView.hide();
        }
    }

    /**
     * 初始化底部footerview
     */
    private void initFooter() {
        // Inflated with no parent; the footer starts invisible with its progress bar gone, and
        // setFooterState changes both later.
        footerView = ViewFactory.from(getActivity()).getLayoutInflater().inflate(R.layout.listfooter_more, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);

        // LinearLayout居中
        LinearLayout contentLayout = new LinearLayout(getActivity());
        // The full-width wrapper centres the footer; the list holds the wrapper, so hiding
        // footerView leaves the wrapper in place.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentLayout.addView(footerView, params);

        // Adds a footer only if none is present, so a repeated call does not stack a second one.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(contentLayout);
        }
      
    }

    /**
     * 检查登录状态
     */
    private void checkLoginState() {
        // A logged-out user gets no load at all, so friendList stays empty and the scroll handler
        // returns early.
        if (UserController.getInstance().isLoggedIn(hostActivity)) {
            // 已经登录过
            loginLayout.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);

            loadFriends(true);
        } else {
			// 未登录状态
            refreshListView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        // listView is the inner ListView of the pull-to-refresh wrapper: the footer, adapter,
        // scroll and item listeners go on it, while the refresh listener and refreshing state
        // belong to the wrapper.
        refreshListView = (PullToRefreshListView) getRootView().findViewById(
                R.id.listview);
        listView = refreshListView.getRefreshableView();
        loadingView = (LoadingView) getRootView().findViewById(R.id.loadingView);

        loginLayout = (LinearLayout) getRootView().findViewById(R.id.ll_no_login);
        loginButton = (Button) getRootView().findViewById(R.id.btNoLogin);

        // Runs last because initFooter adds the footer to listView.
        initFooter();
    }

    /**
     * 加载兴趣好友
     * 首次进页面loadFriends(true)，上下拉刷新loadFriends(false)
     * @param resetCache
     */
    final void loadFriends(final boolean resetCache) {

    	
        // A reset refills friendList from the cache entry "friend_interest_file" and binds a new
        // adapter, so cached rows appear before the network answers. An empty cache gets a status
        // view; a non-empty one shows the refresh indicator while the fetch runs.
        if (resetCache) {
            // 从本地读取缓存
            // 开始读取本地缓存 更新UI
            friendList.clear();
            friendList.addAll(FriendCacheManager.getInstance(hostActivity)
                    .getCachedList("friend_interest_file"));
            adapter = new FriendListAdapter(hostActivity,
                    friendList);
            listView.setAdapter(adapter);
            if(friendList.size()==0){
            	loadingView.setStatus(getActivity(), 111101);
            }else{
            	loadingView.hide();
            	refreshListView.setRefreshing(true);
            }
        } else {
            // A pull-to-refresh keeps the current rows and only hides the status view.
            loadingView.hide();
        }

        //加载网络数据 子线程加载
        TaskGroupHelper.addTaskForBackgroundNetwork(hostActivity,
                new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return FriendCacheManager.getInstance(hostActivity)
                        .fetchFriends(0);
            }

            @Override
            public void onFinish(Object result) {
                // 加载完成
                List<AddFriendModel> result_list = (List<AddFriendModel>) result;
                // A non-empty page 0 replaces every row; an empty one leaves the current, possibly
                // cached, rows as they are. The adapter is created here if no earlier path built
                // it.
                if (result_list.size() > 0) {
                    friendList.clear();
                    friendList.addAll(result_list);
                    if (adapter == null) {
                        adapter = new FriendListAdapter(hostActivity,
                                friendList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The refresh indicator stops and the status view is hidden whatever the result;
                // updateEmptyState may then show the status again.
                refreshListView.onRefreshComplete();
                loadingView.hide();
                updateEmptyState(result_list);
            }


        });

    }

    /**
     * 加载更多好友
     *
     * @param page
     */
    private void loadMoreFriends(final int page) {
        // 加载网络数据
        TaskGroupHelper.addTaskForBackgroundNetwork(hostActivity,
                new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                // page is computed by the scroll handler from the last row; for example, a last
                // row from page 2 gives 3.
                return FriendCacheManager.getInstance(hostActivity)
                        .fetchFriends(page);
            }

            @Override
            public void onFinish(Object result) {
                // 加载完成
                loadingMore = false;
                // loadingMore was already cleared at the start of onFinish, so the next scroll to
                // the end can request a page even if this one returned nothing.
                List<AddFriendModel> result_list = (List<AddFriendModel>) result;
                // Results are appended after the existing rows and the footer is hidden; an empty
                // page switches the footer to its no-more-data text.
                if (result_list.size() > 0) {
                    friendList.addAll(result_list);
                    if (adapter == null) {
                        adapter = new FriendListAdapter(hostActivity,
                                friendList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // 隐藏footer
                    setFooterState(0);
                } else {
                    // 没有加载到数据 footer显示没有更多
                    setFooterState(2);
                }

				refreshListView.onRefreshComplete();
            }

        });
    }

    private void bindListeners() {

        // Clicks on the status view are handled by RetryClickListener, which holds this fragment.
        loadingView.setOnClickListener(new RetryClickListener(this));

        // A pull refresh calls loadFriends(false): there is no cache reload, only a page 0 fetch
        // that replaces the rows if it returns data.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
			
			@Override
			public void onRefresh() {
				 loadFriends(false);
			}
		});
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible row 12 and 9 rows visible give 12 + 9 - 2 = 19.
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Returning here keeps adapter from being read before any rows exist.
                if (friendList.size() == 0) {
                    // 当前无数据，不处理
                    return;
                }

                int lastPositionIndex = adapter.getCount() - 1;

                // Loads only when scrolling has stopped, no page request is pending, and the
                // computed position equals the last adapter index. For example, 20 rows give index
                // 19, which matches the 19 from the onScroll example.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loadingMore && lastVisiblePosition == lastPositionIndex ) {
                    // 正常加载
                    loadingMore = true;
                    setFooterState(1);
                    // The next page number is the page field of the last row plus one.
                    loadMoreFriends(friendList.get(lastPositionIndex).page + 1);
                }

            }
        });

        // The item-click and login listeners each hold this fragment; LoginClickListener opens the
        // login screen from hostActivity.
        listView.setOnItemClickListener(new ItemClickListener(this));

        // 登录按钮
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

   
    /**
     * In this class, state 1 is set when a page request starts, and 0 or 2 when it finishes. State
     * 2 makes the progress bar INVISIBLE, so it keeps its space, while -1 makes it GONE. Other
     * values do nothing. Text is read from DynamicLangController by resource id. Any exception,
     * such as one from a footer view that initFooter has not created yet, is printed and
     * swallowed.
     */
    private void setFooterState(int status) {
        try {
            switch (status) {
                case 2: //没有加载到数据
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.INVISIBLE);
                    footerText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_InterestFriendFragment_string_3));
                    break;
                case 0: //隐藏footer
                    footerView.setVisibility(View.GONE);
                    break;
                case 1: //正在加载
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_InterestFriendFragment_string_2));
                    break;
                case -1: //显示footer，不显示进度条
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_InterestFriendFragment_string_1));
                    break;
            }
        } catch (Exception e
                ) {
            e.printStackTrace();
        }

    }

}
