/*
 * Single-method contract that builds a BaseViewHolder from a parent ViewGroup, an integer and a
 * RecyclerViewAdapter.
 */
package app.holder;

import android.view.ViewGroup;

import com.oblatia.monitor.adapter.RecyclerViewAdapter;
import com.oblatia.monitor.viewholder.BaseViewHolder;

public interface ViewHolderFactory {
    BaseViewHolder createViewHolder(ViewGroup viewGroup, int integer, RecyclerViewAdapter mRecyclerViewAdapter);
}
