/*
 * Serializable holder for one community reply. It links the article replied to, the quoted
 * reference and the replying user, along with the reply text, time, deletion flag and a redirect
 * URL. Every getter returns the stored value as-is except getUserInfoModel, which never returns
 * null.
 */
package com.oblatia.message.ui.community.tab.model;

import java.io.Serializable;

/**
 * 社区回复
 */

public class BaseReplyModel implements Serializable {
    private ArticleInfoModel articleInfoModel; //回复文章model
    private boolean deleted;  //是否被删除
    private String  content;  //回复内容
    /**
     * Kept as text exactly as set; this class does not parse or validate it.
     */
    private String  createdTime; //回复时间


    private String commentRedirectUrl; //评论跳转url
    private ReferenceModel referenceModel; //回复对象

    private UserInfoModel userInfoModel; //回复用户信息

    public ArticleInfoModel getArticleInfoModel() {
        return articleInfoModel;
    }

    public String getCommentRedirectUrl() {
        return commentRedirectUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public ReferenceModel getReferenceModel() {
        return referenceModel;
    }

    /**
     * Lazily creates an empty UserInfoModel, so callers can read fields without a null check. Its
     * ids and flags then default to 0 and its strings to null. Setting null through the setter
     * makes the next call create a new empty one.
     */
    public UserInfoModel getUserInfoModel() {
        if(userInfoModel==null){
            userInfoModel = new UserInfoModel();
        }
        return userInfoModel;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setArticleInfoModel(ArticleInfoModel articleInfoModel) {
        this.articleInfoModel = articleInfoModel;
    }

    public void setCommentRedirectUrl(String commentRedirectUrl) {
        this.commentRedirectUrl = commentRedirectUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setReferenceModel(ReferenceModel referenceModel) {
        this.referenceModel = referenceModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }
}
