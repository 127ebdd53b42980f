/*
 * Shows one home banner image at the screen width minus 30 dp, with its height kept to the model's
 * aspect ratio. setData stores the model and sets the layout size and margins. The first attach to
 * a window loads the image once and logs an exposure statistic and an A/B exposure. Taps go to
 * BannerClickListener, which reads model and calls trackEvent. Loading uses the URL from setData
 * and happens only once, so data set after the first attach is not shown.
 */
package com.quavolix.calendar.view.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.HomeHeadBannerModel;
import com.quavolix.calendar.util.HomeHeadBannerManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.HashMap;

@SuppressLint("AppCompatCustomView")
public class HomeHeadBannerView extends FrameLayout {
    private ImageOptions imageOptions;
    private String imgUrl;
    private RoundedImageView bannerImage;
    private boolean imageLoaded;
    /**
     * Package-visible so BannerClickListener can read it; null until setData.
     */
    HomeHeadBannerModel model;

    public HomeHeadBannerView(Context context) {
        this(context,null);
    }

    public HomeHeadBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeadBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeHeadBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initImageView() {
        bannerImage =new RoundedImageView(getContext());
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Rounded 5 dp corners, with the image stretched to fill the frame.
        bannerImage.setCornerRadius(DeviceUtils2.dpToPx(getContext(),5));
        addView(bannerImage,new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initImageOptions() {
        imageOptions = new ImageOptions();
        // The same color shows while loading and on failure; onFail also sets it explicitly.
        imageOptions.failHolder = imageOptions.placeholder = R.color.black_f;
        imageOptions.retryHolder = 0;
        imageOptions.bgHolder = 0;
        imageOptions.fadeEnabled = true;
    }

    private int calcImageHeight(int imageWidth, int imageHeight, int viewWidth) {
        // Keeps the image's aspect ratio at viewWidth, using integer division. Example: a 690×120
        // image at viewWidth 1050 gives 126000/690 = 182. A zero width or height falls back to 60
        // dp.
        if(imageWidth == 0 || imageHeight == 0){
            return DeviceUtils2.dpToPx(getContext(),60);
        }
        return (viewWidth*imageHeight)/imageWidth;
    }

    private void initViews(){
        initImageView();
        initImageOptions();
        setBannerClickListener();
    }

    private int getViewWidth(){
        // Screen width less 30 dp; setData puts a 15 dp margin on the left.
        return DeviceUtils2.getDisplayWidth(getContext()) - DeviceUtils2.dpToPx(getContext(),30);
    }

    private void setBannerClickListener(){
        setOnClickListener(new BannerClickListener(this));
    }

    private void loadImage(){
        // The flag is set before the asynchronous load, so a later attach neither reloads nor logs
        // another exposure, even if the first load failed.
        if(!imageLoaded) {
            imageLoaded = true;
            ImageLoader.getInstance().loadImage(getContext().getApplicationContext(), imgUrl, imageOptions, new AbstractImageLoader.LoadCallback() {
                @Override
                public void onProgress(int progress, int all) {

                }

                @Override
                public void onSuccess(ImageView loadImageView, Bitmap bitmap, String imageUrl, Object... callbackData) {
                    // A missing or recycled bitmap is skipped, leaving the placeholder.
                    if(bitmap == null || bitmap.isRecycled()){
                        return;
                    }
                    bannerImage.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String imageUrl, Object... callbackData) {
                    bannerImage.setImageResource(R.color.black_f);
                }

                @Override
                public void onExtend(Object... callbackData) {

                }
            });

            trackEvent("qhsf_tjkpbg");
            if (model != null) {
                HomeHeadBannerManager.getInstance().postAbTestExposure(model.getUri());
            }
        }
    }

    final void trackEvent(String event) {
        // Does nothing without a model. The type parameter is one of two localized strings chosen
        // by isNewUse, and the option parameter is the push title.
        if (model != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("leixing", DynamicLangController.getString(model.isNewUse() ? R.string.calendar_HomeHeadBannerView_string_1 : R.string.calendar_HomeHeadBannerView_string_2));
            params.put("xuanxiang", model.getPushTitle());
            StatisticsManager.onEventWithParams(getContext(), event, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadImage();
    }

    public void setData(HomeHeadBannerModel bannerModel){
        try{
            this.model = bannerModel;
            // A null bannerModel throws here and is caught, leaving model null, so clicks and
            // tracking do nothing.
            this.imgUrl = bannerModel.getImgUrl();
            int viewWidth = getViewWidth();
            int design_view_height = calcImageHeight(bannerModel.getWidth(),bannerModel.getHeight(),viewWidth);
            // The requested decode size matches the view size.
            imageOptions.width = viewWidth;
            imageOptions.height = design_view_height;
            android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth,design_view_height);
            int dp_15 = DeviceUtils2.dpToPx(getContext(),15);
            int dp_12 = DeviceUtils2.dpToPx(getContext(),12);
            // 15 dp left, 12 dp top and bottom; these params replace any set by a parent layout.
            layoutParams.setMargins(dp_15,dp_12,0,dp_12);
            setLayoutParams(layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
