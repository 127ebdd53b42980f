/*
 * Wraps another RecyclerView adapter and appends one footer row after its items. Every position
 * but the last is created and bound by the inner adapter; the last position gets the footer view
 * type, is built from item_refresh_footer and is bound from the shared state field, which setState
 * changes and FooterClickListener reads. Under a GridLayoutManager the footer spans every column.
 */
package com.velmefen.seeyou.ui.view.loadmore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 上拉加载更多的adapter
 *
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reused both as a state and as the view type of every inner item.
     */
    private final int STATE_LOADING = 1;
    private final int STATE_LOAD_MORE = 2;
    /**
     * Starts as STATE_LOAD_MORE, or STATE_NORMAL through the two-argument constructor;
     * package-private so FooterClickListener can read it.
     */
    int state = STATE_LOAD_MORE;
    public final int STATE_NORMAL = 0;
    /**
     * Same values as the private STATE_LOADING and STATE_LOAD_MORE, so callers pass these to
     * setState.
     */
    public final int STATE_LOADING_ITEM = 1;
    public final int STATE_LOAD_MORE_ITEM = 2;
    public final int STATE_NO_MORE = 3;
    public final int STATE_HIDDEN = 5;
    public final int STATE_ERROR = 4;

    private RecyclerView.Adapter innerAdapter;
    OnFooterClickListener listener;
    /**
     * When true, the footer view is not coloured by the skin manager.
     */
    private boolean noSkin = false;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    public int getState() {
        return state;
    }

    /**
     * Always one more than the inner count; an empty inner adapter still yields 1, the footer
     * alone.
     */
    @Override
    public int getItemCount() {
        // take one extra item for load more view
        return innerAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // last item?
        if (position + 1 == getItemCount()) {
            // With 10 inner items the count is 11 and position 10 is the footer.
            return STATE_LOAD_MORE;
        }
        // Every inner item reports type 1, so the inner adapter's own getItemViewType is never
        // consulted and its onCreateViewHolder always receives 1.
        return STATE_LOADING;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {

        // Repeating the current state returns early without a rebind.
        if (this.state == state) {
            return;
        }
        this.state = state;
        // Setting STATE_ERROR rebinds nothing, so the footer keeps its old text until some other
        // change rebinds it; the click check reads the new state at once.
        if (state != STATE_ERROR) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces any span size lookup set earlier on this manager.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3 the footer takes all 3 columns and every other row
                    // takes 1.
                    return getItemViewType(position) == STATE_LOAD_MORE ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer is recognised by holder type rather than by position.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (state) {
                case STATE_LOADING:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_LoadMoreWrapper_string_1));
                    break;
                case STATE_LOAD_MORE:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_LoadMoreWrapper_string_2));
                    break;
                // Shows the same text as STATE_LOAD_MORE.
                case STATE_NO_MORE:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_LoadMoreWrapper_string_2));
                    break;
                case STATE_ERROR:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_LoadMoreWrapper_string_3));
                    break;
                case STATE_HIDDEN:
                    // Only the root is hidden; the progress bar and text keep whatever a previous
                    // bind gave them.
                    footerViewHolder.itemView.setVisibility(View.GONE);
                    break;
                // STATE_NORMAL and any unlisted value land here, showing an empty label.
                default:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setText("");
                    break;

            }

            // A new listener on each bind replaces the previous one; it reads state when clicked,
            // not when bound.
            holder.itemView.setOnClickListener(new FooterClickListener(this));
        } else {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == STATE_LOAD_MORE) {
            View view = ViewFactory.from(parent.getContext()).getLayoutInflater()
                    .inflate(R.layout.item_refresh_footer, parent, false);
            if(!noSkin){
                // Applies a skin colour to the footer unless the wrapper was built with noSkin
                // true.
                SkinManager2.getInstance().applyColor(view, R.color.black_h);
            }

            return new FooterViewHolder(view);
        }
        // Type 1, the only other type returned, goes to the inner adapter.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadingText;

        FooterViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.pb_load_more_progress);
            loadingText = view.findViewById(R.id.tv_loading);
        }
    }

    /**
     * Called only when the footer is clicked while state is STATE_ERROR.
     */
    public interface OnFooterClickListener {
        void onClick();
    }

    /**
     * @param adapter 被包装的adapter
     * @param noSkin  为true时不套皮肤
     */
    public LoadMoreWrapper(RecyclerView.Adapter adapter, boolean noSkin) {
        this(adapter);
        this.noSkin = noSkin;
        // Overrides the STATE_LOAD_MORE default, so the footer first binds with an empty label.
        this.state = STATE_NORMAL;
    }
}
