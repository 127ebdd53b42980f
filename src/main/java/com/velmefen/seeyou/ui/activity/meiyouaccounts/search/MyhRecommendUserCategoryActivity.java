/*
 * Shows a paged list of recommended accounts for one category, whose id and name arrive as extras
 * set by enterActivity. onCreate builds the views, reads the extras, asks MyhSearchController for
 * page 1 and then wires the listeners. Results come only through the EventBus handlers: a first
 * page replaces userList and builds a new MyhTabUserAdapter, a further page is appended, and
 * follow events rewrite the adapter's users. pageIndex is shared by loadData, which resets it to
 * 1, and loadNextPage, which advances it before each request.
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
import com.oblatia.app.common.support.CommonSupport;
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

public class MyhRecommendUserCategoryActivity extends TorneViaActivity {


    /**
     * The adapter built in onMyhSearchResultEvent shares this list, and UserCategoryItemClickListener
     * reads it by click position, so it must stay in display order.
     */
    List<SearchUserModel> userList = new ArrayList<>();
    /**
     * Null until the first load; go through getSearchController, which creates it lazily.
     */
    MyhSearchController searchController;

    /**
     * 当前页面的序号
     */
    private int pageIndex = 1;
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private MyhTabUserAdapter adapter;
    private View footerView;
    private String categoryName;
    private int categoryId;

    /**
     * The extra keys must match those read in initLogic; FLAG_ACTIVITY_NEW_TASK lets a context
     * that is not an Activity start this screen.
     */
    public static void enterActivity(Context context, int categoryId, String categoryName) {
        Intent intent = new Intent(context, MyhRecommendUserCategoryActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Any users in userList show the list and hide the loading view whatever the network state. An
     * empty list hides the list and shows status 30300001 when offline, or the no_myh_account
     * message when online. It runs after every first-page result, so it decides the final state
     * even where onMyhSearchResultEvent already hid or set the loading view.
     */
    private void handleNoResult() {

        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if (userList.size() == 0) {
                loadingView.setStatus(this, 30300001);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            if (userList.size() == 0) {
                loadingView.setContent(this, 20200001, getResources().getString(R.string.no_myh_account));
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        }
    }

    private void refreshSkin() {
        updateSkin();
    }

    private void initLogic() {
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).inject(this);
        // A missing categoryId extra yields 0, which is still sent to the controller.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        categoryName = getIntent().getStringExtra("categoryName");
        // Concatenating with an empty string turns a missing name into the text "null" instead of
        // passing null to setTitle.
        titleBarCommon.setTitle(categoryName + "");
        loadData(true);
    }

    private void initView() {
        loadingView = findViewById(R.id.loadingView);
        refreshListView = findViewById(R.id.lv);
        listView = refreshListView.getRefreshableView();
        // A pull reloads page 1 with isLoadLocal false, so the loading status is not shown over
        // the list already on screen.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);

            }
        });
        // Turned on only in onMyhSearchResultEvent after a non-empty first page.
        refreshListView.setPullToRefreshEnabled(false);  // 初始化下拉状态为false

        footerView = ViewUtilController.getInstance().createFooterView(ViewFactory
                .from(this).getLayoutInflater());
        listView.addFooterView(footerView);
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController
                        .ListViewFooterState.NORMAL,
                "");
        refreshSkin();
    }

    private MyhSearchController getSearchController() {
        if (searchController == null) {
            searchController = new MyhSearchController();
        }
        return searchController;
    }

    final void loadData(boolean isLoadLocal) {
        if (isLoadLocal) {
            loadingView.setStatus(111101); // 第一次进来加载显示loading
        }
        pageIndex = 1;
        getSearchController().loadRecommendUsers(categoryId, pageIndex, isLoadLocal);
    }

    private void loadNextPage() {
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController
                .ListViewFooterState.LOADING, "");
        pageIndex++;
        getSearchController().loadRecommendUsers(categoryId, pageIndex, false);
    }

    private void setListener() {

        loadingView.setOnClickListener(new UserCategoryClickListener(this));
        listView.setOnItemClickListener(new UserCategoryItemClickListener(this));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked only when scrolling stops and at least one user is listed.
                // Because a footer is added, the list's adapter count includes the footer row:
                // with 20 users the count is 21, and the next page loads when position 20, the
                // footer, is the last visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (userList.size() > 0) {
                        if (listView.getLastVisiblePosition() == listView
                                .getAdapter().getCount() - 1) {
                            loadNextPage();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_myh_search_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initLogic();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtilController.getInstance().resetFooterViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder event) {
        // Reloads from page 1, with the loading status, only when getUserId returns a positive id.
        if (CommonSupport.getInstance().getUserId(this) > 0) {
            loadData(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyhSearchMoreResultEvent(UserSearchResult result) {
        // A successful page with no users, or a failed one, sets the footer to COMPLETE. New users
        // are appended to userList, which the current adapter shares, so notifyDataSetChanged is
        // enough to show them.
        if (result.flag) {
            List<SearchUserModel> users = result.users;
            if (users == null || users.size() == 0) {
                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController
                        .ListViewFooterState.COMPLETE, "");
                return;
            }
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController
                            .ListViewFooterState.LOADING,
                    "");
            userList.addAll(result.users);
            adapter.notifyDataSetChanged();
        } else {
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController
                            .ListViewFooterState.COMPLETE,
                    "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyhSearchResultEvent(UserSearchFlagResult result) {
        try {
            // Called first so a pull-to-refresh spinner stops whatever the result holds.
            refreshListView.onRefreshComplete();
            List<SearchUserModel> users = result.users;
            // A null or empty result keeps the previous users; handleNoResult below then decides
            // the view from them.
            if (users != null && users.size() > 0) {
                userList.clear();
                userList.addAll(result.users);
                adapter = new MyhTabUserAdapter(this, userList, false);
                adapter.setShouldShowOblatiaHaoIcon(false);
                listView.setAdapter(adapter);
                // Hidden here only when more pages exist, but handleNoResult afterwards hides it
                // anyway whenever userList has users.
                if (result.hasMore) {
                    loadingView.hide();
                }
                if (userList.size() == 0) {
                    loadingView.setContent(this, 20200001, getResources().getString(R.string.no_myh_account));
                } else {
                    refreshListView.setPullToRefreshEnabled(true);
                    ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController
                            .ListViewFooterState.NORMAL, "");
                }
            }

        } catch (Exception e) {
            // Failures are printed, not rethrown, and handleNoResult still runs after the catch.
            e.printStackTrace();
            if (result.hasMore) {
                loadingView.setStatus(this, 30300001);
            }
        }
        handleNoResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchFollowEvent(TimedRecord record) {
        String tips = null;
        List<SearchUserModel> list = null;
        // For a synced record, codes 0 and 2 pass the adapter's users to
        // updateRelationAndIncrementFans and codes 1 and 4 to updateRelationAndDecrementFans, each
        // with its own tip, and the adapter takes the returned list.
        if (record.synced) {
            if (record.code == 0 || record.code == 2) {
                tips = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhRecommendUserCategoryActivity_string_1);
                // Starts as the code and is replaced by isfollow parsed from label when label is
                // not empty; for example, code 2 with an empty label passes 2.
                int mtime = record.code;
                if (!StringUtils.isEmpty(record.label)) {
                    MyFollowModel model = new MyFollowModel(record.label);
                    mtime = model.isfollow;
                }
                list = getSearchController().updateRelationAndIncrementFans(adapter.getUsers(), record.time,
                        mtime);
            }
            if (record.code == 1 || record.code == 4) {
                tips = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhRecommendUserCategoryActivity_string_2);
                list = getSearchController().updateRelationAndDecrementFans(adapter.getUsers(), record
                        .time, 0);
            }

            adapter.setUsers(list);
            adapter.notifyDataSetChanged();
        } else {
            // An unsynced record uses its own label as the tip when not blank, otherwise a tip
            // chosen by code.
            if (!StringUtil.isBlank(record.label)) {
                tips = record.label;
            } else {
                if (record.code == 0 || record.code == 2) {
                    tips = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhRecommendUserCategoryActivity_string_3);
                }
                if (record.code == 1 || record.code == 4) {
                    tips = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhRecommendUserCategoryActivity_string_4);
                }
            }
        }
        // The toast needs an enabled record and a set tip, but the dialog is dismissed in every
        // case.
        if (record.enabled && !StringUtils.isEmpty(tips)) {
            ToastUtils2.showToast(this, tips);
        }
        DialogManager.dismissDialog(this);
    }

}
