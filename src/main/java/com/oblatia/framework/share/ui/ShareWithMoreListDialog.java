/*
 * Share dialog with a second row of extra actions, chosen from flags on the share data: refresh,
 * copy link, report, favorite and error report. populateShareItems adds that row after the base
 * class's items. It tags each view with its type and binds a MoreItemClickListener that checks
 * shareInfo and dismisses the dialog. updateViewVisibility runs the base logic first, then shows
 * or hides the third-party web share view according to DoorCommonController.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.share.ShareConfig;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager2;

import door.DoorCommonController;

import java.util.ArrayList;

/**
 * 分享对话框（分享到渠道部分）
 * 
 */
public class ShareWithMoreListDialog extends ShareListDialog {

	/**
	 * Holds the second-row types from the most recent populateShareItems call.
	 */
	protected ShareType[] shareTypes;

	@Override
	protected void updateViewVisibility() {
		super.updateViewVisibility();
		// The view may be absent, hence the null check; when present, its visibility follows a
		// flag read for this dialog's context.
		if (thirdWebShareView != null) {
			thirdWebShareView.setVisibility(DoorCommonController.getInstance().isThirdWebShowShare(getContext())? View.VISIBLE : View.GONE);
		}
	}

	public ShareWithMoreListDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser) {
		super(activity, shareInfo, shareChooser);
	}
	
	@Override
	protected ShareType[] getDefaultShareTypes() { // 分享渠道类型列表
		// Dynamic-enabled share data adds SHARE_TALK as a sixth channel after the five fixed ones.
		if(shareInfo.isShowDynamic()){
            return new ShareType[] { ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA, ShareType.SHARE_TALK };
		}else {
            return new ShareType[] { ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA };
		}
	}

	@Override
	protected void populateShareItems() { // 遍历列表，依次添加到视图容器(ViewGroup)中
		super.populateShareItems();
		shareTypes = getMoreShareTypes();
		// An empty list hides both the row and its divider; otherwise both are shown before the
		// items are added.
		if (shareTypes.length > 0) {
			bottomScrollView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
			for (int i = 0; i < shareTypes.length; i++) {
				ShareType shareType = shareTypes[i];
				View itemView = viewFactory.getLayoutInflater().inflate(ShareConfig.getShareItemLayout(), null);
				ImageView ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
				SkinManager2.getInstance().setImageDrawable(ivShare, shareType.getIconId());
				TextView tvShare = (TextView) itemView.findViewById(R.id.tvShare);
				tvShare.setText(shareType.getTitleId());
				itemView.setTag(shareType);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = ShareConfig.getShareItemMargin();
				itemView.setLayoutParams(params);
				bottomLayout.addView(itemView);
				// Each listener keeps this dialog and one type, and reads the dialog's shareInfo
				// only at click time.
				itemView.setOnClickListener(new MoreItemClickListener(this, shareType));
			}
		} else {
			bottomScrollView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更多
	 */
	protected ShareType[] getMoreShareTypes() {
		// Items are appended in a fixed order: refresh, copy, report, favorite state, error
		// report. For example, if isShowCopyUrl and isShowCollectTip are true and
		// isShowCollectTipStatus is false, the result is [COPY_URL, FAVORITE_TIP].
		ArrayList<ShareType> result = new ArrayList<ShareType>();
		if (shareInfo.isShowRefreshUrl()) {// 刷新网页
			result.add(ShareType.REFRESH_URL);
		}
		if (shareInfo.isShowCopyUrl()) {// 复制链接
			result.add(ShareType.COPY_URL);
		}
		
		// Report needs both the flag and at least one report message; a null or zero-length array
		// leaves it out.
		if (shareInfo.isShowReport() && shareInfo.getReportMsgs()!=null && shareInfo.getReportMsgs().length!=0) {// 举报
			result.add(ShareType.REPORT_URL);
		}
		if(shareInfo.isShowCollectTip()){
            // Exactly one favorite item is added when the tip is shown: FAVORITED_TIP if the
            // status flag is set, FAVORITE_TIP otherwise.
            if (shareInfo.isShowCollectTipStatus()) {// 收藏
                result.add(ShareType.FAVORITED_TIP);
            } else {
                result.add(ShareType.FAVORITE_TIP);// 收藏
            }
        }
        if(shareInfo.isShowReportError()){
            result.add(ShareType.REPORT_ERROR);// 问题反馈
		}
		// An empty result returns a zero-length array rather than null, which populateShareItems
		// treats as hiding the row.
		if (result.size() == 0) {
			return new ShareType[] {};
		} else {
			// The array is sized to the list, so toArray fills it in place instead of allocating a
			// new one.
			ShareType[] result_ = new ShareType[result.size()];
			result.toArray(result_);
			return result_;
		}
	}

	public ShareWithMoreListDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser, ShareCallback shareCallback) {
		super(activity, shareInfo, shareChooser, shareCallback);
	}

	public ShareWithMoreListDialog(ShareListDialog.Builder builder) {
		super(builder);
	}

	/**
	 * The second row shows or hides with its items (populateShareItems), so it is not hidden here.
	 */
	@Override
	protected void hideScrollViews() {
	}

}
