/*
 * Applies one skin resource to one view through SkinManager2, choosing the setter from the
 * attribute name.
 */
package com.oblatia.framework.skin.attr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;

/**
 * One view attribute ("background", "textColor" or "src") that takes a skin resource.
 */
public class MutableAttr {
    public final String attrName;
    public final int resId;

    public MutableAttr(String attrName, int resId) {
        this.attrName = attrName;
        this.resId = resId;
    }

    public void apply(View view) {
        // A resId of 0 names no resource, so the view is left as it is.
        if (view == null || resId == 0) {
            return;
        }
        // background takes any view; textColor and src need a TextView or ImageView, and any other
        // name or mismatched view is ignored.
        if ("background".equals(attrName)) {
            SkinManager2.getInstance().setDrawable(view, resId);
        } else if ("textColor".equals(attrName) && view instanceof TextView) {
            SkinManager2.getInstance().setTextColor((TextView) view, resId);
        } else if ("src".equals(attrName) && view instanceof ImageView) {
            SkinManager2.getInstance().setImageDrawable((ImageView) view, resId);
        }
    }
}
