/*
 * Supplies the Dratevio home card list, on top of CardHomeAdapter, with a map from module type
 * numbers to factories that build each card item. The header factory is picked by a DratevioBridge
 * flag when the map is built, and most other types map to constructor references. The news type
 * always yields the one news item made in the constructor. bindAdapter gives the base class a
 * RecyclerView adapter to wrap and stores a callback that reports whether news is visible.
 */
package com.oblatia.yunyu.home.dratevio;

import androidx.recyclerview.widget.RecyclerView;

import app.dratevio.bridge.DratevioBridge;

import com.oblatia.yunyu.home.framework.CardHomeAdapter;
import com.oblatia.yunyu.home.fw.module.ItemFactory;
import com.oblatia.yunyu.home.fw.module.ModuleItem;
import com.oblatia.yunyu.home.fw.module.Modules;
import com.oblatia.yunyu.home.dratevio.module.DratevioModules;
import com.oblatia.yunyu.home.dratevio.module.head.HeadModuleFeedsItem;
import com.oblatia.yunyu.home.dratevio.module.head.HeadModuleItem;
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModuleItem;
import com.oblatia.yunyu.home.dratevio.module.mateclockin.MateClockInBannerModuleItem;
import com.oblatia.yunyu.home.dratevio.module.taidong.TaidongModuleItem;
import com.oblatia.yunyu.home.dratevio.module.todaybanner.TodayBannerModuleItem;
import com.oblatia.yunyu.home.dratevio.module.weight.WeightModuleItem;
import com.oblatia.yunyu.home.dratevio.news.DratevioNewsModuleItem;

import java.util.HashMap;
import java.util.Map;

public class DratevioHomeCardAdapter extends CardHomeAdapter<DratevioHost> {
    /**
     * Created once per adapter; every news slot and getNewsModuleItem return this same instance.
     */
    private DratevioNewsModuleItem newsModuleItem;
    private NewsVisibilityCallback visibilityCallback;


    public DratevioHomeCardAdapter(DratevioHost host) {
        super(host);
        this.newsModuleItem = new DratevioNewsModuleItem(host);
    }

    @Override
    protected Map<Integer, ItemFactory<DratevioHost>> createItemFactories() {

        Map<Integer, ItemFactory<DratevioHost>> factoryMap = new HashMap<>();
        // The flag is read once per map built, not each time a header item is made.
        factoryMap.put(DratevioModules.HEADER.type,
                DratevioBridge.instance.isIntelCommunityFeeds2() ? HeadModuleFeedsItem::new :
                        HeadModuleItem::new);
        factoryMap.put(DratevioModules.WEIGHT.type, WeightModuleItem::new);
        factoryMap.put(DratevioModules.TAI_DONG.type, TaidongModuleItem::new);
        factoryMap.put(DratevioModules.TODAY_BANNER.type, TodayBannerModuleItem::new);
        factoryMap.put(DratevioModules.MATE_CLOCK_IN.type, MateClockInBannerModuleItem::new);
        factoryMap.put(DratevioModules.INVITE_ACTIVITY.type, InviteActivityModuleItem::new);
        // A type put twice keeps only its last factory, so Modules.NEWS.type must differ from the
        // DratevioModules types.
        factoryMap.put(Modules.NEWS.type, (host, index) -> createNewsModule(host, index));
        return factoryMap;
    }

    /**
     * host and index are ignored, so each call returns the shared instance rather than a new item.
     */
    private ModuleItem createNewsModule(DratevioHost host, int index) {
        return newsModuleItem;
    }

    public DratevioNewsModuleItem getNewsModuleItem() {
        return newsModuleItem;
    }

    /**
     * Calling this again replaces the stored callback.
     */
    public void bindAdapter(RecyclerView.Adapter adapter, NewsVisibilityCallback callback) {
        setWrapAdapter(adapter);
        this.visibilityCallback = callback;
    }

    public interface NewsVisibilityCallback {
        boolean isNewsVisible();
    }
}
