/*
 * Turns the inherited dataString into a list of BaseReplyModel once the base constructor has run.
 * Parsing happens only if isSuccess is already true at that point. Each entry of the "list" array
 * becomes one reply, which can carry article info, a reference that may hold a reply goal, and
 * user info. A nested object missing from the JSON leaves that part null. Exceptions are printed
 * and swallowed, so replies keeps only the entries completed before the failure.
 */
package app.message.event;

import com.oblatia.message.ui.community.tab.model.ArticleInfoModel;
import com.oblatia.message.ui.community.tab.model.BaseReplyModel;
import com.oblatia.message.ui.community.tab.model.ReferenceModel;
import com.oblatia.message.ui.community.tab.model.ReplyGoalModel;
import com.oblatia.message.ui.community.tab.model.UserInfoModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyListEvent extends BaseNetEvent {
    public boolean loaded;
    public List<BaseReplyModel> replies = new ArrayList<>();

    public ReplyListEvent(HttpResult result, long t) {
        super(result, t);
        // Must follow super, since parsing reads isSuccess and dataString as the base constructor
        // left them.
        parseReplies();
    }

    private void parseReplies() {

        try {
            if (isSuccess) {
                // A null or malformed dataString throws here and is caught, leaving replies empty.
                JSONObject dataJb = new JSONObject(dataString);
                JSONArray jrreplies = dataJb.optJSONArray("list");
                // optJSONArray returns null when "list" is missing, so length() throws and no
                // replies are added.
                int len = jrreplies.length();
                for (int i = 0; i < len; i++) {
                    // A non-object element is null here, which throws on the next line and stops
                    // all remaining entries.
                    JSONObject replyJb = jrreplies.optJSONObject(i);
                    BaseReplyModel reply = new BaseReplyModel();
                    String content = replyJb.optString("content");
                    String createdAt = replyJb.optString("created_at");
                    String commentRedirectUrl = replyJb.optString("comment_redirect_url");
                    // Defaults to true when the key is absent or not a boolean, so a reply without
                    // the flag counts as deleted.
                    boolean isDeleted = replyJb.optBoolean("is_deleted", true);
                    JSONObject jrarticleInfo = replyJb.optJSONObject("article_info");
                    ArticleInfoModel articleInfoModel = null;
                    if (jrarticleInfo != null) {
                        articleInfoModel = new ArticleInfoModel();
                        int type = jrarticleInfo.optInt("type");
                        int articleId = jrarticleInfo.optInt("id");
                        String title = jrarticleInfo.optString("title");
                        String articleContent = jrarticleInfo.optString("content");
                        String redirectUrl = jrarticleInfo.optString("redirect_url");
                        boolean isArticleDeleted = jrarticleInfo.optBoolean("is_deleted", true);
                        JSONArray jrimages = jrarticleInfo.optJSONArray("images");
                        // A missing "images" array makes this throw. That aborts this reply and
                        // every later one, not just the article info.
                        int lenImages = jrimages.length();
                        List<String> images = new ArrayList<>();
                        for (int j = 0; j < lenImages; j++) {
                            String image = jrimages.optString(j);
                            images.add(image);
                        }
                        articleInfoModel.setType(type);
                        articleInfoModel.setId(articleId);
                        articleInfoModel.setTitle(title);
                        articleInfoModel.setContent(articleContent);
                        articleInfoModel.setRedirectUrl(redirectUrl);
                        articleInfoModel.setDeleted(isArticleDeleted);
                        articleInfoModel.setImages(images);
                    }
                    JSONObject jrreference = replyJb.optJSONObject("reference");
                    ReferenceModel referenceModel = null;
                    if (jrreference != null) {
                        String refContent = jrreference.optString("content");
                        // Uses the same default of true as the reply's own deleted flag.
                        boolean isRefDeleted = jrreference.optBoolean("is_deleted", true);
                        referenceModel = new ReferenceModel();
                        referenceModel.setContent(refContent);
                        referenceModel.setDeleted(isRefDeleted);
                        // The reply goal is set on the reference only when this object exists;
                        // otherwise that setter is never called.
                        JSONObject jrreplyGoal = jrreference.optJSONObject("replygoal");
                        if (jrreplyGoal != null) {
                            String name = jrreplyGoal.optString("screen_name");
                            int userId = jrreplyGoal.optInt("id");
                            int error = jrreplyGoal.optInt("error");
                            ReplyGoalModel replyGoalModel = new ReplyGoalModel();
                            replyGoalModel.setScreenName(name);
                            replyGoalModel.setUserId(userId);
                            replyGoalModel.setError(error);
                            referenceModel.setReplyGoalModel(replyGoalModel);
                        }
                    }
                    JSONObject jrowner = replyJb.optJSONObject("user_info");
                    UserInfoModel userInfo = null;
                    if (jrowner != null) {
                        int userId = jrowner.optInt("id");
                        String avatar = jrowner.optString("avatar");
                        String name = jrowner.optString("screen_name");
                        int isVIP = jrowner.optInt("is_vip");
                        int isFollowed = jrowner.optInt("is_followed");
                        int error = jrowner.optInt("error");
                        userInfo = new UserInfoModel();
                        userInfo.setUserId(userId);
                        userInfo.setAvatar(avatar);
                        userInfo.setScreenName(name);
                        userInfo.setIsVip(isVIP);
                        userInfo.setIsFollowed(isFollowed);
                        userInfo.setError(error);
                    }
                    reply.setContent(content);
                    reply.setCreatedTime(createdAt);
                    reply.setCommentRedirectUrl(commentRedirectUrl);
                    reply.setDeleted(isDeleted);
                    reply.setArticleInfoModel(articleInfoModel);
                    reply.setReferenceModel(referenceModel);
                    reply.setUserInfoModel(userInfo);
                    // Each reply is added only after all its parts are parsed, so an entry that
                    // throws midway is never partly added.
                    replies.add(reply);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
