package com.quavolix.crsdk.adapter;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AdapterHelper for feeds that also take "follow" ads: ads put right after the place the user has
 * read to (the record position) instead of at the fixed positions the server gives. It remembers
 * which inserted positions are follow ads so that their exposure is reported under the follow
 * position id.
 */
public class SupportFollowAdapterHelper extends AdapterHelper {
    private final Set<Integer> mFollowPositions = new HashSet<>();
    private int mLastRecordPosition = -1;

    /**
     * Puts the follow ads one after another from list position start on.
     */
    public void putFollowData(List<CRModel> keys, int start) {
        if (keys == null) {
            return;
        }
        int index = Math.max(0, start);
        for (CRModel model : keys) {
            putData(index, model);
            mFollowPositions.add(index);
            index++;
        }
    }

    public boolean isFollowData(int position) {
        return mFollowPositions.contains(position);
    }

    /**
     * The fixed ads of a load: each goes to its ordinal (1-based) counted after the newsOrigCount
     * rows that came before this load; reset drops the ads placed before.
     */
    public void putData(List<CRModel> insertData, int newsOrigCount, boolean reset) {
        if (reset) {
            initInsertData();
        }
        handleInsertData(insertData, newsOrigCount);
    }

    /**
     * Two-column feeds: each ad goes to its ordinal (1-based) among the origNetCount items loaded
     * from the network; ads past the loaded items wait for the next load. reset drops the ads
     * placed before.
     */
    public void putDataDoubleFeeds(List<CRModel> insertData, int origNetCount, boolean reset) {
        if (reset) {
            initInsertData();
        }
        if (insertData == null) {
            return;
        }
        for (CRModel model : insertData) {
            int index = model.ordinal - 1;
            if (!model.isClosed && index >= 0 && index <= origNetCount + getInsertDataCount()) {
                putData(index, model);
            }
        }
    }

    @Override
    public void initInsertData() {
        super.initInsertData();
        if (mFollowPositions != null) {
            mFollowPositions.clear();
        }
    }

    public void setLastRecordPosition(int position) {
        mLastRecordPosition = position;
    }

    public int getLastRecordPosition() {
        return mLastRecordPosition;
    }

    /**
     * The row at position was removed: the record position and the follow ads behind it move up
     * by one.
     */
    public void modifyRecordPosition(int position) {
        if (mLastRecordPosition >= 0 && position < mLastRecordPosition) {
            mLastRecordPosition--;
        }
        Set<Integer> moved = new HashSet<>();
        for (Integer followPosition : mFollowPositions) {
            if (followPosition < position) {
                moved.add(followPosition);
            } else if (followPosition > position) {
                moved.add(followPosition - 1);
            }
        }
        mFollowPositions.clear();
        mFollowPositions.addAll(moved);
    }
}
