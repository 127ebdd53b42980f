/*
 * Handles a click on the copy-link item in a share dialog's second row. onClick builds an AspectJ
 * join point and a CopyUrlClickWrapper holding this listener, the view and that join point, then
 * hands the closure to AspectJFix's around-click handler. The click body itself is handleClick,
 * which the wrapper's run calls. handleClick may replace the dialog's shareInfo with the chooser's
 * result, and that replacement stays on the dialog for later clicks.
 */
package com.oblatia.framework.share.ui;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享到渠道的点击事件
 * 
 */
class CopyUrlClickListener implements View.OnClickListener {

	final ShareWithCopyUrlListDialog dialog;

	final ShareType shareType;

	CopyUrlClickListener(ShareWithCopyUrlListDialog dialog, ShareType shareType) {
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
			// The array order (listener, view, join point) must match the indices
			// CopyUrlClickWrapper.run reads.
			AspectJFix.getInstance().aroundOnClick(new CopyUrlClickWrapper(new Object[]{this,v,Factory.makeJP(onClickStaticPart, this, this,v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// sneakyThrow rethrows the original throwable unchanged, whether checked or not, so
			// onClick needs no throws clause.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * 复制链接
	 */
	static final void handleClick(CopyUrlClickListener t,View v,JoinPoint thisJoinPoint) {
		// When a chooser is set, it may swap in different share data for this type; a null result
		// is caught by the next check.
		if (t.dialog.chooser != null) {
			t.dialog.shareInfo = t.dialog.chooser.onChoose(t.shareType, t.dialog.shareInfo);
		}
		if (t.dialog.shareInfo == null) {
			ToastUtils2.showToast(t.dialog.activity, R.string.share_content_empty);
			return;// 打断
		}
		// A non-empty NoShareShowMessage blocks the copy: it is shown as a toast and the dialog
		// stays open.
		if(!TextUtils.isEmpty(t.dialog.shareInfo.getNoShareShowMessage())){
			ToastUtils2.showToastText(t.dialog.getContext(), t.dialog.shareInfo.getNoShareShowMessage());
			return;
		}
		// If the copy fails, no toast appears and the activity is not finished, but the dialog is
		// still dismissed below.
		boolean success = StringUtils.copyToClipboard(t.dialog.getContext(), t.dialog.shareInfo.getUrl());
		if (success) {
			ToastUtils2.showToast(t.dialog.getContext(), R.string.copy_already);
			t.dialog.activity.finish();
		}
		t.dialog.dismiss();
	}

	// 不经包装地重新抛出受检异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so this throws the original throwable as is.
		throw (T) thrown;
	}
	
	// ------------------------------------------------------- Class Init

	static {
		initJoinPoints();
	}
	
	/**
	 * The field has no initializer, so the value set by the static block above is not overwritten
	 * when this declaration is reached.
	 */
	private static JoinPoint.StaticPart onClickStaticPart;
	
	private static void initJoinPoints() {
		Factory factory = new Factory("ShareWithCopyUrlListDialog.java", CopyUrlClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.ui.ShareWithCopyUrlListDialog$1", "android.view.View", "v", "", "void"), 65);
	}

}
