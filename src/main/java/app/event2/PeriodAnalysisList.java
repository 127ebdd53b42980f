/*
 * Holds a list of period analysis models with an int total; a null list becomes a new empty one,
 * and total is stored as given, unchecked against the list size.
 */
package app.event2;

import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;

import java.util.ArrayList;
import java.util.List;

public class PeriodAnalysisList {
    public List<PeriodAnalysisCalculateModel> items;
    public int total;

    public PeriodAnalysisList(List<PeriodAnalysisCalculateModel> items, int total) {
        this.items = items == null ? new ArrayList<>() : items;
        this.total = total;
    }
}
