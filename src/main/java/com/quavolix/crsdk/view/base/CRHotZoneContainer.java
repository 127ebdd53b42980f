/*
 * Shows a large ad image with tappable hot zones laid over it, and turns a tap inside a zone into
 * a zone-specific click. setData loads the image and stores the zone list and the overlay image
 * URL. addAllHotspot builds the overlay views only once the container has a non-zero size, so
 * onSizeChanged rebuilds them whenever the size changes. onTouchEvent records which zone an
 * ACTION_DOWN landed in, and the caller's click path then calls customClickProcess, which
 * dispatches that zone's click and clears the record. mClickZoneID is the state shared by these
 * two steps.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

import uc.ImageSize;

/**
 * 带热区背景图的热区类
 */
public class CRHotZoneContainer extends MonitorEventRelativeLayout {
    /**
     * tag标识热区
     */
    private static final String HOTSPOT = "hotspot";
    private int mWidth;
    private int mHeight;
    private LoaderImageView mIV;
    private List<CRModel.HotZone> mListHZ;             // 热区素材
    private String mHotspotUrl;                 // 热区素材图

    private int mClickZoneID;

    /**
     * -1 marks that no zone is pending.
     */
    private void resetClickZoneID() {
        mClickZoneID = -1;
    }

    public CRHotZoneContainer(Context context) {
        super(context);
        initView(context);
    }

    public CRHotZoneContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        resetClickZoneID();
        LayoutInflater inflater = ViewFactory.getInstance(context).getLayoutInflater();
        View view = inflater.inflate(R.layout.cr_hot_zone_container, this, true);
        mIV = (LoaderImageView) view.findViewById(R.id.iv);
    }

    /**
     * 对容器的广告进行点击处理
     *
     * @return true:热区部分被点击并已处理; false:非热区部分被点击，使用默认点击行为
     */
    public boolean customClickProcess(CRModel crModel, ClickParams clickParams) {
        // The finally block clears the recorded zone on every return path, so one ACTION_DOWN can
        // drive at most one zone click. Example: a down inside zone 3 sets mClickZoneID to 3; here
        // zone 3 is found, ViewUtil.clickAdHotZone receives 3, true is returned and the ID goes
        // back to -1. A down outside every zone leaves -1, so no zone matches unless one has that
        // ID, and false tells the caller to use the default click.
        try {
            if (mListHZ != null) {
                for (int i = 0, size = mListHZ.size(); i < size; i++) {
                    final CRModel.HotZone hots = mListHZ.get(i);
                    if (hots.zone_id == mClickZoneID) {
                        ViewUtil.clickAdHotZone(getContext(), mClickZoneID, crModel, clickParams);
                        return true;
                    }
                }
            }
            return false;
        } finally {
            resetClickZoneID();
        }
    }

    public int getImageHeight() {
        // Reads the height set in the image view's layout params, which may be a layout constant
        // rather than a measured pixel height.
        return mIV == null ? 0 : mIV.getLayoutParams().height;
    }

    /**
     * 设置热区数据
     */
    public void setData(CRModel crModel, String image, int defaultRes) {
        // A source equal to "myad" uses the fixed default big-image size; every other source gets
        // a size computed from the model by AbDataModel.
        final ImageSize imageSize = crModel.source.equals("myad") ? ImageCRType.DEFAULT_BIG_IMAGE.getSize() : AbDataModel.getBigImageSize(crModel);
        AbDataModel.setBigImage(getContext(), image, null, mIV, imageSize, defaultRes, 1, crModel);
        mListHZ = crModel.picture_hot_zone;
        mHotspotUrl = crModel.hotspot_picture;
        // With no zones or no image there is nothing to overlay, so old overlay views and any
        // pending zone are cleared.
        if (mListHZ == null || mListHZ.isEmpty() || TextUtils.isEmpty(image)) {
            clearAllHotspot();
            resetClickZoneID();
        } else {
            addAllHotspot();
        }
    }

    // 加入所有热区
    private void addAllHotspot() {
        // Clearing first stops repeated calls, from setData and from each size change, from
        // stacking duplicate overlays.
        clearAllHotspot();

        // Before the first layout the size is 0, so this returns early and the runnable posted in
        // onSizeChanged adds the overlays later.
        if (mListHZ == null || mWidth == 0 || mHeight == 0) {
            return;
        }
        final Context context = getContext();
        for (CRModel.HotZone hs : mListHZ) {
            if (hs.hotspot == null) {
                continue;
            }

            // Zone rectangles are computed against the current container size, so they follow the
            // image when the container resizes.
            final Rect hotspotArea = hs.hotspot.getHotspotArea(mWidth, mHeight);
            final int hotspotWidth = hotspotArea.width();
            final int hotspotHeight = hotspotArea.height();

            final LoaderImageView hotspot = new LoaderImageView(context);
            // The tag lets clearAllHotspot find and remove only these overlays, leaving the
            // inflated image view in place.
            hotspot.setTag(HOTSPOT);
            final RelativeLayout.LayoutParams lLayoutParams =
                    new RelativeLayout.LayoutParams(hotspotWidth, hotspotHeight);
            lLayoutParams.topMargin = hotspotArea.top;
            lLayoutParams.leftMargin = hotspotArea.left;
            this.addView(hotspot, lLayoutParams);
            // Without an overlay image URL the positioned view stays empty; taps are still
            // resolved from zone geometry in onTouchEvent, not from these views.
            if (TextUtils.isEmpty(mHotspotUrl)) {
                continue;
            }
            // The load size is fixed to the zone's size, and FIT_XY stretches the overlay image to
            // fill it exactly.
            final ImageOptions options = ViewUtil.getImageLoadParams();
            options.width = hotspotWidth;
            options.height = hotspotHeight;
            options.fixedSize = true;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().loadImageWithUrl(context, hotspot, mHotspotUrl, options, null);
        }
    }

    // 清除所有热区
    private void clearAllHotspot() {
        // Matching children are collected first and removed afterwards, because removing inside
        // the index loop would shift later children down and skip some of them.
        List<View> cAll = new ArrayList<>();
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; ++index) {
            final View child = this.getChildAt(index);
            final Object tag = child.getTag();
            if (tag instanceof String && HOTSPOT.equals(tag)) {
                cAll.add(child);
            }
        }
        for (View view : cAll) {
            this.removeView(view);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real size change triggers a rebuild. Posting runs addAllHotspot after the current
        // layout pass instead of adding children while this view is being laid out.
        if (w != mWidth || h != mHeight) {
            this.mWidth = w;
            this.mHeight = h;
            this.post(new Runnable() {
                @Override
                public void run() {
                    addAllHotspot();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected, so the zone is decided where the finger lands.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetClickZoneID();
                if (mListHZ == null || mListHZ.isEmpty() || mWidth == 0 || mHeight == 0) {
                    break;
                }
                final int px = (int) event.getX();
                final int py = (int) event.getY();
                // The loop does not stop at the first match, so when zones overlap the last
                // matching zone in the list wins.
                for (int i = 0, size = mListHZ.size(); i < size; i++) {
                    final CRModel.HotZone hot = mListHZ.get(i);
                    if (hot.inHotZone(mWidth, mHeight, px, py)) {
                        mClickZoneID = hot.zone_id;
                    }
                }
                break;
            default:
                break;
        }
        // Recording the zone does not consume the event; the superclass result decides whether the
        // click continues.
        return super.onTouchEvent(event);
    }
}
