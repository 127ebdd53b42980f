/*
 * Fills the summary card. The constructor finds the card views, sets up a horizontal list with
 * 12dp spacing and calls loadSummaries, which reads the effective summaries through
 * TaskGroupHelper and hands them to onFinish. onFinish binds them to a new
 * AnalysisMainSummaryAdapter and uses the unread count to set the status text and red dot.
 * onRefresh repeats the same load.
 */
package com.quavolix.calendar.activity.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.main.adapter.AnalysisMainSummaryAdapter;
import com.quavolix.calendar.summary.db.SummaryRepository;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.quavolix.calendar.view.SpacesItemDecoration;
import com.quavolix.utils.ViewFinder;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

import summary.SummaryItem;

public class SummaryCardHelper {

    private Activity activity;
    private View rootView;
    
    // 总结相关字段
    private View summaryView;
    private TextView statusTextView;
    private View statusRedDot;
    private RecyclerView summaryRecycler;



    public SummaryCardHelper(View rootView, Activity activity) {

        this.activity = activity;
        this.rootView = rootView;
        initViews();
        loadSummaries();
    }

    /**
     * Type -1 marks the lone entry shown when no summaries exist; it is marked read, so it never
     * adds to the unread count.
     */
    private SummaryModel createEmptySummary() {
        SummaryModel summary = new SummaryModel();
        summary.setType(-1);
        summary.setStatus(1);
        summary.setRead(true);
        return summary;
    }

    /**
     * Type -2 marks the padding entry added next to a single summary; it is also marked read.
     */
    private SummaryModel createPlaceholderSummary() {
        SummaryModel summary = new SummaryModel();
        summary.setType(-2); 
        summary.setStatus(1);
        summary.setRead(true);
        return summary;
    }

    private void initViews() {
        // ViewFinder gets a stub id and a layout id, and the views below are looked up inside the
        // view it returns.
        summaryView = ViewFinder.getInstance().findView(rootView, R.id.vs_period_summary, R.id.ll_period_summary);
        statusTextView = (TextView) summaryView.findViewById(R.id.summary_status_tv);
        statusRedDot = summaryView.findViewById(R.id.summary_status_red_cv);
        summaryRecycler = (RecyclerView) summaryView.findViewById(R.id.summary_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        summaryRecycler.setLayoutManager(linearLayoutManager);
        summaryRecycler.addItemDecoration(new SpacesItemDecoration(DeviceUtils2.dpToPx(app.AppContextHolder.getContext(), 12.0F)));
    }

    private synchronized void loadSummaries() {
        TaskGroupHelper.execute(app.AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<SummaryModel> summaries = SummaryRepository.getInstance().getEffective();
                
                // An empty list gets one -1 entry and a one-item list gets a -2 entry, so two
                // items show; two or more stay unchanged. The list from getEffective is modified
                // in place.
                if (summaries.isEmpty()) {
                    summaries.add(createEmptySummary());
                } else if (summaries.size() == 1) {
                    summaries.add(createPlaceholderSummary());
                }
                
                return summaries;
            }

            @Override
            public void onFinish(Object o) {
                List<SummaryModel> summaries = (List<SummaryModel>) o;
                AnalysisMainSummaryAdapter adapter = new AnalysisMainSummaryAdapter((List) summaries, activity);
                summaryRecycler.setAdapter(adapter);
                int size = 0;
                // Counts unread entries; for example three entries with two unread show the tip
                // with 2 and the red dot, while zero clears the text and hides the dot.
                for (SummaryModel summaryModel : summaries) {
                    if (!summaryModel.isRead()) {
                        ++size;
                    }
                }
                if (size > 0) {
                    statusTextView.setText(DynamicLangController.getFormattedString(R.string.summary_update_unread_size_tip, size + ""));
                    statusRedDot.setVisibility(View.VISIBLE);
                } else {
                    statusTextView.setText("");
                    statusRedDot.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * After this, a later load passes a null activity to the new adapter.
     */
    public void releaseActivity() {
        try {
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRefresh(SummaryItem item) {
        loadSummaries();
    }
}
