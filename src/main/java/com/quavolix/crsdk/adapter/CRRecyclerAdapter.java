/*
 * Abstract RecyclerView adapter that mixes CRModel items, held by the inherited mHelper, into a
 * wrapped real adapter and can report item exposure on scroll. Insert data is reset or appended
 * through mHelper, then refresh() rebinds. Binding fetches the models for a position, hands them
 * to the subclass and, when scroll listening is on, tags the item view with the first model. Real
 * scrolls, and zero-delta checks posted after each refresh, push the inherited ad configs and the
 * skip count to the scroll helper.
 */
package com.quavolix.crsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.helper.RecyclerViewScrollHelper;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class CRRecyclerAdapter extends WrapRecyclerViewAdapter {

    /**
     * Leading rows to skip. The current value goes to mHelper on each insert and to the scroll
     * helper on each scroll, so a change only shapes later inserts.
     */
    private int mSkipItems = 0;

    /**
     * RecyclerView的滚动监听类
     */
    private RecyclerViewScrollHelper mScrollHelper;

    public CRRecyclerAdapter(Context context, RecyclerView hostRecyclerView, RecyclerView.Adapter realAdapter) {
        this(context, hostRecyclerView, realAdapter, null);
    }

    /**
     * When listening is enabled and scrollHelper is null, a default helper is built for the host
     * view with 0 as its second argument.
     */
    public CRRecyclerAdapter(Context context, final RecyclerView hostRecyclerView, RecyclerView.Adapter realAdapter, RecyclerViewScrollHelper scrollHelper) {
        super(context, hostRecyclerView, realAdapter);
        mScrollHelper = scrollHelper;
        addOnScrollListener(hostRecyclerView);
    }

    private void addOnScrollListener(final RecyclerView hostRecyclerView) {
        // Called from the constructor before subclass fields are set, so an override must not
        // depend on them. When it returns false, any passed helper is dropped.
        if (!enableScrollListener()) {
            mScrollHelper = null;
            return;
        }
        if (mScrollHelper == null) {
            mScrollHelper = new RecyclerViewScrollHelper(hostRecyclerView, 0);
        }
        hostRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                CRRecyclerAdapter.this.onScrolled(dx, dy);
            }
        });
    }

    protected boolean enableScrollListener() {
        return false;
    }

    private void onScrolled(int dx, int dy) {
        // Does nothing unless a helper and at least one of the two configs exist. When both
        // configs are set, both are pushed before the helper runs.
        if (mScrollHelper != null && (mAdConfig != null || mAdNewConfig != null)) {
            if (mAdConfig != null) {
                mScrollHelper.setConfig(mAdConfig);
            }
            if (mAdNewConfig != null) {
                mScrollHelper.setNewConfig(mAdNewConfig);
            }
            mScrollHelper.onScrolled(dx, dy, getSkipItems());
        }
    }

    @Override
    protected int getWrapItemViewType(int position) {
        // Anything that is not a single CRModel, including a list of models, gets type 1021.
        Object obj = mHelper.getInsertData(position);
        if (obj instanceof CRModel) {
            return ((CRModel) obj).getItemType();
        } else {
            // 默认条目类型
            return 1021;
        }
    }

    @Override
    protected void onBindWrapViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<CRModel> collection = getAdDataByPosition(position);
        onBindAdViewHolder(holder, position, collection);
        if (enableScrollListener()) {
            // The tag is set only when at least one model exists. With several models, only the
            // first is tagged.
            if (!collection.isEmpty()) {
                holder.itemView.setTag(R.id.area_show_report, collection.get(0)); //这里默认取第一个广告数据
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Posted with no delay, so the check runs on a later turn of the UI loop rather than
        // inside refresh().
        checkScrollReport(0);
    }

    public void checkScrollReport(long delay) {
        if (enableScrollListener() && mHostView != null) {
            // Zero or negative delays use post(). Nothing is scheduled when listening is off or
            // there is no host view.
            if (delay > 0) {
                mHostView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkScrollReport();
                    }
                }, delay);
            } else {
                mHostView.post(new Runnable() {
                    @Override
                    public void run() {
                        checkScrollReport();
                    }
                });
            }
        }
    }

    private void checkScrollReport() {
        if (mHostView == null) {
            return;
        }
        Context context = (Context) (mHostView.getContext());
        // The check stops only for a finishing Activity. A context that is not an Activity always
        // continues.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // Reuses the scroll path with zero deltas so the helper is evaluated without a real
        // scroll.
        onScrolled(0, 0);
    }

    public void setInsertData(List<CRModel> data) {
        // Clears earlier inserts first, while addInsertData appends to them.
        mHelper.initInsertData();
        handleInsertData(data);
        refresh();
    }

    public void addInsertData(List<CRModel> data) {
        handleInsertData(data);
        refresh();
    }

    public void clean() {
        // Does not call refresh(), so the caller must rebind the list.
        mHelper.initInsertData();
    }

    protected void handleInsertData(List<CRModel> data) {
        mHelper.handleInsertData(data, mSkipItems);
    }

    /**
     * 关闭广告、需要移除位置信息并刷新
     */
    protected void closeByPosition(int position) {
        mHelper.removeData(position);
        //针对该位置广告关闭、需要减1
        mHelper.modifyPositionWhenRemove(position);
        refresh();
    }

    protected void removeData(int position) {
        mHelper.removeData(position);
        refresh();
    }

    /**
     * 获取该position对应的广告数据，可能是单个广告或多个广告
     */
    protected List<CRModel> getAdDataByPosition(int position) {
        // Always returns a new, non-null list. It is empty when the position holds no model or an
        // object of another type.
        List<CRModel> list = new ArrayList<>();
        Object obj = mHelper.getInsertData(position);
        if (obj instanceof CRModel) {
            list.add((CRModel) obj);
        } else if (obj instanceof List) {
            list.addAll((List<CRModel>) obj);
        }
        return list;
    }

    protected abstract void onBindAdViewHolder(RecyclerView.ViewHolder holder, int position, List<CRModel> list);

    @Override
    public int getSkipItems() {
        return mSkipItems;
    }

    /**
     * 跳过头部若干条数据
     */
    public void setSkipItems(int skipItems) {
        mSkipItems = skipItems;
    }
}
