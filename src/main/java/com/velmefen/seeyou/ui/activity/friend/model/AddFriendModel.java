package com.velmefen.seeyou.ui.activity.friend.model;

import java.io.Serializable;

/**
 * A user in the fans, follow, blacklist and suggested-friend lists.
 */
public class AddFriendModel implements Serializable {
    /** The user's id. */
    public long fuid;
    public String name;
    /** Why the user is suggested, or the user's signature. */
    public String reason;
    public String img_url_small;
    public String img_url_medium;
    /** Number of posts. */
    public int dynamicnum;
    /** Number of fans. */
    public int fans;
    /** Relation to the current user: 0 none, 1 following, 4 mutual, others as the server sends. */
    public int followStatus;
    public boolean isFollow;
    public int isVip;
    public int is_mp_vip;
    /** The account kind, an AccountAction ordinal. */
    public int user_type;
    /** The page of the list this user came in. */
    public int page;
}
