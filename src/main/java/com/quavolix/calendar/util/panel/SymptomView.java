/*
 * Calendar panel row for a day's symptoms. It shows the recorded summary or an add icon, and opens
 * the symptom, or pregnancy symptom, activity when clicked or when a PanelEvent of type 1 arrives.
 * The activity reports back through symptomListener: a save replaces the day record's symptoms,
 * sends stats, refreshes the row, persists through updateRecord and schedules a delayed analysis
 * explanation. A cancel clears the symptoms instead. Change detection compares comma-joined keys
 * built from the symptom, dysmenorrhea and custom lists, and it gates the write-use call and the
 * summary refresh.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.SymptomsAnalysisOneActivity;
import com.quavolix.calendar.activity.symptom.SymptomActivity;
import com.quavolix.calendar.activity.symptom.SymptomBaseActivity;
import com.quavolix.calendar.activity.symptom.SymptomPregnancyActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.crsdk.CalendarAdManager;
import com.quavolix.calendar.mananger.analysis.SymptomCustomManager;
import com.quavolix.calendar.mananger.analysis.SymptomManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.quavolix.calendar.model.SymptomCommonModel;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.summary.controller.SymptomSummaryController;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import app.event2.ExplainEvent;
import app.event2.PanelEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class SymptomView extends BasePanelView {

    private TextView contentTv;
    private TextView titleTv;
    //添加图标
    private ImageView moreIcon;
    private long lastClickTime;
    /**
     * Bound to the main looper, so the delayed explanation runnable always runs on the UI thread,
     * even though the analysis result comes from a background task.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set from the day record in fillData and handed to the symptom activities; updateViews
     * dereferences it, so fillData must run before any update or click.
     */
    SymptomModel symptom;
    /**
     * Holds only the most recently scheduled explanation, so a new analysis result can cancel one
     * that has not fired yet.
     */
    private Runnable pendingExplainTask;

    SymptomBaseActivity.SymptomCallback symptomListener = new SymptomBaseActivity.SymptomCallback() {
        @Override
        public void onDismiss() {
            // Dismissal opens the symptom analysis screen as a new task instead of returning to
            // this panel.
            UiDateHelper.startActivityNewTask(mActivity, SymptomsAnalysisOneActivity.class);
        }

        @Override
        public void onSave(SymptomCommonModel symptomModel) {
            saveSymptom(symptomModel);
        }


        @Override
        public void onCancel() {
            final SymptomModel oldModel = mCalendarModel.record.getmSymptom();
            // The stored symptoms are compared with a freshly constructed SymptomModel, so the
            // write-use call is made only when the record differed from that default; a null
            // stored model counts as unchanged.
            if (isSymptomChanged(oldModel, new SymptomModel())) {
                ICalendarModuleOperateStub service = ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class);
                service.writeUseCalendar();
            }
            // The record is cleared before fillData so the row shows the emptied state
            // immediately, while persistence and listener notification happen in the updateRecord
            // callback.
            mCalendarModel.record.cleanSymptom();
            fillData();
            updateRecord(new RecordUpdateCallback() {
                @Override
                public void run() {
                    // 更新综合统计
                    CalendarController.getInstance().notifyListeners();

                }
            });
        }

    };

    /**
     * 症状统计（症状部位、自定义症状、痛经）
     */
    private void sendSymptomStats() {
        try {
            HashMap<String, Object> data = new HashMap<String, Object>();
            JSONArray arry = null;
            try {
                // A malformed or missing part string falls back to an empty array, so the report
                // still goes out with the other fields.
                arry = new JSONArray(mCalendarModel.record.getmSymptom().getSymptomPartToDB());
            } catch (Exception ex) {
                ex.printStackTrace();
                arry = new JSONArray();
            }
            data.put("symptom_part", arry);

            if (!StringUtils.isNull(mCalendarModel.record.getmSymptom().getSympCustom())) {
                // Unlike the part field, a parse failure here is not caught locally, so it aborts
                // the whole report at the outer catch and nothing is sent.
                arry = new JSONArray(mCalendarModel.record.getmSymptom().getSympCustom());
                data.put("selfdefine_symptoms", arry);
            } else {
                data.put("selfdefine_symptoms", new JSONArray());
            }
            data.put("new_dysmenorrhea", mCalendarModel.record.getmSymptom().getIntTongjing());
            biRecordUse(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void fillData() {
        // Any exception is printed, and the remaining steps are skipped, leaving the row partly
        // refreshed.
        try {
            symptom = mCalendarModel.record.getmSymptom();
            updateViews();
            initItemTitleTv(titleTv, contentTv);
            initRightViewMargin(moreIcon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public SymptomView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void fillResource() {
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.rl_symptom_layout), R.drawable.apk_all_white_selector);
        SkinManager2.getInstance().setTextColor((TextView) rootView.findViewById(R.id.tv_symptom_title), R.color.black_a);
        SkinManager2.getInstance().setTextColor((TextView) rootView.findViewById(R.id.tv_symptom_content), R.color.red_b);
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.divider), R.drawable.apk_all_lineone);
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.iv_symptom_more), R.drawable.record_btn_add);
    }

    private void loadAnalysisExplain(final SymptomModel model) {
        // Runs the analysis off the UI thread: onExcute returns one SymptomAnalysisModel or null,
        // and onFinish schedules its display.
        TaskGroupHelper.addTaskForCalendarIoMsg(mActivity.getApplicationContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public SymptomAnalysisModel onExcute() {
                if (!model.hasRecord()) return null;
                // Nothing is analyzed when the text from getRecordReal contains a comma, so only
                // single-entry text reaches the analyzers.
                if (!model.getRecordReal(mActivity).contains(",")) {
                    List<CalendarRecordModel> list = new ArrayList<CalendarRecordModel>();
                    list.add(mCalendarModel.record);
                    SymptomManager manager1 = CalendarController.getInstance().getSymptomPartManager();
                    SymptomManager manager2 = CalendarController.getInstance().getSymptomTongjingManager();
                    SymptomManager manager3 = SymptomCustomManager.getInstance();
                    // All three analyzers always run over the one-record list, even though only
                    // the first non-empty result is used.
                    List<SymptomAnalysisModel> modelList1 = manager1.analyzeAtLeastOnce(list);
                    List<SymptomAnalysisModel> modelList2 = manager2.analyzeAtLeastOnce(list);
                    List<SymptomAnalysisModel> modelList3 = manager3.analyzeAtLeastOnce(list);
                    // Priority is body-part analysis, then the dysmenorrhea manager's result, then
                    // custom symptoms; the first non-empty list wins, and only its first element
                    // is returned.
                    if (modelList1 != null && modelList1.size() > 0) return modelList1.get(0);
                    if (modelList2 != null && modelList2.size() > 0) return modelList2.get(0);
                    if (modelList3 != null && modelList3.size() > 0) return modelList3.get(0);
                }
                return null;
            }

            @Override
            public void onFinish(final Object result) {
                // A null result returns before the pending task is touched, so an explanation
                // already scheduled from an earlier save still fires.
                if (result == null || !(result instanceof SymptomAnalysisModel)) return;
                // Cancelling the earlier runnable means two saves within a second show only the
                // latest explanation.
                if (pendingExplainTask != null) {
                    handler.removeCallbacks(pendingExplainTask);
                }
                pendingExplainTask = new Runnable() {
                    @Override
                    public void run() {
                        //延迟展示症状解读
                        showExplain(new ExplainEvent(7, result));
                    }
                };
                // The explanation appears 1000 ms after the analysis finishes, on the main-looper
                // handler.
                handler.postDelayed(pendingExplainTask, 1000);
            }
        });
    }

    private boolean isSymptomChanged(SymptomModel oldModel, SymptomModel model) {
        // A null on either side, or any exception while building the keys, is reported as
        // unchanged.
        if (oldModel == null || model == null) return false;
        try {
            // Example: arrays [true,false] and [false] with custom ["x"] give
            // "true,false,false,x"; flipping any flag or adding any custom entry changes the
            // string, so the method returns true.
            return !buildSymptomKey(oldModel.symptomArray, oldModel.tongjingArray, oldModel.sympCustomList)
                    .equals(buildSymptomKey(model.symptomArray, model.tongjingArray, model.sympCustomList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends each flag as true or false and each custom string, each followed by a comma.
     * Example: [true], [false] and ["a"] give "true,false,a".
     */
    private String buildSymptomKey(boolean[] symptoms, boolean[] tongjings, ArrayList<String> customs) {
        StringBuilder sb = new StringBuilder();
        for (boolean bool : symptoms) {
            if (bool) {
                sb.append("true");
            } else {
                sb.append("false");
            }
            sb.append(",");
        }
        for (boolean bool : tongjings) {
            if (bool) {
                sb.append("true");
            } else {
                sb.append("false");
            }
            sb.append(",");
        }
        for (String str : customs) {
            sb.append(str);
            sb.append(",");
        }
        // Drops the trailing comma. If all three inputs are empty, the length is 0 and this
        // throws, which isSymptomChanged catches and reports as unchanged.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Synchronized on the view, so two overlapping save callbacks cannot interleave their record
     * replacement and persistence.
     */
    private synchronized void saveSymptom(SymptomCommonModel symptomModel) {
        final SymptomModel model = (SymptomModel) symptomModel;
        final SymptomModel oldModel = mCalendarModel.record.getmSymptom();
        // Captured before the record is replaced, because the update callback runs later and by
        // then the record already holds the new model.
        final boolean changed = isSymptomChanged(oldModel, model);
        if (isSymptomChanged(oldModel, model)) {
            ICalendarModuleOperateStub service = ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class);
            service.writeUseCalendar();
        }
        // The new model must be in the record before sendSymptomStats and fillData, since both
        // read the symptoms from the record rather than from the argument.
        mCalendarModel.record.setmSymptom(model);
        sendSymptomStats();
        fillData();
        updateRecord(new RecordUpdateCallback() {
            @Override
            public void run() {
                // 更新综合统计
                CalendarController.getInstance().notifyListeners();
                // The summary controller is refreshed only for a real change, and it receives a
                // cloned Calendar so later moves of the panel's calendar do not alter the date it
                // works on.
                if (changed) {
                    SymptomSummaryController.getInstance().refreshOnSymptomChange(((Calendar) mCalendarModel.calendar.clone()), oldModel, model);
                }
            }
        });
        // Analysis starts after the save has been requested, and it uses the saved model, not the
        // record field.
        loadAnalysisExplain(model);

        showPopup(3, mCalendarModel.record);
    }

    public void initViews() {
        super.infactor(R.layout.layout_calendar_panel_zhengzhuang);
        findViewById(R.id.rl_symptom_layout).setOnClickListener(new SymptomClickListener(this));
        contentTv = (TextView) findViewById(R.id.tv_symptom_content);
        titleTv = (TextView) findViewById(R.id.tv_symptom_title);
        //添加图标
        moreIcon = (ImageView) findViewById(R.id.iv_symptom_more);
    }

    public void enterSymptomPage() {
        try {
            long currentTime = System.currentTimeMillis();
            // Debounce: with accepted clicks at t=1000 ms, a call at 1300 returns early and does
            // not update lastClickTime, so a call at 1600 (600 ms later) is accepted.
            if (currentTime - lastClickTime < 500)
                return;
            lastClickTime = currentTime;
            // The real-period check runs as a background task; the activity is chosen in onFinish
            // with its Boolean result.
            TaskGroupHelper.addTask(mContext, new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return mCalendarModel.isInRealPeriod();
                }


                @Override
                public void onFinish(Object result) {
                    boolean isComplete = (Boolean) result;
                    // jumpFrom is 1 inside a real period and 0 otherwise, and it is passed through
                    // to SymptomActivity.
                    int jumpFrom = isComplete ? 1 : 0;

                    // Inside a real period the ad scene is set and SymptomActivity opens; outside
                    // it, pregnancy mode opens SymptomPregnancyActivity (which takes no jumpFrom),
                    // and otherwise SymptomActivity opens with jumpFrom 0.
                    if (isComplete) {
                        CalendarAdManager.INSTANCE.setScene(CalendarAdManager.EnterScene.Symptom);
                        SymptomActivity.enterActivity(mActivity, symptom, symptomListener, jumpFrom);
                    } else {
                        if (mCalendarModel.isPregnancy()) {
                            SymptomPregnancyActivity.enterActivity(mActivity, symptom, symptomListener);
                        } else {
                            SymptomActivity.enterActivity(mActivity, symptom, symptomListener, jumpFrom);
                        }
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateViews() {
        String name = DynamicLangController.getPluginString(R.string.symptom);
        titleTv.setText(name);
        // With symptoms recorded the summary text replaces the add icon; otherwise the content is
        // blanked and the icon shown.
        if (symptom.hasRecord()) {
            String realString = symptom.getRecordRealNew(mActivity);
            contentTv.setText(realString);
            moreIcon.setVisibility(View.GONE);
        } else {
            contentTv.setText("");
            moreIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelEvent(PanelEvent e) {
        super.onPanelEvent(e);
        // Type 1 opens the symptom page under the same 500 ms debounce as a tap; the other types
        // are left to the base class.
        switch (e.type) {
            case 1: {
                enterSymptomPage();
                break;
            }
        }
    }
}
