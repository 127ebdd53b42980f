/*
 * Keeps the ordered list of pending reminders in a public static list that
 * ReminderNotifycationActivity reads and removes from directly. Entries count as equal when their
 * content is equal. add appends a model unless one with that content is already listed, and
 * moveToTop puts an existing reminder first. getInstance creates the single instance on its first
 * call.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import com.oblatia.sdk.core.Logger2;

import reminder.ReminderModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReminderNotifycationController {
    private static final String TAG = "ReminderNotifycationController";
    private static ReminderNotifycationController instance;
    public static List<ReminderModel> pendingList = new ArrayList<ReminderModel>();

    /**
     * Skips the model when an entry with equal content exists; any exception, such as a null
     * content, is logged and the model is not added.
     */
    private void insertModel(ReminderModel model, boolean isAddFirst) {
        try {
            boolean hasElementIn = false;
            for (Iterator<ReminderModel> iterator = pendingList.iterator();
                 iterator.hasNext(); ) {
                ReminderModel st = iterator.next();
                if (st.content.equals(model.content)) {
                    hasElementIn = true;
                    break;
                }
            }
            if (!hasElementIn) {
                if (isAddFirst) {
                    pendingList.add(0, model);
                } else {
                    pendingList.add(model);
                }

                Logger2.info(TAG, "加入model:" + model.id + "  内容：" + model.content + "大小为：" + pendingList.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ReminderNotifycationController getInstance() {
        if (instance == null) {
            instance = new ReminderNotifycationController();
        }
        return instance;
    }

    public void add(ReminderModel model) {
        insertModel(model,false);
    }


    /**
     * Removes every entry with equal content and then inserts the given object at index 0, so [A,
     * B, C] with C's content becomes [C', A, B]. A model that is not listed is not added.
     */
    public void moveToTop(ReminderModel model) {
        try {
            boolean hasIn = false;
            for (Iterator<ReminderModel> iterator = pendingList.iterator();
                 iterator.hasNext(); ) {
                ReminderModel st = iterator.next();
                if (st.content.equals(model.content)) {
                    Logger2.info(
                            TAG,
                            "排序前过滤成功id：" + st.id + "-->内容" + st.content
                    );
                    iterator.remove();
                    hasIn = true;
                }
            }
            if (hasIn) {
                // The removal loop runs first, so insertModel's duplicate check no longer finds
                // this content.
                insertModel(model,true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
