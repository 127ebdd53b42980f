/*
 * Implements the image picker's return-to-home request under the protocol key
 * "ImagePickerProtocolShadow" by launching SeeyouActivity.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.oblatia.framework.summer.Protocol;

@Protocol("ImagePickerProtocolShadow")
public class ImagePickerProtocolImpl {

	/**
	 * 回到首主界面
	 */
	public void backToMainActivity(Context context) {
		Intent intent = new Intent(context, SeeyouActivity.class);
		// CLEAR_TOP finishes the activities above an existing SeeyouActivity instead of stacking a
		// new one, and NEW_TASK lets a non-activity Context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
