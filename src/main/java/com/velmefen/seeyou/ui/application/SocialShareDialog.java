/*
 * Share-list dialog that keeps its parent's construction unchanged and only narrows the default
 * targets to three share types. Everything else comes from ShareListDialog and the ShareChooser
 * passed in.
 */
package com.velmefen.seeyou.ui.application;

import android.app.Activity;

import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;

public class SocialShareDialog extends ShareListDialog {

    public SocialShareDialog(Activity context, BaseShareInfo shareContent, ShareChooser mShareModuleHelper) {
        super(context, shareContent, mShareModuleHelper);
    }

    @Override
    protected ShareType[] getDefaultShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS};
    }
}
