/*
 * Pager tab title that shows a circular image loaded from a URL and scales with page movement.
 * onPageScrolled grows the view from 1.1 to 1.22 as the page enters, and onPageOffsetUpdated
 * shrinks it back from 1.22 to 1.1 as the page leaves; the other two callbacks do nothing.
 * setImageUrl loads the image with the options that initView builds once. When the load succeeds,
 * it resizes the image view to a 37dp height while keeping the image's aspect ratio.
 */
package com.oblatia.community.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.community.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;
import app.adapter.PageListener;

public class ImagePagerTitleView extends FrameLayout implements PageListener {
    private static final float SCALE_STEP = 0.12f;
    private LoaderImageView imageView;
    private ImageOptions loaderOptions;

    public ImagePagerTitleView(Context context) {
        this(context, null);
    }

    public ImagePagerTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePagerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        loaderOptions = new ImageOptions();
        // The options give a colour placeholder, a target height of 37dp, a circular crop and a
        // fade-in.
        loaderOptions.placeholder = R.color.black_f;
        loaderOptions.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 37.0f);
        loaderOptions.circle = true;
        loaderOptions.fadeEnabled = true;
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.community_view_image_pager_title, this);
        imageView = findViewById(R.id.iv_title);
    }

    @Override
    public void onPageScrolled(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Example: an enterPercent of 0.5 gives 1.1 + 0.06 = 1.16.
        float scale = 1.1f + enterPercent * SCALE_STEP;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onPageSelected(int index, int totalCount) {
    }

    @Override
    public void onPageScrollStateChanged(int index, int totalCount) {
    }

    @Override
    public void onPageOffsetUpdated(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirrors onPageScrolled: a leavePercent of 0 keeps the scale at 1.22, and 1 brings it
        // back to 1.1.
        float scale = 1.22f - leavePercent * SCALE_STEP;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setImageUrl(String url) {

        // If the view or the options are missing, the call returns without loading anything.
        if (imageView == null || loaderOptions == null) {
            return;
        }
        ImageLoader.getInstance().loadImageWithUrl(getContext(), imageView, url, loaderOptions, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageView iv, Bitmap bitmap, String uri, Object... object) {
                // The extras are read as the image's integer width and height only when the loader
                // passes at least two of them; otherwise the size is left as it is.
                if (object.length >= 2) {
                    float width = (float) (int) object[0];
                    float height = (float) (int) object[1];
                    // This cast needs the image view's parent in the inflated layout to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    lp.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 37.0f);
                    // Keeps the aspect ratio: a 200 by 100 image at a height of 111px (37dp at
                    // density 3) gets a width of 222.
                    lp.width = (int) (lp.height * width / height);
                    imageView.setLayoutParams(lp);
                }
            }

            @Override
            public void onFail(String uri, Object... object) {
            }

            @Override
            public void onProgress(int flag, int progress) {
            }

            @Override
            public void onExtend(Object... object) {
            }
        });
    }
}
