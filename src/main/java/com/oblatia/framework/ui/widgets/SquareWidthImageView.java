/*
 * Image view that lays itself out as a square whose side is the width it is given, cropping the
 * image to fill it.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 按正方形显示的图片展示，用已经解决了外部通过onMeasure对宽、高值被覆盖的问题
 */

public class SquareWidthImageView extends LoaderImageView {

	public SquareWidthImageView(Context context) {
		this(context, null);
	}

	public SquareWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureScaleType();
	}

	public SquareWidthImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureScaleType();
	}

	private void configureScaleType() {
		setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the spec size for EXACTLY or AT_MOST; that width becomes an EXACTLY
		// spec for both dimensions, so a 360 px AT_MOST width gives 360 by 360.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
