/*
 * Sorts message models by calendar time and reply bodies by their own ordering. Both sorts work in
 * place, ascending when isSortByInc is true and descending otherwise.
 */
package com.oblatia.message.util;

import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.community.tab.model.ReplyBodyModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageSorter {
    public static List<MessageAdapterModel> sortByCalendar(List<MessageAdapterModel> modelList, final boolean isSortByInc) {
        // Compares the Date from each model's calendar, and the descending order swaps the
        // operands. The list returned is the same list that was sorted.
        Collections.sort(modelList, new Comparator<MessageAdapterModel>() {
            @Override
            public int compare(MessageAdapterModel o1, MessageAdapterModel o2) {
                if (isSortByInc) {
                    return o1.getCalendar().getTime().compareTo(o2.getCalendar().getTime());
                } else {
                    return o2.getCalendar().getTime().compareTo(o1.getCalendar().getTime());
                }
            }
        });
        return modelList;
    }

    public static void sortReplyBodies(List<ReplyBodyModel> modelList, final boolean isSortByInc) {
        Collections.sort(modelList, new Comparator<ReplyBodyModel>() {
            @Override
            public int compare(ReplyBodyModel o1, ReplyBodyModel o2) {
                if (isSortByInc) {
                    // The ordering comes entirely from ReplyBodyModel.compareTo.
                    return o1.compareTo(o2);
                } else {
                    return o2.compareTo(o1);
                }
            }
        });
    }
}
