/*
 * Reads and deletes analysis report records through the database helper inherited from
 * CalendarOrmBaseManager. The three query methods filter on selectTime at or after a start value,
 * optionally also on readStatus, and pass an ordering condition on the time column. If a query
 * throws, they print the stack trace and return an empty list. Every public method is synchronized
 * on the manager instance, so calls through one instance never run at the same time.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.model.AnalysisRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析报告记录
 *
 */
public class AnalysisRecordManager extends CalendarOrmBaseManager {

	public AnalysisRecordManager(Context context) {
		super(context);
	}

	/**
	 * 获取已经阅读的分析记录
	 * @param selectTimeStart 查询开始时间
	 */
	public synchronized List<AnalysisRecordModel> getReadRecords(
			long selectTimeStart) {
		// Starting from an empty list means a failed query still returns a non-null, empty result.
		List<AnalysisRecordModel> records = new ArrayList<AnalysisRecordModel>();
		QueryConditions orderbyCondition = new QueryConditions();
		orderbyCondition.add("time", "true");
		QueryConditions condition = new QueryConditions();
		condition.addWithConnector("readStatus", String.valueOf(AnalysisRecordModel.ALREADY_READ), "=");
		
		// 获取查询时间开始时间
		condition.addWithConnector("selectTime", String.valueOf(selectTimeStart), ">=");
		try {
			records = getDbHelper().query(AnalysisRecordModel.class, condition,
					orderbyCondition, false, 0L, 0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 获取在某个时间段之后的分析记录
	 * @param selectTimeStart 查询开始时间
	 */
	public synchronized List<AnalysisRecordModel> getRecordsSince(
			long selectTimeStart) {
		List<AnalysisRecordModel> records = new ArrayList<AnalysisRecordModel>();
		QueryConditions orderbyCondition = new QueryConditions();
		// Uses the same ordering as getReadRecords but no readStatus condition, so read and unread
		// records are both returned.
		orderbyCondition.add("time", "true");
		QueryConditions condition = new QueryConditions();
		
		// 获取查询时间开始时间
		condition.addWithConnector("selectTime", String.valueOf(selectTimeStart), ">=");
		try {
			records = getDbHelper().query(AnalysisRecordModel.class, condition,
					orderbyCondition, false, 0L, 0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 获取尚未阅读的分析记录
	 * @param selectTimeStart 查询开始时间
	 */
	public synchronized List<AnalysisRecordModel> getUnreadRecords(
			long selectTimeStart) {
		List<AnalysisRecordModel> records = new ArrayList<AnalysisRecordModel>();
		QueryConditions orderbyCondition = new QueryConditions();
		orderbyCondition.add("time", "true");
		QueryConditions condition = new QueryConditions();
		// Differs from getReadRecords only in matching UN_READ instead of ALREADY_READ.
		condition.addWithConnector("readStatus", String.valueOf(AnalysisRecordModel.UN_READ), "=");

		// 获取查询时间开始时间
		condition.addWithConnector("selectTime", String.valueOf(selectTimeStart), ">=");
		try {
			records = getDbHelper().query(AnalysisRecordModel.class, condition,
					orderbyCondition, false, 0L, 0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 删除AnalysisRecordModel记录
	 * @param record 要删除的记录
	 */
	public synchronized void deleteRecord(AnalysisRecordModel record) {
		// Unlike the queries, this has no try block, so any exception from the delete reaches the
		// caller.
		getDbHelper().deleteEntity(record);
	}

	/**
	 * 批量删除AnalysisRecordModel记录
	 * @param records 要删除的记录
	 */
	public synchronized void deleteRecords(List<AnalysisRecordModel> records) {
		// Deletes one entity per call, in list order. A failure partway leaves the earlier records
		// deleted, and a null list throws NullPointerException.
		for (int i = 0; i < records.size(); i++) {
			getDbHelper().deleteEntity(records.get(i));
		}
	}
}
