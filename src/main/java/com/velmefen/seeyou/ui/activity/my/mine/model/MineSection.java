package com.velmefen.seeyou.ui.activity.my.mine.model;

import java.io.Serializable;

/**
 * A section of the "me" page. style picks the section view (see HomeBannerHelper), mode holds the
 * identity bits read by MineController.filterModel. The local_* ordinals are set while the
 * sections are built, not sent by the server.
 */
public class MineSection implements Serializable {

    public int id;
    public String title;
    public int style;
    public int mode;
    public boolean has_grid_line;
    public boolean is_hide;
    private int local_column_ordinal;
    private int local_last_gridview_column_ordinal;

    public int getLocal_column_ordinal() {
        return local_column_ordinal;
    }

    public void setLocal_column_ordinal(int local_column_ordinal) {
        this.local_column_ordinal = local_column_ordinal;
    }

    public int getLocal_last_gridview_column_ordinal() {
        return local_last_gridview_column_ordinal;
    }

    public void setLocal_last_gridview_column_ordinal(int local_last_gridview_column_ordinal) {
        this.local_last_gridview_column_ordinal = local_last_gridview_column_ordinal;
    }

    public String toStringLocal() {
        return "section id=" + id + " title=" + title + " style=" + style + " mode=" + mode
                + " column=" + local_column_ordinal + " lastGrid=" + local_last_gridview_column_ordinal;
    }
}
