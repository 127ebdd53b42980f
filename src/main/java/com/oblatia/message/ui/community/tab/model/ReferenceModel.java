/*
 * Serializable holder for the content a reply quotes: its text, whether it was deleted, and the
 * ReplyGoalModel naming whose content it is.
 */
package com.oblatia.message.ui.community.tab.model;

import java.io.Serializable;

public class ReferenceModel implements Serializable {
    private boolean deleted;
    private String content;

    private ReplyGoalModel replyGoalModel; //回复对象

    public String getContent() {
        return content;
    }

    public ReplyGoalModel getReplyGoalModel() {
        return replyGoalModel;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setReplyGoalModel(ReplyGoalModel replyGoalModel) {
        this.replyGoalModel = replyGoalModel;
    }
}
