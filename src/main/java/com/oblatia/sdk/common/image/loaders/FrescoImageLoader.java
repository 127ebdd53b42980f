/*
 * Turns ImageOptions into FrescoPainter ImageRequests for resources, URIs and rounded images, and
 * attaches them to views. Each load method builds the request, then replaces the view's controller
 * listener with one that forwards the final success or failure to the LoadCallback. It then calls
 * applyRequest, which records the source on the SDK's own view types, attaches the request and
 * hands non-static loads to GifManager. The lifecycle hooks pause or resume the global Fresco
 * pipeline and stop or start GIFs through GifManager.
 */
package com.oblatia.sdk.common.image.loaders;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quavolix.frescopainter.CornerRadii;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.ImageRequest;
import com.quavolix.frescopainter.PainterView;
import com.oblatia.sdk.common.image.GifManager;
import com.oblatia.sdk.common.image.ImageDispatcher;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.LoaderZoomView;
import com.oblatia.sdk.core.DisplayUtils;

public class FrescoImageLoader extends AbstractImageLoader {
    private static FrescoImageLoader instance;
    /**
     * Null until setInterceptor is called; every request built afterwards receives the current
     * value.
     */
    private FrescoPainterDraweeInterceptor interceptor;

    private ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType scaleType) {
        // Maps each type by identity to its Fresco counterpart. Any unlisted value, such as
        // MATRIX, or null falls through to CENTER.
        ScalingUtils.ScaleType frescoScaleType = ScalingUtils.ScaleType.CENTER;
        if (scaleType == ImageView.ScaleType.CENTER) {
            frescoScaleType = ScalingUtils.ScaleType.CENTER;
        } else if (scaleType == ImageView.ScaleType.FIT_XY) {
            frescoScaleType = ScalingUtils.ScaleType.FIT_XY;
        } else if (scaleType == ImageView.ScaleType.FIT_START) {
            frescoScaleType = ScalingUtils.ScaleType.FIT_START;
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            frescoScaleType = ScalingUtils.ScaleType.FIT_CENTER;
        } else if (scaleType == ImageView.ScaleType.FIT_END) {
            frescoScaleType = ScalingUtils.ScaleType.FIT_END;
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            frescoScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
        } else if(scaleType == ImageView.ScaleType.CENTER_CROP) {
            frescoScaleType = ScalingUtils.ScaleType.CENTER_CROP;
        }
        return frescoScaleType;
    }

    /**
     * Lazily creates the shared loader on the first call, without synchronization.
     */
    public static FrescoImageLoader getInstance() {
        if (instance == null) {
            instance = new FrescoImageLoader();
        }
        return instance;
    }

    private void applyRequest(PainterView participant, String uri, ImageRequest request, boolean staticImage) {
        // The source is recorded on LoaderImageView or LoaderZoomView before the request is
        // attached. GifManager ignores a null uri or one without ".gif", so resource loads, which
        // pass null, are never tracked.
        if(participant instanceof LoaderImageView) {
            LoaderImageView loaderImageView = (LoaderImageView) participant;
            loaderImageView.setSource(request.getUrl());
        }
        if(participant instanceof LoaderZoomView) {
            LoaderZoomView loaderZoomView = (LoaderZoomView) participant;
            loaderZoomView.setSource(request.getUrl());
        }
        FrescoPainter.getInstance().attach(participant, request);
        if(!staticImage){
            GifManager.getInstance().registerGif(participant, uri);
        }
    }

    @Override
    public void loadResource(Context context, PainterView participant, int resId, ImageOptions options, final LoadCallback callback) {
        // Null options end the call with no request and no callback.
        if(options == null) {
            return;
        }
        // Placeholder scale: centerCrop wins; otherwise CENTER when scaleTypeOverride is null,
        // else the converted scaleType. The main scale type defaults to CENTER_CROP when scaleType
        // is null. The fade lasts 300 ms when fadeEnabled is set and 0 ms otherwise, while fading
        // itself stays switched on.
        ImageRequest request = ImageRequest.ofResource(resId).setWidth(options.width)
                .setPlaceholderScaleType(options.centerCrop ? ScalingUtils.ScaleType.CENTER_CROP : options.scaleTypeOverride == null ? ScalingUtils.ScaleType.CENTER : toFrescoScaleType(options.scaleType))
                .setHeight(options.height)
                .setFailureScaleType(options.centerCrop ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setPlaceholderResId(options.getPlaceholderResId())
                .setRetryScaleType(options.centerCrop ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setScaleType(options.scaleType != null ? toFrescoScaleType(options.scaleType) : ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureResId(options.getFailureResId())
                .setProgressiveRender(options.progressiveRender)
                .setErrorResId(options.getErrorResId())
                .setBlurRadius(options.blurRadius)
                .setAspectRatio(options.aspectRatio)
                .setCornerRadius(options.getCornerRadius())
                .setRotationDegrees(1)
                .setInterceptor(interceptor)
                .setFadeDurationMs(options.fadeEnabled ? 300 : 0)
                .setRoundAsCircle(options.isRoundAsCircle())
                .setFadeEnabled(true)
                .setRetryOnFailure(options.retryOnFailure)
                .setPriority(options.priority)
                .resetPadding(options.centerCrop);
        request.setAnimated(options.isAnimated());
        // Replaces any listener already on the view. Only final-image and failure events reach the
        // callback. Exceptions from the callback are caught and printed instead of escaping into
        // the Fresco listener.
        participant.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                try {
                    if (callback != null) {
                        // A resource load has no uri, so both the reported uri and the extra are
                        // empty strings.
                        callback.onFail("", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                try {
                    if (callback != null) {
                        // Success carries no view or bitmap; the extras are width then height, so
                        // a 300×200 image gives extras 300 and 200.
                        callback.onSuccess(null, null, "", imageInfo.getWidth(), imageInfo.getHeight());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);

            }
        });
        applyRequest(participant, null, request, options.staticImage);
    }

    @Override
    public void loadUri(Context context, PainterView participant, final String uri, ImageOptions options, final LoadCallback callback) {
        if(options == null) {
            return;
        }
        // When ImageDispatcher claims the uri, it receives the callback and this loader builds
        // nothing, not even a listener.
        if(ImageDispatcher.getInstance().shouldDispatch(uri)){
            ImageDispatcher.getInstance().dispatch(context, participant, uri, options, callback);
            return;
        }
        ImageRequest request;
        if (uri.startsWith("http") || uri.startsWith("content://")) {
            request = ImageRequest.ofUrl(uri);
        } else  if (uri.startsWith("asset://")) {
            request = ImageRequest.ofAsset(uri.replace("asset://", ""));
        } else {
            if (uri.startsWith("res://")) {
                String id = uri.replace("res://", "");
                try {
                    int resId = Integer.parseInt(id);
                    request = ImageRequest.ofResource(resId);
                } catch (Exception e) {
                    request = ImageRequest.ofFile(uri);
                }
            } else {
                request = ImageRequest.ofFile(uri);
            }

        }
        // Uses the same option mapping as loadResource, including the placeholder rule that reads
        // scaleTypeOverride.
        request.setWidth(options.width)
                .setPlaceholderScaleType(options.centerCrop ? ScalingUtils.ScaleType.CENTER_CROP : options.scaleTypeOverride == null ? ScalingUtils.ScaleType.CENTER : toFrescoScaleType(options.scaleType))
                .setHeight(options.height)
                .setFailureScaleType(options.centerCrop ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setPlaceholderResId(options.getPlaceholderResId())
                .setRetryScaleType(options.centerCrop ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setScaleType(options.scaleType != null ? toFrescoScaleType(options.scaleType) : ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureResId(options.getFailureResId())
                .setErrorResId(options.getErrorResId())
                .setBlurRadius(options.blurRadius)
                .setAspectRatio(options.aspectRatio)
                .setInterceptor(interceptor)
                .setCornerRadius(options.getCornerRadius())
                .setProgressiveRender(options.progressiveRender)
                .setRotationDegrees(1)
                .setFadeDurationMs(options.fadeEnabled ? 300 : 0)
                .setRoundAsCircle(options.isRoundAsCircle())
                .setFadeEnabled(true)
                .setRetryOnFailure(options.retryOnFailure)
                .setPriority(options.priority)
                .resetPadding(options.centerCrop);
        request.setAnimated(options.isAnimated());
        participant.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                try {
                    if (callback != null) {
                        // An empty or null uri is reported as "", and the extra is always "".
                        callback.onFail(TextUtils.isEmpty(uri) ? "" : uri,
                                "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                try {
                    if (callback != null) {
                        // Echoes the requested uri, with width and height as extras, the same way
                        // as loadResource.
                        callback.onSuccess(null, null, TextUtils.isEmpty(uri) ? "" : uri, imageInfo.getWidth(), imageInfo.getHeight());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }
        });
        // Passing the uri lets GifManager track the view when the uri contains ".gif" and
        // staticImage is false.
        applyRequest(participant,uri, request, options.staticImage);
    }

    @Override
    public void loadRounded(Context context, PainterView participant, final String uri, ImageOptions options, final LoadCallback callback) {
        if(options == null) {
            return;
        }
        ImageRequest request;
        if (uri.startsWith("http")) {
            request = ImageRequest.ofUrl(uri);
        } else  if (uri.startsWith("asset://")) {
            request = ImageRequest.ofAsset(uri.replace("asset://", ""));
        } else{
            if (uri.startsWith("res://")) {
                String id = uri.replace("res://","");
                try {
                    int resId = Integer.parseInt(id);
                    request = ImageRequest.ofResource(resId);
                } catch (Exception e) {
                    request = ImageRequest.ofFile(uri);
                }
            } else {
                request = ImageRequest.ofFile(uri);
            }

        }

        // 四个圆角不全相同时分别设置，否则使用统一圆角（默认20dp）
        CornerRadii radii;
        // Per-corner radii are used only when exactly four values are given and at least one
        // differs from the first. They are converted from dp, with entries 3 and 2 passed third
        // and fourth. Four equal values, or any other length, take the uniform branch, which
        // ignores the array: {8,8,8,8} with defaultRadius 0 gives 20 dp on every corner.
        if (options.radii != null && options.radii.length == 4 && (options.radii[0] != options.radii[1] || options.radii[0] != options.radii[2] || options.radii[0] != options.radii[3])) {
            radii = new CornerRadii(DisplayUtils.dpToPx(context, options.radii[0]), DisplayUtils.dpToPx(context, options.radii[1]), DisplayUtils.dpToPx(context, options.radii[3]), DisplayUtils.dpToPx(context, options.radii[2]));
        } else {
            int tempRadius = options.defaultRadius == 0 ? DisplayUtils.dpToPx(context, 20.0F) : DisplayUtils.dpToPx(context, options.defaultRadius);
            radii = new CornerRadii(tempRadius, tempRadius, tempRadius, tempRadius);
        }
        // Here the placeholder scale depends only on centerCrop, not on scaleTypeOverride. The
        // computed radii go to setPadding.
        request.setWidth(options.width)
                .setPlaceholderScaleType(options.centerCrop ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setHeight(options.height)
                .setFailureScaleType(options.centerCrop ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setPlaceholderResId(options.getPlaceholderResId())
                .setRetryScaleType(options.centerCrop ? ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.CENTER)
                .setScaleType(options.scaleType != null ? toFrescoScaleType(options.scaleType) : ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureResId(options.getFailureResId())
                .setErrorResId(options.getErrorResId())
                .setBlurRadius(options.blurRadius)
                .setAspectRatio(options.aspectRatio)
                .setCornerRadius(options.getCornerRadius())
                .setProgressiveRender(options.progressiveRender)
                .setInterceptor(interceptor)
                .setPadding(radii)
                .setFadeDurationMs(options.fadeEnabled ? 300 : 0)
                .setRoundAsCircle(options.isRoundAsCircle())
                .setFadeEnabled(true)
                .setRetryOnFailure(options.retryOnFailure)
                .setPriority(options.priority)
                .resetPadding(options.centerCrop);
        request.setAnimated(options.isAnimated());
        participant.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                try {
                    if (callback != null) {
                        callback.onFail(TextUtils.isEmpty(uri) ? "" : uri,
                                "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                try {
                    if (callback != null) {
                        callback.onSuccess(null, null, TextUtils.isEmpty(uri) ? "" : uri, imageInfo.getWidth(), imageInfo.getHeight());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }
        });
        applyRequest(participant,uri, request, options.staticImage);
    }


    @Override
    public void onPause(Context context, Object view) {
        // Pauses the whole Fresco image pipeline, not just this page.
        Fresco.getImagePipeline().pause();
    }

    @Override
    public void onStop(Context context, Object view) {
        // Stops the GIFs of the Context's page, or of all pages when the Context is not an
        // Activity, and cancels any pending delayed start.
        GifManager.getInstance().stopGif(context);
    }

    @Override
    public void onResume(Context context, Object view) {
        // Resumes the global pipeline that onPause paused.
        Fresco.getImagePipeline().resume();
    }

    @Override
    public void onStart(Context context, Object view) {
        // Schedules the page's GIFs to start after GifManager's configured delay.
        GifManager.getInstance().startGif(context);
    }

    @Deprecated
    public void setInterceptor(FrescoPainterDraweeInterceptor interceptor) {
        // Affects only requests built after the call; requests already attached keep the
        // interceptor they were given.
        this.interceptor = interceptor;
    }
}
