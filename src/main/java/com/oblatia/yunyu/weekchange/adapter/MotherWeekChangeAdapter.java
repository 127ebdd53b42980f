/*
 * Feeds the week change list through four delegates in normal mode and answers the
 * BabyWeekDataAdapter and RecyclerHost queries for analytics parameters and host lookups. Most
 * parameter maps are built from pregnancyWeek and isAltPosition. Weeks up to 42 become a
 * pregnancy-week label and later weeks a label counting weeks since birth, so week 45 yields 出生3周.
 */
package com.oblatia.yunyu.weekchange.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import weekdata.BabyWeekDataAdapter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.period.base.util.DeepLinkUtil;
import com.oblatia.yunyu.weekchange.delegate.FetusWeekChangeDelegate;
import com.oblatia.yunyu.weekchange.delegate.MotherWeekChangeDadDelegate;
import com.oblatia.yunyu.weekchange.delegate.MotherWeekChangeMomDelegate;
import com.oblatia.yunyu.weekchange.delegate.MotherWeekChangeRichTextDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import recyclerview.RecyclerHost;
import recyclerview.RecyclerViewUtils;

public class MotherWeekChangeAdapter extends MultiDelegateQuickAdapter implements BabyWeekDataAdapter, RecyclerHost {

    private Fragment fragment;
    private int pregnancyWeek;
    private boolean isAltPosition;

    /**
     * Leaves fragment null, so getWalletTarget returns null, and does not bind to a RecyclerView.
     */
    public MotherWeekChangeAdapter(List<MultiItemEntity> data, int pregnancyWeek, boolean altPosition) {
        super(data);
        this.pregnancyWeek = pregnancyWeek;
        isAltPosition = altPosition;
    }

    /**
     * Binds itself to recyclerView before initWrap is called.
     */
    public MotherWeekChangeAdapter(List<MultiItemEntity> data, int pregnancyWeek, boolean altPosition, RecyclerView recyclerView, Fragment fragment) {
        super(data);
        this.pregnancyWeek = pregnancyWeek;
        this.fragment = fragment;
        isAltPosition = altPosition;
        bindToRecyclerView(recyclerView);
        initWrap();
    }

    @Override
    protected void createDelegates(List<com.chad.library.adapter.base.AMultiAdapterDelegate> delegateList) {
        // Each delegate gets this adapter and false; the share adapter builds the same four with
        // true.
        delegateList.add(new FetusWeekChangeDelegate(this, false));
        delegateList.add(new MotherWeekChangeMomDelegate(this, false));
        delegateList.add(new MotherWeekChangeRichTextDelegate(this, false));
        delegateList.add(new MotherWeekChangeDadDelegate(this, false));
    }


    /**
     * Returns false whatever pregnancyWeek is, even above 42.
     */
    @Override
    public boolean isBabyBorn() {
        return false;
    }

    @Override
    public HashMap<String, String> getToolsBiParams(String str) {
        HashMap hashMap = new HashMap();
        try {
            // If reading toolsID_BI throws, the error is printed and tools_id is left out, but
            // position and sub_tab are still added.
            String id = (String) DeepLinkUtil.getParam(str, "toolsID_BI", String.class);
            hashMap.put("tools_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // position is the string "41" or "40" here, while getFeedsParams puts the integers 66 or
        // 89.
        hashMap.put("position", isAltPosition ? "41" : "40");
        // Week 30 gives 孕30周 and week 44 gives 出生2周.
        if (pregnancyWeek <= 42) hashMap.put("sub_tab", "孕" + pregnancyWeek + "周");
        else hashMap.put("sub_tab", "出生" + (pregnancyWeek - 42) + "周");
        return hashMap;
    }

    @Override
    public String getJumpUri(String s) {
        // Returns the given uri unchanged.
        return s;
    }

    @Override
    public Map<String, String> getPublicParams() {
        // Builds a new map on each call holding only public_type, so a caller that edits it, as
        // getBiParams does, affects no later call.
        HashMap hashMap = new HashMap();
        if (pregnancyWeek <= 42) hashMap.put("public_type", "孕" + pregnancyWeek + "周");
        else hashMap.put("public_type", "出生" + (pregnancyWeek - 42) + "周");
        return hashMap;
    }

    @Override
    public boolean isDataLoaded() {
        return RecyclerViewUtils.isAvailable(this);
    }

    @Override
    public int getDataCount() {
        return getData().size();
    }

    public Object getWalletTarget() {
        return fragment;
    }

    public RecyclerView getHostRecyclerView() {
        return RecyclerViewUtils.getRecyclerView(this);
    }

    public HashMap<String, Object> createEmptyParams() {
        return new HashMap<>();
    }

    /**
     * Ignores both arguments and returns a new empty map on each call.
     */
    @Override
    public HashMap<String, Object> getRecordParams(String track_id, int position) {
        return new HashMap<>();
    }

    @Override
    public Map<String, Object> getFeedsParams(int floor) {
        Map<String, Object> temp = new HashMap<>();
        if (pregnancyWeek <= 42) temp.put("sub_tab", "孕" + pregnancyWeek + "周");
        else temp.put("sub_tab", "出生" + (pregnancyWeek - 42) + "周");
        // floor is passed through as given, next to the same sub_tab label.
        temp.put("floor", floor);
        if (isAltPosition) temp.put("position", 66);
        else temp.put("position", 89);
        return temp;
    }

    @Override
    public int getWeek() {
        return pregnancyWeek;
    }
}
