/*
 * Turns one ImageRequest into a hierarchy and a controller on the view. It first resolves the
 * source uri (the url, else a res-scheme uri of the resource id, else none), then builds the
 * hierarchy's images, rounding and aspect ratio, and last builds a controller that reuses the
 * view's old one. With no uri the controller carries no image request, so only the placeholder (or
 * the empty image) shows.
 */
package com.quavolix.frescopainter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shows a request in a PainterView with a Fresco hierarchy (placeholder, failure, retry and
 * empty images, scale types, fade, rounding, border) and a pipeline controller (size, rotation,
 * blur, priority, animation, tap to retry). The request's interceptor may replace the images.
 */
public class DefaultPainter implements ImagePainter {

    @Override
    public void attach(PainterView painterView, ImageRequest request) {
        Context context = painterView.getContext();
        FrescoPainterDraweeInterceptor interceptor = request.getInterceptor();
        // An url wins over a resource id; an empty url with no resource id leaves the uri null,
        // which later selects the empty image and skips the image request.
        Uri uri = null;
        if (!TextUtils.isEmpty(request.getUrl())) {
            uri = Uri.parse(request.getUrl());
        } else if (request.getResId() != 0) {
            uri = new Uri.Builder().scheme("res").path(String.valueOf(request.getResId())).build();
        }

        // A fade duration of 0 when fade is off makes the image appear at once.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(request.isFadeEnabled() ? request.getFadeDurationMs() : 0);
        if (request.getScaleType() != null) {
            builder.setActualImageScaleType(request.getScaleType());
        }
        // With nothing to load and an empty image set, the empty image and its scale type stand in
        // for the placeholder; with a uri the placeholder id is used even if an empty id is also
        // set.
        int placeholderResId = uri == null && request.getEmptyResId() != 0
                ? request.getEmptyResId() : request.getPlaceholderResId();
        ScalingUtils.ScaleType placeholderScaleType = uri == null && request.getEmptyScaleType() != null
                ? request.getEmptyScaleType() : request.getPlaceholderScaleType();
        // The interceptor gets first say on each image; only when it returns null is the resource
        // id used, and an id of 0 yields no drawable, so that slot of the hierarchy stays unset.
        Drawable placeholder = interceptor != null ? interceptor.onSetPlaceholderImage(placeholderResId) : null;
        if (placeholder == null) {
            placeholder = drawable(context, placeholderResId);
        }
        if (placeholder != null) {
            builder.setPlaceholderImage(placeholder, placeholderScaleType);
        }
        Drawable failure = interceptor != null ? interceptor.onSetFailureImage(request.getFailureResId()) : null;
        if (failure == null) {
            failure = drawable(context, request.getFailureResId());
        }
        if (failure != null) {
            builder.setFailureImage(failure, request.getFailureScaleType());
        }
        Drawable retry = interceptor != null ? interceptor.onSetRetryImage(request.getErrorResId()) : null;
        if (retry == null) {
            retry = drawable(context, request.getErrorResId());
        }
        if (retry != null) {
            builder.setRetryImage(retry, request.getRetryScaleType());
        }
        if (interceptor != null) {
            // Background and progress images come only from the interceptor; 0 is passed because
            // the request names no resource for them.
            Drawable background = interceptor.onSetBackground(0);
            if (background != null) {
                builder.setBackground(background);
            }
            Drawable progress = interceptor.onSetProgressBarImage(0);
            if (progress != null) {
                builder.setProgressBarImage(progress);
            }
        }
        RoundingParams rounding = rounding(request);
        if (rounding != null) {
            builder.setRoundingParams(rounding);
        }
        GenericDraweeHierarchy hierarchy = builder.build();
        painterView.setHierarchy(hierarchy);
        // Only a positive ratio is applied, so 0 leaves the view's own sizing untouched.
        if (request.getAspectRatio() > 0) {
            painterView.setAspectRatio(request.getAspectRatio());
        }

        // Passing the old controller lets Fresco reuse it instead of building a fresh one, and the
        // view's own listener is attached so its callbacks keep firing.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setOldController(painterView.getController())
                .setAutoPlayAnimations(request.isAnimated())
                .setTapToRetryEnabled(request.isRetryOnFailure())
                .setControllerListener(painterView.getControllerListener());
        if (uri != null) {
            ImageRequestBuilder imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setRequestPriority(FrescoHelper.toPriority(request.getPriority()))
                    .setProgressiveRenderingEnabled(request.isProgressiveRender());
            int width = request.getWidth();
            int height = request.getHeight();
            // Resizing needs both sides; the sample size divides both and is at least 1, so
            // 400×300 with sample 2 asks for 200×150, and sample 0 is taken as 1.
            if (width > 0 && height > 0) {
                int sample = Math.max(1, request.getSampleSize());
                imageRequest.setResizeOptions(new ResizeOptions(width / sample, height / sample));
            }
            int rotation = request.getRotationDegrees();
            // 90, 180 and 270 force that rotation; 0, 45 or 360 fall through to auto rotation when
            // isAutoScale is set, otherwise no rotation options are set.
            if (rotation > 0 && rotation < 360 && rotation % 90 == 0) {
                imageRequest.setRotationOptions(RotationOptions.forceRotation(rotation));
            } else if (request.isAutoScale()) {
                imageRequest.setRotationOptions(RotationOptions.autoRotate());
            }
            if (request.getBlurRadius() > 0) {
                imageRequest.setPostprocessor(new BlurPostProcessor(request.getBlurRadius(), context));
            }
            controller.setImageRequest(imageRequest.build());
        }
        // Set even without a uri, so the view always ends up with a controller built from this
        // request.
        painterView.setController(controller.build());
    }

    private static Drawable drawable(Context context, int resId) {
        // An id of 0 means no image, so no resource lookup is made.
        return resId != 0 ? ContextCompat.getDrawable(context, resId) : null;
    }

    /**
     * Circle, or the request's per-corner radii (the padding corners, -1 for none), or one radius
     * for all corners; a border width alone also gives rounding params.
     */
    private static RoundingParams rounding(ImageRequest request) {
        // A circle beats the padding corners, which beat a single radius. Padding corners are
        // clamped at 0, so -1 means square: (8, -1, -1, 8) rounds only the top left and bottom
        // right.
        RoundingParams params = null;
        if (request.isRoundAsCircle()) {
            params = RoundingParams.asCircle();
        } else if (request.getPadding() != null && !request.isPaddingUnset()) {
            CornerRadii radii = request.getPadding();
            // Fresco takes corners as top left, top right, bottom right, bottom left, hence bottom
            // right is passed before bottom left.
            params = RoundingParams.fromCornersRadii(Math.max(0, radii.getTopLeft()), Math.max(0, radii.getTopRight()),
                    Math.max(0, radii.getBottomRight()), Math.max(0, radii.getBottomLeft()));
        } else if (request.getCornerRadius() > 0) {
            params = RoundingParams.fromCornersRadius(request.getCornerRadius());
        }
        if (request.getBorderWidth() > 0) {
            // A border with no rounding still needs params to carry its width, so unrounded params
            // are made for it.
            if (params == null) {
                params = new RoundingParams();
            }
            params.setBorderWidth(request.getBorderWidth());
        }
        return params;
    }
}
