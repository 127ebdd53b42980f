/*
 * Builds symptom-frequency summaries for the default baby from BabySymptomDBManager records. Each
 * record's boolean array is tallied into 25 per-symptom counters; symptoms with no occurrences are
 * dropped and the rest are sorted by count, highest first. Three windows are offered: the last six
 * months and the last thirty days, both clipped to the birthday, and everything since birth. A
 * dated timeline of records that hold an entry is also offered.
 */
package com.quavolix.calendar.mananger.analysis;

import com.quavolix.calendar.app.AppHelper;
import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.mananger.BabySymptomDBManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.quavolix.calendar.model.SympDescModel;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.quavolix.calendar.model.SymptomAnalysisTimeModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtils;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.util.DateConverter;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/** 
 * @ClassName	SymptomBabyManager.java 
 * @Description	分析模块的宝宝症状
 *  
 */
public class SymptomBabyManager {
	/*----------------------------------------------------查--------------------------------------------------*/
	/**
	 * 获取近六个月的症状分析
	 * @return
	 */
	public List<SymptomAnalysisModel> getLastSixMonthAnalysis(){
		List<SymptomAnalysisModel> six_month_list=new ArrayList<SymptomAnalysisModel>();
		try {
			Calendar now=Calendar.getInstance();
			BabyModel baby = BabyInfoController.getInstance().getDefaultBaby();
			if (baby == null){
				return six_month_list;
			}
			// The window starts at the later of six months ago and the birthday, so a
			// two-month-old baby's window starts at its birthday.
			Calendar birthday = DateUtils.toCalendar(DateConverter.convert(baby.getBirthday()));
			now.add(Calendar.MONTH, -6);
			Calendar start=now;
			if(now.before(birthday))
				start=birthday;
			List<BabySymptomModelDB> db_list = mBabySymptomManagerLazy.get().listSymptomsBetween(start, Calendar.getInstance());
			if(db_list!=null&&db_list.size()!=0)
				six_month_list.addAll(filterByCount(1,buildSymptomAnalysis(25,db_list)));
		} catch (Exception e) {
			// Any exception from the baby lookup, the date conversion or the query ends here; the
			// list comes back empty, because addAll is the last step.
			e.printStackTrace();
		}
		return six_month_list;
	}
	
	/**
	 * Filled by PregnancyToolApp.inject in the constructor and resolved through get() on each
	 * query.
	 */
	@Inject
	Lazy<BabySymptomDBManager> mBabySymptomManagerLazy;

	public SymptomBabyManager(){
		PregnancyToolApp.inject(this);
	}


	/**
	 * 根据症状记录构造症状分析数据
	 * @param symptom_id_count
	 * @param db_list
	 * @return
	 */
	public List<SymptomAnalysisModel> buildSymptomAnalysis(int symptom_id_count, List<BabySymptomModelDB> db_list){
		List<SymptomAnalysisModel> analysis_list=new ArrayList<SymptomAnalysisModel>();
		// Names and icons come from the descriptions fetched with argument 4, matched to each
		// counter by index.
		List<SympDescModel> desc_list=SymptomAnalysisModel.getSympDescModels(4);
		//事先填tag
		for(int i=0;i<symptom_id_count;i++){
			// Every counter is created up front, so index j of a record's array maps to list
			// position j.
			SymptomAnalysisModel analysis=new SymptomAnalysisModel(i,4);
			SympDescModel desc_model=SymptomAnalysisModel.getDescModel(i,desc_list);
			analysis.name=desc_model.name;
			analysis.icon=desc_model.iconId;
			analysis_list.add(analysis);
		}
		//填症状
		for(int i=0;i<db_list.size();i++){
			boolean[] symptom_array=db_list.get(i).getBabyArray();
			// A record's array must be no longer than symptom_id_count, or get(j) throws; two
			// records with slot 3 set give entry 3 a count of 2.
			for(int j=0;j<symptom_array.length;j++){
				if(symptom_array[j])
					analysis_list.get(j).mCount++;
			}
		}
		return analysis_list;
	}
	
