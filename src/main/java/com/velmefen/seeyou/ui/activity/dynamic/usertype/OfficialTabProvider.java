/*
 * Builds the official account's tab list from the model's tabs and skips type 9. A missing model
 * or tab list gives an empty list.
 */
package com.velmefen.seeyou.ui.activity.dynamic.usertype;

import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;

import java.util.ArrayList;
import java.util.List;

public class OfficialTabProvider extends PersonalTabProvider {

    public OfficialTabProvider(PersonalModel personalModel) {
        super(personalModel);
    }

    @Override
    List<PersonalTabModel> filterTabs(boolean isBannerType) {
        List<PersonalTabModel> tabList = new ArrayList<>();
        if (null == personalModel || null == personalModel.tabs) return tabList;
        for (int i = 0; i < personalModel.tabs.size(); i++) {
            PersonalTabModel personalTabModel = personalModel.tabs.get(i);
            // The index is set on the shared tab object before filtering, so it keeps the original
            // position: types [4, 9, 5] give indices 0 and 2.
            personalTabModel.setIndex(i);

            // 过滤 type 为 9 的 Tab
            if (personalTabModel.type != 9) {
                tabList.add(personalTabModel);
            }
        }
        return tabList;
    }
}
