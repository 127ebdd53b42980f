/*
 * Drives SummaryRepository against the real database and reports every record, plus a pass or fail
 * line, through Logger2. Four background steps run one after another: save five types, overwrite
 * them with status 1, list all rows, then list the effective rows. Each step starts the next one
 * from its callback. After the last step, a batch of unordered writers and readers runs at the
 * same time. The checks depend on save behaving as an upsert keyed by type, and on getEffective
 * dropping rows whose effectiveTime falls before today's midnight.
 */
package com.quavolix.calendar.summary.db;

import android.content.Context;

import app.AppContextHolder;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;
import java.util.List;

/**
 * Self-check helper for {@link SummaryRepository}.
 *
 * <p>{@link #start()} runs the insert, update and query steps one after another
 * (each step starts from the previous step's {@code onFinish}), then submits a
 * batch of concurrent "doChaos" tasks.
 */
public class SummaryDbTester {

    /**
     * Captured once in the constructor and passed to every TaskGroupHelper.addTask call.
     */
    private Context context;

    public SummaryDbTester() {
        this.context = AppContextHolder.getContext();
    }

    /**
     * 创建记录时间戳（毫秒），相对当前时间偏移 dayOffset 天
     */
    private long recordTimeMillis(int dayOffset) {
        // The time of day is kept, so calling this at 10:30 with dayOffset -1 gives yesterday at
        // 10:30, not yesterday at midnight.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, dayOffset);
        return cal.getTimeInMillis();
    }

    /**
     * 创建生效日时间戳（毫秒），相对当前时间偏移 dayOffset 天
     */
    private long effectiveTimeMillis(int dayOffset) {
        // Computed the same way as recordTimeMillis; an offset of -1 lands before today's 0:00, so
        // getEffective excludes it, while an offset of 0 is the current instant and stays inside
        // the range.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, dayOffset);
        return cal.getTimeInMillis();
    }

    private void runInsertTest() {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Type 1 becomes effective right now, which is after today's midnight, so it
                // counts as effective.
                SummaryModel model = new SummaryModel();
                model.setType(1);
                model.setChartJson("chartJson1");
                model.setObjectJson("objectJson1");
                model.setRecordTime(recordTimeMillis(-1));
                model.setEffectiveTime(effectiveTimeMillis(0));
                // The boolean returned by save is not checked; the outcome is judged only from the
                // getAll and getEffective reads afterwards.
                SummaryRepository.getInstance().save(model);

                SummaryModel model2 = new SummaryModel();
                model2.setType(2);
                model2.setChartJson("chartJson2");
                model2.setObjectJson("objectJson2");
                model2.setRecordTime(recordTimeMillis(-2));
                model2.setEffectiveTime(effectiveTimeMillis(2));
                SummaryRepository.getInstance().save(model2);

                // type 3 effectiveTime 已过期（用于 getEffective 排除测试）
                SummaryModel model3 = new SummaryModel();
                model3.setType(3);
                model3.setChartJson("chartJson3");
                model3.setObjectJson("objectJson3");
                model3.setRecordTime(recordTimeMillis(-3));
                model3.setEffectiveTime(effectiveTimeMillis(-1));
                SummaryRepository.getInstance().save(model3);

                SummaryModel model4 = new SummaryModel();
                model4.setType(4);
                model4.setChartJson("chartJson4");
                model4.setObjectJson("objectJson4");
                // Types 4 and 2 get the same record offset, so their relative order within the
                // recordTime sort is left to the database.
                model4.setRecordTime(recordTimeMillis(-2));
                model4.setEffectiveTime(effectiveTimeMillis(4));
                SummaryRepository.getInstance().save(model4);

                SummaryModel model5 = new SummaryModel();
                model5.setType(5);
                model5.setChartJson("chartJson5");
                model5.setObjectJson("objectJson5");
                model5.setRecordTime(recordTimeMillis(-4));
                model5.setEffectiveTime(effectiveTimeMillis(4));
                SummaryRepository.getInstance().save(model5);

                // 重写 type 1（upsert 覆盖测试）
                SummaryRepository.getInstance().save(model);

                // 验证数据库条目
                List<SummaryModel> result = SummaryRepository.getInstance().getAll();
                // Five distinct types were saved, and re-saving type 1 reuses its columnId instead
                // of adding a row; any row that carries status 1 at this stage also fails the
                // check.
                boolean pass = result.size() >= 5;
                for (SummaryModel item : result) {
                    if (item.getStatus() == 1) {
                        pass = false;
                    }
                    Logger2.error("myTestA", item.toString());
                }

                // 验证 getEffective（仅返回未过期的记录）
                List<SummaryModel> effective = SummaryRepository.getInstance().getEffective();
                // Of the five types, only type 3 has an effectiveTime before today's midnight, so
                // exactly four effective rows are expected.
                if (effective.size() != 4) {
                    pass = false;
                }
                // 日志展示顺序
                for (SummaryModel item : effective) {
                    // Rows are logged in the recordTime order that getEffective requests.
                    Logger2.error("myTestA_1", item.toString());
                }

                if (pass) {
                    Logger2.error("myTestA_2", "数据插入验证通过");
                } else {
                    Logger2.error("myTestA_2", "数据插入验证失败");
                }

                return null;
            }