	/**
	 * 获取近三十天的症状分析数据
	 * @return
	 */
	public List<SymptomAnalysisModel> getLastThirtyDaysAnalysis(){
		List<SymptomAnalysisModel> thirty_day_list=new ArrayList<SymptomAnalysisModel>();
		try {
			Calendar now=Calendar.getInstance();
			// Going back 29 days makes today the thirtieth day of the window.
			now.add(Calendar.DAY_OF_YEAR, -29);
			BabyModel baby = BabyInfoController.getInstance().getDefaultBaby();
			if (baby == null) {
				return thirty_day_list;
			}
			Calendar birthday = DateUtils.toCalendar(DateConverter.convert(baby.getBirthday()));
			Calendar start=now;
			if(now.before(birthday))
				start = birthday;
			List<BabySymptomModelDB> db_list = mBabySymptomManagerLazy.get().listSymptomsBetween(start, Calendar.getInstance());
			if(db_list!=null&&db_list.size()!=0)
				thirty_day_list.addAll(filterByCount(1,buildSymptomAnalysis(25,db_list)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thirty_day_list;
	}

	/**
	 * 获取宝宝症状分析
	 * @return
	 */
	public List<SymptomAnalysisModel> getSymptomAnalysis() {
		List<SymptomAnalysisModel> analysis_list=new ArrayList<SymptomAnalysisModel>();
		// The default baby's records from birth to today are counted.
		List<BabySymptomModelDB> all = mBabySymptomManagerLazy.get().listSymptomsSinceBirth();
		if(all!=null&&all.size()!=0)
			analysis_list.addAll(filterByCount(1,buildSymptomAnalysis(25, all)));
		return analysis_list;
	}

	public ArrayList<SymptomAnalysisTimeModel> getSymptomTimeline(){
		ArrayList<SymptomAnalysisTimeModel> time_list=new ArrayList<SymptomAnalysisTimeModel>();
		List<BabySymptomModelDB> db_list = mBabySymptomManagerLazy.get().listSymptomsSinceBirth();
		if(db_list==null||db_list.size()==0)
			return time_list;
		for(BabySymptomModelDB  db:db_list){
			SymptomAnalysisTimeModel model=new SymptomAnalysisTimeModel();
			// Records without an entry are skipped, so the timeline can be shorter than db_list.
			if(db.hasRecord()){
				model.symptom=db.getRecordReal();
				model.date= DateFormatUtil.Helper.formatDateMedium(CalendarHelper.getCalendarAt(db.getDate()));
				time_list.add(model);
			}
		}
		return time_list;
	}
	/*----------------------------------------------------查结束-----------------------------------------------*/
	
	/*----------------------------------------------------辅助方法---------------------------------------------*/
	/**
	 * 筛选分析列表中次数大于等于n的项
	 * @param n  次数
	 * @return
	 */
	public List<SymptomAnalysisModel> filterByCount(int n,List<SymptomAnalysisModel> analysis_list){
		List<Integer> to_remove=new ArrayList<Integer>();
		int max=0;
		// Indices are collected in ascending order, and counts below n are marked; with n = 1,
		// symptoms never recorded are dropped.
		for(int i=0;i<analysis_list.size();i++){
			if(analysis_list.get(i).mCount<n)
				to_remove.add(i);
			else
				max=Math.max(max, analysis_list.get(i).mCount);
		}
		for(int i=0;i<to_remove.size();i++){
			analysis_list.remove(to_remove.get(to_remove.size()-1-i).intValue());//这样删，不会改变to_remove已被排序的序列中的角标存储值；比如0，1，2，从毫不中间删会导致多一个到1上；
		}
		// Sorts in place and returns the same list.
		analysis_list=sortByCount(analysis_list);
		return analysis_list;
	}
	
	public static List<SymptomAnalysisModel> sortByCount(List<SymptomAnalysisModel> list){
		// A descending bubble sort: each pass moves the largest remaining count to position i, and
		// it swaps only on a strictly smaller count, so ties keep index order. Counts [1,3,2]
		// become [3,1,2] after i = 0 and [3,2,1] after i = 1.
		for(int i=0;i<list.size();i++){
			for(int j=list.size()-1;j>i;j--){
				if(list.get(j-1).mCount<list.get(j).mCount){
					SymptomAnalysisModel temp=list.get(j);
					list.set(j, list.get(j-1));
					list.set(j-1, temp);
				}
			}
		}
		return list;
	}
	
	/**
	 * The JVM creates this instance once, on first access, although the public constructor still
	 * allows other instances.
	 */
	static class SingletonHolder{
		static SymptomBabyManager instance=new SymptomBabyManager();
	}
	
	public static SymptomBabyManager getInstance(){
		return SingletonHolder.instance;
	}

}
