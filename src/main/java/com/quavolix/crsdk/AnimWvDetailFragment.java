/*
 * Web view detail page with an optional header image and a title bar that fades from transparent
 * to opaque white as the web content scrolls. onViewCreated sizes a status-bar placeholder, reads
 * the fade flag from the activity intent, loads the header image and installs a scroll listener.
 * That listener turns the scroll offset into mAlpha, and changeTitleBarAlpha applies mAlpha to
 * both bar backgrounds, the title text and the icon tint. The fragment is registered as a
 * right-button interceptor from onCreate to onDestroy, so aftrer re-applies the colours whenever
 * the right button changes.
 */
package com.quavolix.crsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.protocol.ProtocolInteceptor;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.NetworkUtils;

public class AnimWvDetailFragment extends WebViewFragment implements ProtocolInteceptor.ProtocolRightBtnInterceptor {
    private static final String TAT = AnimWvDetailFragment.class.getSimpleName();
    private PullToRefreshLinearlayoutView pull_scrollview;
    private LoadingView loadingView;
    private LinearLayout lImageLayout;
    private ImageView mIvTitleRight;
    private View mViewStatusBarPlaceholder;
    /**
     * Last top scroll offset reported by the web view; stays 0 until the first scroll event.
     */
    private int mScrollY;
    //根据此高度来决定title背景透明度的变化
    private int mChangeAlphaHeight;
    //控制是否要改变title背景透明度
    private boolean mChangeTitleAlpha;
    /**
     * Background alpha from 0 to 255 shared by the title bar and the status-bar placeholder.
     */
    private int mAlpha;

