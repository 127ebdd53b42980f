/*
 * Declares shared endpoint descriptors. Each one pairs a base address with a request path and an
 * integer version, and all three are passed unchanged to the inherited app.net.host.ApiEndpoint
 * constructor.
 */
package home.api;

/**
 * This class has the same simple name as its superclass, so the parent has to be written with its
 * fully qualified name.
 */
public class ApiEndpoint extends app.net.host.ApiEndpoint {

    /**
     * These static fields are public and not final, so any code can swap an endpoint at runtime.
     */
    public static ApiEndpoint collectData = new ApiEndpoint("https://data.service.example", "/collect_data", 1);
    public static ApiEndpoint messageType = new ApiEndpoint("https://data.service.example", "/message_type", 0);
    public static ApiEndpoint yimeiBusinessCheck = new ApiEndpoint("https://users.service.example", "/v2/is_yimei_business", 0);
    public static ApiEndpoint userInfo = new ApiEndpoint("https://users.service.example", "/v2/user_info", 0);
    public static ApiEndpoint praiseReviewMessageList = new ApiEndpoint("https://community.service.example", "/v5/praise_review_message_list", 1);
    public static ApiEndpoint userFriendsNoticeList = new ApiEndpoint("https://users.service.example", "/v3/userfriends_notice_list", 1);

    public ApiEndpoint(String baseUrl, String path, int apiVersion) {
        super(baseUrl, path, apiVersion);
    }
}
