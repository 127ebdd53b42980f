/*
 * Base binding logic for community feed rows in a multi-type adapter. When a holder is created it
 * applies the initial style. On each bind it stores the row, applies the non-initial style, wires
 * tap and long press to the FeedsAdapterCallback, sets top margins and the first row's background
 * by layout position, and finally passes the item to the subclass through bindContent. Subclasses
 * supply updateItemStyle and bindContent, and the ExtentionParamsModel given to the constructor
 * controls margins and background.
 */
package com.oblatia.community.news.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout;
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate;
import com.oblatia.community.R;
import com.oblatia.community.model.ExtentionParamsModel;
import com.oblatia.community.news.FeedsAdapterCallback;
import com.oblatia.community.news.FeedsItem;
import com.oblatia.community.util.FastClickUtils;
import com.oblatia.community.views.DoubleFeedsItemView;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;
import config.Destroyable;

public abstract class CommunityFeedDelegate<T extends FeedsItem> extends MultiItemDelegate<T> implements Destroyable {

    /**
     * Top margins in pixels, resolved once per delegate from the application context: 3dp for
     * leading positions and 8dp for the rest, used only when small top margins are enabled.
     */
    private int smallTopMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 3.0F);
    private int largeTopMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8.0F);
    private int headerHeight;
    /**
     * item and position are overwritten on every bind, so they hold the most recently bound row,
     * not a particular visible one.
     */
    protected T item;
    protected ExtentionParamsModel extParams;
    protected int position;
    protected FeedsAdapterCallback<FeedsItem> listener;

    public CommunityFeedDelegate(RecyclerView.Adapter adapter,ExtentionParamsModel paramsModel ,FeedsAdapterCallback<FeedsItem> listener) {
        super(adapter);
        this.extParams = paramsModel;
        this.listener = listener;
        headerHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(),38.0F);
    }

    @Override
    public void onDestroy() {

    }

    public abstract void updateItemStyle(View view, boolean isFirst);

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        super.onViewHolderCreated(holder, viewType);
        // Runs with isFirst true once per new holder, before any bind; bind later calls it again
        // with false.
        updateItemStyle(holder.itemView, true);
    }

    @Override
    public void bind(BaseViewHolder holder, T item) {
        // Click handling and bindContent use pos, which is remapped through getOrigPos when the
        // adapter is a BaseQuickAdapter, while margins and background use the unmapped layoutPos
        // read below.
        int pos = holder.getClickPosition();
        if (null != this.adapter && this.adapter instanceof BaseQuickAdapter) {
            final BaseQuickAdapter adapter = (BaseQuickAdapter) this.adapter;
            pos = adapter.getOrigPos(pos);
        }
        this.position = pos;
        this.item = item;

        updateItemStyle(holder.itemView, false);
        bindClickListeners(holder.itemView, pos, item);
        int layoutPos = holder.getClickPosition();
        applyTopMargins(holder.itemView,layoutPos);
        applyItemBackground(holder.itemView,layoutPos);
        bindContent(item, pos);
    }

    public abstract void bindContent(T item, int pos);

    private void bindClickListeners(View view, int pos, T item) {
        // The lambdas capture this bind's pos and item, and a later bind of the same view replaces
        // both listeners.
        view.setOnClickListener((View v) -> CommunityFeedDelegate.this.onItemClick(view, pos, item, v));
        view.setOnLongClickListener((View v) -> CommunityFeedDelegate.this.onItemLongClick(pos, item, v));
    }

    private boolean isSpecialFromType() {
        // fromType 2 makes even position 0 use the plain white background.
        return extParams != null && extParams.getFromType() == 2;
    }

    private void onItemClick(View itemView, int pos, FeedsItem item, View view) {
        // Rapid repeated taps are dropped before anything else is checked.
        if (FastClickUtils.isFastClick()){
            return;
        }
        final View obj = (View) itemView.getTag(R.id.tag_nested_scroll);
        if (obj instanceof NestedScrollLayout) {
            final NestedScrollLayout nestedScrollLayout = ((NestedScrollLayout) obj);
            // 嵌套布局未处于可触摸状态时不响应点击
            if (!nestedScrollLayout.isTouchActive()){
                return;
            }
        }
        if (null != listener) {
            // A plain tap is reported as onItemChildClick with child index 0.
            listener.onItemChildClick(pos, item, 0);
        }
    }

    private boolean onItemLongClick(int pos, FeedsItem item, View view) {
        if (null != listener) {
            // A long press is reported through onItemClick, and returning false leaves the long
            // click unconsumed.
            listener.onItemClick(pos, item);
        }
        return false;
    }

    /**
     * Does nothing to a container unless extParams enables small top margins. Each of the three
     * containers gets the small or large margin by position, and setLayoutParams is called only
     * when the margin actually changes, which avoids needless layout requests.
     */
    private void applyTopMargins(View view, int pos) {
        if (view != null) {
            DoubleFeedsItemView doubleFeedsItemView = view.findViewById(R.id.doubleFeedsItemView);
            if (doubleFeedsItemView != null && extParams.isSmallTopMargin()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) doubleFeedsItemView.getLayoutParams();
                // Positions 0 and 1 get the small margin here: position 1 gets 3dp, while position
                // 2 gets 8dp.
                if (layoutParams != null && (pos == 0 || pos == 1)) {
                    if (layoutParams.topMargin != smallTopMargin) {
                        layoutParams.topMargin = smallTopMargin;
                        doubleFeedsItemView.setLayoutParams(layoutParams);
                    }
                }
                if (layoutParams != null && pos != 0 && pos != 1) {
                    if (layoutParams.topMargin != largeTopMargin) {
                        layoutParams.topMargin = largeTopMargin;
                        doubleFeedsItemView.setLayoutParams(layoutParams);
                    }
                }
            }

            ViewGroup cardContainer = view.findViewById(R.id.cardContainer);
            if (cardContainer != null && extParams.isSmallTopMargin()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardContainer.getLayoutParams();
                if (layoutParams != null && (pos == 0 || pos == 1)) {
                    if (layoutParams.topMargin != smallTopMargin) {
                        layoutParams.topMargin = smallTopMargin;
                        cardContainer.setLayoutParams(layoutParams);
                    }
                }
                if (layoutParams != null && pos != 0 && pos != 1) {
                    if (layoutParams.topMargin != largeTopMargin) {
                        layoutParams.topMargin = largeTopMargin;
                        cardContainer.setLayoutParams(layoutParams);
                    }
                }
            }

            ViewGroup contentContainerView = view.findViewById(R.id.contentContainer);
            if (contentContainerView != null && extParams.isSmallTopMargin()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainerView.getLayoutParams();
                // Only position 0 counts as leading here, so position 1 gets 8dp on
                // contentContainer but 3dp on doubleFeedsItemView and cardContainer.
                if (layoutParams != null && pos == 0) {
                    if (layoutParams.topMargin != smallTopMargin) {
                        layoutParams.topMargin = smallTopMargin;
                        contentContainerView.setLayoutParams(layoutParams);
                    }
                }
                if (layoutParams != null && pos != 0) {
                    if (layoutParams.topMargin != largeTopMargin) {
                        layoutParams.topMargin = largeTopMargin;
                        contentContainerView.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Looks up contentContainer, held in a variable named cardContainer. Position 0 gets
     * community_first_feed_radius_selector unless fromType is 2, and every other position gets
     * community_all_white_selector. The background is set on every bind, so a recycled view that
     * was at position 0 loses the first-row background.
     */
    private void applyItemBackground(View view, int pos) {
        if (view != null) {
            ViewGroup cardContainer = view.findViewById(R.id.contentContainer);
            if (cardContainer != null) {
                int res = pos == 0 ? (isSpecialFromType() ? R.drawable.community_all_white_selector : R.drawable.community_first_feed_radius_selector) : R.drawable.community_all_white_selector;
                cardContainer.setBackgroundResource(res);
            }
        }
    }

}
