/*
 * Serializable weight record (float weight, date string, Calendar and solid/dotted recorded type).
 * It exposes its Calendar through CalendarProvider so that CalendarListSorter can order lists of
 * it. It also offers two string helpers: one rounds a numeric string to one decimal, and one
 * splits the weight into integer and fraction parts for display.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarListSorter;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Calendar;

public class HhWeightModel implements Serializable, CalendarListSorter.CalendarProvider {
	/** 实线*/
	public static final int RECORDED_SOLID_TYPE = 1;
	/** 虚线*/
	public static final int RECORDED_DOTTED_TYPE = 0;
	private float weight;
	private String date;
	private Calendar calendar;
	/**
	 * Defaults to 0, which equals RECORDED_DOTTED_TYPE until set.
	 */
	private int recordedType;
	@Override
	public Calendar getCalendar() {
		return calendar;
	}
	public String getDate() {
		return date;
	}
	public int getRecordedType() {
		return recordedType;
	}
	public float getWeight() {
		return weight;
	}
	
    /**
     * Null or empty input comes back unchanged. Otherwise the text is parsed as a Double and
     * formatted with "##.0", so "52.36" gives "52.4". Text that does not parse is printed as a
     * stack trace and returned as given.
     */
    public String format1(String data) throws Throwable {
        if (StringUtils.isEmpty(data)) {
            return data;
        }
        try {
            Double db = Double.valueOf(data);
            DecimalFormat df1 = new DecimalFormat("##.0");
            return df1.format(db);
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }
	/**
	 * 以数组的格式返回体重，保留两位小数点
	 */
	public String[] getWeightArray(){
		// A weight of zero or less yields {null, null} without formatting.
		if(weight > 0){
			String weightTemp = CalendarHelper.formatTwoDecimals(weight);
			String[] weightArray = null; // 体重
			// The dot is escaped because split takes a regular expression.
			weightArray = weightTemp.split("\\.");
			// A result with no dot becomes {integer, "00"}, and an empty split becomes {null,
			// null}, so callers always get exactly two elements.
			if (weightArray.length == 0) {
					weightArray = new String[] { null, null }; 
			} else if (weightArray.length == 1) {
					weightArray = new String[] { weightArray[0], "00" }; 
			}
			return weightArray;
		}else{
			 return new String[] { null, null }; 
		}
		
	}
	
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setRecordedType(int recordedType) {
		this.recordedType = recordedType;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	
	
}
