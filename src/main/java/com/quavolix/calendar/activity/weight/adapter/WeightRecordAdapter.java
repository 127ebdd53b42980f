/*
 * Recycler adapter for one day's weight records: rows whose model viewType is 0 show a time and a
 * weight with a more button, and every other type is an add row that opens the weight keypad. The
 * more button or a long press opens a one-item bottom dialog whose choice loads the calendar
 * record through RecordFlowController and then refreshes the summary in updateRecordsAndSummary. A
 * confirmed weight is written into the calendarModel passed in by the activity, saved through
 * BasePanelView, and the summary, statistics and event bus are updated from the save callback. Row
 * views are inflated with the application context, while dialogs need the activity.
 */
package com.quavolix.calendar.activity.weight.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import app.event2.FlagPair;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.WeightRecordActivity;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarRecordController;
import com.quavolix.calendar.db.recordflow.model.RecordFlowDbModel;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.WeightRecordModel;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.panel.BasePanelView;
import com.quavolix.pullrefresh.BasePtrSwipeAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.swipemenulistview.OnSwipeMenuItemClickListener;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenu;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

public class WeightRecordAdapter extends BasePtrSwipeAdapter<WeightRecordModel, BasePtrViewHold> implements OnSwipeMenuItemClickListener {
    private Activity activity;
    /**
     * Day being edited; decides whether the keypad is told it is today and which pregnancy title
     * the keypad gets.
     */
    private Calendar calendar;
    /**
     * Same object the activity holds; showWeightInputDialog writes the new weight into its record
     * and reportEvent reads that weight back.
     */
    private CalendarModel calendarModel;
    private PtrRecyclerView recyclerView;

    /**
     * Application context from AppContextHolder, used for inflating rows and converting dp;
     * dialogs use activity instead.
     */
    private Context context;

