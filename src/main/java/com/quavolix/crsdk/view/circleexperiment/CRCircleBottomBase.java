/*
 * Builds the bottom bar of a card. Each constructor inflates the subclass's layout into this
 * RelativeLayout and keeps its DownLoadScheduleView with id tv_action. setData passes that view to
 * the shared CRBottomDownLoadManager, which either clears it or sets it up as a button for the
 * given model.
 */
package com.quavolix.crsdk.view.circleexperiment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;

public abstract class CRCircleBottomBase extends RelativeLayout {

    private DownLoadScheduleView mViewAction;

    public CRCircleBottomBase(Context context) {
        super(context);
        initView(context);
    }

    public CRCircleBottomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRCircleBottomBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // This runs from the constructor, before any subclass instance fields are initialised, so
        // getLayoutID must not depend on them. With attachToRoot true, the layout's views become
        // children of this view.
        View mViewRoot = ViewFactory.getInstance(context).getLayoutInflater().inflate(getLayoutID(), this, true);
        mViewAction = (DownLoadScheduleView) mViewRoot.findViewById(R.id.tv_action);
    }

    protected abstract int getLayoutID();

    public DownLoadScheduleView getDownLoadScheduleView() {
        return mViewAction;
    }

    public void setData(CRModel crModel) {
        // Models that ViewUtil reports as download-video type get their button cleared, and all
        // other models have it initialised from the model.
        if (ViewUtil.isDownLoadVideoType(crModel)) {
            CRBottomDownLoadManager.getInstance().clear(mViewAction);
        } else {
            CRBottomDownLoadManager.getInstance().initBtn(crModel, mViewAction);
        }
    }
}
