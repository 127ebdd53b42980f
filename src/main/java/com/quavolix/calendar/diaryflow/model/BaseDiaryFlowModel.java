package com.quavolix.calendar.diaryflow.model;

import com.quavolix.calendar.diaryflow.db.DiaryFlowDo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * A diary-flow record as the app works with it: its id, type and day, and its content, which
 * subclasses write to and read from the record's JSON (getDiaryData).
 */
public abstract class BaseDiaryFlowModel {
    /** How a record's day is written in DiaryFlowDo. */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    protected String diaryId;
    protected String diaryType;
    protected Calendar diaryDateCalendar;
    protected long diaryCreateTimestamp;
    protected int isDelete;

    protected BaseDiaryFlowModel(String diaryType) {
        this.diaryType = diaryType;
        this.diaryId = UUID.randomUUID().toString();
        this.diaryCreateTimestamp = System.currentTimeMillis();
    }

    /** Takes the id, type, day and state of a stored record. */
    protected BaseDiaryFlowModel(DiaryFlowDo diaryFlowDo) {
        this.diaryId = diaryFlowDo.getDiaryId();
        this.diaryType = diaryFlowDo.getDiaryType();
        this.diaryDateCalendar = parseDate(diaryFlowDo.getDiaryDate());
        this.diaryCreateTimestamp = diaryFlowDo.getDiaryCreateTimestamp();
        this.isDelete = diaryFlowDo.getIsDelete();
    }

    /** The record's content as JSON text. */
    protected abstract String getDiaryData();

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public String getDiaryType() {
        return diaryType;
    }

    public Calendar getDiaryDateCalendar() {
        return diaryDateCalendar;
    }

    public void setDiaryDateCalendar(Calendar diaryDateCalendar) {
        this.diaryDateCalendar = diaryDateCalendar;
    }

    /** The record to store or upload. */
    public DiaryFlowDo changeToDiaryFlowDo() {
        DiaryFlowDo diaryFlowDo = new DiaryFlowDo();
        diaryFlowDo.setDiaryId(diaryId);
        diaryFlowDo.setDiaryType(diaryType);
        diaryFlowDo.setDiaryDate(formatDate(diaryDateCalendar));
        diaryFlowDo.setDiaryCreateTimestamp(diaryCreateTimestamp);
        diaryFlowDo.setIsDelete(isDelete);
        diaryFlowDo.setDiaryData(getDiaryData());
        return diaryFlowDo;
    }

    protected static String formatDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    protected static Calendar parseDate(String date) {
        if (date == null || date.length() == 0) {
            return null;
        }
        try {
            Date parsed = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
