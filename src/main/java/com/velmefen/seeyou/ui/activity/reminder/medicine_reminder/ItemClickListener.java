/*
 * Handles clicks on a list row's time area. It keeps the adapter, the row's model and its view
 * holder, and sends each click through AspectJFix.aroundOnClick with a closure holding the
 * listener, the view and a join point. When the aspect proceeds, onClickBody asks the adapter to
 * open the time dialog for that model and row.
 */
package com.velmefen.seeyou.ui.activity.reminder.medicine_reminder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import reminder.ReminderModel;

class ItemClickListener implements View.OnClickListener {
	/**
	 * Built once in the static initializer and shared by every row's listener; each click pairs it
	 * with the listener and view in a new join point.
	 */
	private static JoinPoint.StaticPart clickStaticPart;
	/**
	 * Model and holder are fixed per row at bind time, so the dialog always edits the reminder
	 * this row showed when it was bound.
	 */
	final MedicineAdapter adapter;
	final ReminderModel model;
	final MedicineAdapter.ViewHolder holder;

	static {
		initStaticPart();
	}

	ItemClickListener(MedicineAdapter adapter, ReminderModel model, MedicineAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.model = model;
		this.holder = holder;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("MedicineAdapter.java", ItemClickListener.class);
		clickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.velmefen.seeyou.ui.activity.reminder.medicine_reminder.MedicineAdapter$3",
						"android.view.View", "v", "", "void"), 136);
	}

	static final void onClickBody(ItemClickListener listener, View v, JoinPoint joinPoint) {
		listener.adapter.showTimeDialog(listener.model, listener.holder);
	}

	//点击事件交给切面处理后再执行 onClickBody
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
			AspectJFix.getInstance().aroundOnClick(new ItemClickClosure(new Object[]{this, v,
					joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	//不声明受检异常直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
