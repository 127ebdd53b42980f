/*
 * Extends LoaderImageView so that, once setRatio receives a value other than 1.0, the view
 * measures itself exactly to that width-to-height ratio. In layout it also stretches or shrinks
 * whenever its left or top edge is off zero. setRatio enables this and requests layout. onMeasure
 * and layout both act only while the ratio differs from 1.0 and scaling is enabled.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.sdk.common.image.LoaderImageView;

public class AdaptiveImageView extends LoaderImageView {
	
	private float ratio = 1.0f;
	
	private boolean scaleEnabled = false;

	public AdaptiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public AdaptiveImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AdaptiveImageView(Context context) {
		this(context, null); 
	}
	
	public float getRatio() {
		return ratio;
	}
	
	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(l, t, r, b);
		// The scale grows with the edge offset. Example: l=-50, r=450 gives a width of 500 and an
		// offset of 100, so scaleX = 1 - 100/500 = 0.8.
		if (l != 0 && ratio != 1.0f && scaleEnabled) {
			float offset = Math.abs(l) * 2;
			if (l < 0) {
				setScaleX(1f - offset / (r - l));
			} else {
				setScaleX(1f + offset / (r - l));
			}
		}
		if (t != 0 && ratio != 1.0f && scaleEnabled) {
			float offset = Math.abs(t) * 2;
			if (t < 0) {
				setScaleY(1f - offset / (b - t));
			} else {
				setScaleY(1f + offset / (b - t));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ratio != 1.0f && scaleEnabled) {
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			// Grows whichever side is too short for the ratio. With ratio 2 and a 300x300 spec, 2
			// > 1, so the width becomes 600 and the height stays 300.
			if (ratio > (float) widthSize / heightSize) {
				widthSize = (int) (heightSize * ratio);
			} else {
				heightSize = (int) (widthSize / ratio);
			}
			int heightMeasureSpecFinal = MeasureSpec
					.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
			super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize,
							MeasureSpec.EXACTLY), heightMeasureSpecFinal);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}
	
	/**
	 * 设置宽高比，为1.0时不缩放
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
		// Setting 1.0 later leaves the flag on, but every check also tests the ratio, so scaling
		// stops anyway.
		if (ratio != 1.0f) {
			scaleEnabled = true;
			requestLayout();
		}
		
	}

}
