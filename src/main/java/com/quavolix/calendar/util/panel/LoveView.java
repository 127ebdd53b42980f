/*
 * Runs the calendar day panel row for love records: it shows the day's record description and,
 * when tapped, opens either the record list screen or an add dialog. The shared flag hasLoveRecord
 * is set from the record model in fillData, from EventBus list events and from the dialog
 * callbacks. That flag decides both the click branch and whether description text is shown. Each
 * change to the list is saved through updateLoveRecord, which posts refresh events and tells the
 * summary manager. After each description refresh, the row's visibility is recomputed from the
 * juveniles-mode check in a TaskGroupHelper task.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.love.LoveRecordActivity;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.LoveDialog;
import com.quavolix.calendar.dialog.LoveFirstDialog;
import com.quavolix.calendar.model.ExplainEventModel;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.model.LoveUploadModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.util.SafeValues;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.model.RecordLoveType;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import app.AppContextHolder;
import app.event2.CodedEvent;
import app.event2.ExplainEvent;
import calendar.holder.CalendarRefreshEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 房事记录-含爱爱记录弹窗
 */
public class LoveView extends BasePanelView implements View.OnClickListener {
    /**
     * Starts true and is reset by fillData, onRecordEvent and the dialog callbacks; when true a
     * tap opens the record list and tvLoveResult shows the description, when false a tap opens the
     * add dialog and the text is empty.
     */
    boolean hasLoveRecord = true;// 标记：是否有爱爱记录（默认有纪录）
    public static final String TAG = "LoveHelper";
    private TextView tvTongfang;
    private View dividerTongfang;
    private ImageView ivLoveAdd;// 新增-按钮
    private TextView tvLoveResult;// 显示爱爱-Description
    private boolean hasPendingUpdate;

    static {
        // Builds the static join-point part once, when the class loads, so onClick always has a
        // signature to pass to Factory.makeJP.
        initJoinPoints();
    }

    public LoveView(Context context) {
        // The base panel is set up before initViews inflates the layout and binds the view fields
        // that fillData and fillResource read.
        super(context);
        initViews();
    }


    /**
     * 移除弹窗
     */
    public static void dismissLoveDialog() {
        // Static, so the shared LoveFirstDialog instance can be released without holding a panel.
        LoveFirstDialog.releaseInstance();
    }

