/*
 * Fragment that shows the international subscribe list in a pull-to-refresh RecyclerView, with a
 * shimmer placeholder and status views. onActivityCreated registers for extend operations, creates
 * the controller and calls reloadAll, which scrolls to the top, starts the shimmer and asks the
 * controller for data. dataCallback then stops the shimmer, fills dataList or shows a status code,
 * and ends the refresh. dataList feeds updateAdapter, which builds the adapter once and later
 * replaces its items. Premium purchase events re-query the plan and lock or unlock the rows.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.base.HomeCardLinearManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.period.event.IntlSubscribeTabsEvent;
import com.velmefen.seeyou.util_seeyou.TitleBarAdjuster;
import com.quavolix.crsdk.intl.wallet.subscribe.IntlSubscribeFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.loading.LoadingManager;
import com.quavolix.news.ui.home.widget.pullListview.CeilingParentRecyclerView;
import com.quavolix.news.ui.home.widget.pullListview.RefreshView;
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout;
import com.quavolix.news.ui.knowleage.widget.NestedViewModel;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.activity.TorneViaStateFragment;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.third.shimmerlayout.ShimmerLoadingView;

import app.AppContextHolder;
import app.billing.PurchaseInfo;
import app.callback2.OverdrawListener;
import common.callback.Callback2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 国际版订阅页
 * <p>
 * 展示国际订阅相关的数据列表
 *
 */
