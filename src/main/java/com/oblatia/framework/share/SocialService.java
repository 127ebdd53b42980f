package com.oblatia.framework.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.share.controller.ShareDispatcher;
import com.oblatia.framework.share.controller.ShareTask;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareSdkManager;

/**
 * Entry of sharing and social sign-in. Shares go through ShareDispatcher to the platforms' share
 * SDK (ShareSdkManager). Social sign-in is a stand-in: this build has no platform SDK, so every
 * sign-in fails.
 */
public class SocialService {
    private static final SocialService INSTANCE = new SocialService();

    private final ShareConfig config = new ShareConfig();

    public static SocialService getInstance() {
        return INSTANCE;
    }

    /**
     * Readies the platforms for a share or sign-in from activity.
     */
    public SocialService prepare(Activity activity) {
        return this;
    }

    public ShareConfig getConfig() {
        return config;
    }

    public ShareTask directShare(Activity activity, ShareType type, BaseShareInfo shareInfo) {
        return ShareDispatcher.share(activity, type, shareInfo);
    }

    public void showShareDialog(Dialog dialog) {
        dialog.show();
    }

    public boolean getWechatInstalled(Context context) {
        return ShareSdkManager.getInstance(context).isInstall(null, SHARE_MEDIA.WEIXIN);
    }

    public boolean getQQInstalled(Context context) {
        return ShareSdkManager.getInstance(context).isInstall(null, SHARE_MEDIA.QQ);
    }

    public void doAuthVerify(Activity activity, ShareType type, AuthListener listener) {
        listener.onStart(type);
        listener.onError(new AuthException("sign-in with " + type + " is not available"), type);
    }

    public void getPlatformInfo(Activity activity, ShareType type, ShareListener listener) {
        listener.onError(-1, "sign-in with " + type + " is not available");
    }

    /**
     * A platform app's answer to a share or sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
