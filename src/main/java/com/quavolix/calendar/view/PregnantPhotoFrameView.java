/*
 * RelativeLayout that holds a full-size ImageView showing a fixed cover drawable stretched to fit,
 * and keeps its own height at 61/60 of its width. The image view is added during construction,
 * ahead of any children the layout gets later, so those children draw above it. Background
 * resources go to that inner view, where they draw beneath the cover image.
 */
package com.quavolix.calendar.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.calendar.R;

public class PregnantPhotoFrameView extends RelativeLayout{

    private ImageView photoView;

    public PregnantPhotoFrameView(Context context) {
        this(context, null);
    }

    public PregnantPhotoFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PregnantPhotoFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageView();
    }

    @TargetApi(21)
    public PregnantPhotoFrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initImageView();
    }

    /**
     * 初始化底层ImageView，负责绘制框
     */
    private void initImageView() {
        photoView = new ImageView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(layoutParams);
        photoView.setImageResource(R.drawable.apk_photo_share_cover);
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(photoView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 600 px width gives a 610 px height; both are passed on as EXACTLY, so children are
        // measured against that frame.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));
        //获取测量后的宽度
        int width = getMeasuredWidth();
        //高度为宽度的61/60
        int height = (int) (width*61/60f);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Leaves the layout's own background untouched.
        photoView.setBackgroundResource(resid);
    }

}
