/*
 * Holds the appearance settings shared by the signed text view and its sign label: content size,
 * color, line height and spacing, sign color, size, background, padding and boldness, line limits,
 * and end tag color and padding. Field initialisers supply dp-based sizes and skin colors, and the
 * attribute constructor overrides only the attributes present in the XML.
 */
package com.oblatia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DeviceUtils2;

class SignStyle {
    /**
     * Default sizes are 14dp for content and 11dp for the sign, converted to pixels with the
     * application context when the object is created.
     */
    protected float textSize = DeviceUtils2.dpToPx(FrameworkApplication.getContext(), 14);
    protected float lineSpacing;
    protected float lineHeight;
    /**
     * Colors are resolved to ints once here, so a later skin change does not alter an existing
     * style.
     */
    protected int contentColor = SkinManager2.getInstance().getColor(R.color.black_a);
    protected int signColor = SkinManager2.getInstance().getColor(R.color.sign_text);
    protected float signSize = DeviceUtils2.dpToPx(FrameworkApplication.getContext(), 11);
    protected Drawable signBackground;
    /**
     * SignView uses start/end padding whenever either of those is non-zero, and falls back to
     * left/right only otherwise.
     */
    protected float signLeftPadding;
    protected float signRightPadding;
    protected float signStartPadding;
    protected float signEndPadding;
    /**
     * -1 marks the value as unset: SignTextView turns a negative maxLines into Integer.MAX_VALUE,
     * and a negative lines leaves maxLines in charge.
     */
    protected int maxLines = -1;
    protected int lines = -1;
    protected boolean signBold;
    protected int endTagColor = SkinManager2.getInstance().getColor(R.color.black_b);
    protected float endTagPadding;

    protected SignStyle() {
    }

    protected SignStyle(Context context, AttributeSet attrs) {
        this();
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SignTextView);
            // Only attributes actually present in the set are visited, so every other field keeps
            // its initial value.
            for (int index = 0; index < t.getIndexCount(); index++) {
                int attr = t.getIndex(index);
                if (attr == R.styleable.SignTextView_contentSize) {
                    textSize = t.getDimension(attr, textSize);
                } else if (attr == R.styleable.SignTextView_contentColor) {
                    contentColor = t.getColor(attr, contentColor);
                } else if (attr == R.styleable.SignTextView_endTagColor) {
                    endTagColor = t.getColor(attr, endTagColor);
                } else if (attr == R.styleable.SignTextView_signColor) {
                    signColor = t.getColor(attr, signColor);
                } else if (attr == R.styleable.SignTextView_signBg) {
                    // Unlike the other fields the background has no default and stays null when
                    // the attribute is absent.
                    signBackground = t.getDrawable(attr);
                } else if (attr == R.styleable.SignTextView_signSize) {
                    signSize = t.getDimension(attr, signSize);
                } else if (attr == R.styleable.SignTextView_signLeftPadding) {
                    signLeftPadding = t.getDimension(attr, signLeftPadding);
                } else if (attr == R.styleable.SignTextView_signRightPadding) {
                    signRightPadding = t.getDimension(attr, signRightPadding);
                } else if (attr == R.styleable.SignTextView_signStartPadding) {
                    signStartPadding = t.getDimension(attr, signStartPadding);
                } else if (attr == R.styleable.SignTextView_signEndPadding) {
                    signEndPadding = t.getDimension(attr, signEndPadding);
                } else if (attr == R.styleable.SignTextView_maxLines) {
                    maxLines = t.getInt(attr, maxLines);
                } else if (attr == R.styleable.SignTextView_lines) {
                    lines = t.getInt(attr, lines);
                } else if (attr == R.styleable.SignTextView_lineHeight) {
                    lineHeight = t.getDimension(attr, lineHeight);
                } else if (attr == R.styleable.SignTextView_signBold) {
                    signBold = t.getBoolean(attr, signBold);
                } else if (attr == R.styleable.SignTextView_endTagPadding) {
                    endTagPadding = t.getDimension(attr, endTagPadding);
                }
            }
            // The TypedArray must be released once read; it is not used after this point.
            t.recycle();
        }
    }
}
