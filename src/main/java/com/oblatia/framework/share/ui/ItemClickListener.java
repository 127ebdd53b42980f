/*
 * Handles taps on the share items of ShareHorizontalScrollView. onClick doesn't share by itself:
 * it wraps the listener, the view and an AspectJ join point in a ShareClickClosure and hands that
 * to AspectJFix.aroundOnClick. Running the closure leads to handleClick. handleClick reads the
 * ShareType stored as the view's tag and lets the scroll view's chooser swap the share info. It
 * then shares directly or through the dispatcher, writing the chosen info back into the scroll
 * view.
 */
package com.oblatia.framework.share.ui;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {

	final ShareHorizontalScrollView scrollView;

	ItemClickListener(ShareHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		try {
			// The args order (listener, view, join point) is what ShareClickClosure.run unpacks by
			// index.
			JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			Object[] args = new Object[]{this, v, joinPoint};
			aspectJFix.aroundOnClick(new ShareClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Rethrows whatever the advice or handleClick threw, checked or not, without wrapping
			// it.
			throw sneakyThrow(throwable);
		}
	}

	static {
		initJoinPoints();
	}

	/**
	 * Has no initializer, so the value assigned by the static block above is kept and not reset to
	 * null.
	 */
	private static JoinPoint.StaticPart joinPointStaticPart;

	private static void initJoinPoints() {
		Factory factory = new Factory("ShareHorizontalScrollView.java", ItemClickListener.class);
		joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.ui.ShareHorizontalScrollView$1", "android.view.View", "v", "", "void"), 185);
	}

	/**
	 * onClick 的实际处理
	 */
	static final void handleClick(ItemClickListener itemClickListener, View v, JoinPoint joinPoint) {
		// The tag is set to the item's ShareType when the scroll view lays out its items; a view
		// without such a tag would fail this cast.
		ShareType shareType = (ShareType) v.getTag();

		// 通知分享类型，某些信息类型需要改变
		if (itemClickListener.scrollView.shareTypeChoseListener != null) {
			// The chooser's result replaces the scroll view's shareInfo for this and every later
			// click; a null result makes the check below show the empty-content toast.
			itemClickListener.scrollView.shareInfo = itemClickListener.scrollView.shareTypeChoseListener.onChoose(
					shareType,
					itemClickListener.scrollView.shareInfo);
		}

		if (itemClickListener.scrollView.shareInfo == null) {
			ToastUtils2.showToastResSafe(itemClickListener.scrollView.getContext(), R.string.share_content_empty);
			return;
		} else if (!TextUtils.isEmpty(itemClickListener.scrollView.shareInfo.getNoShareShowMessage())) {
			// 不可分享时提示
			ToastUtils2.showToastSafe(itemClickListener.scrollView.getContext(), itemClickListener.scrollView.shareInfo.getNoShareShowMessage());
			return;
		} else if (shareType == ShareType.SHARE_TALK) {
			return;
		}
		if (itemClickListener.scrollView.directShare)
			itemClickListener.scrollView.directShareItem(shareType);
		else
			itemClickListener.scrollView.shareWithController(shareType);

	}

	/**
	 * 不声明地抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the unchecked cast lets any
		// Throwable escape a method that declares no checked exceptions.
		throw (T) thrown;
	}

}
