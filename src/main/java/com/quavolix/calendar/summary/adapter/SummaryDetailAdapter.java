/*
 * Serves one detail page per SummaryModel in a pager that saves and restores page state. setData
 * replaces the held list and notifies the pager. getItem then builds a new fragment for the model
 * at that position: createFragment picks the page class from the model's type, and the model is
 * put into the fragment's arguments. Fragment arguments are kept with the saved state, so a page
 * that is rebuilt later still finds its model. The selected position is only stored here for
 * callers to set and read.
 */
package com.quavolix.calendar.summary.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavolix.calendar.summary.fragment.BaseSummaryFragment;
import com.quavolix.calendar.summary.fragment.BianMiSummaryFragment;
import com.quavolix.calendar.summary.fragment.FuZhongSummaryFragment;
import com.quavolix.calendar.summary.fragment.PeriodCycleSummaryFragment;
import com.quavolix.calendar.summary.fragment.PeriodStartSummaryFragment;
import com.quavolix.calendar.summary.fragment.RFZTSummaryFragment;
import com.quavolix.calendar.summary.fragment.SFlowFragment;
import com.quavolix.calendar.summary.fragment.SLoveFragment;
import com.quavolix.calendar.summary.fragment.SPeriodDaysFragment;
import com.quavolix.calendar.summary.fragment.STongjingFragment;
import com.quavolix.calendar.summary.fragment.SWeightFragment;
import com.quavolix.calendar.summary.fragment.ShiMianSummaryFragment;
import com.quavolix.calendar.summary.fragment.TYYHSummaryFragment;
import com.quavolix.calendar.summary.fragment.TouTongSummaryFragment;
import com.quavolix.calendar.summary.fragment.XFZTSummaryFragment;
import com.quavolix.calendar.summary.fragment.XuanYunSummaryFragment;
import com.quavolix.calendar.summary.fragment.YaoSuanSummaryFragment;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.quavolix.calendar.summary.model.SummaryType;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总详情页的分页：每个 SummaryModel 一页，按类型选择二级页面，模型通过 SUMMARY_KEY 传入。
 */
public class SummaryDetailAdapter extends FragmentStatePagerAdapter {

    /**
     * The adapter's own list: setData copies elements into it, so later changes to the caller's
     * list reach the pager only through another setData call.
     */
    private final List<SummaryModel> summaryModels = new ArrayList<>();
    /**
     * Starts at 0. Only setSelectedPosition and getSelectedPosition touch it, and building pages
     * never reads it.
     */
    private int selectedPosition;

    /**
     * With this behaviour only the page on screen reaches RESUMED; neighbouring pages the pager
     * keeps alive stop at STARTED.
     */
    public SummaryDetailAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * A null list clears every page. notifyDataSetChanged has to follow the change so the pager
     * asks getCount and getItem again.
     */
    public void setData(List<SummaryModel> list) {
        summaryModels.clear();
        if (list != null) {
            summaryModels.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException, as List.get does.
     */
    public SummaryModel getSummaryModel(int position) {
        return summaryModels.get(position);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return summaryModels.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The model chooses the page class through its type and is also handed to the page under
        // SUMMARY_KEY, so the fragment reads the same object back from getArguments().
        SummaryModel model = summaryModels.get(position);
        BaseSummaryFragment fragment = createFragment(model.getType());
        Bundle args = new Bundle();
        args.putSerializable(BaseSummaryFragment.SUMMARY_KEY, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each SummaryType constant listed here gets its own page class, so the method never returns
     * null. For example, a type value that matches none of the cases still gets a
     * FuZhongSummaryFragment.
     */
    private BaseSummaryFragment createFragment(int type) {
        switch (type) {
            case SummaryType.PERIOD_START_TYPE:
                return new PeriodStartSummaryFragment();
            case SummaryType.PERIOD_CYCLE_TYPE:
                return new PeriodCycleSummaryFragment();
            case SummaryType.PERIOD_DURATION_TYPE:
                return new SPeriodDaysFragment();
            case SummaryType.PERIOD_FLOW_TYPE:
                return new SFlowFragment();
            case SummaryType.PERIOD_MENALGIA_TYPE:
                return new STongjingFragment();
            case SummaryType.LOVE_TYPE:
                return new SLoveFragment();
            case SummaryType.WEIGHT_TYPE:
                return new SWeightFragment();
            case SummaryType.YAO_SUAN_TYPE:
                return new YaoSuanSummaryFragment();
            case SummaryType.RU_FANG_ZHANG_TONG_TYPE:
                return new RFZTSummaryFragment();
            case SummaryType.XIAO_FU_ZHUI_ZHANG_TYPE:
                return new XFZTSummaryFragment();
            case SummaryType.TOU_YUN_YAN_HUA_TYPE:
                return new TYYHSummaryFragment();
            case SummaryType.XUAN_YUN_TYPE:
                return new XuanYunSummaryFragment();
            case SummaryType.TOU_TONG_TYPE:
                return new TouTongSummaryFragment();
            case SummaryType.SHI_MIAN_TYPE:
                return new ShiMianSummaryFragment();
            case SummaryType.BIAN_MI_TYPE:
                return new BianMiSummaryFragment();
            // FU_ZHONG_TYPE shares its branch with default, so it and any unlisted type build the
            // same page.
            case SummaryType.FU_ZHONG_TYPE:
            default:
                return new FuZhongSummaryFragment();
        }
    }
}
