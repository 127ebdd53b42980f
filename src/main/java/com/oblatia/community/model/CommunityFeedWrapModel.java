/*
 * Holds one page of community feed items for a paging source. getDatas exposes items and isMore
 * reports the more flag. getLastId uses the last item's getId as the next-page cursor and returns
 * 0 for a null or empty list, while getLastOffset is always 0.
 */
package com.oblatia.community.model;

import androidx.annotation.Keep;

import app.paging.PagedData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CommunityFeedWrapModel implements Serializable, PagedData<CommunityFeedModel> {

    public List<CommunityFeedModel> items = new ArrayList<>();
    public boolean more;

    @Override
    public List<CommunityFeedModel> getDatas() {
        return items;
    }

    @Override
    public long getLastId() {
        if (items != null && items.size() > 0) {
            int size = items.size();
            CommunityFeedModel module = items.get(size - 1);
            return module.getId();
        }
        return 0;
    }

    @Override
    public int getLastOffset() {
        return 0;
    }

    @Override
    public boolean isMore() {
        return more;
    }
}
