package com.velmefen.seeyou.ui.activity.my.mine.control;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.ui.activity.my.mine.adapter.BaseMineSection;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineAdHolder;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineBannerAdapter;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineBannerGridAdapter;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineBannerHolder;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineGridSection;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineSection;

import java.util.List;

/**
 * Makes the view of one "me" page section from its style. The style numbers are this file's
 * choice (the tree holds no table of them): 1 list, 2 grid of four columns, 3 one banner per row,
 * 4 two banners side by side, 5 ad; any other style shows as a list.
 */
public class HomeBannerHelper {

    public static final int STYLE_LIST = 1;
    public static final int STYLE_GRID = 2;
    public static final int STYLE_BANNER = 3;
    public static final int STYLE_TWO_BANNERS = 4;
    public static final int STYLE_AD = 5;

    private static HomeBannerHelper instance;

    public static synchronized HomeBannerHelper getInstance() {
        if (instance == null) {
            instance = new HomeBannerHelper();
        }
        return instance;
    }

    /** Returns null when there is no fragment activity or no items to show. */
    public BaseMineSection createSection(Fragment fragment, MineSection section, List<MineItemModel> items, int mode) {
        if (fragment == null || fragment.getActivity() == null || section == null || items == null) {
            return null;
        }
        switch (section.style) {
            case STYLE_GRID:
                return new MineGridSection(fragment, section, items);
            case STYLE_BANNER:
                return new MineBannerHolder(fragment, section, items);
            case STYLE_TWO_BANNERS:
                return new MineBannerGridAdapter(fragment, section, items);
            case STYLE_AD:
                return new MineAdHolder(fragment, section, items);
            default:
                return new MineBannerAdapter(fragment, section, items);
        }
    }
}
