/*
 * Supplies symptom cells to a LinearGrid, keeping a checked flag on each SymptomItemModel. The
 * constructor runs its steps in a fixed order. First the subclass's initItems fills itemMap and
 * the two id arrays. Then loadSelection copies a saved boolean array into those models and picks
 * which of them enter the ordered items list, refreshGrid asks the grid to rebuild, and the grid
 * click listener is attached. The grid then reads getCount and getView from items, and each tap
 * flips a model's flag and swaps its check image through toggleItem, while checkExistingItem lets
 * callers mark a symptom by its text.
 */
package com.quavolix.calendar.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager;
import com.quavolix.calendar.model.SympDescModel;
import com.quavolix.calendar.model.SymptomItemModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LinearGrid;
import org.apache.commons.lang3.ArrayUtils;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 症状 LinearGrid 的基础 adapter
 */
public abstract class BaseSymptomAdapter2 implements LinearGrid.GridAdapter {

    private LinearGrid gridView;
    /**
     * Order here is the display order: getCount, getView and grid clicks all index into this list
     * by position.
     */
    protected ArrayList<SymptomItemModel> items = new ArrayList<>();// 所有的症状列表
    /**
     * Filled by initItems with every symptom the subclass knows, keyed by id; the load methods
     * pick models from it, so each id in primaryIds or secondaryIds needs an entry here.
     */
    protected HashMap<Integer, SymptomItemModel> itemMap = new HashMap<>();// 症状列表的哈希 方便查询
    /**
     * A value of 1 makes the secondary set the base of the list; any other value makes the primary
     * set the base.
     */
    protected int symptomType;// 症状种类
    public int[] primaryIds;// 初级症状列表
    public int[] secondaryIds;// 精确症状列表

    public BaseSymptomAdapter2(LinearGrid gridVeiw, boolean[] ss,
                               int symptomType) {
        this.gridView = gridVeiw;
        this.symptomType = symptomType;
        // initItems runs inside the super constructor, before any subclass constructor body or
        // subclass field initializer, so overrides may rely only on fields of this class; it must
        // precede loadSelection, which reads itemMap and both id arrays.
        initItems();
        // 加载之前的内容
        loadSelection(ss);
        // 刷新控件
        refreshGrid();

        // 绑定click事件
        bindGridListener();

    }

    /**
     * Scales the view to 80% on both axes at once over 50 ms and reports to listener; a null view
     * does nothing.
     */
    private void animateShrink(View targetView,
                               Animator.AnimatorListener listener) {
        if (targetView != null) {
            float scale = 0.8f;
            ObjectAnimator animX = ObjectAnimator.ofFloat(targetView, "scaleX", scale);
            ObjectAnimator animY = ObjectAnimator.ofFloat(targetView, "scaleY", scale);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.play(animX).with(animY);
            animSetXY.addListener(listener);
            animSetXY.setDuration(50).start();
        }

    }

    /**
     * 初始化各个症状
     */
    public abstract void initItems();

    /**
     * Fills one inflated cell: the icon comes from the description looked up by text, index and
     * symptomType and is left as is when none is found, then the check image follows the model's
     * state and the name is set. The cell and its check image both get listeners that end in
     * toggleItem on the same model. A null view or model leaves the cell untouched.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindItemView(View view, SymptomItemModel itemModel) {
        if (view == null || itemModel == null) {
            return;
        }
        ImageView itemIcon = (ImageView) view
                .findViewById(R.id.symptom_item_icon_iv);
        ImageView itemCheckIcon = (ImageView) view
                .findViewById(R.id.symptom_item_icon_cb_iv);
        TextView itemName = (TextView) view
                .findViewById(R.id.symptom_item_name_tv);
        SympDescModel sympDescModel = SymptomAnalysisManager.getInstance().getSympDescModel(itemModel.getContent(), itemModel.getIndex(), this.symptomType);

        if (sympDescModel != null) {
            SkinManager2.getInstance().setImageDrawable(itemIcon, sympDescModel.iconId);
        }
        updateCheckIcon(itemCheckIcon, itemModel);
        itemName.setText(itemModel.getContent());
        view.setOnClickListener(new ItemClickListener(this, itemCheckIcon, itemModel));

        itemCheckIcon.setOnClickListener(new CheckBoxClickListener(this, itemCheckIcon, itemModel));
    }

    /**
     * Flips the shared model's flag and redraws only the given check image, without a grid
     * refresh; getItems callers see the new flag at once.
     */
    final void toggleItem(final ImageView checkIcon, final SymptomItemModel model) {
        model.setCheck(!model.isCheck());
        updateCheckIcon(checkIcon, model);
    }

