/*
 * Bottom-sheet screen where the user picks one color and one shape from two horizontal lists plus
 * a date and time, then stores the entry through ChouchouController. onCreate reads the extras,
 * builds the views, seeds selectedCalendar and both lists, then wires the time row and record
 * button, each step using fields set by the one before. The record button is enabled only while
 * both lists hold a checked item, and pressing it goes through ChouchouActivity$5 and $5$1 to
 * saveRecord. Collapsing or dragging the sheet nearly shut finishes the activity, and bus events
 * refresh the calendar and reset the form.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.ChouchouAdapter;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ChouchouController;
import com.quavolix.calendar.dialog.TimePickerDialog2;
import com.quavolix.calendar.event.ChouchouEvent;
import com.quavolix.calendar.listener.SelectionListener;
import com.quavolix.calendar.model.ChouchouModel;
import com.quavolix.calendar.model.ChouchouSelectionModel;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拉屎记录页面
 */
public class ChouchouActivity extends CalendarBaseActivity {

    /**
     * Extra key for the Serializable Calendar whose date the entry is recorded on; initData falls
     * back to the current date when it is absent.
     */
    public static final String KEY_CALENDAR = "calendar";
    public static final String KEY_START_CHOUCHOU_ALL_RECORD_ACTIVITY = "KEY_START_CHOUCHOU_ALL_RECORD_ACTIVITY";
    private static final int NO_INDEX = -1;
    private RecyclerView colorRecyclerView;
    private RecyclerView shapeRecyclerView;
    private RelativeLayout timeLayout;
    private TextView timeText;
    private TextView recordButton;
    private List<ChouchouSelectionModel> colorSelections;
    private List<ChouchouSelectionModel> shapeSelections;
    private ChouchouAdapter colorAdapter;
    private ChouchouAdapter shapeAdapter;

    /**
     * Date and time of the entry; package-private because ChouchouActivity$5$1 reads it, and
     * replaced by showTimePicker when a parsable date is picked.
     */
    Calendar selectedCalendar;
    private SelectionListener selectionListener;
    /**
     * Read from the isFromCalendarItem extra; when true, saveRecord and event 1003 also call
     * writeUseCalendar.
     */
    private boolean fromCalendarItem;

    @Inject
    ChouchouController mController;

    /**
     * Package-private so ChouchouActivity$2 can collapse the sheet from the close icon.
     */
    BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout                bottomSheet;

    /**
     * Starts the recording screen for the given day; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start it.
     */
    public static void enterActivity(Context context, Calendar calendar, boolean fromCalendarItem) {
        Intent intent = new Intent(context, ChouchouActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_CALENDAR, calendar);
        intent.putExtra("isFromCalendarItem", fromCalendarItem);
        context.startActivity(intent);
    }

    /**
     * Passes only the all-record flag and no calendar, so initData records against the current
     * date.
     */
    public static void enterActivity(Context context, boolean start) {
        Intent intent = new Intent(context, ChouchouActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_START_CHOUCHOU_ALL_RECORD_ACTIVITY, start);
        context.startActivity(intent);
    }

