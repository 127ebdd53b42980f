/*
 * Abstract base for grid ad containers: a LinearLayout whose subclasses fill themselves from a
 * list of CRModel, report which ads are visible, and expose their close button.
 */
package com.quavolix.crsdk.view.my;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;

import java.util.List;

// 自定义 栅格化广告容器
public abstract class MineBaseGridCRContainer extends LinearLayout {


    public MineBaseGridCRContainer(Context context) {
        super(context);
    }

    public MineBaseGridCRContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MineBaseGridCRContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses take the header settings from the list's first model.
     */
    public abstract void setData(List<CRModel> crModelList, final boolean autoShowReport, OnCRClickListener onCRClickListener);
    /**
     * The subclasses here use visibleRect as scratch space and overwrite it for each child they
     * test.
     */
    public abstract List<CRModel> getShowAdModel(Rect visibleRect);
    public abstract ImageView getImgClose();

}
