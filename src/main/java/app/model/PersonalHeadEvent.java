/*
 * Turns a successful profile-header response into a PersonalHeadModel. The data string kept by the
 * base event is parsed as one JSON object. An optional publisher object becomes a
 * PublisherHeadModel, and an optional user_info object supplies only its error field. Top-level
 * fields supply the banner, the counters, the follow state and the admin and whitelist flags.
 * Missing keys fall back to defaults through the opt accessors.
 */
package app.model;

import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalHeadModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PublisherHeadModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.UserInfoModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONObject;

public class PersonalHeadEvent extends BaseNetEvent {

    /**
     * Stays null when the request failed. On success it is created before parsing starts, so a
     * parse error leaves it empty or partly filled rather than null.
     */
    public PersonalHeadModel personalHead;

    public PersonalHeadEvent(HttpResult httpResult, long params) {
        super(httpResult, params);
        if (isSuccess) {
            personalHead = new PersonalHeadModel();
            try {
                // A dataString that is not a JSON object throws here, leaving personalHead with no
                // fields set.
                JSONObject jsonObject = new JSONObject(dataString);
                JSONObject json = jsonObject.optJSONObject("publisher");
                // Without a publisher object no publisher model is attached, but user info and the
                // top-level fields are still read.
                if (json != null) {
                    PublisherHeadModel head = new PublisherHeadModel();
                    long id = json.optLong("id");
                    String avatar = json.optString("avatar");
                    String name = json.optString("screen_name");
                    String vipTitle = json.optString("vip_title");
                    // is_vip is stored as the VIP type through setVipType, not as a boolean.
                    int isVip = json.optInt("is_vip", 0);
                    int statusCode = json.optInt("status_code", 0);
                    // Avatar and screen-name states default to 2 when absent, while the other
                    // integers default to 0; a publisher with no avatar_state gets state 2.
                    int avatarState = json.optInt("avatar_state", 2);
                    int screenNameState = json.optInt("screen_name_state", 2);
                    int userType = json.optInt("user_type");
                    int isFake = json.optInt("isfake");
                    head.setUid(id);
                    head.setAvatar(avatar);
                    head.setScreenName(name);
                    head.setVipTitle(vipTitle);
                    head.setVipType(isVip);
                    head.setStatusCode(statusCode);
                    head.setAvatarState(avatarState);
                    head.setScreenNameState(screenNameState);
                    head.setUserType(userType);
                    head.setIsFake(isFake);
                    personalHead.setPublisherHeadModel(head);
                }

                // Only the error field of user_info is copied into the user info model.
                json = jsonObject.optJSONObject("user_info");
                if (json != null) {
                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.error = json.optInt("error");
                    personalHead.setUserInfoModel(userInfoModel);
                }

                // Counters are read with optLong and default to 0, while text fields default to
                // the empty string. The values are set only after every field has been read.
                String coverPic = jsonObject.optString("banner", "");
                int bannerState = jsonObject.optInt("banner_state");
                int level = jsonObject.optInt("level", 0);
                int isBlack = jsonObject.optInt("is_black", 0);
                int followType = jsonObject.optInt("is_follow", 0);
                int dynamicStatus = jsonObject.optInt("dynamic_status", 0);
                long dynamicNum = jsonObject.optLong("dynamic_num", 0L);
                long friendsNum = jsonObject.optLong("friends_num", 0L);
                long followNum = jsonObject.optLong("follow_num", 0L);
                long wonCollectNum = jsonObject.optLong("won_collect_num", 0L);
                long wonPraiseNum = jsonObject.optLong("won_praise_num", 0L);
                long articleNum = jsonObject.optLong("article_num", 0L);
                String description = jsonObject.optString("description", "");
                boolean isOnWhiteList = jsonObject.optBoolean("is_on_white_list", false);
                boolean isForumAdmin = jsonObject.optBoolean("forum_admin", false);

                personalHead.setBanner(coverPic);
                personalHead.setBannerState(bannerState);
                personalHead.setLevel(level);
                personalHead.setIsBlack(isBlack);
                personalHead.setFollowType(followType);
                personalHead.setFriendsNum(friendsNum);
                personalHead.setFollowNum(followNum);
                personalHead.setWonCollectNum(wonCollectNum);
                personalHead.setWonPraiseNum(wonPraiseNum);
                personalHead.setArticleNum(articleNum);
                personalHead.setDescription(description);
                personalHead.setOnWhiteList(isOnWhiteList);
                personalHead.setForumAdmin(isForumAdmin);
                personalHead.setDynamicNum(dynamicNum);
                personalHead.setDynamicStatus(dynamicStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
