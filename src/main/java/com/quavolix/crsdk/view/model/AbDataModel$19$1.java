/*
 * Deferred click action given to ViewUtil.clickAdThirdPartyStatistics by AbDataModel$19.
 */
package com.quavolix.crsdk.view.model;

import com.quavolix.crsdk.listener.OriginalClickAction;

class AbDataModel$19$1
		implements OriginalClickAction
{

	final AbDataModel$19 this$1;

	@Override
	public void onClick(Object obj)
	{
		// Ignores obj and calls the static five-argument handleClick with a null first argument,
		// reading mCRModel and mPosition from the outer model through this$1.this$0.
		AbDataModel.handleClick(null, this$1.val$crRequestConfig, this$1.val$onCRClickListener, this$1.this$0.mCRModel, this$1.this$0.mPosition);
	}

	AbDataModel$19$1(AbDataModel$19 outer)
	{
		this$1 = outer;
	}
}
