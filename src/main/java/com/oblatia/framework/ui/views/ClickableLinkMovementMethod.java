/*
 * Singleton LinkMovementMethod that fires a ClickableSpan only on a quick tap. A DOWN on a span
 * selects it and stamps the time; the matching UP fires the span only if it comes within 500 ms. A
 * DOWN or UP off any span clears the selection and falls through to the default handling.
 */
package com.oblatia.framework.ui.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import com.oblatia.sdk.core.Logger2;

/**
 * 可点击的MovementMethod
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {

    private static final long CLICK_INTERVAL = 500;

    private static ClickableLinkMovementMethod instance;
    /**
     * Shared by every TextView that uses the singleton, so it holds the latest DOWN on any of
     * them.
     */
    private long lastClickTime;

    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates. Example: x 130 with left padding 20
            // and scroll 0 gives 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL) {
                    	if (widget instanceof CustomUrlTextView) {
                    		// 标记本次点击来自链接
                            ((CustomUrlTextView) widget).setLinkClick(true);
                        }
                        Logger2.debugLegacy("Clickable on click");
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // A DOWN or UP over a span is consumed even when the UP comes too late and fires
                // nothing.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // MOVE, CANCEL and other actions reach the parent handling unchanged.
        return super.onTouchEvent(widget, buffer, event);
    }
}
