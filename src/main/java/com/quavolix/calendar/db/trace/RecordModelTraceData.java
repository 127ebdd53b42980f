/*
 * Wraps a calendar day record so that changes made through its setters are logged as new/old value
 * pairs under a field key. Each override reads the current value, calls the parent, and hands both
 * strings to the single TraceDataComposite it owns. The composite drops every entry until tracing
 * is switched on, either by beginTrace or by the boolean constructor. The record's day, formatted
 * as yyyyMMdd, is the primary key, and it is appended to each entry's map key. Many setters also
 * pass the date, the tracing flag and the new value to AnalysisGuidePopupHelper.
 */
package com.quavolix.calendar.db.trace;

import android.content.Context;

import com.google.gson.Gson;
import com.quavolix.calendar.controller.CalendarCacheController;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.DysmenorrheaModel;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.model.LoveUploadModel;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历-code处理
 */
public class RecordModelTraceData extends CalendarRecordModel implements Traceable {
    /**
     * One composite per record, created by initTraceData in every constructor and named after this
     * class. Because this record is its owner, the composite takes each entry's primary key from
     * getPrimaryKey here.
     */
    TraceDataComposite traceData;

    public RecordModelTraceData() {
        super();
        initTraceData();
    }

    public RecordModelTraceData(CalendarRecordModel model) {
        super(model);
        initTraceData();
    }

    public RecordModelTraceData(Context context, JSONObject mJson, boolean isFirstCreate) {
        super(context, mJson, isFirstCreate);
        initTraceData();
    }

    /**
     * Tracing starts in the state given here. The other constructors leave the composite's flag at
     * false, so nothing is recorded until beginTrace is called.
     */
    public RecordModelTraceData(boolean isBeginTrace) {
        initTraceData();
        traceData.setBeginTrace(isBeginTrace);
    }

    /**
     * 初始化code数据建模
     */
    private void initTraceData() {
        // Passing this as the owner lets the composite ask getPrimaryKey for the day at the moment
        // each entry is added.
        traceData = new TraceDataComposite(this);
        traceData.setKey(RecordModelTraceData.class.getSimpleName());
    }

