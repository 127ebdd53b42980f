package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * The user behind a topic or message: id, nickname and avatar.
 */
public class TopicUserModel implements Serializable {
    public long user_id;
    public String screen_name;
    public TopicAvatarModel user_avatar = new TopicAvatarModel();
}
