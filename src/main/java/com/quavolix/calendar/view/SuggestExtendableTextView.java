/*
 * Shows long text folded to a fixed number of lines, ending in an ellipsis and a tappable tail,
 * and lets the user switch between folded and full text. setText records the caller's text as
 * fullText, and onDraw rebuilds the shown text whenever contentDirty is false. The folded form
 * comes from a binary search that trims fullText until text plus "..." plus unFoldText fills
 * exactly foldLine lines, with a fallback for when no exact fit is found. onMeasure cuts the
 * height to foldLine lines while folded, and the tail span's click flips expanded and forces a
 * rebuild on the next draw.
 */
package com.quavolix.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 可折叠显示长文本的TextView，
 * 主要包括：精确折叠；自定义折叠文案；自定义折叠文案颜色；自定义折叠后是否可点击；
 */
@SuppressLint("AppCompatCustomView")
public class SuggestExtendableTextView extends TextView {
	private static final String TAG = "NewsExtendableTextView";

	// 收起状态文字默认颜色
	private static final int DEFAULT_TAIL_COLOR = 0xFFFF74B9;
	// 默认折叠行数
	private static final int DEFAULT_FOLD_LINE = 4;
	// 默认折叠文字
	private static final String DEFAULT_FOLD_TEXT = DynamicLangController.getPluginString(R.string.calendar_SuggestExtendableTextView_string_1);
	// 默认展开文字
	private static final String DEFAULT_UNFOLD_TEXT = DynamicLangController.getPluginString(R.string.calendar_SuggestExtendableTextView_string_2);

	private static final boolean DEBUG_LOG = true;

	private static final String ELLIPSIS = "...";

	// 是否已展开
	private boolean expanded = false;

	// 折叠行数
	private int foldLine;

	// 折叠时文字
	private String foldText;

	// 可否展开后再次折叠
	private boolean canFoldAgain = false;

	// 收起状态文字颜色
	private int tailColor;

	// 展开时文字
	private String unFoldText;

	// 原始文本内容
	private CharSequence fullText;

	// 文本是否已处理，用于处理text为空,折叠和展开
	private boolean contentDirty = false;

	// 是否可点击
	private boolean clickEnabled;

	// 是否正在设置内部文案
	private boolean settingInternalText = false;

	// textView的行间距固定值
	private float lineSpacingExtra = 0;
	// textview的行间距比率
	private float lineSpacingMultiplier = 1.0f;

	//二分法计算次数
	private int tailorCount = 0;
	//备用计算次数
	private int backupTailorCount = 0;
	
	// 文字点击回调监听
	private ClickableSpan toggleSpan = new ClickableSpan() {
		// Flips between folded and expanded, then clears contentDirty so the next onDraw runs
		// refreshFolding again with the new state.
		@Override
		public void onClick(View widget) {
			if(!isClickEnabled())
				return;
			expanded = !expanded;
			contentDirty = false;
			invalidate();
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(tailColor);
		}
	};

