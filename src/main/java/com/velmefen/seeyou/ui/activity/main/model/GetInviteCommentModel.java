package com.velmefen.seeyou.ui.activity.main.model;

import java.io.Serializable;

/**
 * The server's answer to the comment-invitation query: "is" is 1 when the user may be invited.
 */
public class GetInviteCommentModel implements Serializable {

    private int is;

    public int getIs() {
        return is;
    }
}
