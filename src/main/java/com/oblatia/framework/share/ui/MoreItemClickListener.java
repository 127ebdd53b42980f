/*
 * Handles a click on an item in ShareWithMoreListDialog's second row, following the same path as
 * the copy-link listener. onClick packs this listener, the view and a join point into a
 * MoreItemClickWrapper and passes it to AspectJFix, and the closure then runs handleClick. The
 * handler only checks the share data and closes the dialog; it takes no action of its own for the
 * chosen type.
 */
package com.oblatia.framework.share.ui;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享到渠道的点击事件
 * 
 */
class MoreItemClickListener implements View.OnClickListener {

	final ShareWithMoreListDialog dialog;

	final ShareType shareType;

	MoreItemClickListener(ShareWithMoreListDialog dialog, ShareType shareType) {
		this.dialog = dialog;
		this.shareType = shareType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		try {
			// The index order here must match what MoreItemClickWrapper.run reads.
			AspectJFix.getInstance().aroundOnClick(new MoreItemClickWrapper(new Object[]{this,v,Factory.makeJP(onClickStaticPart, this, this,v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * 处理分享项点击
	 */
	static final void handleClick(MoreItemClickListener t,View v,JoinPoint thisJoinPoint) {
		if (t.dialog.chooser != null) {
			// The chooser's return value replaces the dialog's shareInfo, and the checks below
			// test that replacement, including a null result.
			t.dialog.shareInfo = t.dialog.chooser.onChoose(t.shareType, t.dialog.shareInfo);
		}
		if (t.dialog.shareInfo == null) {
			ToastUtils2.showToast(t.dialog.activity, R.string.share_content_empty);
			return;// 打断
		}
		// When a blocking message is present, the toast uses the dialog's activity and the dialog
		// stays open.
		if(!TextUtils.isEmpty(t.dialog.shareInfo.getNoShareShowMessage())){
			ToastUtils2.showToastText(t.dialog.activity,t.dialog.shareInfo.getNoShareShowMessage());
			return;
		}
		// Once both checks pass, dismissal is the only effect.
		t.dialog.dismiss();
	}

	// 不经包装地重新抛出受检异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	// ------------------------------------------------------- Class Init

	static {
		initJoinPoints();
	}
	
	/**
	 * Assigned in the static block above; because it has no initializer, it keeps that value.
	 */
	private static JoinPoint.StaticPart onClickStaticPart;
	
	private static void initJoinPoints() {
		Factory factory = new Factory("ShareWithMoreListDialog.java", MoreItemClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.ui.ShareWithMoreListDialog$1", "android.view.View", "v", "", "void"), 79);
	}

}
