package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The head of the product trial feed: its title, the uri the floating entry opens, and two
 * switches (show the tip, report the rows in one batch).
 */
public class EvaluationCoreModel implements Serializable {

    public String title;
    public String float_view_jump_uri;
    public int show_tip;
    public int batch_report;

    public String getTitle() {
        return title;
    }

    public String getFloatViewJumpUri() {
        return float_view_jump_uri;
    }

    public boolean showTip() {
        return show_tip == 1;
    }

    public boolean batchReport() {
        return batch_report == 1;
    }
}
