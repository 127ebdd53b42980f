/*
 * The same paging wrapper over content entries held in list, except that getLastId takes the last
 * entry's getContent_id as the cursor. A null or empty list gives 0, more drives isMore, and
 * getLastOffset is fixed at 0.
 */
package com.oblatia.community.model;

import androidx.annotation.Keep;

import app.paging.PagedData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ContentFeedWrapModel implements Serializable, PagedData<CommunityFeedContentModel> {

    public List<CommunityFeedContentModel> list = new ArrayList<>();
    public boolean more;

    @Override
    public List<CommunityFeedContentModel> getDatas() {
        return list;
    }

    @Override
    public long getLastId() {
        if (list != null && list.size() > 0) {
            int size = list.size();
            CommunityFeedContentModel module = list.get(size - 1);
            return module.getContent_id();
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
