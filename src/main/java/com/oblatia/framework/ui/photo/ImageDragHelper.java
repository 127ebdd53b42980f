/*
 * Drives a swipe-to-close gesture: a DragRelativeLayout reports movement through onDrag or
 * onDragScroll, and this class moves the view from CurrentViewProvider, shrinking and fading it
 * and the layout background. On onRelease it either dismisses, through a DismissCallback or by
 * fading out and finishing the host activity, or animates the view back to rest. pendingReset
 * makes resetCallback run once per gesture, and the animator field lets the layout ask whether a
 * release animation is running.
 */
package com.oblatia.framework.ui.photo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.oblatia.framework.ui.R;
import com.oblatia.period.base.widget.DragRelativeLayout;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * Description:图片拖动效果，拖动时缩放并淡化，松手后关闭或复位
 */
public class ImageDragHelper implements DragRelativeLayout.DragListener, DragRelativeLayout.DragStateListener
{
    private static final String TAG = "ImageDragHelper";

    private static final int ANIMATION_DURATION_MS = 100;

    /**
     * Pixel threshold on vertical offset; it only decides dismissal when maxDragDistance is zero,
     * because onRelease otherwise overrides it.
     */
    private static final int DISMISS_DISTANCE = 250;

    private DismissCallback dismissCallback;
    private CurrentViewProvider currentViewProvider;

    private Activity activity;

    private DragRelativeLayout dragLayout;
    /**
     * Most recently started view animator; isAnimating reports only on this one.
     */
    private ObjectAnimator animator;

    /**
     * Half the display height, set in the constructor; zero selects the simpler fixed-distance
     * fading path in onDrag.
     */
    private float maxDragDistance = 0;

    public interface DismissCallback
	{
        void onDismiss();
    }

    /**
     * May return null; onDrag, onDragScroll and onRelease return early in that case.
     */
    public interface CurrentViewProvider
	{
        View getCurrentView();
    }
    
	private Runnable resetCallback;
    
    /**
     * Starts true and is set again by each onRelease, so resetCallback runs on the first onDrag of
     * every gesture.
     */
    private boolean pendingReset = true;
    
    /**
     * 初始化
     *
     * @param activity           宿主Activity
     * @param currentViewProvider 提供当前被拖动的View
     * @param dragLayout 拖动所在的布局
     * @param resetCallback 每次开始拖动时执行
     */
    public ImageDragHelper(Activity activity, CurrentViewProvider currentViewProvider,DragRelativeLayout dragLayout, Runnable resetCallback)
    {
        this.activity = activity;
        this.currentViewProvider = currentViewProvider;
        this.dragLayout = dragLayout;
        this.maxDragDistance = DeviceUtils2.getDisplayHeight(activity) / 2.0f;
        this.resetCallback = resetCallback;
        
        // Starts with a fully opaque layout background.
        setBackgroundAlpha(1);
    }

    /**
     * Maps alpha 0..1 to the drawable's 0..255 range; mutate() first so the change is not shared
     * with other drawables built from the same resource.
     */
    private void setBackgroundAlpha(float alpha) {
		
		Drawable background = this.dragLayout.getBackground();
		
		if(background != null)
		{
			background.mutate();
			background.setAlpha((int) (255 * alpha));
		}
		
	}
    
    private void setViewAlpha(View view,float alpha) {
    	if(view == null)
    		return;
    	
    	// Clamps to [0.5, 1], so the view never fades below half opacity even when onDrag passes
    	// 0.2.
    	if(alpha < 0.5f)
    		alpha = 0.5f;
    	if(alpha > 1f)
    		alpha = 1f;
    	
    	view.setAlpha(alpha);
    }
    
    private void setViewScale(View view,float scale) {
		
    	if(view == null)
    		return;
    	
    	// Same [0.5, 1] clamp, so the view shrinks at most to half size.
    	if(scale < 0.5f)
    		scale = 0.5f;
    	if(scale > 1f)
    		scale = 1f;
    	
    	view.setScaleX(scale);
    	view.setScaleY(scale);
    	
    	Log.i(TAG, "setScaleX setScaleY:" + scale);
	}
    

    /**
     * Fades the background linearly over a fixed 500 px, ignoring maxDragDistance: a distance of
     * -200 gives f 0.4, alpha 0.6, drawable alpha 153; 500 or more gives 0. Unlike
     * setBackgroundAlpha it does not mutate the drawable.
     */
    private void updateBackgroundAlphaByDistance(float distance)
    {
        final float distanceTotal = 500;

        // 根据拖动距离换算比例
        float absDistance = Math.abs(distance);
        absDistance = absDistance > distanceTotal ? distanceTotal : absDistance;
        float f = absDistance / distanceTotal;
        float originalAlpha = 1;

        // 背景的透明度
        float alpha = originalAlpha - f;

        Drawable background = this.dragLayout.getBackground();

        if (background != null)
        {
        	Log.e(TAG, "" + alpha);
            background.setAlpha((int) (255 * alpha));
        }
    }

