package com.velmefen.seeyou.ui.activity.replymiddlepage.model;

import java.io.Serializable;

/**
 * The author of a reply: name and avatar.
 */
public class Publisher implements Serializable {
    public String screen_name;
    public UserAvatar user_avatar;
}
