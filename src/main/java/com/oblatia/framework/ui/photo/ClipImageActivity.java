/*
 * Callers hand over a listener through one of four static starters, which store it in the static
 * fields and launch this screen with the path, zoom or ratio and user id as extras. onCreate reads
 * the extras, sets up ClipView, loads the picture into ClipImageView and wires four buttons whose
 * clicks pass through adviseClick before they reach cancel, clip, sendResult or retake. Each exit
 * sets mResultSent and clears both static listeners before calling back, so the caller hears at
 * most one outcome. onDestroy sends a cancel when the screen finishes without one.
 */
package com.oblatia.framework.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.ClipImageView;
import com.oblatia.framework.ui.views.ClipView;
import com.oblatia.framework.util.BitmapUtils;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Crops a picture: the picture can be moved and zoomed under a fixed frame (a share of the screen
 * width, or a width:height ratio such as "3:4"); Done saves what is inside the frame as a JPEG in
 * the cache and hands its path to the caller. A camera picture can also be taken again (Retake),
 * and Original hands back the picture uncropped.
 *
 * Two callers' forms: startClip / startClipWithRatio report through OnClipListener (camera
 * pictures, with retake), launchClip / launchClipWithRatio through ClipResultListener (album
 * pictures). The listener is held statically while this screen is open, as it cannot travel in the
 * Intent.
 */
public class ClipImageActivity extends VelmefenActivity {

    /**
     * Camera-flow callbacks; onRetake can only come from the retake button, which onCreate shows
     * for this listener type alone.
     */
    public interface OnClipListener {
        void onClipSuccess(String clipPath);

        void onCancle();

        void onRetake();
    }

    /**
     * Album-flow callbacks; onClipStart fires on each Done press before the save, so it repeats if
     * a save fails and the user presses Done again.
     */
    public interface ClipResultListener {
        void onClipResult(String localPath);

        void onClipStart();

        void onCancle();
    }

    /**
     * Intent extra keys shared by start and onCreate; if only one side is renamed, the value falls
     * back to its default.
     */
    private static final String EXTRA_PATH = "clip_path";
    private static final String EXTRA_TAKE_PHOTO = "clip_is_take_photo";
    private static final String EXTRA_ZOOM = "clip_zoom";
    private static final String EXTRA_RATIO = "clip_ratio";
    private static final String EXTRA_USER_ID = "clip_user_id";
    /**
     * JPEG compress quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    /**
     * Static because a listener cannot go in the Intent; each starter sets one field and nulls the
     * other, so a second launch before the first screen closes replaces the first caller's
     * listener.
     */
    private static OnClipListener sOnClipListener;
    private static ClipResultListener sClipResultListener;

    private ClipImageView mClipImageView;
    private ClipView mClipView;
    private String mPath;
    private long mUserId;
    /**
     * Set by whichever of sendCancel, sendResult or retake runs first; every later call, including
     * the one from onDestroy, returns at once.
     */
    private boolean mResultSent;

    public static void startClip(Activity activity, String path, boolean isTakePhoto, double zoom, OnClipListener listener, long userId) {
        sOnClipListener = listener;
        sClipResultListener = null;
        start(activity, path, isTakePhoto, zoom, null, userId);
    }

    public static void startClipWithRatio(Activity activity, String path, boolean isTakePhoto, String ratio, OnClipListener listener, long userId) {
        sOnClipListener = listener;
        sClipResultListener = null;
        start(activity, path, isTakePhoto, 0, ratio, userId);
    }

    public static void launchClip(Activity activity, String path, boolean isTakePhoto, double zoom, ClipResultListener listener, long userId) {
        sClipResultListener = listener;
        sOnClipListener = null;
        start(activity, path, isTakePhoto, zoom, null, userId);
    }

    public static void launchClipWithRatio(Activity activity, String path, boolean isTakePhoto, String ratio, ClipResultListener listener, long userId) {
        sClipResultListener = listener;
        sOnClipListener = null;
        start(activity, path, isTakePhoto, 0, ratio, userId);
    }

    /**
     * A null activity launches nothing; the listener the starter stored just before stays in its
     * field.
     */
    private static void start(Activity activity, String path, boolean isTakePhoto, double zoom, String ratio, long userId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_TAKE_PHOTO, isTakePhoto);
        // The ratio starters pass zoom 0, which onCreate ignores because the ratio is set.
        intent.putExtra(EXTRA_ZOOM, zoom);
        // A null ratio is read back as null, and TextUtils.isEmpty then selects the zoom path.
        intent.putExtra(EXTRA_RATIO, ratio);
        intent.putExtra(EXTRA_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_clip_image_activity);
        Intent intent = getIntent();
        mPath = intent.getStringExtra(EXTRA_PATH);
        // 0 when the extra is absent; used only in the output file name.
        mUserId = intent.getLongExtra(EXTRA_USER_ID, 0);
        boolean isTakePhoto = intent.getBooleanExtra(EXTRA_TAKE_PHOTO, false);
        double zoom = intent.getDoubleExtra(EXTRA_ZOOM, 0);
        String ratio = intent.getStringExtra(EXTRA_RATIO);

