/*
 * Share dialog whose second row holds at most one item, copy link, shown only when the share data
 * allows it. getDefaultShareTypes picks the first-row channel list. populateShareItems adds the
 * second row after the base class's items and wires each item to a CopyUrlClickListener. That
 * listener reads and may replace this dialog's shareInfo and uses its chooser and activity.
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

/**
 * 分享对话框（分享到渠道部分）
 * 
 */
public class ShareWithCopyUrlListDialog extends ShareListDialog {

	/**
	 * Holds the second-row types from the most recent populateShareItems call.
	 */
	protected ShareType[] shareTypes;

	public ShareWithCopyUrlListDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser) {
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
		shareTypes = getCopyUrlTypes();
		// An empty list hides both the row and its divider, so no empty strip is left on screen.
		if (shareTypes.length > 0) {
			bottomScrollView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
			for (int i = 0; i < shareTypes.length; i++) {
				ShareType shareType = shareTypes[i];
				// Each item is inflated with no parent, so the LinearLayout params set below
				// decide its size and right margin before it is added.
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
				// Each listener keeps this dialog and one type; the click reads the dialog's
				// current shareInfo, not a copy taken here.
				itemView.setOnClickListener(new CopyUrlClickListener(this, shareType));
			}
		} else {
			bottomScrollView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 复制链接
	 */
	protected ShareType[] getCopyUrlTypes() {
		// Returns either one COPY_URL or an empty array, never null, so the length check in
		// populateShareItems covers both cases.
		if (shareInfo.isShowCopyUrl()) {
			return new ShareType[] { ShareType.COPY_URL };
		}
		return new ShareType[] {};
	}

	public ShareWithCopyUrlListDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser, ShareCallback shareCallback) {
		super(activity, shareInfo, shareChooser, shareCallback);
	}

	public ShareWithCopyUrlListDialog(ShareListDialog.Builder builder) {
		super(builder);
	}

	/**
	 * The second row shows or hides with its items (populateShareItems), so it is not hidden here.
	 */
	@Override
	protected void hideScrollViews() {
	}

}