@RequiresWallet(IntlSubscribeFragmentWallet.class)
public class IntlSubscribeFragment extends TorneViaStateFragment
        implements ExtendOperationListener, OverdrawListener {
    private static final String TAG = "IntlSubscribeFragment";

    /**
     * Created in onActivityCreated just before the first load; loadData needs it, so no load may
     * run earlier.
     */
    IntlSubscribeController presenter;

    FragmentActivity fragmentActivity;

    public CeilingParentRecyclerView recyclerView;

    protected IntlSubscribeAdapter<SortableModel> adapter;
    /**
     * Owned here; the adapter copies it, so the adapter sees changes only through updateAdapter.
     */
    public List<SortableModel> dataList = new ArrayList<>();

    protected NestedScrollLayout nestedScrollLayout;
    public RefreshView refreshView;
    private ShimmerLoadingView shimmerView;

    /**
     * Handles every load result. refreshComplete is reached on each branch, including the early
     * return, so the pull header always stops.
     */
    Callback2<IntlSubscribeTabsEvent> dataCallback = new Callback2<IntlSubscribeTabsEvent>() {
        @Override
        public void call(IntlSubscribeTabsEvent obj) {
            hideShimmer();
            if (obj != null && obj.isSuccess) {
                List<SortableModel> data = obj.subscribeTabs;
                // An empty or null result on a first load shows status 50500001; if rows were
                // already shown, the code goes on below.
                if (data == null || data.size() == 0) {
                    if (dataList.isEmpty()) {
                        showEmptyState(50500001);
                        refreshView.refreshComplete();
                        return;
                    }
                }
                // Clears the status view before the rows are filled.
                showEmptyState(0);
                dataList.clear();
                dataList.addAll(obj.subscribeTabs);
                updateAdapter();
            } else {
                // On failure the existing rows stay. Only an empty list switches to a status:
                // 30300001 when NetworkUtils reports no network, and 50500001 otherwise.
                if (dataList.isEmpty()) {
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        showEmptyState(30300001);
                    } else {
                        showEmptyState(50500001);
                    }
                }
            }
            refreshView.refreshComplete();
        }
    };

    /**
     * isPullTriged is passed on to the controller: true for reloads and pulls, false for the
     * status view's retry.
     */
    private void loadData(boolean isPullTriged) {
        presenter.loadSubscribeData(dataCallback, isPullTriged);
    }

    private void hideShimmer() {
        if (shimmerView != null) {
            shimmerView.stopShimmer();
        }
    }

    private void initRefreshView(View view) {
        refreshView = view.findViewById(R.id.newsRefreshHeader);
        SkinManager2.getInstance().setBackgroundColor(refreshView, R.color.white_an);
        refreshView.setTipTextShow(false);
        refreshView.setVisibility(View.VISIBLE);
        // The recycler drives this header during pulls; ceiling behaviour is then switched off for
        // this list.
        recyclerView.setRefreshView(refreshView);
        setCeilingEnabled(false);
    }

    private void initRefreshListener() {
        recyclerView.setOnRefreshListener(this::onRefreshAction);
    }

    private void initScrollListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling forward while the header is still refreshing resets it, so the header
                // does not stay open while the content moves.
                if (dy > 0) {
                    CeilingParentRecyclerView listView = IntlSubscribeFragment.this.recyclerView;
                    if (listView.getRefreshView() != null && listView.getRefreshView().isRefreshing()) {
                        listView.getRefreshView().resetRefresh();
                    }
                }
            }
        });
        recyclerView.setRefreshStateChagedListner(new CeilingParentRecyclerView.RefreshStateListener() {
            @Override
            public void onRefreshStateChanged(int i) {

            }
        });
    }

    private void setStatusBar() {
        StatusBarController.getInstance().applyStatusBarColor(
                getActivity(),
                SkinManager2.getInstance().getColor(R.color.black_f),
                SkinManager2.getInstance().getColor(R.color.black_status_bar)
        );
    }

    private void hideTitleBar() {
        try {
            if (titleBarCommon != null) {
                titleBarCommon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void syncNestedHeight(NestedViewModel nestedViewModel) {
        int h = nestedScrollLayout.getMeasuredHeight();
        nestedViewModel.getPosition().setValue(h);
    }

    /**
     * Status 0 and status 2 both reload with isPullTriged true; any other status is ignored.
     */
    private void onRefreshAction(int refreshStatus) {
        switch (refreshStatus) {
            case 0:
                loadData(true);
                break;
            case 2:
                reloadData();
                break;
        }
    }

    private void reloadData() {
        loadData(true);
    }

    private void showShimmer() {
        if (shimmerView != null) {
            shimmerView.startShimmer();
        }
    }


    public void onVisibleChanged(boolean isVisibleToUser) {
    }

    @Override
    public void cancelOverdraw() {
        // Makes the root background transparent when the host asks to cancel overdraw.
        getRootView().setBackgroundResource(R.color.bg_transparent);
    }

    @Override
    public void excuteExtendOperation(int action, Object obj) {
        switch (action) {
            // Only action -1239 is handled, and it runs a full reload; errors are printed instead
            // of thrown.
            case -1239:
                try {
                    reloadAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onWalletVisibilityChanged(boolean isVisibleToUser) {
        IntlSubscribeFragmentWallet.onFragmentVisibleChanged(getWallet(), isVisibleToUser);
    }

    @Override
    protected int getLayout() {
        return R.layout.act_subscribe_intl;
    }

    public void updateAdapter() {
        // The first call creates the adapter from dataList and attaches it. Later calls reuse it,
        // replacing its items and rebinding all rows.
        if (adapter == null) {
            adapter = new IntlSubscribeAdapter<>(getActivity(), this, dataList, null);
            adapter.onPostBind();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceItems(dataList);
            notifyAdapterChanged();
        }
    }

    protected void reloadAll() {
        // Order matters: jump to the top and start the shimmer before the request, so the
        // callback's hideShimmer ends what was started here.
        scrollToTop();
        showShimmer();
        reloadData();
    }

    @Override
    protected void initView(View view) {
        setStatusBar();

        recyclerView = view.findViewById(R.id.refreshRecyclerView);
        // fragmentActivity is set in onAttach, which runs before the view is created. These
        // lookups must come before the init helpers below, since each of them uses recyclerView.
        recyclerView.setLinearLayoutManager(new HomeCardLinearManager(fragmentActivity));
        shimmerView = view.findViewById(R.id.shimmerLoading);

        hideTitleBar();
        initNestedScroll(view);
        initRefreshView(view);
        initScrollListeners();
        initRefreshListener();

        // 初始化空状态视图
        LoadingManager.ofFragment(this)
                .wrapLoadingFrame(recyclerView)
                .setRetryAction(new Runnable() {
                    @Override
                    public void run() {
                        // A retry from the status view reloads with isPullTriged false.
                        loadData(false);
                    }
                });

        TitleBarAdjuster.INSTANCE.adjustTitleBar(fragmentActivity, view);
    }

    protected void initNestedScroll(View view) {
        recyclerView.setNestedScrollingEnabled(true);
        nestedScrollLayout = view.findViewById(R.id.nested_scroll_container);
        if (nestedScrollLayout != null) {
            if (nestedScrollLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nestedScrollLayout.getLayoutParams();
                // The bottom margin equals the tab height reported by SeeyouSwitchPageManager.
                layoutParams.bottomMargin = SeeyouSwitchPageManager.getInstance().getTabHeight();
                nestedScrollLayout.setLayoutParams(layoutParams);
            }
            nestedScrollLayout.setRootList(recyclerView);
            nestedScrollLayout.setTarget(this);
            NestedViewModel nestedViewModel = ViewModelProviders.of(this).get(NestedViewModel.class);
            // Runs on every layout pass, so the view model's position always holds the container's
            // latest measured height.
            nestedScrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> syncNestedHeight(nestedViewModel));
        }
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // Registers before the first load, so -1239 operations can reach excuteExtendOperation
        // from then on.
        ExtendOperationDispatcher.getInstance().addListener(this);
        presenter = new IntlSubscribeController();
        reloadAll();
    }

    public void clearPendingLoad() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is a FragmentActivity; any other Activity type throws here.
        fragmentActivity = (FragmentActivity) activity;
        // Sets the base-class flag during attach, before the view is built.
        disableAndroid15EdgeToEdge = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The status bar colours are applied again each time the fragment is shown after being
            // hidden.
            setStatusBar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumUpdateEvent(PurchaseInfo event) {
        // Runs on the main thread, as the Subscribe annotation requires. The event's content is
        // not read; it only triggers the plan request.
        IntlSubscribeHelper.getInstance().requestPlan(7, new Callback2<Pair<Boolean, Boolean>>() {
            @Override
            public void call(Pair<Boolean, Boolean> obj) {
                // first gates the result; when it is false, the lock state is left unchanged.
                if(obj.getFirst()) {
                    boolean isPremium = obj.getSecond();
                    Logger2.error(TAG, "onPremiumUpdateEvent" + isPremium);
                    // A premium user gets unlocked rows: isPremium true passes false to
                    // setPremiumState.
                    setPremiumState(!isPremium);
                }
            }
        });
    }

    protected void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    protected void setPremiumState(boolean isLock) {
        // Before the first data arrives there is no adapter, so a premium event at that point has
        // no effect.
        if (adapter != null) {
            adapter.setLocked(isLock);
        }
    }


    public void scrollToTop() {
        scrollToTop(false);
    }

    public void scrollToTop(boolean needSmooth) {
        // Stops a running nested fling first, so that it cannot keep scrolling after the jump.
        if (nestedScrollLayout != null) {
            nestedScrollLayout.stopFling();
        }
        if (recyclerView != null) {
            if (needSmooth) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public void setCeilingEnabled(boolean enable) {
        if(recyclerView != null){
            recyclerView.setCeilingEnable(enable);
        }
    }

    public void showEmptyState(int status) {
        // Wraps the recycler each time, then shows the given status code.
        LoadingManager.ofFragment(this)
                .wrapLoadingFrame(recyclerView)
                .showStatus(status);
    }
}
