package com.velmefen.seeyou.ui.activity.reminder.model;

import java.io.Serializable;

/**
 * The other tools that /applet_guide_set answers with for the reminder page. Nothing reads its
 * fields yet.
 */
public class OtherToolListBean implements Serializable {
}
