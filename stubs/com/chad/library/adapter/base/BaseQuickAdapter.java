// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list: one header and one footer layout around the data rows,
 * row and child click listeners, and load-more when the last row is bound.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private LinearLayout mFooterLayout;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private SpanSizeLookup mSpanSizeLookup;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private boolean mIsUseEmpty = true;
    private LoadMoreView mLoadMoreView;
    private BaseViewHolder mLoadMoreHolder;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public abstract void convert(K helper, T item);

    /** Refreshes every row; adapters that wrap their rows in other views override this. */
    public void notifyDataSetChangedWrap() {
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Inserts the sub rows of the expandable row at position (header rows counted) below it and
     * marks it expanded; sub rows that are themselves expanded bring their own sub rows. Returns
     * the number of rows inserted, 0 when the row is not expandable or already expanded.
     */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        int dataPos = position - getHeaderLayoutCount();
        T item = getItem(dataPos);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        int count = 0;
        if (!expandable.isExpanded()) {
            List subItems = expandable.getSubItems();
            if (subItems != null && !subItems.isEmpty()) {
                mData.addAll(dataPos + 1, (List<T>) subItems);
                count = subItems.size() + expandNested(dataPos + 1, subItems);
            }
            expandable.setExpanded(true);
        }
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                notifyItemRangeInserted(position + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }
        return count;
    }

    public int expand(int position) {
        return expand(position, true, true);
    }

    private int expandNested(int firstPos, List subItems) {
        int inserted = 0;
        int pos = firstPos + subItems.size() - 1;
        for (int i = subItems.size() - 1; i >= 0; i--, pos--) {
            Object sub = subItems.get(i);
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                List nested = ((IExpandable) sub).getSubItems();
                if (nested != null && !nested.isEmpty()) {
                    mData.addAll(pos + 1, (List<T>) nested);
                    inserted += nested.size() + expandNested(pos + 1, nested);
                }
            }
        }
        return inserted;
    }

    /**
     * Removes the rows shown under the expandable row at position (header rows counted) and marks
     * it collapsed. Returns the number of rows removed.
     */
    public int collapse(int position) {
        int dataPos = position - getHeaderLayoutCount();
        T item = getItem(dataPos);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        int count = collapseNested((IExpandable) item);
        ((IExpandable) item).setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    private int collapseNested(IExpandable expandable) {
        int removed = 0;
        List subItems = expandable.getSubItems();
        if (expandable.isExpanded() && subItems != null) {
            for (Object sub : subItems) {
                if (sub instanceof IExpandable) {
                    removed += collapseNested((IExpandable) sub);
                }
                if (mData.remove(sub)) {
                    removed++;
                }
            }
        }
        return removed;
    }

    /**
     * Unlike the library, which turns load-more back on here when a load-more listener is set,
     * this leaves mLoadMoreEnable as it was, so a list that disableLoadMoreIfNotFullPage switched
     * off stays off after new data.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() + getHeaderLayoutCount());
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * The data index of an adapter position.
     */
    public int getOrigPos(int position) {
        return position - getHeaderLayoutCount();
    }

    /** The layout holding the header views; null until the first header is added. */
    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /** Whether an adapter position holds one of the data items (not a header or footer). */
    public boolean isOrigData(int position) {
        int index = getOrigPos(position);
        return index >= 0 && index < mData.size();
    }

    /**
     * Sets up the list for ad rows wrapped in between the data; this stand-in wraps no ads into the
     * list, so there is nothing to set up.
     */
    protected void initWrap() {
    }

    /** The number of data items, headers and footers not counted. */
    public int getCount() {
        return mData.size();
    }

    /** The data item at data index position changed. */
    public void notifyItemChangedWrap(int position) {
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /** The data item at data index position was removed. */
    public void notifyItemRemovedWrap(int position) {
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    /** itemCount data items were inserted at data index positionStart. */
    public void notifyItemRangeInsertedWrap(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart + getHeaderLayoutCount(), itemCount);
    }

    /** itemCount data items were removed from data index positionStart. */
    public void notifyItemRangeRemovedWrap(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart + getHeaderLayoutCount(), itemCount);
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * 1 while an empty view is set and there is no data (the empty view then takes the data's
     * place), else 0.
     */
    public int getEmptyViewCount() {
        return mIsUseEmpty && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    /** Whether the empty view, once set, takes the data's place while there is no data. */
    public void isUseEmpty(boolean isUseEmpty) {
        mIsUseEmpty = isUseEmpty;
    }

    /** The view shown in place of the data while there is none; null removes it. */
    public void setEmptyView(View emptyView) {
        if (emptyView == null) {
            if (mEmptyLayout != null) {
                mEmptyLayout.removeAllViews();
            }
        } else {
            if (mEmptyLayout == null) {
                mEmptyLayout = new FrameLayout(emptyView.getContext());
                // The empty area always fills the list here; the library takes its height from the
                // empty view's own layout params.
                mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // mIsUseEmpty is not set back to true here, as the library does, so after
            // isUseEmpty(false) a newly set empty view stays hidden.
            mEmptyLayout.removeAllViews();
            detach(emptyView);
            mEmptyLayout.addView(emptyView);
        }
        notifyDataSetChanged();
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newWrapper(header.getContext());
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    /**
     * Puts header first in the header area, replacing the view there; added as the first header
     * when there is none yet. Passing the view already there only lays it out again.
     */
    public int setHeaderView(View header) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return addHeaderView(header);
        }
        if (mHeaderLayout.getChildAt(0) == header) {
            header.requestLayout();
        } else {
            mHeaderLayout.removeViewAt(0);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            mHeaderLayout.addView(header, 0);
        }
        return 0;
    }

    /** Takes header out of the header area; the area's row goes away with its last header. */
    public void removeHeaderView(View header) {
        if (mHeaderLayout == null || mHeaderLayout.indexOfChild(header) < 0) {
            return;
        }
        mHeaderLayout.removeView(header);
        if (mHeaderLayout.getChildCount() == 0) {
            notifyItemRemoved(0);
        }
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newWrapper(footer.getContext());
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
        return mFooterLayout.getChildCount() - 1;
    }

    private static LinearLayout newWrapper(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public int getItemCount() {
        // Headers and footers stay counted while the empty view shows; the library drops them then
        // unless setHeaderAndEmpty or setHeaderFooterEmpty turns them on.
        return getHeaderLayoutCount() + (getEmptyViewCount() == 1 ? 1 : mData.size()) + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headers;
        if (getEmptyViewCount() == 1) {
            return adjPosition == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        return FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            holder = createBaseViewHolder(detach(mHeaderLayout));
        } else if (viewType == FOOTER_VIEW) {
            holder = createBaseViewHolder(detach(mFooterLayout));
        } else if (viewType == EMPTY_VIEW) {
            holder = createBaseViewHolder(detach(mEmptyLayout));
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
    }

    public K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /**
     * Builds the holder class that the subclass names as K, or a plain BaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass(getClass());
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    Constructor<?> constructor = holderClass.getDeclaredConstructor(getClass(), View.class);
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(this, view);
                }
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (ReflectiveOperationException e) {
                // A holder class that cannot be built throws here; the library prints the error
                // and falls back to a plain BaseViewHolder.
                throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private static Class<?> findHolderClass(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        int adjPosition = position - getHeaderLayoutCount();
        convert(holder, getItem(adjPosition));
        if (adjPosition == mData.size() - 1) {
            autoLoadMore();
        }
    }

    private void autoLoadMore() {
        if (!mLoadMoreEnable || mLoading || mLoadMoreEnd || mRequestLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        updateLoadMoreView(LoadMoreView.STATUS_LOADING);
        Runnable request = new Runnable() {
            @Override
            public void run() {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup defaultLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    if (mSpanSizeLookup != null) {
                        return mSpanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                    }
                    // With no SpanSizeLookup set, data rows keep the span the grid's earlier
                    // lookup gives; the library gives them a span of 1.
                    return defaultLookup.getSpanSize(position);
                }
            });
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null && mRecyclerView != recyclerView) {
            throw new IllegalStateException("Adapter is already bound to another RecyclerView");
        }
        // Binding again to the same RecyclerView is allowed here; the library throws on any second
        // bind.
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void loadMoreComplete() {
        mLoading = false;
        updateLoadMoreView(LoadMoreView.STATUS_DEFAULT);
    }

    /**
     * The library lets a tap on the failed load-more row ask again; this stub sets no click on it,
     * but since mLoading is false and the end is not reached, binding the last data row again asks
     * again.
     */
    public void loadMoreFail() {
        mLoading = false;
        updateLoadMoreView(LoadMoreView.STATUS_FAIL);
    }

    /**
     * The footer row that shows the load-more state; it is added below the data the first time the
     * state changes while the adapter has a RecyclerView.
     */
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    private void updateLoadMoreView(int status) {
        if (mLoadMoreView == null) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(status);
        if (mLoadMoreHolder == null && mRecyclerView != null) {
            View view = LayoutInflater.from(mRecyclerView.getContext())
                    .inflate(mLoadMoreView.getLayoutId(), mRecyclerView, false);
            mLoadMoreHolder = new BaseViewHolder(view);
            // The load-more view joins the footer layout, after any footers added so far; the
            // library shows it as a row of its own below the footer.
            addFooterView(view);
        }
        if (mLoadMoreHolder != null) {
            mLoadMoreView.convert(mLoadMoreHolder);
            if (status == LoadMoreView.STATUS_END && mLoadMoreView.isLoadEndMoreGone()) {
                mLoadMoreHolder.itemView.setVisibility(View.GONE);
            } else {
                mLoadMoreHolder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns load-more off when the rows do not fill the list yet, so a short list never asks for a
     * next page. Checked after the next layout pass.
     */
    public void disableLoadMoreIfNotFullPage() {
        if (mRecyclerView == null) {
            return;
        }
        final RecyclerView recyclerView = mRecyclerView;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
                    androidx.recyclerview.widget.LinearLayoutManager linear =
                            (androidx.recyclerview.widget.LinearLayoutManager) manager;
                    // Only linear and grid managers are checked; a StaggeredGridLayoutManager,
                    // which the library also checks, leaves load-more as it was.
                    if (linear.findFirstCompletelyVisibleItemPosition() == 0
                            && linear.findLastCompletelyVisibleItemPosition() + 1 == getItemCount()) {
                        setEnableLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * No more pages: the listener is not asked again until new data is set.
     */
    public void loadMoreEnd(boolean gone) {
        mLoading = false;
        mLoadMoreEnd = true;
        if (mLoadMoreView != null) {
            mLoadMoreView.setLoadMoreEndGone(gone);
        }
        updateLoadMoreView(LoadMoreView.STATUS_END);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
