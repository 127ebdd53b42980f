/*
 * Binds the header of a Google Mobile Ads native card: bold headline, body, advertiser icon and
 * name, star rating and a close button. setData reads the NativeAd from the model and writes its
 * assets into the views found in initView. It also registers those views with the caller's
 * NativeAdView. Icon and name are shown or hidden together, and the rating block appears only for
 * a non-zero rating.
 */
package com.quavolix.crsdk.view.home3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;

public class CRHome3BaseTopLayout extends LinearLayout {
    private TextView mTvName;
    private TextView mTvTitle;
    private TextView mTvContent;
    private View mIvClose;
    private ImageView mIvAvatar;
    private ViewGroup mLayoutStars;
    private TextView mTvStars;
    private CardView mCVIcon;
    private ViewGroup mLayoutName;
    private RatingBar mAdStars;

    /**
     * May be absent from the inflated layout, so every use checks it for null.
     */
    protected ConstraintLayout iconUserNameLayout;

    public CRHome3BaseTopLayout(Context context) {
        super(context);
        initView(context);
    }

    public CRHome3BaseTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRHome3BaseTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // getLayout() is called from the constructor, so an override must not rely on the
        // subclass's own fields, and the layout it returns must hold the ids looked up below.
        ViewFactory.getInstance(context).getLayoutInflater().inflate(getLayout(), this, true);
        mTvName = findViewById(R.id.tv_name);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mIvClose = findViewById(R.id.v_close);
        mIvAvatar = findViewById(R.id.iv_icon);
        mLayoutStars = findViewById(R.id.layout_stars);
        mTvStars = findViewById(R.id.tv_stars);
        mAdStars = findViewById(R.id.ad_stars);
        mCVIcon = findViewById(R.id.cv_icon);
        mLayoutName = findViewById(R.id.layout_name);
        iconUserNameLayout = findViewById(R.id.cs_layout);
    }

    public int getLayout() {
        return R.layout.cr_item_home3_base_top_layout;
    }

    /**
     * Does nothing, not even wiring the close button, for a null model, a model that is not a GMS
     * ad, or one whose native ad is null.
     */
    public void setData(CRModel crModel, NativeAdView nativeAdView, View.OnClickListener listener) {
        if (crModel == null) {
            return;
        }
        if (!crModel.isGmsSDKModel()) {
            return;
        }
        NativeAd nativeAd = crModel.sdk_info.getGmsNativeAd();
        if (nativeAd == null) return;

        // 关闭按钮点击
        mIvClose.setOnClickListener(new TopLayoutCloseListener(this, listener, crModel));

        SpannableString spanString = new SpannableString(nativeAd.getHeadline());
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(span, 0, nativeAd.getHeadline().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        nativeAdView.setHeadlineView(mTvTitle);

        // 图标
        nativeAdView.setIconView(mCVIcon);
        // 广告主名称
        String advertiser = nativeAd.getAdvertiser();

        // 标题
        mTvTitle.setText(spanString);
        nativeAdView.setBodyView(mTvContent);
        // Icon and advertiser are hidden when the icon, its uri or the uri text is missing, or
        // when the advertiser is empty or contains the text http; such an advertiser name hides
        // both even when the icon is valid.
        if (nativeAd.getIcon() == null
                || nativeAd.getIcon().getUri() == null
                || TextUtils.isEmpty(nativeAd.getIcon().getUri().toString())
                || TextUtils.isEmpty(advertiser)
                || (advertiser != null && advertiser.contains("http"))) {
            mCVIcon.setVisibility(GONE);
            mLayoutName.setVisibility(GONE);
            if (iconUserNameLayout != null) {
                iconUserNameLayout.setVisibility(View.GONE);
            }
        } else {
            // 图标
            mCVIcon.setVisibility(VISIBLE);
            // 广告主名称
            mLayoutName.setVisibility(VISIBLE);
            if (iconUserNameLayout != null) {
                iconUserNameLayout.setVisibility(View.VISIBLE);
            }
            mIvAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // When the drawable cannot be turned into a bitmap, the avatar keeps whatever image it
            // already had.
            Bitmap bitmap = ViewUtil.drawableToBitmap(nativeAd.getIcon().getDrawable());
            if (bitmap != null) {
                mIvAvatar.setImageBitmap(bitmap);
            }
            // 广告主名称
            mTvName.setText(advertiser);
            // The advertiser view is registered only when the name is shown.
            nativeAdView.setAdvertiserView(mTvName);
        }
        // 内容
        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            mTvContent.setText(nativeAd.getBody());
        }

        // A null or zero rating hides the block; a rating of 4.5 shows the text 4.5 and four and a
        // half stars.
        if (nativeAd.getStarRating() == null || nativeAd.getStarRating() == 0) {
            mLayoutStars.setVisibility(GONE);
        } else {
            mLayoutStars.setVisibility(VISIBLE);
            double aStars = nativeAd.getStarRating();
            mTvStars.setText(aStars + "");
            mAdStars.setRating((float) aStars);
        }
        // Registered even when the block is hidden.
        nativeAdView.setStarRatingView(mLayoutStars);
    }
}
