/*
 * Supplies one ViewPager page per entry of the activity's menstrualTimes. Each page holds a
 * RecyclerView of that cycle's papers from pagesByDate, or an empty-state text. Both collections
 * belong to the activity, and getItemPosition returns POSITION_NONE, so the activity's
 * clear-and-refill followed by notifyDataSetChanged rebuilds every page. Live inner adapters are
 * tracked by position, so updateItem and refreshPage can redraw a single page, and all pages share
 * one RecycledViewPool.
 */
package com.quavolix.calendar.ovulatepaper;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.ViewFactory;
import com.quavolix.intl.IntlManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import appcontext.ContextProvider;

public class OvulatePaperAdapter extends PagerAdapter {

    /**
     * Shared by every page's RecyclerView so row views can be reused across cycles.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    /**
     * Filled in instantiateItem only for pages with papers, and removed in destroyItem. A lookup
     * returns null for empty or destroyed pages.
     */
    private SparseArray<OvulatePagerRecycleAdapter> pagerRecycleAdapters = new SparseArray<>();

    private OvulatePaperController controller;

    private OvulatePaperActivity activity;

    /**
     * One event instance is reused for every scroll post.
     */
    private OvulatePaperController.OvulatePaperEvent refreshEvent = new OvulatePaperController.OvulatePaperEvent(3);

    private Map<String, List<OvulatePaperDO>> pagesByDate;

    private List<MenstrualTimeDO> menstrualTimes;

    public OvulatePaperAdapter(OvulatePaperActivity activity, Map<String, List<OvulatePaperDO>> pagesByDate, List<MenstrualTimeDO> menstrualTimes, OvulatePaperController controller) {
        this.activity = activity;
        this.pagesByDate = pagesByDate;
        this.controller = controller;
        this.menstrualTimes = menstrualTimes;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
        pagerRecycleAdapters.remove(position);
    }

    public void updateItem(OvulatePaperDO paper, int position) {
        // Finds papers by matching shoot time across all cycles. It copies the local image path,
        // degree and, when isJingqiApp is true, the remote URL, sets upload state 3 and not
        // uploaded, persists through the controller and redraws the page at position. The break
        // leaves only the inner loop, so later cycles are still scanned.
        for (Map.Entry<String, List<OvulatePaperDO>> entry : pagesByDate.entrySet()) {
            for (OvulatePaperDO data : entry.getValue()) {
                if (data.getShootTime() == paper.getShootTime()) {
                    data.setLocalImageUrl(paper.getLocalImageUrl());
                    data.setNeedUploadState(3);
                    data.setDegree(paper.getDegree());
                    data.setIsUpload(false);
                    if (AppPackageChecker.isJingqiApp()) {
                        data.setRemoteIamgeUrl(paper.getRemoteIamgeUrl());
                    }
                    activity.controller.updatePaper(data);
                    refreshPage(position);
                    break;
                }
            }
        }
    }

    public void refreshPage(int position) {
        // Does nothing when the page is not instantiated or has no papers.
        OvulatePagerRecycleAdapter adapter = pagerRecycleAdapters.get(position);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The page count equals the cycle count, and a null list gives 0.
        return menstrualTimes == null ? 0 : menstrualTimes.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so cleared papers and new cycles are picked up.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = ViewFactory.from(ContextProvider.get()).getLayoutInflater().inflate(R.layout.ovulate_pager_item, null);
        View header = v.findViewById(R.id.id_header);
        TextView emptyTV = (TextView) v.findViewById(R.id.no_data_layout);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        final TextView dateTV = (TextView) v.findViewById(R.id.tv_date);
        final String language = IntlManager.Companion.getInstance().getCurrentLanguage();

        // Uses the same String.valueOf(startTime) key form that the activity uses to fill
        // pagesByDate.
        List<OvulatePaperDO> dataList = pagesByDate.get(String.valueOf(menstrualTimes.get(position).getStartTime()));
        if (dataList == null || dataList.size() == 0) {
            if (activity.isNeedShowGuide) {
                emptyTV.setVisibility(View.GONE);
            } else {
                emptyTV.setVisibility(View.VISIBLE);
                emptyTV.setText(ContextProvider.get().getString(R.string.ovulate_empty_record_tips));
            }

            emptyTV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
        } else {
            emptyTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);

            // Sorts the activity's shared list in place by OvulatePaperDO's natural order, then
            // computes results before the inner adapter reads it.
            Collections.sort(dataList);
            OvulatePaperController.calculateResults(dataList);
            OvulatePagerRecycleAdapter adapter = new OvulatePagerRecycleAdapter(activity, dataList);
            bindHeader(header, adapter, language);
            // Every scroll of a page's list posts refreshEvent on EventBus.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    EventBus.getDefault().post(refreshEvent);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

            recyclerView.setAdapter(adapter);
            recyclerView.setRecycledViewPool(recycledViewPool);

            // Registered so refreshPage and updateItem can reach this page's list later.
            pagerRecycleAdapters.put(position, adapter);
        }

        container.addView(v);

        return v;
    }

    private void bindHeader(View header, final OvulatePagerRecycleAdapter adapter, String language) {
    }

    private int measureWidth(View str) {
        // Uses the laid-out width when there is one. At width 0 it measures unconstrained and
        // returns the measured width. A null view gives 0.
        int width = 0;
        if (str != null) {
            width = str.getWidth();
            if (width == 0) {
                str.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width = str.getMeasuredWidth();
            }
        }
        return width;
    }
}
