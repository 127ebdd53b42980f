/*
 * Builds a floating ball from an inflated layout with a time label and a StackImage icon strip.
 * The ball swaps its background on left, move and right callbacks from its window listener.
 * notifyItem replaces the item list sorted by first record time, shows the label only for exactly
 * one item, then renders once through timeTaskTick, which the timer callback also calls.
 * notifyImage hands the same kind of list to StackImage, which keeps the last three icons and
 * draws them overlapping. The view starts GONE.
 */
package com.oblatia.yunyu.home.baby.bbjtools.floatball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.ball.FloatBallBean;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.DeviceUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import app.AppContextHolder;

public class FloatBallView extends FrameLayout implements FloatBallWindowManager.OnFloatListener,
    SecondTimerTask.OnTimerTaskListener {

  private final static String TAG = "FloatView";
  /**
   * Holds the latest items. notifyItem replaces them wholesale under this list's own lock, and
   * timeTaskTick reads them.
   */
  private final List<FloatBallBean> items = new ArrayList<>();

  private View view;
  private TextView time;
  private StackImage image;
  private LinearLayout content;
  /**
   * Formats a duration as clock time once notifyItem sets it to GMT. For example, 3725 seconds
   * becomes 01:02:05.
   */
  private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

  public FloatBallView(Context context) {
    super(context);
    // The layout is inflated with a null root, so its root layout attributes are dropped. addView
    // then gives it FrameLayout's default MATCH_PARENT params.
    view = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.bbj_view_floatball, null);
    content = (LinearLayout) view.findViewById(R.id.content);
    image = (StackImage) view.findViewById(R.id.image);
    time = (TextView) view.findViewById(R.id.time);
    addView(view);
    setVisibility(View.GONE);
  }

  private void setTimeViewVisibility(int visibility) {
    // VISIBLE shrinks the content to wrap content below a 9dp top margin to leave room for the
    // label. GONE lets the content fill the ball and centers it. Any other value changes nothing.
    if (visibility == View.VISIBLE) {
      // 只有一个事件才展示时间
      time.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) content.getLayoutParams();
      layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
      layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
      layoutParams.topMargin = DeviceUtils2.dpToPx(getContext(), 9.0F);
      content.setLayoutParams(layoutParams);
    } else if (visibility == View.GONE) {
      // 只有一个事件才展示时间
      time.setVisibility(View.GONE);
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) content.getLayoutParams();
      layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
      layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
      layoutParams.topMargin = DeviceUtils2.dpToPx(getContext(), 0.0F);
      content.setLayoutParams(layoutParams);
      content.setGravity(Gravity.CENTER);
    }
  }

  public void notifyImage(List<FloatBallBean> data) {
    image.addImage(data);
  }

  public void notifyItem(List<FloatBallBean> data) {
    synchronized (items) {
      items.clear();
      items.addAll(data);
      // Sorts ascending by first record time, using the difference of the two times cast to int.
      Collections.sort(items, (bean1, bean2) ->
          (int) (bean1.getFirstRecordTime() - bean2.getFirstRecordTime()));
    }
    // Reads the size after the lock is released, so it reflects the list just set.
    if (items.size() == 1) {
      // 只有一个事件才展示时间
      setTimeViewVisibility(View.VISIBLE);
    } else {
      setTimeViewVisibility(View.GONE);
    }
    // Uses a zero-offset zone so that a Date built from elapsed seconds prints that duration, not
    // local wall time.
    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    // Renders right away instead of waiting for the next timer tick.
    timeTaskTick(formatter);
  }

  @Override
  public void onActionLeft() {
    Logger2.debug(TAG, "onActionLeft");
    // Uses the left background here; the right callback uses the right one, and a move shows the
    // circle.
    view.setBackground(
        AppContextHolder.getContext().getResources().getDrawable(R.drawable.bbj_floatball_left_bg));
  }

  @Override
  public void onActionMove() {
    Logger2.debug(TAG, "onActionMove");
    view.setBackground(AppContextHolder.getContext().getResources()
        .getDrawable(R.drawable.bbj_floatball_circle_bg));
  }

  @Override
  public void onActionRight() {
    Logger2.debug(TAG, "onActionRight");
    view.setBackground(
        AppContextHolder.getContext().getResources()
            .getDrawable(R.drawable.bbj_floatball_right_bg));
  }

  @Override
  public void timeTaskTick(SimpleDateFormat format) {
    // With zero or several items the label is hidden and left untouched.
    if (items.size() == 1) {
      // 只有一个事件才展示时间
      FloatBallBean ballBean = items.get(0);
      final long temp;
      // When getCounting() is 2, the stored count is used as it stands. Otherwise the seconds
      // since getStartTime() are added to it: started 90 s ago with a count of 30 gives 120.
      if (ballBean.getCounting() == 2) {
        temp = ballBean.getCountingNumber();
      } else {
        temp = (System.currentTimeMillis() - ballBean.getStartTime()) / 1000 + ballBean
            .getCountingNumber();
      }
      final long realTime;
      // Event 1 gets a cap of eventMaxTime plus the right count when countingPos is 1, and plus
      // the left count otherwise. For example, a max of 1800 and a right count of 300 caps at
      // 2100.
      if (ballBean.getEventId() == 1) {// 还需要判断是左边或者是右边
        if (ballBean.getCountingPos() == 1) {
          realTime = Math.min(temp, ballBean.getEventMaxTime() + ballBean.getCountingRight());
        } else {
          realTime = Math.min(temp, ballBean.getEventMaxTime() + ballBean.getCountingLeft());
        }
      } else {
        realTime = Math.min(temp, ballBean.getEventMaxTime());
      }

      // Posting the update to the label's queue makes setText run on the UI thread whatever thread
      // ticks.
      time.post(() -> {
        // Values of 86400 s or more show 24:00:00, because HH would wrap to 00 after a day. For
        // example, 90000 s shows 24:00:00.
        if (TimeUnit.HOURS.toMillis(24) <= realTime * 1000L) {
          time.setText("24:00:00");
        } else {
          time.setText(format.format(new Date(realTime * 1000L)));
        }
      });
    }
  }

  /**
   * Draws up to MAX_IMAGE icon bitmaps as squares of defaultWidth, fanned across the view's width.
   */
  public static class StackImage extends View {

    /**
     * These sizes are in sp and are converted to pixels in the constructor.
     */
    private static int DEFAULT_WIDTH = 24;
    private static int MAX_WIDTH = 40;
    private static int MAX_IMAGE = 3;

    private int defaultWidth;
    private int defaultHeight;
    private int maxWidth;
    private Rect src = new Rect();
    private Rect des = new Rect();

    /**
     * Loader callbacks add to this list from outside addImage, and onMeasure and onDraw read it.
     */
    private List<Bitmap> bitmaps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Maps icon URL to bitmap. Weak keys let an entry disappear once its URL string is no longer
     * strongly held, so a cached icon can still be reloaded.
     */
    private WeakHashMap<String, Bitmap> cacheImages = new WeakHashMap<>();

    public StackImage(Context context) {
      this(context, null);
    }

    public StackImage(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.defaultWidth = DeviceUtils2.spToPx(getContext(), DEFAULT_WIDTH);
      this.defaultHeight = DeviceUtils2.spToPx(getContext(), DEFAULT_WIDTH);
      this.maxWidth = DeviceUtils2.spToPx(getContext(), MAX_WIDTH);
    }


    /**
     * Clears the strip and rebuilds it. Cache hits are added at once, in list order, while loaded
     * icons are appended when their callbacks arrive, in whatever order they finish.
     */
    public void addImage(List<FloatBallBean> data) {
      synchronized (FloatBallView.class) {
        bitmaps.clear();
        final int start;
        // Keeps only the last MAX_IMAGE items: with 5 items, start is 2 and indices 2 to 4 are
        // shown.
        if (data.size() > MAX_IMAGE) {
          start = (data.size() - MAX_IMAGE);
        } else {
          start = 0;
        }
        for (int index = start; index < data.size(); index++) {
          if (cacheImages.get(data.get(index).getEventIconUrl()) != null) {
            String url = data.get(index).getEventIconUrl();
            Bitmap bitmap = cacheImages.get(url);
            bitmaps.add(bitmap);
            Logger2.debug(TAG, "get url:" + url + " bitmap:" + bitmap);

            // Re-measures as well as redraws, since onMeasure picks the width from the bitmap
            // count.
            post(() -> {
              Logger2.debug(TAG, "bitmaps.size" + bitmaps.size());
              requestLayout();
              invalidate();
            });


          } else {
            ImageOptions options = new ImageOptions();
            // The placeholder is set in the loader options, and the same drawable is decoded
            // directly when a load fails.
            options.placeholder = R.drawable.bbj_floatball_defalut_icon;
            ImageLoader.getInstance().loadImageFile(getContext(),
                data.get(index).getEventIconUrl(), options, new AbstractImageLoader.LoadCallback() {

                  @Override
                  public void onExtend(Object... obj) {
                  }

                  @Override
                  public void onFail(String e, Object... obj) {
                    // Adds a placeholder only while the strip holds fewer bitmaps than the whole
                    // data list, which is not capped at MAX_IMAGE.
                    if (bitmaps.size() < data.size()) {
                      bitmaps.add(
                          BitmapFactory.decodeResource(getResources(),
                              R.drawable.bbj_floatball_defalut_icon));
                      post(() -> {
                        Logger2.debug(TAG, "bitmaps.size" + bitmaps.size());
                        requestLayout();
                        invalidate();
                      });
                    }
                  }

                  @Override
                  public void onProgress(int progress, int max) {
                  }

                  @Override
                  public void onSuccess(ImageView iv, Bitmap bitmap, String uri, Object... obj) {
                    try {
                      // Caches the bitmap and adds it only when this uri has no cached entry yet.
                      if (cacheImages.get(uri) == null) {
                        cacheImages.put(uri, bitmap);
                        bitmaps.add(bitmap);
                        post(() -> {
                          Logger2.debug(TAG, "bitmaps.size" + bitmaps.size());
                          requestLayout();
                          invalidate();
                        });
                      }
                    } catch (Exception e) {
                      // On an exception a placeholder is added, and one more is added while the
                      // strip is shorter than the data list.
                      bitmaps.add(BitmapFactory
                          .decodeResource(getResources(),
                              R.drawable.bbj_floatball_defalut_icon));
                      e.printStackTrace();
                      if (bitmaps.size() < data.size()) {
                        bitmaps.add(
                            BitmapFactory.decodeResource(getResources(),
                                R.drawable.bbj_floatball_defalut_icon));
                        post(() -> {
                          Logger2.debug(TAG, "bitmaps.size" + bitmaps.size());
                          requestLayout();
                          invalidate();
                        });
                      }
                    }
                  }
                });
          }
        }
        Logger2.debug(TAG, "addImage end:" + data.size());
      }
    }

    @Override
    protected void onDraw(Canvas canvas) {
      try {
        int index = 0;
        int startX = 0;
        for (Bitmap bitmap : bitmaps) {
          index++;
          this.src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
          // When the width equals one icon, startX stays 0 and every bitmap is drawn in the same
          // spot.
          if (getWidth() - defaultWidth != 0) {
            // The step is (width - defaultWidth) / (n - 1), truncated, times the bitmaps still to
            // come. The first bitmap lands furthest right and later ones overlap toward x = 0. For
            // example, width 120, icon 72 and three bitmaps give x = 48, 24, 0.
            startX = (getWidth() - defaultWidth) / (bitmaps.size() - 1) * (bitmaps.size() - index);
          }
          this.des.set(startX, 0, defaultWidth + startX, defaultHeight);
          // Recycled bitmaps are skipped and logged instead of drawn.
          if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, this.src, this.des, null);
          } else {
            Log.e(TAG, "bitmap is Recycled ");
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int widthMeasure = MeasureSpec.getMode(widthMeasureSpec);
      int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightMeasure = MeasureSpec.getMode(heightMeasureSpec);
      int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

      // With both dimensions wrap_content, the view takes the whole offered size. With only the
      // width wrapped, it is 40 sp for more than one bitmap and 24 sp otherwise. With only the
      // height wrapped, it is 24 sp. Exact sizes keep super's result.
      if (widthMeasure == MeasureSpec.AT_MOST && heightMeasure == MeasureSpec.AT_MOST) {//宽高都wrap_content
        setMeasuredDimension(widthSpecSize, heightSpecSize);
      } else if (widthMeasure == MeasureSpec.AT_MOST) {//宽度wrap_content
        setMeasuredDimension(bitmaps.size() > 1 ? maxWidth : defaultWidth, heightSpecSize);
      } else if (heightMeasure == MeasureSpec.AT_MOST) {//高度wrap_content
        setMeasuredDimension(widthSpecSize, defaultHeight);
      }
    }
  }

}
