/*
 * Tracks extra items, mostly ad models, inserted into a list at display positions, and translates
 * between display positions and positions in the underlying data. mInsertDataMap, a TreeMap keyed
 * by display position, is the shared state; callers fill it through handleInsertData, putData or
 * putDataAppend, then call calcOrigPosOffset with the current data count. That method pulls
 * positions that fall past the end of the data back inside it, shifting displaced items toward the
 * top, and rebuilds mInsertPosList and mOrigPostOffset, which getOrigPos reads. initInsertData
 * releases the models and resets all three structures.
 */
package com.quavolix.crsdk.adapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AdapterHelper {

    public String TAG = "AdapterHelper";
    /**
     * One pending move of an inserted item from one key to another, collected so the map is not
     * changed while it is being iterated.
     */
    private static class ModifyPositionHelper {
        private int mOldPosition;
        private int mNewPosition;
        private Object mValue;

        ModifyPositionHelper(int oldPosition, int newPosition, Object value) {
            this.mOldPosition = oldPosition;
            this.mNewPosition = newPosition;
            this.mValue = value;
        }
    }

    public interface OnFetchCountListener {
        int getCount();
    }

    // 广告插入位置Map<位置, 广告项>
    protected Map<Integer, Object> mInsertDataMap = new TreeMap<>();

    /**
     * For each data-range display position i, the number of insert positions strictly below i;
     * filled only by calcOrigPosOffset, for i from 0 to count minus 1.
     */
    private Map<Integer, Integer> mOrigPostOffset = new TreeMap<>(); // Map<Int, Int>表示，这个位置的对应原数据位置要偏移多少
    private List<Integer> mInsertPosList = new ArrayList<>();

    public List<Integer> getInsertPosList() {
        return mInsertPosList;
    }

    /**
     * Copies the map keys into the list in key order, which for the TreeMap is ascending; a null
     * map leaves the list empty.
     */
    private void convertInsertPosition(Map<Integer, Object> map, List<Integer> list) {
        list.clear();
        if (map != null) {
            Iterator<Map.Entry<Integer, Object>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Object> entry = it.next();
                list.add(entry.getKey());
            }
        }
    }

    /**
     * Does nothing without a listener; the count it returns bounds which display positions may
     * hold inserted items.
     */
    public void calcOrigPosOffset(OnFetchCountListener listener) {
        if (null == listener) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        if (null != mInsertDataMap) {
            convertInsertPosition(mInsertDataMap, list);
            // 由小到大排序
            Collections.sort(list, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    if (o1.equals(o2)) {
                        return 0;
                    }
                    return o1 > o2 ? 1 : -1;
                }
            });

            int count = listener.getCount();
            int endPos = count - 1;
            int size = list.size();
            // 所有广告位置在原列表数据的下面，都需要补到列表最低部
            if (count == getInsertDataCount()) {
                for (int i = 0; i < size; i++) {
                    int pos = list.get(i);
                    if (pos > endPos) {
                        Object value = mInsertDataMap.get(pos);
                        mInsertDataMap.remove(pos);
                        Object putValue = mInsertDataMap.put(endPos, value);
                        if (null != putValue) {
                            moveOldData(endPos - 1, putValue);
                        }
                    }
                }
            }

            // 广告位的情况比原数据更多，下面的广告就需要往上挪
            convertInsertPosition(mInsertDataMap, list);
            size = list.size();
            boolean needCalcAgain = false;
            // Walks keys from largest down, placing each out-of-range item at endPos and
            // decrementing it, so inserts at {9, 12} with count 5 land on 4 and 3; on a collision
            // the displaced item is moved up and the loop stops.
            for (int i = size - 1; i >= 0; --i) {
                int pos = list.get(i);
                if (pos >= count) {
                    Object value = mInsertDataMap.get(pos);
                    mInsertDataMap.remove(pos);
                    Object putValue = mInsertDataMap.put(endPos--, value);
                    if (null != putValue) {
                        moveOldData(endPos, putValue);
                        break;
                    }
                    needCalcAgain = true;
                }
            }

            // 后移了任意一次广告都需要重新计算一次
            if (needCalcAgain) {
                // Any move without a collision triggers a full recompute with the updated map
                // before the offsets are built.
                calcOrigPosOffset(listener);
                return;
            }
        }

        convertInsertPosition(mInsertDataMap, list);
        mInsertPosList.clear();
        mInsertPosList.addAll(list);

        mOrigPostOffset.clear();
        int count = listener.getCount();
        // Example: inserts at {2, 5} and count 8 give offset 0 for positions 0 to 2, 1 for 3 to 5,
        // and 2 for 6 and 7.
        for (int i = 0; i < count; ++i) {
            int offset = 0;
            Iterator<Integer> it = list.iterator();
            while (it.hasNext()) {
                int pos = it.next();
                if (i > pos) {
                    ++offset;
                }
            }

            mOrigPostOffset.put(i, offset);
        }
    }

    // 递归方式将旧数据往前移动一位
    private void moveOldData(int pos, Object value) {
        if (pos < 0) {
            return;
        }
        Object putValue = mInsertDataMap.put(pos, value);
        if (null != putValue) {
            moveOldData(--pos, putValue);
        }
    }

    // 检测广告
    public void checkShowReport(int visibleLastIndex, int actualVisibleLastIndex) {
        // Reports only when visibleLastIndex is below actualVisibleLastIndex, and only if an ad
        // model is stored at visibleLastIndex.
        if (visibleLastIndex >= actualVisibleLastIndex) {
            return;
        }
        Object object = getInsertData(visibleLastIndex);
        if (object instanceof CRModel) {
            CRModel model = (CRModel) object;
            ViewUtil.showReport(model);
        }
    }

    // 获取广告的位置
    public Set<Integer> getAdPosition() {
        // Returns the map's live key set when it has entries, otherwise a new empty set.
        return mInsertDataMap.size() > 0 ? mInsertDataMap.keySet() : new HashSet<>();
    }

    // 根据位置获取插入的实体
    protected Object getInsertData(int index) {
        return null == mInsertDataMap ? null : mInsertDataMap.get(index);
    }

    // 获取插入数据的个数
    public int getInsertDataCount() {
        return null == mInsertDataMap ? 0 : mInsertDataMap.size();
    }

    // 获取全部插入数据的地方
    public Map<Integer, Object> getInsertDataMap() {
        return mInsertDataMap;
    }

    /**
     * 通过广告位置获取原数据位置
     *
     * @param position 广告位的位置
     * @return 返回原数据位置
     */
    public int getOrigPos(int position) {
        // Positions without a stored offset, including any at or beyond the last count, are
        // returned unchanged; with inserts at {2, 5}, position 4 maps to 3.
        Integer offset = mOrigPostOffset.get(position);
        return null == offset ? position : (position - offset);
    }

    /**
     * 根据下标获取true position
     *
     * @param position 广告位的位置
     * @return 广告位的真实位置
     */
    public int getRealPosition(int position) {
        if (getInsertDataCount() == 0) {
            return position;
        }

        // Keys are visited in ascending order and each key at or below the running position shifts
        // it by one; keys {1, 3} turn position 2 into 3, then 4.
        Iterator<Map.Entry<Integer, Object>> it = mInsertDataMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> entry = it.next();
            int pos = entry.getKey();
            if (pos <= position) {
                ++position;
            } else {
                break;
            }
        }

        return position;
    }

    // 修改广告下标
    public void handleInsertData(List<CRModel> adModels, int offset) {
        if (null == adModels) {
            return;
        }

        // Closed models are skipped; others go to ordinal minus 1 plus offset, so ordinal 3 with
        // offset 10 gives index 12.
        for (CRModel item : adModels) {
            if (item.isClosed) {
                continue;
            }
            // 广告位置需以第一个广告位置为基准的
            int index = item.ordinal - 1 + offset;
            // 判断index位置是否已经有有广告已经填充，如果有，比较planid
            Object object = getInsertData(index);
            if (object instanceof CRModel) {
                CRModel model = (CRModel) object;
                long oldPid;
                long newPid = 0;
                // A model already at that index is replaced only when the new planid is
                // numerically larger; a planid that does not parse counts as 0, so it never wins
                // against a valid one.
                try {
                    oldPid = Long.valueOf(model.planid);
                } catch (NumberFormatException e) {
                    oldPid = 0;
                }
                try {
                    newPid = Long.valueOf(item.planid);
                } catch (NumberFormatException e) {
                }

                if (newPid > oldPid) { // 说明新的填充在原来填充的索引在后面
                    putData(index, item);
                }
            } else {
                putData(index, item);
            }
        }
    }

    // 初始化插入数据
    public void initInsertData() {
        if (null == mInsertDataMap) {
            mInsertDataMap = new TreeMap<>();
        } else {
            // Models are released before the map is cleared, while they are still reachable.
            onRelease();
            mInsertDataMap.clear();
        }

        if (null == mOrigPostOffset) {
            mOrigPostOffset = new TreeMap<>();
        } else {
            mOrigPostOffset.clear();
        }

        if (null == mInsertPosList) {
            mInsertPosList = new ArrayList<>();
        } else {
            mInsertPosList.clear();
        }
    }

    // 判断该index位置是否为原始数据
    public boolean isOrigData(int position) {
        // True when nothing is stored at the position, including when the map is null.
        return null == mInsertDataMap || null == mInsertDataMap.get(position);
    }

    /**
     *
     * 修改position后, 和他有关的position也要跟着修改
     */
    public void modifyPositionWhenRemove(int position) {
        if (position < 0) {
            return;
        }

        // Every key above the removed position moves down by one; moves are collected first and
        // applied in ascending order, so each target slot has already been vacated, while an item
        // stored at position itself is overwritten by the one above.
        List<ModifyPositionHelper> list = new ArrayList<>(); // 记录所有需要修改的项
        Iterator<Map.Entry<Integer, Object>> it = mInsertDataMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> entry = it.next();
            int pos = entry.getKey();
            if (pos > position) {
                list.add(new ModifyPositionHelper(pos, pos - 1, entry.getValue()));
            }
        }

        Iterator<ModifyPositionHelper> modifyIt = list.iterator();
        while (modifyIt.hasNext()) {
            ModifyPositionHelper helper = modifyIt.next();
            mInsertDataMap.remove(helper.mOldPosition);
            mInsertDataMap.put(helper.mNewPosition, helper.mValue);
        }
    }

    /**
     * 填充数组
     */
    public void putData(int position, Object o) {
        if (mInsertDataMap != null) {
            mInsertDataMap.put(position, o);
        }
    }

    /**
     * 释放所有的广告model资源
     */
    private void onRelease() {
        if (mInsertDataMap != null) {
            Iterator<Map.Entry<Integer, Object>> iterator = mInsertDataMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Object> entry = iterator.next();
                // Looks the value up again by key and calls onDestory on each ad model.
                Object o = mInsertDataMap.get(entry.getKey());
                if (o instanceof CRModel) {
                    ((CRModel)o).onDestory();
                }
            }
        }
    }

    // 获取固定广告的个数
    public int getFixAdCount(int visibleDataSize) {
        // Counts inserted items whose key lies in the range 0 to visibleDataSize minus 1.
        int fixAdCount = 0;
        for (Map.Entry<Integer, Object> entry : mInsertDataMap.entrySet()) {
            int position = entry.getKey();
            if (position >= 0 && position < visibleDataSize) {
                fixAdCount++;
            }
        }
        return fixAdCount;
    }

    /**
     * 删除数组
     */
    public void removeData(int position) {
        if (mInsertDataMap != null) {
            mInsertDataMap.remove(position);
        }
    }

    /**
     * 填充所有广告
     */
    public int putDataAppend(List<CRModel> mAdModels) {
        // Each model is placed at its ordinal plus the running item count, so with 2 items already
        // stored, ordinals 1 and 1 land at 3 and 4; returns the first index used, or -1 for an
        // empty list.
        int dataCounts = getInsertDataCount();
        int position = -1;
        for (CRModel item : mAdModels) {
            int index = item.ordinal + dataCounts++;// 广告位置需以第一个广告位置为基准的
            if (position==-1){
                position = index;
            }
            putData(index, item);
        }
        return position;
    }
    /**
     * 填充所有广告
     */

    public int putData(List<CRModel> mAdModels ,boolean append) {
        // With append false each model goes straight to its ordinal; with append true it behaves
        // like putDataAppend.
        int dataCounts = getInsertDataCount();
        int position = -1;
        for (CRModel item : mAdModels) {
            int index = item.ordinal + (append ? dataCounts++ : 0);// 广告位置需以第一个广告位置为基准的
            if (position==-1){
                position = index;
            }
            putData(index, item);
        }
        return position;
    }

    /**
     * Entries from the given map overwrite any existing item at the same position.
     */
    public void putData(Map<Integer, Object> mCRModelMap) {
        if (mInsertDataMap != null) {
            mInsertDataMap.putAll(mCRModelMap);
        }
    }
}
