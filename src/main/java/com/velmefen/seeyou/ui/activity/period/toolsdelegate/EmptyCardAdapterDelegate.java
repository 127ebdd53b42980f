/*
 * Adapter delegate for the placeholder card of item type -100, inflating layout_home_card_empty.
 * Each bind shows or hides one inner linear layout based on a cached feature switch, and binding
 * does nothing without a fragment.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.base.BaseHomeCardFragment;
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache;

public class EmptyCardAdapterDelegate extends AMultiAdapterDelegate {
	private BaseHomeCardFragment fragment;

	public EmptyCardAdapterDelegate(BaseHomeCardFragment fragment, RecyclerView.Adapter adapter) {
		super(adapter);
		this.fragment = fragment;
	}

	@Override
	public void convert(BaseViewHolder holder, MultiItemEntity itemEntity) {
		// With a null fragment, the views keep whatever state the layout or an earlier bind left.
		if (null == fragment){
			return;
		}

		final LinearLayout see_ll = (LinearLayout) holder.getView(R.id.seesee_ll);
		View empty = (View) holder.getView(R.id.empty_v);
		// Visibility is set in both branches, so a recycled holder never keeps a stale state.
		if (FeatureSwitchCache.isLegacyEnabled())
			see_ll.setVisibility(View.GONE);
		else
			see_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public int getItemType() {
		return -100;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_home_card_empty;
	}
}
