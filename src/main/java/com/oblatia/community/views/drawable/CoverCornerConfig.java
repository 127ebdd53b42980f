/*
 * Holds the color resource, size and unit used to paint corner covers. The size stays in its unit
 * until a drawable converts it to pixels, and the color is looked up through the skin manager each
 * time it is requested.
 */
package com.oblatia.community.views.drawable;

import android.content.res.ColorStateList;
import android.util.TypedValue;

import androidx.annotation.ColorRes;

import com.oblatia.community.R;
import com.oblatia.framework.skin.SkinManager2;

public class CoverCornerConfig {

    @ColorRes
    private int colorRes;
    private float size;
    /**
     * Defaults to density-independent pixels, so a size of 8 means 8 dp unless setUnit changes it.
     */
    private int unit = TypedValue.COMPLEX_UNIT_DIP;

    public CoverCornerConfig(@ColorRes int res ,int size){
        setColorRes(res);
        setSize(size);
    }

    public CoverCornerConfig(int size){
        // Uses the module's default corner color resource.
        this(R.color.cover_conner_color,size);
    }

    public ColorStateList getColorStateList(){
        // Resolved on every call, so a skin switch shows up the next time a drawable asks for the
        // color.
        return SkinManager2.getInstance().getColorStateList(colorRes);
    }

    public float getSize() {
        return size;
    }

    public int getUnit() {
        return unit;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
