/*
 * Builds the requests for the skin market's main, list and detail screens on top of
 * BaseSkinManager. Most methods append query parameters to an ApiEndpoints URL and send it through
 * request. getActivityList instead signs its parameters itself and calls executeRequest, and
 * getListByType passes its values as request parameters. Each method starts from an empty
 * HttpResult. That empty result is returned only if an exception escapes outside executeRequest; a
 * failure inside executeRequest yields null.
 */
package com.velmefen.seeyou.skin.http.manager;

import android.content.Context;

import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.StringRequestParams;

import java.util.TreeMap;

import api.ApiEndpoints;

public class MainFgManager extends BaseSkinManager {
    private Context context;

    public MainFgManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The page is added as given, with no bounds check; page 2 gives the main page URL plus
     * "?page=2".
     */
    public HttpResult getMainPage(Context context, int page) {
        HttpResult result = new HttpResult();
        try {
            String str = ApiEndpoints.mainPageApi.getUrl() + "?page=" + page;
            result = request(str, ApiEndpoints.mainPageApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getTopList(Context context) {
        HttpResult result = new HttpResult();
        try {
            result = request(ApiEndpoints.topListApi.getUrl(), ApiEndpoints.topListApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null without making any request.
     */
    public HttpResult getPlaceholder(Context context) {
        return null;
    }

    public HttpResult getActivityList(Context context, int catalogId, int activityId, int page) {
        HttpResult result = new HttpResult();
        try {
            // A TreeMap keeps its keys sorted, so the joined string used for signing lists
            // activity_id, catalog_id and page in that order, whatever order they were inserted
            // in.
            TreeMap<String, String> params = new TreeMap<String, String>();
            // Ids of zero or below are left out, while page is always sent. For catalogId 3,
            // activityId 0 and page 1, the map holds only catalog_id=3 and page=1.
            if (catalogId > 0) {
                params.put("catalog_id", String.valueOf(catalogId));
            }
            if (activityId > 0) {
                params.put("activity_id", String.valueOf(activityId));
            }
            params.put("page", String.valueOf(page));
            // The same map feeds both the signature string here and the request parameters below.
            HttpParams2 httpParams = prepareProtocol(context, SdkUtils.joinParams(params));
            result = executeRequest(ApiEndpoints.activityApi.getUrl(), ApiEndpoints.activityApi.getMethod(), new StringRequestParams(params), httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getSubjectDetail(Context context, int subjectId, int catalogId, int activityId) {
        HttpResult result = new HttpResult();
        try {
            // The id is always sent first, so the optional ids are joined with "&". subjectId 4,
            // catalogId 2 and activityId 0 give "?id=4&catalog_id=2".
            String str = "?id=" + subjectId;
            if (catalogId > 0) {
                str += "&catalog_id=" + catalogId;
            }
            if (activityId > 0) {
                str += "&activity_id=" + activityId;
            }
            result = request(ApiEndpoints.subjectDetailApi.getUrl() + str, ApiEndpoints.subjectDetailApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getDiscountList(Context context, String isdetail, int catalogId, int activityId, int subjectId, boolean needLogon, boolean needToken, int listType, int discountId) {
        HttpResult result = new HttpResult();
        String str = "";
        try {
            // Each of the first four parameters starts the query with "?" if none is present yet,
            // and otherwise joins with "&". isdetail "1" with catalogId 0 and activityId 5 gives
            // "?isdetail=1&activity_id=5".
            if (isdetail != null && !isdetail.equals("")) {
                str = "?isdetail=" + isdetail;
            }
            if (catalogId > 0) {
                if (str.contains("?")) {
                    str += "&catalog_id=" + catalogId;
                } else {
                    str += "?catalog_id=" + catalogId;
                }
            }
            if (activityId > 0) {
                if (str.contains("?")) {
                    str += "&activity_id=" + activityId;
                } else {
                    str += "?activity_id=" + activityId;
                }
            }
            if (subjectId > 0) {
                if (str.contains("?")) {
                    str += "&subject_id=" + subjectId;
                } else {
                    str += "?subject_id=" + subjectId;
                }
            }
            // From here on each part is appended with "&" without checking for "?". needLogon and
            // needToken each add their own location_id pair.
            if (needLogon) {
                str += "&location_id=001";
            }
            if (needToken) {
                str += "&location_id=003";
            }
            // Zero means absent for listType and discountId, while negative values are still sent.
            if (listType != 0) {
                str += "&list_type=" + listType;
            }
            if (discountId != 0) {
                str += "&discount_id=" + discountId;
            }
            result = request(ApiEndpoints.activityApi.getUrl() + str, ApiEndpoints.activityApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getStyleList(Context context) {
        HttpResult result = new HttpResult();
        try {
            String str = "?style=1";
            result = request(ApiEndpoints.activityApi.getUrl() + str, ApiEndpoints.activityApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getListByType(Context context, int listType, int page) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            // Both values travel as StringRequestParams, which executeRequest signs, rather than
            // in the URL.
            params.put("list_type", "" + listType);
            params.put("page", "" + page);
            result = request(ApiEndpoints.listByTypeApi.getUrl(), ApiEndpoints.listByTypeApi.getMethod(), new StringRequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getSubjectList(Context context, int subjectId) {
        HttpResult result = new HttpResult();
        try {
            String str = "?subject_id=" + subjectId;
            result = request(ApiEndpoints.subjectListApi.getUrl() + str, ApiEndpoints.subjectListApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getPageList(Context context, int page) {
        HttpResult result = new HttpResult();
        try {
            String str = "?page=" + page;
            result = request(ApiEndpoints.pageApi.getUrl() + str, ApiEndpoints.pageApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getFromPageList(Context context, int page, String from) {
        HttpResult result = new HttpResult();
        try {
            // The from value is appended as given; page 1 with from "home" gives
            // "?page=1&from=home".
            String str = "?page=" + page + "&from=" + from;
            result = request(ApiEndpoints.fromPageApi.getUrl() + str, ApiEndpoints.fromPageApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getItemDetail(Context context, int id, int page, int areaId, String from) {
        HttpResult result = new HttpResult();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ApiEndpoints.itemDetailApi.getUrl());
            sb.append("?id=");
            sb.append(id);
            sb.append("&from=");
            sb.append(from);
            // page is sent only when above zero, but area_id is sent when above -1, so area 0 is
            // included. id 7, page 0, areaId 0 and from "home" give "?id=7&from=home&area_id=0".
            if (page > 0) {
                sb.append("&page=");
                sb.append(page);
            }
            if (areaId > -1) {
                sb.append("&area_id=");
                sb.append(areaId);
            }
            String str = sb.toString();
            result = request(str, ApiEndpoints.fromPageApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult getUrlResult(Context context, String url) {
        HttpResult result = new HttpResult();
        try {
            // The caller supplies the complete URL; only the HTTP method comes from urlApi.
            result = request(url, ApiEndpoints.urlApi.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
