/*
 * A plain View that draws one string on a single line at the first caller-supplied sp size that
 * fits the width. If none fits it uses the last size, and with no sizes it uses 16sp.
 * applyTextSize picks the size, and runs in onDraw and, for AT_MOST heights, in onMeasure, which
 * then sets the height from the font metrics. onMeasure learns the available width; setText and
 * setTextSizes only invalidate. Candidates should be listed largest first, since the first fitting
 * size wins.
 */
package com.velmefen.seeyou.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class AutoSizeTextViewV3 extends View {

    private TextPaint paint = new TextPaint();
    /**
     * sp
     */
    private ArrayList<Float> candidateTextSizes = new ArrayList<>(); // sp
    private float textSize;
    private int availableWidth;
    private String text;

    private boolean hasText() {
        return text != null && text.length() > 0;
    }

    public AutoSizeTextViewV3(Context context) {
        super(context);
        initPaint();
    }

    public AutoSizeTextViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AutoSizeTextViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(21)
    public AutoSizeTextViewV3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private int countLines(
            CharSequence charSequence, int width, float textSize) {
        paint.setTextSize(textSize);
        StaticLayout layout = buildLayout(charSequence, paint, width);
        int lines = layout.getLineCount();
        return lines;
    }

    private StaticLayout buildLayout(CharSequence charSequence, TextPaint textPaint, int width) {
        StaticLayout layout = new StaticLayout(
                charSequence, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0, false);
        return layout;
    }

    /**
     * The null checks only matter if this runs before the field initializers; the default paint
     * colour is red until setTextColor is called.
     */
    private void initPaint() {
        if (paint == null) {
            paint = new TextPaint();
        }
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        if (candidateTextSizes == null) {
            candidateTextSizes = new ArrayList<>();
        }
    }

    /**
     * Example: candidates 18, 16 and 14; if 18sp wraps to two lines and 16sp fits, textSize
     * becomes 16sp in pixels.
     */
    private void applyTextSize() {
        if (availableWidth > 0 && hasText()) {
            textSize = 0;
            for (float candidateTextSize : candidateTextSizes) {
                candidateTextSize = spToPx(candidateTextSize);
                int lines = countLines(text, availableWidth, candidateTextSize);
                if (lines == 1) {
                    textSize = candidateTextSize;
                    break;
                }
            }
            if (textSize == 0) {
                textSize = spToPx(candidateTextSizes.size() > 0
                        ? candidateTextSizes.get(candidateTextSizes.size() - 1) : 16f);
            }
        } else {
            // Before a width is known, or with no text, the first candidate is used so that
            // measuring still has a size.
            textSize = spToPx(candidateTextSizes.size() > 0 ? candidateTextSizes.get(0) : 16f);
        }
        paint.setTextSize(textSize);
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }

    public void makeBold() {
        paint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasText()) {
            applyTextSize();
            float xPos = 0;
            // Puts the baseline at |ascent|, so the tallest glyphs touch the top edge; drawing
            // starts at x=0.
            float yPos = Math.abs(paint.getFontMetrics().ascent);
            canvas.drawText(text, xPos, yPos, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(getMinimumWidth(), widthMeasureSpec);
        int height = 0;
        // For AT_MOST the height wraps one line. Example: ascent -20, descent 5, leading 0 gives a
        // height of 25.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            applyTextSize();
            Paint.FontMetrics fm = paint.getFontMetrics();
            height = (int) Math.abs(fm.leading)
                    + (int) Math.abs(fm.ascent)
                    + (int) Math.abs(fm.descent);
        } else {
            height = getDefaultSize(getMinimumHeight(), heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
        int availableWidth = width - getPaddingLeft() - getPaddingLeft();

        // A redraw is requested only when the width changes, and onDraw picks the size again for
        // the new width.
        if (availableWidth > 0 && this.availableWidth != availableWidth) {
            this.availableWidth = availableWidth;
            invalidate();
        }
    }

    /**
     * Before the first measure there is no width, so nothing is invalidated; the first measure's
     * invalidate draws the text.
     */
    public void setText(String text) {
        this.text = text;
        if (availableWidth > 0) {
            invalidate();
        }
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    /**
     * A null or empty array leaves the current candidates in place; values are in sp and are tried
     * in the order given.
     */
    public void setTextSizes(float... textSizes) {
        if (textSizes != null && textSizes.length > 0) {
            candidateTextSizes.clear();
            for (float size : textSizes) {
                candidateTextSizes.add(size);
            }
            if (hasText()) {
                invalidate();
            }
        }
    }
}
