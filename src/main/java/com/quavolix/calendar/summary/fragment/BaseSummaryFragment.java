/*
 * Base for the secondary pages of the summary screen. Each page reads a SummaryModel from its
 * arguments when its layout is first built, and that model then drives both the statistics view
 * setup and the health-knowledge reload. onResume passes the root view to showSummaryView. A
 * network-change event or an explicit reloadKnowledge call goes through refreshKnowledgeIfNeeded,
 * which reloads through the helper the subclass supplies. The shared state is summaryModel, so
 * onCreateView has to run before these paths use it.
 */
package com.quavolix.calendar.summary.fragment;

import app.AppContextHolder;
import app.state.IntValueHolder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.calendar.summary.controller.SummaryGaViewConfig;
import com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.core.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 汇总页二级页面基类。
 * 本类负责：
 * 1. 从参数中读取汇总页传入的 SummaryModel。
 * 2. 订阅网络变化事件，网络恢复后重新加载健康知识。
 * 3. 在 onResume 时配置统计视图。
 */
public abstract class BaseSummaryFragment extends TorneViaFragment {
    /** 参数中 SummaryModel 对应的 key */
    public static final String SUMMARY_KEY = "summary_key";
    /** 汇总页当前二级页面绑定的数据模型 */
    protected SummaryModel summaryModel;

    /**
     * Subclasses return the helper that refreshKnowledgeIfNeeded reloads; returning null turns
     * both reload paths into no-ops.
     */
    public abstract SummaryHealthKnowledgeHelper getKnowledgeHelper();

    /**
     * 仅当 helper 的请求状态为 2 时重新加载健康知识。
     */
    private void refreshKnowledgeIfNeeded() {
        SummaryHealthKnowledgeHelper helper = getKnowledgeHelper(); // 拿到当前二级页面持有的健康知识 helper 实例
        // Only a helper whose getRequestState returns 2 is reloaded; any other state, or no helper
        // at all, returns without a request.
        if (helper == null || helper.getRequestState() != 2) {
            return;
        }
        helper.load(summaryModel.getType(), summaryModel.getObjectJson()); // 重新加载健康知识
    }

    /**
     * 配置 SA
     */
    public void showSummaryView(View rootView) {
        if (summaryModel == null || rootView == null) {
            return;
        }
        SummaryGaViewConfig.Companion.getInstance().configPeerChart(rootView, this, summaryModel.getType());
    }

    /**
     * 在需要时重新加载健康知识。
     */
    public void reloadKnowledge() {
        refreshKnowledgeIfNeeded();
    }

    /**
     * 隐藏公共标题栏
     *
     * @param headView
     */
    @Override
    protected void initView(View headView) {
        try {
            headView.findViewById(com.quavolix.calendar.R.id.head_common_layout).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null baseLayout means the view was built before. The cached layout is detached
        // from the container's parent and reused, and summaryModel is not read again from the
        // arguments.
        if (baseLayout == null) {
            summaryModel = (SummaryModel) getArguments().getSerializable(SUMMARY_KEY);
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            ((ViewGroup) container.getParent()).removeView(baseLayout);
            return baseLayout;
        }
    }

    /**
     * 网络恢复后重试
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(IntValueHolder holder) {
        // Ignored while offline or while the fragment is not resumed, so only the visible page
        // reacts to a network broadcast.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) || !isResumed()) {
            return;
        }

        refreshKnowledgeIfNeeded();
    }

    public void onSummaryShown() {
    }

    /**
     * 页面恢复时配置统计视图。
     */
    @Override
    public void onResume() {
        super.onResume();
        showSummaryView(getRootView());
    }
}
