/*
 * Builds the brand account's tab list from the model's tabs and drops every tab of type 9. A null
 * model or null tab list yields an empty list.
 */
package com.velmefen.seeyou.ui.activity.dynamic.usertype;

import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;

import java.util.ArrayList;
import java.util.List;

public class BrandTabProvider extends PersonalTabProvider {

    public BrandTabProvider(PersonalModel personalModel) {
        super(personalModel);
    }

    @Override
    List<PersonalTabModel> filterTabs(boolean isBannerType) {
        List<PersonalTabModel> tabList = new ArrayList<>();
        if (null == personalModel || null == personalModel.tabs) return tabList;
        for (int i = 0; i < personalModel.tabs.size(); i++) {
            PersonalTabModel personalTabModel = personalModel.tabs.get(i);
            // The index is the tab's position in the unfiltered list and is written onto the
            // model's own tab objects, so types [1, 9, 3] give two tabs with indices 0 and 2.
            personalTabModel.setIndex(i);
            // 过滤 type 为 9 的 Tab
            if (personalTabModel.type != 9) {
                tabList.add(personalTabModel);
            }
        }
        return tabList;
    }
}
