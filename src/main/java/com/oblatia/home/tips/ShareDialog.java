/*
 * Share list dialog whose default targets are fixed to the ShareType values returned by
 * getDefaultShareTypes; all other behaviour comes from ShareListDialog.
 */
package com.oblatia.home.tips;

import android.app.Activity;

import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;

public class ShareDialog extends ShareListDialog {
    public ShareDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser chooser) {
        super(activity, shareInfo, chooser);
    }

    @Override
    protected ShareType[] getDefaultShareTypes() {
        // A new array is built on each call, in the order WX_CIRCLES, WX_FRIENDS, SINA.
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS,

                ShareType.SINA};
    }
}
