/*
 * Handles taps on a home banner: when the banner has a model, it opens the model's URI through the
 * router, records a click statistic and reports an A/B test click for that URI.
 */
package com.quavolix.calendar.view.calendar;

import android.view.View;

import com.quavolix.calendar.util.HomeHeadBannerManager;
import com.oblatia.dilutions.Router;

class BannerClickListener implements View.OnClickListener {

    final HomeHeadBannerView banner;

    BannerClickListener(HomeHeadBannerView banner){
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        if (banner.model != null) {
            Router.getInstance().open(banner.model.getUri());
            banner.trackEvent("qhsf_tjkpdj");
            HomeHeadBannerManager.getInstance().postAbTestClick(banner.model.getUri());
        }
    }
}
