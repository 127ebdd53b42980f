/*
 * Lays out an ad's text of at most three lines beside a fixed-size picture at the right, inside 12
 * dp padding. The feed fills the two public views.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * Feed ad row with the text on the left and a small picture on the right.
 */
public class RightPicTextItemView extends LinearLayout {
    public TextView tvContent;
    public LoaderImageView ivImage;

    public RightPicTextItemView(Context context) {
        this(context, null);
    }

    public RightPicTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = DeviceUtils2.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        tvContent = new TextView(context);
        tvContent.setMaxLines(3);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 means the text takes the width left after the padding, the picture
        // and its margin.
        addView(tvContent, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ivImage = new LoaderImageView(context);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture has a fixed 112 by 74 dp box. Center crop fills that box whatever the
        // image's shape, and the 12 dp left margin reuses the padding as the gap between text and
        // picture.
        LayoutParams imageParams = new LayoutParams(DeviceUtils2.dpToPx(context, 112), DeviceUtils2.dpToPx(context, 74));
        imageParams.leftMargin = padding;
        addView(ivImage, imageParams);
    }
}
