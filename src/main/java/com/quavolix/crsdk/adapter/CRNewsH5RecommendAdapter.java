/*
 * Shows recommendation ad items in a news detail list through NewsDetailH5SmallDelegate and
 * reports what is on screen. notifyDataSetChangedWrap registers global-layout and scroll listeners
 * on the RecyclerView, and every layout or scroll pass then runs handlerReport. handlerReport
 * queues a Kucun position record the first time each visible child slot is seen, and reports the
 * ad of each visible CRNewsDetailH5Base view. onDestory detaches the listeners, and reSetKunCun
 * forgets the recorded slots so they are queued again.
 */
package com.quavolix.crsdk.adapter;

import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.quavolix.crsdk.delegate.news.detail.NewsDetailH5SmallDelegate;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.newsh5.CRNewsDetailH5Base;
import com.quavolix.crsdk.viewholder.QuickAdapterBaseViewHolder;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CRNewsH5RecommendAdapter extends CRBaseQuickAdapter<CRModel, QuickAdapterBaseViewHolder> implements OnRemoveCRListener {

    private RequestConfig config;
    /**
     * One Rect reused by every report pass. getLocalVisibleRect overwrites it for each child.
     */
    private Rect bounds = new Rect();
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            handlerReport();
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handlerReport();
        }
    };

    /**
     * Keyed by layout-manager child index, which is the on-screen slot, not the adapter position.
     * A slot is queued once until reSetKunCun clears the map.
     */
    private Map<Integer, CRPositionModel> recordKunMap = new HashMap<>();
    /**
     * True while the listeners are attached, so repeated notifies don't add them again.
     */
    private boolean globalResiger = false;

    private void addGlobalLayoutListener() {
        if (mRecyclerView == null || globalResiger) {
            return;
        }

        globalResiger = true;

        if (mRecyclerView.getViewTreeObserver() != null) {
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    /**
     * Needs setConfig first, since without a config nothing is queued. The ordinal is one-based:
     * child index 0 is queued as "1".
     */
    private void buildConfig(int index) {
        if (config == null) {
            return;
        }
        CRPositionModel crPositionModel = recordKunMap.get(index);
        if (crPositionModel == null) {
            crPositionModel = CRPositionModel.newBuilder().withPage_id(config.getCr_id().value())
                    .withPos_id(CR_ID.NEWS_DETAIL_ITEM.value())
                    .withlocalKey(config.getLocalKey())
                    .withOrdinal((index + 1) + "").build();
            recordKunMap.put(index, crPositionModel);
            KucunQueue.Instance().add(crPositionModel);
        }
    }

    private Object getItemView(int index) {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Returns null when index passes the child count. handlerReport's instanceof check skips
        // any index that yields no View.
        if (layoutManager == null || layoutManager.getChildCount() < index) {
            return null;
        }
        return layoutManager.getChildAt(index);
    }

    @Override
    public int getRealPos(int position) {
        return mAdapterHelper.getRealPosition(position);
    }

    private void handlerReport() {

        if (mRecyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i <= childCount; i++) {
            Object view = getItemView(i);
            // Only children with some visible area are recorded and reported.
            if (view instanceof View && ((View) view).getLocalVisibleRect(bounds)) {
                buildConfig(i);
                if (view instanceof CRNewsDetailH5Base) {
                    CRModel ad = ((CRNewsDetailH5Base) view).getCRModel();
                    ViewUtil.showReport(ad);
                }
            }
        }

    }

    @Override
    public void initMultiDelegate(List<AMultiAdapterDelegate> list) {
        list.add(new NewsDetailH5SmallDelegate(mAdapter, this));
    }

    public void notifyDataSetChangedWrap() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChangedWrap();
        }
        addGlobalLayoutListener();
    }

    public void onDestory() {
        removeGlobalLayoutListener();
    }

    @Override
    public void onRemove(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            // The id is read as a list position. Text that is not a number is swallowed by the
            // empty catch, and negative values do nothing.
            int pos = Integer.valueOf(id);
            if (pos >= 0) {
                if (getAdapter() != null) {
                    removeData(pos);
                    // Renotifying also re-registers the listeners if they had been removed.
                    notifyDataSetChangedWrap();
                }
            }
        } catch (Exception e) {
        }

    }

    public void reSetKunCun() {
        recordKunMap.clear();
        // Runs a pass at once, so the slots visible now are queued again.
        handlerReport();
    }

    /**
     * removeOnGlobalLayoutListener exists only from API 16 on, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void removeGlobalLayoutListener() {
        if (mRecyclerView == null || !globalResiger) {
            return;
        }
        globalResiger = false;
        if (mRecyclerView.getViewTreeObserver() != null) {
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            mRecyclerView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }
}
