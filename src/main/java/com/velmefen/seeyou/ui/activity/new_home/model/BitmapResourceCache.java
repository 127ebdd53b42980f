package com.velmefen.seeyou.ui.activity.new_home.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class BitmapResourceCache {
    private static List<Bitmap> cache = new ArrayList<Bitmap>();
    private static int[] resourceIds = new int[]{};

    // bitmapResourceId 从1开始，对应 resourceIds 的下标加1
    public static Bitmap getBitmap(Context context, int bitmapResourceId) {
        if (cache.size() == 0) {
            for (int i = 0; i < resourceIds.length; i++) {
                cache.add(null);
            }
        }

        if (cache.get(bitmapResourceId - 1) == null) {
            cache.set(bitmapResourceId - 1, BitmapFactory.decodeResource(context.getResources(), resourceIds[bitmapResourceId - 1]));
        }
        return cache.get(bitmapResourceId - 1);
    }
}
