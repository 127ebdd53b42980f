package com.quavolix.crsdk.view.my2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.MineCRView;

import java.util.ArrayList;
import java.util.List;

/**
 * The big-image ad row of the mine list: a MineCRView that reports its click to the listener and
 * can report its own exposure when it is set.
 */
public class MineCRView2 extends MineCRView {

    public MineCRView2(Context context) {
        super(context);
    }

    public void setData(final CRModel crModel, boolean autoShowReport, final OnCRClickListener listener) {
        setData(crModel);
        setOnClickListener(crModel == null || listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(crModel);
            }
        });
        if (autoShowReport && crModel != null) {
            ViewUtil.showReport(crModel);
        }
    }

    /** The row's model when part of the row is visible in rect (overwritten); else empty. */
    public List<CRModel> getAdModel(Rect rect) {
        List<CRModel> models = new ArrayList<>();
        if (getData() != null && getVisibility() == VISIBLE && getLocalVisibleRect(rect)) {
            models.add(getData());
        }
        return models;
    }
}
