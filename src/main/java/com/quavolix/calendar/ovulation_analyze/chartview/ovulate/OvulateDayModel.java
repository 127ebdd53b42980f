/*
 * Mutable per-day record for the ovulation chart that adds a date, a title, a year label, a note
 * and selected and highlighted flags to what ItemList already holds; OvulateRecyclerAdapter reads
 * the date to decide whether to bind a row and the highlighted flag to choose its view type.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.ovulate;

import java.util.Calendar;

import app.data.model.ItemList;

public class OvulateDayModel extends ItemList {


	// 日期
	private Calendar date;
	private String title4;
	private String year = "2014";
	private boolean selected = false;
	private String note = "";

	private boolean highlighted = false;

	public Calendar getDate() {
		return date;
	}

	public String getTitle4() {
		return title4;
	}

	public String getNote() {
		return note;
	}

	public String getYear() {
		return year;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public void setTitle4(String title) {
		this.title4 = title;
	}

	public void setNote(String note) {
		this.note = note;
	}
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setYear(String year) {
		this.year = year;
	}

}
