/*
 * Rewrites image request URLs before they run and supplies skinned drawables to Fresco. The
 * private constructor, reached only through builder() and build(), copies the builder's settings
 * and registers a Fresco drawee interceptor that asks SkinManager2 for placeholder, failure and
 * retry images. beforeExecute leaves URLs containing "ifixed" alone. Otherwise, unless skipResize
 * is set, it reads width, height and forbidenModifyUrl from the request params and switches to an
 * already cached webp variant when one exists; it then lets ImageSizeUtils rewrite the URL unless
 * modification is forbidden, and finally appends an rx parameter to avatar URLs.
 */
package com.oblatia.app.common.interceptor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.oblatia.app.common.util.CalendarDataManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.StringUtils;

/**
 * 图片请求拦截器
 */
@Deprecated
public class ImageInterceptor extends HttpInterceptor {

    private Context context;
    private boolean resizeEnabled;
    private boolean skipResize;//为true时跳过按宽高查找已缓存图片地址的操作（不影响fixed相关）
    private int quality;

    private static final String KEY_WIDTH = "width";//图片宽度 px
    private static final String KEY_HEIGHT = "height";//图片高度 px
    private static final String KEY_FORBIDEN_MODIFY_RUL = "forbidenModifyUrl";//禁止修改图片URL

    /**
     * Returns null for a non-positive id, when no skin is applied, or when the skin lookup throws;
     * otherwise returns the skin's drawable for that id.
     */
    private Drawable loadSkinDrawable(int resId) {
        if (resId <= 0
                || !SkinManager2.getInstance().isSkinApplied()) {
            return null;
        }
        try {
            return SkinManager2.getInstance().getSkinDrawable(null, null, resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A plain substring test, so "ifixed" anywhere in the URL, query included, matches.
     */
    private boolean isIfixedRequest(InterceptorData data) {
        if (data.url.contains("ifixed")) {
            return true;
        }
        return false;

    }

    public static ImageInterceptorBuilder builder() {
        return new ImageInterceptorBuilder();
    }

    /**
     * 注册FrescoInterceptor
     */
    private void registerFrescoInterceptor() {
        // Placeholder, failure and retry images come from the skin; background and progress bar
        // images are always null.
        FrescoPainterDraweeInterceptor frescoPainterDraweeInterceptor = new FrescoPainterDraweeInterceptor() {

            @Override
            public Drawable onSetPlaceholderImage(int currentResId) {
                return loadSkinDrawable(currentResId);
            }

            @Override
            public Drawable onSetFailureImage(int currentResId) {
                return loadSkinDrawable(currentResId);
            }

            @Override
            public Drawable onSetRetryImage(int currentResId) {
                return loadSkinDrawable(currentResId);
            }

            @Override
            public Drawable onSetBackground(int currentResId) {
                return null;
            }

            @Override
            public Drawable onSetProgressBarImage(int currentResId) {
                return null;
            }
        };
        // Every build() registers one more of these on the shared ImageLoader.
        ImageLoader.getInstance().addInterceptor(frescoPainterDraweeInterceptor);
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData data) {
        try {
            // ifixed URLs pass through untouched, with no webp lookup, resizing or rx parameter.
            if (isIfixedRequest(data)) {
                return super.beforeExecute(data);
            }
            if(!skipResize){
                String oldUrl = data.url;
                // Params are cast to String, so a non-string value throws, is caught below, and
                // the request keeps its original URL.
                int width = StringUtils.toInt((String) data.params.getParams().get(KEY_WIDTH));
                int height = StringUtils.toInt((String) data.params.getParams().get(KEY_HEIGHT));
                // A true forbid flag returns here before any rewriting, so such URLs also never
                // get the rx parameter.
                if (StringUtil.toBoolean((String) data.params.getParams().get(KEY_FORBIDEN_MODIFY_RUL))) {
                    return super.beforeExecute(data);
                }
                // If the loader already caches the webp variant for this size and quality, that
                // URL is used as is and the resize and rx steps are skipped.
                String width_height_webp_url = CalendarDataManager.getInstance().buildWebpUrl(height, width, quality, oldUrl);
                if(ImageLoader.isCached(width_height_webp_url)){
                    data.url = width_height_webp_url;
                    return super.beforeExecute(data);
                }
            }
            // Reached when skipResize is set or no cached variant exists; the forbid check is
            // repeated because the skipResize path never ran the first one.
            if (!StringUtil.toBoolean((String) data.params.getParams().get(KEY_FORBIDEN_MODIFY_RUL))) {
                // Width and height are read from the params again, since the earlier values exist
                // only inside the block that skipResize bypasses.
                data.url = ImageSizeUtils.buildImageUrl(context, data.url, StringUtils.toInt((String) data.params.getParams().get(KEY_WIDTH)), StringUtils.toInt((String) data.params.getParams().get(KEY_HEIGHT)), resizeEnabled, quality,skipResize);
            }
            if (!StringUtils.isEmpty(data.url)) {
                // Only avatar URLs that carry no rx parameter yet get one.
                if (data.url.contains(".seeyouyima.com/avatar_")&&!data.url.contains("rx=")) {
                    // 3600000/20 is 180000 ms, so the value rises by one every three minutes; for
                    // example, 360000 ms since the epoch gives 2.
                    long cacheRfreshHour = System.currentTimeMillis()/(3600000/20);
                    // With a query already present, rx follows a slash unless the URL ends with
                    // one, so "a.jpg?w=1" becomes "a.jpg?w=1/rx=2"; without a query, "?rx=" starts
                    // one.
                    if (data.url.contains("?")) {
                        data.url +=   ((data.url.endsWith("/"))?"":"/")+ "rx=" + cacheRfreshHour;
                    } else {
                        data.url += "?rx=" + cacheRfreshHour;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every path that has not returned earlier, including after an exception, passes the
        // possibly rewritten data to the base class.
        return super.beforeExecute(data);
    }

    @Override
    public String getUniqueName() {
        return "imageloader";
    }

    @Override
    public int level() {
        return 2;
    }

    private ImageInterceptor(ImageInterceptorBuilder builder) {
        // Settings are copied once, so later builder changes do not affect an interceptor that is
        // already built.
        context = builder.context;
        resizeEnabled = builder.resizeEnabled;
        skipResize = builder.skipResize;
        quality = builder.quality;
        registerFrescoInterceptor();
    }


    /**
     * Unset options keep Java defaults: a null context, both flags false and quality 0.
     */
    final public static class ImageInterceptorBuilder {
        private Context context;
        private boolean resizeEnabled;
        private boolean skipResize;
        private int quality;

        public ImageInterceptor build() {
            return new ImageInterceptor(this);
        }

        public ImageInterceptorBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageInterceptorBuilder setResizeEnabled(boolean resizeEnabled) {
            this.resizeEnabled = resizeEnabled;
            return this;
        }

        public ImageInterceptorBuilder setSkipResize(boolean skipResize) {
            this.skipResize = skipResize;
            return this;
        }

        public ImageInterceptorBuilder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        private ImageInterceptorBuilder() {
        }
    }
}