    //---------------------复合型日历记录字段code处理部分--------------------------
    /**
     * 添加记爱次数-code处理
     */
    private void addLoveTrace(ArrayList<LoveModel> newList) {
        // Must run before the parent changes the list, because the old state is read from
        // getLoveList. Both lists become LoveUploadModel copies and are serialized with Gson, so
        // each side of the entry is JSON array text.
        ArrayList<LoveUploadModel> oldList = new ArrayList<LoveUploadModel>();
        for (LoveModel model : getLoveList()) {
            oldList.add(new LoveUploadModel(model));
        }

        ArrayList<LoveUploadModel> newLoveList = new ArrayList<LoveUploadModel>();
        for (LoveModel model : newList) {
            newLoveList.add(new LoveUploadModel(model));
        }

        try {
            // If the Gson output cannot be parsed, only the multiple_times_love entry is lost. The
            // is_made_love entry below is still recorded.
            traceData.addComposite("multiple_times_love", new JSONArray(new Gson().toJson(newLoveList)).toString(), new JSONArray(new Gson().toJson(oldList)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Presence flag derived from the list sizes: adding the first record gives new "1" against
        // old "0", and clearing a non-empty list gives "0" against "1".
        traceData.addComposite("is_made_love", newList.size() > 0 ? "1" : "0", getLoveList().size() > 0 ? "1" : "0");
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newList.size() > 0, CalendarItemType.TYPE_LOVE);
    }

    /**
     * 添加common属性字段node
     */
    private void addChangeTrace(String newData, String olddata) {
        // Null-safe inequality test, so the "thing" entry is written only on a real change. Both
        // null writes nothing, while null against "0" writes an entry.
        if (newData == null ? olddata != null : !newData.equals(olddata)) {
            traceData.addComposite("thing", newData, olddata);
        }
    }

    /**
     * 家或修改记爱记录code处理
     */
    @Override
    public void addLoveModel(LoveModel loveModel) {
        // Builds the list as it will look after the add, because the trace needs the future state
        // before super.addLoveModel applies it. The cache controller is told only after the parent
        // has changed the list.
        ArrayList<LoveModel> newList = new ArrayList<LoveModel>();
        newList.addAll(getLoveList());
        newList.add(loveModel);
        addLoveTrace(newList);
        super.addLoveModel(loveModel);
        CalendarCacheController.getInstance().recordLoveBehavior(getmCalendar());
    }

    @Override
    public void beginTrace() {
        // Also switches tracing on in the attached dysmenorrhea model, if there is one, so its own
        // changes are logged too.
        traceData.setBeginTrace(true);

        if (null != getmDysmenorrhea()) {
            getmDysmenorrhea().beginTrace();
        }
    }

    /**
     * 清除记爱节点
     */
    @Override
    public void cleanLoveList() {
        // An empty list stands for the cleared state, so is_made_love is recorded as "0" against
        // the old presence flag.
        ArrayList<LoveModel> newList = new ArrayList<LoveModel>();
        addLoveTrace(newList);
        super.cleanLoveList();
        CalendarCacheController.getInstance().recordLoveBehavior(getmCalendar());
    }

    /**
     * 清除症状节点
     */
    @Override
    public void cleanSymptom() {
        // Snapshots three symptom values before the parent clears them and again afterwards. Any
        // value stays null when there is no symptom model, and the custom-symptom value also stays
        // null when getSympCustom is not valid JSON array text.
        SymptomModel symptomModel = getmSymptom();
        String symptomOld = null;
        if (null != symptomModel) {
            symptomOld = getmSymptom().getSymptomPartToDB();
        }
        String dysmenorrheaOld = null;
        if (null != getmSymptom()) {
            dysmenorrheaOld = getmSymptom().getIntTongjing() + "";
        }
        String selfDefinedSymptomOld = null;
        try {
            if (null != getmSymptom()) {
                JSONArray array = new JSONArray(getmSymptom().getSympCustom());
                selfDefinedSymptomOld = array.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.cleanSymptom();
        String dysmenorrheaNew = null;
        if (null != getmSymptom()) {
            dysmenorrheaNew = getmSymptom().getIntTongjing() + "";
        }
        String symptomNew = null;
        if (null != getmSymptom()) {
            symptomNew = getmSymptom().getSymptomPartToDB();
        }
        String selfDefinedSymptomNew = null;
        try {
            if (null != getmSymptom()) {
                JSONArray array = new JSONArray(getmSymptom().getSympCustom());
                selfDefinedSymptomNew = array.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Written after super.cleanSymptom, so the new side holds whatever the parent left behind,
        // which is null if no symptom model remains. The popup helper is passed false as the new
        // value.
        traceData.addComposite("symptom", symptomNew, symptomOld);
        traceData.addComposite("new_dysmenorrhea", dysmenorrheaNew, dysmenorrheaOld);
        traceData.addComposite("selfdefine_symptoms", selfDefinedSymptomNew, selfDefinedSymptomOld);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), false, CalendarItemType.TYPE_SYMOTOM);
    }

    @Override
    public void clearEvent() {
        // Records "0" as the new doing-what value against the current one, before the parent
        // clears it. If the value is already "0", addChangeTrace writes nothing.
        addChangeTrace(0 + "", getDoingWhat() + "");
        super.clearEvent();
    }

    /**
     * code对应的日期
     */
    @Override
    public String getPrimaryKey() {
        // Returns an empty key when there is no calendar or it sits at epoch zero. Entries added
        // then have a map key made of the field key alone.
        if (getmCalendar() == null || getmCalendar().getTimeInMillis() == 0) {
            return "";
        }
        return DateFormatUtil.getFormatter().format("yyyyMMdd", getmCalendar());
    }

    @Override
    public TraceNode getTraceDataModel() {
        return traceData;
    }

    @Override
    public void setLoveList(ArrayList<LoveModel> loveList) {
        addLoveTrace(loveList);
        super.setLoveList(loveList);
    }

    @Override
    public void setTemperature(String temperatureTime, String temperature) {
        // Reads the stored temperature back after the parent call, so the entry records what the
        // parent kept rather than the raw argument.
        String temperatureOld = getmTemperature();
        super.setTemperature(temperatureTime, temperature);
        String newTemperature = getmTemperature();
        traceData.addComposite("temperature", newTemperature, temperatureOld);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newTemperature, CalendarItemType.TYPE_TEMPERATURE);
    }

    @Override
    public void setWeight(String weightTime, String weight) {
        String weightold = getmWeight();
        super.setWeight(weightTime, weight);
        String newWeight = getmWeight();
        traceData.addComposite("weight", newWeight, weightold);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newWeight, CalendarItemType.TYPE_WEIGHT);
    }

    @Override
    public void setmBaba(boolean value) {
        // Every activity setter compares the whole combined getDoingWhat value from before and
        // after the change. Toggling one activity therefore logs the full combined value under
        // "thing", and a toggle that leaves it unchanged logs nothing.
        String old = getDoingWhat() + "";
        super.setmBaba(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmBreakfast(boolean value) {
        String old = getDoingWhat() + "";
        super.setmBreakfast(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmCa(boolean value) {
        String old = getDoingWhat() + "";
        super.setmCa(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmContraception(boolean value) {
        String old = getDoingWhat() + "";
        super.setmContraception(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmDating(boolean value) {
        String old = getDoingWhat() + "";
        super.setmDating(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmDysmenorrhea(DysmenorrheaModel mDysmenorrhea) {
        // Traced before the parent swaps the model, so the old side comes from the current model,
        // and a null model on either side is recorded as "". String.valueOf turns a null JSON
        // value into "null".
        traceData.addComposite("dysmenorrhea", null == mDysmenorrhea ? "" : String.valueOf(mDysmenorrhea.getJson()) + "", null == getmDysmenorrhea() ? "" : String.valueOf(getmDysmenorrhea().getJson()) + "");
        traceData.addComposite("dysmenorrhea_level", null == mDysmenorrhea ? "" : String.valueOf(mDysmenorrhea.getMenalgia()) + "", null == getmDysmenorrhea() ? "" : (String.valueOf(getmDysmenorrhea().getMenalgia() == -2 ? 0 : getmDysmenorrhea().getMenalgia()) + ""));//旧值痛经为-2的时候code统一成0

        super.setmDysmenorrhea(mDysmenorrhea);
    }

    @Override
    public void setmExcercise(boolean value) {
        String old = getDoingWhat() + "";
        super.setmExcercise(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmExtend(String value) {
        // Passes straight to the parent with no trace entry and no helper call.
        super.setmExtend(value);
    }

    @Override
    public void setmFAT(boolean value) {
        String old = getDoingWhat() + "";
        super.setmFAT(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmHabitBreakFast(boolean value) {
        // Unlike the activity setters, the habit setters add an entry even when the combined
        // getHabit value does not change, because there is no comparison. The helper receives the
        // new combined string.
        String old = getHabit() + "";
        super.setmHabitBreakFast(value);
        String newData = getHabit() + "";
        traceData.addComposite("habit", newData, old);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newData, CalendarItemType.TYPE_HABIT);
    }

    @Override
    public void setmHabitDrink(boolean value) {
        String old = getHabit() + "";
        super.setmHabitDrink(value);
        String newData = getHabit() + "";
        traceData.addComposite("habit", newData, old);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newData, CalendarItemType.TYPE_HABIT);
    }

    @Override
    public void setmHabitFruit(boolean value) {
        String old = getHabit() + "";
        super.setmHabitFruit(value);
        String newData = getHabit() + "";
        traceData.addComposite("habit", newData, old);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newData, CalendarItemType.TYPE_HABIT);
    }

    @Override
    public void setmHabitGaipian(boolean value) {
        String old = getHabit() + "";
        super.setmHabitGaipian(value);
        String newData = getHabit() + "";
        traceData.addComposite("habit", newData, old);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newData, CalendarItemType.TYPE_HABIT);
    }

    @Override
    public void setmHabitPoop(boolean value) {
        String old = getHabit() + "";
        super.setmHabitPoop(value);
        String newData = getHabit() + "";
        traceData.addComposite("habit", newData, old);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newData, CalendarItemType.TYPE_HABIT);
    }

    @Override
    public void setmHabitSanbu(boolean value) {
        String old = getHabit() + "";
        super.setmHabitSanbu(value);
        String newData = getHabit() + "";
        traceData.addComposite("habit", newData, old);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newData, CalendarItemType.TYPE_HABIT);
    }

    @Override
    public void setmHabitSport(boolean value) {
        String old = getHabit() + "";
        super.setmHabitSport(value);
        String newData = getHabit() + "";
        traceData.addComposite("habit", newData, old);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), newData, CalendarItemType.TYPE_HABIT);
    }

    @Override
    public void setmImage(String mImage) {
        // The old image is read through the getter before the parent replaces it, so the entry
        // pairs the argument with the previous value.
        traceData.addComposite("daily_photo", mImage, getmImage());
        super.setmImage(mImage);
    }

    @Override
    public void setmLeukorrhea(int value) {
        traceData.addComposite("leukorrhea", value + "", getmLeukorrhea() + "");
        super.setmLeukorrhea(value);
    }

    @Override
    public void setmMakeup(boolean value) {
        String old = getDoingWhat() + "";
        super.setmMakeup(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmManualOvulation(int mManualOvulation) {
        traceData.addComposite("manualOvulation", mManualOvulation + "", super.getmManualOvulation() + "");
        super.setmManualOvulation(mManualOvulation);
    }

    @Override
    public void setmMeifa(boolean value) {
        String old = getDoingWhat() + "";
        super.setmMeifa(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmMeijia(boolean value) {
        String old = getDoingWhat() + "";
        super.setmMeijia(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmMood(int value) {
        // Both sides are recorded one higher than stored, so a stored 0 is logged as "1".
        // setmPeriod shifts its values the same way.
        traceData.addComposite("feeling", (value + 1) + "", (getmMood() + 1) + "");
        super.setmMood(value);
    }

    @Override
    public void setmMovie(boolean value) {
        String old = getDoingWhat() + "";
        super.setmMovie(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmOvulationTestPaper(int value) {
        traceData.addComposite("luteinizing_hormone_level", value + "", getmOvulationTestPaper() + "");
        super.setmOvulationTestPaper(value);
    }

    @Override
    public void setmPeriod(int value) {
        traceData.addComposite("menstrual_volume", (value + 1) + "", (getmPeriod() + 1) + "");
        // The helper is called before the parent stores the value, and it receives the shifted int
        // rather than a string.
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), (value + 1), CalendarItemType.TYPE_PRIOD_LIULIANG);
        super.setmPeriod(value);
    }

    @Override
    public void setmPrenatalDiagnosis(boolean value) {
        String old = getDoingWhat() + "";
        super.setmPrenatalDiagnosis(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmShopping(boolean value) {
        String old = getDoingWhat() + "";
        super.setmShopping(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmSkinCare(boolean value) {
        String old = getDoingWhat() + "";
        super.setmSkinCare(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmSport(boolean value) {
        String old = getDoingWhat() + "";
        super.setmSport(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmStayLate(boolean value) {
        String old = getDoingWhat() + "";
        super.setmStayLate(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmSymptom(SymptomModel mSymptom) {

        // Same before/after snapshot as cleanSymptom, but the part list is logged under
        // "symptom_part" and the helper is passed true.
        SymptomModel symptomModel = getmSymptom();
        String symptomOld = null;
        if (null != symptomModel) {
            symptomOld = getmSymptom().getSymptomPartToDB();
        }
        String dysmenorrheaOld = null;
        if (null != getmSymptom()) {
            dysmenorrheaOld = getmSymptom().getIntTongjing() + "";
        }
        String selfDefinedSymptomOld = null;
        try {
            if (null != getmSymptom()) {
                JSONArray array = new JSONArray(getmSymptom().getSympCustom());
                selfDefinedSymptomOld = array.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.setmSymptom(mSymptom);
        String symptomNew = null;
        if (null != getmSymptom()) {
            symptomNew = getmSymptom().getSymptomPartToDB();
        }
        String dysmenorrheaNew = null;
        if (null != getmSymptom()) {
            dysmenorrheaNew = getmSymptom().getIntTongjing() + "";
        }
        String selfDefinedSymptomNew = null;
        try {
            if (null != getmSymptom()) {
                JSONArray array = new JSONArray(getmSymptom().getSympCustom());
                selfDefinedSymptomNew = array.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        traceData.addComposite("symptom_part", symptomNew, symptomOld);
        traceData.addComposite("new_dysmenorrhea", dysmenorrheaNew, dysmenorrheaOld);

        traceData.addComposite("selfdefine_symptoms", selfDefinedSymptomNew, selfDefinedSymptomOld);

        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), true, CalendarItemType.TYPE_SYMOTOM);
    }

    @Override
    public void setmTaidong(boolean value) {
        String old = getDoingWhat() + "";
        super.setmTaidong(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmTaijiao(boolean value) {
        String old = getDoingWhat() + "";
        super.setmTaijiao(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmTemperature(String mTemperature) {
        // Records the argument itself rather than a read-back value. The helper is notified before
        // the parent stores it, whereas setmWeight notifies after.
        traceData.addComposite("temperature", mTemperature, super.getmTemperature());
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), mTemperature, CalendarItemType.TYPE_TEMPERATURE);
        super.setmTemperature(mTemperature);
    }

    @Override
    public void setmWash(boolean value) {
        String old = getDoingWhat() + "";
        super.setmWash(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmWeight(String mWeight) {
        traceData.addComposite("weight", mWeight, super.getmWeight());
        super.setmWeight(mWeight);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(getmCalendar(), traceData.isBeginTrace(), mWeight, CalendarItemType.TYPE_WEIGHT);
    }

    @Override
    public void setmXizao(boolean value) {
        String old = getDoingWhat() + "";
        super.setmXizao(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void setmZaoqi(boolean value) {
        String old = getDoingWhat() + "";
        super.setmZaoqi(value);
        addChangeTrace(getDoingWhat() + "", old);
    }

    @Override
    public void stopTrace() {
        // Also stops tracing in the dysmenorrhea model. Entries already in the composite are kept.
        traceData.setBeginTrace(false);

        if (null != getmDysmenorrhea()) {
            getmDysmenorrhea().stopTrace();
        }
    }
}
