/*
 * Custom view that draws flake bitmaps falling and spinning across itself. Each size change clears
 * the flakes, builds 48 new ones through a SnowFlake template, and restarts a 3 s ValueAnimator.
 * The animator's update listener moves every flake by speed times elapsed seconds and invalidates,
 * and onDraw then renders each flake rotated about its centre. flakeCount, not the list size,
 * bounds both loops, so addFlakes and removeFlakes update it through setNumFlakes.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.oblatia.framework.ui.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class SnowView extends View {

	int[] flakeDrawableIds = {
            R.drawable.ff1, R.drawable.ff2, R.drawable.ff3, R.drawable.ff4, R.drawable.ff5, R.drawable.ff6, R.drawable.ff7
    };
	/**
	 * Number of flakes the update and draw loops visit; it must not exceed flakes.size().
	 */
	int flakeCount = 0;
	ArrayList<SnowFlake> flakes = new ArrayList<SnowFlake>();
	SnowFlake flakeTemplate;
	Bitmap flakeBitmap;
	Paint paint;
	ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	int frameIndex = 0;
	long startTime;
	long lastFrameTime;
	Matrix matrix = new Matrix();
	String debugText = "";

	public SnowView(Context context) {
		super(context);
         try {
             flakeTemplate = new SnowFlake();
             // random()*7 lies in [0, 7), so truncation gives an index from 0 to 6 into the seven
             // drawables.
             int index = (int) (Math.random() * 7);
             flakeBitmap = BitmapFactory.decodeResource(getResources(), flakeDrawableIds[index]);

             paint = new Paint(Paint.ANTI_ALIAS_FLAG);
             paint.setColor(Color.BLACK);
             paint.setTextSize(24);

             animator.addUpdateListener(updateListener);
             animator.setDuration(3000);

             // Three seconds after construction the update listener is detached, so later animator
             // runs no longer move the flakes.
             new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     animator.removeUpdateListener(updateListener);
                 }
             }, 3000);
         } catch (Exception e) {
             e.printStackTrace();
         }
	}

	public void addFlakes( int numFlakes )
	{
		for( int i = 0; i < numFlakes; i++ )
		{
            int index = (int) (Math.random() * 7);
            // Each new flake gets a freshly decoded random drawable, and getWidth() sets its
            // horizontal range, so this needs a laid-out view as in onSizeChanged.
            flakeBitmap = BitmapFactory.decodeResource(getResources(), flakeDrawableIds[index]);
            SnowFlake template = flakeTemplate;
            if (template != null) {
                flakes.add( template.createFlake( getWidth(), flakeBitmap ) );
            }
		}
		setNumFlakes( flakeCount + numFlakes );
	}

    public void cancelAnimation(){
        animator.cancel();
    }

    public void resumeAnimation(){
        animator.start();
    };

	void removeFlakes( int count )
	{
		for( int i = 0; i < count; i++ )
		{
			// Removes from the end because flakeCount changes only after the loop: with 10 flakes
			// and count 3, indices 9, 8 and 7 go.
			int idx = flakeCount - i - 1;
			flakes.remove( idx );
		}
		setNumFlakes( flakeCount - count );
	}

	public int getNumFlakes()
	{
		return flakeCount;
	}

	ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener()
	{

		@Override
		public void onAnimationUpdate( ValueAnimator animation )
		{
		    try {
                long now = System.currentTimeMillis();
                // Seconds since the previous update: 16 ms between frames gives dt 0.016, so a 200
                // px/s flake moves 3.2 px.
                float dt = (float)(now - lastFrameTime) / 1000;
                lastFrameTime = now;

                for( int i = 0; i < flakeCount; i++ )
                {
                    SnowFlake flake = flakes.get( i );
                    flake.y += flake.fallSpeed * dt;
                    // A flake past the bottom jumps to just above the top and keeps its x and
                    // speeds.
                    if( flake.y > getHeight() )
                    {
                        flake.y = 0 - flake.height;
                    }

                    flake.rotation += flake.spinSpeed * dt;
                }

                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

	};

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		for( int i = 0; i < flakeCount; i++ )
		{
			SnowFlake flake = flakes.get( i );
			// Centres the bitmap on the origin, rotates it, then moves it to (x, y) plus half its
			// size, so each flake spins about its own centre.
			matrix.setTranslate( -flake.width / 2, -flake.height / 2 );
			matrix.postRotate( flake.rotation );
			matrix.postTranslate( flake.width / 2 + flake.x, flake.height / 2 + flake.y );
			canvas.drawBitmap( flake.bitmap, matrix, null );
		}
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		super.onSizeChanged( w, h, oldw, oldh );

		flakes.clear();
		flakeCount = 0;
		addFlakes( 48 );
		animator.cancel();
		// Resetting lastFrameTime before start keeps the first dt from including the time since an
		// earlier run.
		startTime = lastFrameTime = System.currentTimeMillis();
		frameIndex = 0;
		animator.start();
	}

	public void setNumFlakes( int numFlakes )
	{
		flakeCount = numFlakes;
		debugText = "numFlakes: " + flakeCount;
	}

}
