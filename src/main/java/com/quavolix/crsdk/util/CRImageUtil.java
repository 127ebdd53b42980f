/*
 * Sizes a LoaderImageView's layout params and then starts a URL load through the shared
 * ImageLoader, always with fixed-size, FIT_XY options. Most methods run the same steps in order:
 * get options from ViewUtil.getImageLoadParams, compute width and height, write the params back
 * with setLayoutParams, then call loadImageWithUrl, so the view already has its size when loading
 * starts. Sizes come from one of three places: the width and height that UrlUtil.getImageWHByUrl
 * reads from the URL, an ImageSize the caller passes in, or getBigImageSize. getBigImageSize
 * prefers the model's configured maximum, then the caller's size, then
 * ImageCRType.DEFAULT_BIG_IMAGE.
 */
package com.quavolix.crsdk.util;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import app.AppContextHolder;
import uc.ImageSize;

/**
 * 广告图片加载工具类
 */
public class CRImageUtil {


    /**
     * Returns true when either dimension is over its limit, since one is enough: 800x300 against a
     * 750x400 limit is over because of width. Both arguments are dereferenced, so neither may be
     * null.
     */
    protected static boolean checkImageWHOverLimit(ImageSize maxSize, ImageSize imageSize) {
        if (imageSize.getWidth() > maxSize.getWidth() || imageSize.getHeight() > maxSize.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Picks the size in priority order: the model's big-image maximum, then the given imageSize,
     * then the default big-image size. This means getBigImageSize(null, null) always yields the
     * default.
     */
    public static ImageSize getBigImageSize(CRModel crModel, ImageSize imageSize) {
        ImageSize finalImageSize = null;
        if (crModel != null) {
            int maxWidth = crModel.getBigImageMaxWidth();
            int maxHeight = crModel.getBigImageMaxHeight();
            // The model's limit counts only when both values are positive. A model with 750x0
            // falls through to the caller's size or the default.
            if (maxWidth > 0 && maxHeight > 0) {
                finalImageSize = new ImageSize(maxWidth, maxHeight);
            }
        }
        if (finalImageSize == null) {
            if (imageSize == null) {
                finalImageSize = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
            } else {
                finalImageSize = imageSize;
            }
        }
        return finalImageSize;
    }

    /**
     * 显示一个图片
     *
     * @param imageView     imageView
     * @param screenWidth   宽度，0表示按图片尺寸计算
     * @param imageSizeType 图片尺寸上限
     * @param url           图片地址
     */
    public static final void showImage(LoaderImageView imageView, int screenWidth, ImageSize imageSizeType, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) { // 判断是否需要加载
            return;
        }

        // Every layout calculation below uses this URL-derived size without a null check, so this
        // path depends on the URL carrying its dimensions.
        ImageSize urlWH = UrlUtil.getImageWHByUrl(url);
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.fixedSize = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        float temp = 1.0f;
        // Over the limit, the image is shrunk by one ratio. Otherwise its own size is used.
        boolean limit = checkImageWHOverLimit(imageSizeType, urlWH);
        if (limit) {
            int myMaxAd;
            int myaAd;
            //判断谁超长
            if (urlWH.getHeight() > imageSizeType.getHeight()) {
                //高超长
                myMaxAd = imageSizeType.getHeight();
                myaAd = urlWH.getHeight();
            } else {
                //宽超长
                myMaxAd = imageSizeType.getWidth();
                myaAd = urlWH.getWidth();
            }

            // Example with a 750x400 limit and a 1000x300 URL: height 300 is within 400, so the
            // width branch gives 750/1000 = 0.75.
            temp = (1.0f * myMaxAd / myaAd) * 1f;
            if (screenWidth != 0) {
                layoutParams.width = screenWidth;
            } else {
                // Scaled pixels are halved before dp2pix. For the 1000x300 example, width becomes
                // dp2pix((int)(750/2)) = dp2pix(375) and height dp2pix((int)(225/2)) =
                // dp2pix(112).
                layoutParams.width = CRSytemUtil.dp2pix((int) ((temp * urlWH.getWidth()) / 2));
            }
            // Height follows the scaled image even when screenWidth fixes the width, so a nonzero
            // screenWidth does not keep the aspect ratio.
            layoutParams.height = CRSytemUtil.dp2pix((int) ((temp * urlWH.getHeight()) / 2));
        } else {
            //按比例显示图片
            layoutParams.height = CRSytemUtil.dp2pix(urlWH.getHeight() / 2);
            // A nonzero screenWidth is used as raw pixels, with no dp2pix conversion.
            if (screenWidth != 0) {
                layoutParams.width = screenWidth;
            } else {
                layoutParams.width = CRSytemUtil.dp2pix(urlWH.getWidth() / 2);
            }
        }
        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), imageView, url, options, null);
    }

    public static void showImageSize(LoaderImageView image, ImageSize showImageSize, String url, AbstractImageLoader.LoadCallback loadCallback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A null size falls back to the default big-image size, because getBigImageSize(null,
        // null) skips the model and caller branches.
        if (showImageSize == null) {
            showImageSize = getBigImageSize(null, null);
        }

        ImageOptions options = ViewUtil.getImageLoadParams();
        options.fixedSize = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams params = image.getLayoutParams();
        // The width fills the screen, and the height keeps the ratio of showImageSize.
        params.width = CRSytemUtil.getScreenWidth();//宽度顶满
        // The multiplication runs before the integer division to keep precision. On a 1080 px
        // screen with 750x400, height = 1080*400/750 = 576. A zero width in showImageSize throws
        // ArithmeticException.
        params.height = CRSytemUtil.getScreenWidth() * showImageSize.getHeight() / showImageSize.getWidth(); //高度根据比例缩放

        image.setLayoutParams(params);

        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), image, url, options, loadCallback);
    }

    public static void showImageSize(LoaderImageView image, ImageSize showImageSize, String url) {
        // Same as the four-argument form, but with no load callback.
        showImageSize(image, showImageSize, url, null);
    }

    /**
     * 显示一个图片
     *
     * @param imageSizeType 图片尺寸上限
     * @param url           图片地址
     */
    public static final void showImage(LoaderImageView imageView, ImageSize imageSizeType, String url) {
        // screenWidth 0 makes the width come from the URL's size instead of a fixed pixel value.
        showImage(imageView, 0, imageSizeType, url);
    }

    /**
     * 默认宽W、高H
     */
    public static void showImageSizeWithUrl(LoaderImageView image, int with, CRModel crModel) {
        // Only the first image of the model is shown, and a missing or empty list does nothing.
        if (crModel == null || crModel.getImages() == null || crModel.getImages().size() == 0) {
            return;
        }
        String url = crModel.getImages().get(0);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //原图没有尺寸时使用默认尺寸
        ImageSize showImageSize = UrlUtil.getImageWHByUrl(url);
        // When the URL has no dimensions, the model's big-image maximum or the default size gives
        // the ratio instead.
        if (showImageSize == null) {
            showImageSize = getBigImageSize(crModel, null);
        }
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.fixedSize = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = with;//宽度顶满
        // Example: with = 690 and an image of 1000x500 gives a height of 690*500/1000 = 345.
        params.height = with * showImageSize.getHeight() / showImageSize.getWidth(); //高度根据比例缩放

        image.setLayoutParams(params);

        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), image, url, options, null);
    }

    /**
     * 加载图片,增加配置参数
     *
     * @param image    加载控件
     * @param with     宽度
     * @param imgSize  图片尺寸
     * @param imageURL 图片地址
     */
    public static void showImageWithFixScale(LoaderImageView image, int with, ImageSize imgSize, String imageURL) {
        // Unlike showImageSizeWithUrl, imgSize is used directly and must be non-null with a
        // nonzero width.
        if (TextUtils.isEmpty(imageURL)) {
            return;
        }
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.fixedSize = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = with;//宽度顶满
        params.height = with * imgSize.getHeight() / imgSize.getWidth();//高度根据比例缩放

        image.setLayoutParams(params);
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), image, imageURL, options, null);
    }

    public static void showImageWithSize(LoaderImageView image, ImageSize imgSize, String imageURL) {
        if (TextUtils.isEmpty(imageURL)) {
            return;
        }

        ImageOptions options = ViewUtil.getImageLoadParams();
        // Here the size goes to the loader options instead of the view. The view's layout params
        // are re-applied unchanged, and no failure placeholder is set.
        options.width = imgSize.getWidth();
        options.height = imgSize.getHeight();
        options.fixedSize = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;

        image.setLayoutParams(image.getLayoutParams());
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), image, imageURL, options, null);
    }

    /**
     * Loads with the view's current size, only re-applying its existing layout params.
     */
    public static void showImage(LoaderImageView image, String imageURL) {
        if (TextUtils.isEmpty(imageURL)) {
            return;
        }

        ImageOptions options = ViewUtil.getImageLoadParams();
        options.fixedSize = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(options);

        ViewGroup.LayoutParams params = image.getLayoutParams();
        image.setLayoutParams(params);
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), image, imageURL, options, null);
    }


}
