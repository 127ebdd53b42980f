/*
 * Counts how often each symptom slot is set across a baby's stored symptom records, drops the
 * slots that never occur, and sorts the rest by count, highest first. The three range methods
 * differ only in which records they fetch: every record since birth, the last 30 days, or the last
 * 6 months, where the last two start no earlier than the default baby's birthday. Each of them
 * runs buildSymptomStats with 25 slots, then filterSymptoms with threshold 1. getSymptomTimeline
 * instead turns each record that has content into a dated entry. A single instance is shared
 * through a lazily initialised holder class.
 */
package com.quavolix.calendar.mananger.analysis;

import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.mananger.BabySymptomDBManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.quavolix.calendar.model.SympDescModel;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.quavolix.calendar.model.SymptomAnalysisTimeModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.intl.DateFormatUtil;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 症状数据分析器
 * 
 *
 */
public class SymptomAnalysis {


	/**
	 * Created once in the constructor; every query goes through it.
	 */
	BabySymptomDBManager dbManager;
	public SymptomAnalysis() {
		CalendarApp.consume(this);
		dbManager = new BabySymptomDBManager(AppContextHolder.getContext());
	}

	static class InstanceHolder {
		/**
		 * The instance is built the first time getInstance touches InstanceHolder, and JVM class
		 * initialisation runs that exactly once.
		 */
		static SymptomAnalysis instance = new SymptomAnalysis();
	}
	public static SymptomAnalysis getInstance(){
		return InstanceHolder.instance;
	}
	
	/**
	 * 统计每种症状在记录中出现的次数<br/>
	 * 
	 * [{0:该症状出现的次数},{1:该症状出现的次数},……]
	 * 
	 * @param symptom_normal_count：症状种类数
	 */
	public List<SymptomAnalysisModel> buildSymptomStats(int symptom_normal_count, List<BabySymptomModelDB> datas) {
		// The result has exactly symptom_normal_count entries, and the entry at index i describes
		// symptom i, so indexes line up with positions in each record's boolean array.
		int totalSymptomsCount = symptom_normal_count;
		List<SymptomAnalysisModel> symptomList = new ArrayList<SymptomAnalysisModel>();
		// Descriptions are loaded once, then looked up per index.
		List<SympDescModel> descList = SymptomAnalysisModel.getSympDescModels(4);
		for (int i=0;i<totalSymptomsCount;i++){
			SymptomAnalysisModel model = new SymptomAnalysisModel(i,4);
			//给描述赋值
			SympDescModel desc = SymptomAnalysisModel.getDescModel(i,descList);
			model.name = desc.name;
			model.icon = desc.iconId;
			symptomList.add(model);
		}

		// For each record, every true flag at position j adds one to entry j. A record array
		// longer than symptom_normal_count makes get(j) throw IndexOutOfBoundsException; a shorter
		// one just leaves the higher entries unchanged.
		for (int i = 0; i < datas.size(); i++) {
			boolean[] recordArray = datas.get(i).getBabyArray();
			for (int j = 0; j < recordArray.length; j++) {
				if (recordArray[j]) {
					symptomList.get(j).mCount++;
				}
			}
		}
		return symptomList;

	}


	/**
	 * 过滤掉出现次数小于指定值的症状，并按次数排序
	 * @param filterValue：0是不过滤，1是过滤掉未出现的症状
	 */
	public List<SymptomAnalysisModel> filterSymptoms(int filterValue, List<SymptomAnalysisModel> wholeList) {

		// Indexes are collected in ascending order during the first pass and removed afterwards.
		List<Integer> removeIndex = new ArrayList<Integer>();
		int maxCount = 0;
		for (int i = 0; i < wholeList.size(); i++) {
			if (wholeList.get(i).mCount<filterValue){
				removeIndex.add(i);
			}else{
				maxCount = Math.max(maxCount, wholeList.get(i).mCount);
			}
		}

		// Removing from the highest index down keeps the lower indexes valid. intValue() makes
		// this call remove(int index) rather than remove(Object). For example, counts [0,3,0,5]
		// with filterValue 1 collect [0,2], remove index 2 and then 0, and leave [3,5], which is
		// sorted to [5,3].
		for (int i=0;i<removeIndex.size();i++){
			wholeList.remove(removeIndex.get(removeIndex.size()-1-i).intValue());
		}

		return sortBySymptomCount(wholeList);
	}


