/*
 * Lazily decodes one bitmap per entry of a fixed drawable table, mirrors it through BitmapRtlUtil
 * and caches it by table index. The cache is a static list shared by all callers.
 */
package com.quavolix.calendar.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.BitmapRtlUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarItemBitmapHolder {

    private static List<Bitmap> mBitmapSet = new ArrayList<>();

    private static int[] mResourceIds = {
            R.drawable.record_tab_riji,
            R.drawable.record_tab_tab,
            R.drawable.record_icon_shiyi_pailuan,
            R.drawable.record_tab_yan,
            R.drawable.record_tab_over,
            R.drawable.record_tab_start,
            R.drawable.record_tab_ill,
            R.drawable.record_icon_shiyi_pailuan,
            R.drawable.record_tab_xiguan,
            R.drawable.record_tab_yun,
            R.drawable.record_tab_baby,
            R.drawable.record_tab_data,
            R.drawable.record_tab_aiai,
            R.drawable.record_tab_aiai_hover,
            R.drawable.apk_bill_little,
            R.drawable.record_tab_heji_hover
    };

    public static Bitmap getBitmapViaResId(Context context, int index) {
        // The first call fills the list with one null slot per resource so that get(index) and
        // set(index, ...) work. The index must be 0 to 15, or the list throws.
        if (mBitmapSet.size() == 0) {
            for (int i = 0; i<mResourceIds.length; i++) {
                mBitmapSet.add(null);
            }
        }
        if (mBitmapSet.get(index) == null) {
            // Each index is decoded only once, and the context is used only for that first decode.
            // Indices 2 and 7 point at the same drawable but are cached separately.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), mResourceIds[index]);
            bitmap = BitmapRtlUtil.Companion.mirrorBitmap(bitmap);
            mBitmapSet.set(index, bitmap);
        }
        return mBitmapSet.get(index);
    }
}
