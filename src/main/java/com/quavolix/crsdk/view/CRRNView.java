/*
 * Inflates cr_rn_view into itself when constructed. setData, setMarginOffset and onString have
 * empty bodies, and the attach and detach overrides only call super. onString carries an EventBus
 * subscription annotation for main-thread delivery of String events.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRNShowListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.ViewFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CRRNView extends RelativeLayout {
    public static final String AD_EVENT_STOP_SCROLL = "ad_stop_scroll";

    public CRRNView(Context context) {
        super(context);
        initView(context);
    }

    public CRRNView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated layout's views are added straight under this
        // RelativeLayout.
        ViewFactory.from(context)
                .getLayoutInflater()
                .inflate(R.layout.cr_rn_view, this, true);
    }

    public void setData(CRModel model, OnRNShowListener listener) {
    }


    public void setMarginOffset(int marginOffSet) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onString(String str) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
