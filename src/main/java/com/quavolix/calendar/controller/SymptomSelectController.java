/*
 * Drives a symptom picker screen that groups selectable symptom labels into six sections: period,
 * head, belly, waist, body and other. Each section pairs a container layout, a LinearGrid and an
 * adapter. bindViews finds the views and spaces the grids, and setupAdapters then builds the
 * adapters over boolean arrays that the caller passes in. hasSymptom and restoreChecked work only
 * after both of those calls. restoreChecked writes the grids' check states back into those arrays,
 * marks any names passed in, and removes each name it places.
 */
package com.quavolix.calendar.controller;

import android.view.View;
import android.widget.LinearLayout;

import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.SymptomBellyAdapter;
import com.quavolix.calendar.adapter.SymptomBodyAdapter;
import com.quavolix.calendar.adapter.SymptomHeadAdapter;
import com.quavolix.calendar.adapter.SymptomOtherAdapter;
import com.quavolix.calendar.adapter.SymptomPeriodAdapter;
import com.quavolix.calendar.adapter.SymptomWaistAdapter;
import com.quavolix.calendar.model.SymptomItemModel;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc 症状选择界面显示/隐藏控制类
 * <p>
 */
public class SymptomSelectController {
    public final static int SELECT_NONE = 0;
    public final static int SELECT_ALL = 1;

    /**
     * Each of the six sections below keeps three references: the outer layout, whose visibility
     * shows or hides the whole section, the grid of labels inside it, and the adapter that fills
     * that grid. Only the period layout's visibility is changed in this class.
     */
    private LinearLayout periodRoot;
    private LinearGrid periodGrid;
    private SymptomPeriodAdapter periodAdapter;

    private LinearLayout headRoot;
    private LinearGrid headGrid;
    private SymptomHeadAdapter headAdapter;

    private LinearLayout bellyRoot;
    private LinearGrid bellyGrid;
    private SymptomBellyAdapter bellyAdapter;

    private LinearLayout waistRoot;
    private LinearGrid waistGrid;
    private SymptomWaistAdapter waistAdapter;

    private LinearLayout bodyRoot;
    private LinearGrid bodyGrid;
    private SymptomBodyAdapter bodyAdapter;

    private LinearLayout otherRoot;
    private LinearGrid otherGrid;
    private SymptomOtherAdapter otherAdapter;

