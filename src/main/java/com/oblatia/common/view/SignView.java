/*
 * A single-line TextView for the sign label, styled from a SignStyle and hidden until non-empty
 * sign text is set. Its visible height and width feed SignTextView's vertical centering and the
 * room reserved at the start of the content, and both read as zero while hidden.
 */
package com.oblatia.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.velmefen.seeyou.util_seeyou.FontUtil;

class SignView extends TextView {
    private String signText;
    private SignStyle style;

    protected SignView(Context context, SignStyle style) {
        super(context);
        this.style = style;
        if (style.signBackground != null) {
            setBackground(style.signBackground);
        }
        // Start/end padding wins when either is non-zero, otherwise left/right; vertical padding
        // is always 0.
        if (style.signStartPadding != 0 || style.signEndPadding != 0) {
            setPaddingRelative((int) style.signStartPadding, 0, (int) style.signEndPadding, 0);
        } else if (style.signLeftPadding != 0 || style.signRightPadding != 0) {
            setPadding((int) style.signLeftPadding, 0, (int) style.signRightPadding, 0);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, style.signSize);
        setTextColor(style.signColor);
        setSingleLine();
        // Hidden at first so getVisibleHeight and getVisibleWidth return 0 until a sign is set.
        setVisibility(GONE);

        Typeface typeface = FontUtil.getInstance().getRegularTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }

        // Bold is faked through the paint so the regular typeface set above stays in place.
        getPaint().setFakeBoldText(style.signBold);
    }

    protected int getVisibleHeight() {
        if (getVisibility() == GONE) return 0;
        // Measures again before reading so the size follows the current sign text.
        measure(getMeasuredWidthAndState(), getMeasuredHeightAndState());
        return getMeasuredHeight();
    }

    protected int getVisibleWidth() {
        if (getVisibility() == GONE) return 0;
        measure(getMeasuredWidthAndState(), getMeasuredHeightAndState());
        return getMeasuredWidth();
    }

    protected String getSignText() {
        return signText;
    }

    protected void setSignText(String signText) {
        this.signText = signText;
        setText(signText);
        // Null or empty text hides the label.
        setVisibility(TextUtils.isEmpty(signText) ? GONE : VISIBLE);
    }
}
