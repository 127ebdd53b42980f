/*
 * Picks one of three pixel text sizes from XML attributes so the text fits the width, and can add
 * an icon after the text. setText is the entry point. With a right drawable resource it adds a
 * PaddedImageSpan on a trailing space and fits the size. Otherwise it fits the size alone, when
 * the minimum and maximum sizes differ. onMeasure records the width, and on the first positive
 * width it runs setText again, because fitting is skipped while the width is still 0.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.oblatia.period.base.R;

/**
 * 会自动调整文字大小，以便在固定宽度里显示下
 */
public class AutoSizeTextView extends AppCompatTextView {

    private float minTextSize;
    private float maxTextSize;
    private float iconTextSize;
    private int availableWidth;
    private boolean measured;
    private int rightDrawableResId;

    public AutoSizeTextView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Uses the maximum size if the text fits on one line at it. Otherwise it uses the minimum
     * size, unless even the minimum needs 3 or more lines, in which case the size from the
     * sMinTextSize attribute is used.
     */
    private void fitTextSize(CharSequence rightDrawableTxt) {
        if (rightDrawableTxt == null || rightDrawableTxt.length() <= 0 || availableWidth <= 0) {
            return;
        }
        float currentSize = getTextSize();
        int lines = countLines(rightDrawableTxt, availableWidth, maxTextSize);
        if (lines == 1) {
            if (currentSize != maxTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            }
        } else {
            int linesMin = countLines(rightDrawableTxt, availableWidth, minTextSize);
            if (linesMin >= 3) {
                if (currentSize != iconTextSize) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize);
                }
            } else {
                if (currentSize != minTextSize) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                }
            }
        }
    }

    private float dpToPx(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getResources().getDisplayMetrics());
    }

    /**
     * Appends one space and places the icon span over it, so the icon follows the last character.
     * Null, blank or not-yet-measured text gets no icon.
     */
    private SpannableString withRightDrawable(CharSequence textToDraw) {
        try {
            if (textToDraw == null) {
                return new SpannableString("");
            }
            if (availableWidth <= 0) {
                return new SpannableString(textToDraw);
            }
            if (textToDraw.toString().trim().length() <= 0) {
                return new SpannableString(textToDraw);
            }
            int start = textToDraw.length();
            SpannableString txt = new SpannableString(textToDraw + " ");
            // The cast assumes a bitmap resource; any other drawable type throws, which falls
            // through to the catch and returns the text without the icon.
            BitmapDrawable rightDrawable = (BitmapDrawable) getResources().getDrawable(rightDrawableResId);
            rightDrawable.setBounds(0, 0, rightDrawable.getBitmap().getWidth(), rightDrawable.getBitmap().getHeight());
            ImageSpan span = new PaddedImageSpan(rightDrawable, (int) dpToPx(4), 0);
            txt.setSpan(span, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Fitting runs on the text with the icon, so the icon's width counts toward the line
            // count.
            if (maxTextSize != minTextSize) {
                fitTextSize(txt);
            }
            int lines = countLines(txt, availableWidth, getTextSize());
            // If the icon pushes the text past maxLines, the icon is dropped rather than letting
            // it wrap out of view.
            if (lines > getMaxLines()) {
                return new SpannableString(textToDraw);
            }
            return txt;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(textToDraw);
        }
    }

    /**
     * Measures with a fresh TextPaint that has only the size set, wrapped at the given width with
     * no extra line spacing or padding.
     */
    private int countLines(
            CharSequence charSequence, int width, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        StaticLayout layout = buildLayout(charSequence, textPaint, width);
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
     * Runs after the superclass constructor; any setText made during that constructor sees all
     * sizes at 0 and no drawable, so it does nothing extra.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            try {
                TypedArray a = getContext().getTheme().obtainStyledAttributes(
                        attrs,
                        R.styleable.AutoSizeTextView,
                        0, 0);

                maxTextSize = a.getDimension(R.styleable.AutoSizeTextView_maxTextSize, 20);
                // The minimum and sMinTextSize values default to the maximum, so without them
                // minTextSize equals maxTextSize and no fitting runs.
                minTextSize = a.getDimension(R.styleable.AutoSizeTextView_minTextSize, maxTextSize);
                iconTextSize = a.getDimension(R.styleable.AutoSizeTextView_sMinTextSize, maxTextSize);

                // A missing drawable attribute gives -1, which setText treats like 0 as "no icon".
                rightDrawableResId = a.getResourceId(R.styleable.AutoSizeTextView_rightDrawable, -1);
                a.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                maxTextSize = 20;
                minTextSize = 20;
                iconTextSize = 20;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    public void refitText() {
        if (maxTextSize != minTextSize) {
            fitTextSize(getText());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the minimum width for
        // UNSPECIFIED; the padding is then taken off.
        int parentWidth = getDefaultSize(getMinimumWidth(), widthMeasureSpec);
        availableWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        if (availableWidth > 0 && !measured) {
            measured = true;
            setText(getText());
        }
    }

    /**
     * Reapplies the current text so the icon span is rebuilt with the new resource.
     */
    public void setRightDrawableResource(int resid) {
        if (rightDrawableResId != resid) {
            rightDrawableResId = resid;
            setText(getText());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (rightDrawableResId != -1 && rightDrawableResId != 0) {
            text = withRightDrawable(text);
        } else if (maxTextSize != minTextSize) {
            fitTextSize(text);
        }
        super.setText(text, type);
    }

    /**
     * An ImageSpan that adds horizontal padding and centres the image vertically on the font's
     * ascent-to-descent band.
     */
    private class PaddedImageSpan extends ImageSpan {

        private int leftPadding = 0;
        private int rightPadding = 0;

        public PaddedImageSpan(Drawable drawable) {
            super(drawable);
        }

        public PaddedImageSpan(Drawable drawable, int verticalAlignment) {
            super(drawable, verticalAlignment);
        }

        public PaddedImageSpan(Drawable drawable, int leftPadding, int rightPadding) {
            super(drawable);
            this.leftPadding = leftPadding;
            this.rightPadding = rightPadding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetrics fm = paint.getFontMetrics();
            float fontTop = y + fm.ascent;
            float fontBottom = y + fm.descent;
            // Example: baseline y=100, ascent -30, descent 10 gives a band from 70 to 110 with
            // centre 90; image bounds 0 to 40 have centre 20, so transY = 70.
            int transY = (int) ((fontBottom + fontTop) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);
            canvas.save();
            int left = leftPadding;
            // Only the left padding shifts the drawing; the right padding only widens the space
            // reserved by getSize.
            canvas.translate(x + left, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            return leftPadding + super.getSize(paint, text, start, end, fm) + rightPadding;
        }
    }


    public AutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }


}
