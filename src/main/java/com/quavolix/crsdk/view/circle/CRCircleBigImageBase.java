package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

/**
 * Base of the circle items built round one big view (a picture or a video) as wide as the row.
 * The subclass makes the big view and fills it; a click on the item goes to clickProcess.
 */
public abstract class CRCircleBigImageBase extends CRCircleBase {

    private static final int PADDING_LEFT_RIGHT_DP = 15;

    /** Width of the big view: the display width less the row's side paddings. */
    protected static final int sBigImageWidth;

    static {
        Context context = AppContextHolder.getContext();
        sBigImageWidth = context == null ? 0
                : DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, PADDING_LEFT_RIGHT_DP) * 2;
    }

    public CRCircleBigImageBase(Context context) {
        super(context);
    }

    @Override
    protected void addContentView(LinearLayout container, final Params params) {
        View bigView = getBigImageView(params.mCRModel);
        if (bigView != null) {
            ViewGroup parent = (ViewGroup) bigView.getParent();
            if (parent != null) {
                parent.removeView(bigView);
            }
            container.addView(bigView, new LinearLayout.LayoutParams(sBigImageWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            initBigImageView(params, bigView);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickProcess(params);
            }
        });
    }

    /**
     * Whether the content is rebuilt on every bind; by default the big view is kept.
     */
    protected boolean removeContentView() {
        return false;
    }

    /**
     * What a click on the item does; by default nothing.
     */
    protected void clickProcess(Params params) {
    }

    /**
     * These items have no title view of their own.
     */
    @Override
    protected TextView getTitleView() {
        return null;
    }

    /** The big view for the ad. */
    protected abstract View getBigImageView(CRModel mCRModel);

    /** Fills the big view from the params. */
    protected abstract void initBigImageView(Params params, View view);
}
