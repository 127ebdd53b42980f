/*
 * Builds and binds a recommendation item: a title, a tag label and a right-hand image inside a
 * clickable container. The constructor inflates the layout once, sizes the image from the screen
 * width and hides the optional widgets. show is then called per model to set visibility, text and
 * the image load, and to install a click listener. A click goes through the listener class into
 * handleClick, which lets the host react and posts a CLICK statistic. setTuiguangTag chooses
 * between a text tag and an icon drawn inline before the content text.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import uc.ImageSize;

import java.util.List;

public class NewsDetailRecommendCRView extends BaseView {

    public TextView tvTitle;
    public LoaderImageView ivImage;
    public LinearLayout llContainer;
    public LinearLayout llAvatarBottom;
    public ImageView ivDownLoad;
    public TextView tvName;
    public TextView tvTuiguang;
    public ImageView ivClose;
    public View top_divider;
    public View top_margin;

    private Context mContext;
    private View mView;
    private CRRequestConfig mCRRequestConfig;
    /**
     * Pixel width fixed in the constructor. show also uses it to scale the requested image height.
     */
    private int imageW;
    private int imageH;


    public NewsDetailRecommendCRView(Context context, CRRequestConfig config, int contentWidth) {
        this.mContext = context;
        this.mCRRequestConfig = config;
        // A config-supplied inflater takes precedence; otherwise the skin ViewFactory's inflater
        // for this context is used. Inflating with a null root means the caller attaches getView()
        // itself.
        if (mCRRequestConfig.getLayoutInflater() == null) {
            mView = ViewFactory.getInstance(mContext).createLayoutInflater(mContext).inflate(R.layout.cr_feeds_right_pic_text_new_item, null);
        } else {
            mView = mCRRequestConfig.getLayoutInflater().inflate(R.layout.cr_feeds_right_pic_text_new_item, null);
        }
        tvTitle = mView.findViewById(R.id.tv_title);
        ivImage = mView.findViewById(R.id.iv_image);
        // A third of the screen width minus 30dp. For example, a 1080px screen at density 3 gives
        // (1080 - 90) / 3 = 330.
        imageW = (int) ((DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, 30.0F)) / 3.0F);
        // With imageW 330 at density 3: 330 * 2 / 3 = 220, plus 25dp (75px), gives 295. This
        // becomes the container height, not the image height.
        imageH = (int) (imageW * 2 / 3.0F + DeviceUtils2.dpToPx(context, 25.0F));
        // Only the image width is overridden; the container below carries the height.
        ViewGroup.LayoutParams imageLayoutParams = ivImage.getLayoutParams();
        imageLayoutParams.width = imageW;
        ivImage.setLayoutParams(imageLayoutParams);
        llContainer = mView.findViewById(R.id.rl_ad_container);
        ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
        layoutParams.height = imageH;
        llContainer.setLayoutParams(layoutParams);
        llAvatarBottom = mView.findViewById(R.id.ll_avatar_bottom);
        ivDownLoad = mView.findViewById(R.id.iv_download);
        tvName = mView.findViewById(R.id.tv_name);
        tvTuiguang = mView.findViewById(R.id.tv_tuiguang);
        ivClose = mView.findViewById(R.id.iv_title_close);
        tvTuiguang.setGravity(Gravity.LEFT);
        top_divider = mView.findViewById(R.id.top_divider);
        top_margin = mView.findViewById(R.id.top_margin);
        // The download icon and name start hidden, and show reveals them only when image_style is
        // 4.
        ivDownLoad.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }

    /**
     * Every visibility is set in both directions, so the same instance can be rebound to another
     * model. Any exception is caught and printed, so the steps after the failing one, including
     * the click listener, are skipped.
     */
    public void show(final CRModel crModel, boolean needBottom_divider, boolean needTop_divider, boolean needTop_margin) {
        try {
            if(needTop_divider){
                top_divider.setVisibility(View.VISIBLE);
            }else{
                top_divider.setVisibility(View.GONE);
            }
            if(needTop_margin){
                top_margin.setVisibility(View.VISIBLE);
            }else{
                top_margin.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(crModel.getTitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(crModel.getTitle());
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (crModel.image_style == 4) {
                ivDownLoad.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
            } else {
                ivDownLoad.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
            }
            // isCenter is false here, so setTuiguangTag always takes its first branch: the text
            // tag is shown and no icon is loaded.
            setTuiguangTag(mContext, crModel, tvTuiguang, false, tvTitle, "", 0);

            String url = getMainImageUrl(crModel);
            ImageOptions imageLoadParams = ViewUtil.getImageLoadParams();
            imageLoadParams.forceLoad = true;
            int blackDefaultColor = R.color.black_f;
            // The placeholder, retry and fail holders share one color, so the slot looks the same
            // while loading and after an error.
            imageLoadParams.placeholder = blackDefaultColor;
            imageLoadParams.retryHolder = blackDefaultColor;
            imageLoadParams.failHolder = blackDefaultColor;
            imageLoadParams.scaleType = ImageView.ScaleType.FIT_CENTER;
            // Keeps the URL's aspect ratio at imageW. For example, 330 with a 600x400 size gives
            // 330 * 400 / 600 = 220. The multiplication runs before the integer division. When no
            // size is found, the loader options keep their defaults.
            ImageSize imageWH = UrlUtil.getImageWHByUrl(url);
            if (imageWH != null) {
                imageLoadParams.width = imageW;
                imageLoadParams.height = imageW * imageWH.getHeight() / imageWH.getWidth();
            }
            ImageLoader.getInstance().loadImageWithUrl(mContext, ivImage, url, imageLoadParams, null);
            ivClose.setVisibility(View.GONE);

            //点击
            llContainer.setOnClickListener(new NewsDetailRecommendCRView$ClickListener(this, crModel));

        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 取第一张图片的url，没有则返回空串
     */
    protected String getMainImageUrl(CRModel crModel) {
        List<String> urls = crModel.images;
        if (urls != null && urls.size() > 0) {
            return crModel.images.get(0);
        }
        return "";
    }



    /**
     * 出现上报
     */
    protected void reportShow(CRModel crModel) {
        try {
            // Makes the SHOW report fire once per model object. The flag is set only after
            // postStatics returns, so if it throws, the flag stays unset and a later call reports
            // again.
            if (crModel.isHadShow) {
                return;
            }
            // 运营统计
            CRController.getInstance().postStatics(crModel, ACTION.SHOW);
            crModel.isHadShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 运营点击上报
     */
    final void handleClick(CRModel crModel) {
        if (crModel != null) {
            try {
                // The host's click listener runs only when interceptJump returns false and a
                // listener is configured. The CLICK statistic and isClicked are recorded in both
                // cases, unless an earlier step throws.
                if (!ViewUtil.interceptJump(mCRRequestConfig.getActivity(), crModel) &&
                        mCRRequestConfig.getOnCRClickListener() != null) {
                    mCRRequestConfig.getOnCRClickListener().onClick(crModel);
                }
                // 运营统计
                CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                crModel.isClicked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    protected void setTuiguangTag(Context context, final CRModel crModel, final TextView tvTuiguang, boolean isCenter, final TextView tvContent, final String content, final int textHeight) {
        // The text tag is used when not centered, when there is no icon, or when iconpos is
        // "right". Only a centered item with an icon and a non-right position loads the icon.
        if (!isCenter || StringUtils.isEmpty(crModel.recommed_icon)
                || (!StringUtils.isEmpty(crModel.iconpos) && crModel.iconpos.equals("right"))) {
            tvTuiguang.setText(crModel.getTag());
            tvTuiguang.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the tag keeps its space while the icon loads. onFail
            // restores the text tag if loading fails.
            tvTuiguang.setVisibility(View.INVISIBLE);
            ImageOptions imageLoadParams = ViewUtil.getImageLoadParams();
            imageLoadParams.forceLoad = true;
            ImageLoader.getInstance().loadImageFile(context, crModel.recommed_icon, imageLoadParams, new AbstractImageLoader.LoadCallback() {

                @Override
                public void onFail(String message, Object... extras) {
                    if (tvTuiguang != null) {
                        tvTuiguang.setText(crModel.getTag());
                        tvTuiguang.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onExtend(Object... extras) {

                }

                @Override
                public void onProgress(int progress, int totalSize) {
                }

                @Override
                public void onSuccess(ImageView loadImageView, Bitmap loadBitmap, String url, Object... extras) {
                    if (loadBitmap != null && tvContent != null) {
                        if (textHeight > 0) {
                            // 按行高等比缩放
                            float height = loadBitmap.getHeight();
                            int zoomHeight = (int) (textHeight);
                            int zoomWidth = (int) (loadBitmap.getWidth() / (height / zoomHeight));
                            Bitmap bmp = BitmapUtils.scaleBitmap(loadBitmap, zoomWidth, zoomHeight);
                            // If scaling returns null, the unscaled bitmap is used instead.
                            if (bmp != null) {
                                loadBitmap = bmp;
                            }
                        }

                        // The span covers characters 0 to 5, exactly "[tag]", and draws the bitmap
                        // in their place. The trailing space separates the icon from the content.
                        SpannableString spanString = new SpannableString("[tag] " + content);
                        spanString.setSpan(new TopAlignImageSpan(context, loadBitmap), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvContent.setText(spanString);
                        tvContent.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


}
