/*
 * Lazily created singleton owning one ImageUrlInterceptor. addInterceptor swaps the interceptor
 * inside it and installs it as the ImageLoader's URL transformer, so the latest call decides how
 * image URLs are rewritten.
 */
package com.oblatia.framework.interceptor;

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.image.ImageLoader;

public class InterceptorManager {
    private final ImageUrlInterceptor imageInterceptor = new ImageUrlInterceptor();
    private static InterceptorManager instance;

    public static synchronized InterceptorManager getInstance() {
        if (instance == null) {
            instance = new InterceptorManager();
        }
        return instance;
    }

    /**
     * 设置图片地址拦截器，并交给图片框架使用
     */
    public void addInterceptor(HttpInterceptor interceptor) {
        if (imageInterceptor == null) {
            return;
        }
        imageInterceptor.addInterceptor(interceptor);
        ImageLoader.getInstance().setUrlTransformer(imageInterceptor);
    }
}
