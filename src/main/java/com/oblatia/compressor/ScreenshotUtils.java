/*
 * Static helpers that turn windows and views into Bitmaps, add a title band above a bitmap, and
 * save and compress a bitmap into the sized image cache. The two window captures crop the decor
 * view's drawing cache below the status bar and pass the result to BitmapUtils.handleBitmap with
 * the caller's callback. captureView and addWatermark return their Bitmap directly, or null on
 * failure. saveAndCompress works in a TaskManager task and reports through CompressListener on the
 * main thread.
 */
package com.oblatia.compressor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.AppContextHolder;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.period.base.R;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ScreenshotUtils {
    public static void captureActivity(Activity mActivity, final BitmapUtils.Callback mFinishCallback) {
        Window mWindow = mActivity.getWindow();
        View rootView = mWindow.getDecorView();

        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();

        //获取屏幕截图
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);

        // The top of the visible display frame is taken as the status bar height, so the crop
        // starts just below it.
        int statusBarHeight = frame.top;
        WindowManager manager = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        Rect rect = new Rect();
        Window window = mActivity.getWindow();
        // The height comes from the content view while the width is the full display width. If
        // that region runs past the cache bitmap, createBitmap throws, and with no catch here the
        // exception reaches the caller.
        window.findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        int height = rect.height();
        Bitmap outBitmap = Bitmap.createBitmap(rootView.getDrawingCache(), 0, statusBarHeight, width, height);
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(false);
        BitmapUtils.handleBitmap(outBitmap, mFinishCallback);
    }

    /**
     * 保存并压缩图片
     */
    public static void saveAndCompress(final Bitmap bitmap, final String fileName, final CompressListener compressListener) {
        // A null or recycled bitmap fails at once on the caller's thread with a null Throwable,
        // and onStart is never called.
        if (bitmap == null || bitmap.isRecycled()) {
            compressListener.onError(null);
            return;
        }
        compressListener.onStart();
        // Everything in run() happens off the calling thread. Each listener call is posted to a
        // main-looper Handler, so onSuccess and onError arrive on the main thread.
        TaskManager.getInstance().submitRunnable("screenShotCompress", new Runnable() {
            @Override
            public void run() {

                Handler handler = new Handler(Looper.getMainLooper());
                FileOutputStream fileOutputStream = null;
                try {
                    File rootFile = new File(ImageCache2.getSizedCacheDir(AppContextHolder.getContext()), fileName);
                    // An existing file of that name is deleted and recreated, so the quality-100
                    // JPEG replaces the old contents.
                    if (rootFile.isFile()) {
                        rootFile.delete();
                    }
                    rootFile.createNewFile();
                    fileOutputStream = new FileOutputStream(rootFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                    //保存完图后开始压缩
                    List<File> files = ZLImageCompressor.with(AppContextHolder.getContext())
                            .load(rootFile)
                            .get();
                    // The saved file goes to ZLImageCompressor. A null or empty result list is
                    // reported as onError(null); otherwise only the first file goes to onSuccess.
                    if (files == null || files.size() <= 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                compressListener.onError(null);
                            }
                        });
                        return;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            compressListener.onSuccess(files.get(0));
                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();
                    // Any exception while writing or compressing is printed and posted to onError
                    // with the original exception.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            compressListener.onError(e);

                        }
                    });
                } finally {
                    // The output stream is closed here whatever the outcome.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 在图片上方增加文案
     */
    public static Bitmap addWatermark(String title, Bitmap oldBitmap) {
        // Returns null for a null input, and also for any exception in the body instead of
        // throwing it.
        if (oldBitmap == null) {
            return null;
        }
        try {
            int W = 375;
            int wMaxWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), W);
            // The target width is 375dp in pixels, rounded up to an even number; for example, 1125
            // becomes 1126.
            if (wMaxWidth % 2 == 1) {
                wMaxWidth = wMaxWidth + 1;
            }
            int w = oldBitmap.getWidth();
            int h = oldBitmap.getHeight();

            float scale = 1.0f;
            int afterW = 0, afterH = h;

            // Scaling happens only when the width differs from the target, by the same factor on
            // both axes; for example, 1080x1920 with a 750 target gives a scale of 0.694 and an
            // afterH of 1333.
            if (w != wMaxWidth) {
                afterW = wMaxWidth;
                scale = afterW * 1.0f / w;
                //第一步先将oldBitmap矩阵拉伸至Max
                afterH = (int) (h * scale);//获取到新的高度
            }

            Bitmap shouldBitmap = null;
            if (scale != 1.0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale); //长和宽放大缩小的比例
                shouldBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, w, h, matrix, true);
            } else {
                shouldBitmap = oldBitmap;
            }

            if (shouldBitmap == null) {
                return null;
            }

            //从上到下：顶部padding，文案区域(高QRCodeSize)，padding，图片，底部padding
            int padding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16);
            int QRCodeSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 50);

            int textSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 18);
            // The scaled image is about wMaxWidth wide, so the extra 2 * padding in bitmapWidth
            // leaves a margin on the left and on the right.
            int bitmapWidth = wMaxWidth + padding * 2;
            int bitmapHeight = afterH + QRCodeSize + padding * 3;//添加分割padding
            Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

            int bottomBackgroundColor = SkinManager2.getInstance().getColor(R.color.white);
            int baseColor = SkinManager2.getInstance().getColor(R.color.black_a);

            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(bottomBackgroundColor);
            //region 绘制文案
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(baseColor);
            textPaint.setAntiAlias(true);
            // The StaticLayout below wraps the title at wMaxWidth. After the canvas moves by
            // (padding, padding), the image is drawn at y = padding + QRCodeSize in that moved
            // space, which is 2 * padding + QRCodeSize on the bitmap.
            textPaint.setTextSize(textSize);
            //设置字体格式
            StaticLayout sl = new StaticLayout(title, textPaint, wMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //设置文字起点坐标
            canvas.translate(padding, padding);
            //绘制文字
            sl.draw(canvas);
            //endregion
            canvas.drawBitmap(shouldBitmap, 0, padding + QRCodeSize, null);
            return newBitmap;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static Bitmap captureView(View contentView, View bottomView) {
        // A null content view gives null. A height of zero or less makes createBitmap throw, which
        // is caught and also returns null.
        if (contentView == null) return null;
        try {
            //定义底部区域的高度
            int customHeight = bottomView == null ? 0 : bottomView.getHeight();
            // The bottom view's height is cut from the content view's height, and View.draw paints
            // from the top, so a bottom strip of that height is left out.
            int height = contentView.getHeight() - customHeight;

            Bitmap outBitmap = Bitmap.createBitmap(contentView.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outBitmap);
            contentView.draw(canvas);
            return outBitmap;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static void captureVisibleArea(Activity mActivity, BitmapUtils.Callback mFinishCallback) {
        try {
            Window mWindow = mActivity.getWindow();
            View rootView = mWindow.getDecorView();

            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            rootView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            Bitmap drawingCache = rootView.getDrawingCache();
            //获取屏幕截图
            Rect frame = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            int windowWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            int windowHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
            // createHeight covers the space from the status bar to the bottom of the cache, and
            // the width is clamped to the cache width, so the crop stays inside the cache bitmap.
            int createHeight = drawingCache.getHeight() - statusBarHeight;
            if (createHeight + statusBarHeight > drawingCache.getHeight()) {
                //防止createHeight的高度存在值过高，而导致闪退
                createHeight = drawingCache.getHeight() - statusBarHeight - 10;
            }
            // A negative frame top is replaced by 50 before it is used as the crop's y offset.
            if (statusBarHeight < 0) {
                statusBarHeight = 50;
            }
            if (windowWidth > drawingCache.getWidth()) {
                windowWidth = drawingCache.getWidth();
            }
            Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, windowWidth, createHeight);
            rootView.destroyDrawingCache();
            BitmapUtils.handleBitmap(bitmap, mFinishCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
