// Stand-in for photodraweeview (me.relex.photodraweeview, the forked one with a load callback), not served: PhotoDraweeView.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A drawee view whose photo can be zoomed and panned (see Attacher).
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private Attacher attacher;

    public PhotoDraweeView(Context context) {
        super(context);
        attacher = new Attacher(this);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new Attacher(this);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new Attacher(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        if (attacher != null) {
            canvas.concat(attacher.getDrawMatrix());
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean zoomHandled = attacher.onTouchEvent(event);
        boolean viewHandled = super.onTouchEvent(event);
        return zoomHandled || viewHandled;
    }

    public Attacher getAttacher() {
        return attacher;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        attacher.setAllowParentInterceptOnEdge(allow);
    }

    /**
     * Tells the view the photo's size, which resets the zoom.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        attacher.update(imageInfoWidth, imageInfoHeight);
    }

    /**
     * Loads the photo with Fresco; the listener hears whether it loaded.
     */
    public void setPhotoUri(final Uri uri, Context context, final OnLoadListener listener) {
        final String url = uri == null ? null : uri.toString();
        // The context argument is ignored in this stub, whereas the library's setPhotoUri passes
        // it to Fresco's controller builder as the caller context.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) {
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                        if (listener != null) {
                            listener.onSuccess(url, imageInfo);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (listener != null) {
                            listener.onFail(url, throwable);
                        }
                    }
                })
                .build());
    }

    public interface OnLoadListener {
        void onSuccess(String url, Object... extras);

        void onFail(String url, Object... extras);
    }
}
