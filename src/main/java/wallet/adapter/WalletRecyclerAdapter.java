/*
 * Contract for a RecyclerView adapter built on MarkWalletBase: it exposes the RecyclerView,
 * notification methods with a Wrap suffix, position mapping, position and item counts, and an
 * origin-data test by position.
 */
package wallet.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.wallet.library.adapter.MarkWalletBase;

/**
 * 关于钱包推广适配器，将 RecyclerAdapter 抽象基类
 */
public interface WalletRecyclerAdapter extends MarkWalletBase {
    RecyclerView getRecyclerView();

    void notifyDataSetChangedWrap();

    void notifyItemChangedWrap(int position);

    void notifyItemMovedWrap(int fromPosition, int toPosition);

    void notifyItemRangeInsertedWrap(int positionStart, int itemCount);

    void notifyItemRangeRemovedWrap(int positionStart, int itemCount);

    void notifyItemRemovedWrap(int position);

    int getPositionCount();

    int getOrigPos(int position);

    int getRealPos(int position);

    boolean isOrigData(int position);

    @Override
    void removeItemInView(int position);

    @Override
    void removeItemInData(int position);

    int getCount();

    @Override
    Object getWalletTarget();

}
