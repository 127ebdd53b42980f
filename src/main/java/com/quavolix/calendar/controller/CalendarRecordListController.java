/*
 * Builds the list of day records shown for a chosen date from the current record manager, making
 * sure that date has a record and remembering its position in selectedIndex. loadRecords then sets
 * each record's pregnancy value from the pregnancy manager and stores field copies of the records,
 * which getRecordCopies reads back. isPregnancyPictureUploadEnabled separately combines the cycle
 * mode with an A/B test variable.
 */
package com.quavolix.calendar.controller;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarRecordListController extends SeeyouController {
    /**
     * Position of the chosen date's record in the list built by the latest loadRecords call.
     */
    private int selectedIndex;
    /**
     * Copies made by the latest loadRecords call; they are cleared and refilled on every call and
     * returned as is by getRecordCopies.
     */
    private List<CalendarRecordModel> records = new ArrayList<>();

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<CalendarRecordModel> getRecordsForDate(Calendar date) {
        // Passes needSync as true to getRecords.
        return loadRecords(date, true);
    }

    public List<CalendarRecordModel> loadRecords(Calendar date, boolean needSync) {
        boolean foundRecord = false;
        List<CalendarRecordModel> result = new ArrayList<>();
        List<CalendarRecordModel> records = CalendarController2.getInstance().getCurrentRecordManager().getRecords
                (needSync);
        // This record is fetched before the search, but it is inserted only when no record for the
        // same day already exists.
        CalendarRecordModel targetRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord
                (date);
        // 如果记录为空  就把当天的记录加进去
        if (records.size() == 0) {
            records.add(targetRecord);
        } else {
            // The first same-day record wins, and the list is left unchanged.
            for (int i = 0; i < records.size(); i++) {
                if (CalendarHelper.isSameDay(date, records.get(i).getmCalendar())) {
                    foundRecord = true;
                    selectedIndex = i;
                    break;
                }
            }
            if (!foundRecord) {
                for (int i = 0; i < records.size(); i++) {
                    // targetRecord goes in at the index of the first record with a positive
                    // daysBetweenSigned(date, record), which shifts that record and later ones up
                    // by one. selectedIndex then points at the inserted record. For example, with
                    // three records where only index 2 is positive, the target lands at 2 and the
                    // list grows to 4.
                    if (CalendarHelper.daysBetweenSigned(date, records.get(i).getmCalendar()) > 0) {
                        foundRecord = true;
                        selectedIndex = i;
                        records.add(i, targetRecord);
                        break;
                    }
                }
                // When no record gives a positive difference, the target is appended and
                // selectedIndex becomes the last index.
                if (!foundRecord) {
                    records.add(targetRecord);
                    selectedIndex = records.size() - 1;
                }
            }
        }
        // This runs before the copy loop, so result carries the pregnancy values; the copies do
        // not take that field over.
        applyPregnancyStatus(records);
        // 将得到的record保存一份
        this.records.clear();
        // result holds the same record objects as the list, while this.records gets new
        // CalendarRecordModel objects that carry only the fields set below.
        for (int i = 0; i < records.size(); i++) {
            result.add(records.get(i));
            CalendarRecordModel temp = new CalendarRecordModel();
            temp.setmCalendar(records.get(i).getmCalendar());
            temp.setmExtend(records.get(i).getmExtend());
            temp.setmMood(records.get(i).getmMood());
            temp.setmDiaryImgSet(records.get(i).getmDiaryImgSet());
            temp.setmImage(records.get(i).getmImage());
            // When the diary content is empty, the copy falls back to the old-format diary JSON.
            if (StringUtils.isEmpty(records.get(i).getDiary_content())) {
                temp.setDiary_content(records.get(i).getOldDiaryFomatJson());
            } else {
                temp.setDiary_content(records.get(i).getDiary_content());
            }
            temp.resetDoingWhat(records.get(i).getDoingWhat());
            this.records.add(temp);
        }
        return result;

    }

    /**
     * Sets a record to 2 when its day lies between a pregnancy's start and end, both bounds
     * inclusive because of the two >= 0 checks, and to -1 otherwise. With a null or empty
     * pregnancy list, no record is touched.
     */
    private void applyPregnancyStatus(List<CalendarRecordModel> records) {

        ArrayList<PregnancyModel> pregnancies = CalendarController2.getInstance().getCurrentPregnancyManager()
                .getPregnancies();

        if (pregnancies != null && pregnancies.size() > 0) {
            for (int i = 0; i < pregnancies.size(); i++) {
                PregnancyModel pregnancyManager = pregnancies.get(i);
                for (int j = 0; j < records.size(); j++) {
                    CalendarRecordModel record = records.get(j);
                    boolean flag = CalendarHelper.daysBetweenSigned(pregnancyManager.getCalendarStart(), record
                            .getmCalendar()) >= 0 && CalendarHelper.daysBetweenSigned(record.getmCalendar(),
                            pregnancyManager.getCalendarEnd()) >= 0;
                    if (flag) {
                        record.setPregnancy(2);
                    } else {
                        record.setPregnancy(-1);
                    }
                }
            }
        }

    }


    /**
     * 返回最近一次加载时保存的记录副本
     */
    public List<CalendarRecordModel> getRecordCopies() {
        return records;
    }


    /**
     * 检测是否是允许上传图片的用户
     *
     * @return true：允许上传，false：不允许上传
     */
    public boolean isPregnancyPictureUploadEnabled() {
        try {
            boolean result = false;
            int cycleType = CalendarController2.getInstance().getCycleManager().getMode();
            boolean isPregnancyMode = false;
            // Only cycle modes 1 and 3 look up the A/B test; every other mode returns false.
            if (cycleType == 3 || cycleType == 1) {
                isPregnancyMode = true;
            }
            if (isPregnancyMode) {
                ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAbTestAlias(AppContextHolder.getContext(),"pregnancy_mom_upload_pictures");
                // A null alias leaves the result false. A missing or non-Boolean variable fails on
                // the cast or the unboxing, is caught below, and also yields false.
                if(abTestAlias != null)
                    result = (Boolean) abTestAlias.getVars().get("pregnancy_mom_picture_upload");
            }
            return result;
        } catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }


}
