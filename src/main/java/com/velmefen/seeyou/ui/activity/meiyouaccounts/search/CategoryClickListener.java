/*
 * Handles taps on the left category list: highlights the tapped category, then either shows that
 * category's stored users in the right list and scrolls it to the top, or asks the controller to
 * load the category by its id.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;

import java.util.List;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final MyhRecommendFragment fragment;

    CategoryClickListener(MyhRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // -- 被选中的Item设置成选中状态并滚动；已加载的分类刷新右侧列表，没加载则按分类 id 加载；
        fragment.selectCategory(position);
        int id = fragment.categoryModel.categories.get(position).id;
        // 查看本地是否已经加载,如果加载,那么刷新右侧列表
        if (fragment.categoryModel.categories.get(position).user_list != null || position == 0) {
            List<SearchUserModel> users = fragment.categoryModel.categories.get(position).user_list;
            fragment.rightAdapter.refreshUsers(users);
            fragment.rightListView.post(new ScrollToTopRunnable(this));
        } else {
            fragment.getController().loadRecommendSearchListById(fragment.activity, id, position);
        }
    }

}
