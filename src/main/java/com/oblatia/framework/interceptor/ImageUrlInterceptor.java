/*
 * Adapts an HttpInterceptor to the image loader's UrlTransformer so that interceptor can rewrite
 * image URLs. addInterceptor keeps at most one interceptor. transformUrl packs the image options
 * into request params, runs beforeExecute, copies back the returned placeholder and returns the
 * rewritten URL. With no interceptor, or on any exception, the URL comes back unchanged.
 */
package com.oblatia.framework.interceptor;

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.UrlTransformer;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ImageUrlInterceptor implements UrlTransformer {

    private static final String TAG = "ImageInterceptor";
    private List<HttpInterceptor> interceptors;

    public ImageUrlInterceptor() {
        if (interceptors == null) {
            interceptors = new ArrayList<>();
        } else {
            interceptors.clear();
        }
    }

    public void addInterceptor(HttpInterceptor interceptor) {
        if (interceptors == null) {
            return;
        }

        if (interceptor != null) {
            // Clearing first keeps the list at one entry; a null argument leaves the current
            // interceptor in place.
            interceptors.clear();
            interceptors.add(interceptor);
        }
    }

    @Override
    public String transformUrl(String url, ImageOptions imageOptions) {
        try {

            if (interceptors == null || interceptors.size() == 0) {
                return url;
            }
            // 只使用第一个拦截器
            for (HttpInterceptor interceptor : interceptors) {
                HashMap<String, String> params = new HashMap();
                params.put("width", String.valueOf(imageOptions.width));
                params.put("height", String.valueOf(imageOptions.height));
                params.put("defalutholder", String.valueOf(imageOptions.defaultHolder));// 上面传进来的资源id
                params.put("forbidenModifyUrl", String.valueOf(imageOptions.forbidenModifyUrl));
                RequestParams requestParams = new RequestParams(params);
                // Method 0 and null headers are passed, so only the URL and these params carry
                // data to the interceptor.
                HttpInterceptor.InterceptorData interceptorData = interceptor.beforeExecute(new HttpInterceptor.InterceptorData(url, 0, null, requestParams));
                Map<String, String> map = interceptorData.params.getParams();
                // Only defalutholder is read back, letting the interceptor swap the placeholder;
                // changes to width, height or forbidenModifyUrl are not copied back into
                // imageOptions.
                imageOptions.defaultHolder = StringUtils.toInt(map.get("defalutholder"));
                return interceptorData.url;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
