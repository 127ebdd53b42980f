package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chouchou records of one day, as grouped by ChouchouManager.groupRecords.
 */
public class ChouchouRecordModel implements Serializable {
    public List<ChouchouModel> chouchouList = new ArrayList<>();

    public List<ChouchouModel> getChouchouList() {
        return chouchouList;
    }
}
