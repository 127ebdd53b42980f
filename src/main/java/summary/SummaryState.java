/*
 * Holds the same three public fields as SummarySelection, with the same constructor order:
 * position, SummaryModel, then the selected flag.
 */
package summary;

import com.quavolix.calendar.summary.model.SummaryModel;

public class SummaryState {
    public int position;
    public boolean selected;
    public SummaryModel summary;

    public SummaryState(int position, SummaryModel summary, boolean selected) {
        this.position = position;
        this.summary = summary;
        this.selected = selected;
    }
}
