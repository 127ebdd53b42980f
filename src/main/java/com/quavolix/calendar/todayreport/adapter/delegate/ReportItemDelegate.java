/*
 * Base for report delegates. It returns item type 0 and layout 0 and binds nothing, which
 * subclasses override. When the adapter implements ReportHost it is kept as reportAdapter, and the
 * period type is then read from the host's cycle summary.
 */
package com.quavolix.calendar.todayreport.adapter.delegate;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.sdk.core.StringUtils;

public class ReportItemDelegate extends TodayReportDelegate {

    public boolean enabled = false;

    boolean hideTopBg = false;
    protected ReportHost reportAdapter = null;

    public ReportItemDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
        // If the adapter is not a ReportHost, reportAdapter stays null, and getRawInfo returns
        // "-1".
        if (mAdapter != null && mAdapter instanceof ReportHost) {
            reportAdapter = (ReportHost) mAdapter;
        }

    }


    public String getRawInfo() {
        String rawInfo = "-1";
        if (reportAdapter != null) {
            String summary = reportAdapter.getCycleSummary();
            // The summary is returned as it is, so a host may yield null or empty, which
            // parsePeriodType turns into "-1".
            rawInfo = summary;
        }
        return rawInfo;
    }


    public String getPeriodType() {
        String rawInfo = getRawInfo();

        return parsePeriodType(rawInfo);
    }

    private String parsePeriodType(String data) {
        String type = "-1";
        if (StringUtils.isEmpty(data)) {
            return type;
        }
        String[] sp = StringUtils.split(data, ",").toArray(new String[0]);
        // At least two comma-separated fields are required. For example, "3,12" gives "3", while
        // "3" alone gives "-1".
        if (sp == null || sp.length < 2) return type;

        return sp[0];
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {

    }
}