    private void bindGridListener() {
        // grid 绑定click事件
        gridView.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener() {

            @Override
            public void onItemClick(View v, int listPosition) {
                ImageView itemCheckIcon = (ImageView) v
                        .findViewById(R.id.symptom_item_icon_cb_iv);
                // listPosition indexes items, the same list getView was bound from, so the model
                // matches the tapped cell.
                SymptomItemModel itemModel = items.get(listPosition);
                toggleItem(itemCheckIcon,itemModel);
            }
        });

    }

    private void updateCheckIcon(ImageView view, SymptomItemModel itemModel) {
        if (itemModel.isCheck()) {
            view.setImageResource(R.drawable.record_zz_pick);
        } else {
            view.setImageResource(R.drawable.record_zz_default);
        }

    }

    /**
     * Scales the view back to full size on both axes over 50 ms and reports to listener.
     */
    private void animateRestore(View targetView,
                                Animator.AnimatorListener listener) {
        float scale = 1.0f;
        ObjectAnimator animX = ObjectAnimator.ofFloat(targetView, "scaleX",
                scale);
        ObjectAnimator animY = ObjectAnimator.ofFloat(targetView, "scaleY",
                scale);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(animX).with(animY);
        animSetXY.addListener(listener);
        animSetXY.setDuration(50).start();
    }

    /**
     * Matches newItem by its text against itemMap. On a match, newItem is checked and given that
     * entry's index, and the same text is sought in items: that displayed model is checked, after
     * a toast if it already was, the grid is refreshed and true is returned. It returns false for
     * null and for unknown text. It also returns false for a known symptom that is not in items,
     * though newItem was already checked and re-indexed by then.
     */
    public boolean checkExistingItem(SymptomItemModel newItem) {
        boolean isSubItem = false;
        if (newItem != null) {
            for (Map.Entry<Integer, SymptomItemModel> entry : itemMap
                    .entrySet()) {
                SymptomItemModel temp = entry.getValue();
                if (newItem.getContent().equals(temp.getContent())) {
                    newItem.setCheck(true);
                    newItem.setIndex(temp.getIndex());
                    isSubItem = true;
                    break;
                }
            }
            if (isSubItem) {
                for (SymptomItemModel exist : items) {
                    if (newItem.getContent().equals(exist.getContent())) {
                        if (exist.isCheck()) {
                            // 原来已经选中 提示已经有了
                            ToastUtils2.showToastSafe(
                                    AppContextHolder.getContext(),
                                    DynamicLangController.getPluginString(R.string.calendar_BaseSymptomAdapter_string_1)
                            );
                        }
                        exist.setCheck(true);
                        refreshGrid();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds each model for initItems in subclasses; it does nothing beyond the constructor call.
     */
    protected SymptomItemModel createItem(int id, boolean check,
                                          String content) {
        SymptomItemModel model = new SymptomItemModel(id, check, content);
        return model;
    }

    /**
     * 按症状种类把之前的选中状态加载到items中
     */
    public void loadSelection(boolean[] selections) {
        // The saved array is indexed by symptom id and must be exactly 34 long; null or any other
        // length leaves items empty.
        if (selections == null || selections.length != 34) {
            return;
        }
        if (symptomType != 1) {
            loadPrimarySelection(selections);
        } else {
            loadSecondarySelection(selections);
        }
    }

    /**
     * 加载初级症状到items中
     */
    public void loadPrimarySelection(boolean[] selections) {
        // Every primary id is added in array order with its saved flag, checked or not. After
        // that, a secondary id is appended only if it is selected, is not also a primary id and is
        // not excluded. Example with the belly ids, type 0, selections[24] true and [26] false:
        // items becomes 2, 12, 10, 6, 24.
        if (primaryIds == null || secondaryIds == null) {
            return;
        }
        for (int index = 0; index < primaryIds.length; index++) {
            int primaryId = primaryIds[index];
            SymptomItemModel primaryItem = itemMap.get(primaryId);
            primaryItem.setCheck(selections[primaryId]);
            items.add(primaryItem);
        }
        for (int index = 0; index < secondaryIds.length; index++) {
            int secondaryId = secondaryIds[index];
            int[] excludedIds = getExcludedIds();
            if ((excludedIds == null || !ArrayUtils.contains(excludedIds, secondaryId)) && !ArrayUtils.contains(primaryIds, secondaryId) && selections[secondaryId]) {
                SymptomItemModel secondaryItem = itemMap.get(secondaryId);
                secondaryItem.setCheck(selections[secondaryId]);
                items.add(secondaryItem);
            }
        }
    }

    /**
     * 加载次级症状到items中
     */
    public void loadSecondarySelection(boolean[] selections) {
        // Mirrors loadPrimarySelection with the sets swapped: all secondaries in order, then only
        // selected primaries that are neither secondary ids nor excluded. Example with the belly
        // ids, type 1 and selections[6] true: 6 is excluded, so items stays 2, 12, 10, 26, 24.
        if (primaryIds == null || secondaryIds == null) {
            return;
        }
        for (int index = 0; index < secondaryIds.length; index++) {
            int secondaryId = secondaryIds[index];
            SymptomItemModel secondaryItem = itemMap.get(secondaryId);
            secondaryItem.setCheck(selections[secondaryId]);
            items.add(secondaryItem);
        }
        for (int index = 0; index < primaryIds.length; index++) {
            int primaryId = primaryIds[index];
            int[] excludedIds = getExcludedIds();
            if ((excludedIds == null || !ArrayUtils.contains(excludedIds, primaryId)) && !ArrayUtils.contains(secondaryIds, primaryId) && selections[primaryId]) {
                // 初级症状且为选中状态
                SymptomItemModel primaryItem = itemMap.get(primaryId);
                primaryItem.setCheck(selections[primaryId]);
                items.add(primaryItem);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View oldView) {
        // oldView is not reused; each call inflates and binds a fresh cell.
        SymptomItemModel model = items.get(position);
        View view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater()
                .inflate(R.layout.laout_symptom_item_new, null);
        bindItemView(view, model);
        return view;
    }

    /**
     * Returns the live list, so its models carry the current checked flags.
     */
    public ArrayList<SymptomItemModel> getItems() {
        return items;
    }

    public HashMap<Integer, SymptomItemModel> getItemMap() {
        return itemMap;
    }

    public void refreshGrid() {
        if (gridView != null) {
            gridView.refresh();
        }
    }

    /**
     * Null means no id is filtered out; subclasses return ids that must not join from the other
     * set.
     */
    public int[] getExcludedIds() {
        return null;
    }

}
