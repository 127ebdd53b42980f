/*
 * Shows a ranked skin list in a two-column grid topped by a header view, and updates download
 * progress from "updateSkin" broadcasts. onCreateView takes the activity, builds the views,
 * adapter and header, and registers the receiver, which starts the first load with the loading
 * status. loadRank fetches through a TaskGroupHelper task. On a non-empty result it pads the list
 * to an even length and copies it into rankList, which the adapter, receiver and click listener
 * share. A network check and the loading flag limit requests, and pull-to-refresh stays disabled
 * until a response arrives.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.fragment.adapter.BoutiqueAdapter;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SkinRankListModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.period.base.model.DecorationModel;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SkinRankFreeFragment extends Fragment {
    /**
     * RankItemClickListener indexes this list by grid position, so its contents are replaced in
     * place rather than reassigned.
     */
    public List<SkinModel> rankList = new ArrayList<SkinModel>();
    /**
     * Package-visible because RankItemClickListener reads its header count.
     */
    GridViewWithHeaderAndFooter gridView;
    BoutiqueAdapter adapter;
    private PullToRefreshGridviewSkin refreshView;
    private Activity activity;
    /**
     * Set to true inside onExcute and back to false in onFinish.
     */
    private boolean loading = false;
    private LoadingView loadingView;

    /**
     * The header's space view, whose background refreshSkin sets.
     */
    private View emptyHeaderSpace;

    /**
     * 联网获取皮肤列表
     *
     * @param showLoading 是否显示loading
     */
    final void loadRank(final boolean showLoading) {
        // Offline, a load with showLoading shows the no-network status, while a pull refresh
        // returns silently.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (showLoading) {
                loadingView.setStatus(activity, 30300001);
            }
            return;
        }
        // The flag is set only once onExcute begins, so it blocks a new load only after the
        // previous task has started.
        if (loading) {
            return;
        }
        if (showLoading) {
            loadingView.setStatus(activity, 111101);
        }
        TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "",
                new TaskCallback() {

                    @Override
                    public Object onExcute() {
                        loading = true;
                        SkinRankListModel model = SkinController
                                .getInstance(activity).loadRankList(2, 1);
                        return model;
                    }

                    @Override
                    public void onFinish(Object obj) {
                        // These resets run before the null check, so a failed request still clears
                        // the flag and ends the refresh animation.
                        loading = false;
                        loadingView.hide();
                        refreshView.onRefreshComplete();
                        SkinRankListModel model = (SkinRankListModel) obj;
                        // On a null model, a showLoading load shows an error status and rankList
                        // keeps its old items.
                        if (model == null) {
                            if (showLoading)
                                loadingView.setStatus(activity, 20200001);
                            return;
                        }

                        // Pull-to-refresh turns on at the first non-null response. initViews
                        // leaves it off until then.
                        refreshView.setEnabled(true);
                        List<SkinModel> list = model.ranklist;

                        if (list != null && list.size() > 0) {
                            // Padding runs on model.ranklist before the copy. Example: 7 items
                            // become 8, and the eighth reuses item seven's image.
                            padOddItem(list);
                            rankList.clear();
                            rankList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (showLoading)
                                loadingView.setStatus(activity, 20200001);
                        }
                    }

                });
    }

    /**
     * 如果为单数，用最后一项的图片补一个占位项
     */
    private void padOddItem(List<SkinModel> list) {
        int count = list.size();
        // An empty list is even and skipped, so list.get(count - 1) always has an element.
        if (count % 2 > 0) {
            SkinModel pad = new SkinModel();
            pad.skinId = -1;
            pad.page = -1;
            pad.img_url = list.get(count - 1).img_url;
            list.add(pad);
        }
    }

    private void addEmptyHeader() {
        // Inflated without a parent. Only the spaceView inside it is kept for skinning.
        View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_skin_rank_empty_header, null);
        emptyHeaderSpace = (View) view.findViewById(R.id.spaceView);
        // Added before setAdapter. RankItemClickListener counts each header as two grid positions.
        gridView.addHeaderView(view);
    }

    private void registerUpdateReceiver() {
        RankUpdateReceiver reveiver = new RankUpdateReceiver();
        // This filter admits only "updateSkin", the action the receiver checks again.
        IntentFilter filter = new IntentFilter("updateSkin");
        activity.registerReceiver(reveiver, filter);
        // The first load runs with the loading status and needs the views from initViews.
        loadRank(true);
    }

    class RankUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateSkin")) {
                int skinId = intent.getIntExtra("skinId", 0);
                boolean flag = intent.getBooleanExtra("flag", false);
                int completeSize = intent.getIntExtra("completeSize", 0);
                boolean pause = intent.getBooleanExtra("pause", false);
                boolean intPause = intent.getBooleanExtra("int_pause", false);

                int size = rankList.size();
                for (int i = 0; i < size; i++) {
                    DecorationModel model = rankList.get(i);
                    // Only the first matching item changes. The padding item has skinId -1.
                    if (model.skinId == skinId) {
                        // flag wins and also stores progress. Then pause, then int_pause, each
                        // setting a status. Otherwise only completeSize changes.
                        if (flag) {
                            model.updateStastus = 3;
                            model.completeSize = completeSize;

                        } else if (pause)
                            model.updateStastus = 6;
                        else if (intPause) {
                            model.updateStastus = 7;
                        } else {
                            model.completeSize = completeSize;
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    private void initViews(View view) {

        refreshView = (PullToRefreshGridviewSkin) view
                .findViewById(R.id.pullToRefreshGridView);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                loadRank(false);
            }
        });
        // Stays disabled until loadRank gets a non-null model.
        refreshView.setEnabled(false);
        gridView = refreshView.getRefreshableView();
        // Two columns match padOddItem, which keeps the item count even.
        gridView.setNumColumns(2);

        // Bound to rankList once here. loadRank only changes the list's contents and notifies.
        adapter = new BoutiqueAdapter(activity, rankList, 0, 0, 0, 5);
        addEmptyHeader();
        gridView.setAdapter(adapter);
        // Item taps open the detail screen for rankList entries.
        gridView.setOnItemClickListener(new RankItemClickListener(this));
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // A tap on the loading view reloads with the loading status.
        loadingView.setOnClickListener(new RankRetryClickListener(this));
        // Needs emptyHeaderSpace and adapter, so it must run after addEmptyHeader and adapter
        // creation.
        refreshSkin();
    }

    public void refreshSkin() {
        // Applies the current skin's background to the header space, then redraws the items.
        SkinManager2.getInstance().setViewBackground(emptyHeaderSpace, R.drawable.apk_all_white);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Taken here because initViews and the receiver use this field.
        activity = getActivity();
        View view = inflater.inflate(
                R.layout.layout_skin_rank_not_free_fragment, null, false);
        initViews(view);
        // Must follow initViews, since loadRank uses loadingView, refreshView and adapter.
        registerUpdateReceiver();
        return view;
    }

}
