package com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason;

import java.io.Serializable;
import java.util.List;

/**
 * The server's list of reasons to offer when a notification switch is turned off.
 */
public class CloseReasonBean implements Serializable {

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /** Which switch the reasons are for; sent back with the chosen reasons. */
        public int switch_type;
        public List<ItemBean> complaints;

        public static class ItemBean implements Serializable {
            public int id;
            public String complaint;
        }
    }
}
