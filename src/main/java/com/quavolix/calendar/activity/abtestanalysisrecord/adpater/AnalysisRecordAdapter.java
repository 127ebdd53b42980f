package com.quavolix.calendar.activity.abtestanalysisrecord.adpater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.ABTestAnalysisFragment;
import com.quavolix.calendar.model.AnalysisRecordModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the analysis page: each analysis record shows its text, with the time it was made for
 * above it when the record says so (isShowTime). The list is the fragment's own list of shown
 * records, so the fragment adds to it and notifies this adapter.
 */
public class AnalysisRecordAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private final ABTestAnalysisFragment fragment;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public AnalysisRecordAdapter(List<MultiItemEntity> data, ABTestAnalysisFragment fragment) {
        super(R.layout.item_analysis_record_cal8, data);
        this.fragment = fragment;
    }

    /** Rows are only appended, so a position keeps naming the same row. */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (!(item instanceof AnalysisRecordModel)) {
            helper.setGone(R.id.tv_analysis_record_time, false);
            helper.setText(R.id.tv_analysis_record_content, "");
            return;
        }
        AnalysisRecordModel record = (AnalysisRecordModel) item;
        long time = record.getTime() > 0 ? record.getTime() : record.getSelectTime();
        boolean showTime = record.isShowTime() && time > 0;
        helper.setGone(R.id.tv_analysis_record_time, showTime);
        if (showTime) {
            helper.setText(R.id.tv_analysis_record_time, timeFormat.format(new Date(time)));
        }
        helper.setText(R.id.tv_analysis_record_content, record.getContent() == null ? "" : record.getContent());
    }
}
