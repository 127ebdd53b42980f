/*
 * Share task for Sina Weibo. It builds content from the share info, adds a "from" suffix when the
 * info asks for one, and sets the global ShareConfig.showEditView flag before the shared prepare
 * step runs. Editing is disabled and startEditActivity returns null, so no edit screen is opened
 * from here.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.os.AsyncTask;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.ShareConfig;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareContentParams;
import com.oblatia.sdk.core.StringUtils;

public class SinaController extends ShareTask {
    private AsyncTask asyncTask;
    /**
     * 1024 * 1024, that is 1 MB expressed in bytes.
     */
    long sizeLimit = 1024 * 1024;

    public SinaController(Activity activity, final BaseShareInfo info) {
        super(activity, info);

    }

    /**
     * Adds the suffix only when isPatchTextFrom is true. An empty source adds a single space;
     * otherwise the suffix is a string resource, then the source, then a closing full-width
     * parenthesis.
     */
    private String appendFromSuffix(String content) {
        if (info.isPatchTextFrom()) {
            return content +
                    (StringUtils.isNullOrEmpty(info.getFrom()) ? " " :
                            FrameworkApplication.getApplication()
                                    .getString(R.string.share_ShareSinaController_string_1) + info.getFrom() + "）");
        }
        return content;
    }

    /**
     * The info's top title wins when it is non-empty; otherwise the Weibo title string resource is
     * used.
     */
    protected String getSinaTitle() {
        if (!StringUtils.isEmpty(info.getTopTitle())) {
            return info.getTopTitle();
        }
        return activity.getResources().getString(R.string.share_title_sina);
    }

    @Override
    boolean isEditEnabled() {
        return false;
    }

    @Override
    protected TaggedValueHolder<String> prepareShareTask() {
        // A null info is treated like a non-direct share, so the edit view is enabled.
        if (info != null && info.isDirectShare()) {
            // Static flag shared by all tasks, set again on every prepare call before super reads
            // it.
            ShareConfig.showEditView = false;
        } else {
            ShareConfig.showEditView = true;
        }
        return super.prepareShareTask();
    }

    @Override
    protected ShareContent buildMediaContent() {
        ShareContent shareContent = new ShareContent(new ShareContentParams());
        shareContent.setTitle(info.getTitle());
        String content = info.getContent();
        // When fromType is 1, the title is used as the body and the suffix is skipped.
        if (info.getFromType() == 1) {
            shareContent.setContent(info.getTitle());
        } else {
            shareContent.setContent(appendFromSuffix(content));
        }

        shareContent.setUrl(info.getUrl());
        // Passes through the image-source and compressor options, which only this task sets.
        shareContent.setShareWbImgSource(info.isShareWBImgSource());
        shareContent.setUseNewCompressor(info.isUseNewCompressor());
        applyCommonParams(shareContent);
        return shareContent;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SINA;
    }

    @Override
    protected boolean isCountable() {
        return false;
    }

    int getContentMaxLength() {
        return 280;
    }

    @Override
    protected TaggedValueHolder<String> startEditActivity() {
        return null;
    }
}
