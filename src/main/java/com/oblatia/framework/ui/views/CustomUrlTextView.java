/*
 * Turns web addresses in the text it is given into links. The setText override copies text into a
 * SpannableString and marks web addresses with Linkify; if any are found, it sets that text with
 * ClickableLinkMovementMethod. The linkClick flag lets one click be swallowed, and setHtmlUrlText
 * can skip the scan by going past the override.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字里的网址可点：网址用 setUrlColorId 给的颜色并交给 ClickableLinkMovementMethod 处理。
 * 点网址时不再触发整个控件的点击。
 */
public class CustomUrlTextView extends AppCompatTextView {
    private boolean linkClick;

    public CustomUrlTextView(Context context) {
        super(context);
    }

    public CustomUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomUrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrlColorId(int colorResId) {
        setLinkTextColor(getResources().getColor(colorResId));
    }

    /** 这次点击来自网址 */
    public boolean isLinkClick() {
        return linkClick;
    }

    /** Shows html (tags such as links and bold) as styled text. */
    public void setHtmlText(String html) {
        setText(Html.fromHtml(html));
    }

    /** Shows html as styled text; web addresses in it become links only when parseUrls is set. */
    public void setHtmlUrlText(String html, boolean parseUrls) {
        if (parseUrls) {
            setHtmlText(html);
        } else {
            // Goes straight to the parent's setText, so the override's web-address scan doesn't
            // run.
            super.setText(Html.fromHtml(html), BufferType.NORMAL);
        }
    }

    public void setLinkClick(boolean linkClick) {
        this.linkClick = linkClick;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A SpannableString is set as given; any other text is copied with its spans into a new
        // one and scanned.
        if (text != null && !(text instanceof SpannableString)) {
            SpannableString spannable = new SpannableString(text);
            if (Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
                super.setText(spannable, BufferType.SPANNABLE);
                setMovementMethod(ClickableLinkMovementMethod.getInstance());
                return;
            }
        }
        // Null text or no address found: the text and buffer type pass through unchanged and the
        // movement method stays as it was.
        super.setText(text, type);
    }

    @Override
    public boolean performClick() {
        // After setLinkClick(true), the next click is consumed and the flag reset, so later clicks
        // behave normally.
        if (linkClick) {
            linkClick = false;
            return true;
        }
        return super.performClick();
    }
}
