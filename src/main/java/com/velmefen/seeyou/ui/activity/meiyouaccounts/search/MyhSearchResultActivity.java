/*
 * Shows the accounts that match a keyword in a paged list, and reacts to search, load-more and
 * follow events through EventBus subscriber methods on the main thread. onCreate builds the views,
 * reads the keyword from the launching intent and starts the first search through a lazily made
 * controller. Results come back as events, not as return values. The first-page handler replaces
 * searchResults and installs a new adapter, while the more-results handler appends to the same
 * list, so loading more depends on a first page having set adapter. loadData and loadMore share
 * offset: loadData resets it and loadMore moves it past the rows already shown.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyFollowModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.controller.MyhSearchController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.quavolix.circle.R;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.support.AccountSupport;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import app.search.result.TimedRecord;
import app.search.result.UserSearchFlagResult;
import app.search.result.UserSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @说明: 搜索结果页面
 * 主要数据流：搜索
 */
public class MyhSearchResultActivity extends TorneViaActivity {
    /**
     * 搜索关键字
     */
    private String keyword;

    /**
     * The Intent extra key that doIntent writes and initLogic reads back.
     */
    private static final String KEY_WORD = "keyword";
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LoadingView loadingView;
    private MyhTabUserAdapter adapter;

    /**
     * The list given to each new adapter. The more-results handler appends to it and then notifies
     * the adapter.
     */
    List<SearchUserModel> searchResults = new ArrayList<SearchUserModel>();
    private View footerView;
    MyhSearchController controller;
    /**
     * The start index sent with the next search. loadData sets it to DEFAULT_OFFSET. loadMore sets
     * it to the adapter's count, so an adapter that reports 20 items makes the next request start
     * at 20.
     */
    private int offset = 1;
    private static final int DEFAULT_OFFSET = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as the
     * application context.
     */
    public static void doIntent(Context context, String keyword) {
        Intent mIntent = new Intent(context, MyhSearchResultActivity.class);
        mIntent.putExtra(KEY_WORD, keyword);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * Picks between the list and the loading view from two facts: whether the network is connected
     * and whether searchResults is empty. Offline with no rows shows status 30300001. Online with
     * no rows shows the no-account text with the empty-result image. Any rows show the list and
     * hide the loading view, whatever the network state.
     */
    private void handleNoResult() {
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            if (searchResults.size() == 0) {
                loadingView.setStatus(MyhSearchResultActivity.this, 30300001);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            if (searchResults.size() == 0) {
                loadingView.setContent(MyhSearchResultActivity.this, 20200001, getResources().getString(R.string.no_myh_account));
                loadingView.getImageView().setImageResource(R.drawable.all_empty_page_no_result);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_myh_search_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because loadData in initLogic uses loadingView and setListener
        // attaches to loadingView and listView.
        initView();
        initLogic();
        setListener();
    }

    private void refreshSkin() {
        updateSkin();
    }

    private void initLogic() {
        HomePageProtocol protocol = ProtocolInterpreter.getDefault().create(HomePageProtocol.class);
        protocol.inject(MyhSearchResultActivity.this);
        keyword = getIntent().getStringExtra(KEY_WORD);
        // String concatenation turns a missing extra into the text "null" instead of passing null
        // to setTitle.
        titleBarCommon.setTitle(keyword + "");
        loadData(true);
    }

    private void initView() {
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.lv);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads from the first offset without the full-page loading
                // status.
                loadData(false);
            }
        });
        // Pull to refresh stays off until a first page with rows arrives and turns it on.
        refreshListView.setPullToRefreshEnabled(false);

        footerView = ViewUtilController.getInstance().createFooterView(ViewFactory.from(this).getLayoutInflater());
        // The footer is added here, before the first-page handler sets any adapter on the list.
        listView.addFooterView(footerView);
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");

