/*
 * Scores and summarizes the user's daily habit check-ins over a rolling 30-day window. Records
 * come from the controller's current record manager through getRecords, and getRecentRecords
 * narrows them to the last 30 days. Every method except getHabitLevelInfo reads that filtered
 * list. getHabitPercent turns per-day habit counts into a 0–100 score, getHabitLevelInfo maps a
 * score to one of four levels, the two analysis methods pick two habit names to suggest, and the
 * count methods tally completions. Nothing is cached, so each call rereads the records.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.model.AnalysisModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HabitManagerCalendar extends CalendarBaseManager{
	/**
	 * Six localized habit labels. Their index order must match the six per-habit tallies built in
	 * the analysis methods, where index 3 or index 4 is left out.
	 */
	private String[] habitNames =  new String[]{
			DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_9),
			DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_10),
			DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_11),
			DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_12),
			DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_13),
			DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_14)
		};
	private Context context;
	private CalendarController2 controller;

	public HabitManagerCalendar(Context context) {
		super(context);
		this.context = context;
		controller = CalendarController2.getInstance();
	}
	
	/**
	 * 读取record列表
	 * @return
	 */
	public List<CalendarRecordModel> getRecords(){
		return controller.getCurrentRecordManager().getRecords();
	}
	/**
	 * 根据得分获取习惯等级信息
	 * @param percent
	 * @param isPlan
	 * @return
	 */
	public String[] getHabitLevelInfo(int percent,boolean isPlan){
		// Returns {label, description, level as "1" to "4"}. The four branches cover every int, so
		// no slot stays null; for example, 72 falls in 70–84 and gives level "3". When isPlan is
		// true, level 1 gets a "！" suffix and the other levels get "√".
		String [] a = new String[3];
		if(percent<60){
			a[0] = DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_1)+(isPlan?"！":"");
			a[1] = DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_2);
			a[2] = "1";
		}else if(percent>=60 && percent < 70){
			a[0] = DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_3)+(isPlan?"√":"");
			a[1] = DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_4);
			a[2] = "2";
		}else if(percent>=70 && percent < 85){
			a[0] = DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_5)+(isPlan?"√":"");
			a[1] = DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_6);
			a[2] = "3";
		}else if(percent>=85){
			a[0] = DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_7)+(isPlan?"√":"");
			a[1] = DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_8);
			a[2] = "4";
		}
		return a;
	}
	/**
	 * 获取最近30天的记录数据
	 * @return
	 */
	public List<CalendarRecordModel> getRecentRecords(){
		List<CalendarRecordModel> list = new ArrayList<CalendarRecordModel>();
		try {
			List<CalendarRecordModel> icalendarList = getRecords();
			Calendar date = Calendar.getInstance();
			// The cutoff is now minus 30 days at the current time of day, and before() keeps only
			// records strictly later than that instant.
			date.add(Calendar.DAY_OF_YEAR, -30);
			for(CalendarRecordModel r:icalendarList){
				if(date.before(r.getmCalendar())){
					list.add(r);
				}
			}
		} catch (Exception e) {
			// Any exception while reading or comparing is printed and swallowed, and the caller
			// gets whatever was collected so far, possibly an empty list.
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Score out of 100 for the last 30 days: the sum of each record's getHabitCount(isPlan) is
	 * divided by 30 days and then by 5 habits per day. For example, 75 completions give
	 * 75*100/30/5 = 50; 150 completions reach 100, and anything above is capped.
	 */
	public int getHabitPercent(boolean isPlan){
		List<CalendarRecordModel> recentRecords = getRecentRecords();
		int c = 0;
		for(CalendarRecordModel r:recentRecords){
			c += r.getHabitCount(isPlan);
		}
		if(c==0){
			return 0;
		}
		int p = (int) Math.round((((c*100.00)/30.00)/5.00));
		if(p>100){
			return 100;
		}
		return p;
	}
	/**
	 * 获取习惯建议内容
	 * @return
	 */
	public HashMap<String, Object> getHabitAnalysis(boolean isPlan) {
		// The score is computed here and then checked: at 95 or more the map holds only a "note"
		// string. With no recent records it holds a different "note". Otherwise "habit" holds two
		// habit names.
		HashMap<String, Object> map = new HashMap<String, Object>();
		int percent = getHabitPercent(isPlan);
		if(percent>=95){
			map.put("note", DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_15));
			return map;
		}
		List<CalendarRecordModel> recentRecords = getRecentRecords();
		if(recentRecords.size()==0){
			map.put("note", DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_16));
			return map;
		}
		int a1 = 0;
		int a2 = 0;
		int a3 = 0;
		int a4 = 0;
		int a5 = 0;
		int a6 = 0;
		for(CalendarRecordModel r:recentRecords){
			if(r.ismHabitBreakFast()){
				// Each day a habit was done adds 20, so a habit done on 12 recent days scores 240.
				a1 += 20;
			}
			if(r.ismHabitFruit()){
				a2 += 20;
			}
			if(r.ismHabitDrink()){
				a3 += 20;
			}
			if(r.ismHabitSport()){
				a4 += 20;
			}
			if(r.ismHabitSanbu()){
				a5 += 20;
			}
			if(r.ismHabitPoop()){
				a6 += 20;
			}
		}
		List<AnalysisModel> models = new ArrayList<AnalysisModel>();
		int[] as = new int[]{a1,a2,a3,a4,a5,a6};
		for(int i=0;i<habitNames.length;i++){
			AnalysisModel am = new AnalysisModel();
			am.name = habitNames[i];
			// The icon field carries the habit's score here, not an image resource. The list goes
			// through sortList, and the first two names after that are returned.
			am.icon = as[i];
			// Exactly one habit is left out, so five models remain: index 3 when isPlan is true,
			// index 4 otherwise. This also makes get(0) and get(1) exist.
			if(isPlan){
				if(i!=3){
					models.add(am);
				}
			}else{
				if(i!=4){
					models.add(am);
				}
			}
		}
		models = sortList(models);
		String [] str =new String[]{
				models.get(0).name,
				models.get(1).name};
		map.put("habit", str);
		return map;
	}
	/**
	 * 获取习惯建议内容
	 * @return
	 */
	public HashMap<String, Object> getHabitAnalysisWithScore(boolean isPlan,int percent) {
		// Works the same as getHabitAnalysis, except the score comes from the caller and only
		// decides the 95 shortcut. The habit ranking still rereads the last 30 days.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if(percent>=95){
			map.put("note", DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_15));
			return map;
		}
		List<CalendarRecordModel> recentRecords = getRecentRecords();
		if(recentRecords.size()==0){
			map.put("note", DynamicLangController.getPluginString(R.string.calendar_HabitManagerCalendar_string_16));
			return map;
		}
		int a1 = 0;
		int a2 = 0;
		int a3 = 0;
		int a4 = 0;
		int a5 = 0;
		int a6 = 0;
		for(CalendarRecordModel r:recentRecords){
			if(r.ismHabitBreakFast()){
				a1 += 20;
			}
			if(r.ismHabitFruit()){
				a2 += 20;
			}
			if(r.ismHabitDrink()){
				a3 += 20;
			}
			if(r.ismHabitSport()){
				a4 += 20;
			}
			if(r.ismHabitSanbu()){
				a5 += 20;
			}
			if(r.ismHabitPoop()){
				a6 += 20;
			}
		}
		List<AnalysisModel> models = new ArrayList<AnalysisModel>();
		int[] as = new int[]{a1,a2,a3,a4,a5,a6};
		for(int i=0;i<habitNames.length;i++){
			AnalysisModel am = new AnalysisModel();
			am.name = habitNames[i];
			am.icon = as[i];
			if(isPlan){
				if(i!=3){
					models.add(am);
				}
			}else{
				if(i!=4){
					models.add(am);
				}
			}
		}
		models = sortList(models);
		String [] str =new String[]{
				models.get(0).name,
				models.get(1).name};
		map.put("habit", str);
		return map;
	}
	/**
	 * 统计最近30天内完成的习惯次数
	 * @return
	 */
	public int getHabitCompletedCount(){
		List<CalendarRecordModel> recentRecords = getRecentRecords();
		int c = 0;
		for(CalendarRecordModel r:recentRecords){
			if(r.ismHabitBreakFast()){
				c++;
			}
			if(r.ismHabitFruit()){
				c++;
			}
			if(r.ismHabitDrink()){
				c++;
			}
			// The cycle mode decides which of the two alternative habits counts, so at most five
			// completions per day are counted. The mode is queried again for each record.
			if(controller.getCycleManager().isModeTwo()){
				if(r.ismHabitSanbu()){
					c++;
				}
			}else{
				if(r.ismHabitSport()){
					c++;
				}
			}
			if(r.ismHabitPoop()){
				c++;
			}
		}
		return c;
	}
	
	/**
	 * Raw day counts for all six habits in habitNames order, with no mode-based exclusion, unlike
	 * getHabitCompletedCount.
	 */
	public List<Integer> getHabitCounts(){
		List<CalendarRecordModel> recentRecords = getRecentRecords();
		List<Integer> list = new ArrayList<Integer>();
		int a1 = 0;
		int a2 = 0;
		int a3 = 0;
		int a4 = 0;
		int a5 = 0;
		int a6 = 0;
		for(CalendarRecordModel r:recentRecords){
			if(r.ismHabitBreakFast()){
				a1 ++;
			}
			if(r.ismHabitFruit()){
				a2 ++;
			}
			if(r.ismHabitDrink()){
				a3 ++;
			}
			if(r.ismHabitSport()){
				a4 ++;
			}
			if(r.ismHabitSanbu()){
				a5 ++;
			}
			if(r.ismHabitPoop()){
				a6 ++;
			}
		}
		list.add(a1);
		list.add(a2);
		list.add(a3);
		list.add(a4);
		list.add(a5);
		list.add(a6);
		return list;
	}
	
	
}