    /**
     * @param preModels 之前的记录
     * @param models    当前的记录
     */
    private int compareLoveLists(List<LoveModel> preModels, ArrayList<LoveModel> models) {
        int result = SummaryPeriodDaysManager.STATUS_NONE;
        // 之前为空，当前有数据
        if (SafeValues.getInstance().isListEmpty(preModels) && !SafeValues.getInstance().isListEmpty(models)) {
            result = SummaryPeriodDaysManager.STATUS_RECORD;
        }
        // 之前有数据，当前为空
        else if (!SafeValues.getInstance().isListEmpty(preModels) && SafeValues.getInstance().isListEmpty(models)) {
            result = SummaryPeriodDaysManager.STATUS_PERIOD;
        }
        // 之前有，当前也有，逐级比较
        else if (!SafeValues.getInstance().isListEmpty(preModels) && !SafeValues.getInstance().isListEmpty(models)) {
            LoveModel lastG = preModels.get(preModels.size() - 1);
            LoveModel lastN = models.get(models.size() - 1);
            if (lastN.time > lastG.time) {// 时间较后有更新
                result = SummaryPeriodDaysManager.STATUS_RECORD;
            } else if (lastN.time < lastG.time) {
                result = SummaryPeriodDaysManager.STATUS_PERIOD;
            } else {// 最后的时间相同，逐个比较
                if (preModels.size() != models.size()) {
                    result = SummaryPeriodDaysManager.STATUS_CLEAR;
                } else {
                    for (int i = 0; i < preModels.size(); i++) {
                        LoveModel lg = preModels.get(i);
                        LoveModel ln = models.get(i);
                        if (lg.time != ln.time || lg.loveMethod != ln.loveMethod) {
                            result = SummaryPeriodDaysManager.STATUS_CLEAR;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    private String buildLoveKey(LoveModel loveModel) {
        return loveModel != null ? loveModel.time + "_" + loveModel.loveMethod : "";
    }

    /**
     * 上报【爱爱记录】
     * is_made_love：布尔型，是否有爱爱记录；
     * multiple_times_love：爱爱记录列表（JSON）。
     */
    private void reportLoveRecords() {
        // Any exception, such as a null list from the record model, is caught and printed, so
        // nothing is reported and the caller goes on.
        try {
            HashMap<String, Object> recordProperty = new HashMap<>();
            // Each LoveModel becomes a LoveUploadModel; with two records, is_made_love is true and
            // multiple_times_love is a two-element JSON array string.
            ArrayList<LoveUploadModel> list = new ArrayList<>();
            for (LoveModel loveModel : recordModel.getLoveList()) {
                list.add(new LoveUploadModel(loveModel));
            }
            if (recordModel.getLoveList().size() > 0) {
                recordProperty.put("is_made_love", true);
            } else {
                recordProperty.put("is_made_love", false);
            }
            // Gson's output is parsed into a JSONArray and written back out, so a result that is
            // not a JSON array throws here and is caught below.
            recordProperty.put("multiple_times_love", new JSONArray(new Gson().toJson(list)).toString());
            biRecordUse(recordProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录同房
     */
    private void postLoveEvent(RecordLoveType type) {
        // Same event code as notifyAdLove; the two are told apart by the model's type, LOVE here
        // against LOVE_Y or LOVE_N there.
        ExplainEventModel model = new ExplainEventModel(RecordCRType.LOVE, type);
        EventBus.getDefault().post(new ExplainEvent(13, model));
    }

    /**
     * 通知广告状态
     */
    private void notifyAdLove(RecordLoveType type, boolean hasLoveRecord) {
        // The parameter shadows the field of the same name, so the choice follows the caller's
        // argument, not the panel's current flag.
        RecordCRType recordADType = hasLoveRecord ? RecordCRType.LOVE_Y : RecordCRType.LOVE_N;
        EventBus.getDefault().post(new ExplainEvent(13, new ExplainEventModel(recordADType, type)));
        // A null type is logged as an empty string, so the log line cannot throw on it.
        Logger2.debug("notifyAd", "love recordADType : " + recordADType.toString() + ",  loveType : " + (type == null ? "" : type));
    }

    /**
     * Does the work for a row tap: it reacts only to the linearSexual id, opening
     * LoveRecordActivity with the current list (an empty list if recordModel is null) and the
     * day's calendar when records exist, or reporting the click and showing the add dialog when
     * none do; any exception is printed, not thrown.
     */
    static final void handleSexualClick(LoveView _this, View v, JoinPoint joinPoint) {
        try {
            if (v.getId() == R.id.linearSexual) {
                if (_this.hasLoveRecord) {
                    ArrayList<LoveModel> list = _this.recordModel != null ? _this.recordModel.getLoveList() : new ArrayList<>();
                    LoveRecordActivity.enter(_this.mActivity, list, _this.mCalendarModel.calendar);
                } else {
                    // 新增一条记录，也进行bi上报
                    _this.biRecordClick();
                    _this.showAddLoveDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the onClick(View) signature made in initJoinPoints; it must be set before any click
     * reaches onClick.
     */
    private static /* synthetic */ JoinPoint.StaticPart joinPointStaticPart;

    @Override
    public void onClick(View v) {
        try {
            // The join point names this panel as both this and target and the view as the
            // argument, and the aspect's around advice receives a closure that carries the panel,
            // the view and that join point.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundClick(new LoveViewClickAspect(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked ones included, leaves through rethrow without
            // being wrapped.
            throw rethrow(thrown);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJuvenilesChangeEvent(JuvenilesChangeEvent event) {
        try {
            // Runs on the main thread, so the task started here is queued from the UI thread;
            // errors are printed and dropped.
            refreshJuvenilesVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(final CodedEvent event) {
        switch (event.code) {
            case 1000:
                // event.data is cast without a check, so this case relies on code 1000 always
                // carrying an ArrayList of LoveModel.
                ArrayList<LoveModel> list = (ArrayList<LoveModel>) event.data;
                int status = event.status;
                if (list.size() > 0) {// 有记录，更新
                    // The model's list is replaced before updateLoveRecord runs, so the save and
                    // the summary notice both see the new list.
                    this.recordModel.setLoveList(list);
                    hasLoveRecord = true;
                    Logger2.debug(TAG, "获取爱爱记录 情况爱爱记录 EVENT_LOVE_RECORD :" + this.recordModel.getLoveList().size());
                } else {
                    this.recordModel.cleanLoveList();
                    hasLoveRecord = false;
                    Logger2.debug(TAG, "获取爱爱记录 情况爱爱记录 EVENT_LOVE_RECORD");
                }
                // The event's own status is passed through unchanged to the summary manager.
                updateLoveRecord(status);
                refreshLoveDesc();

                break;
        }
    }


    private void refreshJuvenilesVisibility() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The router query runs in onExcute; with juveniles mode off the result is true,
                // which keeps the row visible.
                boolean showJuveniles = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isOpenJuvenilesModel();
                if (showJuveniles) {
                    return CalendarController2.getInstance().getCurrentUid();
                } else {
                    return true;
                }
            }

            @Override
            public void onFinish(Object result) {
                try {
                    if (rootView != null) {
                        // Only a Boolean true shows the row: false, the uid returned in juveniles
                        // mode, or any other non-Boolean value hides it.
                        if (result instanceof Boolean) {
                            if ((Boolean) result) {
                                rootView.setVisibility(View.VISIBLE);
                            } else {
                                rootView.setVisibility(View.GONE);
                            }
                        } else {
                            rootView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateLoveRecord(final int status) {
        // Once the base class has updated the record, the callback posts event 1003 with the
        // calendar model's record, then a CalendarRefreshEvent, then the watch-data reload, and
        // last the summary notice.
        updateRecord(true, false, new RecordUpdateCallback() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CodedEvent<>(1003, mCalendarModel.record));
                EventBus.getDefault().post(new CalendarRefreshEvent());
                // The watch data reload is asked for only when the record's day is today's date.
                if (CalendarHelper.isSameDay(recordModel.getCalendar(), Calendar.getInstance())) {
                    ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).loadAllOppoWatchData(AppContextHolder.getContext());
                }

                SummaryPeriodDaysManager3.Companion.getInstance().notifyRecordChanged(recordModel, status);
            }
        });
    }

    /**
     * 显示-爱爱记录添加-弹窗
     */
    private void showAddLoveDialog() {
        // Both statistics calls run before the dialog task starts, so they count dialog openings
        // even if the user then cancels.
        StatisticsManager.onEvent(mActivity, "jl-tf");
        EventReporter.getInstance().reportDataEvent(mActivity, 14, CalendarUtil.formatDate(mCalendarModel.calendar.getTimeInMillis()));
        TaskGroupHelper.addTask(mContext, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // A day that falls inside a pregnancy gives true; the value is passed to
                // setupAndShow as isGsEdit.
                boolean isGsEdit = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyAt(mCalendarModel.calendar) != null;
                return isGsEdit;
            }

            @Override
            public void onFinish(Object result) {
                boolean isGsEdit = (Boolean) result;
                LoveDialog loveDialog = new LoveDialog(mActivity);
                loveDialog.setCallback(new LoveDialog.LoveDialogListener() {
                    @Override
                    public void onConfirm(Object obj, boolean withSafeMeasure, int type) {
                        LoveModel loveModel = (LoveModel) obj;
                        // The new model is added, the flag is set and the record is saved with
                        // STATUS_RECORD before the description is refreshed, so the shown text
                        // includes the new entry.
                        recordModel.addLoveModel(loveModel);
                        hasLoveRecord = true;
                        updateLoveRecord(SummaryPeriodDaysManager.STATUS_RECORD);
                        refreshLoveDesc();
                        CRController.getInstance().getRecordAdManager().showPopup(RecordCRType.LOVE_Y, RecordLoveType.UNPROTECTED_SEX, 0);

                        // 记录同房
                        if (loveModel != null) {
                            postLoveEvent(loveModel.getCnType());
                            notifyAdLove(loveModel.getCnType(), true);
                        }
                        // Reports the whole list after the addition, not only the new entry.
                        reportLoveRecords();
                        ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
                    }

                    @Override
                    public void onCancel2() {
                        // The add dialog only opens from the branch where hasLoveRecord is false,
                        // so a cancel keeps the flag false and the text empty.
                        hasLoveRecord = false;
                        refreshLoveDesc();
                    }
                });
                loveDialog.setupAndShow(DynamicLangController.getPluginString(R.string.calendar_LoveRecordActivity_string_1), null, mCalendar, isGsEdit);
                // show is called only if setupAndShow has not already shown the dialog, so it is
                // never shown twice.
                if (!loveDialog.isShowing()) {
                    loveDialog.show();
                }
            }
        });
    }


    private void refreshLoveDesc() {
        // The description comes from the record model only while the flag is set; for example,
        // after a cancel the text becomes empty.
        if (hasLoveRecord) {
            tvLoveResult.setText(recordModel.getLoveDesc());
        } else {
            tvLoveResult.setText("");
        }
        // Each refresh of the description also rechecks juveniles visibility, so a new record
        // cannot show the row while that mode hides it.
        refreshJuvenilesVisibility();
    }

    @Override
    public void fillData() {
        // An empty list gives false, so the text is cleared and the next tap opens the add dialog
        // instead of the list screen.
        if (recordModel.getLoveList().size() > 0) {
            hasLoveRecord = true;
        } else {
            hasLoveRecord = false;
        }
        refreshLoveDesc();

        try {
            initItemTitleTv(tvTongfang, null);
            RelativeLayout.LayoutParams paramsAdd = (RelativeLayout.LayoutParams) ivLoveAdd.getLayoutParams();
            // The add icon's end margin is halved when abInCardLikeSwitch is set; with dp12 at 36
            // px it becomes 18 px, and a failed layout-params cast is caught below.
            paramsAdd.setMarginEnd(abInCardLikeSwitch ? dp12 / 2 : dp12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillResource() {
        // Skin colours and backgrounds are applied through SkinManager2 so they follow the active
        // skin; the add icon and the dividerLove line are looked up through rootView.
        SkinManager2.getInstance().setBackground(findViewById(R.id.linearSexual), R.drawable.apk_all_white_selector);
        //字号颜色黑
        SkinManager2.getInstance().setTextColor((TextView) findViewById(R.id.tvTongfang), R.color.black_a);
        //分隔线
        SkinManager2.getInstance().setBackground(dividerTongfang, R.drawable.apk_all_lineone);

        //内容的颜色红
        SkinManager2.getInstance().setTextColor(tvLoveResult, R.color.red_b);
        //加号
        SkinManager2.getInstance().setBackground(rootView.findViewById(R.id.iv_love_add), R.drawable.record_btn_add);
        //分隔线
        SkinManager2.getInstance().setBackground(rootView.findViewById(R.id.dividerLove), R.drawable.apk_all_lineone);
    }


    public void initViews() {
        // Must run before the findViewById calls below, which look up ids in this layout.
        super.infactor(R.layout.layout_calendar_panel_love);

        tvTongfang = (TextView) findViewById(R.id.tvTongfang);
        dividerTongfang = findViewById(R.id.dividerTongfang);
        ivLoveAdd = (ImageView) findViewById(R.id.iv_love_add);
        tvLoveResult = (TextView) findViewById(R.id.tv_love_result);

        // Only the linearSexual row gets the listener, which matches the id check in
        // handleSexualClick.
        findViewById(R.id.linearSexual).setOnClickListener(this);
    }


    private static /* synthetic */ void initJoinPoints() {
        // Creates the method-execution static part describing LoveView.onClick(View) that every
        // click's join point is built from.
        Factory factory = new Factory("LoveView.java", LoveView.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.LoveView", "android.view.View", "v", "", "void"), 193);
    }

    // 不包装地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is;
        // declaring a RuntimeException return lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
