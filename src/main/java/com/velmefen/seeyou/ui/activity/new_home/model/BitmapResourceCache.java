/*
 * Lazily decodes a Bitmap for each of 40 week slots and keeps it in a static list for the life of
 * the process, so each slot is decoded at most once. Callers pass a week from 1 to 40 with any
 * Context that can reach the app resources. Slots that share a drawable each hold their own
 * decoded Bitmap.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmefen.seeyou.R;

import java.util.ArrayList;
import java.util.List;

public class BitmapResourceCache {
    /**
     * Each entry is either null (not decoded yet) or the Bitmap for the slot at the same index in
     * resourceIds.
     */
    private static List<Bitmap> cache = new ArrayList<Bitmap>();
    // One image per pregnancy week, weeks 1 to 40 (getWeek never gives more than 40).
    private static int[] resourceIds = new int[]{
            R.drawable.baby_week_1, R.drawable.baby_week_1, R.drawable.baby_week_1, R.drawable.baby_week_4, R.drawable.baby_week_4,
            R.drawable.baby_week_4, R.drawable.baby_week_8, R.drawable.baby_week_8, R.drawable.baby_week_8, R.drawable.baby_week_8,
            R.drawable.baby_week_13, R.drawable.baby_week_13, R.drawable.baby_week_13, R.drawable.baby_week_13, R.drawable.baby_week_13,
            R.drawable.baby_week_13, R.drawable.baby_week_13, R.drawable.baby_week_22, R.drawable.baby_week_22, R.drawable.baby_week_22,
            R.drawable.baby_week_22, R.drawable.baby_week_22, R.drawable.baby_week_22, R.drawable.baby_week_22, R.drawable.baby_week_22,
            R.drawable.baby_week_22, R.drawable.baby_week_22, R.drawable.baby_week_22, R.drawable.baby_week_22, R.drawable.baby_week_38,
            R.drawable.baby_week_38, R.drawable.baby_week_38, R.drawable.baby_week_38, R.drawable.baby_week_38, R.drawable.baby_week_38,
            R.drawable.baby_week_38, R.drawable.baby_week_38, R.drawable.baby_week_38, R.drawable.baby_week_38, R.drawable.baby_week_38
    };

    // bitmapResourceId 从1开始，对应 resourceIds 的下标加1
    public static Bitmap getBitmap(Context context, int bitmapResourceId) {
        // On the first call, the list is filled with 40 nulls so that get and set can address any
        // slot by index.
        if (cache.size() == 0) {
            for (int i = 0; i < resourceIds.length; i++) {
                cache.add(null);
            }
        }

        // The week is 1-based, so week 10 reads index 9, which holds baby_week_8. Values outside
        // 1..40 throw from cache.get before any decode happens.
        if (cache.get(bitmapResourceId - 1) == null) {
            cache.set(bitmapResourceId - 1, BitmapFactory.decodeResource(context.getResources(), resourceIds[bitmapResourceId - 1]));
        }
        return cache.get(bitmapResourceId - 1);
    }
}
