/*
 * Records a SummaryModel with its position and selection. The constructor takes position, then
 * summary, then selected, which differs from the field order.
 */
package summary;

import com.quavolix.calendar.summary.model.SummaryModel;

public class SummarySelection {
    public int position;
    public boolean selected;
    public SummaryModel summary;

    public SummarySelection(int position, SummaryModel summary, boolean selected) {
        this.position = position;
        this.summary = summary;
        this.selected = selected;
    }
}
