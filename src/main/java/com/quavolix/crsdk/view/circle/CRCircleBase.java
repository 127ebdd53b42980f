package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

import uc.ImageSize;

/**
 * Ad card of the circle (community) feeds: a vertical container the card type fills with its own
 * content (addContentView) each time data is set. Its static helpers fill the title and the
 * pictures of ad cards in the same way throughout the ad views: the title greyed once the ad was
 * clicked (when the ad config asks for it), big pictures as wide as given and as high as their
 * ratio makes them, small pictures in the fixed three-to-a-row size.
 */
public abstract class CRCircleBase extends CRBaseItemView {
    private static final int PADDING_LEFT_RIGHT_DP = 15;
    private static final int SMALL_IMAGE_GAP_DP = 3;
    /** Width:height of the small pictures. */
    private static final int SMALL_IMAGE_RATIO_W = 107;
    private static final int SMALL_IMAGE_RATIO_H = 75;

    private LinearLayout mContainer;

    public CRCircleBase(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void initView(Context context) {
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initData(Params params) {
        super.initData(params);
        if (params == null || params.mCRModel == null) {
            return;
        }
        mContainer.removeAllViews();
        addContentView(mContainer, params);
        TextView titleView = getTitleView();
        if (titleView != null) {
            setTitleColor(params.mCRModel, titleView);
        }
    }

    /** Puts the card's content for params into the (emptied) container. */
    protected abstract void addContentView(LinearLayout container, Params params);

    /** The card's title view, greyed after a click; null when it has none. */
    protected abstract TextView getTitleView();

    /** Gives a picture view the small-picture size: a third of the row, less the gaps. */
    protected void setSmallImageSize(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        int[] size = getSmallImageSize(getContext());
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(size[0], size[1]);
        } else {
            lp.width = size[0];
            lp.height = size[1];
        }
        imageView.setLayoutParams(lp);
    }

    /** Width and height of a small picture: a third of the row, less the gaps. */
    public static int[] getSmallImageSize(Context context) {
        int rowWidth = DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, PADDING_LEFT_RIGHT_DP) * 2;
        int width = (rowWidth - DeviceUtils2.dpToPx(context, SMALL_IMAGE_GAP_DP) * 2) / 3;
        return new int[]{width, width * SMALL_IMAGE_RATIO_H / SMALL_IMAGE_RATIO_W};
    }

    /** The ad's main picture: its first picture, or its image; null without one. */
    public static String getImageUrl(CRModel crModel) {
        if (crModel == null) {
            return null;
        }
        List<String> images = crModel.getImages();
        if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
            return images.get(0);
        }
        return crModel.image;
    }

    /** Shows the ad's title; without one the view gets visibilityWhenEmpty (GONE, INVISIBLE). */
    public static void setTitle(CRModel crModel, TextView tvTitle, int visibilityWhenEmpty) {
        if (tvTitle == null) {
            return;
        }
        String title = crModel == null ? null : crModel.getTitle();
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(visibilityWhenEmpty);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /** Grey title for an ad already clicked, when the ad config greys clicked ads; else the usual colour. */
    public static void setTitleColor(CRModel crModel, TextView tvTitle) {
        if (crModel == null || tvTitle == null) {
            return;
        }
        boolean grey = false;
        try {
            grey = crModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvTitle.setTextColor(SkinManager2.getInstance().getColor(grey ? R.color.black_b : R.color.black_at));
    }

    /**
     * Shows the title-to-content gap only when both the title and the content are shown.
     */
    public static void setPlaceholder(TextView tvTitle, View content, View placeholder) {
        if (placeholder == null) {
            return;
        }
        boolean titleShown = tvTitle != null && tvTitle.getVisibility() == View.VISIBLE;
        boolean contentShown = content != null && content.getVisibility() == View.VISIBLE;
        placeholder.setVisibility(titleShown && contentShown ? View.VISIBLE : View.GONE);
    }

    public static void setBigImage(Context context, CRModel crModel, LoaderImageView imageView, int width) {
        setBigImage(context, crModel, imageView, width, 0);
    }

    /**
     * The ad's main picture, width px wide and as high as the size in its url makes it (16:9
     * without one), with corners rounded by radius px; no picture hides the view.
     */
    public static void setBigImage(Context context, CRModel crModel, LoaderImageView imageView, int width, int radius) {
        if (imageView == null) {
            return;
        }
        String url = getImageUrl(crModel);
        if (TextUtils.isEmpty(url) || width <= 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageSize size = UrlUtil.getImageWHByUrl(url);
        if (size == null || size.getWidth() <= 0 || size.getHeight() <= 0) {
            size = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
        }
        int height = width * size.getHeight() / size.getWidth();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            imageView.setLayoutParams(lp);
        }
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.forbidenModifyUrl = false;
        options.width = width;
        options.height = height;
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        options.placeholder = options.defaultHolder = R.color.black_f;
        if (radius > 0) {
            options.radius = radius;
        }
        ImageLoader.getInstance().loadImageWithUrl(context, imageView, url, options, null);
    }

    public static void setSmallImage(Context context, String url, LoaderImageView imageView) {
        setSmallImage(context, url, imageView, View.GONE);
    }

    /** A small picture at its view's size; no url gives the view visibilityWhenEmpty. */
    public static void setSmallImage(Context context, String url, LoaderImageView imageView, int visibilityWhenEmpty) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(visibilityWhenEmpty);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.forbidenModifyUrl = false;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null && lp.width > 0 && lp.height > 0) {
            options.width = lp.width;
            options.height = lp.height;
        }
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        options.placeholder = options.defaultHolder = R.color.black_f;
        ImageLoader.getInstance().loadImageWithUrl(context, imageView, url, options, null);
    }
}
