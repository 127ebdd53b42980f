/*
 * Lets links in a TextView be tapped without the view swallowing every other touch. onTouchEvent
 * clears linkHit, lets TextView's own handling pass the event to the movement method, and returns
 * only whether that method set linkHit. LocalLinkMovementMethod finds the ClickableSpan under the
 * finger through spanAt, highlights it on down, clicks it on up and sets the flag.
 * TouchMovementMethod does the same hit test for any TextView but simply returns false off links.
 * setLocalLinkMovementMethod switches off focus, click and long click, so the view itself claims
 * no taps.
 */
package com.oblatia.period.base.widget;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose links can be tapped while taps elsewhere fall through to the parent (a list
 * row keeps its own click).
 */
public class TextViewFixTouchConsume extends TextView {
    /**
     * Written by LocalLinkMovementMethod during the super call in onTouchEvent, and read right
     * after it.
     */
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before each event so a flag from an earlier touch never leaks into this result.
        // Returning false off a link leaves the tap to the parent.
        linkHit = false;
        super.onTouchEvent(event);
        return linkHit;
    }

    public void setTextViewHTML(String html) {
        // Null html becomes empty text instead of being passed to Html.fromHtml.
        setText(Html.fromHtml(html == null ? "" : html));
        setLocalLinkMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    public void setLocalLinkMovementMethod(MovementMethod method) {
        setMovementMethod(method);
        // This must follow setMovementMethod, which makes a TextView focusable and clickable once
        // a movement method is set. Turning these back off keeps the view from claiming taps that
        // hit no link.
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
    }

    /** The clickable span under the touch, if any. */
    static ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch from view to layout coordinates by removing padding and adding
        // scroll: a tap at x 50 with 16 pixels of left padding and no scroll is x 34 in the
        // layout.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // Before the text is laid out there is nothing to hit.
        if (layout == null) {
            return null;
        }
        // Takes the line at y, then the character offset nearest x on that line. The spans found
        // at that offset are checked, and the first is used when several match.
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        return links.length == 0 ? null : links[0];
    }

    /** Clicks the links of a TextViewFixTouchConsume and reports whether a link was hit. */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            // Created on first use and shared by every view that uses this method.
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only down and up are tested against links; moves and other actions get Touch's plain
            // scroll handling.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return Touch.onTouchEvent(widget, buffer, event);
            }
            ClickableSpan link = spanAt(widget, buffer, event);
            if (link == null) {
                // A touch off any link clears an earlier highlight and falls back to scrolling,
                // leaving linkHit false so the parent gets the tap.
                Selection.removeSelection(buffer);
                return Touch.onTouchEvent(widget, buffer, event);
            }
            // Up clicks the link; down only selects its text as the pressed highlight.
            if (action == MotionEvent.ACTION_UP) {
                link.onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
            }
            // The flag exists only on this class; any other TextView using this method just gets
            // true back.
            if (widget instanceof TextViewFixTouchConsume) {
                ((TextViewFixTouchConsume) widget).linkHit = true;
            }
            return true;
        }
    }

    /** For plain TextViews: links are clicked, other touches are left to the view's parent. */
    public static class TouchMovementMethod extends LinkMovementMethod {
        private static TouchMovementMethod sInstance;

        public static TouchMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new TouchMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Unlike LocalLinkMovementMethod, every action is tested against links, and nothing
            // scrolls or selects.
            ClickableSpan link = spanAt(widget, buffer, event);
            if (link == null) {
                // Returning false tells the TextView that the movement method did not handle the
                // event.
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                link.onClick(widget);
            }
            // Down on a link also returns true, so the rest of that gesture keeps coming here and
            // the up can click it.
            return true;
        }
    }
}
