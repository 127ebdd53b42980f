package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.adapter;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.a_2;
import com.chad.library.adapter.base.entity.c_2;

import java.util.List;

/**
 * Holds the channel id, tag, page name and a selection flag for one list. selected starts false
 * until setSelected is called.
 */
public class ShortVideoListRecyclerAdapter extends MultiDelegateQuickAdapter {

    protected int channelId;
    public String tag;
    protected boolean selected;
    protected String pageName;
    List<c_2> items;
    private Fragment fragment;

    public ShortVideoListRecyclerAdapter(Fragment fragment, List<c_2> items, String pageName, int channelId, String tag) {
        super(items);
        this.fragment = fragment;
        this.items = items;
        this.channelId = channelId;
        this.tag = tag;
        this.pageName = pageName;
    }

    @Override
    protected void u2(List<a_2> delegates) {

    }

    public int getChannelId() {
        return channelId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the list reference passed to the constructor, the same one handed to super.
     */
    public List<c_2> getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