        refreshSkin();

    }

    // region Controller
    private MyhSearchController getController() {
        // Created on first use and then reused for every search this activity sends.
        if (controller == null) controller = new MyhSearchController();
        return controller;
    }
    // endregion

    // region load data
    final void loadData(boolean isFirst) {
        // Only the first load shows the loading status, so refreshes keep the current list on
        // screen.
        if (isFirst)
            loadingView.setStatus(111101);

        // Every full load restarts from DEFAULT_OFFSET, whatever loadMore set before.
        offset = DEFAULT_OFFSET;
        getController().searchAccounts(getApplicationContext(), keyword, offset, isFirst);
    }

    private void loadMore() {
        // The footer shows LOADING before the request goes out. The more-results handler sets it
        // to COMPLETE when nothing more comes back.
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
        // This needs adapter to be set. The scroll listener only calls loadMore when searchResults
        // has rows, and only the first-page handler fills it the first time and creates the
        // adapter.
        offset = adapter.getCount();
        getController().searchAccounts(getApplicationContext(), keyword, offset, false);
    }
    // endregion

    private void setListener() {
        loadingView.setOnClickListener(new ResultViewClickListener(this));

        listView.setOnItemClickListener(new ResultItemClickListener(this));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is idle. Because a footer was added, listView.getAdapter() counts
                // it too. With 20 rows the count is 21, so the footer's position 20 being visible
                // starts the next page.
                if (scrollState == 0 && searchResults.size() > 0 && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
                    loadMore();//加载下一条数据
                }
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtilController.getInstance().resetFooterViews();
    }

    // region 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder event) {
        // Any EventHolder event reloads the first page, but only while a user id above 0 is
        // stored.
        if (AccountSupport.getInstance().getUserId(this) > 0) {
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyhSearchMoreResultEvent(UserSearchResult result) {
        // A failed request or an empty page marks the footer COMPLETE and leaves the list as it
        // is.
        if (result.success) {
            List<SearchUserModel> users = result.users;
            if (users == null || users.size() == 0) {
                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
                return;
            }
            // After a non-empty page the footer stays in LOADING while the rows are appended.
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
            searchResults.addAll(result.users);
            adapter.notifyDataSetChanged();
        } else {
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyhSearchResultEvent(UserSearchFlagResult flagResult) {
        try {
            // Ends the pull-refresh indicator for every result, including empty ones.
            refreshListView.onRefreshComplete();
            List<SearchUserModel> searchUserModels = flagResult.users;

            // A null or empty result leaves the previous rows in place; handleNoResult below then
            // decides what is shown.
            if (searchUserModels != null && searchUserModels.size() > 0) {
                searchResults.clear();
                searchResults.addAll(flagResult.users);

                // A fresh adapter is built on each non-empty first page, so later load-more
                // offsets count from this page.
                adapter = new MyhTabUserAdapter(this, searchResults, true);
                adapter.setShouldShowOblatiaHaoIcon(true);
                listView.setAdapter(adapter);

                if (flagResult.hasMore) {
                    // The loading view is hidden here only when more pages exist. handleNoResult
                    // below hides it in any case once rows exist.
                    loadingView.hide();
                }

                if (searchResults.size() == 0) {
                    loadingView.setContent(MyhSearchResultActivity.this, 20200001, getResources().getString(R.string.no_myh_account));
                    loadingView.getImageView().setImageResource(R.drawable.all_empty_page_no_result);
                } else {
                    // 仅有结果时，才支持下拉刷新
                    refreshListView.setPullToRefreshEnabled(true);
                    // Resets the footer to NORMAL, so a COMPLETE state from an earlier search does
                    // not stay on the new list.
                    ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // If anything above throws, status 30300001 is shown only when the result reports more
            // pages; handleNoResult still runs afterwards.
            if (flagResult.hasMore) {
                loadingView.setStatus(MyhSearchResultActivity.this, 30300001);
            }
        }

        // Runs after both the normal path and the exception path, and settles which of the list or
        // the loading view is visible.
        handleNoResult();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this activity reloads the first page without the full-page loading
        // status.
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchFollowEvent(TimedRecord event) {
        String showMessage = null;//提示信息
        List<SearchUserModel> users = null;
        // For a synced event, codes 1 and 4 rebuild the users with relation 0 and one fewer fan.
        // Codes 0 and 2 rebuild them with one more fan and the new follow status. Each pair picks
        // its own toast text.
        if (event.synced) {
            switch (event.code) {
                case 1:
                case 4: {
                    showMessage = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhSearchResultActivity_string_2);
                    users = getController().updateRelationAndDecrementFans(adapter.getUsers(), event.time, 0);
                }
                break;

                case 0:
                case 2: {
                    showMessage = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhSearchResultActivity_string_1);
                    int status;
                    // A non-empty label is parsed into a MyFollowModel and its isfollow is used.
                    // Otherwise the event code itself is the status, so code 2 with no label gives
                    // status 2.
                    if (!StringUtils.isEmpty(event.label)) {
                        status = new MyFollowModel(event.label).isfollow;
                    } else {
                        status = event.code;
                    }
                    users = getController().updateRelationAndIncrementFans(adapter.getUsers(), event.time, status);
                }
                break;
            }

            adapter.setUsers(users);
            adapter.notifyDataSetChanged();
        } else if (!StringUtil.isBlank(event.label)) {
            // An event that is not synced but has a label shows the label itself as the message.
            showMessage = event.label;
        } else {
            // Without a label, codes 0 and 2 pick string_3 and codes 1 and 4 pick string_4. Any
            // other code leaves no message.
            switch (event.code) {
                case 0:
                case 2: {
                    showMessage = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhSearchResultActivity_string_3);
                }
                break;
                case 1:
                case 4: {
                    showMessage = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhSearchResultActivity_string_4);
                }
                break;
            }
        }

        // The toast appears only when the event allows it and a message was chosen.
        if (event.enabled && !StringUtils.isEmpty(showMessage)) {
            ToastUtils2.showToastSafe(this, showMessage);
        }

        // The dialog is dismissed on every path, whether or not a toast was shown.
        DialogManager.dismissDialog(this);
    }
    // endregion
}
