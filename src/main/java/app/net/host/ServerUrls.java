/*
 * Fixed base URLs for the app's backend services, one static constant per service. helpPage is
 * built by appending /help to view. dataAlt equals data plus a trailing slash, so a path appended
 * to it should not begin with a slash. wxApiAlt holds the same value as wxApi. The class is marked
 * deprecated, and ApiEndpoint resolves its hosts through the HostConfig.hosts map rather than
 * through these constants.
 */
package app.net.host;

/**
 * 后台服务地址
 *
 */
@Deprecated
public class ServerUrls {
    /**
     * A marker string, not a URL.
     */
    public static final String qaTestFlag = "SERVER_QA_TEST";

    public static final String tryService = "https://try.cyclehost.example"; //体验服务器

    public static final String users = "https://users.cyclehost.example"; //用户服务器

    public static final String coin = "https://coin.cyclehost.example"; //金币
    public static final String friends = "https://friends.cyclehost.example"; //增加好友

    public static final String view = "https://view.cyclehost.example";
    public static final String helpPage = view + "/help";

    public static final String weixinApi = "https://api.weixin.qq.com";

    public static final String website = "https://www.cycleapp.example";
    public static final String mp = "https://mp.cycleapp.example";

    public static final String h5 = "https://h5.m.cycleapp.example";

    public static final String analytics = "https://ga.cyclehost.example"; //统计服务器
    public static final String hawkeye = "https://hawkeye.cyclehost.example"; //崩溃服务器
    public static final String abTest = "https://ab.cyclehost.example"; //abTest

    public static final String diaries = "https://diaries.cyclehost.example"; //日记服务器

    public static final String gravidity = "https://gravidity.cyclehost.example";

    public static final String news = "https://news.cyclehost.example"; //资讯服务器
    public static final String newsNode = "https://news-node.cyclehost.example"; //资讯服务器

    public static final String data = "https://data.cyclehost.example"; //数据服务器
    public static final String dataAlt = "https://data.cyclehost.example/"; //数据服务器

    public static final String ad = "https://ad.cyclehost.example"; //广告服务器

    public static final String circle = "https://circle.cyclehost.example"; //社区服务器
    public static final String shortLinks = "https://s.cyclehost.example"; //短链服务器

    public static final String wxApi = "https://wx.cycleapp.example/api"; //微信端API服务器

    public static final String wxApiAlt = "https://wx.cycleapp.example/api"; //微信端API服务器
    public static final String tools = "https://tools.cyclehost.example";
    public static final String toolsNode = "https://tools-node.cyclehost.example";

}
