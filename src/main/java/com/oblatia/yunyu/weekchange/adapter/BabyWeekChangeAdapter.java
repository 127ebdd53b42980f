/*
 * Adapter for the week-change list that registers six section delegates and also serves them as a
 * BabyWeekDataAdapter, supplying the week, the mode flag and parameter maps for links, feeds,
 * records and analytics. Every parameter builder reads the selected baby from
 * MultiBabyHomeController when it is called, so the maps follow whichever baby is selected at that
 * moment. The five-argument constructor attaches the adapter to a RecyclerView and then calls
 * initWrap. The three-argument one does neither and leaves fragment null.
 */
package com.oblatia.yunyu.weekchange.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.period.base.util.DeepLinkUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.controller.MultiBabyHomeController;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekChangeDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekDoDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekEyesDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekGrowDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekPointsDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekTeamDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weekdata.BabyWeekDataAdapter;
import app.html.UrlParamAppender;
import recyclerview.RecyclerHost;
import recyclerview.RecyclerViewUtils;

public class BabyWeekChangeAdapter extends MultiDelegateQuickAdapter implements BabyWeekDataAdapter, RecyclerHost {

    /**
     * Public and mutable. getPublicParams, buildParams, getFeedsParams and getRecordParams all
     * read its current value, not a copy taken at construction.
     */
    public int week;
    private boolean isMotherMode;
    private Fragment fragment;

    /**
     * Neither binds to a RecyclerView nor calls initWrap, so getWalletTarget returns null for
     * adapters built this way.
     */
    public BabyWeekChangeAdapter(List<MultiItemEntity> data, int week, boolean isMotherMode) {
        super(data);
        this.week = week;
        this.isMotherMode = isMotherMode;
    }

    public BabyWeekChangeAdapter(List<MultiItemEntity> data, int week, boolean isMotherMode, RecyclerView mRecyclerView, Fragment fragment) {
        super(data);
        this.week = week;
        this.isMotherMode = isMotherMode;
        this.fragment = fragment;
        // Binding comes first, so the adapter is already attached when initWrap runs.
        bindToRecyclerView(mRecyclerView);
        // 初始化包装类
        initWrap();
    }

    @Override
    public boolean isBabyBorn() {
        // Returns the mode flag exactly as passed to the constructor.
        return isMotherMode;
    }

    @Override
    public HashMap<String, String> getToolsBiParams(String extraUrl) {
        // Returns a new empty map every time, whatever extraUrl is.
        return new HashMap<>();
    }

    @Override
    public String getJumpUri(String url) {
        // Reads the deep link's "url" parameter, appends buildParams to it and writes it back. For
        // example, a link whose url parameter is a page address comes back with that address
        // carrying baby_id, position 16, sub_tab and is_common_baby_id. An empty input returns "".
        try {
            if (StringUtils.isEmpty(url)) {
                return "";
            }
            String ref = DeepLinkUtil.getParam(url, "url", String.class);
            String appendRef = UrlParamAppender.appendParams(ref, buildParams());
            url = DeepLinkUtil.addParam(url, "url", appendRef);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Map<String, String> getPublicParams() {
        // baby_id is stored as a String here, unlike the Object values in the other builders. It
        // is left out when no baby is selected. public_type holds the week number placed between
        // two fixed characters.
        Map<String, String> params = new HashMap<>();
        if (MultiBabyHomeController.getSelectedBabyModel() != null) {
            params.put("baby_id",
                    MultiBabyHomeController.getSelectedBabyModel().getBabyId() + "");
        }
        params.put("public_type", "\u7b2c" + week + "\u5468");
        return params;
    }

    @Override
    public boolean isDataLoaded() {
        return RecyclerViewUtils.isAvailable(this);
    }

    @Override
    public int getDataCount() {
        // Counts every item in the list, whatever its type.
        return getData().size();
    }

    public Object getWalletTarget() {
        // Null when the three-argument constructor was used.
        return fragment;
    }

    public RecyclerView getHostRecyclerView() {
        return RecyclerViewUtils.getRecyclerView(this);
    }

    @Override
    protected void createDelegates(List<com.chad.library.adapter.base.AMultiAdapterDelegate> delegates) {
        delegates.add(new BabyWeekChangeDelegate(this, false));
        delegates.add(new BabyWeekDoDelegate(this, false));
        delegates.add(new BabyWeekEyesDelegate(this, false));
        delegates.add(new BabyWeekGrowDelegate(this, false));
        delegates.add(new BabyWeekPointsDelegate(this, false));
        delegates.add(new BabyWeekTeamDelegate(this));
    }

    public HashMap<String, Object> buildParams() {
        // Always puts position 16 and is_common_baby_id 1. sub_tab is added even when week is 0,
        // unlike getFeedsParams.
        HashMap<String, Object> context = new HashMap<>();
        if (MultiBabyHomeController.getSelectedBabyModel() != null) {
            context.put("baby_id", MultiBabyHomeController.getSelectedBabyModel().getBabyId());
        }
        context.put("position", 16);
        context.put("sub_tab", week);
        context.put("is_common_baby_id", 1);
        return context;
    }

    @Override
    public Map<String, Object> getFeedsParams(int position) {
        // For example, week 12 in mother mode at position 3 gives sub_tab 12, floor 3, position
        // 66, plus baby_id if a baby is selected. With week 0, sub_tab is omitted.
        Map<String, Object> params = new HashMap<>();
        if (week != 0) {
            params.put("sub_tab", week);
        }
        params.put("floor", position);
        if (isMotherMode) {
            params.put("position", 66);
        } else {
            params.put("position", 89);
        }
        if (MultiBabyHomeController.getSelectedBabyModel() != null) {
            params.put("baby_id",
                    MultiBabyHomeController.getSelectedBabyModel().getBabyId());
        }
        return params;
    }

    @Override
    public int getWeek() {
        return week;
    }

    @Override
    public HashMap<String, Object> getRecordParams(String action, int item_id) {
        // Uses the same keys as buildParams, plus action and item_id from the caller.
        HashMap<String, Object> context = new HashMap<>();
        if (MultiBabyHomeController.getSelectedBabyModel() != null) {
            context.put("baby_id", MultiBabyHomeController.getSelectedBabyModel().getBabyId());
        }
        context.put("action", action);
        context.put("position", 16);
        context.put("sub_tab", week);
        context.put("item_id", item_id);
        context.put("is_common_baby_id", 1);
        return context;
    }
}
