/*
 * Copies a list's elements into its own ArrayList. A null or empty list leaves reports empty, and
 * later changes to the source list do not show up here.
 */
package report;

import com.quavolix.calendar.activity.report.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

public class ReportList {
    public ArrayList<ReportModel> reports = new ArrayList<>();

    public ReportList(List<ReportModel> list) {
        if (null != list && list.size() > 0) {
            reports.addAll(list);
        }
    }
}