	/**
	 * 按照症状个数排序
	 * @param unsortedList
	 */
	public static List<SymptomAnalysisModel> sortBySymptomCount(List<SymptomAnalysisModel> unsortedList){
		// A bubble sort in place, descending by mCount. It swaps only on a strict less-than, so
		// equal counts keep their previous order. The same list object is returned.
		for (int i=0;i<unsortedList.size();i++){
			for (int j=unsortedList.size()-1;j>i;j--){
				if (unsortedList.get(j-1).mCount<unsortedList.get(j).mCount){
					SymptomAnalysisModel temp = unsortedList.get(j);
					unsortedList.set(j,unsortedList.get(j-1));
					unsortedList.set(j-1,temp);
				}
			}
		}
		return unsortedList;
	}



	/**
	 * 获取最常见的症状[列表]（自出生之日起）
	 */
	public List<SymptomAnalysisModel> getTopSymptoms() {
		List<SymptomAnalysisModel> symptomList = new ArrayList<SymptomAnalysisModel>();
		// A null or empty result gives an empty list rather than null.
		List<BabySymptomModelDB> datas = dbManager.listSymptomsSinceBirth();
		if (datas != null && datas.size() != 0) {
			// 25 is the slot count used by all three range methods.
			List<SymptomAnalysisModel> tempList = buildSymptomStats(25,datas);
			tempList = filterSymptoms(1, tempList);
			symptomList.addAll(tempList);
		}
		return symptomList;

	}

	/**
	 * 获取最近一个月内症状异常列表
	 */
	public List<SymptomAnalysisModel> getRecentSymptoms() {
		List<SymptomAnalysisModel> symptomList = new ArrayList<SymptomAnalysisModel>();
		try {
			// Subtracting 29 days means today plus the 29 days before it, which is 30 calendar
			// days. The current time of day is kept, while the birthday is moved to start of day.
			Calendar altNewsLetter = Calendar.getInstance();
			altNewsLetter.add(Calendar.DAY_OF_YEAR, -(30 - 1));
			Calendar birthday;

			BabyModel babyModel = BabyInfoController.getInstance().getDefaultBaby();
			// With no default baby, an empty list comes back, as it also does after any exception
			// caught below.
			if (babyModel == null) {
				return symptomList;
			}
			birthday = DateUtil.startOfDay(DateUtil.toCalendar(babyModel.getBirthday()));
			if (altNewsLetter.before(birthday)) {
				altNewsLetter = birthday;
			}
			List<BabySymptomModelDB> datas = dbManager.listSymptomsBetween(altNewsLetter, Calendar.getInstance());
			if (datas != null && datas.size() != 0) {
				List<SymptomAnalysisModel> tempList = buildSymptomStats(25,datas);
				tempList = filterSymptoms(1, tempList);
				symptomList.addAll(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return symptomList;
	}
	
	/**
	 * 获取6个月内症状异常列表
	 */
	public List<SymptomAnalysisModel> getHalfYearSymptoms() {
		List<SymptomAnalysisModel> symptomList = new ArrayList<SymptomAnalysisModel>();
		try {

			Calendar st = Calendar.getInstance();
			BabyModel babyModel = BabyInfoController.getInstance().getDefaultBaby();
			if (babyModel == null) {
				return symptomList;
			}
			Calendar birthday = DateUtil.startOfDay(DateUtil.toCalendar(babyModel.getBirthday()));
			// Calendar.add clamps the day of month when the target month is shorter, so the 31st
			// of a month can become the last day of a month with fewer days.
			st.add(Calendar.MONTH, -6);
			if (st.before(birthday)) {
				st = birthday;
			}
			List<BabySymptomModelDB> datas = dbManager.listSymptomsBetween(st, Calendar.getInstance());
			if (datas != null && datas.size() != 0) {
				List<SymptomAnalysisModel> tempList = buildSymptomStats(25,datas);
				tempList = filterSymptoms(1, tempList);
				symptomList.addAll(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return symptomList;
	}

	/**
	 * 获取症状列表，方便显示症状时间轴
	 */
	public ArrayList<SymptomAnalysisTimeModel> getSymptomTimeline() {
		ArrayList<SymptomAnalysisTimeModel> timelineList = new ArrayList<SymptomAnalysisTimeModel>();
		List<BabySymptomModelDB> datas = dbManager.listSymptomsSinceBirth();
		if (datas != null && datas.size() != 0) {
			for (BabySymptomModelDB model : datas) {
				SymptomAnalysisTimeModel timeModel = new SymptomAnalysisTimeModel();
				// Records for which hasRecord is false are skipped. Each kept record gets its
				// symptom text and its date formatted in medium style.
				if (model.hasRecord()) {
					timeModel.symptom = model.getRecordRealNew();
					timeModel.date = DateFormatUtil.Helper.formatDateMedium(( CalendarHelper.getCalendarAt(model.getDate())));
					timelineList.add(timeModel);
				}
			}
		}

		return timelineList;
	}
}
