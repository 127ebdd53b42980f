/*
 * Lists the growth records with a delete action on each row. Records are loaded in a
 * TaskGroupHelper task on every resume and on a code 1003 event; its finish callback builds a new
 * adapter with the selected date and position from the intent, then shows either the list or an
 * inflated empty view. Deleting goes through a confirm dialog, which moves the record's date to
 * the start of its day, reports it to AnalysisGuidePopupHelper, then runs a task that saves that
 * day's record with null values before the row is removed. A footer shows only when the count is
 * over five, or six on large screens.
 */
package com.quavolix.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.GrowthAllRecordAdapter;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.GrowthAnalysisController;
import com.quavolix.calendar.controller.GrowthController2;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.utils.LargeScreenUtil;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;
import com.quavolix.calendar.app.CalendarApp;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import app.AppContextHolder;
import app.event2.CodedEventR;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrowthAllRecordActivity extends CalendarBaseActivity {
	

    /**
     * onGrowthEvent refills this same list object instead of replacing it before calling
     * notifyDataSetChanged, while initLogic swaps in a new list and a new adapter.
     */
    private List<GrowthModel> records = new ArrayList<GrowthModel>();
    private GrowthAllRecordAdapter recordAdapter;
    GrowthController2 recordController;
    /**
     * Milliseconds; a missing or zero extra becomes the current time in onCreate.
     */
    private long selectCalendar;
    /**
     * Also decides in onOk whether writeUseCalendar is called, which happens only while this is
     * -1.
     */
    private int selectPosition = -1;// -1 表示未传入选中位置
    private ListView recordList;
    private ViewStub emptyStub;
    private View footerView;
    /**
     * Starts null; showEmpty keeps the inner empty_container here rather than the stub's inflated
     * root.
     */
    private View emptyView;
    private View emptyHeader;
    private View lineView;
    GrowthAnalysisController growthController;


    /**
     * Shows the line, list and empty header again and hides the empty view only if it was ever
     * inflated.
     */
    private void dismissEmpty() {
        setContentVisible(true);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * onExcute only assigns records; all view work waits for onFinish. Because a new adapter is
     * made each time, the selection and delete listener are applied again on every load.
     */
    private void initLogic() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
                records = recordController.getAllGrowthModels();
				return null;
			}

			@Override
			public void onFinish(Object result) {
                if (records.size() > 0) {
                    recordList.setVisibility(View.VISIBLE);
                    recordAdapter = new GrowthAllRecordAdapter(GrowthAllRecordActivity.this, records, growthController);
                    recordAdapter.setSelection(selectCalendar, selectPosition);
                    recordList.setAdapter(recordAdapter);
                    recordAdapter.setOnDeleteListener(new GrowthAllRecordAdapter.OnDeleteListener() {

                        @Override
                        public void onItemDelete(int pos) {
                            // 是否删除
                            showDeleteDialog(pos);
                        }
                    });
                    updateFooterVisibility(records.size());
                } else {
                    // Only the list is hidden here; lineView and emptyHeader keep their current
                    // visibility.
                    recordList.setVisibility(View.GONE);
                    showEmpty();
                }
			}
		});
    }

    private void initUI() {
        titleBarCommon.setTitle(R.string.all_record);
        recordList = (ListView) getParentView().findViewById(R.id.lv);
        addFooterView();
    }

    /**
     * The null check keeps the stub from being inflated twice, since a ViewStub can only inflate
     * once; emptyStub is found in onCreate, before any load can call this.
     */
    private void showEmpty() {
        if (emptyView == null) {
            ViewStub vs = emptyStub;
            emptyView = vs.inflate();
            emptyView = emptyView.findViewById(R.id.empty_container);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * c is turned into Unix seconds for both the lookup and the save, e.g. 86,400,000 ms becomes
     * 86,400. dayNumOfWeight stays -1 when there is no baby birthday, otherwise it is the day
     * count from the birthday to c. The result is true only when a record existed, and then
     * onFinish shows a toast.
     */
    private void deleteRecord(final Calendar c, final int adapterPostion) {
        TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                boolean b = false;
                Calendar calendar = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthdayOrNull();
                int dayNumOfWeight = -1;
                if (calendar != null) {
                    dayNumOfWeight = CalendarHelper.daysBetween(calendar, c);
                }
                if (recordController.hasGrowthRecord(c.getTimeInMillis() / 1000)) {
                    // 有生长记录
                    b = true;
                    recordController.saveAndUploadGrowthRecord(dayNumOfWeight, c.getTimeInMillis() / 1000, null, null,
                            null);
                }
                return b;
            }

            @Override
            public void onFinish(Object result) {
                if ((Boolean) result) {
                    ToastUtils2.showToastSafe(CalendarApp.getContext(), DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordActivity_string_4));
                }
                // Removal by index happens whether or not a record was found; when the last row
                // goes, the list hides and the empty view shows.
                records.remove(adapterPostion);
                recordAdapter.notifyDataSetChanged();
                updateFooterVisibility(records.size());
                if (records.size() <= 0) {
                    recordList.setVisibility(View.GONE);
                    showEmpty();
                }
            }
        });

    }

    private void setContentVisible(boolean show) {
        lineView.setVisibility(show ? View.VISIBLE : View.GONE);
        recordList.setVisibility(show ? View.VISIBLE : View.GONE);
        emptyHeader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * position indexes records at the moment the user confirms.
     */
    private void showDeleteDialog(final int position) {

        ConfirmDialog dialog = new ConfirmDialog(this, null, DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordActivity_string_1));
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordActivity_string_2));
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordActivity_string_3));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                if (selectPosition == -1) {
                    ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
                }
                // The stored value is in seconds; multiplying by the long 1000L keeps the product
                // a long, e.g. 86,400 becomes 86,400,000 ms.
                long d = records.get(position).getCalendar() * 1000L;
                Calendar c = (Calendar) Calendar.getInstance().clone();
                c.setTimeInMillis(d);
                // Hour, minute and second are zeroed so c is the start of that day; milliseconds
                // are already zero because d came from whole seconds.
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                AnalysisGuidePopupHelper.getInstance().onDateChanged(c,true, false, CalendarItemType.TYPE_GROWUP);
                deleteRecord(c, position);
            }
        });
        dialog.show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_all_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        recordController = new GrowthController2();
        growthController = new GrowthAnalysisController();
        selectCalendar = getIntent().getLongExtra("selectCalendar", 0);
        selectPosition = getIntent().getIntExtra("selectPosition", -1);
        if (selectCalendar == 0) {
            selectCalendar = Calendar.getInstance().getTimeInMillis();
        }
        emptyStub = (ViewStub) getParentView().findViewById(R.id.vs_record);
        emptyHeader = getParentView().findViewById(R.id.ll_empty_header);
        lineView = getParentView().findViewById(R.id.line);
        initUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowthEvent(final CodedEventR event) {
        // The branch depends on whether records already had rows, which is also the only case in
        // which recordAdapter exists to be notified. This reload runs on the main thread, while
        // code 1003 repeats the task-based load.
        if (event.code == 1001) {
            List<GrowthModel> temp = recordController.getAllGrowthModels();
            if (records.size() > 0) {
                records.clear();
                records.addAll(temp);
                recordAdapter.notifyDataSetChanged();
                updateFooterVisibility(records.size());
                recordList.setVisibility(View.VISIBLE);
                dismissEmpty();
            } else {
                recordList.setVisibility(View.GONE);
                showEmpty();
            }
        } else if (event.code == 1003) {
            initLogic();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume makes the list pick up changes made on other screens.
        initLogic();
    }

    /**
     * 增加ListView的footerView
     */
    void addFooterView() {
        // Inflated hidden with no parent and added in initUI, before initLogic sets any adapter.
        footerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.list_footer_view, null);
        footerView.setVisibility(View.GONE);
        recordList.addFooterView(footerView);
    }

    /**
     * 判断footer是否显示
     */
    void updateFooterVisibility(int length) {
        // The threshold is 6 on large screens, else 5; e.g. 6 records show the footer on a normal
        // screen but not on a large one.
        int resultNum = LargeScreenUtil.hasLargeScreenFeature() ? 6 : 5;
        if (footerView != null) {
            footerView.setVisibility(length > resultNum ? View.VISIBLE : View.GONE);
        }
    }
}
