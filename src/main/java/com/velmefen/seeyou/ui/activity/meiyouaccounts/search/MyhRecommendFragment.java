/*
 * Shows a two-pane screen with categories on the left and, on the right, one flat list of users
 * from all categories, each user tagged with its category's index. Results arrive through EventBus
 * subscribers on the main thread after the controller is asked to load. A full result fills both
 * lists, and a single-category result replaces the right list. Scrolling the right list moves the
 * left highlight, and tapping a category goes through CategoryClickListener. Follow and unfollow
 * results update the right list through the controller and show a toast.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyFollowModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.controller.MyhSearchController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.MyhRecommendCategoryModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.MyhRecommendModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import app.search.result.RecommendCategoryResult;
import app.search.result.TimedRecord;
import app.search.result.UserSearchPage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 米柚号分类；
 */
public class MyhRecommendFragment extends TorneViaFragment implements View.OnClickListener {

    private static final String TAG = "MyhRecommendFragment";
    /**
     * Host activity, set in onAttach. Used as context for adapters, toasts and the connectivity
     * check, and read by the click listeners.
     */
    Activity activity;
    private LinearLayout contentContainer;
    private LoadingView loadingView;
    private RecommendCategoryAdapter leftAdapter;


    /**
     * Read in onActivityCreated before initViews, which derives the left list width from it.
     */
    private int screenWidth;
    private int viewHeight;

    private ListView leftListView;
    ListView rightListView;

    //左侧列表的数据
    private List<MyhRecommendModel> categories = new ArrayList<MyhRecommendModel>();
    //右侧列表的数据
    List<SearchUserModel> users = new ArrayList<SearchUserModel>();
    MyhTabUserAdapter rightAdapter;

    //推荐分类数据
    MyhRecommendCategoryModel categoryModel;
    //控制器
    MyhSearchController controller;

    /**
     * Category index last highlighted by scroll sync. Starting at 0 matches the first category
     * being selected on load. Only syncLeftListWithScroll updates it.
     */
    private int lastCategoryPosition = 0;

