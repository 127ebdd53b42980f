/*
 * Rewrites outgoing image request URLs before they run: it upgrades plain HTTP to HTTPS, can swap
 * in a CDN WebP URL that is already cached, and adds a time-based factor to avatar URLs so they
 * are fetched again periodically. Settings are fixed at build time through the nested Builder,
 * whose values the private constructor copies into the interceptor's fields. Any exception inside
 * beforeExecute is caught and printed, and the data then goes to the superclass with whatever
 * changes were made before the failure.
 */
package com.oblatia.framework.ui.image;

import android.content.Context;

import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.StringUtils;

/**
 * 图片加载优化拦截器
 */
public class ImageLoaderInterceptor extends HttpInterceptor {

    private Context context;
    private boolean webpEnabled;
    private boolean cdnEnabled;
    private int quality;

    @Override
    public String getUniqueName() {
        return "imageloader";
    }

    @Override
    public int level() {
        return 2;
    }

    private boolean hasIfixedParam(InterceptorData interceptorData) {
        // Any URL containing "ifixed" skips all later rewriting, although it has already been
        // upgraded to HTTPS by then.
        if(interceptorData.url.contains("ifixed")) {
            return true;
        }
        return false;
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData interceptorData) {
        try {
            //将非https的url替换为https的
            if (interceptorData != null && interceptorData.url != null && interceptorData.url.startsWith("http://")) {
                interceptorData.url = interceptorData.url.replaceAll("http://", "https://");
            }
            if(hasIfixedParam(interceptorData)) {
                return super.beforeExecute(interceptorData);
            }
            if (!cdnEnabled) {
                String url = interceptorData.url;
                // Width and height come from the request params as strings. A value of another
                // type throws ClassCastException, which the outer catch absorbs.
                int width = StringUtils.toInt((String) interceptorData.params.getParams().get("width"));
                int height = StringUtils.toInt((String) interceptorData.params.getParams().get("height"));
                boolean forbidenModifyUrl = StringUtil.toBoolean((String) interceptorData.params.getParams().get("forbidenModifyUrl"));
                //forbidenModifyUrl表示是否禁止修改url，如果为true，表示不对url进行操作
                if (forbidenModifyUrl) {
                    return super.beforeExecute(interceptorData);
                }
                url = CdnUrlConverter.getInstance().getResizedWebpUrl(height, width, quality, url);
                // The converted URL is used only if ImageLoader already has it cached. Otherwise
                // the local result is dropped, interceptorData.url stays as it was, and the code
                // goes on to the steps below.
                if (ImageLoader.isCached(url)) {
                    interceptorData.url = url;
                    return super.beforeExecute(interceptorData);
                }
            }
            if (!StringUtils.isEmpty((String) interceptorData.params.getParams().get("forbidenModifyUrl"))) {
                interceptorData.url = ImageSizeUtils.resizeUrl(context, interceptorData.url, StringUtils.toInt((String) interceptorData.params.getParams().get("width")), StringUtils.toInt((String) interceptorData.params.getParams().get("height")), webpEnabled, quality, cdnEnabled);
            }
            if (!StringUtils.isBlank(interceptorData.url)) {
                //如果是头像，则根据时间增加一个缓存失效因子，每3分钟刷新一次
                if (interceptorData.url.contains(".appsvc.example/avatar_")) {
                    // URLs that already carry rx= are left alone, so the factor is never appended
                    // twice.
                    if (!interceptorData.url.contains("rx=")) {//不包括这个参数
                        long curTime = System.currentTimeMillis();
                        // Integer division groups the time into 180000 ms buckets. For example,
                        // 400000 ms gives 2 until 540000 ms, so the URL, and the cache key built
                        // from it, change every three minutes.
                        long timeMod = curTime / (3 * 60 * 1000);
                        if (interceptorData.url.contains("?")) {
                            interceptorData.url += (interceptorData.url.endsWith("/") ? "" : "/") + "rx=" + timeMod;
                        } else {
                            // Without a query the factor starts one, for example "avatar_x.jpg"
                            // becomes "avatar_x.jpg?rx=2".
                            interceptorData.url += "?rx=" + timeMod;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.beforeExecute(interceptorData);
    }

    /**
     * Copies the builder's values once, so later setter calls on the same builder don't affect an
     * interceptor that is already built.
     */
    private ImageLoaderInterceptor(final Builder builder) {
        context = builder.getContext();
        webpEnabled = builder.isWebpEnabled();
        cdnEnabled = builder.isCdnEnabled();
        quality = builder.getQuality();
    }

    /**
     * Starts a builder whose unset fields default to null, false and 0. A quality of 0 adds no
     * quality step when the CDN URL is built.
     */
    public static Builder createConverter() {
        return new Builder();
    }


    /**
     * Collects the settings for the interceptor. Each setter returns the builder for chaining, and
     * the private getters are read only by the interceptor's constructor.
     */
    public final static class Builder {
        /**
         * Context
         */
        private Context context;

        /**
         * 是否启用webp功能
         */
        private boolean webpEnabled;
        /**
         * 是否启用cdn功能
         */
        private boolean cdnEnabled;

        /**
         * 质量
         */
        private int quality;

        private Builder() {
        }

        public ImageLoaderInterceptor build() {
            return new ImageLoaderInterceptor(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        private Context getContext() {
            return context;
        }

        public Builder setWebpEnabled(boolean webpEnabled) {
            this.webpEnabled = webpEnabled;
            return this;
        }

        private boolean isWebpEnabled() {
            return webpEnabled;
        }

        public Builder setCdnEnabled(boolean cdnEnabled) {
            this.cdnEnabled = cdnEnabled;
            return this;
        }

        private boolean isCdnEnabled() {
            return cdnEnabled;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        private int getQuality() {
            return quality;
        }
    }

}
