/*
 * Lists up to 20 recently added sports read from ReduceSportDao, in one column and without
 * load-more. loadData gives TaskGroupHelper a task: onExcute filters the stored records and
 * onFinish turns them into ReduceCategoryModel rows. onFinish then updates the status view and
 * tells the activity which tab to open. The first add of an item fetches its full model from
 * ReduceSportController and caches it by category id. Later adds of that id reuse the cached model
 * and skip the request.
 */
package com.quavolix.calendar.reduce.sport;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.BaseReduceCategoryListFragment;
import com.quavolix.calendar.reduce.controller.ReduceSportController;
import com.quavolix.calendar.reduce.db.ReduceSportDao;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.calendar.reduce.model.ReduceSportDo;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;
import home.reduce.ReduceCategoryInfoEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReduceSportAddHistoryFragment extends BaseReduceCategoryListFragment {

    /**
     * Holds detail models returned by addSportRecord, keyed by category id. Entries are added only
     * on success and never removed, so the cache lasts as long as this fragment instance.
     */
    private Map<Integer,ReduceCategoryModel> modelsByCategoryId=new HashMap<>();

    @Override
    public void onItemLongClick(View view, ReduceCategoryModel category, int position) {

    }

    @Override
    public void onAddClick(final View view, final ReduceCategoryModel category, int position) {
        final int categoryId = category.getCategoryId();
        // A cache hit skips both the dialog and the network request and passes the stored model,
        // not the tapped list row.
        if(modelsByCategoryId.containsKey(categoryId)) {
            if (getActivity() instanceof ReduceSportHomeActivity) {
                ((ReduceSportHomeActivity) getActivity()).addSport(view, modelsByCategoryId.get(categoryId));
            }
        }else {
            // A dialog stays up until the callback runs. It is dismissed before any result check,
            // so it closes on both success and failure.
            DialogManager.showMessage(getActivity(), "");
            ReduceSportController.getInstance().addSportRecord(category.getCategoryId(), new ObjectCallback() {
                @Override
                public void call(Object objectEvent) {
                    DialogManager.dismissDialog(getActivity());
                    if (objectEvent instanceof ReduceCategoryInfoEvent) {
                        ReduceCategoryInfoEvent event = (ReduceCategoryInfoEvent) objectEvent;
                        if(event.isSuccess){
                            // Only successes are cached, so a failed add is requested again on the
                            // next tap.
                            modelsByCategoryId.put(categoryId, event.category);
                            if(getActivity() instanceof ReduceSportHomeActivity){
                                ((ReduceSportHomeActivity) getActivity()).addSport(view,modelsByCategoryId.get(categoryId));
                            }
                        }else {
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(),event.errorMsg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    public boolean isDataLoadEnabled() {
        return true;
    }

    @Override
    public void onReload() {
        loadData();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // History comes in one batch, so load-more is switched off and loadMore is left empty.
        listView.setCloseLoadMore(true);
    }

    @Override
    public void loadData() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<ReduceSportDo> reduceSportDos = ReduceSportDao.getInstance().loadAll();
                List<ReduceSportDo> datas = new ArrayList<>();
                List<Integer> ids=new ArrayList<>();
                // Keeps the first record per item id in loadAll order, skips records whose source
                // is 2, and stops once 20 are kept. A skipped source-2 record does not mark its
                // id, so a later record with the same id and another source can still be kept.
                for(ReduceSportDo item:reduceSportDos){
                    if(ids.contains(item.getItem_id())){//去重
                        continue;
                    }
                    if(item.getSource()==2){
                        continue;
                    }
                    datas.add(item);
                    ids.add(item.getItem_id());
                    if(datas.size()>=20){
                        break;
                    }
                }
                return datas;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    List<ReduceSportDo> reduceSportDos= (List<ReduceSportDo>) result;
                    List<ReduceCategoryModel> categoryModels=new ArrayList<>();
                    for(ReduceSportDo item:reduceSportDos){
                        ReduceCategoryModel categoryModel=new ReduceCategoryModel();
                        categoryModel.setCategoryId(item.getItem_id());
                        categoryModel.setName(item.getItem_name());
                        categoryModel.setThumb(item.getItem_img());
                        categoryModels.add(categoryModel);
                    }
                    // setData replaces the rows on each load, so onReload does not duplicate
                    // entries.
                    adapter.setData(categoryModels);
                    int count = categoryModels.size();
                    if(count > 0){
                        statusView.setStatus(0);
                    }else {
                        statusView.setContent(20200001, DynamicLangController.getPluginString(R.string.calendar_ReduceSportAddHistoryFragment_string_1));
                    }
                    // Chooses the starting tab. With 3 or more history items, index 0 (this
                    // history list) is kept. Otherwise index 1 is chosen. For example, 2 items
                    // give index 1 and 5 items give 0.
                    int index = 0;
                    if (count < 3) {
                        index = 1;
                    }
                    ((ReduceSportHomeActivity)getActivity()).setTabCurrent(index);
                }catch (Exception e){
                    // On any failure the empty text is shown and the activity is sent to tab 1,
                    // the same as having no history.
                    e.printStackTrace();
                    statusView.setContent(20200001, DynamicLangController.getPluginString(R.string.calendar_ReduceSportAddHistoryFragment_string_1));
                    ((ReduceSportHomeActivity)getActivity()).setTabCurrent(1);
                }
            }
        });
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onItemClick(View view, ReduceCategoryModel category, int position) {

    }
}
