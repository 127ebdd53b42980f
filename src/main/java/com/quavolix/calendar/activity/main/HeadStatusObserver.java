/*
 * Receives the four ConcatModel items from AnalysisMainLactationHelper.loadHeadStatus and fills
 * the helper's header views. Each item updates one area, a progress count or one of three labels,
 * and records whether that label had data. onComplete writes placeholder text when none of the
 * three labels had data, then calls initHelper with a UrlClickListener tied to this observer. All
 * view and flag access goes through the helper's package-private fields.
 */
package com.quavolix.calendar.activity.main;

import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.model.ConcatModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class HeadStatusObserver extends KeyedObserver<ConcatModel> {
    final AnalysisMainLactationHelper helper;

    HeadStatusObserver(AnalysisMainLactationHelper helper, String rxJavaKey, String tag) {
        super(rxJavaKey, tag);
        this.helper = helper;
    }

    @Override
    public void onNext(ConcatModel concatModel) {
        // Null items are skipped, so they change no view or flag.
        if (concatModel == null) {
            return;
        }
        int count;
        switch (concatModel.type) {
            case 1: // progress
                // data is the lactation count used only to choose the branch; the number displayed
                // comes from otherData.
                count = ((Integer) concatModel.data).intValue();
                if (count > 0) {
                    int progressCount = ((Integer) concatModel.otherData).intValue();
                    // With data 5 and otherData 2, the count view shows the count format filled
                    // with 2.
                    helper.countView.setText(String.format(helper.getString(R.string.count), new Object[]{Integer.valueOf(progressCount)}));
                    // In state 0 the title is a fixed plugin string; in any other state it is
                    // lactation_main_count formatted with the displayed count.
                    helper.helperTitle = helper.state == 0 ? DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_2) : String.format(helper.getString(R.string.lactation_main_count), new Object[]{Integer.valueOf(progressCount)});
                    // A positive count fills the progress bar to 100 with state 2; the empty
                    // branch below sets 0 with state 3.
                    helper.progressBar.setState(2);
                    helper.progressBar.setProgress(100.0f);
                    // 8 and 0 are View.GONE and View.VISIBLE: the empty view is swapped out for
                    // the count row.
                    helper.emptyView.setVisibility(8);
                    helper.countLayout.setVisibility(0);
                    helper.applyTextColor(2);
                    return;
                }
                // Counts of zero or less show the empty view; outside state 0 the title then uses
                // this count, for example 0.
                helper.progressBar.setProgress(0.0f);
                helper.progressBar.setState(3);
                helper.emptyView.setVisibility(0);
                helper.countLayout.setVisibility(8);
                helper.helperTitle = helper.state == 0 ? DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_2) : String.format(helper.getString(R.string.lactation_main_count), new Object[]{Integer.valueOf(count)});
                break;
            case 2: // yesterday
                count = ((Integer) concatModel.data).intValue();
                // Any nonzero value, negative ones included, shows the label; zero hides it and
                // clears its flag.
                if (count != 0) {
                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(helper.yesterdayLabel, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_3), String.format(helper.getString(R.string.min_count), new Object[]{Integer.valueOf(count)}));
                    helper.yesterdayLabel.setVisibility(0);
                    // hasAnyData is set together with each per-label flag and is never cleared in
                    // this class.
                    helper.hasAnyData = true;
                    helper.hasYesterdayData = true;
                    return;
                }
                helper.hasYesterdayData = false;
                helper.yesterdayLabel.setVisibility(8);
                break;
            case 3: // average
                count = ((Integer) concatModel.data).intValue();
                // Same rule as the yesterday case: nonzero shows the label with the ml_count
                // format, zero hides it.
                if (count != 0) {
                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(helper.averageLabel, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_4), String.format(helper.getString(R.string.ml_count), new Object[]{Integer.valueOf(count)}));
                    helper.averageLabel.setVisibility(0);
                    helper.hasAnyData = true;
                    helper.hasAverageData = true;
                    return;
                }
                helper.hasAverageData = false;
                helper.averageLabel.setVisibility(8);
                break;
            case 4: // naipin
                count = ((Integer) concatModel.data).intValue();
                // Same rule again for the naipin label, also formatted with ml_count.
                if (count != 0) {
                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(helper.naipinLabel, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_5), String.format(helper.getString(R.string.ml_count), new Object[]{Integer.valueOf(count)}));
                    helper.naipinLabel.setVisibility(0);
                    helper.hasAnyData = true;
                    helper.hasNaipinData = true;
                    return;
                }
                helper.hasNaipinData = false;
                helper.naipinLabel.setVisibility(8);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete() {
        // Each per-label flag becomes true only together with hasAnyData, so this test comes down
        // to all three per-label flags being false, for example three zero values.
        if (!helper.hasAnyData || (!helper.hasNaipinData && !helper.hasAverageData && !helper.hasYesterdayData)) {
            // All three labels are made visible again, even those hidden by a zero in onNext, so
            // the placeholder text can be seen.
            helper.yesterdayLabel.setVisibility(0);
            helper.averageLabel.setVisibility(0);
            helper.naipinLabel.setVisibility(0);
            AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(helper.yesterdayLabel, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_6), DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_7));
            TextView view = helper.averageLabel;
            AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(view, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_8), DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_9));
            // The naipin placeholder reuses the string_5 label from the data case and shares the
            // string_9 value with the average label.
            AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(helper.naipinLabel, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_5), DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_9));
        }
        // Runs on every completion after any placeholders are set, but not when the stream ends in
        // onError.
        helper.initHelper(helper.activity.findViewById(R.id.rl_lactation_head), new UrlClickListener(this));
    }
}