	/**
	 * The color passed here is read at field init, before the constructor sets tailColor;
	 * updateDrawState reads the field on every draw, so the shown color follows later setTailColor
	 * calls.
	 */
	ForegroundColorSpan tailColorSpan = new ForegroundColorSpan(tailColor) {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(tailColor);
		}
	};

	public SuggestExtendableTextView(Context context) {
		this(context, null);
	}

	public SuggestExtendableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads the styleable attributes; missing fold or unfold strings fall back to the plugin
	 * defaults, and both canFoldAgain and canClick default to true.
	 */
	public SuggestExtendableTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.SuggestExtendableTextView);
		foldText = ta
				.getString(R.styleable.SuggestExtendableTextView_suggest_foldText);
		if (foldText == null) {
			foldText = DEFAULT_FOLD_TEXT;
		}
		unFoldText = ta
				.getString(R.styleable.SuggestExtendableTextView_suggest_unFoldText);
		if (unFoldText == null) {
			unFoldText = DEFAULT_UNFOLD_TEXT;
		}
		foldLine = ta.getInt(R.styleable.SuggestExtendableTextView_suggest_foldLine, DEFAULT_FOLD_LINE);
		// A fold line of zero or less is rejected, since the fold logic reads line foldLine - 1 of
		// a layout.
		if (foldLine < 1) {
			throw new RuntimeException("foldLine must not less than 1");
		}
		tailColor = ta.getColor(R.styleable.SuggestExtendableTextView_suggest_tailTextColor, DEFAULT_TAIL_COLOR);
		canFoldAgain = ta.getBoolean(R.styleable.SuggestExtendableTextView_suggest_canFoldAgain, true);
		clickEnabled = ta.getBoolean(R.styleable.SuggestExtendableTextView_suggest_canClick, true);

		ta.recycle();
	}


	/**
	 * The stored spacing is passed to every StaticLayout built in buildLayout, so trial layouts
	 * break lines the same way as the real text.
	 */
	@Override
	public void setLineSpacing(float add, float mult) {
		// 记录下的行间距，供重新计算布局使用
		lineSpacingExtra = add;
		lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public int getFoldLine() {
		return foldLine;
	}

	public String getFoldText() {
		return foldText;
	}

	public CharSequence getFullText() {
		return fullText;
	}

	public int getTailColor() {
		return tailColor;
	}

	public String getUnFoldText() {
		return unFoldText;
	}

	public boolean isCanFoldAgain() {
		return canFoldAgain;
	}

	/**
	 * 保存原始文本
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		// 当前 text 为空或非内部设置文案时，记录原始文本
		if (TextUtils.isEmpty(fullText) || !settingInternalText) {
			// Text is compared as plain strings, so the same characters with different spans count
			// as unchanged.
			boolean textChanged = isTextChanged(fullText, text);
			fullText = text;
			if (textChanged) {
				contentDirty = false;
			} else {
				// For unchanged text the current displayed (possibly folded) text is set again,
				// and contentDirty stays as it is, so no refold happens.
				text = getText();
			}
		}
		super.setText(text, type);
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "onDraw() "+ drawCount++ + ", getMeasuredHeight() " + getMeasuredHeight());

		// Refolds only when the text or fold state changed since the last draw; the flags below
		// then mark the content as handled and end the internal-text window opened by
		// setTextInternal.
		if (!contentDirty) {
			refreshFolding();
		}
		super.onDraw(canvas);

		contentDirty = true;
		settingInternalText = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!expanded) {
			Layout layout = getLayout();
			int lineCount = getFoldLine();
			if (lineCount < layout.getLineCount()) {
				int lineEndOfLastLine = layout.getLineEnd(lineCount - 1);
				if(lineEndOfLastLine > 0) {
					String strWhichHasExactlyFoldLine = getText().subSequence(0, lineEndOfLastLine).toString();
					Log.d(TAG, "strWhichHasExactlyFoldLine-->" + strWhichHasExactlyFoldLine);
					Layout layout1 = buildLayout(strWhichHasExactlyFoldLine);
					// 设置此View的测量宽度和高度
					setMeasuredDimension(getMeasuredWidth(), layout1.getHeight() + getPaddingTop() + getPaddingBottom());
				}
			}
		}
	}

	public void setCanFoldAgain(boolean canFoldAgain) {
		this.canFoldAgain = canFoldAgain;
		invalidate();
	}


	public void setFoldLine(int foldLine) {
		this.foldLine = foldLine;
		invalidate();
	}

	public void setFoldText(String foldText) {
		this.foldText = foldText;
		invalidate();
	}

	/**
	 * The plain string goes through setText(SpannableString), so it also gets the leading icon.
	 */
	public void setText(String text) {
		try {
			setText(new SpannableString(text));
		} catch (ArrayIndexOutOfBoundsException e) {
			super.setText(getText().toString());
			e.printStackTrace();
		}
	}

	/**
	 * Prepends two spaces and puts the icon span on the first one, so the icon stands before a
	 * space separator. An index error falls back to the current text as plain text.
	 */
	public void setHealthTestText(String text) {
		try {
			SpannableString ss = new SpannableString(text);
			CenteredImageSpan imgSpan = new CenteredImageSpan(
					getContext(), R.drawable.tip_jkzc, 4);
			text = "  " + ss.toString();//首个空格替换为图标
			ss = new SpannableString(text);
			ss.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			super.setText(ss);
		} catch (ArrayIndexOutOfBoundsException e) {
			super.setText(getText().toString());
			e.printStackTrace();
		}
	}

	/**
	 * The span covers index 0 only, so the icon replaces the first of the two added spaces.
	 * super.setText routes through the overriding setText(CharSequence, BufferType), so the
	 * prefixed text becomes the new fullText.
	 */
	public void setText(SpannableString ss) {
		try {
			CenteredImageSpan imgSpan = new CenteredImageSpan(
					getContext(), R.drawable.jingqi_tip_jianyi, 2);
			String text = "  " + ss.toString();//首个空格替换为图标
			ss = new SpannableString(text);
			ss.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			super.setText(ss);
		} catch (ArrayIndexOutOfBoundsException e) {
			super.setText(getText().toString());
			e.printStackTrace();
		}
	}

	public void setTailColor(int tailColor) {
		this.tailColor = tailColor;
		invalidate();
	}

	public void setUnFoldText(String unFoldText) {
		this.unFoldText = unFoldText;
		invalidate();
	}

	/**
	 * Tests cutting the text at end. For example, it returns 0 when text[0,end) + "..." +
	 * unFoldText fills exactly foldLine lines and one more "A" would wrap to foldLine + 1, meaning
	 * the last line is full. It returns 1 when there are too many lines and -1 otherwise,
	 * including an exact line count with room left over.
	 */
	private int measureFoldFit(CharSequence text, int end) {
		SpannableStringBuilder text1 = new SpannableStringBuilder().append(text.subSequence(0, end)).append(ELLIPSIS)
				.append(unFoldText);

		Layout layout = buildLayout(text1);

		Layout layout1 = buildLayout(new SpannableStringBuilder().append(text1).append("A"));

		int lineCount = layout.getLineCount();
		int lineCountAfterAddAlopha = layout1.getLineCount();
		if ((lineCount == getFoldLine()) && (lineCountAfterAddAlopha == getFoldLine() + 1)) {
			return 0;//完美折叠
		} else if (lineCount > getFoldLine()) {
			return 1;//太长，执行二分法，向左查询
		} else {
			return -1;//太短，需向右查询
		}
	}

	/**
	 * A null value on either side counts as an empty string, so null and "" are treated as equal.
	 */
	private boolean isTextChanged(CharSequence oldText, CharSequence newText) {
		if (newText == null) {
			newText = "";
		}
		if(oldText == null) {
			oldText = "";
		}
		return !oldText.toString().equals(newText.toString());
	}

	/**
	 * Lines wrap at the current view width minus horizontal padding, using the view's own paint
	 * and line spacing.
	 */
	private Layout buildLayout(CharSequence charSequence) {
		return new StaticLayout(charSequence, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
	}

	/**
	 * 判断原始文本是否需要折叠显示
	 */
	private void refreshFolding() {
		// Text that fits within foldLine lines is shown as it is, with no tail span and no change
		// to the movement method.
		int lineCount = buildLayout(fullText).getLineCount();
		if (lineCount <= getFoldLine()) {
			setText(fullText);
		} else {
			// Expanded with canFoldAgain false keeps a plain copy of the full text, so it shows no
			// fold-back tail.
			CharSequence tailoredText = new SpannableStringBuilder(fullText);
			if (expanded) {
				if (canFoldAgain) {
					tailoredText = buildFoldAgainSpannable(fullText);
				}
			} else {
				tailoredText = buildFoldedSpannable(fullText);
			}
			// Goes through setTextInternal so the override does not replace fullText with the
			// folded or tailed version.
			setTextInternal(tailoredText);

			if(isClickEnabled()) {
				setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	/**
	 * Binary search over the cut index in [0, length-1]. For example, with length 101 it tests mid
	 * 50; if that is too long, end becomes 49 and mid becomes 24. It stops on a perfect fit or
	 * when the range closes.
	 */
	private SpannableStringBuilder tailorText2(CharSequence fullText) {
		int start = 0;
		int end = fullText.length() - 1;
		int mid = (start + end) / 2;

		int isPerfect = measureFoldFit(fullText, mid);
		while (isPerfect != 0 && end > start) {
			if(DEBUG_LOG)
				Log.d(TAG, "使用二分法: tailorText() " + tailorCount++);
			if (isPerfect > 0) {
				end = mid - 1;
			} else if (isPerfect < 0) {
				start = mid + 1;
			}
			mid = (start + end) / 2;
			isPerfect = measureFoldFit(fullText, mid);
		}
		if(DEBUG_LOG)
			Log.d(TAG, "mid is: " + String.valueOf(mid));

		// Every result of this method and of the fallback ends with unFoldText, which
		// buildFoldedSpannable relies on to place its span.
		if (isPerfect == 0) {
			return new SpannableStringBuilder().append(fullText.subSequence(0, mid)).append(ELLIPSIS).append(unFoldText);
		}
		return tailorTextBackUp2(fullText);
	}

	/**
	 * 备用方案：先截取到折叠行末尾，再重新二分裁剪。
	 */
	private SpannableStringBuilder tailorTextBackUp2(CharSequence fullText) {
		if(DEBUG_LOG)
			Log.d(TAG, "使用备用方法: tailorTextBackUp() " + backupTailorCount++);
		// Used when the search finds no exact fit. If full text plus tail needs more than foldLine
		// lines, it retries the search on the text up to the end of the last allowed line, minus
		// one character.
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(fullText).append(ELLIPSIS).append(unFoldText);
		Layout layout = buildLayout(text);
		if(layout.getLineCount() > getFoldLine()) {
			int plainLineEnd = layout.getLineEnd(getFoldLine() - 1);
			// Clamped because the line end can fall inside the appended "..." and tail. The
			// retried text is always at least one character shorter, so the alternation with
			// tailorText2 ends.
			plainLineEnd = fullText.length() < plainLineEnd ? fullText.length() : plainLineEnd;
			if(plainLineEnd > 1) {
				return tailorText2(fullText.subSequence(0, plainLineEnd - 1));
			} else {
				return new SpannableStringBuilder().append(ELLIPSIS).append(unFoldText);
			}
		}
		return text;
	}

	private int drawCount = 0;

	/**
	 * 处理折叠状态下文本样式
	 */
	private SpannableStringBuilder buildFoldedSpannable(CharSequence fullText) {
		long startTime = System.currentTimeMillis();
		CharSequence tailoredText = tailorText2(fullText);
		if(DEBUG_LOG)
			Log.d(TAG, System.currentTimeMillis() - startTime +  "ms");

		// The span covers the last unFoldText.length() characters, which is the appended tail. For
		// example, with a tailored length of 60 and a 2-character tail, it covers [58, 60).
		int unFoldTextStart = tailoredText.length() - unFoldText.length();
		int expandedEnd = tailoredText.length();

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(tailoredText);
		if(isClickEnabled()) {
			ssb.setSpan(toggleSpan, unFoldTextStart, expandedEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			ssb.setSpan(tailColorSpan, unFoldTextStart, expandedEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	private SpannableStringBuilder buildFoldAgainSpannable(CharSequence text) {
		// The combined string is built only to compute the tail offsets; the builder below repeats
		// the same append order.
		String combined = new StringBuilder().append(text).append(foldText).toString();
		int foldTextStart = combined.length() - foldText.length();
		int foldTextEnd = combined.length();
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(text);
		ssb.append(foldText);
		if(isClickEnabled()) {
			ssb.setSpan(toggleSpan, foldTextStart, foldTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			ssb.setSpan(tailColorSpan, foldTextStart, foldTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	/**
	 * 为该控件标识内部代码引起的setText请求
	 */
	private void setTextInternal(CharSequence text) {
		// The flag is reset in onDraw after the draw, so setText calls made in between are not
		// recorded as fullText either.
		settingInternalText = true;
		setText(text);
	}
}
