/*
 * Three shared endpoints that DynamicFollowManager uses; all have the same base and path and
 * differ only in the method number passed to ApiEndpoint.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import app.net.host.ApiEndpoint;

public class DynamicFollowApi extends ApiEndpoint {
    public static DynamicFollowApi IS_FOLLOW_API = new DynamicFollowApi("https://users.example", "/userfriends", 0);//检查是否关注
    public static DynamicFollowApi FOLLOW_ACTION_API = new DynamicFollowApi("https://users.example", "/userfriends", 2);//关注或取消关注动作
    public static DynamicFollowApi FOLLOW_PAIR_API = new DynamicFollowApi("https://users.example", "/userfriends", 1);//关注对

    public DynamicFollowApi(String baseUrl, String url, int method) {
        super(baseUrl, url, method);
    }
}