    /**
     * Stays true unless the extra is present, in which case the extra's value, defaulting to true,
     * replaces it.
     */
    private boolean startAllRecord = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chouchou;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyEnterAnimation();
        super.onCreate(savedInstanceState);
        StatusBarController.getInstance().applyToActivity(this);
        setSwipeBackEnable(false);
        // Order matters: initData fills timeText and the recycler views, and bindListeners
        // attaches to timeLayout and recordButton, all of which initViews looks up first.
        readExtras();
        initViews();
        initData();
        bindListeners();
    }

    private void readExtras() {
        final Intent intent = getIntent();
        // Without an intent, startAllRecord keeps its default of true.
        if (intent == null) return;

        if (intent.hasExtra(KEY_START_CHOUCHOU_ALL_RECORD_ACTIVITY)) {
            startAllRecord = intent.getBooleanExtra(KEY_START_CHOUCHOU_ALL_RECORD_ACTIVITY, true);
        }
    }

    private void applyEnterAnimation() {
        bUseCustomAnimation = true;
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none);
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(NO_INDEX);
        bottomSheet = (LinearLayout) findViewById(R.id.view_bottom);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // A peek height of 0 makes the collapsed state fully hidden; the sheet opens expanded.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {

                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // With peek height 0, collapsed means the sheet is out of view, so the screen
                    // closes; isFinishing avoids a second finish call.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset is 0 at collapsed and 1 at expanded, so the screen closes once less
                // than a tenth of the sheet shows: at 0.05 the offset is 0.05 and finish runs, at
                // 0.5 it is -0.4 and nothing happens. onSlide fires repeatedly during a drag,
                // hence the isFinishing check.
                double offset = 0.1 - slideOffset;
                if (offset > 0.0) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        });
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);

        colorRecyclerView = (RecyclerView) findViewById(R.id.grid_color);
        // setClipToPadding(false) lets list items scroll into the padding area instead of being
        // clipped at it.
        colorRecyclerView.setClipToPadding(false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecyclerView.setLayoutManager(linearLayoutManager1);
        timeText = (TextView) findViewById(R.id.tv_time);
        recordButton = (TextView) findViewById(R.id.btn_record);
        shapeRecyclerView = (RecyclerView) findViewById(R.id.grid_shape);
        shapeRecyclerView.setClipToPadding(false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        shapeRecyclerView.setLayoutManager(linearLayoutManager2);
        ((ImageView) findViewById(R.id.iv_right)).setOnClickListener(new ChouchouActivity$2(this));
        cancelOverdraw();
    }

    /**
     * Clears the parent view's background to transparent when getParentView returns one; a null
     * parent is skipped.
     */
    public void cancelOverdraw(){
        if (getParentView() != null){
            getParentView().setBackgroundResource(android.R.color.transparent);
        }
    }

    private void initData() {
        // When no calendar extra was passed, the entry defaults to the current date.
        selectedCalendar = getIntent().getSerializableExtra(KEY_CALENDAR) == null ? Calendar.getInstance() : (Calendar) getIntent().getSerializableExtra(KEY_CALENDAR);
        fromCalendarItem = getIntent().getBooleanExtra("isFromCalendarItem", false);
        // 默认是系统当前时间
        final Calendar current = Calendar.getInstance();
        // Only the date comes from the caller; the hour and minute are taken from now and seconds
        // zeroed, so a passed day of the 3rd opened at 14:37 becomes the 3rd at 14:37:00.
        selectedCalendar.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY));
        selectedCalendar.set(Calendar.MINUTE, current.get(Calendar.MINUTE));
        selectedCalendar.set(Calendar.SECOND, 0);
        selectionListener = new SelectionListener() {
            @Override
            public void onSelectionChanged() {
                // Index of the first checked item in each list, or -1 when none is; the record
                // button is enabled only when both indices are found.
                int index1 = -1;
                int index2 = -1;
                for (int i1 = 0; i1 < colorSelections.size(); i1++) {
                    if (colorSelections.get(i1).checked) {
                        index1 = i1;
                        break;
                    }
                }
                for (int i2 = 0; i2 < shapeSelections.size(); i2++) {
                    if (shapeSelections.get(i2).checked) {
                        index2 = i2;
                        break;
                    }
                }
                if (index1 == -1 || index2 == -1) {
                    recordButton.setEnabled(false);
                    SkinManager.getInstance().setDrawable((View) recordButton, R.drawable.btn_red_selector);
                } else {
                    recordButton.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) recordButton, R.drawable.btn_red_selector);
                }
            }
        };
        // The listener is built before the lists because both adapters receive selectionListener.
        refreshTimeText();
        initColorList();
        initShapeList();
    }

    private void bindListeners() {
        timeLayout.setOnClickListener(new ChouchouActivity$4(this));
        recordButton.setOnClickListener(new ChouchouActivity$5(this));
    }

    /**
     * override is true only after the user confirms replacing an existing record at that time; the
     * guide popup is updated for the selected date and the screen closes afterwards.
     */
    final void saveRecord(boolean override){
        StatisticsAgent.onEvent(getApplicationContext(), "cc-bc");
        ChouchouModel model = buildChouchouModel();
        mController.saveRecord(model, override);
        AnalysisGuidePopupHelper.getInstance().onDateChanged(selectedCalendar, true, true, CalendarItemType.TYPE_CHOUCHOU);
        if (fromCalendarItem) {
            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
        }
        finish();
    }

    final void showTimePicker(){
        StatisticsAgent.onEvent(getApplicationContext(), "cc-sj");
        int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = selectedCalendar.get(Calendar.MINUTE);
        // The picker's lower bound comes from the stored baby birthday.
        Calendar minDate = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
        // The picker is bounded by the baby's birthday and now. The last argument is
        // whether the selected day is not today.
        TimePickerDialog2 pickerDialog = new TimePickerDialog2(ChouchouActivity.this, minDate, Calendar.getInstance(),
                selectedCalendar, hour, minute, !DateUtils.isSameDay(selectedCalendar, Calendar.getInstance())) {
            @Override
            public void onResult(boolean confirmed, String date, int hour, int minute) {
                if (confirmed) {
                    // If the picked date string cannot be parsed, the previous date is kept and
                    // only the hour and minute change.
                    Calendar calendar = mController.parseCalendar(date);
                    if (calendar != null) {
                        selectedCalendar = calendar;
                    }
                    // Hours and minutes under 10 are padded, so 9 and 5 show as "09:05" after the
                    // date.
                    timeText.setText(date + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    selectedCalendar.set(Calendar.MINUTE, minute);
                    selectedCalendar.set(Calendar.SECOND, 0);
                }
            }
        };
        pickerDialog.show();
    }

    private void refreshTimeText() {
        final Calendar current = Calendar.getInstance();
        // The label is formatted from selectedCalendar as it stands; its time then moves to the
        // current hour and minute with seconds zeroed, keeping the date.
        timeText.setText(mController.formatDateTime(selectedCalendar));
        selectedCalendar.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY));
        selectedCalendar.set(Calendar.MINUTE, current.get(Calendar.MINUTE));
        selectedCalendar.set(Calendar.SECOND, 0);
    }

    private void initColorList() {
        colorSelections = mController.getColorSelections();
        colorAdapter = new ChouchouAdapter(colorSelections, this, 0, selectionListener);
        colorRecyclerView.setAdapter(colorAdapter);
    }

    private void initShapeList() {
        shapeSelections = mController.getTasteSelections();
        shapeAdapter = new ChouchouAdapter(shapeSelections, this, 1, selectionListener);
        shapeRecyclerView.setAdapter(shapeAdapter);
    }

    private ChouchouModel buildChouchouModel() {
        final ChouchouModel model = new ChouchouModel();
        // Stored in seconds, matching the hasRecord lookup in ChouchouActivity$5$1.
        model.setDatetime(selectedCalendar.getTimeInMillis() / 1000);
        // Both stay -1 if nothing is checked, giving toRecordIndex(0) and a shape of 0; the enable
        // rule on the record button keeps that from being reached by a click.
        int colorIndex = -1;
        int shapeIndex = -1;
        for (int i = 0; i < colorSelections.size(); i++) {
            if (colorSelections.get(i).checked) {
                colorIndex = i;
                break;
            }
        }
        for (int i = 0; i < shapeSelections.size(); i++) {
            if (shapeSelections.get(i).checked) {
                // The shape position goes through normalizeSortIndex before the +1, while the
                // color position is shifted by one and then passed to toRecordIndex; checking the
                // third color gives toRecordIndex(3).
                shapeIndex = mController.normalizeSortIndex(i);
                break;
            }
        }
        model.setColor(mController.toRecordIndex(colorIndex + 1));
        model.setShape(shapeIndex + 1);
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChouchouEvent(final ChouchouEvent event) {
        // Types not listed are ignored; 1004 and 1005 keep the screen open and clear the form for
        // another entry.
        switch (event.type) {
            case 1002:
                CalendarController2.getInstance().notifyRefresh();
                break;
            case 1003:
                CalendarController2.getInstance().notifyRefresh();
                if (fromCalendarItem) {
                    ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
                }
                break;
            case 1004:
                ToastUtils.showToast(this, R.string.save_success);
                CalendarController2.getInstance().notifyRefresh();
                resetSelections();
                break;
            case 1005:
                ToastUtils.showToast(this, R.string.save_success);
                CalendarController2.getInstance().notifyRefresh();
                resetSelections();
                break;
            default:
                break;
        }
    }

    private void resetSelections() {
        // 去除选择，并且设置时间为当前时间
        for (final ChouchouSelectionModel model : colorSelections) {
            model.checked = false;
        }
        for (final ChouchouSelectionModel model : shapeSelections) {
            model.checked = false;
        }
        // Adapters must redraw the cleared checks, and the listener is run by hand so the record
        // button disables now that both indices are -1.
        colorAdapter.notifyDataSetChanged();
        shapeAdapter.notifyDataSetChanged();
        selectionListener.onSelectionChanged();
        refreshTimeText();
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so the fade-out replaces the default closing transition.
        overridePendingTransition(R.anim.activity_animation_none, R.anim.alpha_out);
    }
}
