package com.velmefen.seeyou.ui.activity.baby.mode;

import java.io.Serializable;

/**
 * The baby's last record, parsed from the "data" of the common baby request: had tells whether
 * the baby has any record, content is the text shown for it.
 */
public class BabyLastRecordModel implements Serializable {
    public boolean had;
    public String content;
}
