/*
 * Handles taps on the paid-skin grid by routing them through AspectJFix.aroundOnItemClick.
 * onItemClick builds a join point from the static part made when the class loads, then packs the
 * call into a SkinRankNotFreeItemClickClosure, which calls handleItemClick when run.
 * handleItemClick maps the grid position to a rankList index, records a statistic and opens the
 * detail screen with a callback that writes the row's status back.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.detail.SkinDetailActivity;
import com.oblatia.period.base.model.SkinModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SkinRankNotFreeItemClickListener implements
		AdapterView.OnItemClickListener {

	final SkinRankNotFreeFragment fragment;

	SkinRankNotFreeItemClickListener(SkinRankNotFreeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[]{parent,view,Conversions.intObject(position), Conversions.longObject(id)});
			AspectJFix aspectJFix = AspectJFix.getInstance();
			Object[] objects = {this,parent,view,Conversions.intObject(position), Conversions.longObject(id), currentJoinPoint};
			aspectJFix.aroundOnItemClick(new SkinRankNotFreeItemClickClosure(objects).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// rethrows any throwable from the around advice without wrapping it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable, checked or not, propagates
		// unchanged; the return type only lets callers write throw.
		throw (T) thrown;
	}


	private static JoinPoint.StaticPart joinPoint;
	static {
		initJoinPoint();
	}
	private static void initJoinPoint() {
		Factory factory = new Factory("SkinRankNotFreeFragment.java", SkinRankNotFreeItemClickListener.class);
		// Advice that reads the join point's signature sees these strings, so they have to stay in
		// step with onItemClick's parameter types and names.
		joinPoint = factory.makeSJP("method-execution",	factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.skin.fragment.SkinRankNotFreeFragment$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 88);
	}

	final static void handleItemClick(final SkinRankNotFreeItemClickListener skinRankNotFreeItemClickListener, AdapterView<?> parent, View view, final int position, long id, JoinPoint joinPoint) {
		// Each header fills a whole row of two columns. Example: with one header, position 2 maps
		// to rankList index 0.
		int realPosition = position- skinRankNotFreeItemClickListener.fragment.gridView.getHeaderViewCount() * 2;
		// Taps on the header row give a negative index and are ignored, as are positions beyond
		// the list.
		if (null == skinRankNotFreeItemClickListener.fragment.rankList || realPosition >= skinRankNotFreeItemClickListener.fragment.rankList.size() || realPosition < 0) {
			return;
		}
		final SkinModel model = skinRankNotFreeItemClickListener.fragment.rankList.get(realPosition);
		SkinStatisticController.getInstance().setAction("00800", 1);
		// The callback keeps this row's model, so a status reported by the detail screen updates
		// that row and redraws the grid.
		SkinDetailActivity.enterActivityFromRank(skinRankNotFreeItemClickListener.fragment.getActivity(),		model, false, new SkinRankNotFreeDetailCallback(skinRankNotFreeItemClickListener, model));
	}


}
