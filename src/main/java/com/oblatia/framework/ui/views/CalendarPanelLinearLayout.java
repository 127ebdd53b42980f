/*
 * Turns vertical finger motion over the panel into slide callbacks. Each move reports the pixel
 * change since the previous report, and release reports up or down from the total travel since
 * touch-down. Every touch event is consumed.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.oblatia.sdk.core.Logger2;

public class CalendarPanelLinearLayout extends LinearLayout {
    
    private OnSlideEventListener eventListener;
    private final String TAG = "CalendarPanelLinearLayout";
    /**
     * Raw screen Y positions; all are reset to 0 on release.
     */
    private float lastRawY = 0,currentRawY = 0,upRawY = 0,downRawY = 0;
    private boolean bUpward = false,noSlide = false;
  
    public CalendarPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
  
    
    
   
    @Override
    public boolean onTouchEvent(MotionEvent event) {  
        int action = event.getAction();  
        try {
            switch (action) {
                case MotionEvent.ACTION_DOWN:  
                        Logger2.debugLegacy( "-------------->onTouchEvent ACTION_DOWN");
                    lastRawY = event.getRawY();
                    downRawY = event.getRawY();
                    break;
               
          
                case MotionEvent.ACTION_MOVE:
                    currentRawY = event.getRawY();
                    // Despite its name this is a distance in pixels. For example, moving from raw
                    // y 500 to 488 reports -12, an upward step.
                    float slideVelocity = currentRawY - lastRawY;
                        Logger2.debugLegacy( "-------------->onTouchEvent ACTION_MOVE----->滑动距离为:"+slideVelocity);
                      if (eventListener != null) {
                          // lastRawY advances only when a listener is present, so without one each
                          // move measures from the touch-down point.
                          lastRawY = currentRawY;
                          eventListener.onSlide((int)slideVelocity);
                    }
                    break; 
                    
                case MotionEvent.ACTION_UP:
                      upRawY = event.getRawY();
                      // Screen y grows downward, so a negative total means upward. For example,
                      // down at 600 and up at 450 gives -150 and onSlideUp.
                      float direction = upRawY-downRawY;
                      if(direction<0){
                          Logger2.debugLegacy( "-------------->onTouchEvent ACTION_UP 滑动方向为上");
                          bUpward = true;
                      }else if(direction>0){
                          Logger2.debugLegacy( "-------------->onTouchEvent ACTION_UP 滑动方向为下");
                          bUpward = false;
                      }else{
                          Logger2.debugLegacy( "-------------->onTouchEvent ACTION_UP 没有滑动");
                          noSlide = true;
                      }
                      lastRawY = 0;
                      downRawY = 0;
                      currentRawY = 0;
                      upRawY = 0;
                    
                    // A release at the same y as the down point fires neither callback and clears
                    // the flag for the next gesture.
                    if(noSlide){
                        noSlide = false;
                        return true;
                    }else{
                        if(bUpward){
                                Logger2.debugLegacy( "-------------->向上滑动");
                            if (eventListener != null) {
                                eventListener.onSlideUp();
                              }
                        }else{
                                Logger2.debugLegacy( "-------------->向下滑动");
                            if (eventListener != null) {
                                eventListener.onSlideDown();
                              }
                        }
                    }
                 
                    break;
            }
            // Returning true for ACTION_DOWN is what makes this view receive the rest of the
            // gesture.
            return true;  
        } catch (Exception e) {
            e.printStackTrace();
        }
          return true;
      }
    
    public void setonEventListener(OnSlideEventListener eventListener){
        this.eventListener = eventListener;
    }
    
    public static interface OnSlideEventListener{
          public void onSlideUp();
          public void onSlideDown();
          public void onSlide(int slideVelocity);
    }


}
