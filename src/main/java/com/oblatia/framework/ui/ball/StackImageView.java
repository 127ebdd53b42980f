/*
 * Shows up to three event icons side by side with overlap, taking the icon URLs from a list of
 * FloatBallBean entries. addImage resets the shown bitmaps, takes hits from a URL-keyed weak cache
 * at once, and loads misses through ImageLoader, running each result through
 * BitmapUtils.processBitmap before caching and showing it. Every added bitmap triggers a posted
 * relayout and redraw, so onMeasure and onDraw then work from the current contents of the shared
 * bitmaps list.
 */
package com.oblatia.framework.ui.ball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.AppContextHolder;

import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Draws up to {@link #MAX_IMAGE} icons stacked and overlapping horizontally.
 */
public class StackImageView extends View {
    private static final String TAG = "StackImageView";

    private static int DEFAULT_WIDTH = 24;
    private static int MAX_WIDTH = 40;
    /**
     * Keys are held weakly, so an entry can vanish once its URL String is no longer strongly
     * referenced elsewhere, and a later call may load the same URL again.
     */
    private WeakHashMap<String,Bitmap> cacheImages = new WeakHashMap<>();
    /**
     * Written both by addImage and by load callbacks, and read by onDraw and onMeasure, hence the
     * synchronized wrapper.
     */
    private  List<Bitmap> bitmaps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Reused on every draw so that onDraw allocates no Rect objects.
     */
    private Rect src = new Rect();
    private Rect des = new Rect();


    /**
     * Field initializers run after the View constructor has stored the context, so getContext() is
     * usable here.
     */
    private int defaultWidth = DeviceUtils2.spToPx(getContext(), DEFAULT_WIDTH);
    private int defaultHeight = DeviceUtils2.spToPx(getContext(), DEFAULT_WIDTH);
    private int maxWidth = DeviceUtils2.spToPx(getContext(), MAX_WIDTH);


    private static int MAX_IMAGE = 3;

    /**
     * Bitmaps appear in the order they arrive: cache hits at once, loaded icons only when their
     * callback fires.
     */
    public void addImage(List<FloatBallBean> imageUrls) {
        Logger2.debug(TAG,"addImage:" + imageUrls.size());
        bitmaps.clear();

        // only the last MAX_IMAGE entries are shown
        int total = 0;
        // For example, 5 entries give total = 2, so indices 2 to 4 are used.
        if(imageUrls.size() > MAX_IMAGE){
            total = imageUrls.size() - MAX_IMAGE;
        }

        for (int i = total; i < imageUrls.size(); i++) {
            if(cacheImages.get(imageUrls.get(i).getEventIconUrl()) != null){
               String  imageUrl = imageUrls.get(i).getEventIconUrl();
                Bitmap bitmap  = cacheImages.get(imageUrl);
                bitmaps.add(bitmap);
                Logger2.debug(TAG,"get url:" + imageUrl + " bitmap:" + bitmap);
                // post defers the relayout and redraw to the view's UI thread queue.
                post(() -> {
                    requestLayout();
                    invalidate();
                });
                Logger2.debug(TAG,"addImage end:" + imageUrls.size());
            } else {
                String  imageUrl = imageUrls.get(i).getEventIconUrl();
                ImageOptions options = new ImageOptions();
                options.cacheEnabled = true;
                // A failed load only leaves that icon out, since onFail does nothing.
                ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), imageUrl, options, new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onProgress(int current, int count) {

                    }

                    @Override
                    public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... params) {
                        try {
                            Bitmap processBitmap = BitmapUtils.processBitmap(bitmap);
                            // The processed bitmap, not the raw one, is cached, so later cache
                            // hits skip processing.
                            cacheImages.put(imageUrl,processBitmap);
                            bitmaps.add(processBitmap);
                            Logger2.debug(TAG,"put url:" + url + " bitmap:" + processBitmap);
                            post(() -> {
                                requestLayout();
                                invalidate();
                            });
                            Logger2.debug(TAG,"addImage end:" + imageUrls.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String failuringUrl, Object... params) {

                    }

                    @Override
                    public void onExtend(Object... params) {

                    }
                });
            }
        }
    }


    public StackImageView(Context context) {
        this(context, null);
    }

    public StackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each bitmap is scaled from its full size into a defaultWidth by defaultHeight box; later
     * bitmaps paint over earlier ones where they overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            int length = 0;
            for (Bitmap bitmap : bitmaps) {
                length ++;
                src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                int position = 0;
                // spread the icons over the free width, later ones further left
                if (getWidth() - defaultWidth != 0 && bitmaps.size() > 1) {
                    // Example: width 100, defaultWidth 24, 3 bitmaps give a step of 76 / 2 = 38,
                    // so the left edges are 76, 38 and 0. With a single bitmap, or a width equal
                    // to defaultWidth, the icon sits at 0.
                    position = ((getWidth() - defaultWidth) / (bitmaps.size() - 1)) * (bitmaps.size() - length);
                }
                des.set(position, 0, defaultWidth + position, defaultHeight);
                // Drawing a recycled bitmap throws, so such bitmaps are skipped and logged.
                if(!bitmap.isRecycled()){
                    canvas.drawBitmap(bitmap, src, des, null);
                }else {
                    Log.e(TAG,"bitmap is Recycled ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When neither dimension is AT_MOST, the size set by the superclass call stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // When both dimensions are AT_MOST, the view takes the full space it was offered.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, heightSize);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Uses the bitmap count at measure time; each posted requestLayout after an added
            // bitmap re-runs this.
            setMeasuredDimension(bitmaps.size() > 1 ? maxWidth : defaultWidth, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHeight);
        }
    }
}
