/*
 * A FrameLayout that inflates a banner layout holding an ad image, a tag label and a close button,
 * and fills each one from a CRModel. setImage loads the first image URL and reports through the
 * callback given to setOnCallBack. setClose shows or hides the close button and wires it to a
 * listener that notifies the remove listener and closes the ad. setTag places the label in one of
 * four corners. The callback and the remove listener are read when the load starts or the click
 * happens, so set them before those moments.
 */
package com.quavolix.crsdk.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class CRBannerBaseView extends FrameLayout {
    private Context mContext;
    private TextView tv_tag;
    private ImageView iv_close;
    private LoaderImageView iv_ad;
    /**
     * Package-private so the close-click listener can read it; when null, closing the ad skips the
     * notification.
     */
    OnRemoveCRListener onRemoveCRListener;
    /**
     * Handed to the image loader by setImage; stays null until setOnCallBack is called.
     */
    private AbstractImageLoader.LoadCallback onCallBack;

    public CRBannerBaseView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CRBannerBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // The layout is attached to this view, so the findViewById lookups below search this
        // view's own children.
        LayoutInflater.from(mContext).inflate(R.layout.cr_layout_banner_base, this, true);
        tv_tag = findViewById(R.id.tv_tag);
        iv_close = findViewById(R.id.iv_close);
        iv_ad = findViewById(R.id.iv_ad);
    }

    /**
     * 获取LoaderImageView
     */
    public LoaderImageView getImageView() {
        return iv_ad;
    }

    /**
     * 设置关闭按钮
     */
    public void setClose(final CRModel crModel) {
        if (crModel == null) {
            return;
        }
        if (iv_close == null) {
            return;
        }
        // 5 dp converted to pixels for this device, used as both the top and right margin.
        int margin = DeviceUtils2.dpToPx(mContext, 5.0F);
        //设置位置
        //实例化自己的布局属性参数
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) iv_close.getLayoutParams();
        mParams.topMargin = margin;
        mParams.rightMargin = margin;
        //设置给自己的布局属性
        iv_close.setLayoutParams(mParams);

        // has_shut_action 0 hides the button and any other value shows it; the click listener is
        // attached in both cases.
        if (crModel.has_shut_action == 0) {
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setVisibility(View.VISIBLE);
        }
        iv_close.setOnClickListener(new CRBannerBaseView$1(this, crModel));
    }

    /**
     * 加载图片
     */
    public void setImage(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        if (iv_ad == null) {
            return;
        }
        // The image is requested at a fixed size equal to the full display width and height and is
        // stretched with FIT_XY.
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.fixedSize = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.width = DeviceUtils2.getDisplayWidth(mContext);
        options.height = DeviceUtils2.getDisplayHeight(mContext);
        List<String> images = crModel.images;
        // With no images the method returns before loading, so the view keeps whatever it showed
        // before; only index 0 is used.
        if (images == null || images.size() == 0) {
            return;
        }
        ImageLoader.getInstance().loadImageWithUrl(mContext, iv_ad, images.get(0), options, onCallBack);
    }

    public void setOnCallBack(AbstractImageLoader.LoadCallback onCallBack) {
        this.onCallBack = onCallBack;
    }

    public void setOnRemoveCRListener(OnRemoveCRListener onRemoveCRListener) {
        this.onRemoveCRListener = onRemoveCRListener;
    }

    /**
     * 设置广告标签
     */
    public void setTag(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        if (tv_tag == null) {
            return;
        }
        // tips_position 0 hides the tag and skips the text. Values 1 to 4 pick top-left,
        // top-right, bottom-left and bottom-right, each with 5 dp margins.
        if (crModel.tips_position == 0) {
            tv_tag.setVisibility(View.GONE);
            return;
        } else {
            int margin = DeviceUtils2.dpToPx(mContext, 5.0F);
            //设置位置
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tv_tag.getLayoutParams();
            // All four parent-alignment rules are cleared first so a corner from an earlier call
            // cannot mix with the new one; a value above 4 leaves no alignment rule.
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            if (crModel.tips_position == 1) {
                titleParams.topMargin = margin;
                titleParams.leftMargin = margin;
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else if (crModel.tips_position == 2) {
                titleParams.topMargin = margin;
                titleParams.rightMargin = margin;
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else if (crModel.tips_position == 3) {
                titleParams.leftMargin = margin;
                titleParams.bottomMargin = margin;
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else if (crModel.tips_position == 4) {
                titleParams.rightMargin = margin;
                titleParams.bottomMargin = margin;
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            tv_tag.setLayoutParams(titleParams);
            //设置文字
            String tag_title = crModel.tag_title;
            // A null or empty tag_title hides the tag even after a corner was chosen.
            if (TextUtils.isEmpty(tag_title)) {
                tv_tag.setVisibility(View.GONE);
            } else {
                tv_tag.setText(tag_title);
                tv_tag.setVisibility(View.VISIBLE);
            }
        }

    }

}
