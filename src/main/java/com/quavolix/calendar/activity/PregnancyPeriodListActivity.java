/*
 * Lists period records from around a pregnancy and lets the user select and delete them. onCreate
 * binds the views and builds a header whose tip shows the end date passed as the
 * "pregnancyEndTime" extra. It creates the adapter over the shared periodModels list. initData
 * then queries periods through a lifecycle-bound observable and appends them, and bindListeners
 * wires the title bar, edit, save, check-all and delete controls. setCheckMode switches between
 * the browse layout and the selection bar. The give-up and delete dialogs are built on first use
 * and reused afterwards.
 */
package com.quavolix.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.PregnancyPeriodListAdapter;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.CallbackObservable;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.ErrorLogObserver;
import com.quavolix.calendar.dialog.PregnancyPeriodTipDialog;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaRxActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.AppContextHolder;
import common.callback.Callback2;
import io.reactivex.ObservableEmitter;

@ActivityProtocol(value = "/calendar/pregnancy_period_list")
public class PregnancyPeriodListActivity extends TorneViaRxActivity {

    private ListView pregnancyListView;
    /**
     * Package-visible because the click listener classes in this package read it directly.
     */
    PregnancyPeriodListAdapter adapter;

    /**
     * The adapter is constructed over this same list instance, so initData appends in place and
     * notifies; assigning a new list would leave the adapter showing the old one.
     */
    private List<PeriodModel> periodModels = new ArrayList<>();
    private LinearLayout pickLayout;
    private LinearLayout checkBarLayout;
    private TextView checkAllView;
    private TextView deleteButton;

    private PregnancyPeriodTipDialog giveUpDialog;
    private PregnancyPeriodTipDialog deleteDialog;

