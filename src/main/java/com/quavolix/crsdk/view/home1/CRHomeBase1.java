package com.quavolix.crsdk.view.home1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.base.CRBaseHomeBottomLayout;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.quavolix.crsdk.view.home2.CRHomeBase2;

/**
 * Home-feed ad cell of the classic feed style (the "_old" item layouts). Each subclass holds the
 * matching CRHomeBase2 cell and binds it with no new-style type, which keeps the classic sizes and
 * title style.
 */
public abstract class CRHomeBase1 extends MonitorEventLinearLayout {

    public static class Params {
        public int mPosition = -1;
        public CRRequestConfig mConfig;
        public OnCRRemoveListener mRemoveListener;
        public CRModel mCRModel;
    }

    private CRHomeBase2 mCell;

    protected CRHomeBase1(Context context) {
        super(context);
        initView(context);
    }

    protected CRHomeBase1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mCell = createCell(context);
        addView(mCell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The cell this classic-style view shows. */
    protected abstract CRHomeBase2 createCell(Context context);

    protected CRHomeBase2 getCell() {
        return mCell;
    }

    public void setData(Params params) {
        CRHomeBase2.Params cellParams = new CRHomeBase2.Params();
        cellParams.mPosition = params.mPosition;
        cellParams.mConfig = params.mConfig;
        cellParams.mRemoveListener = params.mRemoveListener;
        cellParams.mCRModel = params.mCRModel;
        mCell.setData(cellParams, null);
    }

    public CRBaseHomeBottomLayout getBottomLayout() {
        return mCell.getBottomLayout();
    }
}
