/*
 * Serializable holder for one chart tab's title, type and color int. The values are set in the
 * constructor and can be replaced through setters. No field is checked or transformed.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import java.io.Serializable;

public class HhChartTabTitleModel implements Serializable {
	 private String title; // 标题
	 private int type; // 类型
	 private int color; // 标题颜色
	
	 public HhChartTabTitleModel(String title, int type, int color) {
		 super();
		 this.title = title;
		 this.type = type;
		 this.color = color;
	 }
	 
	public int getColor() {
		return color;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
}
