/*
 * Shows a pull-to-refresh list of skin categories. onCreateView builds the views, loads page 0 and
 * wires the listeners. Each load is a TaskGroupHelper task whose onExcute fetches from
 * SkinController and whose onFinish applies the result to skinModels, which the adapter and the
 * click listeners read. Page 0 replaces the list, an idle scroll at the end appends the next page,
 * and a footer row shows the paging state. An event listener registered at creation and removed in
 * onDestroy passes a finish event on to the host activity.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.fragment.adapter.ClassifyAdapter;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.ClassifySkinModel;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends Fragment {
    /**
     * The adapter is built on this same list instance and ItemClickListener reads it by position,
     * so it is changed in place with clear and addAll, never reassigned.
     */
    public List<ClassifySkinModel> skinModels = new ArrayList<ClassifySkinModel>();
    private PullToRefreshListView pullRefreshView;
    private ListView listView;
    private TextView loadMoreText;
    private ProgressBar footerProgress;
    private View footerView;
    private LoadingView loadingView;
    private ClassifyAdapter adapter;
    /**
     * Set only when the host activity implements ActivityFinishListener; otherwise it stays null.
     */
    private ActivityFinishListener fragmentListener;
    /**
     * True while a next-page request is pending, so the scroll handler does not start a second one
     * before onFinish clears it.
     */
    private boolean loadingMore = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof ActivityFinishListener) {
                fragmentListener = (ActivityFinishListener) activity;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initUI must run first: loadFirstPage and setListener use the loadingView, listView and
        // pullRefreshView that it assigns.
        View v = inflater.inflate(R.layout.layout_classify_skin, null);
        initUI(v);
        loadFirstPage();
        setListener();
        // Registered here and removed in onDestroy, so the listener lives exactly as long as the
        // fragment's view setup.
        ExtendOperationDispatcher.getInstance().addListener(extendListener);
        return v;
    }

    private void onDataReady() {
    }

    private ExtendOperationListener extendListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int eventCode, Object obj) {
            switch (eventCode) {
                case -1060003:
                    // Any exception from the callback is caught and printed, including the one
                    // thrown when fragmentListener is null because the host did not implement the
                    // interface.
                    try {
                        fragmentListener.onActivityFinish();
                        onDataReady();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void initUI(View v) {
        pullRefreshView = (PullToRefreshListView) v
                .findViewById(R.id.refreshListview);
        // The inner ListView of the pull-to-refresh wrapper; the footer, adapter and scroll and
        // item listeners all attach to it.
        listView = pullRefreshView.getRefreshableView();
        loadingView = (LoadingView) v.findViewById(R.id.loadingView);
        initFooterView();
        onDataReady();
    }

    /**
     * Takes the freshly fetched list, not skinModels. An empty list sets one status code when no
     * network is available and another otherwise; a non-empty list hides the loading view.
     */
    private void updateEmptyState(List<ClassifySkinModel> models){
        if (models.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(getActivity(), 30300001);
            } else {
                loadingView.setStatus(getActivity(), 20200001);
            }
        } else {
            loadingView.hide();
        }
    }

    private void initFooterView() {
        footerView = ViewFactory.from(getActivity()).getLayoutInflater().inflate(
                R.layout.listfooter_more, null);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        footerProgress.setVisibility(View.GONE);
        // Starts INVISIBLE, so it keeps its space but shows nothing until setFooterState changes
        // it.
        footerView.setVisibility(View.INVISIBLE);
        LinearLayout containerView = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER;
        containerView.addView(footerView, lParams);
        // Adds the footer only when the list has none, so a repeated call does not stack a second
        // footer row.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(containerView);
        }
    }

    private void loadFirstPage() {
        loadSkins(true);
    }

    /**
     * With showLoading true and no rows yet, shows the loading status; in every other case it
     * hides the loading view. Both pull-to-refresh and first load fetch page 0.
     */
    final void loadSkins(final boolean showLoading) {
        if (showLoading) {
            if (skinModels.size() == 0) {
                loadingView.setStatus(getActivity(), 111101);
            } else {
                loadingView.hide();
            }
        } else {
            loadingView.hide();
        }
        TaskGroupHelper.addTaskForOtherIoMsg(getActivity().getApplicationContext(), false,
                "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return SkinController.getInstance(getActivity()).getClassifySkins(
                                getActivity().getApplicationContext(), 0);
                    }

                    @Override
                    public void onFinish(Object result) {
                        List<ClassifySkinModel> models = (List<ClassifySkinModel>) result;
                        // Only a non-empty result replaces the rows, so an empty or failed fetch
                        // keeps the current list. The adapter is created on the first data and
                        // notified after that.
                        if (models.size() > 0) {
                            skinModels.clear();
                            skinModels.addAll(models);
                            if (adapter == null) {
                                adapter = new ClassifyAdapter(getActivity(), skinModels);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Ends the pull animation on every result. updateEmptyState then checks
                        // the fetched list, so an empty fetch can show a status even while older
                        // rows remain.
                        pullRefreshView.onRefreshComplete();
                        loadingView.hide();

                        updateEmptyState(models);
                    }

                });
    }

    /**
     * Appends one page. The page number comes from the scroll handler: if the last model has page
     * 2, this requests page 3.
     */
    private void loadMoreSkins(final int page) {
        TaskGroupHelper.addTaskForOtherIoMsg(getActivity().getApplicationContext(), false,
                "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return SkinController.getInstance(getActivity()).getClassifySkins(
                                getActivity().getApplicationContext(), page);
                    }

                    @Override
                    public void onFinish(Object result) {
                        // Cleared first, so the next idle scroll at the end can request again.
                        loadingMore = false;
                        List<ClassifySkinModel> models = (List<ClassifySkinModel>) result;
                        if (models.size() > 0) {
                            skinModels.addAll(models);
                            if (adapter == null) {
                                adapter = new ClassifyAdapter(getActivity(), skinModels);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            setFooterState(0);
                        } else {
                            // An empty page keeps the footer visible with the end message. Because
                            // loadingMore is already false, a later idle scroll at the end
                            // requests the same page number again.
                            setFooterState(2);
                        }
                        pullRefreshView.onRefreshComplete();
                    }
                });
    }

    private void setFooterState(int state) {
        // States -1 and 2 hide the spinner before setting the text, because a previous state 1
        // left it visible; any other value changes nothing.
        try {
            switch (state) {
                case -1: // 加载失败
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    loadMoreText.setText("加载失败！");
                    break;
                case 0: // 隐藏底部加载栏
                    footerView.setVisibility(View.GONE);
                    break;
                case 1: // 正在加载更多
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    loadMoreText.setText("正在加载更多...");
                    break;
                case 2: // 没有更多数据
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    loadMoreText.setText("没有更多数据啦~");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        // A tap on the loading view reloads page 0 with the loading status shown, through
        // RefreshClickListener.
        loadingView.setOnClickListener(new RefreshClickListener(this));
        pullRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadSkins(false);
                    }
                });
        listView.setOnItemClickListener(new ItemClickListener(this));
        // The wrapper takes the application context; only scroll-state changes are used here.
        listView.setOnScrollListener(new ScrollListenerWrapper(getActivity().getApplicationContext(), new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With no rows there is nothing to page from; this also keeps skinModels.get from
                // running on an empty list.
                if (skinModels.size() == 0) {
                    return;
                }
                int count = adapter.getCount();
                // The index of the last adapter row, also used to index skinModels. With 20 rows,
                // lastItem is 19: once scrolling stops with the last visible position at 19 or
                // more, the next page is skinModels.get(19).page + 1.
                int lastItem = count - 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!loadingMore && view.getLastVisiblePosition() >= lastItem) {
                        loadingMore = true;
                        setFooterState(1);
                        loadMoreSkins(skinModels.get(lastItem).page + 1);
                    }
                }
            }

        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExtendOperationDispatcher.getInstance().removeListener(extendListener);
        // The adapter is released and nulled, so a later onFinish would build a new one.
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }

}
