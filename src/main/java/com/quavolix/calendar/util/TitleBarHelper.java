/*
 * Fills the custom layout_symptom_header title bar of a TitleBarCommon with the left, right and
 * title texts collected by Builder. All the work happens in the constructor: each text view shows
 * its text or is hidden, and a click listener is attached only when one is given.
 */
package com.quavolix.calendar.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.common.TitleBarCommon;

public class TitleBarHelper {
	private String title;
	private String leftText;
	private String rightText;
	private TitleBarCommon titleBar;
	private View.OnClickListener leftListener,rightListener;
	/**
	 * Reached through Builder.build. The builder's titleBar must be non-null, because the
	 * constructor calls into it at once.
	 */
	public TitleBarHelper(Builder builder){
		this.titleBar=builder.titleBar;
		this.title=builder.title;
		this.leftText=builder.leftText;
		this.rightText=builder.rightText;
		this.leftListener=builder.leftListener;
		this.rightListener=builder.rightListener;
		
		titleBar.setCustomTitleBar(R.layout.layout_symptom_header);
		TextView left=(TextView) titleBar.findViewById(R.id.baselayout_tv_left);
		TextView right=(TextView) titleBar.findViewById(R.id.baselayout_tv_right);
		// This local variable shadows the title field, which is why the field is read as
		// this.title below.
		TextView title=(TextView) titleBar.findViewById(R.id.baselayout_tv_title);
		
		setTextOrHide(left,leftText);
		setTextOrHide(right,rightText);
		setTextOrHide(title,this.title);
		
		bindClick(left,leftListener);
		bindClick(right,rightListener);
	}
	private void bindClick(TextView view,View.OnClickListener listener){
		if(listener!=null){
			view.setOnClickListener(listener);
		}
	}
	/**
	 * Null or empty text hides the view with GONE, so it takes no space in the bar.
	 */
	private void setTextOrHide(TextView tv,String text){
		if(!TextUtils.isEmpty(text)){
			tv.setText(text);
		}else{
			tv.setVisibility(View.GONE);
		}
	}
	/**
	 * Looks up the right view again on each call and applies colorId through the skin manager.
	 */
	public void setRightTextColor(int colorId){
		SkinManager2.getInstance().setTextColor((TextView) titleBar.findViewById(R.id.baselayout_tv_right), colorId);
	}
	
	/**
	 * Values that are never set stay null, which hides that text or leaves the view without a
	 * listener.
	 */
	public static class Builder {
		private String title;
		private String leftText;
		private String rightText;
		private TitleBarCommon titleBar;
		private View.OnClickListener leftListener,rightListener;
		public Builder(TitleBarCommon titleBar) {
			super();
			this.titleBar = titleBar;
		}

		public TitleBarHelper build(){
			return new TitleBarHelper(this);
		}
		
		public Builder setLeftListener(View.OnClickListener leftListener) {
			this.leftListener = leftListener;
			return this;
		}
		
		public Builder setLeftText(String leftText) {
			this.leftText = leftText;
			return this;
		}


		public Builder setRightText(String rightText) {
			this.rightText = rightText;
			return this;
		}


		public Builder setRightListener(View.OnClickListener rightListener) {
			this.rightListener = rightListener;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
	}
}
