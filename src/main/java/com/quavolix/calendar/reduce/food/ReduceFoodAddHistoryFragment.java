/*
 * Lists recently added foods for the host activity's current meal type. loadData reads stored
 * records on a background task and keeps the first 20 distinct item ids of that type. When it
 * finishes it fills the adapter, shows an empty state if nothing matched, and tells
 * ReduceFoodHomeActivity which tab to select. Adding a food needs its unit details: the first add
 * for an id fetches them through ReduceController and caches them in addedFoods, and later adds
 * reuse the cache.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.BaseReduceCategoryListFragment;
import com.quavolix.calendar.reduce.controller.ReduceController;
import com.quavolix.calendar.reduce.db.ReduceFoodDBManager;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import home.reduce.ReduceCategoryInfoEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近添加fragment
 */
public class ReduceFoodAddHistoryFragment extends BaseReduceCategoryListFragment {
    /**
     * Keyed by category id, this holds only successfully fetched models and is never cleared here,
     * so it lasts as long as the fragment.
     */
    private Map<Integer, ReduceCategoryModel> addedFoods = new HashMap<>();

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Load-more is switched off, which matches the empty loadMore; at most 20 rows are ever
        // shown.
        listView.setCloseLoadMore(true);
    }

    @Override
    public void loadData() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // 后台只是获取查询结果
                List<ReduceFoodDo> results = ReduceFoodDBManager.getInstance().loadFromDb();
                List<ReduceFoodDo> foods = new ArrayList<>();
                List<Integer> ids = new ArrayList<>();
                // The cast is unchecked here, so loadData needs the host to be a
                // ReduceFoodHomeActivity, unlike the click handlers, which test with instanceof
                // first.
                int mealsType = ((ReduceFoodHomeActivity) getActivity()).getMealsType();
                for (ReduceFoodDo food : results) {
                    // Records keep the order returned by loadFromDb, and the first record seen for
                    // each id wins.
                    if (ids.contains(food.getItem_id())) {
                        continue;
                    }
                    // An id is recorded only after its meal type matches, so a record of another
                    // meal type does not block a later matching record with the same id.
                    if (mealsType != food.getType()) {
                        continue;
                    }
                    foods.add(food);
                    ids.add(food.getItem_id());
                    // The cap counts distinct matching ids; for example, 50 matching records
                    // covering 30 ids yield the first 20 ids.
                    if (foods.size() >= 20) {
                        break;
                    }
                }
                return foods;
            }

            @Override
            public void onFinish(Object result) {

                try {
                    // 构建adapter的数据源
                    List<ReduceFoodDo> foods = (List<ReduceFoodDo>) result;
                    List<ReduceCategoryModel> categories = new ArrayList<>();
                    for (ReduceFoodDo food : foods) {
                        // Each row carries only id, name and thumb; unit details come later from
                        // the fetch in onAddClick.
                        ReduceCategoryModel categoryModel = new ReduceCategoryModel();
                        categoryModel.setCategoryId(food.getItem_id());
                        categoryModel.setName(food.getItem_name());
                        categoryModel.setThumb(food.getItem_img());
                        categories.add(categoryModel);
                    }
                    // After setting the data, the host's tab is chosen by row count: fewer than 3
                    // rows selects tab 1, otherwise tab 0, so 2 rows gives 1 and 3 rows gives 0.
                    adapter.setData(categories);
                    if (categories.size() > 0) {
                        statusView.setStatus(0);
                    } else {
                        statusView.setContent(20200001, DynamicLangController.getPluginString(R.string.calendar_ReduceFoodAddHistoryFragment_string_1));
                    }

                    ((ReduceFoodHomeActivity) getActivity()).setTabCurrent(categories.size() < 3 ? 1 : 0);
                } catch (Exception e) {
                    // Any exception, such as a failed cast, shows the empty state and selects tab
                    // 1.
                    e.printStackTrace();
                    statusView.setContent(20200001, DynamicLangController.getPluginString(R.string.calendar_ReduceFoodAddHistoryFragment_string_1));

                    ((ReduceFoodHomeActivity) getActivity()).setTabCurrent(1);

                }

            }
        });
    }

    @Override
    public void onItemClick(View view, ReduceCategoryModel category, int position) {
        if (getActivity() instanceof ReduceFoodHomeActivity) {
            ((ReduceFoodHomeActivity) getActivity()).onItemClick(layoutManager, position, category);
        }
    }

    @Override
    public void onItemLongClick(View view, ReduceCategoryModel category, int position) {

    }

    @Override
    public void onAddClick(final View view, final ReduceCategoryModel category, final int position) {
        // A cached id goes straight to addFood. Otherwise a loading dialog is shown, the units are
        // fetched, and the add continues in the callback.
        final int categoryId = category.getCategoryId();
        // addedFoods是拓展信息的缓存
        if (addedFoods.containsKey(categoryId)) {
            if (getActivity() instanceof ReduceFoodHomeActivity) {
                ((ReduceFoodHomeActivity) getActivity()).addFood(layoutManager, view, addedFoods.get(categoryId), position);
            }
        } else {
            // 没有拓展信息需要先获取
            DialogManager.showMessage(getActivity(), "");
            // 根据id获取拓展信息
            ReduceController.getInstance().fetchCategoryUnits(category.getCategoryId(), new ObjectCallback() {
                @Override
                public void call(Object obj) {
                    // The loading dialog is dismissed before the result is checked; a result that
                    // is not a ReduceCategoryInfoEvent is ignored.
                    DialogManager.dismissDialog(getActivity());
                    if (obj instanceof ReduceCategoryInfoEvent) {
                        ReduceCategoryInfoEvent event = (ReduceCategoryInfoEvent) obj;
                        if (event.isSuccess) {
                            // Only successful results are cached, so a failed fetch is tried again
                            // on the next tap, and the failure shows event.errorMsg as a toast.
                            addedFoods.put(categoryId, event.category);
                            if (getActivity() instanceof ReduceFoodHomeActivity) {
                                ((ReduceFoodHomeActivity) getActivity()).addFood(layoutManager, view, addedFoods.get(categoryId), position);
                            }
                        } else {
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), event.errorMsg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadMore() {

    }

    @Override
    public int getSpanCount() {
        return 1;
    }

}
