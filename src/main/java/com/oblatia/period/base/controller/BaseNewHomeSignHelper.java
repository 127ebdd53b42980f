/*
 * Drives a sign-in image shown in a home view and sends a sign request in the background.
 * Subclasses supply the image view. loadImage fetches a URL into that view, sized from its layout
 * params, and starts the image's animation once loading succeeds. startAnimation and stopAnimation
 * act on whatever animatable the view's controller holds at that moment. applySize, through
 * computeWidth, sets the view height to 36dp and scales the width to the sign's aspect ratio, so
 * it should run before loadImage reads those params. getHttpBizProtocol builds one HTTP client
 * lazily and adds auth params to its protocol on each call.
 */
package com.oblatia.period.base.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.DraweeView;
import forum.ForumUrl;
import app.AppContextHolder;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

public abstract class BaseNewHomeSignHelper extends FrameworkManager {
    private CommonHttpClient httpProtocolProvider;

    public abstract LoaderImageView getLoaderImageView();

    public abstract View getContentView();

    @Override
    public synchronized HttpBizProtocol getHttpBizProtocol() {
        // The client is created once, on the first call, and the synchronized method keeps two
        // threads from each building one. Auth params are applied again on every call rather than
        // cached.
        if (httpProtocolProvider == null) {
            httpProtocolProvider = new CommonHttpClient(AppContextHolder.getContext());
        }
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), httpProtocolProvider.getProtocol());
    }

    public void startAnimation() {
        DraweeView draweeView = getLoaderImageView();
        // The view, its controller or the animatable may each be null, for example before an image
        // has loaded; any null link makes this a no-op.
        if (draweeView != null && draweeView.getController() != null
                && draweeView.getController().getAnimatable() != null) {
            draweeView.getController().getAnimatable().start();
        }

    }

    public void stopAnimation() {
        DraweeView draweeView = getLoaderImageView();
        if (draweeView != null && draweeView.getController() != null
                && draweeView.getController().getAnimatable() != null) {
            draweeView.getController().getAnimatable().stop();
        }
    }

    public void loadImage(String url) {
        LoaderImageView imageView = getLoaderImageView();
        // Nothing is loaded when the view is missing or the URL is empty. The target size comes
        // from the view's current layout params, so applySize should already have set them.
        if (imageView != null && StringUtils.isNotEmpty(url)) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.width = params.width;
            imageOptions.height = params.height;
            ImageLoader.getInstance()
                    .loadImageWithUrl(AppContextHolder.getContext(), imageView, url, imageOptions, new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onProgress(int current, int total) {

                        }

                        @Override
                        public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... extend) {
                            // The animation starts only on success; the progress, failure and
                            // extend callbacks do nothing.
                            startAnimation();
                        }

                        @Override
                        public void onFail(String url, Object... extend) {

                        }

                        @Override
                        public void onExtend(Object... extend) {

                        }
                    });
        }
    }

    public int computeWidth(int[] signSize) {
        // Expects {width, height} of the sign image; a null array or one of any other length
        // yields 0.
        if (signSize != null && signSize.length == 2) {
            // 是否有签到宽高信息
            int signWidth = signSize[0];
            int signHeight = signSize[1];
            // 按36dp的展示高度等比计算展示宽度
            int showWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36.0F) * signWidth / signHeight;
            return showWidth;
        }
        return 0;
    }

    public void applySize(int[] signSize) {
        View loaderImageView = getLoaderImageView();
        if (loaderImageView != null) {
            ViewGroup.LayoutParams params = loaderImageView.getLayoutParams();
            // Changes the existing params object in place. A malformed size leaves the width at 0
            // while the height is still set to 36dp.
            params.width = computeWidth(signSize);
            params.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36.0F);
        }
    }


    public static boolean isEnabled() {
        return true;
    }

    /**
     * 外部调用发送签到请求
     */
    public static void postSignRequest() {
        // Queued through TaskGroupHelper. onExcute builds auth params, signs the FORUM_RECOMMEND
        // request with version and status params, and sends it without parsing the response. Any
        // exception is printed and the task still returns null, so onFinish always receives null.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {

                try {
                    RequestHelper httpClient = new CommonHttpClient(AppContextHolder.getContext());
                    HttpParams2 pubParam = null;
                    pubParam = RequestHelper.addAuthParams(AppContextHolder.getContext(), httpClient.getProtocol());
                    String url = ForumUrl.FORUM_RECOMMEND.getUrl();
                    int method = ForumUrl.FORUM_RECOMMEND.getMethod();
                    RequestParams requestParams = HttpSignHelper.applyVersionParams(url, new RequestParams(null), pubParam);
                    HttpBizProtocol protocol = HttpSignHelper.applyForStatus(requestParams, pubParam, method);
                    HttpResult httpResult = requestWithoutParse(new HttpHelper(), url, method, protocol, requestParams);
                    BaseNetEvent event = new BaseNetEvent(httpResult, -1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }
}
