/*
 * Writes a status reported by the detail screen back into one grid row: onNitifation stores the
 * value it receives as that model's updateStastus and tells the fragment's adapter to redraw.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.period.base.model.SkinModel;

class SkinRankNotFreeDetailCallback implements
		SkinCallback {
	private final SkinRankNotFreeItemClickListener skinRankNotFreeItemClickListener;
	final SkinModel model;

	SkinRankNotFreeDetailCallback(
			SkinRankNotFreeItemClickListener skinRankNotFreeItemClickListener,
			SkinModel model) {
		this.skinRankNotFreeItemClickListener = skinRankNotFreeItemClickListener;
		this.model = model;
	}

	@Override
	public void onNitifation(Object obj) {
		// obj must be a non-null Integer; any other value fails the cast or the unboxing with an
		// exception, and the row is not updated.
		int state = (Integer) obj;
		this.model.updateStastus = state;
		this.skinRankNotFreeItemClickListener.fragment.adapter
				.notifyDataSetChanged();
	}
}
