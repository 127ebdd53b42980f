/*
 * A serializable holder for one stored community message, keyed by owner and community, with the
 * message kept in its raw encoded form.
 */
package com.oblatia.message.db;

import java.io.Serializable;

/**
 * One stored community message: whose inbox it is in, which community sent it, and the message's
 * original Base64 data.
 */
public class MsgCommunityDetailDo implements Serializable {
    /**
     * The underscored field names match the column names MsgCommunityDetailTableUtil filters on
     * ("user_id", "community_id").
     */
    private long user_id;
    private int community_id;
    /**
     * Kept exactly as passed in; nothing in this class decodes it.
     */
    private String originalData;

    public MsgCommunityDetailDo() {
    }

    public MsgCommunityDetailDo(long userId, int communityId, String originalData) {
        this.user_id = userId;
        this.community_id = communityId;
        this.originalData = originalData;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
}
