/*
 * Holds one public static ApiEndpoint per remote call, each pairing a base host, a request path
 * and an int code that is handed unchanged to app.net.host.ApiEndpoint. Most hosts are string
 * literals, but several come from HostConfig getters. Those getters run once, while the class
 * initializes, so each such entry is built from whatever string the getter returned at that
 * moment. Callers read the fields directly; nothing here builds a URL or sends a request. Many
 * fields share a host and path and differ only in the code, and a few repeat all three arguments.
 */
package api.endpoints;

import com.oblatia.framework.ui.http.HostConfig;


/**
 * A static registry of host, path and an int code passed to app.net.host.ApiEndpoint. The code's meaning is
 * defined there. All entries are built once, during class initialization.
 */
public class ApiEndpoint extends app.net.host.ApiEndpoint {
    /**
     * Trailing slashes, as on this path and a few others, are kept exactly as written. Whether
     * they matter depends on how app.net.host.ApiEndpoint joins host and path.
     */
    public static ApiEndpoint appWord = new ApiEndpoint("https://gravidity.alpha-app.example", "/v2/app_word/", 0);
    /**
     * The news host serves four entries here. Only newsDetail uses code 0, while the review path
     * and the two statistics paths use 1, so choosing a field fixes the code along with the path.
     */
    public static ApiEndpoint newsDetail = new ApiEndpoint("https://news.beta-app.example", "/v2/news_detail", 0);
    public static ApiEndpoint newsReview = new ApiEndpoint("https://news.beta-app.example", "/v2/news_review_post", 1);
    public static ApiEndpoint newsShareStatistics = new ApiEndpoint("https://news.beta-app.example", "/v2/news_share_statics", 1);
    public static ApiEndpoint newsRecommendStatistics = new ApiEndpoint("https://news.beta-app.example", "/v2/news_recommend_statics", 1);
    /**
     * Code 3 appears on this entry and on dynamicPraiseSubmit and dynamicCommentSubmit, all on the
     * friends host.
     */
    public static ApiEndpoint dynamicDelete = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_delete", 3);
    /**
     * Same host and path as dynamicPraiseSubmit on the next line; the two fields differ only in
     * the code, 2 here and 3 there.
     */
    public static ApiEndpoint dynamicPraiseQuery = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_praise", 2);
    public static ApiEndpoint dynamicPraiseSubmit = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_praise", 3);
    public static ApiEndpoint dynamicCommentSubmit = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_comment", 3);
    /**
     * Same path as dynamicCommentSubmit, with code 1 instead of 3.
     */
    public static ApiEndpoint dynamicCommentQuery = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_comment", 1);
    /**
     * dynamicPublishAlt further down passes exactly these three arguments, yet it is a separate
     * object, so == between the two fields is false.
     */
    public static ApiEndpoint dynamicPublish = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_pub", 1);
    /**
     * /userfriends on the users host backs five fields: userFriendsQuery and userFriendsBasic with
     * code 0, this one with 1, userFriendsSubmit with 2 and userFriendsRemove with 3.
     */
    public static ApiEndpoint userFriendsFollow = new ApiEndpoint("https://users.alpha-app.example", "/userfriends", 1);
    public static ApiEndpoint myDynamic = new ApiEndpoint("https://friends.beta-app.example", "/my_dynamic", 0);
    public static ApiEndpoint myDynamicPage = new ApiEndpoint("https://friends.beta-app.example", "/my_dynamic_page", 0);
    public static ApiEndpoint userCommentTime = new ApiEndpoint("https://data.alpha-app.example", "/v2/user_comment_time", 1);
    public static ApiEndpoint userFriendsRemove = new ApiEndpoint("https://users.alpha-app.example", "/userfriends", 3);
    /**
     * The host string already ends in a /help segment, so the final address depends on how the
     * superclass appends /guide/guide.html to it. yuchanqiHelp instead puts /help in the path on
     * the bare host.
     */
    public static ApiEndpoint guideHelp = new ApiEndpoint("https://view.beta-app.example/help", "/guide/guide.html", 2);
    public static ApiEndpoint toolsIndex = new ApiEndpoint("https://tools-node.beta-app.example", "/index", 2);
    public static ApiEndpoint dynamicDetail = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_detail", 0);
    public static ApiEndpoint dynamicDetailPage = new ApiEndpoint("https://friends.beta-app.example", "/dynamic_detail_page", 0);
    public static ApiEndpoint collecting = new ApiEndpoint("https://friends.beta-app.example", "/collecting", 2);
    public static ApiEndpoint banner = new ApiEndpoint("https://friends.beta-app.example", "/banner", 1);
    public static ApiEndpoint userComplain = new ApiEndpoint("https://friends.beta-app.example", "/user_complain", 1);
    public static ApiEndpoint chatReport = new ApiEndpoint("https://data.alpha-app.example", "/chatreport", 1);
    public static ApiEndpoint dynamicBanner = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_banner", 1);
    public static ApiEndpoint userHomepage = new ApiEndpoint("https://users.alpha-app.example", "/userhomepage", 0);
    public static ApiEndpoint userProfile = new ApiEndpoint("https://users.alpha-app.example", "/profile", 0);
    /**
     * getPushHost() is called once, during class initialization, and this entry is built from the
     * string it returns then; a later change in HostConfig does not reach this entry through this
     * call.
     */
    public static ApiEndpoint cidCollect = new ApiEndpoint(HostConfig.getPushHost(), "/users/cid-collect/", 1);
    /**
     * currencyLogAlt and currencyLogTwo pass the same host, path and code 1 as this entry, but
     * each `new` creates a distinct object.
     */
    public static ApiEndpoint currencyLog = new ApiEndpoint("https://data.alpha-app.example", "/currency-log", 1);
    public static ApiEndpoint clickStat = new ApiEndpoint("https://data.alpha-app.example", "/click_stat", 0);
    public static ApiEndpoint recommendedApps = new ApiEndpoint("https://data.alpha-app.example", "/android-recommended-apps", 0);
    public static ApiEndpoint currencyLogAlt = new ApiEndpoint("https://data.alpha-app.example", "/currency-log", 1);
    public static ApiEndpoint currencyTaskNp = new ApiEndpoint("https://data.alpha-app.example", "/currency_task_np", 0);
    public static ApiEndpoint clientDebacleLog = new ApiEndpoint("https://data.alpha-app.example", "/client_debacle_log", 1);
    public static ApiEndpoint guideBinding = new ApiEndpoint("https://data.alpha-app.example", "/guide_binding", 0);
    public static ApiEndpoint door = new ApiEndpoint("https://data.alpha-app.example", "/door", 0);
    public static ApiEndpoint collectData = new ApiEndpoint("https://data.alpha-app.example", "/collect_data", 1);
    public static ApiEndpoint indexDailyCard = new ApiEndpoint("https://data.alpha-app.example", "/index_daily_card", 0);
    public static ApiEndpoint todayTips = new ApiEndpoint("https://data.alpha-app.example", "/today_tips", 0);
    public static ApiEndpoint abbrVideo = new ApiEndpoint("https://data.alpha-app.example", "/abbr_vedio", 0);
    public static ApiEndpoint dailyIndex = new ApiEndpoint("https://data.alpha-app.example", "/daily-index", 0);
    /**
     * Shares its path with userSettings on the next line; only the code differs, 2 here and 0
     * there.
     */
    public static ApiEndpoint userSettingsPost = new ApiEndpoint("https://users.alpha-app.example", "/usersettings", 2);
    public static ApiEndpoint userSettings = new ApiEndpoint("https://users.alpha-app.example", "/usersettings", 0);
    public static ApiEndpoint countryAdult = new ApiEndpoint("https://users.alpha-app.example", "/configs/country_adult", 0);
    public static ApiEndpoint deviceId = new ApiEndpoint("https://data.alpha-app.example", "/users/me/device_id", 2);
    public static ApiEndpoint productTrialReport = new ApiEndpoint("https://coin.beta-app.example", "/exchange/product-trial-report/", 2);
    public static ApiEndpoint coinMall = new ApiEndpoint("https://coin.beta-app.example", "/coin_mall", 0);
    public static ApiEndpoint dynamicUserSetWrite = new ApiEndpoint("https://friends.beta-app.example", "/dynamic_user_set", 1);
    public static ApiEndpoint dynamicUserSet = new ApiEndpoint("https://friends.beta-app.example", "/dynamic_user_set", 0);
    public static ApiEndpoint userFriendsQuery = new ApiEndpoint("https://users.alpha-app.example", "/userfriends", 0);
    public static ApiEndpoint userFriendsSubmit = new ApiEndpoint("https://users.alpha-app.example", "/userfriends", 2);
    public static ApiEndpoint userCoordinate = new ApiEndpoint("https://users.alpha-app.example", "/usercoordinate", 0);
    public static ApiEndpoint friendsRecommend = new ApiEndpoint("https://users.alpha-app.example", "/friends_recommend", 0);
    public static ApiEndpoint vipRecommend = new ApiEndpoint("https://users.alpha-app.example", "/viprecom", 0);
    public static ApiEndpoint interestRecommend = new ApiEndpoint("https://users.alpha-app.example", "/interestrecom", 0);
    public static ApiEndpoint themeSkin = new ApiEndpoint("https://coin.beta-app.example", "/app/theme-skin", 0);
    /**
     * Same host and path as themeSkin above, with code 1 instead of 0.
     */
    public static ApiEndpoint themeSkinAlt = new ApiEndpoint("https://coin.beta-app.example", "/app/theme-skin", 1);
    public static ApiEndpoint userFavorite = new ApiEndpoint("https://users.alpha-app.example", "/userfavorite", 3);
    public static ApiEndpoint userBlacklist = new ApiEndpoint("https://users.alpha-app.example", "/userblacklist", 0);
    public static ApiEndpoint toolsRecommend = new ApiEndpoint("https://tools.beta-app.example", "/tools_recommend", 0);
    public static ApiEndpoint noticeStatus = new ApiEndpoint("https://users.alpha-app.example", "/isnotice", 1);
    public static ApiEndpoint usersCoin = new ApiEndpoint("https://data.alpha-app.example", "/users_coin", 0);
    public static ApiEndpoint usersTotalCurrency = new ApiEndpoint("https://data.alpha-app.example", "/users_total_currency", 0);
    /**
     * Passes the same arguments as userFriendsQuery but is a distinct instance.
     */
    public static ApiEndpoint userFriendsBasic = new ApiEndpoint("https://users.alpha-app.example", "/userfriends", 0);
    public static ApiEndpoint friendsNotice = new ApiEndpoint("https://users.alpha-app.example", "/friends_notice", 1);
    public static ApiEndpoint questionReport = new ApiEndpoint("https://data.alpha-app.example", "/question_report", 0);
    /**
     * Same host and path as questionReport above, with code 1 instead of 0.
     */
    public static ApiEndpoint questionReportAlt = new ApiEndpoint("https://data.alpha-app.example", "/question_report", 1);
    public static ApiEndpoint exchangeTrialReport = new ApiEndpoint("https://coin.beta-app.example", "/exchange_trial_report", 0);
    /**
     * Like guideHelp, the host carries its own path segment (/api), and /tae_seckill is joined
     * after it by the superclass.
     */
    public static ApiEndpoint taeSeckill = new ApiEndpoint("https://shop.delta-app.example/api", "/tae_seckill", 0);
    public static ApiEndpoint wo = new ApiEndpoint("https://users.alpha-app.example", "/v2/wo", 0);
    public static ApiEndpoint woHome = new ApiEndpoint("https://users.alpha-app.example", "/v3/wo_home", 0);
    public static ApiEndpoint weixinUserInfo = new ApiEndpoint("https://api.weixin.qq.com", "/sns/userinfo", 0);
    public static ApiEndpoint currencyLogTwo = new ApiEndpoint("https://data.alpha-app.example", "/currency-log", 1);
    public static ApiEndpoint dynamicPublishAlt = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_pub", 1);
    public static ApiEndpoint dynamicFeeds = new ApiEndpoint("https://friends.beta-app.example", "/v2/dynamic_feeds", 0);
    public static ApiEndpoint dailyRecommend = new ApiEndpoint("https://mp.gamma-app.example", "/Recommend/dailyRecommend", 0);
    public static ApiEndpoint topicUserReview = new ApiEndpoint("https://community.alpha-app.example", "/v2/topic_user_review", 0);
    public static ApiEndpoint newsUserReview = new ApiEndpoint("https://news.beta-app.example", "/v2/news_user_review", 0);
    public static ApiEndpoint adStatistics = new ApiEndpoint("https://ad.alpha-app.example", "/ad_statistics", 1);
    public static ApiEndpoint activitySkins = new ApiEndpoint("https://data.alpha-app.example", "/activity_skins", 0);
    public static ApiEndpoint userStatusCode = new ApiEndpoint("https://users.alpha-app.example", "/v2/status_code", 0);
    public static ApiEndpoint download = new ApiEndpoint("https://view.beta-app.example", "/download", 2);
    public static ApiEndpoint searchLists = new ApiEndpoint("https://news-node.beta-app.example", "/searchs/lists", 2);
    public static ApiEndpoint suggestions = new ApiEndpoint("https://news-node.beta-app.example", "/sugges", 2);
    public static ApiEndpoint searchSuggest = new ApiEndpoint("https://community.alpha-app.example", "/v2/search_suggest", 0);
    /**
     * The trailing slash on this path is passed through as written, like the one on appWord.
     */
    public static ApiEndpoint appVersionError = new ApiEndpoint("https://data.alpha-app.example", "/rstapi2c/app_version_error/", 0);
    public static ApiEndpoint anquanqiRemind = new ApiEndpoint("https://data.alpha-app.example", "/index_anquanqi_remind", 1);
    /**
     * CALC_YUCHAN, declared next, copies this reference. It must stay below this line, because
     * Java rejects a static initializer that reads, by simple name, a field declared further down.
     * Reassigning yuchanqiHelp later would leave CALC_YUCHAN on the old object.
     */
    public static ApiEndpoint yuchanqiHelp = new ApiEndpoint("https://view.beta-app.example", "/help/yuchanqi.html", 2);
    /** The due-date calculator page: the same entry as yuchanqiHelp. */
    public static ApiEndpoint CALC_YUCHAN = yuchanqiHelp;
    public static ApiEndpoint searchStatic = new ApiEndpoint("https://ga.alpha-app.example", "/search-static", 1);
    public static ApiEndpoint varietyShareCallbacks = new ApiEndpoint("https://news.beta-app.example", "/variety_share_callbacks", 1);
    /**
     * commentQuery on the next line uses the same host and path with code 0.
     */
    public static ApiEndpoint commentV2 = new ApiEndpoint("https://data.alpha-app.example", "/v2/comment", 1);
    public static ApiEndpoint commentQuery = new ApiEndpoint("https://data.alpha-app.example", "/v2/comment", 0);
    public static ApiEndpoint privacyPolicy = new ApiEndpoint("https://data.alpha-app.example", "/privacy_policy", 0);
    public static ApiEndpoint userRecommended = new ApiEndpoint("https://data.alpha-app.example", "/user-recommended", 0);
    public static ApiEndpoint homeLama = new ApiEndpoint("https://gravidity.alpha-app.example", "/home_lama", 1);
    public static ApiEndpoint videoRecommend = new ApiEndpoint("https://gravidity.alpha-app.example", "/v2/video_recommend", 0);
    public static ApiEndpoint weeklyKnowledge = new ApiEndpoint("https://gravidity.alpha-app.example", "/v3/pregnancy/weekly_knowledge", 0);
    public static ApiEndpoint weatherHome = new ApiEndpoint("https://applet.beta-app.example", "/v3/weather/home", 0);
    public static ApiEndpoint weatherHomeList = new ApiEndpoint("https://applet.beta-app.example", "/v3/weather/home_list", 0);
    public static ApiEndpoint weatherReportLocation = new ApiEndpoint("https://applet.beta-app.example", "/v3/weather/report_location", 1);
    public static ApiEndpoint tabRedDot = new ApiEndpoint("https://api-mall.gamma-app.example", "/tab_red_dot", 0);
    public static ApiEndpoint youzanAccount = new ApiEndpoint("https://api-mall.gamma-app.example", "/v2/youzan/account", 1);
    /**
     * From here on, hosts come increasingly from HostConfig getters. Each getter is evaluated
     * once, in declaration order, while the class initializes.
     */
    public static ApiEndpoint mateHome = new ApiEndpoint(HostConfig.getDataHost(), "/v4/mate/home", 0);
    /**
     * This is the only entry whose host comes from getDiariesHost().
     */
    public static ApiEndpoint jingqi = new ApiEndpoint(HostConfig.getDiariesHost(), "/v4/jingqi", 1);
    public static ApiEndpoint parentingHome = new ApiEndpoint("https://gravidity.alpha-app.example", "/v3/home/parenting", 0);
    public static ApiEndpoint postpartumRecovery = new ApiEndpoint("https://gravidity.alpha-app.example", "/v3/lama/postpartum_recovery", 0);
    /**
     * parentingHome and postpartumRecovery above pass the gravidity host as a literal. This entry
     * and conceptionEfficacy take it from HostConfig.getGravidityHost(), so only these two follow
     * what that getter returns at initialization.
     */
    public static ApiEndpoint prepareHome = new ApiEndpoint(HostConfig.getGravidityHost(), "/v3/home/prepare", 0);
    public static ApiEndpoint conceptionEfficacy = new ApiEndpoint(HostConfig.getGravidityHost(), "/v3/conception/efficacy", 0);
    public static ApiEndpoint modules = new ApiEndpoint("https://data.alpha-app.example", "/v3/modules", 0);
    public static ApiEndpoint homeSwitchReport = new ApiEndpoint("https://data.alpha-app.example", "/v3/home_switch_report", 1);
    public static ApiEndpoint spreadUserStart = new ApiEndpoint("https://users.alpha-app.example", "/v3/spread_user_start_use", 1);
    public static ApiEndpoint invite = new ApiEndpoint(HostConfig.getDataHost(), "/v4/invite", 0);
    /** Endpoints of MainFgManager's account, follow and list requests. */
    public static ApiEndpoint userIdSubmit = new ApiEndpoint(HostConfig.getUsersHost(), "/v2/user_id", 1);
    /**
     * The entries in this group use the users, data and friends hosts from HostConfig, with codes
     * 0 and 1 only.
     */
    public static ApiEndpoint configData = new ApiEndpoint(HostConfig.getDataHost(), "/v2/configs", 0);
    public static ApiEndpoint userData = new ApiEndpoint(HostConfig.getUsersHost(), "/v2/user_data", 0);
    public static ApiEndpoint fromReport = new ApiEndpoint(HostConfig.getDataHost(), "/v2/from_report", 1);
    public static ApiEndpoint timestampList = new ApiEndpoint(HostConfig.getFriendsHost(), "/v2/timestamp_list", 0);
    public static ApiEndpoint followPair = new ApiEndpoint(HostConfig.getUsersHost(), "/v2/follow_pair", 1);
    public static ApiEndpoint queryString = new ApiEndpoint(HostConfig.getDataHost(), "/v2/query", 0);
    public static ApiEndpoint avatarConfig = new ApiEndpoint(HostConfig.getUsersHost(), "/v2/avatar_config", 0);
    public static ApiEndpoint pagedList = new ApiEndpoint(HostConfig.getFriendsHost(), "/v2/paged_list", 0);
    public static ApiEndpoint emptyBody = new ApiEndpoint(HostConfig.getUsersHost(), "/v2/user_info", 1);
    public static ApiEndpoint recommendData = new ApiEndpoint(HostConfig.getDataHost(), "/v2/recommend_data", 0);

    /**
     * Public, so other code can build entries beyond the static ones listed here.
     */
    public ApiEndpoint(String host, String path, int method) {
        // All three arguments go straight to the superclass, which receives the int as its method
        // parameter. Nothing here checks its range or checks host and path for null.
        super(host, path, method);
    }
}
