/*
 * Handles a tap on a row of the recommended-user category list, sending it through AspectJFix's
 * around-item-click advice. The static init stores one join-point static part. Each onItemClick
 * boxes position and id and builds a join point. It packs listener, parent, view, position, id and
 * join point into a UserCategoryItemClickClosure and hands the closure to aroundOnItemClick.
 * onItemClickBody holds the tap's work: it records a statistic event and reads the tapped user
 * from the activity's userList.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.oblatia.app.common.event.EventReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class UserCategoryItemClickListener implements AdapterView.OnItemClickListener {
	private static JoinPoint.StaticPart itemClickJoinPoint;
	final MyhRecommendUserCategoryActivity activity;

	static {
		ajc$preClinit();
	}

	UserCategoryItemClickListener(MyhRecommendUserCategoryActivity activity) {
		this.activity = activity;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("MyhRecommendUserCategoryActivity.java", UserCategoryItemClickListener.class);
		// Parameter types and names are colon-separated, in the order of onItemClick's parameters.
		itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
				"com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhRecommendUserCategoryActivity$3",
				"android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 217);
	}

	static final void onItemClickBody(UserCategoryItemClickListener listener, AdapterView<?> parent, View view,
									  int position, long id, JoinPoint joinPoint) {
		// An Exception here, such as a position outside userList, is printed and dropped, so it
		// does not end the tap with an error.
		try {
			EventReporter.getInstance().recordStatistic(listener.activity.getApplicationContext(),
					"ss-ckqz", -334, null);
			SearchUserModel user = listener.activity.userList.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		try {
			JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this,
					new Object[]{parent, view, Conversions.intObject(position),
							Conversions.longObject(id)});
			AspectJFix aspectJFix = AspectJFix.getInstance();
			// Conversions boxes the int and long. The closure reads these six slots by index, so
			// their order must not change.
			Object[] objects = new Object[]{this, parent, view, Conversions.intObject(position),
					Conversions.longObject(id), joinPoint};
			aspectJFix.aroundOnItemClick(new UserCategoryItemClickClosure(objects).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// 不经检查地原样抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// T is erased to Throwable, so the exception is thrown as it came. The RuntimeException
		// return type only lets callers write throw.
		throw (T) throwable;
	}
}
