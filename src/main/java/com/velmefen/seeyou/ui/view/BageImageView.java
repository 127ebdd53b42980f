/*
 * Overlays a short text badge on the bottom-right corner of a remotely loaded image. initView
 * stacks a full-size LoaderImageView under a small white badge TextView inset by 5 dp, and
 * loadImageWithBadge loads the URL and shows the badge only when it is given text.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.ChineseUrlEncoder;
import com.quavolix.circle.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

public class BageImageView extends RelativeLayout {

    /**
     * Kept for the image loader calls in loadImageWithBadge.
     */
    private Context context;
    private LoaderImageView imageView;  //显示图标

    private TextView badgeView;         //显示文字

    private boolean shouldDisplayBage = false;  //是否显示右下方的文字

    public BageImageView(Context context) {
        super(context);
        initView(context);
    }

    public BageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The 5 dp value serves as the badge's horizontal padding and as its right and bottom
        // inset from the corner.
        int padding = DeviceUtils2.dpToPx(context, 5);
        this.context = context;
        imageView = new LoaderImageView(context);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);

        badgeView = new TextView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = padding;
        params.bottomMargin = padding;

        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextSize(10);
        badgeView.setTextColor(context.getResources().getColor(R.color.white_a));
        badgeView.setPadding(padding, 0, padding, DeviceUtils2.dpToPx(context, 1));
        badgeView.setLayoutParams(params);

        // Added after the image, so the badge draws on top of it.
        addView(imageView);
        addView(badgeView);
    }


    public void loadImageWithBadge(String url, ImageOptions config, String badgeText){
        // config must not be null. With no placeholder resource or drawable the image goes through
        // displayImage, otherwise through loadImageIntoView; both get the URL with Chinese
        // characters encoded as UTF-8.
        if(config.placeholderResId == 0 && config.placeholderDrawable == null){
            ImageLoader.getInstance().displayImage(context, imageView, ChineseUrlEncoder.encodeChineseCharacters(url,"UTF-8"), config, null);
        }else{
            ImageLoader.getInstance().loadImageIntoView(context, imageView, ChineseUrlEncoder.encodeChineseCharacters(url,"UTF-8"), config, null);
        }
        // Hidden first, so an earlier badge does not linger when this call passes empty or null
        // text.
        badgeView.setVisibility(GONE);
        if(!TextUtils.isEmpty(badgeText)){
            badgeView.setText(badgeText);
            badgeView.setCompoundDrawablePadding(2);
            badgeView.setVisibility(VISIBLE);
            badgeView.setBackgroundResource(R.drawable.btn_black_transparent_normal);
        }
    }

    public void setShouldDisplayBage(boolean should) {
        this.shouldDisplayBage = should;
    }
}
