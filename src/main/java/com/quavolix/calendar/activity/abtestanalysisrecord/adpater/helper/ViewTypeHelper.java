package com.quavolix.calendar.activity.abtestanalysisrecord.adpater.helper;

/**
 * Maps a record model's own type to the adapter's view type.
 */
public interface ViewTypeHelper {

    int getViewType(int type);
}