        mClipImageView = findViewById(R.id.clip_image_photo);
        mClipView = findViewById(R.id.clip_image_frame);
        mClipImageView.setClipView(mClipView);
        // A ratio takes precedence over zoom: ratio "3:4" ignores any zoom, no ratio with zoom 0
        // gives 0.9, and no ratio with zoom 0.5 keeps 0.5.
        if (!TextUtils.isEmpty(ratio)) {
            mClipView.setRatio(ratio);
        } else {
            mClipView.setZoomValue(zoom > 0 ? zoom : 0.9);
        }
        // A local file that exists is loaded with its rotation angle from BitmapUtils; any other
        // non-empty path goes to setImageUrl, and an empty path loads nothing.
        if (!TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
            mClipImageView.loadImageFile(mPath, BitmapUtils.getRotateAngle(new File(mPath)));
        } else if (!TextUtils.isEmpty(mPath)) {
            mClipImageView.setImageUrl(mPath);
        }

        // Handlers by button: cancel runs cancel, confirm runs clip, original sends the uncropped
        // path, retake runs retake.
        findViewById(R.id.clip_image_cancel).setOnClickListener(new ClipImageTapListener(this));
        findViewById(R.id.clip_image_confirm).setOnClickListener(new ClipImageClickListener(this));
        findViewById(R.id.clip_image_original).setOnClickListener(new ClipImageTouchListener(this));
        View retake = findViewById(R.id.clip_image_retake);
        // Only a picture just taken with the camera, for a caller that can take it again.
        retake.setVisibility(isTakePhoto && sOnClipListener != null ? View.VISIBLE : View.GONE);
        retake.setOnClickListener(new ClipImageLongTapListener(this));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back goes through cancel and the caller gets onCancle before
        // finish.
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports a cancel for a finish that bypassed the buttons and Back; a destroy that is not
        // finishing sends nothing.
        if (isFinishing() && !mResultSent) {
            sendCancel();
        }
        if (mClipImageView != null) {
            // Frees the picture's bitmap whether or not a result was sent.
            mClipImageView.recycleBitmap();
        }
    }

    private void cancel() {
        sendCancel();
        finish();
    }

    private void sendCancel() {
        if (mResultSent) {
            return;
        }
        mResultSent = true;
        // Listeners are copied to locals and cleared before the callbacks run, so a callback that
        // starts a new clip keeps the listener it has just set.
        OnClipListener onClipListener = sOnClipListener;
        ClipResultListener clipResultListener = sClipResultListener;
        clearListeners();
        if (onClipListener != null) {
            onClipListener.onCancle();
        }
        if (clipResultListener != null) {
            clipResultListener.onCancle();
        }
    }

    private void sendResult(String path) {
        if (mResultSent) {
            return;
        }
        mResultSent = true;
        OnClipListener onClipListener = sOnClipListener;
        ClipResultListener clipResultListener = sClipResultListener;
        clearListeners();
        if (onClipListener != null) {
            onClipListener.onClipSuccess(path);
        }
        if (clipResultListener != null) {
            clipResultListener.onClipResult(path);
        }
        // Here finish comes after the callbacks, whereas retake finishes first.
        finish();
    }

    private void retake() {
        if (mResultSent) {
            return;
        }
        mResultSent = true;
        OnClipListener onClipListener = sOnClipListener;
        clearListeners();
        // finish runs before onRetake; onDestroy later finds mResultSent set and sends no cancel.
        finish();
        if (onClipListener != null) {
            onClipListener.onRetake();
        }
    }

    private static void clearListeners() {
        sOnClipListener = null;
        sClipResultListener = null;
    }

    /**
     * Saves the part of the picture inside the frame and hands back its path.
     */
    private void clip() {
        // Fires on every Done press, including a press after a failed save.
        if (sClipResultListener != null) {
            sClipResultListener.onClipStart();
        }
        String clipPath = saveClip();
        if (clipPath == null) {
            // On failure the screen stays open with no result sent, so the user can try again or
            // cancel.
            ToastUtils2.showToastSafe(this, getString(R.string.clip_image_failed));
            return;
        }
        sendResult(clipPath);
    }

    private String saveClip() {
        Bitmap source = mClipImageView.getBitmap();
        // Only a local file can be decoded again; a URL picture whose bitmap has not arrived ends
        // in null.
        if (source == null && !TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
            source = BitmapFactory.decodeFile(mPath);
        }
        RectF displayRect = mClipImageView.getDisplayRect();
        RectF clipRect = mClipView.getClipRect();
        // A missing bitmap or an empty rectangle aborts the crop with null, which clip reports as
        // a failure.
        if (source == null || displayRect == null || displayRect.width() <= 0 || clipRect.width() <= 0) {
            return null;
        }
        // From screen px to picture px: the picture is shown in displayRect.
        float scale = source.getWidth() / displayRect.width();
        // Example: a 1000 px wide picture shown 500 px wide gives scale 2, so a 300 by 400 px
        // frame that starts 50 px right of and 40 px below the picture's corner maps to left 100,
        // top 80, width 600, height 800.
        int left = clamp((int) ((clipRect.left - displayRect.left) * scale), 0, source.getWidth() - 1);
        int top = clamp((int) ((clipRect.top - displayRect.top) * scale), 0, source.getHeight() - 1);
        // Width and height are capped by what remains right of left and below top, so createBitmap
        // never reads past the edge, and a frame hanging off the picture gives a smaller crop
        // without padding.
        int width = clamp((int) (clipRect.width() * scale), 1, source.getWidth() - left);
        int height = clamp((int) (clipRect.height() * scale), 1, source.getHeight() - top);
        // createBitmap may return the source itself when the rectangle covers all of it, which the
        // recycle check in finally takes into account.
        Bitmap clipped = Bitmap.createBitmap(source, left, top, width, height);
        // Uses the external cache when it is available and otherwise the internal cache.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The timestamp keeps repeated crops for the same user id from overwriting each other.
        File out = new File(dir, "clip_" + mUserId + "_" + System.currentTimeMillis() + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            // A false return from compress counts as a failure, just like an exception.
            if (!clipped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)) {
                return null;
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            // Only a separate crop is recycled; the source may be the view's own bitmap, so it is
            // left alone.
            if (clipped != source) {
                clipped.recycle();
            }
        }
    }

    private static int clamp(int value, int min, int max) {
        // Expects min <= max; for example clamp(-5, 0, 99) is 0 and clamp(150, 0, 99) is 99.
        return Math.max(min, Math.min(max, value));
    }

    /** Runs a button's click through the around advice of AspectJFix, which may drop it. */
    private static void adviseClick(AroundClosure closure) {
        // Runtime exceptions and errors pass through unchanged; any other Throwable from the
        // advice is wrapped in RuntimeException, because onClick cannot declare checked
        // exceptions.
        try {
            AspectJFix.aspectOf().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Builds the static join point for a public void onClick(View view) on the given listener
     * type, with line recorded as its source location.
     */
    private static JoinPoint.StaticPart makeStaticPart(Class<?> type, int line) {
        Factory factory = new Factory("ClipImageActivity.java", type);
        return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", type.getName(),
                "android.view.View", "view", "", "void"), line);
    }

    /** Cancel: closes without a picture. */
    static class ClipImageTapListener implements View.OnClickListener {
        /**
         * Built once when the listener class initializes, then shared by every click.
         */
        private static final JoinPoint.StaticPart STATIC_PART = makeStaticPart(ClipImageTapListener.class, 1);
        final ClipImageActivity activity;

        ClipImageTapListener(ClipImageActivity activity) {
            this.activity = activity;
        }

        static final void handleTapClick(ClipImageTapListener listener, View view, JoinPoint joinPoint) {
            listener.activity.cancel();
        }

        @Override
        public void onClick(View v) {
            // Each click builds a new join point with this listener as both this and target and
            // the view as its argument, then hands it to adviseClick.
            adviseClick(new ClipImageTapAdvice(new Object[]{this, v, Factory.makeJP(STATIC_PART, this, this, v)}));
        }
    }

    /** Done: crops and hands back the picture. */
    static class ClipImageClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart STATIC_PART = makeStaticPart(ClipImageClickListener.class, 2);
        final ClipImageActivity activity;

        ClipImageClickListener(ClipImageActivity activity) {
            this.activity = activity;
        }

        static final void handleClipClick(ClipImageClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.clip();
        }

        @Override
        public void onClick(View v) {
            adviseClick(new ClipImageClickAdvice(new Object[]{this, v, Factory.makeJP(STATIC_PART, this, this, v)}));
        }
    }

    /** Retake: closes and asks the caller to take the picture again. */
    static class ClipImageLongTapListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart STATIC_PART = makeStaticPart(ClipImageLongTapListener.class, 3);
        final ClipImageActivity activity;

        ClipImageLongTapListener(ClipImageActivity activity) {
            this.activity = activity;
        }

        static final void handleLongTapClick(ClipImageLongTapListener listener, View view, JoinPoint joinPoint) {
            listener.activity.retake();
        }

        @Override
        public void onClick(View v) {
            adviseClick(new ClipImageLongTapAdvice(new Object[]{this, v, Factory.makeJP(STATIC_PART, this, this, v)}));
        }
    }

    /** Original: hands back the picture as it is, uncropped. */
    static class ClipImageTouchListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart STATIC_PART = makeStaticPart(ClipImageTouchListener.class, 4);
        final ClipImageActivity activity;

        ClipImageTouchListener(ClipImageActivity activity) {
            this.activity = activity;
        }

        static final void handleTouchClick(ClipImageTouchListener listener, View view, JoinPoint joinPoint) {
            // An empty path sends nothing and the screen stays open; otherwise the original path,
            // which may be a URL, goes back through sendResult just like a crop.
            if (!TextUtils.isEmpty(listener.activity.mPath)) {
                listener.activity.sendResult(listener.activity.mPath);
            }
        }

        @Override
        public void onClick(View v) {
            adviseClick(new ClipImageBindAdvice(new Object[]{this, v, Factory.makeJP(STATIC_PART, this, this, v)}));
        }
    }
}
