package com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder;

import java.io.Serializable;

/**
 * A weekday row of the weekday picker: its label and whether its box is checked.
 */
public class WeekItem implements Serializable {

    public String text;
    public boolean checked;
}
