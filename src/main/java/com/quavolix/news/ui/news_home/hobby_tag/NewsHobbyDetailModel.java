/*
 * Decides which child tags, at most three, are shown for a hobby tag, and remembers which of them
 * the user has selected. recordSelect stores each selected child under an integer key in
 * selectedMap. adapterChildList then rebuilds visibleList from the inherited childList, according
 * to the refresh type and the isAllChildUnSelected flag. The initialized flag carries state
 * between calls: the first qualifying call shows the first page, and later calls rotate to the
 * next unselected children while putting selected ones back at their recorded keys. The other
 * branches clear all selections and reset to the first page.
 */
package com.quavolix.news.ui.news_home.hobby_tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsHobbyDetailModel extends NewsHobbyProbeModel {
    /**
     * Upper bound on visible children; it is also the selectedMap size at which the current page
     * is kept unchanged.
     */
    private static final int MAX_VISIBLE = 3;

    /**
     * Returns the list the adapter should show and stores it in visibleList. Item-click refreshes
     * never rotate. Any other refresh type can rotate only when isAllChildUnSelected is true and
     * an earlier call already set initialized. When isAllChildUnSelected is false, both paths
     * clear selections and fall back to the first page.
     */
    public List<NewsHobbyChildModel> adapterChildList(boolean isAllChildUnSelected, NewsHobbyRefreshType mNewsHobbyRefreshType) {
        if (mNewsHobbyRefreshType == NewsHobbyRefreshType.Refresh_OnItemClick) {
            // On an item click with isAllChildUnSelected true, nothing is rebuilt: the flag is set
            // so the next non-click refresh rotates, and the current visibleList is returned
            // unchanged.
            if (isAllChildUnSelected) {
                initialized = true;
            } else {
                initialized = false;
                clearSelectedChildren();
                visibleList = getFirstPageChildren();
            }
            return visibleList;
        } else {
            if (isAllChildUnSelected) {
                // The first such call after a reset shows the first page and sets initialized;
                // only later calls reach the rotation below.
                if (!initialized) {
                    initialized = true;
                    clearSelectedChildren();
                    visibleList = getFirstPageChildren();
                    return visibleList;
                } else {
                    if (selectedMap.size() == MAX_VISIBLE) {
                        // 当前选中了三个 一定是全选中了
                        return visibleList;
                    }
                    // 无任何二级标签
                    if (childList.isEmpty()) {
                        // 返回前3个
                        List<NewsHobbyChildModel> newList = getFirstPageChildren();
                        visibleList = newList;
                        return newList;
                    }
                    List<NewsHobbyChildModel> newList = new ArrayList<>();
                    // Rotation normally starts just after the last shown child. This uses the last
                    // entry of visibleList, so visibleList must hold at least one child of
                    // childList at this point.
                    int newVisibleListStartIndex = childList.indexOf(getLastVisibleChild()) + 1;
                    // If the last shown child is selected, visibleList is scanned from its end,
                    // and the start moves back to just after the last unselected shown child.
                    if (isLastChildSelected()) {
                        for (int visibleIndex = visibleList.size(); visibleIndex > 0; visibleIndex--) {
                            // visibleIndex 从visibleList的最后一个开始递减到第一个
                            NewsHobbyChildModel visibleTag = visibleList.get(visibleIndex - 1);
                            if (!visibleTag.selected) {
                                newVisibleListStartIndex = childList.indexOf(visibleTag) + 1;
                                break;
                            }
                        }
                    }
                    // 从起始位置往后找三个未选中的标签
                    for (int i = newVisibleListStartIndex; i < childList.size(); i++) {
                        NewsHobbyChildModel visibleTag = childList.get(i);
                        if (!visibleTag.selected) {
                            newList.add(visibleTag);
                            // list拿到足量就停止遍历二级标签找新列表
                            if (newList.size() == MAX_VISIBLE) {
                                break;
                            }
                        }
                    }
                    // 未满 从头开始找
                    if (newList.size() < MAX_VISIBLE) {
                        // Wraps around to the start of childList when the tail held fewer than
                        // three unselected children. The size check comes after each child, so the
                        // loop stops as soon as three are collected.
                        for (int i = 0; i < childList.size(); i++) {
                            //  二级标签
                            NewsHobbyChildModel visibleTag = childList.get(i);
                            if (!visibleTag.selected) {
                                newList.add(visibleTag);
                            }
                            // list拿到足量就停止遍历二级标签找新列表
                            if (newList.size() == MAX_VISIBLE) {
                                break;
                            }
                        }
                    }
                    // 把已选标签按记录的位置插回列表
                    if (!selectedMap.isEmpty()) {
                        // selectedMap iterates in insertion order, so its entries are copied and
                        // sorted by key. Inserting in ascending key order lets each selected child
                        // end up at its key used as an index, because later inserts only shift
                        // entries after it.
                        List<Map.Entry<Integer, NewsHobbyChildModel>> list_Data = new ArrayList<>(selectedMap.entrySet());
                        Collections.sort(list_Data, new Comparator<Map.Entry<Integer, NewsHobbyChildModel>>() {
                            @Override
                            public int compare(Map.Entry<Integer, NewsHobbyChildModel> o1, Map.Entry<Integer, NewsHobbyChildModel> o2) {
                                return o1.getKey().compareTo(o2.getKey());
                            }
                        });
                        for (Map.Entry<Integer, NewsHobbyChildModel> entry : list_Data) {
                            int insertPosition = entry.getKey();
                            NewsHobbyChildModel visibleTag = entry.getValue();
                            if (!newList.contains(visibleTag)) {
                                // Example: childList is A to F, visibleList is [A, B, C] and
                                // selectedMap is {1: B}. C is unselected, so the start is 3 and D,
                                // E, F are picked. B is then inserted at index 1, giving [D, B, E,
                                // F], and the trim below keeps [D, B, E].
                                newList.add(insertPosition, visibleTag);
                            }
                        }
                    }
                    // 控制下范围
                    if (newList.size() > MAX_VISIBLE) {
                        // subList returns a view backed by the longer list, so visibleList then
                        // refers to that view and not to a separate list.
                        List<NewsHobbyChildModel> tempList = newList.subList(0, MAX_VISIBLE);
                        newList = (List<NewsHobbyChildModel>) tempList;
                    }
                    visibleList = newList;
                    return newList;
                }
            } else {
                // Any other refresh with isAllChildUnSelected false resets the same way an item
                // click does: selections are cleared and the first page is shown. The next
                // rotation must pass through the first-page branch again.
                initialized = false;
                clearSelectedChildren();
                visibleList = getFirstPageChildren();
                return visibleList;
            }
        }
    }

    /**
     * map key 被选择的二级标签的位置
     * map value 被选择的二级标签
     */
    private HashMap<Integer, NewsHobbyChildModel> selectedMap = new LinkedHashMap<>();

    /**
     * 被选择的二级标签数
     */
    public int getChildSelectPositionMapSiz() {
        return selectedMap.size();
    }

    /**
     * 当前展示的二级标签（最多3个）
     */
    private List<NewsHobbyChildModel> visibleList = new ArrayList<>();

    /**
     * 当前展示的二级标签数
     */
    public int getChildVisibleAdapterListSize() {
        return visibleList.size();
    }

    /**
     * 当前展示的二级标签是否全选了
     */
    public boolean isSelectAllVisibleInChildAdapterList() {
        // Compares counts only. It is true whenever the number of recorded selections equals the
        // number of shown children, including when both are zero.
        return (getChildVisibleAdapterListSize()) == getChildSelectPositionMapSiz();
    }

    /**
     * 清空全部被选择记录
     */
    private void clearSelectedChildren() {
        // Unsets the selected flag on every child recorded in selectedMap before the map is
        // cleared; children not recorded there keep their flag.
        Set<Map.Entry<Integer, NewsHobbyChildModel>> map_Listener = selectedMap.entrySet();
        Iterator<Map.Entry<Integer, NewsHobbyChildModel>> iterator_Listener = map_Listener.iterator();
        NewsHobbyChildModel newsHobbyChildModel = null;
        while (iterator_Listener.hasNext()) {
            newsHobbyChildModel = iterator_Listener.next().getValue();
            newsHobbyChildModel.selected = false;
        }
        // 全部取消选择保底
        selectedMap.clear();
    }

    /**
     * 记录二级标签的选中状态
     */
    public void recordSelect(int childNewsHobbyChildModelAtAllPosition, NewsHobbyChildModel childPoint) {
        // 先移除该位置的旧记录
        selectedMap.remove(childNewsHobbyChildModelAtAllPosition);
        // 选中时重新记录
        if (childPoint.selected) {
            // Only selected children are stored, so deselecting a child just drops the entry under
            // its key, and a later selection under the same key replaces the earlier child.
            selectedMap.put(childNewsHobbyChildModelAtAllPosition, childPoint);
        }
    }

    /**
     * 是否已按选中状态刷新过列表
     */
    private boolean initialized = false;

    /**
     * 当前展示的最后一个二级标签是否被选中
     */
    private boolean isLastChildSelected() {
        // 重新拿一下它在list里面的index 一定不会为-1 因为visibleList来自childList
        return childList.get(childList.indexOf(getLastVisibleChild())).selected;
    }

    /**
     * 当前展示列表中的最后一个二级标签
     */
    private NewsHobbyChildModel getLastVisibleChild() {
        return visibleList.get(visibleList.size() - 1);
    }

    /**
     * 前3个二级标签，不足3个时返回全部
     */
    private List<NewsHobbyChildModel> getFirstPageChildren() {
        // With more than three children, the first three are returned as a subList view of
        // childList; otherwise childList itself is returned. So visibleList can be the very same
        // list object as childList, and an empty childList gives an empty page.
        List<NewsHobbyChildModel> mFirstPageChildren = childList;
        if (childList.size() > MAX_VISIBLE) {
            mFirstPageChildren = childList.subList(0, MAX_VISIBLE);
        }
        return mFirstPageChildren;
    }

}