    /**
     * 计算标签之间的间隔宽度（dp）
     *
     * @return 间隔宽度
     */
    private int calcItemWidth() {
        // Screen width less 56 dp, the horizontal space the grids lose to the padding around them.
        int contentWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 56.0F);
        // Four labels of 60 dp each are taken out, which leaves the room for the three gaps
        // between them in a row.
        int usableWidth = contentWidth - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 60.0F) * 4;

        // The leftover is split into three gaps and returned in dp. On a 360 dp wide screen, 360 −
        // 56 − 240 = 64 dp, giving gaps of about 21 dp, and integer division drops any remainder.
        return DeviceUtils2.pxToDp(AppContextHolder.getContext(), usableWidth / 3);
    }

    /**
     * 判断状态
     *
     * @param name
     * @return
     */
    public boolean hasSymptom(String name) {
        boolean bResult = false;
        if (StringUtils.isNotEmpty(name)) {
            // Each adapter is asked about a probe item that holds only the name, with index -1 and
            // unchecked. The adapters must be set up first, or these calls fail.
            SymptomItemModel symptom = new SymptomItemModel(-1, false, name);
            boolean isPeriodExist = periodAdapter.checkExistingItem(symptom);
            boolean isHeadExist = headAdapter.checkExistingItem(symptom);
            boolean isBellyExist = bellyAdapter.checkExistingItem(symptom);
            boolean isWaistExist = waistAdapter.checkExistingItem(symptom);
            boolean isBodyExist = bodyAdapter.checkExistingItem(symptom);
            boolean isOtherExist = otherAdapter.checkExistingItem(symptom);
            // A match in the period section counts only while that section is shown, but the other
            // five sections count whether visible or not. A null or empty name returns false
            // without touching the adapters.
            bResult = ((periodRoot.getVisibility() == View.VISIBLE) ? isPeriodExist : false)
                    || isHeadExist || isBellyExist || isWaistExist || isBodyExist || isOtherExist;
        }
        return bResult;
    }

    /**
     * 恢复控件状态
     *
     * @param periodChecked
     * @param severityChecked
     */
    public void restoreChecked(boolean[] periodChecked, boolean[] severityChecked, ArrayList<String> periodNames) {
        try {
            // Collects the names matched in a pass, so they can be taken out of periodNames after
            // the loop over items ends rather than during it.
            ArrayList<String> goodContents = new ArrayList<String>();

            // 恢复序号症状
            if (periodChecked != null) {
                ArrayList<SymptomItemModel> gridPeriodSymptom = periodAdapter.getItems2();
                if (gridPeriodSymptom != null && !gridPeriodSymptom.isEmpty()) {
                    for (SymptomItemModel symptom : gridPeriodSymptom) {
                        int index = symptom.getIndex();
                        // Indices outside the array, such as the -1 used by probe items, are
                        // skipped instead of written.
                        if (index < periodChecked.length && index >= 0) {
                            // The item's current check state is copied first. It is then
                            // overridden to true when the item's label appears in periodNames.
                            periodChecked[index] = symptom.isCheck();
                            if (periodNames != null && !periodNames.isEmpty()
                                    && periodNames.contains(symptom.getContent())) {
                                periodChecked[index] = true;
                                goodContents.add(symptom.getContent());
                            }
                        }
                    }
                }
            }

            if (!goodContents.isEmpty()) {
                // Names placed in the period grid are removed here, so the later pass over the
                // other sections sees only the names the period grid did not hold.
                periodNames.removeAll(goodContents);
                goodContents.clear();
            }

            // 恢复序号症状
            if (severityChecked != null) {
                // The five non-period sections are gathered into one list, so a single loop copies
                // their check states into severityChecked.
                ArrayList<SymptomItemModel> gridSymptom = headAdapter.getItems();

                gridSymptom.addAll(bellyAdapter.getItems());
                gridSymptom.addAll(waistAdapter.getItems());
                gridSymptom.addAll(bodyAdapter.getItems());
                gridSymptom.addAll(otherAdapter.getItems());

                for (SymptomItemModel symptom : gridSymptom) {
                    int index = symptom.getIndex();
                    // 保护
                    if (index < severityChecked.length && index >= 0) {
                        severityChecked[index] = symptom.isCheck();
                    }
                }
            }

            // Names still left in periodNames are matched against every item of the five other
            // sections through their item maps.
            if (periodNames != null && !periodNames.isEmpty()) {
                HashMap<Integer, SymptomItemModel> newMap = new HashMap<Integer, SymptomItemModel>();
                // Maps are merged in the order head, belly, waist, body, other. A key present in
                // two maps keeps the value from the later one.
                newMap.putAll(headAdapter.getItemMap());
                newMap.putAll(bellyAdapter.getItemMap());
                newMap.putAll(waistAdapter.getItemMap());
                newMap.putAll(bodyAdapter.getItemMap());
                newMap.putAll(otherAdapter.getItemMap());

                for (Map.Entry<Integer, SymptomItemModel> item : newMap.entrySet()) {
                    SymptomItemModel symptomItemModel = item.getValue();
                    if (periodNames.contains(symptomItemModel.getContent())) {
                        severityChecked[symptomItemModel.getIndex()] = true;
                        goodContents.add(symptomItemModel.getContent());
                    }
                }

                newMap.clear();
            }

            if (!goodContents.isEmpty()) {
                // Whatever remains in periodNames after this step matched no label in any section,
                // so the caller is left holding only the names that were not placed.
                periodNames.removeAll(goodContents);
                goodContents.clear();
            }

        } catch (Exception e) {
            // Any exception ends the restore early and is only printed, so the arrays may be left
            // partly updated.
            e.printStackTrace();
        }
    }

    /**
     * 初始化标签
     *
     * @param periodChecked
     * @param severityChecked
     * @param type
     * @param bTongjing
     */
    public void setupAdapters(final boolean[] periodChecked, final boolean[] severityChecked, int type, boolean bTongjing) {
        // period
        periodAdapter = new SymptomPeriodAdapter(periodGrid, severityChecked, bTongjing);
        periodGrid.setAdapter(periodAdapter, 1);
        // The period adapter is handed severityChecked and bTongjing, while the five body-area
        // adapters are each handed periodChecked together with type.
        headAdapter = new SymptomHeadAdapter(headGrid, periodChecked, type); // 头
        headGrid.setAdapter(headAdapter, 1);
        bellyAdapter = new SymptomBellyAdapter(bellyGrid, periodChecked, type); // 腹部
        bellyGrid.setAdapter(bellyAdapter, 1);
        waistAdapter = new SymptomWaistAdapter(waistGrid, periodChecked, type); // 腰
        waistGrid.setAdapter(waistAdapter, 1);
        bodyAdapter = new SymptomBodyAdapter(bodyGrid, periodChecked, type); // 身体
        bodyGrid.setAdapter(bodyAdapter, 1);
        otherAdapter = new SymptomOtherAdapter(otherGrid, periodChecked, type); // 其他
        otherGrid.setAdapter(otherAdapter, 1);

        // The period section is shown when bTongjing is set and hidden otherwise. The check below
        // shows it again whenever its adapter already has a checked label, so saved period
        // symptoms stay on screen.
        if (bTongjing) {
            periodRoot.setVisibility(View.VISIBLE);
        } else {
            periodRoot.setVisibility(View.GONE);
        }
        if (periodAdapter.isCheckedAny()) {
            periodRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before setupAdapters, which reads the grids found here. A layout missing any of
     * these twelve ids leaves that field null, and the first call on it fails.
     */
    public void bindViews(View contentView) {
        periodRoot = (LinearLayout) contentView.findViewById(R.id.symptomPeriodRoot);
        periodGrid = (LinearGrid) contentView.findViewById(R.id.symptomPeriod_lg);
        headRoot = (LinearLayout) contentView.findViewById(R.id.symptomHeadRoot);
        headGrid = (LinearGrid) contentView.findViewById(R.id.symptomHead_lg);
        bellyRoot = (LinearLayout) contentView.findViewById(R.id.symptomBellyRoot);
        bellyGrid = (LinearGrid) contentView.findViewById(R.id.symptomBelly_lg);
        waistRoot = (LinearLayout) contentView.findViewById(R.id.symptomWaistRoot);
        waistGrid = (LinearGrid) contentView.findViewById(R.id.symptomWaist_lg);
        bodyRoot = (LinearLayout) contentView.findViewById(R.id.symptomBodyRoot);
        bodyGrid = (LinearGrid) contentView.findViewById(R.id.symptomBody_lg);
        otherRoot = (LinearLayout) contentView.findViewById(R.id.symptomOtherRoot);
        otherGrid = (LinearGrid) contentView.findViewById(R.id.symptomOther_lg);

        // One gap width, computed once, is applied to every grid so the six sections line up. Each
        // grid is set to a single line with no vertical divider.
        int itemWidth = calcItemWidth();
        periodGrid.setLine(1);
        periodGrid.setDividerWidth(itemWidth);
        periodGrid.setDividerHeight(0);
        headGrid.setLine(1);
        headGrid.setDividerWidth(itemWidth);
        headGrid.setDividerHeight(0);
        bellyGrid.setLine(1);
        bellyGrid.setDividerWidth(itemWidth);
        bellyGrid.setDividerHeight(0);
        waistGrid.setLine(1);
        waistGrid.setDividerWidth(itemWidth);
        waistGrid.setDividerHeight(0);
        bodyGrid.setLine(1);
        bodyGrid.setDividerWidth(itemWidth);
        bodyGrid.setDividerHeight(0);
        otherGrid.setLine(1);
        otherGrid.setDividerWidth(itemWidth);
        otherGrid.setDividerHeight(0);
    }

    /**
     * Drops every view and adapter reference so the screen's objects can be collected. Any other
     * method called afterwards fails until bindViews and setupAdapters run again.
     */
    public void release() {
        periodRoot = null;
        periodGrid = null;
        periodAdapter = null;
        headRoot = null;
        headGrid = null;
        headAdapter = null;
        bellyRoot = null;
        bellyGrid = null;
        bellyAdapter = null;
        waistRoot = null;
        waistGrid = null;
        waistAdapter = null;
        bodyRoot = null;
        bodyGrid = null;
        bodyAdapter = null;
        otherRoot = null;
        otherGrid = null;
        otherAdapter = null;
    }
}
