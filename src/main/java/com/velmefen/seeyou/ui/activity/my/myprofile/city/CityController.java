package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.content.Context;

import com.oblatia.sdk.core.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list kept in the app's cache. The list is read from the cache on every call; with no
 * list cached it is empty.
 */
public class CityController {
    private static final String CITY_LIST_KEY = "my_city_list";
    private static volatile CityController instance;

    private final Context context;

    private CityController(Context context) {
        this.context = context;
    }

    public static CityController getInstance(Context context) {
        if (instance == null) {
            synchronized (CityController.class) {
                if (instance == null) {
                    instance = new CityController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public List<MyCityModel> getCityList() {
        Object cached = CacheUtils.readObject(context, CITY_LIST_KEY);
        if (cached instanceof List) {
            return new ArrayList<>((List<MyCityModel>) cached);
        }
        return new ArrayList<>();
    }
}
