/*
 * Runs one share from check to result. start() asks checkAvailability, then either opens the edit
 * screen or calls prepareShareTask. If both checks pass, it builds the content through the
 * subclass's buildMediaContent and passes it to ShareSdkManager.share. The listener given to the
 * SDK turns the SDK's answer into a ShareResult for ShareDispatcher.dispatchResult and into a call
 * on the optional ShareCallback.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.share.ShareListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareSdkManager;
import com.oblatia.framework.share.sdk.media.ShareImageMedia;

import java.util.Map;

/**
 * One share to one platform: checks that the platform can take it, lets the page edit it if the
 * type wants that, builds the content and hands it to the share SDK, then reports to the callback
 * and to the ShareDispatcher's listeners.
 */
public abstract class ShareTask {
    protected Activity activity;
    protected BaseShareInfo info;
    /**
     * Optional, and every use checks it for null. setCallback and setShareCallback both write it,
     * so the last call wins.
     */
    private ShareCallback callback;

    public ShareTask(Activity activity, BaseShareInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public abstract ShareType getShareType();

    protected abstract ShareContent buildMediaContent();

    /**
     * When true, start() calls startEditActivity and returns at once. It ignores the returned
     * holder, makes no SDK call and reports nothing from that run.
     */
    boolean isEditEnabled() {
        return false;
    }

    protected TaggedValueHolder<String> startEditActivity() {
        return null;
    }

    protected boolean isCountable() {
        return true;
    }

    public BaseShareInfo getShareInfo() {
        return info;
    }

    public void setShareInfo(BaseShareInfo info) {
        this.info = info;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setShareCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Selected when the platform's app can take the share; else the tag says why.
     */
    public TaggedValueHolder<Boolean> checkAvailability() {
        // The default only checks that an info and an activity are present, and the value mirrors
        // the selection. A failed check reaches onFailed with the holder's index and tag as code
        // and message.
        TaggedValueHolder<Boolean> data = new TaggedValueHolder<>();
        data.setSelected(info != null && activity != null);
        data.setValue(data.isSelected());
        return data;
    }

    /**
     * Selected when the share may go on.
     */
    protected TaggedValueHolder<String> prepareShareTask() {
        TaggedValueHolder<String> data = new TaggedValueHolder<>();
        data.setSelected(true);
        return data;
    }

    /**
     * The default gives null, so applyCommonParams stores a null image media for a ShareImage with
     * a drawable unless a subclass overrides this.
     */
    protected ShareImageMedia getImageMedia(int resId) {
        return null;
    }

    /**
     * Adds the info's app image to the content.
     */
    protected void applyCommonParams(ShareContent sc) {
        // Only ShareImage media is looked at. A local image id of 0 means no drawable, and then
        // the content's image media is left unchanged.
        if (info != null && info.getShareMediaInfo() instanceof ShareImage) {
            int localImage = ((ShareImage) info.getShareMediaInfo()).getLocalImage();
            if (localImage != 0) {
                sc.setImageMedia(getImageMedia(localImage));
            }
        }
    }

    public void start() {
        final ShareType type = getShareType();
        TaggedValueHolder<Boolean> availability = checkAvailability();
        // An unavailable platform fails before the edit screen or the preparation step runs.
        if (!availability.isSelected()) {
            onFailed(type, availability.getIndex(), availability.getTag());
            return;
        }
        if (isEditEnabled()) {
            startEditActivity();
            return;
        }
        TaggedValueHolder<String> prepared = prepareShareTask();
        // A null result counts as permission to go on; only a holder that is not selected stops
        // the share.
        if (prepared != null && !prepared.isSelected()) {
            onFailed(type, prepared.getIndex(), prepared.getTag());
            return;
        }
        // The content is built only after both checks pass. The SMS path calls back before share()
        // returns, so results can be dispatched within start().
        ShareSdkManager.getInstance(activity).share(activity, type.getShareMedia(), buildMediaContent(), new ShareListener() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart(type);
                }
            }

            @Override
            public void onCancle() {
                // A cancel reaches only the dispatcher's listeners; the callback gets no call for
                // it.
                ShareDispatcher.dispatchResult(type, info, ShareResult.CANCLE);
            }

            @Override
            public void onError(int shareCode, String msg) {
                onFailed(type, shareCode, msg);
            }

            @Override
            public void onResult(int resultCode, Map<String, String> data) {
                ShareDispatcher.dispatchResult(type, info, ShareResult.SUCCESS);
                if (callback != null) {
                    callback.onSuccess(type);
                }
            }
        });
    }

    /**
     * The availability failure, the preparation failure and the SDK error all end here. Each is
     * dispatched as FAIL, then passed to the callback with its code and message.
     */
    private void onFailed(ShareType type, int code, String message) {
        ShareDispatcher.dispatchResult(type, info, ShareResult.FAIL);
        if (callback != null) {
            callback.onFailed(type, code, message);
        }
    }

    /**
     * Length as the platforms count it: two for a character outside ASCII, one for the rest.
     */
    public static int countTextLength(String text) {
        // Counts UTF-16 chars, so a character outside the basic plane, stored as two surrogates,
        // counts 4. Example: "ab中" gives 1 + 1 + 2 = 4; null and empty text give 0.
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