            @Override
            public void onFinish(Object o) {
                // The update step starts only after the insert task has finished, so it always
                // sees the rows written above.
                runUpdateTest();
            }
        });
    }

    private void runUpdateTest() {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The same five types are saved again with status 1; save copies over each
                // existing columnId, so these calls overwrite rows, force read to false and post a
                // SummaryItem event.
                SummaryModel model = new SummaryModel();
                model.setType(1);
                model.setChartJson("chartJson1");
                model.setObjectJson("objectJson1");
                model.setRecordTime(recordTimeMillis(-1));
                model.setEffectiveTime(effectiveTimeMillis(1));
                model.setStatus(1);
                SummaryRepository.getInstance().save(model);

                SummaryModel model2 = new SummaryModel();
                model2.setType(2);
                model2.setChartJson("chartJson2");
                model2.setObjectJson("objectJson2");
                model2.setRecordTime(recordTimeMillis(-2));
                model2.setEffectiveTime(effectiveTimeMillis(2));
                model2.setStatus(1);
                SummaryRepository.getInstance().save(model2);

                SummaryModel model3 = new SummaryModel();
                model3.setType(3);
                model3.setChartJson("chartJson3");
                model3.setObjectJson("objectJson3");
                model3.setRecordTime(recordTimeMillis(-3));
                // Type 3 now becomes effective in two days, which brings it back inside the
                // getEffective range.
                model3.setEffectiveTime(effectiveTimeMillis(2));
                model3.setStatus(1);
                SummaryRepository.getInstance().save(model3);

                SummaryModel model4 = new SummaryModel();
                model4.setType(4);
                model4.setChartJson("chartJson4");
                model4.setObjectJson("objectJson4");
                model4.setRecordTime(recordTimeMillis(-2));
                model4.setEffectiveTime(effectiveTimeMillis(4));
                model4.setStatus(1);
                SummaryRepository.getInstance().save(model4);

                SummaryModel model5 = new SummaryModel();
                model5.setType(5);
                model5.setChartJson("chartJson5");
                model5.setObjectJson("objectJson5");
                model5.setRecordTime(recordTimeMillis(-4));
                model5.setEffectiveTime(effectiveTimeMillis(4));
                model5.setStatus(1);
                SummaryRepository.getInstance().save(model5);

                List<SummaryModel> result = SummaryRepository.getInstance().getAll();
                // Exactly five rows are required here, each an overwritten row of one type, and
                // every one must now carry status 1.
                boolean pass = result.size() == 5;
                for (SummaryModel item : result) {
                    if (item.getStatus() != 1) {
                        pass = false;
                    }
                    Logger2.error("myTestB", item.toString());
                }

                // 验证 getEffective（仅返回未过期的记录）
                List<SummaryModel> effective = SummaryRepository.getInstance().getEffective();
                // Every effectiveTime is now today or later, so all five rows must come back.
                if (effective.size() != 5) {
                    pass = false;
                }
                // 日志展示顺序
                for (SummaryModel item : effective) {
                    Logger2.error("myTestB_1", item.toString());
                }


                if (pass) {
                    Logger2.error("myTestB_2", "数据update验证通过");
                } else {
                    Logger2.error("myTestB_2", "数据update验证失败");
                }

                return null;
            }

            @Override
            public void onFinish(Object o) {
                // Chains into the next step only after this task has finished.
                runQueryAllTest();
            }
        });
    }

    private void runQueryAllTest() {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Lists every row for the current user and checks nothing.
                List<SummaryModel> models = SummaryRepository.getInstance().getAll();
                for (SummaryModel model : models) {
                    Logger2.error("myTestAll", model.toString());
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                runQueryTypedTest();
            }
        });
    }

    private void runQueryTypedTest() {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Lists only the effective rows, again without a pass check.
                List<SummaryModel> models = SummaryRepository.getInstance().getEffective();
                for (SummaryModel model : models) {
                    Logger2.error("myTest", model.toString());
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                // The concurrent batch is submitted only after the whole sequential chain has
                // completed.
                scheduleChaosTests();
            }
        });
    }

    public void start() {
        // Returns at once; every later step runs through the task callbacks.
        runInsertTest();
    }

    private void scheduleChaosTests() {
        // Five runnables are submitted under one name, and nothing here orders them, so the writes
        // and reads may interleave. save and getByType are synchronized on the repository, while
        // getAll and getEffective are not.
        TaskManager.getInstance().submitRunnable("doChaos", new Runnable() {
            @Override
            public void run() {

                SummaryModel model3 = new SummaryModel();
                model3.setType(3);
                model3.setChartJson("chartJson3");
                model3.setObjectJson("objectJson3");
                model3.setRecordTime(recordTimeMillis(-3));
                // Type 3 is rewritten to become effective tomorrow, and its status is left unset.
                model3.setEffectiveTime(effectiveTimeMillis(1));
                SummaryRepository.getInstance().save(model3);
            }
        });
        TaskManager.getInstance().submitRunnable("doChaos", new Runnable() {
            @Override
            public void run() {

                SummaryModel model5 = new SummaryModel();
                // This task and the last one both write type 4. The stored effectiveTime ends up
                // two days back or two days ahead depending on which save runs last, and with two
                // days back, type 4 drops out of getEffective.
                model5.setType(4);
                model5.setChartJson("chartJson5");
                model5.setObjectJson("objectJson5");
                model5.setRecordTime(recordTimeMillis(-4));
                model5.setEffectiveTime(effectiveTimeMillis(-2));
                SummaryRepository.getInstance().save(model5);
            }
        });
        TaskManager.getInstance().submitRunnable("doChaos", new Runnable() {
            @Override
            public void run() {

                // Reads while the writers may still be running, so the log can show type 3 and
                // type 4 either before or after their updates.
                List<SummaryModel> effective = SummaryRepository.getInstance().getEffective();
                for (SummaryModel item : effective) {
                    Logger2.error("myTest", item.toString());
                }
            }
        });
        TaskManager.getInstance().submitRunnable("doChaos", new Runnable() {
            @Override
            public void run() {
                // Like the reader above, this can see any mix of completed and pending writes.
                List<SummaryModel> models = SummaryRepository.getInstance().getAll();
                for (SummaryModel model : models) {
                    Logger2.error("myTestC", model.toString());
                }

            }
        });
        TaskManager.getInstance().submitRunnable("doChaos", new Runnable() {
            @Override
            public void run() {

                SummaryModel model4 = new SummaryModel();
                model4.setType(4);
                model4.setChartJson("chartJson4");
                model4.setObjectJson("objectJson4");
                model4.setRecordTime(recordTimeMillis(-4));
                // Unlike the second task, this one stores a record time four days back.
                model4.setEffectiveTime(effectiveTimeMillis(2));
                SummaryRepository.getInstance().save(model4);
            }
        });
    }
}