    public WeightRecordAdapter(WeightRecordActivity activity, PtrRecyclerView recyclerView, CalendarModel calendarModel, Calendar calendar) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.calendarModel = calendarModel;
        this.calendar = calendar;
        context = AppContextHolder.getContext();
        // Routes swipe callbacks to this adapter; createSwipeMenu adds no items, so record rows
        // get no swipe actions.
        setSwipeMenuListener(this);
    }

    /**
     * Logs an analytics event under "/event" with action fixed at 2 and the given event name.
     */
    private void sendEvent(String event) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("action", 2);
        data.put("event", event);
        GaIntlController.INSTANCE.onEvent("/event", data);
    }

    @Override
    public void createSwipeMenu(SwipeMenu menu, int viewType) {
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // No menu items are ever created, so every click reports false.
        return false;
    }

    @Override
    public BasePtrViewHold createItemViewHolder(View itemView, int viewType) {

        // Type 0 is a record row, matching getItemType, which returns the model's viewType; any
        // other value, including the fallback 1, gets the add row. Row taps are wired in
        // bindItemViewHolder instead, so both callbacks here are empty.
        if (viewType == 0) {
            return new ViewHolder(itemView, new BaseViewHold.ItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
        // The add row's click is set on addLayout during binding, so no item listener is passed.
        return new AddViewHolder(itemView, null);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {

        // Must split types exactly like createItemViewHolder: both layouts carry ll_item_view, but
        // ViewHolder casts it to RelativeLayout and AddViewHolder to LinearLayout, so a mismatched
        // pair throws ClassCastException.
        if (viewType == 0) {
            return ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_record_item, parent, false);
        }
        return ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_record_item_add, parent, false);
    }

    /**
     * @param actionType 2: 打开体重输入框  3： 体重保存后
     */
    public void reportEvent(int actionType) {
        // For the saved case the record's weight string is parsed and sent as extra "weight", with
        // 0 when it is null; e.g. "52.5" sends 52.5, and a non-numeric string makes parseDouble
        // throw. Other action types go through recordBi with no extras.
        if (actionType == 3) {
            HashMap<String, Object> extraParams = new HashMap<String, Object>();
            extraParams.put("weight", calendarModel.record.getmWeight() == null ? 0d : Double.parseDouble(calendarModel.record.getmWeight()));
            BiStatisticsController.getInstance().recordDiaryItem(4, 15, actionType, calendarModel.calendar, extraParams);
        } else {
            BiStatisticsController.getInstance().recordBi(AppContextHolder.getContext(), 4, 15, actionType);
        }
    }

    private void onAddClick(View v) {
        // The add row always opens the keypad; no limit on the number of records is checked here.
        showWeightInputDialog();
    }

    private void onRecordClick(WeightRecordModel recordModel, View v) {
        // Opens the one-item dialog and then logs an analytics event.
        showActionDialog(recordModel);
        sendEvent("jl_tzgd");
    }

    private boolean onRecordLongClick(WeightRecordModel recordModel, View v) {
        // Same dialog as a tap on the more icon; returning false leaves the long click unconsumed.
        showActionDialog(recordModel);
        return false;
    }

    /**
     * Callback given to loadCalendarRecord: passes the loaded record to the summary refresh, then
     * scrolls to the first visible item so the list stays where it was. Returns null where the
     * Kotlin Function1 expects Unit.
     */
    private Unit onRecordDeleted(CalendarRecordModel model) {
        updateRecordsAndSummary(false, model);
        recyclerView.scrollToPosition(recyclerView.getFirstVisibleItem());
        return null;
    }

    private void deleteRecord(WeightRecordModel model, int index, String position) {
        // index is the chosen dialog item; the dialog has only one item, so 0 is its only value.
        // The record is loaded for this row's flow model and the current user id, and the event is
        // logged right away without waiting for the callback.
        if (index == 0) {
            RecordFlowController.Companion.getInstance().loadCalendarRecord(
                    model.recordFlowDbModel,
                    AccountMateManager.getInstance().getUserId(),
                    this::onRecordDeleted);
            sendEvent("jl_tzsc");
        }
    }

    /**
     * Titled variant of showActionDialog keyed on a RecordFlowDbModel; choosing item 0 loads that
     * record and then runs the same summary refresh and scroll as onRecordDeleted, written inline.
     */
    private void showDeleteDialog(RecordFlowDbModel record) {
        List<BottomDialogItem> dataList = new ArrayList<>();
        BottomDialogItem dialogItem = new BottomDialogItem();
        dialogItem.text = DynamicLangController.getPluginString(R.string.calendar_layout_love_record_item_string_3);
        dataList.add(dialogItem);
        BottomDialog dialog = new BottomDialog(activity, dataList);
        dialog.setTitle(DynamicLangController.getPluginString(R.string.weight_record_delete_weight));
        dialog.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int position, String index) {
                if (position == 0) {
                    RecordFlowController.Companion.getInstance().loadCalendarRecord(
                            record,
                            AccountMateManager.getInstance().getUserId(),
                            new Function1<CalendarRecordModel, Unit>() {
                                @Override
                                public Unit invoke(CalendarRecordModel model) {
                                    updateRecordsAndSummary(false, model);
                                    recyclerView.scrollToPosition(recyclerView.getFirstVisibleItem());
                                    return null;
                                }
                            });
                }
            }
        });
        dialog.show();
    }

    /**
     * Untitled one-item bottom dialog; its single localized entry sits at position 0, which is
     * what deleteRecord checks for.
     */
    private void showActionDialog(WeightRecordModel recordModel) {
        List<BottomDialogItem> dataList = new ArrayList<>();
        BottomDialogItem dialogItem = new BottomDialogItem();
        dialogItem.text = DynamicLangController.getPluginString(R.string.calendar_layout_love_record_item_string_3);
        dataList.add(dialogItem);
        BottomDialog dialog = new BottomDialog(activity, dataList);
        // The listener's int (the chosen item position) arrives as deleteRecord's index, and its
        // string goes through as position.
        dialog.setOnItemClickListener((index, position) -> deleteRecord(recordModel, index, position));
        dialog.show();
    }

    private void showWeightInputDialog() {
        // Reports action 2 before the keypad appears, so the statistic is counted even if the
        // dialog is cancelled.
        reportEvent(2);

        // The keypad starts from a two-slot array whose entries are both null.
        WeightNumKeyboardDialog dialog = new WeightNumKeyboardDialog(activity, new String[2], CalendarHelper.isToday(calendar));
        dialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_TempView_string_4), DynamicLangController.getPluginString(R.string.calendar_TempView_string_5));
        // Pregnancy mode replaces the default title with one of two strings, picked by whether
        // PregnancyWeightController reports calendar as today.
        if (PregnancyWeightController.getInstance().isPregnant()) {
            dialog.setDialogTitle(PregnancyWeightController.getInstance().isToday(calendar) ? DynamicLangController.getPluginString(R.string.calendar_WeightView_string_3) :
                    DynamicLangController.getPluginString(R.string.calendar_layout_calendar_panel_weight_string_1));
        }
        dialog.setKeyboardListener(new WeightNumKeyboardDialog.DefaultWeightKeyboardListener() {
            @Override
            public boolean isSubmitAllowed() {
                // Submission is always allowed, so the only value check is the positive test in
                // OnResult.
                return true;
            }
        });
        dialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {

            @Override
            public void OnClear() {
            }

            @Override
            public void OnCancle() {
            }

            @Override
            public void OnResult(String beforeKD, String afterKD) {
                // Joins the two keypad parts with a dot, e.g. "52" and "5" give "52.5" and 52.5f;
                // if parsing fails, e.g. a null part gives "null.5", floatNum stays 0.
                String resultData = beforeKD + '.' + afterKD;
                float floatNum = 0;
                try {
                    floatNum = Float.parseFloat(resultData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only positive values are saved; zero or unparsable input closes the flow
                // silently.
                if (floatNum > 0) {
                    try {
                        // Writes the raw parts into the shared record before saving, so the save,
                        // the callback and reportEvent(3) all see the new weight.
                        calendarModel.record.setWeight(beforeKD, afterKD);
                        CalendarController2.getInstance().notifyEnabledChanged(false);
                        // The callback runs once BasePanelView has finished its update: summary
                        // refresh, the saved-weight report, a FlagPair(false) event and the
                        // record-updated notice happen there in that order.
                        BasePanelView.updateRecordAndAddWeightFlow(calendarModel, true, false, new BasePanelView.RecordUpdateCallback() {
                            @Override
                            public void run() {
                                updateRecordsAndSummary(true, calendarModel.record);
                                reportEvent(3);
                                EventBus.getDefault().post(new FlagPair(false));
                                CalendarRecordController.getInstance().onRecordUpdated(calendarModel.record);
                            }
                        });

                        // Called after updateRecordAndAddWeightFlow returns rather than from its
                        // callback, so it does not wait for that callback.
                        ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).refreshWeight();
                    } catch (Exception ex) {
                        // Any exception in the save chain is printed and swallowed; the keypad
                        // result is already consumed.
                        ex.printStackTrace();
                    }

                }
            }
        });
        dialog.show();
    }

    /**
     * Counts viewType 0 rows in a copy of data and passes recordModel to
     * SummaryPeriodDaysManager3.updateRecord; every branch makes that same call, so isWeight and
     * the count do not change what is sent. The count is returned, e.g. two record rows plus an
     * add row return 2.
     */
    private int updateRecordsAndSummary(boolean isWeight, CalendarRecordModel recordModel) {
        List<WeightRecordModel> flowModels = new ArrayList<>(data);
        int itemCount = 0;
        for (WeightRecordModel model : flowModels) {
            if (model.viewType == 0) {
                itemCount++;
            }
        }
        if (isWeight) {
            if (itemCount == 0) {
                SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(recordModel);
            } else if (itemCount > 0) {
                SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(recordModel);
            }
        } else {
            SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(recordModel);
        }
        return itemCount;
    }

    @Override
    public int getItemType(int position) {
        // Falls back to 1 when the lookup throws, e.g. for a position past the end, which
        // createItemViewHolder treats as an add row.
        int result = 1;
        try {
            WeightRecordModel recordWeightModel = data.get(position);
            result = recordWeightModel.viewType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Holder for the add row; bindItemViewHolder sets the click and the vertical margins on
     * addLayout.
     */
    protected static class AddViewHolder extends BasePtrViewHold {
        LinearLayout addLayout;

        public AddViewHolder(View itemView, ItemClickListener mOnItemClickListener) {
            super(itemView, mOnItemClickListener);
            addLayout = (LinearLayout) getView(R.id.ll_item_view);
        }


    }

    @Override
    protected void bindItemViewHolder(BasePtrViewHold holder, WeightRecordModel itemModel, int position) {
        // Branches on the holder class rather than the type code, relying on createItemViewHolder
        // having built ViewHolder only for type 0.
        super.bindItemViewHolder(holder, itemModel, position);
        WeightRecordModel recordModel = itemModel;
        if (holder instanceof ViewHolder) {
            Calendar tempCalendar = Calendar.getInstance();
            // The shown time comes from the flow model's create time, while the midnight test
            // below uses mStartCalendar.
            tempCalendar.setTimeInMillis(recordModel.recordFlowDbModel.getCreateTime());
            // When mStartCalendar is at midnight the create time is not shown: source 5 rows get
            // "--:--" and all others a localized label.
            if (CalendarHelper.isMidnight(recordModel.mStartCalendar)) {
                if (recordModel.recordFlowDbModel.getSource() == 5) {
                    ((ViewHolder) holder).timeView.setText("--:--");
                } else {
                    ((ViewHolder) holder).timeView.setText(DynamicLangController.getPluginString(R.string.weight_record_buji));
                }
            } else {
                // Otherwise prints 24-hour time with only the minute zero-padded, e.g. 9:05 or
                // 14:30.
                int hour = tempCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = tempCalendar.get(Calendar.MINUTE);
                String minuteText = minute < 10 ? "0" + minute : "" + minute;
                ((ViewHolder) holder).timeView.setText(hour + ":" + minuteText);
            }
            ((ViewHolder) holder).weightView.setText(recordModel.mDuration + DynamicLangController.getPluginString(R.string.calendar_layout_analy_weight_1_string_5));
            ((ViewHolder) holder).moreImage.setOnClickListener((v) -> onRecordClick(recordModel, v));
            ((ViewHolder) holder).contentLayout.setOnLongClickListener((v) -> onRecordLongClick(recordModel, v));

        } else {
            ((AddViewHolder) holder).addLayout.setOnClickListener((v) -> onAddClick(v));

            // Assumes addLayout's parent is a FrameLayout, or the cast throws. When data holds
            // only this row (size 1) both margins are 8dp; with any records present they are 24dp.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((AddViewHolder) holder).addLayout.getLayoutParams();
            lp.topMargin = DeviceUtils2.dpToPx(context, data.size() == 1 ? 8 : 24);
            lp.bottomMargin = DeviceUtils2.dpToPx(context, data.size() == 1 ? 8 : 24);
            ((AddViewHolder) holder).addLayout.setLayoutParams(lp);
        }
    }

    /**
     * Record row holder; contentLayout receives the long press and moreImage the tap that opens
     * the dialog.
     */
    protected static class ViewHolder extends BasePtrViewHold {

        ImageView moreImage;
        TextView timeView;
        TextView weightView;
        RelativeLayout contentLayout;

        public ViewHolder(View itemView, ItemClickListener mOnItemClickListener) {
            super(itemView, mOnItemClickListener);
            moreImage = (ImageView) getView(R.id.iv_more);
            timeView = (TextView) getView(R.id.record_item_timeTV);
            weightView = (TextView) getView(R.id.record_item_weightTV);
            contentLayout = (RelativeLayout) getView(R.id.ll_item_view);
        }
    }

}