    private TextView topTipTextView;
    /**
     * Milliseconds from the intent extra; 0 when the extra is absent, which makes initData start
     * from the current pregnancy's start date.
     */
    private long pregnancyEndTime;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pregnancy_record;
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first leaves selection mode, the same steps as the cancel listener; outside
            // that mode it only opens the give-up dialog and never finishes directly.
            if(adapter.isSelectionMode()){
                setCheckMode(false);
                adapter.clearSelection();
            }else {
                showGiveUpDialog();
            }
        } catch (Exception e) {
            // Any exception is printed rather than passed on to the system.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(DynamicLangController.getString(R.string.period_report_cycle_history_data));
        titleBarCommon.getLeftTextView().setText(DynamicLangController.getString(R.string.cancel));
        pregnancyListView = (ListView) findViewById(R.id.ll_pregnancy);
        pickLayout = (LinearLayout) findViewById(R.id.record_pick_ll);
        checkBarLayout = (LinearLayout) findViewById(R.id.record_check_bar_ll);
        checkAllView = (TextView) findViewById(R.id.record_check_all_tv);
        deleteButton = (TextView) findViewById(R.id.record_delete_btn);
        // Delete starts disabled and the check bar hidden; the selection listener enables delete
        // once something is picked, and setCheckMode shows the bar.
        deleteButton.setEnabled(false);
        checkBarLayout.setVisibility(View.GONE);
        View headerView = ViewFactory.getInstance(getApplicationContext()).getLayoutInflater().inflate(R.layout.header_pregnancy_list, null);
        topTipTextView = (TextView) headerView.findViewById(R.id.top_tip_tv);
        pregnancyListView.addHeaderView(headerView);
        final long lastEndTime = getIntent().getLongExtra("pregnancyEndTime", 0);
        pregnancyEndTime = lastEndTime;
        Calendar calendar = Calendar.getInstance();
        // With no extra the time is 0, so the tip shows the start of the Unix epoch in local time.
        calendar.setTimeInMillis(pregnancyEndTime);
        String dateText = DateFormatUtil.Helper.formatDateMedium(calendar);
        topTipTextView.setText(DynamicLangController.getPluginFormattedString(R.string.calendar_header_pregnancy_list_string_1, dateText));
        // The flag is true only when a positive end time was passed in.
        adapter = new PregnancyPeriodListAdapter(periodModels, lastEndTime > 0);
        pregnancyListView.setAdapter(adapter);
        // init data
        initData();
        bindListeners();
    }

    private void initData() {
        DisposableManager.subscribeWithLifecycle(this, new CallbackObservable<List<PeriodModel>>() {
            @Override
            protected void emit(ObservableEmitter<List<PeriodModel>> emitter) {
                // Both dates are read on every emit, but only one of them sets the range start.
                Calendar startDate = CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStartDate();

                Calendar endDate = CalendarController2.getInstance().getCurrentPregnancyManager().getLatestEndDate();

                Calendar startCalendar;
                final long pregnancyEndTime = PregnancyPeriodListActivity.this.pregnancyEndTime;
                // With an end time, the range starts 280 days before it: an end on day 300 of a
                // year gives a start on day 20 of that year.
                if(pregnancyEndTime > 0){
                    // endDate only serves as the base for the start; the queried range always ends
                    // at the current time.
                    endDate.setTimeInMillis(pregnancyEndTime);
                    // Cloned so that subtracting days leaves endDate unchanged.
                    startCalendar = (Calendar) endDate.clone();
                    startCalendar.add(Calendar.DAY_OF_YEAR, -280);
                }else{
                    startCalendar = startDate;
                }

                Calendar endCalendar = (Calendar) Calendar.getInstance().clone();

                List<PeriodModel> result = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodsInRange(startCalendar, endCalendar);
                // A null result becomes an empty list, so onNext never receives null.
                result = result == null ? new ArrayList<PeriodModel>() : result;
                emitter.onNext(result);
                emitter.onComplete();
            }
        }, new ErrorLogObserver<List<PeriodModel>>() {
            @Override
            public void onNext(List<PeriodModel> records) {
                super.onNext(records);
                // An empty result leaves the list untouched and skips the statistics event.
                if(records.isEmpty()){
                    return;
                }

                // Appends rather than replaces, so emitting more than once would show the records
                // twice.
                periodModels.addAll(records);
                adapter.notifyDataSetChanged();
                StatisticsManager.onEvent(AppContextHolder.getContext(), "lsjq_bg");// 记录历史页面bigData
            }
        });
    }
    /**
     * Sends the event name with an action value of 2 to the "/event" path of the GA controller.
     */
    final void logEvent(String e){
        HashMap<String, Object> hashParam = new HashMap<>();
        hashParam.put("event", e);
        hashParam.put("action", 2);
        GaIntlController.INSTANCE.onEvent("/event", hashParam);
    }

    private void bindListeners() {
        // In check mode this left title text reads cancel, as set in onCreate.
        titleBarCommon.getLeftTextView().setOnClickListener(new CancelClickListener(this));
        View rightText = findViewById(R.id.record_delete_tv);
        rightText.setOnClickListener(new EditClickListener(this));

        findViewById(R.id.record_save_tv).setOnClickListener(new PregnancyPeriodListSaveClickListener(this));

        checkAllView.setOnClickListener(new CheckAllClickListener(this));

        deleteButton.setOnClickListener(new PregnancyPeriodListDeleteClickListener(this));

        // The adapter reports every selection change here; the check-all label and the delete
        // button follow from that report alone.
        adapter.setSelectionListener(new PregnancyPeriodListAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean isSelectAll, HashMap<Integer, PeriodModel> selectedPeriods) {
                if (isSelectAll) {
                    // When everything is selected the button offers to quit select-all, matching
                    // the toggle in CheckAllClickListener.
                    checkAllView.setText(DynamicLangController.getString(R.string.quit_check_all));
                } else {
                    checkAllView.setText(DynamicLangController.getString(R.string.check_all));
                }
                // Delete is enabled exactly when at least one period is selected.
                if(selectedPeriods.isEmpty()){
                    deleteButton.setEnabled(false);
                }else{
                    deleteButton.setEnabled(true);
                }
            }
        });
    }

    final void setCheckMode(boolean isCheckMode) {
        // The adapter's mode is set before the views so the list and the bars switch together; the
        // two branches set each view to opposite states.
        adapter.setSelectionMode(isCheckMode);
        if (isCheckMode) {
            checkBarLayout.setVisibility(View.VISIBLE);
            pickLayout.setVisibility(View.GONE);
            // In check mode the cancel text replaces the back icon and the title.
            titleBarCommon.getLeftTextView().setVisibility(View.VISIBLE);
            titleBarCommon.getIvLeft().setVisibility(View.GONE);
            titleBarCommon.getTvTitle().setVisibility(View.GONE);
        } else {
            checkBarLayout.setVisibility(View.GONE);
            pickLayout.setVisibility(View.VISIBLE);
            titleBarCommon.getLeftTextView().setVisibility(View.GONE);
            titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
            titleBarCommon.getTvTitle().setVisibility(View.VISIBLE);
        }
    }

    private void showGiveUpDialog(){
        // Built on the first back press and reused, so its texts and listener are set only once.
        if (giveUpDialog == null) {
            giveUpDialog = new PregnancyPeriodTipDialog(this, DynamicLangController.getString(R.string.UIKit_XiuAlertDialog_string_1),
                    DynamicLangController.getString(R.string.give_up_content));

            giveUpDialog.setButtonOkText(DynamicLangController.getString(R.string.save_record));
            giveUpDialog.setButtonCancleText(DynamicLangController.getString(R.string.give_up_current_page));

            giveUpDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    showToast(R.string.record_save_success);
                    logEvent("lsjl_save_success");
                    finish();
                }

                @Override
                public void onCancle() {
                }
            });
        }
        // Guards against stacking a second show on a dialog already on screen.
        if(giveUpDialog.isShowing()){
            return;
        }
        giveUpDialog.show();
    }
    final void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new PregnancyPeriodTipDialog(this, DynamicLangController.getString(R.string.record_delete_tip_title),
                    DynamicLangController.getString(R.string.record_delete_content));
            deleteDialog.setButtonOkText(DynamicLangController.getString(R.string.ok_delete));

            deleteDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // A progress message stays up while the adapter deletes, and is dismissed in
                    // the callback.
                    DialogManager.showMessage(PregnancyPeriodListActivity.this, "");
                    adapter.deleteSelectedPeriods(new Callback2<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            // Dispatches this operation code with an empty payload before the
                            // screen closes.
                            ExtendOperationDispatcher.getInstance().dispatch(-1243, "");

                            DialogManager.dismissDialog(PregnancyPeriodListActivity.this);
                            showToast(R.string.record_delete_success);
                            logEvent("lsjl_delete_success");
                            // The screen closes after every deletion callback, so the list is
                            // never refreshed in place.
                            finish();
                        }
                    });
                }

                @Override
                public void onCancle() {

                }
            });
        }
        if(deleteDialog.isShowing()){
            return;
        }
        deleteDialog.show();
    }

    final void showToast(int id){
        // Called just before finish() in the save and delete paths, and takes its context from
        // AppContextHolder rather than from this activity.
        ToastUtils2.showToast(AppContextHolder.getContext(), DynamicLangController.getString(id),
                3000, R.layout.layout_toast_nick_icon);
    }
}
