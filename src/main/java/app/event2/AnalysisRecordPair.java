/*
 * Holds two lists of analysis records, each copied at construction into its own new ArrayList, so
 * later changes to the caller's lists do not reach this object.
 */
package app.event2;

import com.quavolix.calendar.model.AnalysisRecordModel;

import java.util.ArrayList;
import java.util.List;

public class AnalysisRecordPair {
   private List<AnalysisRecordModel> records;
   private List<AnalysisRecordModel> otherRecords;

    /**
     * A null argument makes addAll throw NullPointerException.
     */
    public AnalysisRecordPair(List<AnalysisRecordModel> records, List<AnalysisRecordModel> otherRecords){
        this.records = new ArrayList<>();
        this.otherRecords = new ArrayList<>();
        this.records.clear();
        this.records.addAll(records);
        this.otherRecords.clear();
        this.otherRecords.addAll(otherRecords);
    }

    /**
     * Returns the internal list itself, so edits by the caller change the stored list.
     */
    public List<AnalysisRecordModel> getRecords() {
        return records;
    }

    public List<AnalysisRecordModel> getOtherRecords() {
        return otherRecords;
    }
}
