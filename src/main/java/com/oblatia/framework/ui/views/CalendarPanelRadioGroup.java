/*
 * A RadioGroup that turns horizontal drags into left or right swipe callbacks and swaps the
 * pressed and normal backgrounds of a pair of CalendarPanelRadioButton views. onTouchEvent records
 * the X position on touch down, fires one callback per gesture once the finger passes 50 pixels
 * either way, and then hands every event to the RadioGroup handling. The select and refresh
 * methods keep each button's checked flag and its drawable in step. A single OnSwipeListener,
 * which may be null, receives the callbacks.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.oblatia.framework.ui.R;

/**
 * 日历面板的单选按钮组，支持左右滑动
 *
 */
public class CalendarPanelRadioGroup extends RadioGroup {

    private final String TAG = "CalendarPanelRadioGroup";
    /**
     * X position at touch down; every move in the same gesture is measured from it.
     */
    private float downX;
    private float moveX;
    /**
     * Latch set by the first callback of a gesture, so a long drag reports only once; cleared on
     * ACTION_DOWN and ACTION_UP.
     */
    private boolean isSwiping = false;
    private GestureDetector gestureDetector;


    public CalendarPanelRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public CalendarPanelRadioGroup(Context context) {
        super(context);
    }


    /**
     * Sets the checked flags and the backgrounds together; the checked button gets the "_up"
     * drawable.
     */
    public void selectLeftButton(CalendarPanelRadioButton left,
                                 CalendarPanelRadioButton right) {
        left.setIsChecked(true);
        right.setIsChecked(false);
        left.setBackgroundResource(R.drawable.apk_rili_leftbutton_up);
        right.setBackgroundResource(R.drawable.apk_rili_rightbutton);
    }

    public void selectRightButton(CalendarPanelRadioButton left,
                                  CalendarPanelRadioButton right) {

        right.setIsChecked(true);
        left.setIsChecked(false);
        left.setBackgroundResource(R.drawable.apk_rili_leftbutton);
        right.setBackgroundResource(R.drawable.apk_rili_rightbutton_up);
    }



    /**
     * Derives each background from that button's own isChecked, so it works whichever button is
     * selected and even if both or neither are.
     */
    public void refreshButtons(CalendarPanelRadioButton left,
                               CalendarPanelRadioButton right) {
        left.setBackgroundResource(left.isChecked() ? R.drawable.apk_rili_leftbutton_up:R.drawable.apk_rili_leftbutton);
		right.setBackgroundResource(right.isChecked() ? R.drawable.apk_rili_rightbutton_up:R.drawable.apk_rili_rightbutton);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    isSwiping = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    // Example: down at x=100 and a move to x=160 give 60, which is over 50, so
                    // onSwipeRight fires; a later move to x=220 fires nothing because isSwiping is
                    // already true. A distance of exactly 50 fires nothing.
                    float xDistance = moveX - downX;
                    if(xDistance > 50){
                        if(!isSwiping&&listener!=null){
                            listener.onSwipeRight();
                        }
                        isSwiping = true;
                    }else if(xDistance < -50){
                        if(!isSwiping&&listener!=null){
                            listener.onSwipeLeft();
                        }
                        isSwiping = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Clearing the latch here lets the next gesture report a swipe again.
                    isSwiping = false;
                    downX = 0;
                    moveX = 0;
                    break;
                default:
                    break;

            }
            // The result comes from the RadioGroup handling; an exception is printed and reported
            // as not handled.
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 滑动类
     */
    class GestureListener implements GestureDetector.OnGestureListener {

        /**
         * Pixel and pixel-per-second thresholds for the fling check below.
         */
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SCROLL_MIN_DISTANCE = 50;
        private static final int SWIPE_MIN_VELOCITY = 100;

        @Override
        public boolean onDown(MotionEvent arg0) {
            // Returning true reports the down as consumed to the detector.
            return true;
        }

        /**
         * Rejects flings whose vertical travel is over 50 px, then picks a direction from
         * horizontal travel over 50 px with horizontal speed over 100 px/s. Example: start x=300
         * and end x=200 give 100, so onSwipeLeft fires. Returns true even when neither direction
         * matched.
         */
        @Override
        public boolean onFling(MotionEvent el, MotionEvent e2, float velocityX,
                               float velocityY) {

            try {

                if (Math.abs(el.getY() - e2.getY()) > SCROLL_MIN_DISTANCE) {
                    return false;
                }

                // 左滑
                if (el.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                    if (listener != null) {
                        listener.onSwipeLeft();
                    }
                }
                // 右滑
                else if (e2.getX() - el.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                    if (listener != null) {
                        listener.onSwipeRight();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {

        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                                float arg3) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return true;
        }
    }

    public interface OnSwipeListener {

        public void onSwipeLeft();

        public void onSwipeRight();

    }

    /**
     * The only swipe listener; each call site checks it for null.
     */
    private OnSwipeListener listener;

    /**
     * Replaces the swipe listener; null stops the callbacks.
     */
    public void setOnRadioButtonClickListener(OnSwipeListener onRadioButtonClickListener) {
        this.listener = onRadioButtonClickListener;
    }

}
