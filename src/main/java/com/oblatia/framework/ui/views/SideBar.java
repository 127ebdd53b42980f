/*
 * A vertical index strip that draws "#" and A–Z in equal-height rows and turns a finger's y
 * position into a letter. dispatchTouchEvent maps each touch to a row and reports a newly reached
 * letter to the listener. It stores the row in selectedIndex and redraws. onDraw reads
 * selectedIndex to paint that letter blue and bold. Lifting the finger resets selectedIndex to -1,
 * which removes the highlight.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.framework.ui.R;

/**
 * 触摸滑动A-Z时,回调当前触摸到的字母
 */
public class SideBar extends View {
    /**
     * Twenty-seven entries; each one gets height / 27 of the view's height.
     */
    private static String[] LETTERS = new String[]{
            "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    /**
     * Holds a color resource id, not a color value; onDraw resolves it through
     * getResources().getColor on every row.
     */
    private int paintColor = R.color.red_a;
    /**
     * -1 means no letter is being touched.
     */
    private int selectedIndex = -1;
    private LetterChangedListener listener;
    private Paint paint = new Paint();
    /**
     * When true, onDraw fills the whole background before drawing letters.
     */
    private boolean highlighted;
    private Context context;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public SideBar(Context context) {
        super(context);
        initContext(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            final int action = event.getAction();
            final float y = event.getY();
            final int preSelectedIndex = selectedIndex;
            // Example: height 540 and y 100 give (int)(100 / 540 * 27) = 5, which is "E". The cast
            // truncates toward zero, so y = -10 gives 0 and still maps to "#". Touches farther out
            // give indexes that the range checks below reject.
            final int selectedIndex = (int) (y / getHeight() * LETTERS.length);
            final LetterChangedListener listener = this.listener;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The callback and the stored selection change only when the letter differs
                    // from the last one. With no listener set, nothing is highlighted either.
                    if (preSelectedIndex != selectedIndex && listener != null) {
                        if (selectedIndex >= 0 && selectedIndex < LETTERS.length) {
                            listener.onTouchingLetterChanged(LETTERS[selectedIndex]);
                            this.selectedIndex = selectedIndex;
                            invalidate();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (preSelectedIndex != selectedIndex && listener != null) {
                        if (selectedIndex >= 0 && selectedIndex < LETTERS.length) {
                            listener.onTouchingLetterChanged(LETTERS[selectedIndex]);
                            this.selectedIndex = selectedIndex;
                            invalidate();
                        }
                    }
                    break;
                // Only ACTION_UP clears the selection; other actions fall through untouched.
                case MotionEvent.ACTION_UP:
                    this.selectedIndex = -1;
                    invalidate();
                    break;
            }
            // Consuming every event keeps the whole gesture on this view, so ACTION_MOVE and
            // ACTION_UP keep arriving.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlighted) {
            canvas.drawColor(Color.parseColor("#ccddFF"));
        }
        final float height = getHeight();
        final float width = getWidth();
        final float singleHeight = height / LETTERS.length;

        for (int i = 0; i < LETTERS.length; i++) {
            // The color must be set on every pass because reset() at the bottom of the loop wipes
            // it.
            paint.setColor(context.getResources().getColor(paintColor));
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // Text size is 13 dp converted to pixels, and is reapplied after each reset.
            paint.setTextSize(13 * context.getResources().getDisplayMetrics().density);
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits 5 px above the bottom of the letter's row.
            float yPos = singleHeight * i + singleHeight - 5;
            canvas.drawText(LETTERS[i], xPos + 10, yPos, paint);
            // Resetting stops the selected row's blue color and bold style from carrying over to
            // the rows after it.
            paint.reset();// 重置画笔
        }
    }

    public interface LetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(LetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Expects a color resource id, because onDraw passes paintColor to getColor.
     */
    public void setPainColor(int color) {
        paintColor = color;
    }
}
