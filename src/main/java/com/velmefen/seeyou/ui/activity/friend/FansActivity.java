/*
 * Shows one user's following list or follower list, chosen by the "type" extra (0 following, 1
 * followers), as a pull-to-refresh list that pages further as the user scrolls. onCreate reads the
 * extras, finds the views and adds a load-more footer, starts the first load, and only then wires
 * the listeners, because loading and the listeners use the views found in initViews. Every load
 * writes into the shared models_fans list that the adapter displays and the helper listener
 * classes read and edit. Page 0 replaces the list, while later pages are appended. The scroll
 * listener uses lastVisibleIndex and isLoadingMore to decide when to request the next page.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.friend.adapter.FansFriendAdapter;
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.quavolix.circle.R;
import com.oblatia.app.common.support.AccountSupport;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import app.callback2.OverdrawListener;
import friendcache.FriendCacheManager;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends TorneViaActivity implements OverdrawListener {

    /**
     * Request code used when opening AddFriendActivity; it must equal the literal 101 passed in
     * FansAddFriendClickListener, or onActivityResult ignores the result.
     */
    private static final int REQUEST_ADD_FRIEND = 101;
    Activity activity;
    /**
     * User whose list is shown, read from the "fuid" extra (0 when absent); it keys the cached
     * lists and is compared with the logged-in user's id when choosing the empty message.
     */
    long fuid;
    FansFriendAdapter adapter;
    int type = 0;// 0：表示关注 1：表示粉丝

    /**
     * Public so FansItemClickListener and FansItemFollowListener can read and edit it directly;
     * the adapter is built on this same instance, so edits appear after notifyDataSetChanged.
     */
    public List<AddFriendModel> models_fans = new ArrayList<AddFriendModel>();
    private PullToRefreshListView refreshListView;
    private LoadingView loadingView;
    private ListView listView;
    private View footerView;
    private ProgressBar footerProgressBar;
    private TextView footerLoadMoreText;
    /**
     * Read from the "fromID" extra and only passed on to the adapter and PersonalActivity.
     */
    int fromId;
    private int lastVisibleIndex = 0;
    /**
     * Set when a next-page request starts and cleared in its onFinish, so only one page request
     * runs at a time.
     */
    private boolean isLoadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.layout_follow_recommend_friend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Extras must be read first, because the load picks its cache file and request by type and
        // fuid.
        getIntentData();
        initViews();
        loadData();
        setLisenter();
        cancelOverdraw();
    }

    private void loadData() {
        loadFriendList(true);
    }

    /**
     * Fetches the given page in the background and appends it to models_fans. A null or empty
     * result switches the footer to "no more data" (status 2); otherwise the footer is hidden
     * (status 0).
     */
    public void loadFollowerMoreData(final int page) {
        TaskGroupHelper.addTaskForBackgroundNetwork(activity, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return FriendCacheManager.getInstance(activity).requestFriendList(fuid, type, page);
            }

            @Override
            public void onFinish(Object object) {
                // Cleared before the result is checked, so an empty page still allows later scroll
                // loads.
                isLoadingMore = false;
                List<AddFriendModel> list = (List<AddFriendModel>) object;
                if (list != null && list.size() > 0) {
                    models_fans.addAll(list);
                    if (adapter == null) {
                        adapter = new FansFriendAdapter(FansActivity.this, models_fans, type,fuid,fromId);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    setFooterStatus(0);

                } else {
                    setFooterStatus(2);
                }

                // Also ends a pull-to-refresh animation that may still be showing.
                refreshListView.onRefreshComplete();
            }
        });

    }

    /** 更新空数据页 */
    final void updateEmptyView(List<AddFriendModel> list) {
        // Chooses the empty-state content: status 30300001 when there is no network, otherwise a
        // text message. A non-empty list just hides the loading view.
        if (list.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(this, 30300001);
            } else {
                // 当前登录用户
                if (fuid == AccountSupport.getInstance().getUserId
                        (getApplicationContext())) {
                    // For type 0 both branches show string_6; only a followers list (type 1)
                    // differs, with string_7 for the logged-in user's own list and string_8 for
                    // another user's list.
                    loadingView.setContent(this, 20200001,
                            DynamicLangController.getPluginString(type == 0 ? R.string
                                    .Seeyou_Mine_FansActivity_string_6 : R.string.Seeyou_Mine_FansActivity_string_7));
                } else {
                    loadingView.setContent(this, 20200001,
                            DynamicLangController.getPluginString(type == 0 ? R.string
                                    .Seeyou_Mine_FansActivity_string_6 : R.string.Seeyou_Mine_FansActivity_string_8));
                }
            }
        } else {
            loadingView.hide();
        }
    }

    /**
     * The footer starts invisible with its spinner gone and is wrapped in a centered LinearLayout;
     * the count check keeps a second wrapper from being added if this runs again.
     */
    private void addFooterView() {
        footerView = ViewFactory.getInstance(this).getLayoutInflater().inflate(R.layout.listfooter_more, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerLoadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        footerProgressBar.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.addView(footerView, params);
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(layout);
        }

    }

    private void initViews() {
        // The title bar's right button opens AddFriendActivity for a result.
        titleBarCommon.setRightText(R.string.add_attention).setRightClickListener(
                new FansAddFriendClickListener(this)
        );
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        listView = refreshListView.getRefreshableView();
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        addFooterView();
    }

    /**
     * 加载关注或粉丝列表
     *
     */
    final void loadFriendList(boolean isSetDefult) {
        // Cache and request both follow type: 0 reads "friend_follow_file", and any other value
        // reads "friend_fans_file".
        String cacheFileName = type == 0 ? "friend_follow_file" : "friend_fans_file";
        // With isSetDefult true, the list is rebuilt from the cache with a new adapter. An empty
        // cache shows loading status 111101; otherwise the cached rows show under the refresh
        // indicator. With false, used by pull-to-refresh and after adding a friend, current rows
        // stay until the network result arrives.
        if (isSetDefult) {// 先加载缓存数据
            models_fans.clear();
            models_fans.addAll(FriendCacheManager.getInstance(activity).getCachedList(cacheFileName, fuid));
            adapter = new FansFriendAdapter(activity, models_fans, type, fuid, fromId);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (models_fans.size() == 0) {
                loadingView.setStatus(FansActivity.this, 111101);
            } else {
                loadingView.hide();
                refreshListView.setRefreshing(true);
            }
        } else {
            loadingView.hide();
        }

        // Page 0 is always requested, whichever path ran above, and its result replaces the whole
        // list.
        TaskGroupHelper.addTaskForBackgroundNetwork(activity, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return FriendCacheManager.getInstance(activity).requestFriendList(fuid, type, 0);
            }

            @Override
            public void onFinish(Object object) {
                refreshListView.onRefreshComplete();
                List<AddFriendModel> list = (List<AddFriendModel>) object;
                // Cleared before adding, so a refresh never doubles rows. An empty result leaves
                // the list empty, and updateEmptyView then shows the empty message.
                models_fans.clear();
                if (adapter == null) {
                    adapter = new FansFriendAdapter(activity, models_fans, type,fuid, fromId);
                    listView.setAdapter(adapter);
                }
                if (list.size() > 0) {
                    models_fans.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // The loading view is hidden first; updateEmptyView shows it again only when the
                // list is empty.
                loadingView.hide();
                updateEmptyView(models_fans);

            }
        });

    }

    /**
     * Footer states: -1 shows string_3 without a spinner, 0 hides the footer, 1 shows the spinner
     * with string_4, and 2 shows string_5 with the spinner invisible. Other values change nothing,
     * and any exception is printed and ignored.
     */
    private void setFooterStatus(int nType) {
        try {
            switch (nType) {
                case -1: {
                    footerView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    footerLoadMoreText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansActivity_string_3));
                }
                break;
                case 0: { // normal
                    footerView.setVisibility(View.GONE);
                }
                break;
                case 1: { // loading
                    footerView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.VISIBLE);
                    footerLoadMoreText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansActivity_string_4));
                }
                break;
                case 2: // no more data
                {
                    footerView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.INVISIBLE);
                    footerLoadMoreText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansActivity_string_5));
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity.
     */
    public static void enterActivity(Context context, long fuid, int type, int fromID) {
        Intent intent = new Intent();
        intent.setClass(context, FansActivity.class);
        intent.putExtra("fuid", fuid);
        intent.putExtra("type", type);
        intent.putExtra("fromID", fromID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 获取跳转Intent */
    public static Intent getIntent(Context context, long fuid, int type, int fromID) {
        Intent intent = new Intent();
        intent.setClass(context, FansActivity.class);
        intent.putExtra("fuid", fuid);
        intent.putExtra("type", type);
        intent.putExtra("fromID", fromID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    private void getIntentData() {
        Intent intent = getIntent();
        fuid = intent.getLongExtra("fuid", 0);
        type = intent.getIntExtra("type", 0);
        fromId = intent.getIntExtra("fromID", 0);
        // Only type 1 gets the followers title (string_1); every other value gets string_2.
        if (type == 1) {
            titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansActivity_string_1));
        } else {
            titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansActivity_string_2));
        }
    }

    private void setLisenter() {
        loadingView.setOnClickListener(new FansReloadClickListener(this));

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh skips the cache and refetches page 0.
                loadFriendList(false);
            }
        });
        listView.setOnItemClickListener(new FansItemClickListener(this));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 3 and visibleItemCount 8 give 3 - 2 + 8 = 9, which
                // onScrollStateChanged compares with the adapter's last index.
                lastVisibleIndex = firstVisibleItem - 2 + visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // With no rows there is nothing to page from, so the adapter is not queried.
                if (models_fans.size() == 0) {
                    return;
                }
                int adapterCount = adapter.getCount();
                int lastIndex = adapterCount - 1;
                // The next page loads only when scrolling stops exactly at the last position and
                // no page request is running. Example: with 20 adapter items, lastIndex is 19, and
                // lastVisibleIndex must be 19.
                if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore && lastVisibleIndex == lastIndex) {
                    isLoadingMore = true;
                    setFooterStatus(1);
                    // The next page number comes from the last model's page field, so a last row
                    // from page 2 requests page 3.
                    loadFollowerMoreData
                            (models_fans.get(lastIndex).page + 1);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_ADD_FRIEND) {
            // Result code 100 reloads the list. With rows present, the refresh indicator shows
            // while page 0 is refetched; with none, the cache-first load runs again.
            if (resultCode == 100) {
                if (models_fans.size() > 0) {
                    refreshListView.startRefreshing();
                    loadFriendList(false);
                } else {
                    loadFriendList(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared list when the screen is destroyed.
        models_fans.clear();
    }

    /**
     * Activity取消窗口背景
     */
    @Override
    public void cancelOverdraw() {
        // A transparent window background means the window itself draws no background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
