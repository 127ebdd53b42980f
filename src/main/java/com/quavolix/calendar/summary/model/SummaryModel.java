/*
 * Stores one summary card as a database row through BaseDO, and the same object serves as an item
 * in a multi-type list. The card's content and chart are kept as JSON strings, next to a record
 * time, an effective time, a status from the STATUS_ constants and a read flag. The from field is
 * marked @Transient and is not stored; it records where the summary was produced and starts as
 * FROM_CALENDAR. type does two jobs: it holds the SummaryType code and it is also the list item
 * type.
 */
package com.quavolix.calendar.summary.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

public class SummaryModel extends BaseDO implements MultiItemEntity {

	private int type;
	private String objectJson;
	private long recordTime;
	private long effectiveTime;
	private String chartJson;
	private int status;
	private boolean isRead;
	//来源 1 首页，2 日历页生成 3 不弹窗 4 服务端数据

	public static final int FROM_HOME = 1;

	public static final int FROM_CALENDAR = 2;

	public static final int FROM_NOT_POP = 3;

	public static final int FROM_SERVER = 4;

	//非数据库字段
	@Transient
	private int from = FROM_CALENDAR;

	public static final int STATUS_READY = 0;
	//状态 0 待完结 1 已完结
	public static final int STATUS_COMPLETE = 1;
	//状态 0 待完结 1 已完结  2 刷新中
	public static final int STATUS_UPDATING = 2;

	public String getChartJson() {
		return chartJson;
	}

	public long getEffectiveTime() {
		return effectiveTime;
	}

	public int getFrom() {
		return from;
	}

	/**
	 * The list adapter sees the SummaryType code as the view type, so summaries of one type share
	 * a view type.
	 */
	@Override
	public int getItemType() {
		return type;
	}

	public String getObjectJson() {
		return objectJson;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setChartJson(String chartJson) {
		this.chartJson = chartJson;
	}

	public void setEffectiveTime(long effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setObjectJson(String objectJson) {
		this.objectJson = objectJson;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * from is left out, so two models that differ only in source print the same text.
	 */
	@Override
	public String toString() {
		return "SummaryModel{" +
				"type=" + type +
				", objectJson='" + objectJson + '\'' +
				", recordTime=" + recordTime +
				", effectiveTime=" + effectiveTime +
				", chartJson='" + chartJson + '\'' +
				", status=" + status +
				", isRead=" + isRead +
				'}';
	}
}
