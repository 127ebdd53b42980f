/*
 * Single-line, centered text badge for counts and "new" marks. The full text is kept apart from
 * the shown text: setText stores it and shows either its first maxLength characters or the
 * configured mask when it is too long. Counts go through setUnread, which hides the badge at zero
 * or below and picks a wider background above 10. Separate methods show drawable-only dot or
 * message marks, or play show and hide animations.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

public class TipBubble extends TextView {

	private static final int DEFAULT_DEF_STYLE_ATTR = 0;

	private CharSequence fullText;
	private CharSequence shownText;
	private int maxLength;
	private String maxLengthMask;
	private Animation hideAnimation;
	private Animation showAnimation;
	
	public void hide() {
		setVisibility(GONE);		
	}
	
	public void show() {
		setVisibility(VISIBLE);
	}
	
	/**
	 * The text size of one pixel leaves the drawable as the visible mark; setUnread later resets
	 * the size to 10sp.
	 */
	public void showNewDot(int count) {
		if (count <= 0) {
			hide();
		} else {
			setBackgroundResource(R.drawable.ic_new_bg);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
			show();
		}
	}
	
	public void showNewMessage(int count) {
		if (count <= 0) {
			hide();
		} else {
			setBackgroundResource(R.drawable.ic_new_msg);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
			show();
		}
	}
	
	/**
	 * The animation loads once and is reused; it plays without changing visibility, so it does not
	 * call hide().
	 */
	public void animateHide() {
		if (hideAnimation == null) {
			hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tip_bubble_hide);
		}
		startAnimation(hideAnimation);		
	}
	
	public void animateShow() {
		if (showAnimation == null) {
			showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tip_bubble_show);
		}
		startAnimation(showAnimation);		
	}
	
	public TipBubble(Context context) {
		this(context, null);
	}
	
	public TipBubble(Context context, AttributeSet attrs) {
		this(context, attrs, DEFAULT_DEF_STYLE_ATTR);
	}
	
	/**
	 * Building fails with IllegalArgumentException unless the XML sets a mask or a positive
	 * maxLength, since setText needs one of them to cut long text.
	 */
	public TipBubble(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray styleable = context.obtainStyledAttributes(attrs, R.styleable.tip_bubble, defStyle, 0);
		maxLength = styleable.getInt(R.styleable.tip_bubble_maxLength, 0);
		maxLengthMask = styleable.getString(R.styleable.tip_bubble_maxLengthMask);
		styleable.recycle();
		if (StringUtils.isNull(maxLengthMask) && maxLength <= 0) {
			throw new IllegalArgumentException(DynamicLangController.getPluginString(R.string.UIKit_TipBubble_string_1));
		}
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.apk_all_newsbg);
	}
	
	public CharSequence getShownText() {
		return shownText;
	}

	/**
	 * Returns the full stored text rather than the shown, possibly shortened, text.
	 */
	@Override
	public CharSequence getText() {
		return fullText;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		fullText = text == null ? "" : StringUtils.normalize(text.toString());
		shownText = fullText;
		// With maxLength 2, "123" becomes "12" without a mask, or the mask text with one; text of
		// two characters or fewer is shown as is.
		if (maxLength > 0 && shownText.length() > maxLength) {
			if (StringUtils.isEmpty(maxLengthMask)) {
				shownText = fullText.subSequence(0, maxLength);
			} else {
				shownText = maxLengthMask;
			}
		}			
		super.setText(shownText, type);		
	}
	
	/**
	 * 显示未读/新信息数量，未读数量为0或负数时隐藏之
	 * @param unreadMessages 未读数量
	 */
	public void setUnread(int unreadMessages) {
		if (unreadMessages <= 0) {
			hide();
		} else {
			// TextView.setText(CharSequence) passes on to the setText override above, so a count
			// is also cut or masked by maxLength.
			super.setText(unreadMessages + "");
			int bubbleBg = R.drawable.apk_all_newsbg;
			// Counts up to 10 keep the normal background; from 11 up the bigger one is used.
			if(unreadMessages > 10){
				bubbleBg = R.drawable.apk_all_newsbigbg;
			}
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			setBackgroundResource(bubbleBg);
			show();		
		}
					
	}
	
}
