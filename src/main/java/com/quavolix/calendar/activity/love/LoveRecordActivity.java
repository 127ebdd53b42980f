/*
 * Shows one day's love records in a ListView with an add footer; enter() passes the list and the
 * Calendar as Intent extras, which initView reads back. Tapping a row, or the footer with a null
 * model, opens a shared LoveDialog, and the long-press or more menu offers edit or delete.
 * Confirms and deletes change loveList, recordState and dataChanged, then refresh the calendar
 * cache through TaskGroupHelper and mark calendar use when that task finishes. If anything
 * changed, onDestroy posts CodedEvent 1000 with the list and state. Footer clicks go through
 * AspectJFix.aroundOnClick with a JoinPoint built from a static part set at class load.
 */
package com.quavolix.calendar.activity.love;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.AppContextHolder;
import app.event2.CodedEvent;
import app.event2.ExplainEvent;

import com.google.gson.Gson;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarCacheController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.LoveDialog;
import com.quavolix.calendar.model.ExplainEventModel;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.model.LoveUploadModel;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.model.RecordLoveType;
import com.quavolix.intl.IntlManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

@SuppressWarnings("ALL")
public class LoveRecordActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Filled once by preClinit in the static initializer; onClick needs it to be set before it
     * builds each JoinPoint.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    private LoveAdapter adapter;
    private ListView listView;
    private LinearLayout footerLayout;
    /**
     * Replaced in initView by the list from the Intent extra. The adapter, the row menus and the
     * dialog callback all index into it, so a position always means its current order.
     */
    private List<LoveModel> loveList = new ArrayList();
    private LoveDialog loveDialog;
    private Activity activity;
    private String language;
    /**
     * Starts at STATUS_NONE and goes out with the CodedEvent. Once it is STATUS_RECORD, a delete
     * can only move it to STATUS_PERIOD, and a confirm leaves it alone.
     */
    private int recordState = SummaryPeriodDaysManager.STATUS_NONE;
    private boolean dataChanged = false;
    /**
     * Blocks showDialog from starting a second lookup while the first is still running; onFinish
     * clears it.
     */
    private boolean isLoading = false;
    /**
     * True when the current pregnancy manager returns a pregnancy at calendar. It is only computed
     * before the dialog first exists, so later openings reuse that value.
     */
    private boolean hasLoveRecord;
    /**
     * The day being edited, read from the Intent extra. It is used for the cache refresh, the
     * pregnancy lookup and the diary_date in tracking.
     */
    Calendar calendar;

    static {
        preClinit();
    }

    private void trackEvent(String event) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("action", 2);
        eventMap.put("event", event);
        GaIntlController.INSTANCE.onEvent("/event", eventMap);
    }

    /**
     * Sends to "/bi_record" with item_id 2 and position 15. initView sends action 1 once the
     * footer is posted, and showEditDialog sends action 2 each time the dialog opens.
     */
    private void trackBiAction(int action) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("item_id", 2);
        eventMap.put("action", action);
        eventMap.put("position", 15);
        GaIntlController.INSTANCE.onEvent("/bi_record", eventMap);
    }

    /**
     * Same fields as trackBiAction, plus diary_date (calendar formatted with the given pattern)
     * when calendar is set, and diary_info when a map is given. After a confirm it is called with
     * action 3.
     */
    private void trackDiaryAction(int action, HashMap diaryInfo) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("item_id", 2);
        eventMap.put("action", action);
        eventMap.put("position", 15);
        if (calendar != null) {
            eventMap.put("diary_date", DateFormatUtil.getFormatter().format("yyyymmdd", calendar));
        }
        if (diaryInfo != null) {
            eventMap.put("diary_info", diaryInfo);
        }

        GaIntlController.INSTANCE.onEvent("/bi_record", eventMap);
    }

    private void deleteRecord(final BaseAdapter adapter, int position) {
        dataChanged = true;
        // Checked before the remove, since the size drops afterwards. With 3 items, position 2 is
        // last and gives STATUS_PERIOD, while position 0 gives STATUS_CLEAR.
        boolean isLastItem = position == loveList.size() - 1;
        loveList.remove(position);
        adapter.notifyDataSetChanged();
        int state = isLastItem ? SummaryPeriodDaysManager.STATUS_PERIOD
                : SummaryPeriodDaysManager.STATUS_CLEAR;

        // A STATUS_RECORD state is only replaced by STATUS_PERIOD. Any other current state is
        // overwritten by the new one.
        if (recordState == SummaryPeriodDaysManager.STATUS_RECORD) {
            if (state == SummaryPeriodDaysManager.STATUS_PERIOD) {
                recordState = state;
            }
        } else {
            recordState = state;
        }
        // refreshCache runs as the task, and writeUseCalendar only runs in onFinish, after that
        // task is done.
        TaskGroupHelper.execute(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                CalendarCacheController.getInstance().refreshCache(calendar);
                return null;
            }

            @Override
            public void onFinish(Object response) {
                ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();  //更新录入标记
            }
        });
        updateFooterMargins();
    }

    /**
     * Only reached from the bottom menu, where which 0 is the first item (edit) and 1 is the
     * second (delete). The size check drops positions that no longer exist because the list shrank
     * while the menu was open.
     */
    private void onItemOperation(int position, BaseAdapter adapter, int which, String extra) {
        if (position >= loveList.size()) {
            return;
        }
        LoveModel model = loveList.get(position);
        if (which == 0) {
            showDialog(model);
            trackEvent("jl_aabj");
        } else if (which == 1) {//删除
            deleteRecord(adapter, position);
            trackEvent("jl_aasc");
        }
    }

    /**
     * Wraps the type in an ExplainEventModel for RecordCRType.LOVE and posts it on the default
     * EventBus with code 13.
     */
    private void postExplainEvent(RecordLoveType type) {
        ExplainEventModel explainEventModel = new ExplainEventModel(RecordCRType.LOVE, type);
        EventBus.getDefault().post(new ExplainEvent(13, explainEventModel));
    }

    // Original click body, run through the click aspect's closure
    static final void onClickBody(LoveRecordActivity activity, View v, JoinPoint joinPoint) {
        // Only the add footer reacts. Passing null means the confirm callback's remove has nothing
        // to match, so the result is only added.
        if (v.getId() == R.id.ll_love_add) {
            activity.showDialog(null);
        }
    }

    /**
     * Reads loveList directly, so every change to the list must be followed by
     * notifyDataSetChanged. The item id is just the position.
     */
    class LoveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return loveList.size();
        }

        @Override
        public Object getItem(int position) {
            return loveList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new holder is made on every call but replaced by the tagged one when a row is
            // recycled. Only freshly inflated rows call bindViews.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_love_record_item, null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LoveModel model = loveList.get(position);
            int time = model.time;
            // A negative time shows a fixed string instead of an hour. Otherwise it shows the
            // hour, so 9 becomes "9:00".
            if (time < 0) {
                holder.timeText.setText(DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_2));
            } else {
                holder.timeText.setText(time + ":" + "00");
            }
            holder.methodText.setText(model.getMCnname());
            try {
                String order_person_names = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_5);
                // For English-like languages position 1 shows formatOrdinalNumber(2), "2nd", and
                // other languages show the plain 2. Any failure while formatting is logged and
                // leaves the order text unchanged.
                holder.orderText.setText(String.format(order_person_names, language.contains("en") ? formatOrdinalNumber(position + 1) : position + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Listeners are set again on every bind with the current position, so a recycled row
            // never acts on the position it had before.
            holder.deleteText.setOnClickListener((v) -> {
                onDeleteClick(position, v);
            });
            holder.moreImage.setOnClickListener((v) -> {
                onEditClick(position, v);
            });
            holder.itemView.setOnClickListener((v) -> {
                onItemClick(position, v);
            });
            holder.itemView.setOnLongClickListener((v) -> {
                return onItemLongClick(position, v);
            });
            // Runs on every bind, which keeps the footer spacing in line with whether the list is
            // empty.
            updateFooterMargins();
            return convertView;
        }

        /**
         * Does the same removal, recordState rule and cache refresh as deleteRecord, written out
         * inline here. A change to one should be checked against the other.
         */
        private void onDeleteClick(final int position, View v) {
            boolean isLastItem = position == loveList.size() - 1;
            loveList.remove(position);
            notifyDataSetChanged();
            int state = isLastItem ? SummaryPeriodDaysManager.STATUS_PERIOD
                    : SummaryPeriodDaysManager.STATUS_CLEAR;
            if (recordState == SummaryPeriodDaysManager.STATUS_RECORD) {
                if (state == SummaryPeriodDaysManager.STATUS_PERIOD) {
                    recordState = state;
                }
            } else {
                recordState = state;
            }
            TaskGroupHelper.execute(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    CalendarCacheController.getInstance().refreshCache(calendar);
                    return null;
                }

                @Override
                public void onFinish(Object response) {
                    ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();  //更新录入标记
                }
            });
        }

        private void onEditClick(final int position, View v) {
            showItemMenu(this, position);
            trackEvent("jl_aagd");
        }

        private void onItemClick(final int position, View v) {
            try {
                if (position >= loveList.size()) {
                    return;
                }
                LoveModel model = loveList.get(position);
                showDialog(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returning false leaves the long press unconsumed, so the framework may still deliver the
         * row click when the finger lifts.
         */
        private boolean onItemLongClick(final int position, View v) {
            showItemMenu(this, position);
            return false;
        }
    }

    /**
     * Holds the row's views once they are found, stored in the row's tag so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        RelativeLayout itemView;
        TextView timeText;
        TextView methodText;
        TextView orderText;
        TextView deleteText;
        ImageView moreImage;

        public void bindViews(View view) {
            this.itemView = view.findViewById(R.id.rl_item_view);
            this.timeText = view.findViewById(R.id.tv_time);
            this.methodText = view.findViewById(R.id.tv_love_method);
            this.orderText = view.findViewById(R.id.tv_order);
            this.deleteText = view.findViewById(R.id.tv_delete);
            this.moreImage = view.findViewById(R.id.iv_more);
        }
    }

    /**
     * Passes the work to LoveModel.compareTo. The confirm callback sorts with it, so the list
     * order, and so the last item, follow that ordering.
     */
    Comparator<LoveModel> loveComparator = new Comparator<LoveModel>() {
        @Override
        public int compare(LoveModel model, LoveModel model2) {
            return model.compareTo(model2);
        }
    };

    private static void preClinit() {
        Factory factory = new Factory("LoveRecordActivity.java", LoveRecordActivity.class);
        // Describes the execution of this activity's onClick(View). It runs once per class load,
        // from the static block.
        joinPointStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.love.LoveRecordActivity", "android.view.View", "v", "", "void"), 161);
    }

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List. EXTRA_INTENT
     * and EXTRA_TITLE are used only as keys, which initView reads back. FLAG_ACTIVITY_NEW_TASK
     * lets a non-Activity context start the screen.
     */
    public static void enter(Context context, List<LoveModel> loveList, Calendar calendar) {
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_INTENT, (Serializable) loveList);
        intent.putExtra(Intent.EXTRA_TITLE, calendar);
        intent.setClass(context, LoveRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_love_record;
    }

    /**
     * 0 gives "0", and 4 to 20 all take "th", which covers 11, 12 and 13. Other numbers go by
     * their last digit: 1 gives "1st", 22 gives "22nd", 23 gives "23rd" and 111 gives "111st".
     * Negative remainders fall to "th".
     */
    public static String formatOrdinalNumber(int number) {
        if (number == 0) return "0";

        if (number > 3 && number < 21) return number + "th";
        switch (number % 10) {
            case 1:
                return number + "st";
            case 2:
                return number + "nd";
            case 3:
                return number + "rd";
            default:
                return number + "th";
        }
    }

    /**
     * Maps hours in pairs to twelve strings, with 0 and 23 sharing one; 9 and 10 both give
     * string_11. An hour outside 0 to 23 returns null.
     */
    public static String getTimeChina(int hour) {
        String time = null;
        switch (hour) {
            case 0:
            case 23:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_6);
                break;

            case 1:
            case 2:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_7);
                break;

            case 3:
            case 4:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_8);
                break;

            case 5:
            case 6:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_9);
                break;

            case 7:
            case 8:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_10);
                break;

            case 9:
            case 10:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_11);
                break;

            case 11:
            case 12:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_12);
                break;

            case 13:
            case 14:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_13);
                break;

            case 15:
            case 16:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_14);
                break;

            case 17:
            case 18:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_15);
                break;

            case 19:
            case 20:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_16);
                break;

            case 21:
            case 22:
                time = DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_17);
                break;
        }
        return time;
    }

    private void initTitle() {
        titleBarCommon.setTitle(DynamicLangController.getString(R.string.calendar_LoveRecordActivity_string_1));
        // The left button is the back listener and the right is the no-op listener. Both keep this
        // activity to reach it from their own click handling.
        titleBarCommon.setLeftAndRightClickListeners(new BackClickListener(this), new NoOpClickListener(this));
        getTitleBar().setTitleTextColor(ContextCompat.getColor(this, R.color.black_f));
        StatusBarHelper.INSTANCE.setStatusBarColor2(this, ContextCompat.getColor(this, R.color.black_f));
        getTitleBar().getViewBottomLine().setVisibility(View.GONE);
    }

    private void initView() {
        View foot = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_love_add_foot, null);
        footerLayout = foot.findViewById(R.id.ll_love_add);
        listView = (ListView) findViewById(R.id.lv_love_record);
        // Adds the footer only if the list has none yet, so calling this again does not stack
        // footers.
        if (listView.getFooterViewsCount() == 0)
            listView.addFooterView(foot);
        footerLayout.setOnClickListener(this);
        Intent intent = getIntent();
        // Both extras come from enter(). A null list is kept as null and only guarded by the
        // selection check below.
        loveList = (List<LoveModel>) intent.getSerializableExtra(Intent.EXTRA_INTENT);
        calendar = (Calendar) intent.getSerializableExtra(Intent.EXTRA_TITLE);
        adapter = new LoveAdapter();
        listView.setAdapter((BaseAdapter) adapter);
        // Scrolls to the last record so the newest entries and the add footer are in view.
        if (loveList != null && loveList.size() > 0) {
            listView.setSelection(loveList.size() - 1);
        }
        // Posted to the footer view, so the tracking call runs on a later loop pass, after
        // onCreate returns.
        foot.post(() -> {
            trackBiAction(1);
        });
    }

    @Override
    public void onClick(View v) {
        try {
            // A fresh JoinPoint is built for each click from the static part, with this activity
            // as both this and target.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new LoveRecordClickAspect(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataChanged = false;
        activity = this;
        // Must be read before initView sets the adapter, because getView uses language to choose
        // the order format.
        language = IntlManager.getInstance().getCurrentLanguage();
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only posts when a change was recorded. Subscribers then receive the final list and
        // recordState.
        if (dataChanged)
            EventBus.getDefault().post(new CodedEvent<>(1000, loveList, recordState));
    }

    private void updateFooterMargins() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerLayout.getLayoutParams();
        // An empty list gives 8dp above and below the add footer, and any records give 24dp. The
        // layout params are expected to be LinearLayout params.
        int size = loveList.isEmpty() ? 8 : 24;
        params.topMargin = DisplayUtils.dip2px(this, size);
        params.bottomMargin = DisplayUtils.dip2px(this, loveList.isEmpty() ? 8 : 24);
        footerLayout.setLayoutParams(params);
    }

    /**
     * The first call runs the pregnancy lookup through TaskGroupHelper and opens the dialog in
     * onFinish. Once the dialog exists, it opens at once. A tap during the lookup is dropped.
     */
    public void showDialog(final LoveModel model) {
        if (isLoading) {
            return;
        }
        if (loveDialog == null) {
            isLoading = true;
            TaskGroupHelper.execute(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Checked again inside the task, so the lookup is skipped if a dialog was
                    // created after this task was queued.
                    if (loveDialog == null) {
                        try {
                            hasLoveRecord = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyAt(calendar) != null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return hasLoveRecord;
                }

                @Override
                public void onFinish(Object response) {
                    showEditDialog(model);
                    isLoading = false;
                }
            });
        } else {
            showEditDialog(model);
        }
    }

    /**
     * The dialog is built once and reused. The callback is set again on every opening, so it
     * always holds the model that was opened this time. Exceptions are logged, and the dialog may
     * then stay closed.
     */
    private void showEditDialog(final LoveModel model) {
        try {
            trackBiAction(2);
            if (loveDialog == null) {
                loveDialog = new LoveDialog(activity);
            }
            loveDialog.setCallback(new LoveDialog.LoveDialogListener() {
                @Override
                public void onCancel2() {
                }

                @Override
                public void onConfirm(Object object, boolean isDelete, int index) {
                    // When isDelete is true the opened model is removed by equals before the
                    // returned model is added. The list is then sorted so positions follow
                    // loveComparator.
                    dataChanged = true;
                    if (isDelete) {
                        loveList.remove(model);
                    }
                    final LoveModel loveModel = (LoveModel) object;
                    loveList.add(loveModel);
                    Collections.sort(loveList, loveComparator);
                    adapter.notifyDataSetChanged();
                    // Without a delete, state is STATUS_RECORD when the new time is at least the
                    // last sorted time. With times 9 and 21, adding 22 gives STATUS_RECORD, and
                    // adding 8 gives STATUS_CLEAR.
                    int state = isDelete ? SummaryPeriodDaysManager.STATUS_CLEAR
                            : loveModel.time >= loveList.get(loveList.size() - 1).time ? SummaryPeriodDaysManager.STATUS_RECORD
                            : SummaryPeriodDaysManager.STATUS_CLEAR;
                    // STATUS_RECORD is never changed here. STATUS_PERIOD can only move up to
                    // STATUS_RECORD, and any other state takes the new value.
                    if (recordState != SummaryPeriodDaysManager.STATUS_RECORD) {
                        if (recordState == SummaryPeriodDaysManager.STATUS_PERIOD) {
                            if (state == SummaryPeriodDaysManager.STATUS_RECORD) {
                                recordState = state;
                            } else if (state == SummaryPeriodDaysManager.STATUS_CLEAR) {
                                state = SummaryPeriodDaysManager.STATUS_CLEAR;
                            }
                        } else {
                            recordState = state;
                        }
                    }
                    // After the cache refresh, calendar use is marked and a diary action is sent.
                    // It carries the new model turned into a JSON array string under
                    // multiple_times_love. Tracking failures are only logged.
                    TaskGroupHelper.execute(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            CalendarCacheController.getInstance().refreshCache(calendar);
                            return null;
                        }

                        @Override
                        public void onFinish(Object response) {
                            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();  //更新录入标记
                            try {
                                HashMap data = new HashMap();
                                List<LoveUploadModel> loveUploadModels = new ArrayList<>();
                                loveUploadModels.add(new LoveUploadModel(loveModel));
                                data.put("is_made_love", true);
                                data.put("multiple_times_love", new JSONArray(new Gson().toJson(loveUploadModels)).toString());
                                trackDiaryAction(3, data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    updateFooterMargins();
                }
            });
            // Loads the model, day and flag into the dialog, then shows it only if it is not
            // already showing, so a reopen does not call show twice.
            loveDialog.showForModelFlag(model, calendar, hasLoveRecord);
            if (!loveDialog.isShowing())
                loveDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item order, edit then delete, gives the which values 0 and 1 that onItemOperation
     * checks.
     */
    private void showItemMenu(final BaseAdapter adapter, final int position) {
        List<BottomDialogItem> itemList = new ArrayList<>();
        BottomDialogItem editItem = new BottomDialogItem();
        editItem.text = DynamicLangController.getString(R.string.community_edit);
        BottomDialogItem delItem = new BottomDialogItem();
        delItem.text = DynamicLangController.getString(R.string.calendar_layout_love_record_item_string_3);
        itemList.add(editItem);
        itemList.add(delItem);
        BottomDialog dialog = new BottomDialog(activity, itemList);
        dialog.setOnItemClickListener((which, extra) -> {
            onItemOperation(position, adapter, which, extra);
        });
        dialog.show();
    }

    /**
     * The cast is erased and never checked, so any Throwable, even a checked one, comes out
     * unchanged from onClick.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
