/*
 * Classic-style home-feed cell whose content is a CRHomeSmallImage2. CRHomeBase1 builds it once
 * with createCell, adds it at full width, and passes setData on as the cell's own Params.
 */
package com.quavolix.crsdk.view.home1;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeSmallImage2;

/**
 * Classic-style cell showing a CRHomeSmallImage2.
 */
public class CRHomeSmallImage1 extends CRHomeBase1 {

    public CRHomeSmallImage1(Context context) {
        super(context);
    }

    public CRHomeSmallImage1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CRHomeBase2 createCell(Context context) {
        // Called from the base constructor, once per instance, before fields of this subclass are
        // initialised.
        return new CRHomeSmallImage2(context);
    }
}
