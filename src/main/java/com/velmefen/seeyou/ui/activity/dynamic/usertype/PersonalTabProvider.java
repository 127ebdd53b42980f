/*
 * Each subclass decides, from the held PersonalModel, which tabs a personal page shows.
 */
package com.velmefen.seeyou.ui.activity.dynamic.usertype;

import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;

import java.util.List;

/**
 * Picks the tabs a personal page shows for one account type.
 */
public abstract class PersonalTabProvider {
    protected PersonalModel personalModel;

    public PersonalTabProvider(PersonalModel personalModel) {
        this.personalModel = personalModel;
    }

    /**
     * Swaps in a newer model, so the next filterTabs call works from fresh data.
     */
    void updatePersonalModel(PersonalModel personalModel) {
        this.personalModel = personalModel;
    }

    /**
     * Package-private, so only this package calls it.
     */
    abstract List<PersonalTabModel> filterTabs(boolean isBannerType);
}
