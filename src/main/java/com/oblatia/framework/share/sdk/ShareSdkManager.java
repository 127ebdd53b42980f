package com.oblatia.framework.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.framework.share.ShareListener;

/**
 * Stand-in for the social platforms' share SDKs (WeChat, QQ, Weibo, DingTalk), which this build
 * does not have: no platform app counts as installed and a share to one fails. SMS shares through
 * the phone's messaging app.
 */
public class ShareSdkManager {
    public static final int CODE_NOT_INSTALLED = -1;
    public static final int CODE_NO_APP = -2;

    private static final ShareSdkManager INSTANCE = new ShareSdkManager();

    public static ShareSdkManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return media == SHARE_MEDIA.SMS;
    }

    public boolean isSupport(Activity activity, SHARE_MEDIA media) {
        return isInstall(activity, media);
    }

    public PlatformHandler getHandler(SHARE_MEDIA media, boolean create) {
        return new PlatformHandler();
    }

    public void share(Activity activity, SHARE_MEDIA media, ShareContent content, ShareListener listener) {
        listener.onStart();
        if (media != SHARE_MEDIA.SMS) {
            listener.onError(CODE_NOT_INSTALLED, "not installed");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content.getContent());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(CODE_NO_APP, "no messaging app");
            return;
        }
        activity.startActivity(intent);
        listener.onResult(0, null);
    }

    /**
     * A platform's session; releasing it forgets the shares that a page started.
     */
    public static class PlatformHandler {
        public void release(int appKey) {
        }
    }
}
