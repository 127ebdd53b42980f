/*
 * Opens the detail screen for a tapped rank-grid item. onItemClick builds an AspectJ JoinPoint
 * from the static part made in the class initializer. It passes the listener, the click arguments
 * and that join point in a closure to aroundOnItemClick. handleItemClick holds the click's own
 * work: it maps the position to a rankList index, records a statistic action, and starts the
 * detail activity with an ItemUpdateCallback so later status changes reach the same model.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.skin.detail.SkinDetailActivity;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.oblatia.period.base.model.SkinModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

class RankItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Gives access to the fragment's gridView, rankList and, through ItemUpdateCallback, its
	 * adapter.
	 */
	final SkinRankFreeFragment fragment;

	private static StaticPart joinPoint;

	static final void handleItemClick(RankItemClickListener rankItemClickListener,
			AdapterView adapterView, View view, int i, long j, JoinPoint joinPoint) {
		// positions include the header row, which spans two columns
		int index = i
				- (rankItemClickListener.fragment.gridView.getHeaderViewCount() * 2);
		List<SkinModel> models = rankItemClickListener.fragment.rankList;
		// Also rejects positions past the list end, so a stale click never indexes out of range.
		if (models != null && index < models.size() && index >= 0) {

			SkinModel skinModel = rankItemClickListener.fragment.rankList
					.get(index);
			SkinStatisticController.getInstance().setAction("00800", 0);
			SkinDetailActivity.enterActivityFromRank(rankItemClickListener.fragment
					.getActivity(), skinModel, true, new ItemUpdateCallback(
					rankItemClickListener, skinModel));
		}
	}

	RankItemClickListener(SkinRankFreeFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long j) {
		try {
			// The static part is always set, because the class initializer builds it before any
			// instance exists.
			JoinPoint itemClickJoinPoint = Factory.makeJP(joinPoint, this, this,
					new Object[] { parent, view,
							Conversions.intObject(i), Conversions.longObject(j) });
			AspectJFix.getInstance().aroundOnItemClick(new SkinRankFreeItemClickClosure(new Object[] {
							this, parent, view, Conversions.intObject(i),
							Conversions.longObject(j), itemClickJoinPoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any throwable from the around call, checked or not, reaches the caller unchanged.
			throw sneakyThrow(throwable);
		}
	}

	private static void initJoinPoint() {
		// Describes onItemClick(AdapterView, View, int, long) with its parameter names, for use in
		// every join point.
		Factory factory = new Factory("SkinRankFreeFragment.java",
				RankItemClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory
				.makeMethodSig("1", "onItemClick",
						"com.velmefen.seeyou.ui.activity.skin.fragment.SkinRankFreeFragment$2",
						"android.widget.AdapterView:android.view.View:int:long",
						"parent:view:position:id", "", "void"), 90);
	}

	static {
		initJoinPoint();
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
