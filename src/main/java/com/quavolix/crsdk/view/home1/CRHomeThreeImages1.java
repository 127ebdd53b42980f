/*
 * Classic-style home-feed cell whose content is a CRHomeThreeImages2. CRHomeBase1 creates the cell
 * via createCell when constructed, and forwards each setData to it with null as the second
 * argument.
 */
package com.quavolix.crsdk.view.home1;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeThreeImages2;

/**
 * Classic-style cell showing a CRHomeThreeImages2.
 */
public class CRHomeThreeImages1 extends CRHomeBase1 {

    public CRHomeThreeImages1(Context context) {
        super(context);
    }

    public CRHomeThreeImages1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CRHomeBase2 createCell(Context context) {
        // Invoked while the base constructor runs, so it must not read fields of this class.
        return new CRHomeThreeImages2(context);
    }
}
