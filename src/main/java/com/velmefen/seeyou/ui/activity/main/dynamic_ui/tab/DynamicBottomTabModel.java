/*
 * Serializable bean describing one bottom tab: normal and high-resolution image URLs, whether to
 * show the tab text, and an integer pin value.
 */
package com.velmefen.seeyou.ui.activity.main.dynamic_ui.tab;

import java.io.Serializable;

public class DynamicBottomTabModel implements Serializable {

	public DynamicBottomTabModel() {
		
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImgUrlHigh() {
		return imgUrlHigh;
	}

	public int getIsPin() {
		return isPin;
	}

	public boolean isShowTabText() {
		return showTabText;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImgUrlHigh(String imgUrlHigh) {
		this.imgUrlHigh = imgUrlHigh;
	}

	public void setIsPin(int isPin) {
		this.isPin = isPin;
	}

	public void setShowTabText(boolean showTabText) {
		this.showTabText = showTabText;
	}

	/**
	 * Full constructor. It is the only code shown that assigns sort, which has no getter or
	 * setter.
	 */
	public DynamicBottomTabModel(String imgUrl, String imgUrlHigh, boolean showTabText, int isPin, int sort) {
		super();
		this.imgUrl = imgUrl;
		this.imgUrlHigh = imgUrlHigh;
		this.showTabText = showTabText;
		this.isPin = isPin;
		this.sort = sort;
	}

	/**
	 * 图片
	 */
	private String imgUrl;
	/**
	 * 高清图片
	 */
	private String imgUrlHigh;
	/**
	 *  是否显示文字
	 */
	private boolean showTabText;

	/**
	 * Stored as an int, not a boolean; its values are not interpreted here.
	 */
	private int isPin;
	
	private int sort;
}
