/*
 * Holds the settings for one image load in a mutable object. Callers chain setters on it, and
 * every setting can be read back through a getter. A request starts from one of four static
 * factories: ofUrl, ofFile and ofAsset fill only url, and ofResource fills only resId. Settings
 * left unset keep the defaults declared below, such as a 300 ms fade, sampleSize 1 and autoScale
 * on; all others stay zero, false or null. The corner values in padding use -1 in all four slots
 * as a reset marker, written by resetPadding and checked by isPaddingUnset.
 */
package com.quavolix.frescopainter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;

public class ImageRequest {

    /**
     * Only FILE_PREFIX and ASSET_PREFIX are prepended by the factories here. ofUrl stores its
     * argument unchanged and adds no scheme.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String FILE_PREFIX = "file://";
    public static final String ASSET_PREFIX = "asset://";

    private boolean retryOnFailure = false;

    private boolean fadeEnabled = true;

    private boolean autoScale = true;

    private boolean roundAsCircle;

    private boolean progressiveRender = false;

    private boolean animated = false;

    private String url;

    private int resId;

    private String tag;

    private int blurRadius;

    private int rotationDegrees;

    /**
     * Fade length in milliseconds that a request reports when setFadeDurationMs is never called.
     */
    private int fadeDurationMs = 300;

    private float borderWidth;

    private int priority;

    /**
     * Defaults to 1, not 0, so an untouched request reports a sample size of 1.
     */
    private int sampleSize = 1;

    private int width;

    private int height;

    private float aspectRatio;

    private ScalingUtils.ScaleType scaleType;

    private ScalingUtils.ScaleType placeholderScaleType;

    private ScalingUtils.ScaleType failureScaleType;

    private ScalingUtils.ScaleType retryScaleType;

    private ScalingUtils.ScaleType emptyScaleType;

    private int placeholderResId;

    private int failureResId;

    private int errorResId;

    private int emptyResId;

    private FrescoPainterDraweeInterceptor interceptor;

    /**
     * Holds four corner values as a CornerRadii. It stays null until setPadding, setPaddingAll or
     * resetPadding(true) runs.
     */
    private CornerRadii padding;

    private int cornerRadius;

    /**
     * Private, so requests can be created only through the static factories.
     */
    private ImageRequest() {
    }

    /**
     * 根据Asset文件名创建图片请求
     *
     * @param assetName Asset文件名
     */
    public static ImageRequest ofAsset(String assetName) {
        return new ImageRequest().setUrl(ASSET_PREFIX + assetName);
    }

    /**
     * 根据文件路径创建图片请求
     *
     * @param filePath 文件路径
     */
    public static ImageRequest ofFile(String filePath) {
        return new ImageRequest().setUrl(FILE_PREFIX + filePath);
    }

    /**
     * 根据图片资源的资源id创建图片请求
     *
     * @param resId 图片资源id
     */
    public static ImageRequest ofResource(int resId) {
        // url stays null here, just as the url-based factories leave resId at 0.
        return new ImageRequest().setResId(resId);
    }

    /**
     * 根据图片地址创建图片请求
     *
     * @param url 图片地址
     */
    public static ImageRequest ofUrl(String url) {
        return new ImageRequest().setUrl(url);
    }

    /**
     * Private, so url and resId are fixed by whichever factory created the request.
     */
    private ImageRequest setResId(int resId) {
        this.resId = resId;
        return this;
    }

    private ImageRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    public boolean isAutoScale() {
        return autoScale;
    }

    /**
     * 四个值是否都为-1；未设置时返回false
     */
    public boolean isPaddingUnset() {
        if (this.padding == null) {
            return false;
        }

        // True only when all four values equal -1. For example, it is true after
        // resetPadding(true) or setPaddingAll(-1) and false after setPaddingAll(0).
        return padding.getTopLeft() == -1 && padding.getTopRight() == -1
                && padding.getBottomRight() == -1 && padding.getBottomLeft() == -1;
    }

    public boolean isAnimated() {
        return this.animated;
    }

    public boolean isRoundAsCircle() {
        return this.roundAsCircle;
    }

    public boolean isRetryOnFailure() {
        return this.retryOnFailure;
    }