    @Override
    protected int getLayout() {
        return R.layout.fragment_anim_wv_detail;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        mIvTitleRight = (ImageView) view.findViewById(R.id.web_iv_right);
        lImageLayout = (LinearLayout) view.findViewById(R.id.lImageLayout);
        web_iv_left.setImageResource(R.drawable.nav_btn_back);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ProtocolInteceptor.addRightBtnInterceptor(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Activity activity = getActivity();
        // The listener keeps the activity found here and calls its onBackPressed on click.
        web_iv_left.setOnClickListener(new AnimWvDetailFragment$1(this, activity));
        //代码动态设置statusbar占位view高度
        int statusBarHeight = getStatusBarHeight();
        View rootView = getRootView();
        mViewStatusBarPlaceholder = rootView.findViewById(R.id.status_bar_placeholder);
        ViewGroup.LayoutParams params = mViewStatusBarPlaceholder.getLayoutParams();
        // The placeholder takes the platform status bar height, or 0 when the platform has no such
        // dimension.
        params.height = statusBarHeight;
        mViewStatusBarPlaceholder.setLayoutParams(params);
        //滚动到这个高度之后title栏完全不透明
        mChangeAlphaHeight = convertDpToPixel(206);
        //是否根据滚动改变title栏透明度
        Intent intent = activity.getIntent();
        if (intent != null) {
            mChangeTitleAlpha = intent.getBooleanExtra("change_title_alpha", false);
        }
        // Starts fully transparent; changeTitleBarAlpha forces this to 255 when fading is off.
        mAlpha = 0;
        changeTitleBarAlpha();
        FrescoImageView ivTop = (FrescoImageView) rootView.findViewById(R.id.pic_holder);
        pull_scrollview = (PullToRefreshLinearlayoutView) rootView.findViewById(R.id.pull_scrollview);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // The header image layout must exist before the scroll listener below hides it.
        setTopImage(activity, loadingView, pull_scrollview, ivTop);
        mWebView.setOnCustomScroolChangeListener(new CustomWebView.OnCustomScrollChangeListener() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                mScrollY = t;
                if (mChangeAlphaHeight > 0) {
                    // The fade spans the threshold minus the title bar height. Example: at 480 dpi
                    // the threshold is 618 px; with a 168 px bar the span is 450, so a scroll of
                    // 225 gives 127.5, cast to 127, and any scroll of 450 or more clamps to 255.
                    float px = (float) mScrollY / (mChangeAlphaHeight - rl_custom_title_bar.getHeight()) * 255;
                    px = Math.min(px, 255);
                    px = Math.max(px, 0);
                    mAlpha = (int) (px);
                    changeTitleBarAlpha();
                    // The header image is hidden on the first scroll event and nothing here shows
                    // it again.
                    if (ivTop.isShown()) {
                        ivTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Uses the system density rather than the fragment's resources. Example: 206 dp at 440 dpi is
     * 206 × 2.75 = 566.5, which rounds to 567 px.
     */
    private static int convertDpToPixel(float dp) {
        Resources resources = Resources.getSystem();
        float px = dp * (resources.getDisplayMetrics().densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Does nothing without an intent or an image_url extra. image_width and image_height default
     * to 0, which means the bitmap's own size is used. The loading view must sit in a
     * RelativeLayout and the image view in a LinearLayout, or the layout-param casts fail.
     */
    public static void setTopImage(final Activity activity, final LoadingView loadingView, final PullToRefreshLinearlayoutView pull_scrollview, final FrescoImageView ivPicHolder) {
        final Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        final String imageUrl = intent.getStringExtra("image_url");
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        float tempWidth = intent.getFloatExtra("image_width", 0);
        float tempHeight = intent.getFloatExtra("image_height", 0);
        final Bitmap bitmap = ViewUtil.getBmpFromWebViewCache(activity, imageUrl);
        // Cache miss: the image is fetched asynchronously and sized once it arrives; a failed load
        // leaves the header empty.
        if (bitmap == null) {
            final float width = tempWidth;
            final float height = tempHeight;
            ImageOptions imageOptions = ViewUtil.getImageLoadParams();
            ImageLoader.getInstance().loadImageFile(activity, imageUrl, imageOptions, new AbstractImageLoader.LoadCallback() {
                @Override
                public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... extend) {
                    if (bitmap != null) {
                        setTopImage(activity, ivPicHolder, imageUrl, width == 0 ? bitmap.getWidth() : width, height == 0 ? bitmap.getHeight() : height);
                    }
                }

                @Override
                public void onProgress(int progress, int total) {

                }

                @Override
                public void onExtend(Object... extend) {

                }

                @Override
                public void onFail(String error, Object... extend) {
                }
            });
        } else {
            // Cache hit with network: the image is reloaded through the image loader at the
            // requested size, using the cached bitmap only for fallback dimensions.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                setTopImage(activity, ivPicHolder, imageUrl, tempWidth == 0 ? bitmap.getWidth() : tempWidth, tempHeight == 0 ? bitmap.getHeight() : tempHeight);
            } else { // 没有网络时，用本地的图片显示
                // No network: the cached bitmap is shown directly and the loading view is moved
                // below the image layout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivPicHolder.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.lImageLayout);
                if (tempHeight != 0) {
                    params1.height = (int) tempHeight;
                } else {
                    if (bitmap.getHeight() != 0) {
                        // With no height extra, the bitmap height is scaled by 1.5, so a 200 px
                        // bitmap gets a 300 px view; a zero height falls back to wrap_content.
                        params1.height = (int) (bitmap.getHeight() * 1.5);
                    } else {
                        params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                loadingView.setLayoutParams(params);
                ivPicHolder.setLayoutParams(params1);
                ivPicHolder.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Resizes the view first, then loads with FIT_XY so the image stretches to exactly that size.
     */
    private static void setTopImage(Activity context, final FrescoImageView ivPicHolder, final String image, final float tempWidth, final float tempHeight) {
        AnimWvDetailActivity.resetImageViewSize(context, ivPicHolder, tempWidth, tempHeight);
        ImageOptions imageOptions = ViewUtil.getImageLoadParams();
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().loadImageWithUrl(context, ivPicHolder, image, imageOptions, null);

    }

    @Override
    public void onDestroy() {
        ProtocolInteceptor.removeRightBtnInterceptor(this);
        super.onDestroy();
    }

    @Override
    public void before(TextView web_title, ImageView web_iv_right, String btn_text, String iconRes, String url, String decription) {

    }

    /**
     * Re-applies the current alpha and tint after the interceptor has set up the right button.
     */
    @Override
    public void aftrer(TextView web_title, ImageView web_iv_right) {
        changeTitleBarAlpha();
    }

    /**
     * Reads mViewStatusBarPlaceholder, which is assigned in onViewCreated. The title text is
     * transparent only while fading is on and alpha is 0; otherwise it uses black_at.
     */
    private void changeTitleBarAlpha() {
        Resources resources = getResources();
        @SuppressLint("ResourceAsColor")
        int white = SkinManager2.getInstance().getColor(R.color.white_an);
        /*
         * 当前title栏alpha为0且需要改变透明度时,改title颜色为透明
         */
        if (mAlpha == 0 && mChangeTitleAlpha) {
            tvTitle.setTextColor(resources.getColor(android.R.color.transparent));
        } else {
            SkinManager2.getInstance().setTextColor(tvTitle, R.color.black_at);
        }
        // 不改变透明度时title栏保持不透明
        if (!mChangeTitleAlpha) {
            mAlpha = 255;
        }
        // The placeholder mirrors the title bar's visibility, so a hidden bar does not leave a
        // white strip.
        mViewStatusBarPlaceholder.setVisibility(rl_custom_title_bar.getVisibility());
        mViewStatusBarPlaceholder.setBackgroundColor(white);
        rl_custom_title_bar.setBackgroundColor(white);
        // Alpha is set after each setBackgroundColor, because setting the colour replaces the
        // background drawable.
        mViewStatusBarPlaceholder.getBackground().setAlpha(mAlpha);
        rl_custom_title_bar.getBackground().setAlpha(mAlpha);
        // Icons darken as the bar becomes opaque: alpha 0 gives white (255,255,255), alpha 255
        // gives black, and alpha 127 gives grey 128.
        int temColor = 255 - mAlpha;
        int newColor = Color.argb(255, temColor, temColor, temColor);
        ViewUtil.setColorFilter(web_iv_left, newColor);
        ViewUtil.setColorFilter(mIvTitleRight, newColor);
    }

    @Override
    public void onStart() {
        // Colours are re-applied before super.onStart each time the fragment becomes visible.
        changeTitleBarAlpha();
        super.onStart();
    }

    public int getScrollY() {
        return mScrollY;
    }
}
