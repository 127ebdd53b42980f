package com.oblatia.framework.ui.views.autofit;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks a TextView's text size, between a minimum and a maximum, until its text fits the
 * view's width on one line. Runs again when the text or the width changes.
 */
public class AutofitHelper {

    /** Told the new and the old size, in px, whenever the helper changes the text size. */
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float oldTextSize);
    }

    /** Default smallest size, in sp. */
    private static final float DEFAULT_MIN_TEXT_SIZE_SP = 8f;
    /** Step by which the size is lowered while searching, in px. */
    private static final float STEP_PX = 0.5f;

    private final TextView textView;
    private final TextPaint paint = new TextPaint();
    private final List<OnTextSizeChangeListener> listeners = new ArrayList<>();
    private float minTextSize;
    private float maxTextSize;

    private AutofitHelper(TextView textView) {
        this.textView = textView;
        maxTextSize = textView.getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP,
                textView.getResources().getDisplayMetrics());
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refit();
            }
        });
        textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft) {
                    refit();
                }
            }
        });
    }

    public static AutofitHelper create(TextView textView) {
        return new AutofitHelper(textView);
    }

    public AutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public AutofitHelper removeOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        listeners.remove(listener);
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public AutofitHelper setMinTextSize(int unit, float size) {
        minTextSize = toPx(unit, size);
        refit();
        return this;
    }

    public AutofitHelper setMaxTextSize(int unit, float size) {
        maxTextSize = toPx(unit, size);
        refit();
        return this;
    }

    private float toPx(int unit, float size) {
        return TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
    }

    /**
     * Starts from the maximum and lowers the size until the text fits the width, never going below
     * the minimum. Does nothing before the view has a width.
     */
    public void refit() {
        int available = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        float size = maxTextSize;
        if (text != null && text.length() > 0) {
            paint.set(textView.getPaint());
            paint.setTextSize(size);
            while (size > minTextSize && paint.measureText(text, 0, text.length()) > available) {
                size -= STEP_PX;
                paint.setTextSize(size);
            }
        }
        if (size < minTextSize) {
            size = minTextSize;
        }
        float oldSize = textView.getTextSize();
        if (size != oldSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            for (OnTextSizeChangeListener listener : new ArrayList<>(listeners)) {
                listener.onTextSizeChange(size, oldSize);
            }
        }
    }
}
