package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.content.Context;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Orders the group keys of the city and country lists (index letters such as "A", "B", or names)
 * the way the device's language sorts them, so the groups read in index order.
 */
public class CityNameSorter {
    private static volatile CityNameSorter instance;

    private final Collator collator;

    private CityNameSorter(Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        collator = Collator.getInstance(locale);
    }

    public static CityNameSorter getInstance(Context context) {
        if (instance == null) {
            synchronized (CityNameSorter.class) {
                if (instance == null) {
                    instance = new CityNameSorter(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The keys the iterator gives, sorted; the iterator is used up. */
    public List<String> sortKeys(Iterator<String> keys) {
        List<String> list = new ArrayList<>();
        while (keys != null && keys.hasNext()) {
            list.add(keys.next());
        }
        Collections.sort(list, collator);
        return list;
    }
}
