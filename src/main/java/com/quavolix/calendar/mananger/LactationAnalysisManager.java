/*
 * Builds chart data from lactation records for the selected baby, or for every baby when none is
 * set. The range runs from the start of the birthday's day up to today. Each public list method
 * first asks getCalendarDates for the distinct calendar values in that range, in ascending order.
 * It then runs one query per value through buildLactationFilter and applyBabyCondition, and turns
 * the rows into per-day weiyang lists or stacked-column entries. The merged variant joins records
 * whose gap is within 600 seconds, and the offset helpers map a time of day to a y value.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.model.LactationWeiyangModel;
import com.quavolix.calendar.model.StackedColumnModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.chartview.model.ValueShape;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LactationAnalysisManager extends LactationBaseManager {

    public LactationAnalysisManager(Context context) {
        super(context);
    }


    /**
     * Type 1 maps to QINWEI, 2 to PINGWEI and 3 to MIX; any other value falls back to QINWEI.
     */
    public ValueShape getValueShape(int weiyangType) {
        switch (weiyangType) {
            case 2:
                return ValueShape.PINGWEI;
            case 1:
                return ValueShape.QINWEI;
            case 3:
                return ValueShape.MIX;
        }
        return ValueShape.QINWEI;
    }

    /**
     * 每天的哺乳记录
     */
    public List<List<LactationWeiyangModel>> getDailyWeiyangRecords() {
        List<List<LactationWeiyangModel>> weiyangModels = new ArrayList<>();

        // One inner list per calendar value, in the same ascending order, so outer indexes line up
        // with the getMergedDailyWeiyangRecords output; a day whose rows are all filtered out per
        // day gives an empty inner list.
        List<Long> dates = getCalendarDates();

        for (Long date : dates) {
            weiyangModels.add(getWeiyangModelsByDay(date));
        }

        return weiyangModels;
    }


    /**
     * 每天哺乳记录合并后的哺乳记录
     */
    public List<List<LactationWeiyangModel>> getMergedDailyWeiyangRecords() {
        List<List<LactationWeiyangModel>> weiyangModels = new ArrayList<>();

        List<Long> dates = getCalendarDates();

        for (Long date : dates) {
            weiyangModels.add(getMergedWeiyangModelsByDay(date));
        }

        return weiyangModels;
    }

    /**
     * 每天的瓶喂记录
     */
    public List<StackedColumnModel> getPingweiStackedColumns() {
        List<StackedColumnModel> models = new ArrayList<>();

        List<Long> dates = getCalendarDates();

        for (Long date : dates) {
            // Only rows with weiyangType 2 for that day, ordered by beginTime.
            List<LactationModel> lactationModels = getPingweiModelsByDay(date);
            for (int i = 0; i < lactationModels.size(); i++) {
                StackedColumnModel model = new StackedColumnModel();
                LactationModel lactationModel = lactationModels.get(i);
                model.setCalendar(lactationModel.getCalendar());
                // pingweiType 1 fills the top segment and 2 the bottom, so a dose of 120 with type
                // 2 gives top 0 and bottom 120; any other pingweiType gives 0 for both.
                model.setTopValue(lactationModel.getPingweiType() == 1 ? lactationModel.getPingweiDose() : 0);
                model.setBottomValue(lactationModel.getPingweiType() == 2 ? lactationModel.getPingweiDose() : 0);
                // Index is the 1-based position within one day and restarts at 1 for every date.
                model.setIndex(i + 1);
                models.add(model);
            }
        }

        return models;

    }

    /**
     * 每天的亲喂记录
     *
     * @return 所有的数据
     */
    public List<StackedColumnModel> getQinweiStackedColumns() {
        List<StackedColumnModel> models = new ArrayList<>();

        List<Long> dates = getCalendarDates();

        for (Long date : dates) {
            List<LactationModel> lactationModels = getQinweiModelsByDay(date);
            for (int i = 0; i < lactationModels.size(); i++) {
                StackedColumnModel model = new StackedColumnModel();
                LactationModel lactationModel = lactationModels.get(i);
                long leftsecond = lactationModel.getQinweiLeftSecond();
                long rightSeocond = lactationModel.getQinweiRightSecond();

                model.setCalendar(lactationModel.getCalendar());
                // Seconds become whole minutes with any nonzero value under 60 raised to 1: 0
                // gives 0, 45 gives 1, 150 gives 2, because integer division drops the remainder.
                model.setTopValue(leftsecond == 0 ? 0 : (leftsecond < 60 ? 1 : (int) leftsecond / 60));
                model.setBottomValue(rightSeocond == 0 ? 0 : (rightSeocond < 60 ? 1 : (int) rightSeocond / 60));
                model.setIndex(i + 1);
                models.add(model);
            }
        }

        return models;
    }


    /**
     * 根据时间算出其在y坐标上的值：
     * offsetHeight - ((h - oldestHour) * 60 + m)
     */
    public float getMinuteOffset(long timemills, int offsetHeight, int oldestHour) {
        float fOffset;
        // Default time zone; seconds are ignored. Example: 09:30 with oldestHour 6 and
        // offsetHeight 1440 gives 1440 - (3*60 + 30) = 1230.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timemills);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);

        fOffset = (float) (offsetHeight - ((float) ((h - oldestHour)) * 60 + m));
        return fOffset;
    }

    public float getMinuteOffsetFromText(String time, int offsetHeight,
                                         int oldestHour) {
        float fOffet;
        // Expects "hour:minute" text; fewer than two parts throws on index 1, and a non-numeric
        // part throws NumberFormatException. Example: "07:15" with offsetHeight 600 and oldestHour
        // 5 gives 600 - 120 - 15 = 465.
        String splited[] = time.split(":");
        float h = Float.valueOf(splited[0]);
        float m = Float.valueOf(splited[1]);
        fOffet = (float) ((offsetHeight - (h - (float) oldestHour) * 60 - m));
        return fOffet;
    }

    /**
     * Reads every record with no filter, ordered by beginTime then id; on SQLException the trace
     * is printed and the empty list is returned.
     */
    private List<LactationModel> getAllLactationModels() {
        QueryConditions orderby = new QueryConditions();
        orderby.add("beginTime", "true"); // true:升正序，false:降序
        orderby.add("id", "true");
        List<LactationModel> models = new ArrayList<>();
        try {
            models = this.getDbHelper().query(LactationModel.class, null,
                    orderby, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

    private List<LactationModel> getLactationModelsByDay(long calendar) {
        // Range and opt filters plus an exact calendar match and the baby condition; on
        // SQLException the result is an empty list.
        QueryConditions condition = buildLactationFilter();
        condition.addWithConnector("calendar", String.valueOf(calendar), "=");

        applyBabyCondition(condition);

        QueryConditions orderby = new QueryConditions();
        orderby.add("beginTime", "true"); // true:升正序，false:降序
        List<LactationModel> models = new ArrayList<>();
        try {
            models = this.getDbHelper().query(LactationModel.class, condition,
                    orderby, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

    private List<LactationWeiyangModel> getWeiyangModelsByDay(long calendar) {
        List<LactationWeiyangModel> weiyangModels = new ArrayList<>();

        List<LactationModel> lactationModels = getLactationModelsByDay(calendar);

        for (int i = 0; i < lactationModels.size(); i++) {
            LactationModel lactationModel = lactationModels.get(i);
            // Each record keeps its own type, with no merging.
            weiyangModels.add(buildWeiyangModel(lactationModel, lactationModel.getWeiyangType()));
        }

        return weiyangModels;
    }

    private List<LactationWeiyangModel> getMergedWeiyangModelsByDay(long calendar) {
        List<LactationWeiyangModel> weiyangModels = new ArrayList<>();

        List<LactationModel> lactationModels = getLactationModelsByDay(calendar);


        // A single record is added as is; zero records leave the list empty.
        if (lactationModels.size() == 1) {
            weiyangModels.add(buildWeiyangModel(lactationModels.get(0), lactationModels.get(0).getWeiyangType()));
        }

        if (lactationModels.size() >= 2) {
            int currentIndex = 0;
            int nextIndex = 0;

            // i stops at the second to last record, because the last one can only be a merge
            // target here; the check after the loop handles it alone.
            for (int i = 0; i < lactationModels.size() - 1; i++) {
                int type = lactationModels.get(i).getWeiyangType();
                // 已被合并的记录跳过
                if (i >= nextIndex) {
                    // Each gap is measured from the end of the group's first record, not from the
                    // previous record in the group.
                    currentIndex = i;
                    nextIndex = currentIndex + 1;
                    // 开始时间与当前记录结束时间相隔不超过600秒的记录合并
                    while (Math.abs(lactationModels.get(nextIndex).getBeginTime() / 1000 - lactationModels.get(currentIndex).getEndTime() / 1000) <= 600) {
                        // Overwritten on each join, so the type reflects only the last joined
                        // record: 3 if its type differs from the first record's type, otherwise
                        // the first record's type.
                        type = lactationModels.get(nextIndex).getWeiyangType() != lactationModels.get(currentIndex).getWeiyangType() ? 3 : lactationModels.get(currentIndex).getWeiyangType();
                        nextIndex++;

                        // Stops the while from reading past the end when the group reaches the
                        // last record.
                        if (nextIndex >= lactationModels.size()) {
                            break;
                        }
                    }

                    // The entry takes its time and amounts from the group's first record only.
                    weiyangModels.add(buildWeiyangModel(lactationModels.get(i), type));
                }
            }

            // Trace: A ends 10:00, B begins 10:05 and ends 10:20, C begins 11:00. i=0 joins B (300
            // s), stops at C (3600 s), and adds A. i=1 is skipped. Here nextIndex is 2 and C is 40
            // minutes after B, so C is added alone.
            if (nextIndex == lactationModels.size() - 1 && Math.abs(lactationModels.get(nextIndex).getBeginTime() / 1000 - lactationModels.get(nextIndex - 1).getEndTime() / 1000) > 600) {
                weiyangModels.add(buildWeiyangModel(lactationModels.get(nextIndex), lactationModels.get(nextIndex).getWeiyangType()));
            }

        }

        return weiyangModels;
    }

    /**
     * Minutes come from left plus right seconds: 1 to 59 becomes 1, and otherwise whole minutes,
     * so 130 gives 2. Minutes and doses follow the record's own weiyangType, not the argument,
     * which only sets the stored type. pingweiType 2 fills the muru dose and 1 the naifen dose.
     * calendar is set to beginTime.
     */
    @NonNull
    private LactationWeiyangModel buildWeiyangModel(LactationModel lactationModel, int weiyangType) {
        LactationWeiyangModel model = new LactationWeiyangModel();
        model.setCalendar(lactationModel.getBeginTime());
        model.setWeiyangType(weiyangType);
        long all = lactationModel.getQinweiLeftSecond() + lactationModel.getQinweiRightSecond();
        int second = all > 0 && all < 60 ? 1 : (int) (all / 60);
        model.setQinweiMinute(lactationModel.getWeiyangType() == 1 ? second : 0L);
        model.setPingweiMuruDose(lactationModel.getWeiyangType() == 2 && lactationModel.getPingweiType() == 2 ? lactationModel.getPingweiDose() : 0);
        model.setPingweiNaifenDose(lactationModel.getWeiyangType() == 2 && lactationModel.getPingweiType() == 1 ? lactationModel.getPingweiDose() : 0);
        return model;
    }

    /**
     * Same query as getLactationModelsByDay, narrowed to weiyangType 2.
     */
    private List<LactationModel> getPingweiModelsByDay(long calendar) {
        QueryConditions condition = buildLactationFilter();
        condition.addWithConnector("calendar", String.valueOf(calendar), "=");
        condition.addWithConnector("weiyangType", String.valueOf(2), "=");

        applyBabyCondition(condition);

        QueryConditions orderby = new QueryConditions();
        orderby.add("beginTime", "true"); // true:升正序，false:降序
        List<LactationModel> models = new ArrayList<>();
        try {
            models = this.getDbHelper().query(LactationModel.class, condition,
                    orderby, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Same query as getLactationModelsByDay, narrowed to weiyangType 1.
     */
    private List<LactationModel> getQinweiModelsByDay(long calendar) {
        QueryConditions condition = buildLactationFilter();
        condition.addWithConnector("calendar", String.valueOf(calendar), "=");
        condition.addWithConnector("weiyangType", String.valueOf(1), "=");

        applyBabyCondition(condition);

        QueryConditions orderby = new QueryConditions();
        orderby.add("beginTime", "true"); // true:升正序，false:降序
        List<LactationModel> models = new ArrayList<>();
        try {
            models = this.getDbHelper().query(LactationModel.class, condition,
                    orderby, false, 0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

    private List<Long> getCalendarDates() {
        List<Long> dates = new ArrayList<>();

        try {
            Dao<LactationModel, Long> lactationDao = getDbHelper().getDao(
                    LactationModel.class);
            QueryBuilder<LactationModel, Long> queryBuilder = lactationDao
                    .queryBuilder();
            // Only the calendar column is read, with distinct, so each day appears once.
            queryBuilder.selectColumns("calendar");
            queryBuilder.orderBy("calendar", true);
            queryBuilder.distinct();

            Where<LactationModel, Long> where = queryBuilder.where();

            // 以下为条件
            where.ne("opt", 2);
            where.and().ge("calendar", String.valueOf(getStartMillis()));
            where.and().le("calendar", String.valueOf(getDayEndMillis()));

            // Adds the babyVirtualId clause with and() after the range clauses.
            applyBabyFilter(where);

            List<LactationModel> models = queryBuilder.query();

            for (LactationModel model : models) {
                dates.add(model.getCalendar());
            }
        } catch (SQLException e) {
            // Errors are printed and whatever dates were collected are returned, possibly none.
            e.printStackTrace();
        }

        return dates;
    }

    /**
     * The range is from the start of the birthday's day to the start of today, inclusive; rows
     * with opt 2 are excluded.
     */
    private QueryConditions buildLactationFilter() {
        QueryConditions condition = new QueryConditions();

        condition.addWithConnector(
                "calendar", String.valueOf(getStartMillis()),
                ">=");
        condition.addWithConnector(
                "calendar",
                String.valueOf(DateUtil.startOfDay(Calendar.getInstance()).getTimeInMillis()),
                "<=");
        condition.addWithConnector("opt", String.valueOf(2), "!=");
        return condition;
    }

    private long getStartMillis() {
        BabyModel babyModel = getBaby();
        Calendar startDate;
        if (babyModel == null) {
            // With no baby set, falls back to the controller's stored birthday, and to now if that
            // is null.
            startDate = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
        } else {
            startDate = Calendar.getInstance();
            startDate.setTimeInMillis(babyModel.getBirthday());
        }
        startDate = startDate == null ? Calendar.getInstance() : startDate;

        return DateUtil.startOfDay(startDate).getTimeInMillis();
    }

    private long getDayEndMillis() {
        // Today at 23:59:59 in the default time zone; milliseconds keep their current value.
        Calendar endCal = (Calendar) Calendar.getInstance().clone();
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);

        return endCal.getTimeInMillis();
    }

}
