package com.oblatia.framework.skin;

import android.view.View;

import com.oblatia.framework.skin.attr.MutableAttr;

import java.util.List;

/**
 * A screen whose views created at run time can follow the skin.
 */
public interface SkinSupport {
    void addRuntimeView(View view, List<MutableAttr> attrs);

    MutableAttr createMutableAttr(String attrName, int resId);
}
