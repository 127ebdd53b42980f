package com.quavolix.crsdk.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;

import uc.ImageSize;

import com.quavolix.crsdk.view.model.AbDataModel;

/**
 * An ad's auto-play video in a card, with a download tip bar along its bottom for download ads.
 * setData sizes the card to the given width (height from the ad's image size) and hands the ad to
 * the video view.
 */
public class CRAutoPlayVideoTipView extends FrameLayout {
    private CardView mCardView;
    private CRAutoPlayVideoView mAutoPlayVideoView;
    private View mBottomVipView;

    public CRAutoPlayVideoTipView(Context context) {
        super(context);
        init(context);
    }

    public CRAutoPlayVideoTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CRAutoPlayVideoTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCardView = new CardView(context);
        cardViewContainer(mCardView);
        mAutoPlayVideoView = new CRAutoPlayVideoView(context);
        mCardView.addView(mAutoPlayVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mCardView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomVipView = LayoutInflater.from(context).inflate(getDownLoadLayoutId(), this, false);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        mBottomVipView.setVisibility(GONE);
        addView(mBottomVipView, lp);
    }

    /** Sets up the card holding the video; subclasses change its corners or elevation. */
    protected void cardViewContainer(CardView cardView) {
        cardView.setUseCompatPadding(false);
        cardView.setPreventCornerOverlap(false);
        cardView.setRadius(getResources().getDimensionPixelOffset(R.dimen.cr_auto_play_video_radius));
    }

    /** The layout of the download tip bar. */
    protected int getDownLoadLayoutId() {
        return R.layout.cr_video_download_style;
    }

    public CRAutoPlayVideoView getAutoPlayVideoView() {
        return mAutoPlayVideoView;
    }

    public int getBottomVipViewVisibility() {
        return mBottomVipView.getVisibility();
    }

    public void setAutoPlayerName(String playerName) {
        if (!TextUtils.isEmpty(playerName)) {
            mAutoPlayVideoView.setPlayer(playerName);
        }
    }

    public void setRecordStatuWhenPause(boolean recordStatu) {
        mAutoPlayVideoView.setRecordStatuWhenPause(recordStatu);
    }

    /** True while the video view is attached to a window. */
    public boolean videoAttachedToWindow() {
        return mAutoPlayVideoView.isAttachedToWindow();
    }

    /**
     * Colours and text size of the download tip bar: the bar's background and its left (tip)
     * text. Colour values are resource ids; a value of 0 leaves the layout's own value.
     */
    public static class BottomViewProperty {
        public int backgroundColor;
        public int leftTvColor;
        public int leftTvSize;
    }

    public void setBottomProperty(BottomViewProperty property) {
        if (property == null) {
            return;
        }
        if (property.backgroundColor != 0) {
            mBottomVipView.setBackgroundResource(property.backgroundColor);
        }
        TextView tip = mBottomVipView.findViewById(R.id.tv_video_download_tip);
        if (tip != null) {
            if (property.leftTvColor != 0) {
                tip.setTextColor(getResources().getColor(property.leftTvColor));
            }
            if (property.leftTvSize > 0) {
                tip.setTextSize(property.leftTvSize);
            }
        }
    }

    public void setData(CRModel model, int width) {
        if (model == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageSize size = AbDataModel.getBigImageSize(model);
        int height = size == null || size.getWidth() <= 0 ? width * 9 / 16 : width * size.getHeight() / size.getWidth();
        ViewGroup.LayoutParams lp = mCardView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCardView.setLayoutParams(lp);
        mAutoPlayVideoView.playVideo(model);
        boolean download = model.is_download == 1 || !TextUtils.isEmpty(model.download_url);
        mBottomVipView.setVisibility(download ? VISIBLE : GONE);
        if (download) {
            TextView tip = mBottomVipView.findViewById(R.id.tv_video_download_tip);
            if (tip != null && !TextUtils.isEmpty(model.title)) {
                tip.setText(model.title);
            }
        }
    }
}
