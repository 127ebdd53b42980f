package com.quavolix.calendar.diaryflow.model;

import com.quavolix.calendar.diaryflow.db.DiaryFlowDo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A predicted ovulation day kept as a diary-flow record of type "predict_ovulation": the record's
 * day is the ovulation day, and its content holds the day again with the luteal-phase length the
 * prediction was made with (predict_num).
 */
public class ServiceOvulationModel extends BaseDiaryFlowModel {
    public static final String TYPE = "predict_ovulation";
    private static final String KEY_OVULATION_DATE = "ovulation_date";
    private static final String KEY_PREDICT_NUM = "predict_num";

    private Calendar ovulationCalendar;
    private int predictNum;

    private ServiceOvulationModel() {
        super(TYPE);
    }

    /** Reads a stored record; the ovulation day stays null when the record holds none. */
    public ServiceOvulationModel(DiaryFlowDo diaryFlowDo) {
        super(diaryFlowDo);
        try {
            JSONObject data = new JSONObject(diaryFlowDo.getDiaryData());
            ovulationCalendar = parseDate(data.optString(KEY_OVULATION_DATE, null));
            predictNum = data.optInt(KEY_PREDICT_NUM);
        } catch (JSONException | NullPointerException e) {
            ovulationCalendar = null;
        }
        if (ovulationCalendar == null) {
            ovulationCalendar = diaryDateCalendar;
        }
    }

    /** A new record for the ovulation on the given day. */
    public static ServiceOvulationModel createServiceOvulationModel(long ovulationMillis, int predictNum) {
        ServiceOvulationModel model = new ServiceOvulationModel();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ovulationMillis);
        model.diaryDateCalendar = day;
        model.ovulationCalendar = (Calendar) day.clone();
        model.predictNum = predictNum;
        return model;
    }

    /** Newest day first. */
    public static void sort(List<ServiceOvulationModel> list) {
        Collections.sort(list, new Comparator<ServiceOvulationModel>() {
            @Override
            public int compare(ServiceOvulationModel a, ServiceOvulationModel b) {
                Calendar da = a.getDiaryDateCalendar();
                Calendar db = b.getDiaryDateCalendar();
                long ta = da == null ? Long.MIN_VALUE : da.getTimeInMillis();
                long tb = db == null ? Long.MIN_VALUE : db.getTimeInMillis();
                return Long.compare(tb, ta);
            }
        });
    }

    public Calendar getOvulationCalendar() {
        return ovulationCalendar;
    }

    public int getPredictNum() {
        return predictNum;
    }

    @Override
    protected String getDiaryData() {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_OVULATION_DATE, formatDate(ovulationCalendar));
            data.put(KEY_PREDICT_NUM, predictNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
