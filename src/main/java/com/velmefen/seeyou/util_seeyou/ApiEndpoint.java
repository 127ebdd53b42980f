/*
 * Holds the app's HTTP endpoints as shared public static instances of a subclass of
 * app.net.host.ApiEndpoint, which callers read by field name. Each instance is built from a base
 * address, a path and an int type.
 */
package com.velmefen.seeyou.util_seeyou;

/**
 * Each endpoint passes a base URL, a path and an int type unchanged to app.net.host.ApiEndpoint.
 * The fields are not final, so any code can replace an endpoint.
 */
public class ApiEndpoint extends app.net.host.ApiEndpoint {

    /**
     * Many endpoints share a base address and differ only in path, type or both.
     */
    public static ApiEndpoint homePage = new ApiEndpoint("https://news-node.portal.example", "/homePage", 0);
    public static ApiEndpoint newsList = new ApiEndpoint("https://news.portal.example", "/news_list", 0);
    public static ApiEndpoint followersList = new ApiEndpoint("https://mp.media.example", "/followerslist", 0);

    public static ApiEndpoint aiDiscern = new ApiEndpoint("https://users.service.example", "/v3/entry_ai_discern", 0);

    public static ApiEndpoint categoryRecommend = new ApiEndpoint("https://mp.media.example", "/recommend/categoryrecommend", 0);
    public static ApiEndpoint userRecommend = new ApiEndpoint("https://mp.media.example", "/recommend/userrecommend", 0);
    public static ApiEndpoint recommendCategory = new ApiEndpoint("https://mp.media.example", "/recommendcategory", 0);
    public static ApiEndpoint recommendUser = new ApiEndpoint("https://mp.media.example", "/recommenduser", 0);
    public static ApiEndpoint userSearch = new ApiEndpoint("https://mp.media.example", "/usersearch", 0);
    /**
     * userSearchV2 differs from userSearch only by the version prefix in its path, and both use
     * type 0.
     */
    public static ApiEndpoint userSearchV2 = new ApiEndpoint("https://mp.media.example", "/v2/usersearch", 0);

    /**
     * userFriends and userFriendsV3 have the same base and path, so the parent can tell them apart
     * only by the type, 1 versus 3.
     */
    public static ApiEndpoint userFriends = new ApiEndpoint("https://users.service.example", "/userfriends", 1);
    public static ApiEndpoint userFriendsV3 = new ApiEndpoint("https://users.service.example", "/userfriends", 3);

    /**
     * The path ends in a question mark, while versionInfo below has the same base and path without
     * it. Both use type 2.
     */
    public static ApiEndpoint versionInfoQuery = new ApiEndpoint("https://data.service.example", "/versioninfo?", 2);
    public static ApiEndpoint disclaimer = new ApiEndpoint("https://view.portal.example", "/help/disclaimer.html", 2);
    public static ApiEndpoint versionInfo = new ApiEndpoint("https://data.service.example", "/versioninfo", 2);
    public static ApiEndpoint userAgreement = new ApiEndpoint("https://view.portal.example", "/help/user_agreement_protocol.html", 2);
    public static ApiEndpoint download = new ApiEndpoint("https://view.portal.example", "/download", 2);
    /**
     * Unlike its neighbors on the same host, guide carries part of its path in the base address
     * rather than in the path argument.
     */
    public static ApiEndpoint guide = new ApiEndpoint("https://view.portal.example/help", "/guide/guide.html", 2);
    public static ApiEndpoint toolsIndex = new ApiEndpoint("https://tools-node.portal.example", "/index", 2);
    public static ApiEndpoint userRank = new ApiEndpoint("https://users.service.example", "/userrank", 2);
    public static ApiEndpoint yuchanqi = new ApiEndpoint("https://view.portal.example", "/help/yuchanqi.html", 2);
    public static ApiEndpoint HELP_CENTER = new ApiEndpoint("https://view.portal.example", "/help/help_center.html", 2);
    public static ApiEndpoint SETTING_PAGE = new ApiEndpoint("https://view.portal.example", "/help/setting.html", 2);

    public static ApiEndpoint newsShare = new ApiEndpoint("https://news.portal.example", "/news_share", 1);

    public static ApiEndpoint userLifeStatus = new ApiEndpoint("https://community.service.example", "/v2/user_life_status", 0);

    /**
     * Repeats the base and path of userLifeStatus, changing only the type from 0 to 1.
     */
    public static ApiEndpoint userLifeStatusV2 = new ApiEndpoint("https://community.service.example", "/v2/user_life_status", 1);

    public static ApiEndpoint userAttentionList = new ApiEndpoint("https://community.service.example", "/v3/user_attention_list", 0);

    public static ApiEndpoint userShare = new ApiEndpoint("https://community.service.example", "/v2/user_share", 0);

    /**
     * topicTopDelete and topicTopCancel share base and type 0 and differ only in the last path
     * segment.
     */
    public static ApiEndpoint topicTopDelete = new ApiEndpoint("https://view.portal.example", "/topictop/del", 0);
    public static ApiEndpoint topicTopCancel = new ApiEndpoint("https://view.portal.example", "/topictop/cancel", 0);

    /**
     * feedbackList and submitFeedback share base, path prefix and type 1.
     */
    public static ApiEndpoint feedbackList = new ApiEndpoint("https://gather.portal.example", "/switch/get_feedback_list", 1);
    public static ApiEndpoint submitFeedback = new ApiEndpoint("https://gather.portal.example", "/switch/submit_feedback_info", 1);

    public static ApiEndpoint checkBabyName = new ApiEndpoint("https://gravidity.service.example", "/v3/checkBabyName", 0);

    public static ApiEndpoint columnTopic = new ApiEndpoint("https://news.portal.example", "/v2/column_topic", 0);
    public static ApiEndpoint userInit = new ApiEndpoint("https://users.service.example", "/v2/init", 0);
    public static ApiEndpoint userInfo = new ApiEndpoint("https://community.service.example", "/v5/user_info", 0);
    public static ApiEndpoint lastBabyRecord = new ApiEndpoint("https://api-baby.media.example", "/v3/baby/last/record", 0);
    public static ApiEndpoint userWo = new ApiEndpoint("https://users.service.example", "/v4/wo", 0);

    /**
     * Judging by the field initializers, province receives the base address and city receives the
     * path.
     */
    public ApiEndpoint(String province, String city, int type) {
        super(province, city, type);
    }

}
