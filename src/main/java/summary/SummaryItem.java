/*
 * Pairs an int type tag with a SummaryModel, both public and reassignable.
 */
package summary;

import com.quavolix.calendar.summary.model.SummaryModel;

public class SummaryItem {
    public int type;
    public SummaryModel model;

    public SummaryItem(int type, SummaryModel model) {
        this.type = type;
        this.model = model;
    }
}
