/*
 * Shows an ad tag made of an optional logo image and optional text on a rounded, partly
 * transparent black background. setData runs four steps in order: paint the background, place the
 * text right of the logo when both exist, set margins by which parts exist, then load and show or
 * hide each part. A null model leaves the view unchanged.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

public class CRScreenTagView extends RelativeLayout {


    private Context mContext = null;
    private LoaderImageView imageView;
    private TextView textView;

    public CRScreenTagView(Context context) {
        super(context);
        init(context);
    }

    public CRScreenTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CRScreenTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cr_screen_tag_view, this);
        imageView = (LoaderImageView) findViewById(R.id.img_logo);
        textView = (TextView) findViewById(R.id.tv_tag);

    }

    public void setData(CRModel crModel) {
        if (crModel == null) {
            return;
        } else {
            fillTagbackgroup(this, crModel.tips_position);
            setPos(crModel);
            setWightMargin(crModel);
            setVisibleContent(crModel);

        }


    }

    private void setPos(CRModel crModel) {
        // The RIGHT_OF rule is only ever added here; no path in this class removes it.
        if (!TextUtils.isEmpty(crModel.logo) && !TextUtils.isEmpty(crModel.tag_title)) {
            RelativeLayout.LayoutParams lp = (LayoutParams) textView.getLayoutParams();
            lp.addRule(RIGHT_OF, imageView.getId());
            textView.setLayoutParams(lp);
        }

    }


    private void fillTagbackgroup(View view, int position) {
        if (view == null) {
            return;
        } else {
            int color_black = getResources().getColor(R.color.all_black);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color_black);
            // 76 of 255 gives a background about 30% opaque.
            gd.setAlpha(76);
            int dpRadius = DisplayUtils.dpToPx(mContext, 1f);
            // Eight values, an x and y radius for each of the four corners, all 1 dp.
            float[] outerRadius = new float[]{dpRadius, dpRadius, dpRadius, dpRadius, dpRadius, dpRadius, dpRadius, dpRadius};
            gd.setCornerRadii(outerRadius);
            view.setBackgroundDrawable(gd);
        }
    }

    private void setWightMargin(CRModel crModel) {
        if (crModel == null || imageView == null || textView == null) {
            return;
        } else {
            int margin4 = DisplayUtils.dpToPx(getContext(), 4f);
            int margin2 = DisplayUtils.dpToPx(getContext(), 2f);
            LayoutParams lp_imgTag = (LayoutParams) imageView.getLayoutParams();
            LayoutParams lp_TvTag = (LayoutParams) textView.getLayoutParams();

            // Each case sets only some margins, and both being empty sets none. Margins a case
            // leaves alone keep their earlier values.
            if (!TextUtils.isEmpty(crModel.logo) && !TextUtils.isEmpty(crModel.tag_title)) {
                lp_imgTag.leftMargin = margin4;
                lp_imgTag.rightMargin = margin2;
                lp_TvTag.rightMargin = margin4;
            }
            if (TextUtils.isEmpty(crModel.logo) && !TextUtils.isEmpty(crModel.tag_title)) {
                lp_TvTag.leftMargin = margin4;
                lp_TvTag.rightMargin = margin4;
            }
            if (!TextUtils.isEmpty(crModel.logo) && TextUtils.isEmpty(crModel.tag_title)) {
                lp_imgTag.leftMargin = margin4;
                lp_imgTag.rightMargin = margin4;
            }
            imageView.setLayoutParams(lp_imgTag);
            textView.setLayoutParams(lp_TvTag);
        }
    }

    private void setVisibleContent(CRModel crModel) {
        if (crModel == null || imageView == null || textView == null) {
            return;
        } else {
            // An empty logo hides the image; otherwise the image loads from the logo URL with the
            // shared load params.
            if (TextUtils.isEmpty(crModel.logo)) {
                imageView.setVisibility(GONE);
            } else {
                ImageLoader.getInstance().loadImageWithUrl(getContext(), imageView, crModel.logo, ViewUtil.getImageLoadParams(), null);
                imageView.setVisibility(VISIBLE);
            }
            // Visibility of the text follows getTag(), while the layout steps above test
            // tag_title.
            if (TextUtils.isEmpty(crModel.getTag())) {
                textView.setVisibility(GONE);
            } else {
                textView.setText(crModel.getTag());
                textView.setVisibility(VISIBLE);
            }

        }

    }
}
