package com.quavolix.crsdk.view.my2;

import android.content.Context;
import android.graphics.Rect;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.my.MineMoGridCRContainer;

import java.util.List;

/**
 * The grid ad row of the mine list: a MineMoGridCRContainer whose visible ads are asked for by
 * getAdModel.
 */
public class MineGridCRContainer2 extends MineMoGridCRContainer {

    public MineGridCRContainer2(Context context) {
        super(context);
    }

    /** The ads whose cells are visible; rect is overwritten per cell. */
    public List<CRModel> getAdModel(Rect rect) {
        return getShowAdModel(rect);
    }
}
