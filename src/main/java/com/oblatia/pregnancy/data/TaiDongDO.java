/*
 * Stores one fetal-movement record: a start timestamp, the timer duration, a click timestamp,
 * movement and click counts, upload and viewed flags and a description. It also carries
 * display-only state for date headers and predicted counts. The two local-time methods turn the
 * stored millisecond timestamps into labelled readable strings, and toString joins every field,
 * including those inherited from BaseDO.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.util.Calendar;

/**
 * @ClassName: 胎动
 */
public class TaiDongDO extends BaseDO{

	/**
	 * id, the counts and the flags stay 0 until set; duration and uploadState are set to 0
	 * explicitly, which is the value Java would give them anyway.
	 */
	private int id;
	/**
	 * 此字段存储为长时间戳 以作区分
	 */
	private long calendar;
	/**
	 * 记下计时器的时长
	 */
	private long duration=0;
	/**
	 * 钟表点击时间
	 */
	private long calendar_click;
	/**
	 * 总共的胎动次数
	 */
	private  int count_taidong;
	/**
	 * 这一次总共点击计数
	 */
	private int count_record;
	/**
	 * 这一条数据是否上传
	 */
	private int uploadState=0;
	/**
	 * 这条记录是他的描述
	 */
	private String des;
	/**
	 * 是否已查看 0 未查看 1已查看
	 */
	private int looked;
	/**
	 * 是否显示当前记录日期 xx年xx月xx日
	 */
	@Transient
	boolean bshowDate = false;
	/**
	 * 预计胎动次数
	 */
	@Transient
	int yuceTaidong = 0;
	/**
	 * 是否显示预测播放动画
	 */
	@Transient
	boolean isShowYuceData ;
	
	
	/**
	 * 记录时间 本地时间
	 * @return
	 */
	public String calendarLocal(){
		// Reads calendar as epoch milliseconds; Date.toLocaleString formats with the device's
		// default locale and time zone, so the same record can read differently on different
		// devices.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(this.calendar);
		String datefro = calendar.getTime().toLocaleString(); 
		String str ="胎动开始:"+ datefro;
		return str;
	}
	
	/**
	 *钟表点击时间 
	 * @return
	 */
	public String calendarClickLocal(){
		// Follows the same steps as calendarLocal, but reads calendar_click and puts the click
		// label in front instead of the start label.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(this.calendar_click);
		String datefro = calendar.getTime().toLocaleString(); 
		String str ="胎动点击:"+ datefro;
		return str;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCalendar() {
		return calendar;
	}

	/**
	 * @param calendar  for  Calendar.getInstance().getTimeInMillis()
	 */
	public void setCalendar(long calendar) {
		this.calendar = calendar;
	}
	/**
	 * 获取比较用的键：时间戳加是否显示预测数据
	 * @return
	 */
	public   String getCalendarEqualKey(){
		// Joins the timestamp and the prediction flag as text, for example 1500000000000 and true
		// give "1500000000000true", so the same record with and without prediction shown yields
		// two distinct keys.
		return getCalendar()+""+isShowYuceData();
	}

	public long getCalendar_click() {
		return calendar_click;
	}

	public void setCalendar_click(long calendar_click) {
		this.calendar_click = calendar_click;
	}

	public int getCount_taidong() {
		return count_taidong;
	}

	public void setCount_taidong(int count_taidong) {
		this.count_taidong = count_taidong;
	}

	public int getCount_record() {
		return count_record;
	}

	public void setCount_record(int count_record) {
		this.count_record = count_record;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getLooked() {
		return looked;
	}

	public void setLooked(int looked) {
		this.looked = looked;
	}

	public boolean getBshowDate() {
		return bshowDate;
	}

	public void setBshowDate(boolean bshowDate) {
		this.bshowDate = bshowDate;
	}
	
	
	public int getYuceTaidong() {
		return yuceTaidong;
	}

	public void setYuceTaidong(int yuceTaidong) {
		this.yuceTaidong = yuceTaidong;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	
	public boolean isShowYuceData() {
		return isShowYuceData;
	}
	public void setShowYuceData(boolean isShowYuceData) {
		this.isShowYuceData = isShowYuceData;
	}
	
	@Override
	public String toString() {
		// Calls calendarLocal and calendarClickLocal, so printing a record also formats both
		// timestamps; columnId and userId come from BaseDO.
		return "TaiDongDO{" +
				"id=" + id +
				", calendar=" + calendar +
				", duration=" + duration +
				", calendarLocal=" + calendarLocal() +
				", calendar_click=" + calendar_click +
				", calendar_click_Local=" + calendarClickLocal() +
				", count_taidong=" + count_taidong +
				", count_record=" + count_record +
				", uploadState=" + uploadState +
				", des='" + des + '\'' +
				", looked=" + looked +
				", bshowDate=" + bshowDate +
				", yuceTaidong=" + yuceTaidong +
				", isShowYuceData=" + isShowYuceData +
				", columnId=" + columnId +
				", userId=" + userId +
				'}';
	}
}
