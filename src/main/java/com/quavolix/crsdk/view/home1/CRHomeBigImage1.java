/*
 * Classic-style home-feed cell whose content is a CRHomeBigImage2. CRHomeBase1 calls createCell
 * from its constructors and adds the cell at full width. It then passes each setData on to that
 * cell, with null as the second argument.
 */
package com.quavolix.crsdk.view.home1;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeBigImage2;

/**
 * Classic-style cell showing a CRHomeBigImage2.
 */
public class CRHomeBigImage1 extends CRHomeBase1 {

    public CRHomeBigImage1(Context context) {
        super(context);
    }

    public CRHomeBigImage1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CRHomeBase2 createCell(Context context) {
        // Runs from the base constructor, before this class's own fields are set.
        return new CRHomeBigImage2(context);
    }
}
