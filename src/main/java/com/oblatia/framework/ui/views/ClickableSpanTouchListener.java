/*
 * Turns touches on a TextView into clicks on the ClickableSpan under the finger. On ACTION_DOWN
 * and ACTION_UP it maps the touch point to a character offset and looks for spans there. On up it
 * calls the first span's onClick. On either action it returns true when a span was found,
 * consuming the event.
 */
package com.oblatia.framework.ui.views;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableSpanTouchListener implements View.OnTouchListener{



    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        try {
            TextView tv = ((TextView) widget);
            CharSequence text = tv.getText();
            // Copies the text into a Spannable so getSpans can be called even when getText returns
            // a non-spannable sequence.
            Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
            TextView widget1 = (TextView) widget;
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates: padding is subtracted and
                // scroll added, so scrolled text still maps to the right line.
                x -= widget1.getTotalPaddingLeft();
                y -= widget1.getTotalPaddingTop();

                x += widget1.getScrollX();
                y += widget1.getScrollY();

                Layout layout = widget1.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // A touch left or right of the line's drawn text is marked off the text with
                // offset -1 instead of snapping to the nearest character.
                if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                    off = -1;
                }


                ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {

                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget1);
                    }

                    return true;

                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
