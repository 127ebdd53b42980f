/*
 * Shows message avatars in a LoaderImageView. displayAvatar picks the message icon URL, falling
 * back to the publisher avatar. displayImage loads the URL as a circular image through
 * ImageLoader, and an empty URL shows a local icon chosen by message type.
 */
package com.oblatia.message.ui.msg;

import android.content.Context;
import android.util.SparseIntArray;

import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.MateLifecycleListener;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.StringUtils;

import constants.MessageType;

public class MessageIconLoader {

    /**
     * Maps message types to local icons. Types not listed fall back to the default in
     * getFallbackIcon.
     */
    private static final SparseIntArray fallbackIcons;

    static {
        fallbackIcons = new SparseIntArray();
        fallbackIcons.append(MessageType.QA_ASSISTANT, R.drawable.message_ic_qa_assistant);
        fallbackIcons.append(MessageType.REMIND, R.drawable.apk_news_remindmum);
    }

    public static void displayAvatar(Context context, LoaderImageView iv, MessageAdapterModel model, int fallbackIcon, MateLifecycleListener lifecycle, AbstractImageLoader.LoadCallback callback) {
        // The message's own icon wins when non-empty. Otherwise the publisher avatar is used,
        // which may itself be empty and lead to the local icon.
        String iconUrl = StringUtils.isEmpty(model.getMessageDO().getIcon()) ? model.getPushlisherAvatar() : model.getMessageDO().getIcon();
        displayImage(context, iv, iconUrl, fallbackIcon, lifecycle, callback);
    }

    public static void displayImage(Context context, LoaderImageView iv, String url, int fallbackIcon, MateLifecycleListener lifecycle, AbstractImageLoader.LoadCallback callback) {
        if (StringUtils.isEmpty(url)) {
            // An empty URL loads nothing remotely. fallbackIcon is treated as a message type and
            // resolved through getFallbackIcon.
            iv.setImageResource(getFallbackIcon(fallbackIcon));
        } else {
            Context appContext = context.getApplicationContext();
            ImageOptions options = new ImageOptions();
            options.placeholder = options.errorRes = R.drawable.apk_quavolix_three;
            options.marginX = 0;
            options.marginY = 0;
            options.circle = true;
            // Width and height come from the lifecycle listener when one is given, otherwise both
            // use the shared avatar size.
            options.width = lifecycle == null ? AvatarPlaceholderUtil.getAvatarSize(appContext) : lifecycle.width;
            options.height = lifecycle == null ? AvatarPlaceholderUtil.getAvatarSize(appContext) : lifecycle.height;
            ImageLoader.getInstance().displayImage(appContext, iv, url, options, callback);
        }
    }

    public static int getFallbackIcon(int messageType) {
        int fallbackIcon = fallbackIcons.get(messageType);
        // SparseIntArray.get returns 0 for a missing key. Any type other than QA_ASSISTANT
        // therefore gets the remind drawable, as REMIND itself does.
        return fallbackIcon > 0 ? fallbackIcon : R.drawable.apk_news_remindmum;
    }
}
