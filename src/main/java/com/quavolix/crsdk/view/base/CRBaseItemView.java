package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.AbDataModel;

import java.util.List;

/**
 * Base of an ad item view in a list: it inflates its layout (getLayout(), a layout given to the
 * constructor, or an inner view given to it), then wires its listeners, and keeps the ad it shows.
 */
public abstract class CRBaseItemView extends RelativeLayout implements View.OnClickListener {

    protected static final String TAG = "CRBaseItemView";

    /** What an item view is filled from: the ad, the request config, the row data, the width. */
    public static class Params {
        public CRModel mCRModel;
        public CRRequestConfig crRequestConfig;
        public AbDataModel data;
        public int imageWidth;
        /** The item's place in its list. */
        public int mPosition;
        /** Told when the user closes the ad. */
        public OnCRRemoveListener mRemoveListener;
    }

    protected CRModel mCRModel;
    private int mLayoutId;
    private View mInnerView;

    public CRBaseItemView(Context context) {
        super(context);
        init(context);
    }

    public CRBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CRBaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CRBaseItemView(Context context, int layoutId) {
        super(context);
        mLayoutId = layoutId;
        init(context);
    }

    public CRBaseItemView(Context context, View innerView) {
        super(context);
        mInnerView = innerView;
        init(context);
    }

    private void init(Context context) {
        initView(context);
        setListener();
    }

    public abstract int getLayout();

    public void initView(Context context) {
        if (mInnerView != null) {
            addView(mInnerView);
            return;
        }
        int layoutId = mLayoutId != 0 ? mLayoutId : getLayout();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    /** Clicks on the item's views; items that handle clicks override this. */
    @Override
    public void onClick(View v) {
    }

    /** Wires the item's listeners once its views exist; items with listeners override this. */
    public void setListener() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void initData(Params params) {
        if (params != null) {
            mCRModel = params.mCRModel;
        }
    }

    public CRModel getCRModel() {
        return mCRModel;
    }

    /** The ad's main image: its first image, or its image; null without one. */
    public String getMainImageUrl() {
        if (mCRModel == null) {
            return null;
        }
        List<String> images = mCRModel.getImages();
        if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
            return images.get(0);
        }
        return mCRModel.image;
    }
}
