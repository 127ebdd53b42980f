/*
 * Shows text with no space around the ink: the view's size and drawing position come from the
 * tight glyph bounds of the current text, not from TextView's usual line metrics. Measuring and
 * drawing share one Paint, set to the view's text size, and one bounds rectangle that each pass
 * refills.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 无填充的文本视图
 */
public class TextViewWithoutPaddings extends AppCompatTextView {

	private final Paint paint = new Paint();
	private final Rect rect = new Rect();

	public TextViewWithoutPaddings(Context context) {
		super(context);
	}

	public TextViewWithoutPaddings(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewWithoutPaddings(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Fills rect with the glyph bounds relative to the baseline, so top is usually negative and
	 * bottom is the descent below it.
	 */
	private String obtainRect() {
		String text = getText().toString();
		int length = text.length();
		paint.setTextSize(getTextSize());
		paint.getTextBounds(text, 0, length, rect);
		// Handle empty string
		if (length == 0) {
			// An empty string yields zero width, so onMeasure makes the view zero pixels wide.
			rect.right = rect.left;
		}
		return text;
	}

	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		String text = obtainRect();
		int pLeft = rect.left;
		int pBottom = rect.bottom;
		// reset bounds
		rect.offset(-pLeft, -rect.top);
		paint.setAntiAlias(true);
		paint.setColor(getCurrentTextColor());
		// After the shift, the baseline lands at the old minus top; bounds of top -30 and bottom 8
		// give a 38 px box with the baseline at 30.
		canvas.drawText(text, -pLeft, rect.bottom - pBottom, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		obtainRect();
		// Overrides TextView's own measure with the bounds width and height, so padding and line
		// spacing are not counted.
		setMeasuredDimension(rect.right - rect.left, -rect.top + rect.bottom);
	}
}
