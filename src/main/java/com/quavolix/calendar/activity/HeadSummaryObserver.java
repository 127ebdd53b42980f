/*
 * Renders the four summary items that loadHeadSummary emits and, once they are done, starts the
 * chart load. Type 3 fills the record-time text and makes the box open the detail screen. Types 1
 * and 0 fill height and weight, and any other type fills head.
 */
package com.quavolix.calendar.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.model.ConcatModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class HeadSummaryObserver extends KeyedObserver<ConcatModel> {
    final GrowthAnalysisActivity activity;

    HeadSummaryObserver(GrowthAnalysisActivity activity, String tag, String taskName) {
        super(tag, taskName);
        this.activity = activity;
    }

    @Override
    public void onNext(ConcatModel concatModel) {
        // Called for every item, not only the first one.
        activity.onPageRenderFinished();
        if (concatModel.type == 3) {
            // The time text joins a leading label, the date formatted with a pattern string, and
            // the age label for the same millisecond time.
            activity.recordTimeText.setText(DynamicLangController.getPluginString(R.string.calendar_GrowthAnalysisActivity_string_4) + DateUtil.formatTime((Long) concatModel.data, DynamicLangController.getPluginString(R.string.calendar_GrowthAnalysisActivity_string_5)) + " " + activity.heightController.getAgeLabel((Long) concatModel.data));
            activity.lastRecordContainer.setOnClickListener(new HeadItemClickListener(this,concatModel));
        } else {
            TextView textView;
            TextView statusText;
            if (concatModel.type == 1) {
                textView = activity.heightText;
                statusText = activity.heightNormalText;
            } else if (concatModel.type == 0) {
                textView = activity.weightText;
                statusText = activity.weightNormalText;
            } else {
                textView = activity.headText;
                statusText = activity.headNormalText;
            }
            textView.setText((String) concatModel.data);
            statusText.setText((String) concatModel.otherData);

            // An empty message hides the tag. A non-empty message shows it, styled as normal only
            // when it exactly equals string_6 and as not normal otherwise.
            if (TextUtils.isEmpty((String) concatModel.otherData)) {
                statusText.setVisibility(View.GONE);
            } else {
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackgroundResource(concatModel.otherData.equals(DynamicLangController.getPluginString(R.string.calendar_GrowthAnalysisActivity_string_6)) ? R.drawable.growth_normal_tag_bg : R.drawable.growth_no_normal_tag_bg);
                statusText.setTextColor(activity.getResources().getColor(concatModel.otherData.equals(DynamicLangController.getPluginString(R.string.calendar_GrowthAnalysisActivity_string_6)) ? R.color.growth_tag_normal : R.color.growth_tag_not_normal));
            }
        }
    }

    @Override
    public void onComplete() {
        // onComplete follows only a successful stream, so a failure in the summary leaves the
        // charts unloaded.
        super.onComplete();
        activity.loadChartCount();
    }
}
