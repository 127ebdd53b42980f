/*
 * ImageSwitcher whose two children are LoaderImageViews built by makeView. showImage() switches to
 * the other child and returns it so the caller can load an image into it. The switch uses a 500 ms
 * linear fade when nextImage is true and zero-length animations when it is false. The animations
 * are rebuilt only when the requested mode differs from the one last applied, as recorded in
 * animationState. onMeasure sizes the children from the measured height.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;

public class AnimationImageView extends ImageSwitcher implements ViewSwitcher.ViewFactory {

	private boolean showingNext;
	/**
	 * Starts at 0, which equals STATE_HIDDEN.
	 */
	private int animationState;

	public AnimationImageView(Context context) {
		super(context, null);
	}

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
	}

	/**
	 * With the initial state STATE_HIDDEN, a first call with showingNext false returns here, so
	 * the switcher keeps whatever animations it had before.
	 */
	private void updateAnimations() {
		if ((animationState == STATE_SHOWN && showingNext) || (animationState == STATE_HIDDEN && !showingNext)) {
			return;
		}
		// Stays 0 for the hidden mode, so the view swaps instantly.
		int duration = 0;
		if (showingNext) {
			duration = 500;
			animationState = STATE_SHOWN;
		} else {
			animationState = STATE_HIDDEN;
		}
		Animation inAnimation = new AlphaAnimation(0.0f, 1.0f);
		inAnimation.setInterpolator(new LinearInterpolator());
		inAnimation.setDuration(duration);
		Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
		outAnimation.setInterpolator(new LinearInterpolator());
		outAnimation.setDuration(duration);
		setInAnimation(inAnimation);
		setOutAnimation(outAnimation);
	}

	public LoaderImageView showImage(boolean nextImage) {
		showingNext = nextImage;
		updateAnimations();
		// Taken before showNext(), so it is the child that is about to become visible.
		LoaderImageView imageView = (LoaderImageView) getNextView();		
		// Only logged; the null is still returned after the switch.
		if(imageView==null) Logger2.errorLegacy("loaderImageView==null");
		showNext();
		return imageView;
	}

	@Override
	public View makeView() {
		LoaderImageView imageView = new LoaderImageView(getContext());
		// A transparent background lets the image fade in without a coloured box behind it.
		imageView.setBackgroundColor(0);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: measured height 400 gives a width spec of 400 and a height spec of 300, and
		// passing them swapped to super measures the children 300 wide and 400 tall.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredHeight();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * 3 / 4.0f), MeasureSpec.EXACTLY);
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
	}

	private static final int STATE_HIDDEN = 0;
	private static final int STATE_SHOWN = 1;
}
