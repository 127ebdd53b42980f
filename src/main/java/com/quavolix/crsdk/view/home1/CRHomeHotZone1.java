/*
 * Classic-style home-feed cell whose content is a CRHomeHotZone2. CRHomeBase1 builds the cell
 * through createCell while constructing and forwards every setData to it, with null as the second
 * argument.
 */
package com.quavolix.crsdk.view.home1;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeHotZone2;

/**
 * Classic-style cell showing a CRHomeHotZone2.
 */
public class CRHomeHotZone1 extends CRHomeBase1 {

    public CRHomeHotZone1(Context context) {
        super(context);
    }

    public CRHomeHotZone1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CRHomeBase2 createCell(Context context) {
        // Called during the base constructor, so it must not rely on fields of this subclass.
        return new CRHomeHotZone2(context);
    }
}
