/*
 * Observes a stream of ConcatModel items and updates the owner helper's views from each one,
 * choosing the work by the model's type: 1 carries a total count, while 2, 3 and 4 each carry one
 * value for a label. Types 2 to 4 set hasAnyData and their own flag when their value is non-zero,
 * and clear only their own flag on zero. onComplete reads those flags after the stream ends to
 * decide whether to fill all three labels with fixed placeholder texts. It then attaches a click
 * listener to the head view through initHelper.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.model.ConcatModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;

class AnalysisMainLactationHelper$1 extends KeyedObserver {

    final AnalysisMainLactationHelper owner;

    /**
     * key and m go unchanged to KeyedObserver; name becomes the owner whose fields and views every
     * callback changes.
     */
    AnalysisMainLactationHelper$1(AnalysisMainLactationHelper name, String key, String m) {
        super(key, m);
        this.owner = name;
    }

    @Override
    public void onNext(Object aBoolean) {
        // Items that are not ConcatModel throw ClassCastException here; a null item passes the
        // cast and handleModel ignores it.
        this.handleModel((ConcatModel) aBoolean);
    }

    public void handleModel(ConcatModel t) {
        if (t == null)
            return;
        switch (t.type) {
            case 1: // 总数
                // data is unboxed through an (int) cast, so it must hold an Integer; any other
                // boxed type throws ClassCastException.
                int totalCount = (int) t.data;
                if (totalCount <= 0) {//暂无记录
                    this.owner.progressBar.setProgress(0);//进度条为0
                    this.owner.progressBar.setState(3);
                    this.owner.emptyView.setVisibility(View.VISIBLE);
                    this.owner.countLayout.setVisibility(View.GONE);
                    // When owner.state is 0 a fixed string is used; otherwise the title formats
                    // the total itself, which here is zero or negative, so a total of -1 shows as
                    // -1.
                    this.owner.helperTitle = this.owner.state == 0 ? DynamicLangUtil.getString(
                            R.string.calendar_AnalysisMainLactationHelper_string_2)
                            : String.format(this.owner.getString(R.string.lactation_main_count), totalCount);
                } else {
                    // The shown count comes from otherData, not data: data 12 with otherData 3
                    // shows 3 in both countView and the title.
                    int countOfDay = (int) t.otherData;
                    this.owner.countView.setText(String.format(this.owner.getString(R.string.count), countOfDay));//哺乳数
                    this.owner.helperTitle = this.owner.state == 0 ? DynamicLangUtil.getString(
                            R.string.calendar_AnalysisMainLactationHelper_string_2)
                            : String.format(this.owner.getString(R.string.lactation_main_count), countOfDay);//小标题

                    // State 2 with progress 100 pairs with state 3 and progress 0 in the empty
                    // branch, so the bar shows only full or empty.
                    this.owner.progressBar.setState(2);
                    this.owner.progressBar.setProgress(100);
                    this.owner.emptyView.setVisibility(View.GONE);
                    this.owner.countLayout.setVisibility(View.VISIBLE);
                    this.owner.applyTextColor(2);
                }
                break;
            case 2: // 昨天
                int yesterday = (int) t.data;
                // A zero value hides the label and clears only hasYesterdayData; hasAnyData is
                // never reset in this class, so an earlier non-zero value keeps it true.
                if (yesterday != 0) {//昨天喂母乳时间为0时，不显示
                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(this.owner.yesterdayLabel, DynamicLangUtil.getString(
                            R.string.calendar_AnalysisMainLactationHelper_string_3), String.format(this.owner.getString(R.string
                            .min_count), yesterday));
                    this.owner.yesterdayLabel.setVisibility(View.VISIBLE);
                    this.owner.hasAnyData = true;
                    this.owner.hasYesterdayData = true;
                } else {
                    this.owner.hasYesterdayData = false;
                    this.owner.yesterdayLabel.setVisibility(View.GONE);
                }
                break;
            case 3: // 平均
                int average = (int) t.data;
                // Same rule as type 2: zero hides averageLabel and clears only hasAverageData.
                if (average != 0) {//平均值为0时，不显示
                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(this.owner.averageLabel, DynamicLangUtil.getString(
                            R.string.calendar_AnalysisMainLactationHelper_string_4), String.format(this.owner.getString(R.string
                                    .ml_count), average));
                    this.owner.averageLabel.setVisibility(View.VISIBLE);
                    this.owner.hasAnyData = true;
                    this.owner.hasAverageData = true;
                } else {
                    this.owner.hasAverageData = false;
                    this.owner.averageLabel.setVisibility(View.GONE);
                }
                break;
            case 4: // 奶瓶
                int naipin = (int) t.data;
                // Same rule again for naipinLabel and hasNaipinData.
                if (naipin != 0) {//奶瓶喂养量为0时，不显示
                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(this.owner.naipinLabel, DynamicLangUtil.getString(
                            R.string.calendar_AnalysisMainLactationHelper_string_5), String.format(this.owner.getString(R.string
                                    .ml_count), naipin));
                    this.owner.naipinLabel.setVisibility(View.VISIBLE);
                    this.owner.hasAnyData = true;
                    this.owner.hasNaipinData = true;
                } else {
                    this.owner.hasNaipinData = false;
                    this.owner.naipinLabel.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 通知观察者 Sequence 中已经没有更多的数据。
     */
    @Override
    public void onComplete() {
        // 如果啥都没有，显示请点击窗口
        if (!this.owner.hasAnyData || (!this.owner.hasNaipinData && !this.owner.hasAverageData && !this.owner.hasYesterdayData)) {
            // Each flag is set true here only together with hasAnyData, so in practice the
            // placeholders show when all three flags are false, e.g. values 0, 0, 0 for types 2 to
            // 4. Labels are forced visible because a zero value hid them.
            this.owner.yesterdayLabel.setVisibility(View.VISIBLE);
            this.owner.averageLabel.setVisibility(View.VISIBLE);
            this.owner.naipinLabel.setVisibility(View.VISIBLE);
            AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(this.owner.yesterdayLabel, DynamicLangUtil.getString(
                    R.string.calendar_AnalysisMainLactationHelper_string_6), DynamicLangUtil.getString(
                    R.string.calendar_AnalysisMainLactationHelper_string_7));
            AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(this.owner.averageLabel, DynamicLangUtil.getString(
                    R.string.calendar_AnalysisMainLactationHelper_string_8), DynamicLangUtil.getString(
                    R.string.calendar_AnalysisMainLactationHelper_string_9));
            // naipinLabel keeps the title string used for its value case (string_5) and shares
            // string_9 with averageLabel as its placeholder text.
            AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(this.owner.naipinLabel, DynamicLangUtil.getString(
                    R.string.calendar_AnalysisMainLactationHelper_string_5), DynamicLangUtil.getString(
                    R.string.calendar_AnalysisMainLactationHelper_string_9));
        }

        // Runs on every completion, with or without data, each time passing a new listener bound
        // to this observer so a click can reach the owner's application.
        this.owner.initHelper(this.owner.activity.findViewById(R.id.rl_lactation_head),
                new AnalysisMainLactationHelper$1$1(this));
    }

}
