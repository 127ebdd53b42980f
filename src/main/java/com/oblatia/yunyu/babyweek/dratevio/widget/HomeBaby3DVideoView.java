/*
 * Video view with 8dp rounded corners and looping playback. The corners are made by painting the
 * skin's white_an colour over them after the children draw, and the video restarts whenever
 * playback completes. The corner mask path is rebuilt on each size change, with square corners
 * while in full screen, and dispatchDraw paints it on top.
 */
package com.oblatia.yunyu.babyweek.dratevio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;

public class HomeBaby3DVideoView extends BaseVideoView {

    private float cornerRadius;
    float[] roundedRadii;
    float[] zeroRadii;

    private Path clipPath;
    private Paint maskPaint;

    public HomeBaby3DVideoView(Context context) {
        this(context, null);
    }

    public HomeBaby3DVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBaby3DVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = DeviceUtils2.dpToPx(context, 8.0F);
        // Eight values give an x and a y radius for each of the four corners.
        roundedRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        zeroRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        clipPath = new Path();
        // Inverse fill makes the painted area everything outside the rounded rectangle, so only
        // the corners are covered.
        clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(SkinManager2.getInstance().getColor(R.color.white_an));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The colour is fetched again on each draw so a skin change applies without recreating the
        // view. Drawing after super puts the mask above the video.
        maskPaint.setColor(SkinManager2.getInstance().getColor(R.color.white_an));
        canvas.drawPath(clipPath, maskPaint);
    }

    @Override
    public boolean isUseVideoInViewPagerChangeHelper() {
        return false;
    }

    //视频完成监听
    @Override
    public void onComplete() {
        super.onComplete();
        replayVideo();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // Full-screen state is read only here, when the size changes. Zero radii leave nothing
        // inside the view's bounds to paint.
        if (isFullScreenRightNow()) {
            clipPath.addRoundRect(new RectF(0, 0, w, h), zeroRadii, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(new RectF(0, 0, w, h), roundedRadii, Path.Direction.CW);
        }
    }

    @Override
    public void setVideoPic(String url) {
        ImageOptions options = new ImageOptions();
        // Measured sizes are zero before the first measure pass. FIT_XY stretches the cover to
        // these bounds, with black_f shown while loading or on error.
        options.width = getMeasuredWidth();
        options.height = getMeasuredHeight();
        options.placeholder = options.errorRes = R.color.black_f;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().loadImageWithUrl(getContext(), videoCoverImv, url, options, null);
    }
}
