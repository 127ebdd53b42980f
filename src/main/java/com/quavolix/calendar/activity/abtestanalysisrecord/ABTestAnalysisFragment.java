/*
 * Shows analysis records in a RecyclerView. When the tab becomes visible it asks
 * AnalysisRecordController to load records, and the result comes back through EventBus as an
 * AnalysisRecordPair. Read records appear at once. Unread ones are revealed one at a time by
 * MessageHandler, each marked read and saved as it appears, while a footer animation shows between
 * reveals. Queued messages are dropped when the tab is hidden or the fragment is destroyed.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.AnalysisRecordAdapter;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.AnalysisTracker;
import com.quavolix.calendar.controller.AnalysisRecordController;
import com.quavolix.calendar.controller.CalendarController;
import app.event2.AnalysisRecordPair;
import com.quavolix.calendar.fragment.CalendarBaseFragment;
import com.quavolix.calendar.model.AnalysisRecordModel;
import com.quavolix.calendar.view.ScrollSpeedLinearLayoutManger;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ABTestAnalysisFragment extends CalendarBaseFragment {

    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private AnalysisRecordAdapter adapter;//主adapter
    /**
     * These three messages form one reveal cycle: add the next record after 2000 ms, scroll to the
     * bottom 200 ms later, then update the footer 100 ms after that.
     */
    public static final int MSG_ADD_NEXT_RECORD = 1000;
    public static final int MSG_SCROLL_TO_BOTTOM = 1001;
    public static final int MSG_SHOW_FOOT_LOADING = 1002;
    /**
     * shownRecords is the same list object given to AnalysisRecordAdapter, so every change to it
     * must be followed by a notify call.
     */
    public List<MultiItemEntity> shownRecords = new ArrayList<>();//界面现有的记录
    public List<MultiItemEntity> pendingRecords = new ArrayList<>();//等待逐条显示的记录
    private MessageHandler handler;
    private View footView;//底部加载动画
    private ImageView footLoadingImage;
    private ScrollSpeedLinearLayoutManger layoutManager;
    private AnimationDrawable loadingAnimation;
    /**
     * Mirrors the last setUserVisibleHint value. onResume and onPause log page events only while
     * it is true, so a hidden tab in the pager does not report.
     */
    private boolean userVisible;

    public static ABTestAnalysisFragment newInstance() {
        ABTestAnalysisFragment fragment = new ABTestAnalysisFragment();
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ab_test_analysis;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler exists only from this point on, which is why setUserVisibleHint checks it
        // for null.
        handler = new MessageHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible)
            AnalysisTracker.getInstance().trackPage(ABTestAnalysisFragment.class.getSimpleName(), 3, 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userVisible)
            AnalysisTracker.getInstance().trackPage(ABTestAnalysisFragment.class.getSimpleName(), 4, 2);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        loadingView = (LoadingView) view.findViewById(R.id.lv_view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AnalysisRecordAdapter(shownRecords, this);
        adapter.setHasStableIds(true);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        initFootView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Page events are logged here only once the view exists; before that, onResume logs them
        // when it runs.
        if (recyclerView != null) {
            if (userVisible)
                AnalysisTracker.getInstance().trackPage(ABTestAnalysisFragment.class.getSimpleName(), 3, 2);
            else
                AnalysisTracker.getInstance().trackPage(ABTestAnalysisFragment.class.getSimpleName(), 4, 2);
        }
        if (isVisibleToUser) {
            // The full-page loading view is used only when nothing is shown or queued; otherwise
            // the footer spinner is shown. Either way, the records are requested again.
            updateLoadingState(shownRecords.size() == 0 && pendingRecords.size() == 0);
        } else {
            // Hiding the tab drops every queued reveal message. pendingRecords keeps its items
            // until the next load replaces them.
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        }
    }

    private void initFootView() {
        footView = SkinManager.from(getActivity()).getLayoutInflater().inflate(R.layout.fragment_analysis_foot, recyclerView, false);
        footLoadingImage = (ImageView) footView.findViewById(R.id.iv_foot_loading);
        // The footer image's background must be an AnimationDrawable. It starts here and runs
        // until onDestroy stops it.
        loadingAnimation = (AnimationDrawable) footLoadingImage.getBackground();
        loadingAnimation.start();
        adapter.addFooterView(footView);
    }

    private void updateLoadingState(boolean show) {
        if (show)
            loadingView.setStatus(111101);
        else
            footView.setVisibility(View.VISIBLE);
        // The load is requested in both cases. Its result arrives as an AnalysisRecordPair.
        AnalysisRecordController.getInstance().loadAllAnalysisModels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnalysisRecordEvent(AnalysisRecordPair event) {
        if (event == null) return;
        List<AnalysisRecordModel> records = event.getRecords();
        List<AnalysisRecordModel> unReadRecords = event.getOtherRecords();
        // With no records at all, the footer is hidden and the loading view shows the empty-state
        // text. Pending work is left as it was.
        if (records.size() == 0 && unReadRecords.size() == 0) {//没有已读和未读记录
            footView.setVisibility(View.GONE);
            loadingView.setContent(20200001, FrameworkApplication.getApplication().getString(R.string.calendar_ABTestAnalysisFragment_string_1));
            return;
        }
        onPageRenderFinished();
        //存在已读记录
        if (records.size() > 0) {
            // Read records replace whatever was shown and are scrolled to at once.
            // handleRemainingRecords calls resetScrollSpeed right after this scroll starts, which
            // undoes the speed override.
            shownRecords.clear();
            shownRecords.addAll(records);
            adapter.notifyDataSetChanged();
            layoutManager.setScrollSpeed(0.0001f);
            recyclerView.smoothScrollToPosition(shownRecords.size() + 1);
        } else if (unReadRecords.size() > 0) {//没有已读记录
            // With no read records, the first unread one is shown right away, without the 2-second
            // wait. Removing it from the event's list keeps it out of the queue built next.
            MultiItemEntity model = unReadRecords.remove(0);
            if (model != null) {
                AnalysisRecordModel m = (AnalysisRecordModel) model;
                m.setReadStatus(AnalysisRecordModel.ALREADY_READ);
                // Each record is marked read and saved as it is shown, so the next load returns it
                // among the read records.
                AnalysisRecordController.getInstance().updateAnalysisRecord(m);
                shownRecords.clear();
                shownRecords.add(model);
                adapter.notifyDataSetChanged();
            }
        }
        // Two examples. With 2 read and 3 unread records, the 2 show at once and all 3 are queued.
        // With 0 read and 3 unread, one shows at once and 2 are queued.
        handleRemainingRecords(unReadRecords);
    }

    private void handleRemainingRecords(List<AnalysisRecordModel> unReadRecords) {
        layoutManager.resetScrollSpeed();
        if (unReadRecords.size() > 0) {
            // The queue is replaced rather than appended to, so an earlier load's leftovers are
            // not added again.
            pendingRecords.clear();
            pendingRecords.addAll(unReadRecords);
            scheduleAddNext();
        } else {
            footView.setVisibility(View.GONE);
        }
        loadingView.hide();
    }

    private void scheduleAddNext() {
        Message msg = new Message();
        msg.what = MSG_ADD_NEXT_RECORD;
        handler.sendMessageDelayed(msg, 2000);
    }

    private void scheduleScrollToBottom() {
        Message msg = new Message();
        msg.what = MSG_SCROLL_TO_BOTTOM;
        handler.sendMessageDelayed(msg, 200);
    }

    private void scheduleShowFoot() {
        Message msg = new Message();
        msg.what = MSG_SHOW_FOOT_LOADING;
        handler.sendMessageDelayed(msg, 100);
    }

    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ADD_NEXT_RECORD:
                    // INVISIBLE keeps the footer's space in the layout while the new row goes in.
                    footView.setVisibility(View.INVISIBLE);
                    if (pendingRecords != null && pendingRecords.size() > 0) {
                        MultiItemEntity model = pendingRecords.remove(0);
                        if (model != null) {
                            int position = shownRecords.size();
                            AnalysisRecordModel m = (AnalysisRecordModel) model;
                            m.setReadStatus(AnalysisRecordModel.ALREADY_READ);
                            AnalysisRecordController.getInstance().updateAnalysisRecord(m);
                            shownRecords.add(model);
                            // When the list was empty, the whole adapter is refreshed. Otherwise
                            // only the new row is announced, shifted by the header count because
                            // adapter positions include headers.
                            if (position == 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemRangeInserted(position + adapter.getHeaderLayoutCount(), 1);
                            }
                            // The next add is scheduled only while items remain, so the chain
                            // stops by itself. For 3 queued records, the adds land about 2, 4 and
                            // 6 seconds after queueing, each followed by a scroll and a footer
                            // update.
                            if (pendingRecords != null && pendingRecords.size() > 0)
                                scheduleAddNext();
                            scheduleScrollToBottom();
                        }
                    }
                    break;
                case MSG_SCROLL_TO_BOTTOM:
                    // The target lies past the record count, so the scroll runs to the end of the
                    // list, where the footer sits.
                    recyclerView.smoothScrollToPosition(shownRecords.size() + 1);
                    scheduleShowFoot();
                    break;
                case MSG_SHOW_FOOT_LOADING:
                    // The footer spinner stays visible while records are still waiting and is
                    // removed after the last one.
                    if (pendingRecords.size() > 0) {
                        footView.setVisibility(View.VISIBLE);
                    } else {
                        footView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are removed so that none reaches handleMessage after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (loadingAnimation != null)
            loadingAnimation.stop();
    }
}
