/*
 * Does the same baby-header injection as MotherModeBabyInfoInterceptor for requests built through
 * RequestBuilder, with one extra rule for the feeds home path. beforeExecute strips the bbday and
 * bbid params and adds the current values as headers. afterExecute returns the response unchanged.
 */
package com.velmefen.seeyou.ui.application.http_interceptor.mother_interceptors;

import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.yunyu.controller.MultiBabyHomeController;

import java.util.Map;

public class MotherModeBabyInfoMountainInterceptor2 implements RequestBuilderExecutor {
    private static final String TAG = "MotherModeBabyInfoMountainInterceptor2";

    @Override
    public int level() {
        return 0;
    }

    @Override
    public RequestBuilder beforeExecute(RequestBuilder builder) {
        // A failure while checking the gzip skip list is only logged; processing then continues as
        // if the URL were not listed.
        try {
            if (builder != null && GzipSkipList.getInstance().matches(builder.getRequest().getUrl().toString())) {
                return builder;
            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "Fail to intercept", e);
        }
        if (builder != null) {
            String url = builder.getRequest().getUrl().toString();
            try {
                if (BabyInfoHelper.isMotherMode(url)) {
                    boolean matchesPath = BabyInfoHelper.matchesBabyPath(url);
                    boolean isFeedUrl = url != null && url.contains(BabyInfoHelper.FEEDS_HOME_PATH);
                    // The feeds home path also matches BABY_INFO_PATHS, but here it depends on the
                    // selected baby id alone. With an id of 0 the feed request is skipped even
                    // though its path matches, while any other baby-info path relies on
                    // matchesPath.
                    boolean shouldAdd = isFeedUrl ? MultiBabyHomeController.getSelectedBabyId() > 0L : matchesPath;
                    if (shouldAdd) {
                        for (String key : BabyInfoHelper.BABY_PARAM_KEYS) {
                            builder.removeParam(key);
                        }
                        Map<String, String> babyParams = BabyInfoHelper.buildBabyInfoParams();
                        for (Map.Entry<String, String> entry : babyParams.entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    @Override
    public Response afterExecute(Response response) {
        return response;
    }
}
