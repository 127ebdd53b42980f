package com.velmefen.seeyou.ui.activity.main.seeyou.bottomfragment;

import com.velmefen.seeyou.ui.activity.main.model.ExcellentProductTabAbModel;

/**
 * The bottom bar's product tab: its experiment model (which product tab the fourth tab is) and
 * whether that tab is the Youpin tab.
 */
public class BottomTabManager {

    private static BottomTabManager instance;

    private final ExcellentProductTabAbModel tabModel = new ExcellentProductTabAbModel();

    public static synchronized BottomTabManager getInstance() {
        if (instance == null) {
            instance = new BottomTabManager();
        }
        return instance;
    }

    public ExcellentProductTabAbModel getTabModel() {
        return tabModel;
    }

    public boolean isYoupinTab() {
        return tabModel.isIs_youpinTab();
    }
}