    /**
     * Created lazily on first use, so the fragment and CategoryClickListener share one controller
     * instance.
     */
    final MyhSearchController getController() {
        if (controller == null) {
            controller = new MyhSearchController();
        }
        return controller;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_quavolix_category_account;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).inject(this);
        titleBarCommon.setCustomTitleBar(-1);
        screenWidth = DisplayUtils.getDisplayWidth(activity);
        initViews();// 初始化视图
        loadInitialData();
    }


    /**
     * Called from CategoryClickListener with the tapped index: records a statistics event,
     * highlights the row, and adjusts the left list scroll when the row sits at the bottom or top
     * edge of the visible range.
     */
    final void selectCategory(int position) {
        StatisticsManager.onEvent(getActivity().getApplicationContext(), "gdq-qh");// 埋点
        highlightCategory(position); // 点击后高亮；
        //滚动列表
        // 在当前屏幕中为最后一个完全可显示的条目，且最后一个不为数据表中最后一个；让新的最后一个（原来的最后一个完全可显示条目）到顶部，再下滚一个（则变成新的最后一个完全可显示条目）
        if (leftListView.getLastVisiblePosition() == position && leftListView.getFirstVisiblePosition() + 1 <= categories.size() - 1) { // 当前屏幕最后位置为要选的Item，且可向下滚动一个；
            leftListView.setSelection(leftListView.getFirstVisiblePosition() + 1); // 将下个要滚动到新的第一个（当前第一个）；
        } else if (position == leftListView.getFirstVisiblePosition()) { // 为全部可见的第一个；
            // Re-aligns the first visible row to the top edge, so a partly scrolled-off first row
            // becomes fully visible.
            leftListView.setSelectionFromTop(leftListView.getFirstVisiblePosition(), 0);
        }
    }

    /**
     * Runs on every scroll callback of the right list and maps its top row to the owning category
     * through categoryGroupPosition. It changes the left highlight only when that category
     * changes. Example: users of category 2 fill right rows 5 to 9 and firstVisibleItem is 6, so
     * r_cur_index is 2; with lastCategoryPosition 1, category 2 is highlighted and stored.
     */
    private void syncLeftListWithScroll(int firstVisibleItem) {
        // Before the first result arrives users is empty, so returning here avoids indexing into
        // it.
        if (users == null || users.size() == 0) {
            return;
        }
        int r_cur_index = 0; // 当前显示的第一个item的position
        if (rightListView.getLastVisiblePosition() == users.size() - 1) {// 如果可见的最后一个为列表中最后一个的话，分类选项以当前分类为准（即使其它分类内容没有开始显示）
            r_cur_index = users.get(users.size() - 1).categoryGroupPosition;
        } else {// 其它以列表第一个为准
            // firstVisibleItem is used directly as an index into users, so the right list's rows
            // must line up one to one with that list.
            r_cur_index = users.get(firstVisibleItem).categoryGroupPosition;
        }
        if (r_cur_index == lastCategoryPosition) {// 如果滑动后，右侧第一个次item的category没有改变的话，则不处理；
            return;
        }
        int p = r_cur_index;
        highlightCategory(p);
        // -- 下面是设置分类列表的滚动位置
        // 在可(全)显示范围中为最后一个完全显示的Item，即可向下滚动一个，把它放到第一个位置
        if (leftListView.getLastVisiblePosition() == p && leftListView.getFirstVisiblePosition() + 1 <= categories.size() - 1 /*可向下滚动一个；*/) {
            leftListView.setSelection(leftListView.getFirstVisiblePosition() + 1); // 下一个放到第一个完全(可)显示的位置；
        } else if (p == leftListView.getFirstVisiblePosition()/* 当前屏幕第一个是要选中的Item */ && leftListView.getFirstVisiblePosition() - 1 >= 0/*并且可以向上滚动一个*/) {
            leftListView.setSelection(leftListView.getFirstVisiblePosition() - 1); // 上一个放到第一个可现实位置
        } else if (p < leftListView.getFirstVisiblePosition() || p > leftListView.getLastVisiblePosition()) {// 在不能见的区域中；
            leftListView.setSelection(p);
        }
        // Stored only after highlighting, so the early return above skips repeat work for the same
        // category.
        lastCategoryPosition = p;
    }

    //加载数据
    final void loadData() {
        loadingView.setStatus(111101); // 加载中
        contentContainer.setVisibility(View.GONE);
        // The result comes back through onGetMyhRecommendEvent, which shows the content again or
        // an error state.
        getController().loadRecommendSearchList(getActivity().getApplicationContext());
    }

    private void loadInitialData() {
        loadData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        getRootView().setBackgroundResource(0);
        contentContainer = (LinearLayout) getRootView().findViewById(R.id.ll_container);
        loadingView = (LoadingView) getRootView().findViewById(R.id.loadingView);
        //设置左侧size
        leftListView = (ListView) getRootView().findViewById(R.id.lv_left);
        ViewGroup.LayoutParams lp = leftListView.getLayoutParams();
        // Integer division runs first, so the width is two tenths of the screen with the remainder
        // dropped: 1080 gives 108 * 2 = 216, and 1085 gives the same 216.
        lp.width = screenWidth / 10 * 2;
        leftListView.setLayoutParams(lp);
        leftListView.setDividerHeight(0); // 去掉间隔线
        // Built over the categories field. onGetMyhRecommendEvent clears and refills that same
        // list, then calls notifyDataSetChanged.
        leftAdapter = new RecommendCategoryAdapter(activity, categories);
        leftListView.setAdapter(leftAdapter);
        //右侧
        rightListView = (ListView) getRootView().findViewById(R.id.lv_right);
        // Built over the flattened users field, which onGetMyhRecommendEvent refills in place.
        rightAdapter = new MyhTabUserAdapter(activity, users, false);
        rightAdapter.setShouldShowOblatiaHaoIcon(false);// 不在米柚号名字前显示「yv」图标；
        rightListView.setAdapter(rightAdapter);
        setListener();
    }

    /**
     * Sets bSelected so that only the row at position is true, or none when position is out of
     * range. Then restyles just the rows currently on screen, giving the selected one red text and
     * a visible arrow.
     */
    private void highlightCategory(int position) {
        for (int i = 0; i < categories.size(); i++) {
            MyhRecommendModel model = categories.get(i);
            if (i == position) {
                model.bSelected = true;
            } else {
                model.bSelected = false;
            }
        }
        // 刷新当前可见的分类项
        for (int i = leftListView.getFirstVisiblePosition(); i <= leftListView.getLastVisiblePosition(); i++) {
            MyhRecommendModel search_category = categories.get(i);
            // Child views are indexed from the first visible row, so subtracting
            // getFirstVisiblePosition turns an adapter position into a child index.
            View view = leftListView.getChildAt(i - leftListView.getFirstVisiblePosition());
            if (search_category.bSelected) {
                SkinManager2.getInstance().setTextColor((TextView) view.findViewById(R.id.item_circle_title), R.color.red_b);
                view.findViewById(R.id.ivArrow).setVisibility(View.VISIBLE);
            } else {
                SkinManager2.getInstance().setTextColor((TextView) view.findViewById(R.id.item_circle_title), R.color.black_a);
                view.findViewById(R.id.ivArrow).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setListener() {
        leftListView.setOnItemClickListener(new CategoryClickListener(MyhRecommendFragment.this));
        rightListView.setOnItemClickListener(new UserItemClickListener(MyhRecommendFragment.this));
        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, final int i2) {
                syncLeftListWithScroll(firstVisibleItem);
            }
        };
        ScrollListenerWrapper onScrollListenerWrapper = new ScrollListenerWrapper(activity.getApplicationContext(), onScrollListener);
        onScrollListenerWrapper.setTag(activity.hashCode());
        rightListView.setOnScrollListener(onScrollListenerWrapper);
        // Tapping the loading view, as in its error state, reloads through RetryClickListener.
        loadingView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onActivityCreated, so activity is set by the time initViews and the
        // listeners read it.
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroy() {
        if (rightAdapter != null) {
            rightAdapter.unregister();
        }
        super.onDestroy();
    }

    /**
     * Handles the full recommendation result. On success it rebuilds both lists from scratch and
     * flattens each category's user_list into users. On failure it keeps the content hidden and
     * shows a status chosen by network connectivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMyhRecommendEvent(RecommendCategoryResult recommendResult) {
        if (recommendResult.flag && recommendResult.category != null) {
            loadingView.hide();
            contentContainer.setVisibility(View.VISIBLE);
            categoryModel = recommendResult.category;
            categories.clear();
            users.clear();
            for (int i = 0; i < recommendResult.category.categories.size(); i++) {
                MyhRecommendModel contentModel = recommendResult.category.categories.get(i);
                if (i == 0) {
                    contentModel.bSelected = true;
                }
                categories.add(contentModel);
                List<SearchUserModel> list = recommendResult.category.categories.get(i).user_list;
                if (list != null && list.size() > 0) {
                    // Only the first user of each group carries the category name.
                    list.get(0).categoryName = contentModel.name;
                    for (SearchUserModel u : list) {
                        // syncLeftListWithScroll reads this tag. Example: categories holding 3, 0
                        // and 2 users give users tagged 0, 0, 0, 2, 2, and category 1 adds no
                        // rows.
                        u.categoryGroupPosition = i;/*原始位置*/
                    }
                    users.addAll(list);
                }
            }
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
        } else {
            contentContainer.setVisibility(View.GONE);
            if (NetworkUtils.isNetworkConnected(activity)) {
                loadingView.setStatus(20200001); // 有网络时的加载失败
            } else {
                loadingView.setStatus(30300001); // 无网络
            }
        }
    }

    /**
     * 某一个分类获取到数据。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyhSearchOneCategoryResultEvent(UserSearchPage searchpage) {
        // On success, the category whose id equals searchpage.page stores the returned users. A
        // later tap on it then refreshes from memory in CategoryClickListener instead of
        // requesting again. The right list then shows only those users.
        if (searchpage.flag) {
            // Relies on categoryModel having been set by an earlier successful full result.
            for (int i = 0; i < categoryModel.categories.size(); i++) {
                MyhRecommendModel contentModel = categoryModel.categories.get(i);
                if (contentModel.id == searchpage.page) {
                    contentModel.user_list = searchpage.users;
                }
            }
            rightAdapter.refreshUsers(searchpage.users);
        } else {
            Toast.makeText(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhRecommendFragment_string_1), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When synced, codes 0 and 2 count as a follow and codes 1 and 4 as an unfollow. The
     * controller receives the adapter's current users and followResult.time and returns the list
     * the adapter is then given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchFollowEvent(TimedRecord followResult) {
        String toast = null;
        if (followResult.synced) {
            List<SearchUserModel> users = null;
            switch (followResult.code) {
                case 0:
                case 2:
                    toast = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhRecommendFragment_string_2);
                    // label 不为空时以其中的 isfollow 为准
                    int relation = followResult.code;
                    if (!StringUtils.isNull(followResult.label)) {
                        MyFollowModel followModel = new MyFollowModel(followResult.label);
                        relation = followModel.isfollow;
                    }
                    users = getController().updateRelationAndIncrementFans(rightAdapter.getUsers(), followResult.time, relation);
                    StatisticsManager.onEvent(getActivity().getApplicationContext(), "myhkps_gzcg");// 埋点：关注成功
                    break;
                case 1:
                case 4:
                    toast = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhRecommendFragment_string_3);
                    users = getController().updateRelationAndDecrementFans(rightAdapter.getUsers(), followResult.time, 0);
                    break;
                case 3:
                default:
                    break;
            }
            rightAdapter.setUsers(users);
            rightAdapter.notifyDataSetChanged();
        } else {
            // On failure, a non-blank label is shown as is; otherwise a generic message is picked
            // by code.
            if (!StringUtil.isBlank(followResult.label)) {
                toast = followResult.label;
            } else {
                switch (followResult.code) {
                    case 0:
                    case 2:
                        toast = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhRecommendFragment_string_4);
                        break;
                    case 1:
                    case 4:
                        toast = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhRecommendFragment_string_5);
                        break;
                    case 3:
                    default:
                        break;
                }
            }
        }
        // A toast appears only when the result is enabled and a message was chosen, so code 3
        // shows none unless a failure label is present.
        if (followResult.enabled && !StringUtils.isNull(toast)) {
            ToastUtils2.showToastSafe(getActivity(), toast);
        }
        // The dialog is dismissed on every path, whether or not a toast was shown.
        DialogManager.dismissDialog(getActivity());
    }
}