    /**
     * 设置是否自动缩放
     *
     * @param autoScale 是否自动缩放
     */
    public ImageRequest setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
        return this;
    }

    /**
     * 设置图片显示的时候是否有淡入的效果
     *
     * @param fadeEnabled true:有渐现动画效果；false:无渐现动画效果
     */
    public ImageRequest setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        return this;
    }

    /**
     * 设置加载失败时显示的图片的资源id
     *
     * @param resId 图片的资源id
     */
    public ImageRequest setFailureResId(int resId) {
        this.failureResId = resId;
        return this;
    }

    /**
     * 设置图片模糊化处理的程度
     *
     * @param radius 模糊效果程度
     */
    public ImageRequest setBlurRadius(int radius) {
        this.blurRadius = radius;
        return this;
    }

    /**
     * 设置图片显示的宽高比例
     *
     * @param ratio 显示图片的宽高比
     */
    public ImageRequest setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        return this;
    }

    /**
     * 设置根据原图旋转的角度
     *
     * @param degrees 原图旋转的角度
     */
    public ImageRequest setRotationDegrees(int degrees) {
        this.rotationDegrees = degrees;
        return this;
    }

    /**
     * 设置此图是否保持动画
     */
    public void setAnimated(boolean animated) {
        // Unlike the other setters this returns void, so it cannot be chained and must be called
        // as a separate statement.
        this.animated = animated;
    }

    /**
     * 设置图片显示的宽度
     *
     * @param width 图片显示的宽度
     */
    public ImageRequest setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置占位图显示的缩放类型
     */
    public ImageRequest setPlaceholderScaleType(ScalingUtils.ScaleType placeholderScaleType) {
        this.placeholderScaleType = placeholderScaleType;
        return this;
    }

    /**
     * 设置图片显示的时候淡入的动画时间长度
     *
     * @param fadeDurationMs 动画持续的时间长度，单位：毫秒
     */
    public ImageRequest setFadeDurationMs(int fadeDurationMs) {
        this.fadeDurationMs = fadeDurationMs;
        return this;
    }

    /**
     * 设置图片显示的高度
     *
     * @param height 显示图片的高度
     */
    public ImageRequest setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置失败时要使用的缩放类型。
     */
    public ImageRequest setFailureScaleType(ScalingUtils.ScaleType failureScaleType) {
        this.failureScaleType = failureScaleType;
        return this;
    }

    /**
     * 设置图片请求的拦截器
     *
     * @param interceptor 拦截器
     */
    public ImageRequest setInterceptor(FrescoPainterDraweeInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * 设置请求优先级。
     */
    public ImageRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * 设置降低像素时缩放的比例
     *
     * @param sampleSize 图片缩放的比例
     */
    public ImageRequest setSampleSize(int sampleSize) {
        // Stored as given with no range check, so a value of 0 replaces the default of 1.
        this.sampleSize = sampleSize;
        return this;
    }

    /**
     * 设置当前请求的标签
     */
    public ImageRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 将四个值全部重置为-1
     *
     * @param isReset 是否重置
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest resetPadding(boolean isReset) {
        // With false the call does nothing, leaving padding null or unchanged.
        if (isReset) {
            if (this.padding == null) {
                // Creates the holder when none exists, so isPaddingUnset returns true afterwards.
                this.padding = new CornerRadii(-1, -1, -1, -1);
            } else {
                // Changes the existing holder in place, so a CornerRadii obtained earlier from
                // getPadding also shows the -1 values.
                this.padding.setTopRight(-1);
                this.padding.setBottomLeft(-1);
                this.padding.setTopLeft(-1);
                this.padding.setBottomRight(-1);
            }
        }

        return this;
    }

    /**
     * 设置失败时是否重试请求
     *
     * @param enabled true:失败时重新请求；false:失败时不重新请求
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setRetryOnFailure(boolean enabled) {
        this.retryOnFailure = enabled;
        return this;
    }

    public boolean isFadeEnabled() {
        return this.fadeEnabled;
    }

    /**
     * 设置加载出错时显示的图片资源
     *
     * @param resId 图片资源id
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setErrorResId(int resId) {
        this.errorResId = resId;
        return this;
    }

    public int getFailureResId() {
        return this.failureResId;
    }

    /**
     * 设置图片为空时显示的图片资源
     *
     * @param resId 图片资源id
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setEmptyResId(int resId) {
        this.emptyResId = resId;
        return this;
    }

    public int getBlurRadius() {
        return this.blurRadius;
    }

    /**
     * 设置图片为空时的缩放类型
     *
     * @param type 缩放类型
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setEmptyScaleType(ScalingUtils.ScaleType type) {
        this.emptyScaleType = type;
        return this;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    public ImageRequest setProgressiveRender(boolean enabled) {
        this.progressiveRender = enabled;
        return this;
    }

    public int getRotationDegrees() {
        return this.rotationDegrees;
    }

    /**
     * 将四个值统一设置为同一数值
     *
     * @param padding 四个值共用的数值
     */
    public ImageRequest setPaddingAll(int padding) {
        // Follows the same create-or-change pattern as resetPadding. setPaddingAll(8) puts 8 in
        // all four corners, and an existing holder is updated in place.
        if (this.padding == null) {
            this.padding = new CornerRadii(padding, padding, padding, padding);
        } else {
            this.padding.setTopLeft(padding);
            this.padding.setTopRight(padding);
            this.padding.setBottomRight(padding);
            this.padding.setBottomLeft(padding);
        }

        return this;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * 设置四个值，保存传入对象的副本
     *
     * @param padding 四个值
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setPadding(CornerRadii padding) {
        // Calls clone() on the argument, so passing null throws NullPointerException. The request
        // keeps the object that clone returns, not the argument itself.
        this.padding = padding.clone();
        return this;
    }

    public ScalingUtils.ScaleType getPlaceholderScaleType() {
        return this.placeholderScaleType;
    }

    public int getFadeDurationMs() {
        return this.fadeDurationMs;
    }

    /**
     * 设置是否显示为圆形
     *
     * @param enabled true:圆形显示；false:普通显示
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setRoundAsCircle(boolean enabled) {
        this.roundAsCircle = enabled;
        return this;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * 设置占位图资源
     *
     * @param resId 图片资源id
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setPlaceholderResId(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public ScalingUtils.ScaleType getFailureScaleType() {
        return this.failureScaleType;
    }

    /**
     * 设置图片重试时显示的缩放类型
     *
     * @param retryScaleType 缩放类型
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setRetryScaleType(ScalingUtils.ScaleType retryScaleType) {
        this.retryScaleType = retryScaleType;
        return this;
    }

    public FrescoPainterDraweeInterceptor getInterceptor() {
        return this.interceptor;
    }

    /**
     * 设置图片的边框宽度
     *
     * @param width 边框宽度
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setBorderWidth(float width) {
        this.borderWidth = width;
        return this;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * 设置图片的缩放类型
     *
     * @param scaleType 缩放类型
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public int getSampleSize() {
        return this.sampleSize;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 设置图片的圆角半径
     *
     * @param radius 圆角半径
     * @return 返回当前对象，便于链式调用
     */
    public ImageRequest setCornerRadius(int radius) {
        // This single int is kept apart from the four per-corner values held in padding.
        this.cornerRadius = radius;
        return this;
    }

    public int getErrorResId() {
        return this.errorResId;
    }

    /**
     * Returns the held CornerRadii itself, so changes made through it alter this request. It is
     * null when no padding method has run.
     */
    public CornerRadii getPadding() {
        return this.padding;
    }

    public int getEmptyResId() {
        return this.emptyResId;
    }

    public ScalingUtils.ScaleType getEmptyScaleType() {
        return this.emptyScaleType;
    }

    public boolean isProgressiveRender() {
        return this.progressiveRender;
    }

    public int getResId() {
        return this.resId;
    }

    public int getPlaceholderResId() {
        return this.placeholderResId;
    }

    public ScalingUtils.ScaleType getRetryScaleType() {
        return this.retryScaleType;
    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    public ScalingUtils.ScaleType getScaleType() {
        return this.scaleType;
    }

    public String getUrl() {
        return this.url;
    }

}
