/*
 * Classic-style home-feed cell whose content is a CRHomeRN2. CRHomeBase1 makes the cell through
 * createCell in its constructors, and its setData copies the Params onto the cell with null as the
 * second argument.
 */
package com.quavolix.crsdk.view.home1;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeRN2;

/**
 * Classic-style cell showing a CRHomeRN2.
 */
public class CRHomeRN1 extends CRHomeBase1 {

    public CRHomeRN1(Context context) {
        super(context);
    }

    public CRHomeRN1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CRHomeBase2 createCell(Context context) {
        // Runs inside the base constructor, so subclass fields are still unset here.
        return new CRHomeRN2(context);
    }
}
