/*
 * Multi-delegate quick adapter over MultiItemEntity rows. It also stores a fragment, page name,
 * channel id, tag and selection flag for callers to read. createDelegates registers no delegates.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.adapter;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ShortVideoListRecyclerAdapter extends MultiDelegateQuickAdapter {

    protected int channelId;
    public String tag;
    /**
     * False by default and changed only through setSelected.
     */
    protected boolean selected;
    protected String pageName;
    List<MultiItemEntity> items;
    private Fragment fragment;

    public ShortVideoListRecyclerAdapter(Fragment fragment, List<MultiItemEntity> items, String pageName, int channelId, String tag) {
        // The same list reference is handed to the base adapter and kept in items.
        super(items);
        this.fragment = fragment;
        this.items = items;
        this.channelId = channelId;
        this.tag = tag;
        this.pageName = pageName;
    }

    @Override
    protected void createDelegates(List<AMultiAdapterDelegate> delegates) {

    }

    public int getChannelId() {
        return channelId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the list reference the constructor received.
     */
    public List<MultiItemEntity> getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
