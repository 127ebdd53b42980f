/*
 * Classic-style home-feed cell whose content is a CRHomeLiveLayout2. CRHomeBase1 creates the cell
 * once, through createCell, adds it at full width and copies each Params into the cell's own
 * Params.
 */
package com.quavolix.crsdk.view.home1;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeLiveLayout2;

/**
 * Classic-style cell showing a CRHomeLiveLayout2.
 */
public class CRHomeLiveLayout1 extends CRHomeBase1 {

    public CRHomeLiveLayout1(Context context) {
        super(context);
    }

    public CRHomeLiveLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CRHomeBase2 createCell(Context context) {
        // Invoked from the base constructor, once per instance, before any field of this class is
        // set.
        return new CRHomeLiveLayout2(context);
    }
}
