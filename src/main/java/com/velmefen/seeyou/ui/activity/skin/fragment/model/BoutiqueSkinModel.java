package com.velmefen.seeyou.ui.activity.skin.fragment.model;

import com.oblatia.period.base.model.SkinModel;
import com.velmefen.seeyou.ui.activity.skin.model.TopBannerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The skin home page: top banners, entrances, activity cards, the on-sale banner, and the
 * recommended and full skin lists.
 */
public class BoutiqueSkinModel implements Serializable {

    /** An activity card: type 0 opens a skin list, type 1 the skin in skin_ids. */
    public static class ActivityModel implements Serializable {
        public int id;
        public int type;
        public String name;
        public String images;
        public String skin_ids;
    }

    /** The on-sale banner. */
    public static class OnSaleModel implements Serializable {
        public int id;
        public String name;
        public String icon;
    }

    public List<TopBannerModel> topBanner = new ArrayList<>();
    public List<SkinEntranceModel> entranceModels = new ArrayList<>();
    public List<ActivityModel> activityModels = new ArrayList<>();
    public OnSaleModel onSale;
    public List<SkinModel> recommendSkinModels = new ArrayList<>();
    public List<SkinModel> allSkinModels = new ArrayList<>();
}
