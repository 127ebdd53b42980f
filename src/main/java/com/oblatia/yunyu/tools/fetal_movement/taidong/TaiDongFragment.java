/*
 * Drives a fetal-movement counting screen. The first tap on the count view creates a record in the
 * static FloatingLayerService.unCompleteData and inserts it in the background, and later taps add
 * clicks and movements to it. A shared IntervalTimerManager countdown runs the session, which ends
 * by the stop button, by time-out, or at ten movements through a TaiDongEmptyHolder event sent
 * back to this fragment. TaiDongController loads, saves and uploads, and its results and events
 * feed refreshTailSegment, which switches between a records segment and a no-data segment.
 * restoreUnComplete rebuilds the counters from the shared record when a session is already
 * running.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.tools.taidong.base.TdTxTabFragment;
import com.oblatia.pregnancy.plugin.utils.AsyncCallUtils;
import com.oblatia.pregnancy.plugin.utils.Producer;
import com.oblatia.pregnancy.plugin.utils.StringToolUtils;
import com.oblatia.pregnancy.plugin.utils.ValueCallback2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.dratevio.base.debug.DratevioDebugSettings;
import com.oblatia.dratevio.base.utils.EventPoster;
import com.oblatia.yunyu.tools.fetal_movement.taidong.service.FloatingLayerEvents;
import com.oblatia.yunyu.tools.fetal_movement.taidong.service.FloatingLayerService;
import com.oblatia.yunyu.tools.fetal_movement.view.TaiDongScrollView;
import com.oblatia.yunyu.tools.fetal_movement.view.TaidongCountView;
import com.oblatia.yunyu.view.ViewSegment;
import com.oblatia.yunyu.view.ParentAttachedView;

import app.AppContextHolder;
import app.state.IntValueHolder;
import callback.ResultCallback;
import com.oblatia.community.util.FastClickUtils;
import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaiDongFragment extends TdTxTabFragment {
    public static boolean sAutoStartEnabled = false;
    Button stopButton;
    TextView leftTimeView;
    TextView clickCountView;
    TextView toastView;
    TaidongCountView countView;
    ImageView adFootView;
    RelativeLayout contentLayout;
    /**
     * Countdown value last delivered by timerListener, seeded from
     * FloatingLayerService.remainingTime in registerTimer and recalculated on return to the
     * foreground; zero after resetStatus.
     */
    private int leftTime;
    private FloatingLayerService.TaiDongDataListener resumeListener;
    private ViewGroup tailContainer;
    private TaiDongHelpBottomDialog firstUseDialog;
    private TaidongRecordsSegment recordsSegment;
    private TaidongNoDataSegment noDataSegment;
    private TaiDongScrollView scrollView;
    TaiDongController controller;
    AppCompatTextView cancelView;
    /**
     * Movements in the running session; a fast repeat tap does not raise it, so it can be lower
     * than recordCount.
     */
    private int taidongCount = 0;
    /**
     * Every accepted tap in the session, fast repeats included; this is the number shown in
     * clickCountView.
     */
    private int recordCount = 0;
    /**
     * Taps on the count view since the last reset: 1 means the record is being created, and 2 or
     * more sends each tap to recordQuickening.
     */
    private int startCounter = 0;
    private String description = "";
    private boolean isRunning = false;
    /**
     * Lets onFloatingResume restore the session only once, however often the floating service
     * calls the listener.
     */
    private boolean pendingLogic = true;
    /**
     * Set only by restoreUnComplete; until then count, cancel and stop clicks just log and return.
     */
    private boolean inTesting = false;
    private IntervalTimerManager.EmptyCallback timerListener = new IntervalTimerManager.EmptyCallback() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick stores the new countdown value and redraws both the remaining time and the
            // tap count.
            TaiDongFragment.this.leftTime = (int) millisUntilFinished;
            TaiDongFragment.this.leftTimeView.setText(TaiDongHelper.Companion.getInstance().setDurationText(TaiDongFragment.this.leftTime, "00:00:00"));
            TaiDongFragment.this.clickCountView.setText(StringToolUtils.join(Integer.valueOf(TaiDongFragment.this.recordCount)));
        }

        @Override
        public void onStop() {
            // When the countdown ends on its own, the whole session is closed through resetAll.
            TaiDongFragment.this.resetAll();
        }
    };

    private void stopRecording(final TaiDongDO s) {
        // Saves the record, then, whatever value the save reports, cancels the timer and clears
        // the session in stopRunningAsync.
        this.controller.saveRecordWithCallback(s, result -> stopRunningAsync(result));
    }

    /**
     * Closes a session that ran out of time, with duration as the length to store. A null record
     * is ignored.
     */
    private void handleTimeOver(TaiDongDO unCompleteDo, int duration) {
        if (unCompleteDo == null) {
            return;
        }
        int count = unCompleteDo.getCount_taidong();
        unCompleteDo.setDuration(duration);
        reportEvent("std_auto_end", count + "");
        // With no movement the record is saved and the session reset with no summary; otherwise it
        // is uploaded and the summary dialog shows its start time. Example: 0 movements leads to
        // stopRecording, 4 leads to saveAndUpload plus a dialog reading 4.
        if (unCompleteDo.getCount_taidong() < 1) {
            stopRecording(unCompleteDo);
        } else {
            this.controller.saveAndUpload(unCompleteDo, new ValueCallback2<Integer>() {
                @Override
                public void accept(Integer id) {
                    // Once the save reports an id, the controller's floating cache is reloaded.
                    TaiDongFragment.this.controller.loadFloatingCache(false, "complete#onTaiDongTimeOverEvent#queryRefreshWithEventBusPost");
                }
            });
            showCountDialog(true, unCompleteDo, duration, count);
        }
    }

    private void queryRefresh() {
        // Fetches the latest record and passes it to onUploadReady.
        this.controller.loadLatestRecord(new ValueCallback2<TaiDongDO>() {
            @Override
            public void accept(TaiDongDO unCompleteDo) {
                TaiDongFragment.this.onUploadReady(unCompleteDo);
            }
        });
    }

    private void stopFloatingRecord() {
        // Saves and uploads the shared record; when the id comes back, onIntervalCancelled stops
        // the countdown and resets everything.
        this.controller.saveAndUpload(FloatingLayerService.unCompleteData, new ValueCallback2<Integer>() {
            @Override
            public void accept(Integer value) {
                TaiDongFragment.this.onIntervalCancelled(value);
            }
        });
    }

    private void adjustLayout() {
        // 8 is View.GONE, so the ad footer takes no space. The content then sits 8dp below the top
        // and the tail container 12dp above its bottom.
        this.adFootView.setVisibility(8);
        TaiDongHelper.Companion helper = TaiDongHelper.Companion;
        helper.setTopMargin(this.contentLayout, DeviceUtils2.dpToPx(getActivity(), 8.0f));
        helper.setBottomMargin(this.tailContainer, DeviceUtils2.dpToPx(getActivity(), 12.0f));
    }

    private List<TaiDongDO> getRecords() {
        // Before the records segment exists this returns a fresh, empty, mutable list, so callers
        // can still remove from it and pass it on.
        return this.recordsSegment == null ? new LinkedList() : this.recordsSegment.getItems();
    }

    private void onCountClicked() {
        try {
            // Only the very first tap of a session reports std_start.
            if (this.startCounter == 0) {
                reportEvent("std_start", null);
            }
            this.startCounter++;
            // First tap: start a new record with both counts at zero; this tap is not counted as a
            // movement.
            if (this.startCounter == 1) {
                TaiDongLog.log("flow", "new unComplete taidong");
                this.recordCount = 0;
                this.taidongCount = 0;
                FloatingLayerService.unCompleteData = new TaiDongDO();
                FloatingLayerService.unCompleteData.setCount_record(this.recordCount);
                FloatingLayerService.unCompleteData.setCount_taidong(this.taidongCount);
                FloatingLayerService.unCompleteData.setUserId(this.controller.getTodayMillis());
                // Both times are taken from the clock here, and only now is stored on the record
                // as its calendar time.
                final long now = System.currentTimeMillis();
                final long lastEndTime = System.currentTimeMillis();
                FloatingLayerService.unCompleteData.setCalendar(now);
                FloatingLayerService.unCompleteData.setCalendar_click(0L);
                FloatingLayerService.unCompleteData.setDes(this.description);
                FloatingLayerService.unCompleteData.setLooked(1);
                // The insert runs through AsyncCallUtils; the session only starts running when
                // onRecordCreated gets the row id.
                AsyncCallUtils.execute(this, new Producer<Integer>() {
                    @Override
                    public Integer call() {
                        return TaiDongFragment.this.createRecord();
                    }
                }, new ValueCallback2<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        TaiDongFragment.this.onRecordCreated(now, lastEndTime, result);
                    }
                });
            } else if (this.startCounter >= 2) {
                recordQuickening();
            }
            // Redrawn on every path; after the first tap it reads 0.
            this.clickCountView.setText(StringToolUtils.join(Integer.valueOf(this.recordCount)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCountsOver() {
        // Acts only at ten or more movements with a live record. The dialog shows the service's
        // remaining time and a fixed count of 10, then the record is saved and the session reset.
        if (this.taidongCount < 10 || FloatingLayerService.unCompleteData == null) {
            return;
        }
        showCountDialog(false, FloatingLayerService.unCompleteData, FloatingLayerService.remainingTime, 10);
        stopFloatingRecord();
    }

    private void recordQuickening() {
        try {
            // Taps are ignored while TaiDongHelper reports no running record.
            if (!isTaidongRunning()) {
                return;
            }
            this.controller.isOverFiveMinutes(FloatingLayerService.unCompleteData.getCalendar_click());
            // A tap counts as a movement unless FastClickUtils flags it as a fast click.
            boolean isTaidong = !FastClickUtils.isFastClick();
            TaiDongDO unCompleteData = FloatingLayerService.unCompleteData;
            int oldTaiDongCount = unCompleteData != null ? unCompleteData.getCount_taidong() : 0;
            if (isTaidong) {
                FloatingLayerService.unCompleteData.setCalendar_click(System.currentTimeMillis());
                this.recordCount++;
                this.taidongCount++;
            } else if (oldTaiDongCount <= 0) {
                FloatingLayerService.unCompleteData.setCalendar_click(System.currentTimeMillis());
                this.recordCount++;
                this.taidongCount++;
            } else {
                // a fast repeated click only adds a record, not a new movement
                this.recordCount++;
            }
            // Passes true when the movement count did not change, that is, when the tap only added
            // a click.
            this.countView.startCounting(oldTaiDongCount == this.taidongCount);
            // Needs FloatingLayerService.unCompleteData to be non-null, because saveCounts writes
            // into it.
            saveCounts();
            // At ten movements std_end reports the count before this tap (9 when counting one by
            // one). After 500 ms TaiDongEmptyHolder is posted, and onTaidongCountsOverEvent then
            // shows the summary and saves.
            if (this.taidongCount >= 10 && FloatingLayerService.unCompleteData != null) {
                reportEvent("std_end", oldTaiDongCount + "");
                this.countView.postDelayed(() -> postCountsOver(), 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isTaidongRunning() {
        // The running state comes from TaiDongHelper, not from this fragment's isRunning flag.
        return TaiDongHelper.Companion.getInstance().hasRecord();
    }

    private void hideSegment(ViewSegment segment) {
        if (segment != null) {
            segment.hide();
        }
    }

    private void initLayout() {
        adjustLayout();
    }

    private void loadAsync() {
        TaiDongLog.log("flow", "initAsync");
        // The combined result (unfinished record, record list) goes to onInitPair; queryRefresh is
        // started right after.
        this.controller.loadAndNotify(new ValueCallback2<Pair<TaiDongDO, List<TaiDongDO>>>() {
            @Override
            public void accept(Pair<TaiDongDO, List<TaiDongDO>> result) {
                TaiDongFragment.this.onInitPair(result);
            }
        });
        queryRefresh();
    }

    private void initFullData(TaiDongDO s, List<TaiDongDO> records) {
        // Order matters: the tail list is drawn and saved before the floating service is hooked,
        // the enter animation plays only for a running session, and FloatingLayerEvents.refresh
        // comes last.
        TaiDongLog.log("flow", "initFullData: unComplete=" + (s != null));
        refreshTailSegment(records);
        saveRecords(records);
        initFloatingService(s);
        playEnterAnim();
        FloatingLayerEvents.refresh();
    }

    private void bindViews(View v) {
        this.scrollView = (TaiDongScrollView) v.findViewById(R.id.scroll_view);
        this.cancelView = (AppCompatTextView) v.findViewById(R.id.btnCancle);
        this.stopButton = (Button) v.findViewById(R.id.btn_stop);
        this.leftTimeView = (TextView) v.findViewById(R.id.tvLeftTime);
        this.clickCountView = (TextView) v.findViewById(R.id.tvClickCount);
        this.toastView = (TextView) v.findViewById(R.id.tvToast);
        this.countView = (TaidongCountView) v.findViewById(R.id.countView);
        this.tailContainer = (ViewGroup) v.findViewById(R.id.tail_segment_container);
        this.adFootView = (ImageView) v.findViewById(R.id.iv_ad_foot);
        this.contentLayout = (RelativeLayout) v.findViewById(R.id.rl_content);
    }

    private void bindListeners() {
        // Each handler checks inTesting itself, so the listeners can be set before any session is
        // restored.
        this.cancelView.setOnClickListener(view -> onCancelClick(view));
        this.countView.setClickListener(view -> onCountClick(view));
        this.stopButton.setOnClickListener(view -> onStopClick(view));
        this.scrollView.setOnTaiDongScrollChangeListener((view, x, y, oldX, oldY) -> onScrollChanged(view, x, y, oldX, oldY));
    }

    private void onUploadReady(TaiDongDO s) {
        // Only a record whose upload state is 5 is closed here, and it is given the full interval
        // from TaiDongManager as its duration.
        if (s != null && s.getUploadState() == 5) {
            handleTimeOver(s, TaiDongManager.intervalSeconds);
        }
    }

    private void onIntervalCancelled(Integer result) {
        // Runs after saveAndUpload reports: cancel the shared countdown, drop pending
        // notifications, then reset the whole session.
        TaiDongLog.log(TAG, "completeTestingJob intervalRange cancel timer");
        IntervalTimerManager.INSTANCE.cancelTimer();
        TaiDongListenerRegistry.INSTANCE.cancelPendingNotify();
        resetAll();
    }

    private Integer createRecord() {
        // Runs on the background thread started by onCountClicked and returns the id from the
        // insert, which may be null.
        return this.controller.insertRecord(FloatingLayerService.unCompleteData);
    }

    private void onRecordCreated(long endTime, long startTime, Integer columnId) {
        // Does nothing if the session was cleared during the insert or no id came back. Otherwise
        // it stores the id on the shared record and starts the counting UI with postLooked true.
        if (FloatingLayerService.unCompleteData != null && columnId != null) {
            FloatingLayerService.unCompleteData.columnId = columnId.intValue();
            startRunning(endTime, startTime, true);
            // When the floating service is not running, TaiDongHelper is asked to fetch the
            // running data.
            if (!FloatingLayerService.serviceRunning) {
                TaiDongHelper.Companion.getInstance().getRunningData(AppContextHolder.getContext(), false);
            }
        }
    }

    private static void postCountsOver() {
        // Posting through EventPoster brings the follow-up to onTaidongCountsOverEvent on the main
        // thread.
        EventPoster.postEvent(new TaiDongEmptyHolder());
    }

    private void onInitPair(Pair<TaiDongDO, List<TaiDongDO>> p) {
        // Local records are drawn first; only then is the network asked for the tail list.
        initFullData(p.first, p.second);
        loadTailData();
    }

    private void onCancelClick(View v) {
        // A fast repeat click is dropped before any check.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (!this.inTesting) {
            TaiDongLog.log("flow", "Invalid cancelView click");
            return;
        }
        if (FloatingLayerService.unCompleteData == null) {
            return;
        }
        reportEvent("std_undo", null);
        // Undo: with movements recorded, one is taken back from both counters and saved. With
        // none, the whole record is saved and the session reset. Example: 4 movements and 6 taps
        // become 3 and 5.
        if (FloatingLayerService.unCompleteData.getCount_taidong() > 0) {
            this.recordCount--;
            this.taidongCount--;
            saveCounts();
        } else {
            discardRecord();
        }
    }

    private void onCountClick(View v) {
        if (this.inTesting) {
            onCountClicked();
        } else {
            TaiDongLog.log("flow", "Invalid countView click");
        }
    }

    private void onStopClick(View v) {
        if (this.inTesting) {
            if (FloatingLayerService.unCompleteData != null) {
                // The service's remaining time is stored as the duration before deciding how to
                // end.
                FloatingLayerService.unCompleteData.setDuration(FloatingLayerService.remainingTime);
                reportEvent("std_end", FloatingLayerService.unCompleteData.getCount_taidong() + "");
                // A session with no movements is ended at once without a dialog; with no record at
                // all the stop dialog still appears.
                if (FloatingLayerService.unCompleteData.getCount_taidong() < 1) {
                    discardRecord();
                    return;
                }
            }
            showStopDialog();
            return;
        }
        TaiDongLog.log("flow", "Invalid stopView click");
    }

    private void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
        // Posts the vertical offset for other subscribers, then lets the records segment decide
        // whether to page in more.
        EventBus.getDefault().post(new TaidongScrollEvent(y));
        if (this.recordsSegment != null) {
            this.recordsSegment.checkLoadMore();
        }
    }

    private void onFloatingResume() {
        // The floating service may call this more than once; only the first call restores the
        // session.
        if (this.pendingLogic) {
            this.pendingLogic = false;
            restoreUnComplete();
        }
    }

    private void saveFloatingRecord() {
        // Writes the shared record with its current counts; saveCounts runs this off the main
        // thread.
        this.controller.updateRecord(FloatingLayerService.unCompleteData);
    }

    private void stopRunningAsync(Integer result) {
        // Ends the background statistics, cancels the shared countdown and pending notifications,
        // then clears the session through resetStatus.
        StatisticTimmerController.getInstance().reportEndOfBackground();
        StatisticTimmerController.getInstance().reset();
        TaiDongLog.log(TAG, "stopRuningAsync intervalRange cancel timer");
        IntervalTimerManager.INSTANCE.cancelTimer();
        TaiDongListenerRegistry.INSTANCE.cancelPendingNotify();
        resetStatus();
    }

    private void loadTailData() {
        this.controller.loadNetData();
    }

    private void loadMoreRecords() {
        this.controller.loadMoreNetData();
    }

    private void restoreUnComplete() {
        TaiDongLog.log("flow", "logicUnComplete");
        // From here count, cancel and stop clicks are accepted.
        this.inTesting = true;
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (isTaidongRunning()) {
            try {
                TaiDongDO unComplete = FloatingLayerService.unCompleteData;
                int countRecord = unComplete.getCount_record();
                // startCounter is at least 1, so the next tap goes to recordQuickening and does
                // not create a second record. Example: a record with 0 taps gives startCounter 1,
                // and the next tap makes it 2.
                this.startCounter = countRecord != 0 ? countRecord : 1;
                this.taidongCount = unComplete.getCount_taidong();
                this.recordCount = unComplete.getCount_record();
                startTime = unComplete.getCalendar();
                // The end time comes from StatisticTimmerController, not from the record.
                endTime = StatisticTimmerController.getInstance().getEndTime();
                // An empty stored description keeps the current one.
                if (!TextUtils.isEmpty(unComplete.getDes())) {
                    this.description = unComplete.getDes();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Runs even if reading the record failed, and then falls back to the current time for
            // both ends.
            startRunning(startTime, endTime, false);
        } else {
            // With no running record the screen returns to the idle counter.
            resetStatus();
        }
        // Checked after every restore, whichever branch ran.
        reportException();
    }

    private void init() {
        this.controller = new TaiDongController();
    }

    private void initFloatingService(TaiDongDO unCompleteDo) {
        // With a session already running, or no unfinished record, the state is settled now;
        // otherwise the fragment waits for the floating service to call resumeListener.
        if (isTaidongRunning() || unCompleteDo == null) {
            restoreUnComplete();
            return;
        }
        // wait for the floating service to hand over the running record
        if (this.resumeListener == null) {
            // Made once and reused; onDestroy clears both this field and the service's listener.
            this.resumeListener = () -> onFloatingResume();
        }
        FloatingLayerService.setDataListener(this.resumeListener);
    }

    public static TaiDongFragment newInstance() {
        return new TaiDongFragment();
    }

    private void playEnterAnim() {
        // The entry animation is only overridden while a session runs; onReleaseResources sets the
        // matching exit animation.
        if (isTaidongRunning()) {
            getHostActivity().overridePendingTransition(R.anim.taidong_right_bottom_in, 0);
        }
    }

    private void reportEvent(String event, String taidong) {
        // Sends an analytics event with action fixed at 2. The count goes in public_type only when
        // it is non-empty, so null or an empty string leaves the key out.
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("action", 2);
        if (StringUtils.isNotEmpty(taidong)) {
            params.put("public_type", taidong);
        }
        GaIntlController.INSTANCE.onEvent("/event", params);
    }

    private void reportException() {
        try {
            // Flags the case where the shared countdown runs but TaiDongHelper has no record. Only
            // the GaController event is sent; the state is not changed.
            if (IntervalTimerManager.INSTANCE.isRunning() && !isTaidongRunning()) {
                GaController controller = GaController.getInstance(AppContextHolder.getContext());
                HashMap<String, Object> map = new HashMap<>();
                map.put("reason", "胎动进行中，但service中的unComplete还未进行赋值，activity先使用了，出现异常");
                controller.onEvent("/taidong_exception", map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshTailSegment(List<TaiDongDO> records) {
        // Without a root view there is no context to inflate from, so nothing is redrawn.
        if (getRootView() == null) {
            return;
        }
        if (records != null && !records.isEmpty()) {
            // Duplicates are removed in place, so callers holding this list see the change.
            TaiDongController.deduplicateList(records);
        }
        LayoutInflater inflater = ViewFactory.from(getRootView().getContext()).getLayoutInflater();
        // The debug setting taidong_data_is_empty forces the empty state even when there are
        // records.
        if (records == null || records.isEmpty() || DratevioDebugSettings.INSTANCE.getDebugConfig().getBool("taidong_data_is_empty", false)) {
            // markFirstShown runs before the dialog, so the help sheet appears only on first use.
            // A dialog still showing is dismissed and then shown again, and none is made for a
            // finishing activity.
            if (TaiDongHelper.Companion.isFirstTime()) {
                TaiDongLog.log(TAG, "refreshTailSegment: first use taidong");
                TaiDongHelper.Companion.markFirstShown();
                if (this.firstUseDialog != null && this.firstUseDialog.isShowing()) {
                    this.firstUseDialog.dismiss();
                }
                if (this.firstUseDialog == null && getActivity() != null && !getActivity().isFinishing()) {
                    this.firstUseDialog = new TaiDongHelpBottomDialog(getActivity());
                }
                if (this.firstUseDialog != null) {
                    this.firstUseDialog.show();
                }
            }
            TaiDongLog.log(TAG, "refreshTailSegment: no record");
            if (this.noDataSegment == null) {
                // Made once; its callback retries the network load of the tail list.
                this.noDataSegment = attachSegment(new TaidongNoDataSegment(this, inflater.inflate(R.layout.layout_taidong_no_data_segment, this.tailContainer, false), new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        TaiDongFragment.this.loadTailData();
                    }
                }));
            }
            showSegment(this.noDataSegment);
            hideSegment(this.recordsSegment);
            return;
        }
        TaiDongLog.log(TAG, "refreshTailSegment: recordSize=" + records.size());
        if (this.recordsSegment == null) {
            // Made once; later calls only replace its items.
            this.recordsSegment = attachSegment(new TaidongRecordsSegment(this, inflater.inflate(R.layout.layout_taidong_record_segment, this.tailContainer, false), new TaidongRecordsSegment.Callback() {
                private void onDeleteConfirmed(int index, List<TaiDongDO> records, Integer type) {
                    // Only a save result of 1 removes the item; any other result leaves both lists
                    // as they were.
                    if (type.intValue() == 1) {
                        // The service list is trimmed only if it has an entry at that index. The
                        // entry found there is matched again by calendar time in removeRecord.
                        if (FloatingLayerService.taiDongDataList != null && index < FloatingLayerService.taiDongDataList.size()) {
                            TaiDongFragment.this.removeRecord(FloatingLayerService.taiDongDataList, FloatingLayerService.taiDongDataList.get(index));
                        }
                        TaiDongFragment.this.removeRecord(records, records.get(index));
                        // Display flags are recomputed for both lists after removal.
                        TaiDongFragment.this.controller.fillDisplayFlags(FloatingLayerService.taiDongDataList);
                        TaiDongFragment.this.controller.fillDisplayFlags(records);
                        if (TaiDongFragment.this.recordsSegment != null) {
                            TaiDongFragment.this.recordsSegment.setItems(records);
                        }
                        // Redraws with the shorter list, which switches to the no-data segment
                        // when the last record is gone.
                        TaiDongFragment.this.refreshTailSegment(records);
                    }
                }

                @Override
                public void onDeleteItem(int position, int pageKey) {
                    try {
                        // position indexes the records now shown; a position out of range throws,
                        // and the exception is only printed.
                        final List<TaiDongDO> records = TaiDongFragment.this.getRecords();
                        TaiDongDO s = records.get(position);
                        TaiDongFragment.this.controller.saveRecordWithCallback(s, result -> onDeleteConfirmed(position, records, result));
                        StatisticTimmerController.getInstance().reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadMore() {
                    TaiDongFragment.this.loadMoreRecords();
                }
            }));
        }
        this.recordsSegment.setItems(records);
        showSegment(this.recordsSegment);
        hideSegment(this.noDataSegment);
    }

    private void removeRecord(List<TaiDongDO> target, TaiDongDO record) {
        for (TaiDongDO tmp : target) {
            // Matches by calendar time, not identity, and removes only the first match. Returning
            // right after remove keeps the loop from going on over the changed list. A null record
            // removes nothing.
            if (record != null && tmp.getCalendar() == record.getCalendar()) {
                target.remove(tmp);
                return;
            }
        }
    }

    private void unregisterTimer() {
        // Removes only this fragment's callback; the shared countdown itself keeps running.
        IntervalTimerManager.INSTANCE.removeCallback(this.timerListener);
    }

    private void resetStatus() {
        try {
            // Clears the shared record, so any code that reads FloatingLayerService.unCompleteData
            // sees no session.
            FloatingLayerService.unCompleteData = null;
            this.isRunning = false;
            TaiDongHelper.Companion.getInstance().setTimerValue(0, "resetStatus");
            this.leftTime = 0;
            this.recordCount = 0;
            this.startCounter = 0;
            this.countView.resetCount();
            this.leftTimeView.setText("00:00:00");
            this.clickCountView.setText(StringToolUtils.join(Integer.valueOf(this.recordCount)));
            // 8 is GONE and 4 is INVISIBLE, so cancel and stop disappear while the toast keeps its
            // space.
            this.cancelView.setVisibility(8);
            this.stopButton.setVisibility(8);
            this.toastView.setVisibility(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveCounts() {
        // Needs a non-null shared record. The counts are written to it first, then the view
        // updates, and the database write runs in the background.
        FloatingLayerService.unCompleteData.setCount_record(this.recordCount);
        FloatingLayerService.unCompleteData.setCount_taidong(this.taidongCount);
        FloatingLayerService.unCompleteData.setDes(this.description);
        this.countView.setCount(this.taidongCount);
        AsyncCallUtils.executeRunnable(this, () -> saveFloatingRecord(), null);
    }

    private void saveRecords(List<TaiDongDO> list) {
        this.controller.saveLastCompleted(list);
    }

    private <T extends ViewSegment> T attachSegment(T segment) {
        segment.attach(new ParentAttachedView(segment.getView(), this.tailContainer, null));
        return segment;
    }

    /**
     * autoSave true marks a session that ended by time-out, and the dialog then also shows the
     * start time. curTime is formatted as seconds, and totalCount is shown as given.
     */
    private void showCountDialog(boolean autoSave, TaiDongDO unCompleteDo, int curTime, int totalCount) {
        VelmefenDialog velmefenDialog = new VelmefenDialog(getActivity());
        // A ColorDrawable made with no color is transparent, so only the layout's own background
        // is drawn.
        velmefenDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        velmefenDialog.setCanceledOnTouchOutside(false);
        velmefenDialog.setContentView(R.layout.layout_taidong_count_10_dailog);
        View tvOpen = (TextView) velmefenDialog.layoutView.findViewById(R.id.tv_open);
        TextView tvTimeTitle = (TextView) velmefenDialog.layoutView.findViewById(R.id.tv_time_title);
        TextView tvTime = (TextView) velmefenDialog.layoutView.findViewById(R.id.tv_time);
        TextView tvCountsTitle = (TextView) velmefenDialog.layoutView.findViewById(R.id.tv_counts_title);
        TextView tvCounts = (TextView) velmefenDialog.layoutView.findViewById(R.id.tv_counts);
        View llAutoEndInfo = velmefenDialog.layoutView.findViewById(R.id.ll_auto_end_info);
        TextView tvStartTimeTitle = (TextView) velmefenDialog.layoutView.findViewById(R.id.tv_start_time_title);
        TextView tvStartTime = (TextView) velmefenDialog.layoutView.findViewById(R.id.tv_start_time);
        tvTimeTitle.setText(DynamicLangController.getPluginString(R.string.count_quickening_times) + ":");
        tvCountsTitle.setText(DynamicLangController.getPluginString(R.string.count_quickening_counts) + ":");
        try {
            String timeText = TaiDongHelper.Companion.getInstance().formatSeconds(curTime);
            if (autoSave) {
                // 0 is VISIBLE and 8 is GONE: the start-time row only appears for automatic ends.
                llAutoEndInfo.setVisibility(0);
                tvStartTimeTitle.setText(DynamicLangController.getPluginString(R.string.calendar_activity_chouchou_string_1) + ":");
                tvStartTime.setText(TaiDongHelper.Companion.getInstance().displayClickTime(unCompleteDo.getCalendar()));
            } else {
                llAutoEndInfo.setVisibility(8);
            }
            tvTime.setText(timeText);
            tvCounts.setText(totalCount + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The open button only dismisses the dialog; the saving has already been done by the
        // caller.
        tvOpen.setOnClickListener(new TaiDongFragment$DismissClickListener(this, velmefenDialog));
        velmefenDialog.show();
    }

    private void showSegment(ViewSegment segment) {
        if (segment != null) {
            segment.show();
        }
    }

    private void registerTimer() {
        // Adds the callback, then restarts the shared countdown from the service's remaining time.
        IntervalTimerManager.INSTANCE.addCallback(this.timerListener);
        this.leftTime = FloatingLayerService.remainingTime;
        IntervalTimerManager.INSTANCE.start(this.leftTime);
    }

    private void discardRecord() {
        stopRecording(FloatingLayerService.unCompleteData);
    }

    public void showStopDialog() {
        int i = this.taidongCount;
        // Below ten movements a confirm dialog is shown, and choosing cancel keeps the session
        // running. At ten or more the session is saved and reset with no question.
        if (i < 10) {
            try {
                ConfirmDialog dialog = new ConfirmDialog(getHostActivity(), DynamicLangController.getPluginString(R.string.taidong_dlg_stop_title), DynamicLangController.getPluginString(R.string.taidong_dlg_stop_tips));
                dialog.setCancelable(false);
                dialog.setButtonOkText(R.string.taidong_dlg_stop);
                dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListenerAbstract() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onOk() {
                        try {
                            // Confirming reports std_end_confirm, then saves, uploads and resets.
                            TaiDongFragment.this.reportEvent("std_end_confirm", null);
                            TaiDongFragment.this.stopFloatingRecord();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        stopFloatingRecord();
    }

    public void onReleaseResources() {
        // The exit animation is set only while a shared record exists, and the service's record
        // list is saved whether or not a session runs.
        IntervalTimerManager.INSTANCE.removeCallback(this.timerListener);
        if (FloatingLayerService.unCompleteData != null) {
            getHostActivity().overridePendingTransition(0, R.anim.taidong_right_bottom_out);
        }
        this.controller.saveLastCompleted(FloatingLayerService.taiDongDataList);
    }

    public void resetAll() {
        // Order: stop receiving ticks, let the service finish timing, clear the counters and
        // views, then close the statistics.
        unregisterTimer();
        FloatingLayerService.finishTiming(this.controller);
        resetStatus();
        StatisticTimmerController.getInstance().reportEndOfBackground();
        StatisticTimmerController.getInstance().reset();
    }

    @Override
    public boolean hasCustomTitle() {
        // The custom title depends on whether TaiDongHelper reports recording.
        return TaiDongHelper.Companion.getInstance().isRecording();
    }

    @Override
    public void onCancelAction() {
        // Cancelling from outside ends the session the same way as discarding an empty one.
        discardRecord();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_taidong;
    }

    @Override
    protected void initView(View v) {
        try {
            // Views must be bound before the listeners are set and before the loads, whose
            // callbacks write to these views.
            this.titleBarCommon.setCustomTitleBar(-1);
            bindViews(v);
            bindListeners();
            // Running data is requested before the local load, so the record may already be there
            // when initFloatingService checks.
            TaiDongHelper.Companion.getInstance().getRunningData(getHostActivity(), false);
            loadAsync();
            initLayout();
            onPageRenderFinished();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getNamespace() {
        return "taidong";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        // Only this fragment's isRunning flag decides here, while the foreground handler checks
        // TaiDongHelper.
        if (this.isRunning) {
            StatisticTimmerController.getInstance().onStartTypeChanged(StatisticTimmerController.StartType.APP_BACKGROUND);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent event) {
        if (isTaidongRunning()) {
            // The remaining time is recalculated from the shared record, since ticks may have
            // stopped while the app was in the background.
            int newLeftTime = this.controller.calculateDuration(FloatingLayerService.unCompleteData);
            this.leftTime = TaiDongHelper.Companion.getInstance().setTimerValue(newLeftTime, "AppForgroundEvent");
            StatisticTimmerController.getInstance().onStartTypeChanged(StatisticTimmerController.StartType.APP_FOREGROUND);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Ticks are received from attach on; registerTimer adds the same callback again when a
        // session starts.
        IntervalTimerManager.INSTANCE.addCallback(this.timerListener);
        TaidongScreenOnHelper helper = new TaidongScreenOnHelper(getHostActivity());
        helper.register();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onDestroy() {
        // Resources are released before super.onDestroy; then the service's listener is cleared so
        // it holds no reference to this fragment.
        onReleaseResources();
        super.onDestroy();
        this.resumeListener = null;
        FloatingLayerService.setDataListener(null);
        unregisterTimer();
        this.isRunning = false;
        if (this.controller != null) {
            // Uploads are started again as the fragment is destroyed.
            this.controller.uploadAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(IntValueHolder intValueHolder) {
        // Connection changes with no network are ignored; once connected, all pending records are
        // uploaded.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            return;
        }
        if (this.controller != null) {
            this.controller.uploadAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaiDongEvent(TaiDongController.TaiDongEvent event) {
        TaiDongLog.log(TAG, "onTaiDongEvent: type=" + event.type + ", recordSize=" + (event.taiDongDOList != null ? event.taiDongDOList.size() : 0));
        // DELETE removes the event's record by calendar time from both the service list and the
        // shown list, then redraws.
        if (event.type == TaiDongController.TaiDongEvent.DELETE) {
            try {
                removeRecord(FloatingLayerService.taiDongDataList, event.taiDongDO);
                List<TaiDongDO> records = getRecords();
                removeRecord(records, event.taiDongDO);
                refreshTailSegment(records);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // TAI_DONG_FLOATING replaces the shown list with the event's list, saves it and refreshes
        // the floating layer.
        if (event.type == TaiDongController.TaiDongEvent.TAI_DONG_FLOATING) {
            try {
                List<TaiDongDO> records2 = event.taiDongDOList;
                refreshTailSegment(records2);
                saveRecords(records2);
                FloatingLayerEvents.refresh();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaiDongTimeOverEvent(TaiDongController.TaiDongTimeOverEvent event) {
        // The duration stored is the service's remaining time when the event arrives.
        handleTimeOver(event.unCompleteDo, FloatingLayerService.remainingTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaidongCountsOverEvent(TaiDongEmptyHolder emptyEvent) {
        onCountsOver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaidongNetDataEvent(TaiDongLoadResult loadResult) {
        if (this.recordsSegment != null) {
            // Paging is switched on or off before the records are handled, whatever the outcome.
            this.recordsSegment.setLoadMoreEnabled(loadResult.hasMore);
        }
        List<TaiDongDO> records = loadResult.records;
        // A load that failed but whose HTTP result reports success still draws and saves its
        // records; any other failure shows the empty state.
        if (!loadResult.success) {
            HttpResult result = loadResult.result;
            if (result != null && result.isSuccess()) {
                refreshTailSegment(records);
                saveRecords(records);
            } else {
                refreshTailSegment(null);
            }
            return;
        }
        // A successful empty page changes nothing. The first page builds the segment through
        // refreshTailSegment, and later pages go to submitList.
        if (records != null && records.size() > 0) {
            if (this.recordsSegment == null) {
                refreshTailSegment(records);
                saveRecords(records);
            } else {
                this.recordsSegment.submitList(records);
                showSegment(this.recordsSegment);
                hideSegment(this.noDataSegment);
            }
        }
    }

    /**
     * Switches the view into counting mode: postLooked is true for a new record and false on
     * restore. It shows cancel and stop, starts the countdown and redraws the tail list. It passes
     * the times to StatisticTimmerController as given and notifies TaiDongListenerRegistry last.
     */
    public void startRunning(long endTime, long startTime, boolean postLooked) {
        this.isRunning = true;
        this.countView.showCountMode(postLooked);
        this.countView.setCount(this.taidongCount);
        this.cancelView.setVisibility(0);
        this.stopButton.setVisibility(0);
        registerTimer();
        refreshTailSegment(getRecords());
        StatisticTimmerController.getInstance().withToolsId(StatisticTimmerController.TOOLSID.TAIDOND).setStartAndEndTime(endTime, StatisticTimmerController.StartType.APP_FOREGROUND, startTime);
        TaiDongListenerRegistry.INSTANCE.markPendingAndNotify();
    }
}