    @Override
    public void onDrag(float dx, float dy)
    {
        // resetCallback must be non-null, as it is run here without a check.
        if (pendingReset)
		{
			resetCallback.run();
			pendingReset = false;
		}
    	
    	View currentView = this.currentViewProvider.getCurrentView();
        if (currentView == null)
        {
            return;
        }

        float translationY = currentView.getTranslationY();
        // dy is an increment, so the offset accumulates across calls.
        translationY += dy;

        currentView.setTranslationY(translationY);
        
        float alpha;
        
        if(maxDragDistance != 0) {
        	
        	// With maxDragDistance 1000, translationY 300 gives alpha 0.7 for scale, view alpha
        	// and background (178); at 900 alpha floors at 0.2, which the background uses while
        	// scale and view alpha stop at 0.5.
        	float f = Math.abs(translationY) / maxDragDistance;
        	 // 背景的透明度
            alpha = Math.max(1 - f, 0.2f);
            // Falls back to fully opaque if the ratio yields NaN.
            if(Float.isNaN(alpha)) {
            	alpha = 1;
            }
            
            // Horizontal movement is applied only on this path; the else branch ignores dx.
            currentView.setTranslationX(currentView.getTranslationX() + dx);
            setViewScale(currentView, alpha);
            setViewAlpha(currentView, alpha);
            setBackgroundAlpha(alpha);
        } else {
        	updateBackgroundAlphaByDistance(translationY);
        }
    }

    @Override
    public View getDragView()
    {
        return currentViewProvider.getCurrentView();
    }
    
    @Override
    public void onRelease()
    {
    	
    	// Re-arms resetCallback for the next gesture before the null check, so it happens even
    	// with no view.
    	pendingReset = true;
    	
    	final View currentView = currentViewProvider.getCurrentView();
    	if(currentView == null)
    		return;
    	
        final float translationY = currentView.getTranslationY();
        final float translationX = currentView.getTranslationX();

        // 判断是否关闭
        boolean shouldDismiss = false;
        
        if (Math.abs(translationY) > DISMISS_DISTANCE)
        {
            shouldDismiss = true;
        }
        
        // A set maxDragDistance discards the pixel result above: dismissal happens once alpha
        // reaches 0.9, about a tenth of maxDragDistance; with 1000, translationY 150 dismisses
        // (alpha 0.85) while 50 snaps back (alpha 0.95).
        if(maxDragDistance != 0) {
        	shouldDismiss = false;
        	
        	float f = Math.abs(translationY) / maxDragDistance;
        	 // 背景的透明度
            float alpha = Math.max(1 - f, 0.2f);
            
            if(alpha <= 0.90f) {
            	shouldDismiss = true;
            }
        }
        
        if (shouldDismiss)
		{
		    // A registered callback takes over dismissal; the built-in fade and finish run only
		    // without one.
		    if (dismissCallback != null)
		    {
		        dismissCallback.onDismiss();
		    }
		    else
		    {
		        animateDismiss(shouldDismiss, currentView);
		    }
		}
		else
		{
	        animator = ObjectAnimator.ofFloat(currentView, "translationY", translationY, 0.0f).setDuration(ANIMATION_DURATION_MS);
	        // Scale at release, the start point for interpolating back to 1.
	        final float scaleX = currentViewProvider.getCurrentView().getScaleX();
	        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	            @Override
	            public void onAnimationUpdate(ValueAnimator animation) {
	                float value = (float) animation.getAnimatedValue();
	                
	                // Progress runs from 0 at release to 1 at rest; translationY 50, translationX
	                // 20, scaleX 0.95 and value 25 give progress 0.5, scale 0.975 and translationX
	                // 10.
	                float f = 1 - Math.abs(value / translationY);
	                f = scaleX + (1 - scaleX) * f;
	                float scrollX = translationX * Math.abs(value / translationY);
	                
	                // A release at translationY 0 makes value/translationY 0/0, so NaN falls back
	                // to no horizontal offset and full scale.
	                if (Float.isNaN(scrollX)) {
	                	scrollX = 0;
	                }
	                
	                currentView.setTranslationX(scrollX);
	                
	                if(Float.isNaN(f)) {
	                	f = 1;
	                }
	                
	                setViewScale(currentView, f);
	                setViewAlpha(currentView, f);
	                
	                // Background uses the fixed 500 px scale here, not the maxDragDistance ratio
	                // used while dragging.
	                updateBackgroundAlphaByDistance(value);
	            }
	        });
	        
	        animator.addListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{

				}

				@Override
				public void onAnimationCancel(Animator animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{

				}
			});
			animator.start();
		}
    }

    @Override
    public void onDragScroll(float dy)
    {
        // Vertical-only move; unlike onDrag it neither runs resetCallback nor scales or fades the
        // view.
        View currentView = currentViewProvider.getCurrentView();
        if (currentView == null)
        {
            return;
        }

        float translationY = currentView.getTranslationY();
        translationY += dy;
        currentView.setTranslationY(translationY);
        updateBackgroundAlphaByDistance(translationY);
    }

    @Override
    public boolean isAnimating()
    {
        // The layout fade started in animateDismiss is not stored, so it does not count here.
        return animator == null ? false : animator.isRunning();
    }

    /**
     * Fades the view from its current alpha to 0 while the whole drag layout fades in parallel;
     * dismiss decides whether the activity finishes when the view fade ends.
     */
    public void animateDismiss(final boolean dismiss, View currentView)
    {

        // 关闭透明渐变
    	animator = ObjectAnimator.ofFloat(currentView, "alpha", currentView.getAlpha(), 0.0f).setDuration(ANIMATION_DURATION_MS);

        animator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (dismiss)
				{
					// Finishes the host activity and sets R.anim.anim_no for both enter and exit
					// transitions.
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}

			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		});

        animator.start();

        float alpha = this.dragLayout.getAlpha();
        // 渐变
        ObjectAnimator.ofFloat(this.dragLayout, "alpha", alpha, 0.0f).setDuration(ANIMATION_DURATION_MS).start();

    }

    private Activity getActivity()
    {
        return activity;
    }

    /**
     * When set, onRelease hands dismissal to it instead of animateDismiss.
     */
    public void setDismissCallback(DismissCallback dismissCallback)
    {
        this.dismissCallback = dismissCallback;
    }
}
