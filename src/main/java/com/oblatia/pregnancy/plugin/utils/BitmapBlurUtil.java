/*
 * Blurs bitmaps with the RenderScript ScriptIntrinsicBlur, optionally shrinking them first, and
 * crops bitmaps to a centred aspect ratio. blur, blurWithScale and blurWithRadius fill in defaults
 * and pass to blurBitmap, which recycles its source. The showBlurred calls and blurIntoView queue
 * a BlurTask with TaskManager. That task blurs the bitmap and posts a BlurResultTask to the main
 * thread, which sets the result on the ImageView and fades it in.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.oblatia.sdk.common.task.TaskManager;

import java.lang.ref.WeakReference;

public class BitmapBlurUtil {
    /**
     * Radius given to ScriptIntrinsicBlur.setRadius, which accepts values above 0 up to 25.
     */
    private static final int DEFAULT_RADIUS = 20;
    /**
     * A scale of 1.0 skips the downscaling step in blurBitmap, because only values below 1.0
     * shrink the source.
     */
    private static final float DEFAULT_SCALE = 1.0f;

    public static Bitmap blur(Context context, Bitmap src){
        return blurBitmap(context,src,DEFAULT_SCALE,DEFAULT_RADIUS);
    }

    public static Bitmap blurWithScale(Context context,Bitmap src,float scale){
        return blurBitmap(context,src,scale,DEFAULT_RADIUS);
    }

    /**
     * @param context
     * @param src
     * @param scale 缩放比例
     * @param radius 模糊半径
     * @return
     */
    public static Bitmap blurBitmap(Context context,Bitmap src,float scale,int radius){

        // The caller's src is recycled at the end, so it must not be drawn or reused after this
        // call. The blurred pixels come back in a separate bitmap.
        Bitmap scaleBitmap = src;

        int scaledWidth,scaledHeight;
        // Only scales below 1.0 shrink the image, so fewer pixels are blurred. For example,
        // 400x300 at 0.25 becomes 100x75. Scales of 1.0 or more leave src as it is.
        if (scale < 1.0f) {
            scaledWidth = Math.round(src.getWidth()*scale);
            scaledHeight = Math.round(src.getHeight()*scale);
            scaleBitmap = Bitmap.createScaledBitmap(src,scaledWidth,scaledHeight,false);
        }
        // Output bitmap with the size and pixels of the input, scaled or not. Its Allocation
        // receives the blurred result, which is then copied back into it.
        Bitmap outputBitmap = Bitmap.createBitmap(scaleBitmap);

        // A new RenderScript context is made on each call and destroyed once the result has been
        // copied out.
        RenderScript renderScript = RenderScript.create(context);

        final Allocation input = Allocation.createFromBitmap(renderScript,scaleBitmap);
        final Allocation output = Allocation.createFromBitmap(renderScript,outputBitmap);

        // The intrinsic is built for 4-channel elements with 8 bits per channel, to match the
        // bitmap Allocations.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        // forEach runs the blur from the input Allocation into the output Allocation. copyTo then
        // moves the pixels into outputBitmap, which is the bitmap the caller receives.
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(outputBitmap);

        renderScript.destroy();
        src.recycle();

        return outputBitmap;
    }

    public static Bitmap blurWithRadius(Context context,Bitmap src,int radius){
        return blurBitmap(context,src,DEFAULT_SCALE,radius);
    }
    /**
     * 按指定的X:Y宽高比对Bitmap进行裁剪,先按宽度的比例
     */
    public static Bitmap cropToAspectRatio(Bitmap bitmap, float xRatio,
                                            float yRatio) {
        // Cuts a centred rectangle with the requested xRatio:yRatio out of the bitmap, keeping as
        // much of the image as fits. If Bitmap.createBitmap throws, the method returns null.
        float x=0;
        float y=0;
        float widthSource = bitmap.getWidth();
        float heightSource = bitmap.getHeight();
        float widthTarget = 0;
        float heightTarget = 0;

        // Wider than tall: first try to keep the full width. For 1000x600 at 16:9 the target
        // height is 562.5, which fits, so y = 18.75 and the crop is 1000x562 starting at (0,18).
        if (xRatio > yRatio) {//宽图
            widthTarget = widthSource;
            heightTarget = widthSource / (xRatio / yRatio);
            if (heightSource>heightTarget) {//源图高度比目标高度大,从中间截取 y坐标会变
                y = (heightSource - heightTarget) / 2;
            }else {
                // Here the full width would need more height than the image has, so the full
                // height is kept instead. For 1000x500 at 16:9 the width becomes 888.9 and x =
                // 55.6.
                widthTarget = xRatio / yRatio * heightSource;
                heightTarget = heightSource;
                x = (widthSource - widthTarget) / 2;
            }
        } else if (xRatio < yRatio) {//长图
            // Taller than wide: the mirror case, which keeps the full height first and falls back
            // to the full width.
            widthTarget = heightSource / (yRatio / xRatio);
            heightTarget = heightSource;
            if (widthSource>widthTarget) {//源图宽度比目标宽度大,从两边截取 x坐标会变
                x = (widthSource - widthTarget) / 2;
            }else {
                widthTarget = widthSource;
                heightTarget = yRatio / xRatio * widthSource;
                y = (heightSource-heightTarget) /2;
            }
        }else{//方图
            // Equal ratios crop the centred square whose side is the shorter edge. For example,
            // 800x600 gives a 600x600 crop starting at x = 100.
            if (widthSource>heightSource) {//横置的宽图
                x = (widthSource - heightSource) / 2;
                widthTarget = heightTarget = heightSource;

            }else {//正常放置的长图
                y = (heightSource -widthSource ) /2;
                widthTarget = heightTarget = widthSource;
            }

        }

        try {
            // The float coordinates and sizes are truncated to int here.
            Bitmap outBitmap = Bitmap.createBitmap(bitmap, (int) x, (int) y,(int) widthTarget,
                    (int) heightTarget, null,
                    false);

            return outBitmap;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Bound to the main Looper, so BlurResultTask changes the ImageView on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 指定上游ImageView展示模糊效果
     * @param context
     * @param imageView
     * @param bitmap
     */
    public static void showBlurredImage(Context context, ImageView imageView, Bitmap bitmap){
        blurIntoView(context,imageView,bitmap,DEFAULT_SCALE,DEFAULT_RADIUS);
    }

    /**
     * 指定上游ImageView展示模糊效果,可指定缩放系数
     * @param context
     * @param imageView
     * @param bitmap
     * @param scale
     */
    public static void showBlurredImageScaled(Context context,ImageView imageView,Bitmap bitmap,float scale){
        blurIntoView(context,imageView,bitmap,scale,DEFAULT_RADIUS);
    }

    /**
     * 指定上游ImageView展示模糊效果, 可指定模糊半径
     * @param context
     * @param imageView
     * @param bitmap
     * @param radius
     */
    public static void showBlurredImageRadius(Context context,ImageView imageView,Bitmap bitmap,int radius){
        blurIntoView(context,imageView,bitmap,DEFAULT_SCALE,radius);
    }

    /**
     * 指定上游ImageView展示模糊效果,可指定缩放系数，可指定模糊半径
     * @param context
     * @param imageView 上游图片, 可以为null
     * @param bitmap
     * @param scale
     * @param radius
     */
    public static void blurIntoView(Context context, ImageView imageView, Bitmap bitmap, float scale, int radius){
        // If the bitmap or the context is null, nothing is queued and the ImageView is left
        // unchanged.
        if (bitmap == null){
            return;
        }
        if (context == null){
            return;
        }
        // The task gets only a weak reference to the context, so a queued task does not keep the
        // context reachable.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        TaskManager.getInstance().enqueueRunnable("blurBitmap", "BitmapBlurUtil", new BlurTask(contextRef, bitmap, scale, radius, imageView));
    }

    /**
     * Holds the inputs for one blur. blurBitmap recycles the bitmap it carries, so callers must
     * not reuse that bitmap after queuing it.
     */
    static class BlurTask implements Runnable{
        final WeakReference contextRef;
        final Bitmap bitmap;
        final ImageView imageView;
        final float scale;
        final int radius;

        BlurTask(WeakReference contextRef, Bitmap bitmap, float scale, int radius, ImageView imageView) {
            this.contextRef = contextRef;
            this.bitmap = bitmap;
            this.scale = scale;
            this.radius = radius;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            // If the context has been collected before the task runs, the blur is skipped and
            // nothing is posted.
            Context context = (Context) contextRef.get();
            if (context == null){
                return;
            }
            Bitmap blurred = blurBitmap(context, this.bitmap, this.scale, radius);
            // Sends the result to the main thread. The blur has already run by now, even when
            // imageView is null.
            mainHandler.post(new BlurResultTask(this, blurred));
        }

        class BlurResultTask implements Runnable {
            final Bitmap blurred;
            final BlurTask blurTask;

            BlurResultTask(BlurTask blurTask, Bitmap blurred) {
                this.blurTask = blurTask;
                this.blurred = blurred;
            }

            @Override
            public void run() {
                // The result is dropped if there is no target view or if the context has been
                // collected since the blur.
                if (blurTask.imageView == null)
                    return;

                if (blurTask.contextRef.get() == null)
                    return;

                blurTask.imageView.setImageBitmap(blurred);
                // Fades the new image in from transparent to opaque over 300 ms, slowing down
                // towards the end.
                Animation animation = new AlphaAnimation(0, 1);
                animation.setDuration(300);
                animation.setInterpolator(new DecelerateInterpolator());
                blurTask.imageView.startAnimation(animation);
            }
        }
    }

}
