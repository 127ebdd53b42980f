/*
 * Receives the growth status summary from GrowthHelper.loadStatusText. It shows the text and
 * starts loadConcatData for the measurement rows. It then matches the text against three localized
 * strings to set the ring and text colour, and finally sets the card title and header listener. It
 * writes directly to GrowthHelper's package-private fields, so initViews must have run first.
 */
package com.quavolix.calendar.activity.main;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class RefreshUiCallback extends KeyedObserver<String> {
    final GrowthHelper growthHelper;

    RefreshUiCallback(GrowthHelper growthHelper, String key, String method) {
        super(key, method);
        this.growthHelper = growthHelper;
    }

    @Override
    public void onNext(String statusStr) {
        growthHelper.statusText.setText(statusStr);
        // Starts the measurement load before the ring is styled. The rows therefore refresh
        // whenever a status arrives, whichever status it is.
        growthHelper.loadConcatData();
        // statusStr must be non-null because equals is called on it. String 1 empties the ring in
        // black_b, string 2 fills it with state 2 in green, and string 3 fills it with state 0 in
        // red. Any other text leaves the ring and colour as they were.
        if (statusStr.equals(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainGrowthHelper_string_1))) {
            growthHelper.progressBar.setProgress(0f);
            growthHelper.statusText.setTextColor(growthHelper
                    .getResources().getColor(R.color.black_b));
        } else if (statusStr
                .equals(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainGrowthHelper_string_2))) {
            growthHelper.progressBar.setProgress(100f);
            growthHelper.progressBar.setState(2);
            growthHelper.statusText.setTextColor(growthHelper.getResources()
                    .getColor(R.color.green_bar_color));
        } else if (statusStr
                .equals(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainGrowthHelper_string_3))) {
            growthHelper.progressBar.setProgress(100f);
            growthHelper.progressBar.setState(0);
            growthHelper.statusText.setTextColor(growthHelper.getResources()
                    .getColor(R.color.red_bar_color));
        }
        growthHelper.helperTitle = DynamicLangController.getPluginString(R.string.calendar_AnalysisMainGrowthHelper_string_4);
        // Each status update installs a new GrowthHeadClickListener that points back to this
        // callback. Its clicks reach GrowthAnalysisActivity through this callback's growthHelper.
        growthHelper.initHelper(growthHelper.findViewById(R.id.rl_growth_head), new GrowthHeadClickListener(this));
    }
}
