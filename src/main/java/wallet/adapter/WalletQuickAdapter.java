/*
 * Contract for a list adapter holding items of type T, with K bounded to BaseViewHolder. It groups
 * item access and binding, position mapping through getOrigPos and getRealPos, removal from data
 * or from view, change notifications, and links to a RecyclerView, its adapter and multi-type
 * delegates.
 */
package wallet.adapter;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;

import java.util.List;

/**
 * 关于钱包推广适配器，将 QuickAdapter 抽象基类
 */
public interface WalletQuickAdapter<T, K extends BaseViewHolder> {

    /**
     * IntRange marks the position as non-negative for lint checks only; it adds no runtime check.
     */
    T getItem(@IntRange(from = 0) int position);

    /**
     * Takes a plain BaseViewHolder rather than K.
     */
    void convert(BaseViewHolder helper, T item);

    int getOrigPos(int position);

    void removeItemInData(int position);

    void removeItemInView(int position);

    /**
     * isMoneyData tests a position, while isMoneyType below tests a type code.
     */
    boolean isMoneyData(int position);

    int getRealPos(int position);

    int getItemCount();

    boolean isMoneyType(int type);

    void onItemRangeMoved(int fromPosition, int toPosition, int itemCount);

    void onItemRangeChanged(int positionStart, int itemCount);

    void notifyItemRemoved(int position);

    void notifyItemMoved(int fromPosition, int toPosition);

    void notifyItemRangeRemoved(int positionStart, int itemCount);

    void notifyItemRangeRemoved(int positionStart, int itemCount, int removedCount);

    void initMultiDelegate(List<AMultiAdapterDelegate> walletItems);

    void notifyDataSetChanged();

    void notifyItemRangeInserted(int positionStart, int itemCount);

    void notifyItemChanged(int position);

    void onItemRangeChanged(int positionStart, int itemCount, Object payload);

    void setStyle(int style);

    void setRecyclerAdapter(RecyclerView.Adapter adapter);

    void setRecyclerView(RecyclerView recyclerView);
}
