package com.oblatia.message.summer;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.sdk.common.database.BaseDAO;

/**
 * What the message module asks of the community module: its database access, whether the photo
 * picker opens with a menu, and a quick reply to a topic comment.
 */
@ProtocolShadow(value = "ICommunityMessageFunction")
public interface ICommunityMessage {
    BaseDAO getCommunityDAO();

    boolean isSelectPictureWithMenu();

    void fastReply2Comment(Activity activity, int topicId, int parentId, String content, int reviewId);
}
