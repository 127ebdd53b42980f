/*
 * Deferred click action that settles a tap on an ad item by trying three handlers in turn: the
 * Tencent-download check, the mHZContainer custom processing, and then handleClick with optional
 * greying. It reads the outer AbDataModel$8's captured context, holder, config and listener
 * through this$1, and uses the ClickParams captured at construction.
 */
package com.quavolix.crsdk.view.model;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;

class AbDataModel$8$1
		implements OriginalClickAction
{

	/**
	 * Click geometry captured when the action was created; it is shared by both early-exit checks.
	 */
	final ClickParams val$clickParams;
	final AbDataModel$8 this$1;

	@Override
	public void onClick(Object obj)
	{
		// If the download check claims the click, the action stops here, so neither custom
		// processing nor handleClick runs.
		if (ViewUtil.checkClickTencentDownload(obj, this$1.val$context, this$1.this$0.mCRModel, this$1.val$viewHolder.llAvatarBottom.getDownLoadScheduleView(), val$clickParams))
			return;
		// A true result from the container's own processing also ends the click before
		// handleClick.
		if (this$1.val$viewHolder.mHZContainer.customClickProcess(this$1.this$0.mCRModel, val$clickParams))
			return;
		// Reached only when neither check handled the click; this uses the two-argument instance
		// handleClick.
		this$1.this$0.handleClick(this$1.val$crRequestConfig, this$1.val$onCRClickListener);
		// Greys the name, promotion and content text only when clicked_gray equals 1 and the
		// default handler ran.
		if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
		{
			this$1.val$viewHolder.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
			this$1.val$viewHolder.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
			this$1.val$viewHolder.tvContent.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
		}
	}

	AbDataModel$8$1(AbDataModel$8 outer, ClickParams clickParams)
	{
		this$1 = outer;
		val$clickParams = clickParams;
	}
}
