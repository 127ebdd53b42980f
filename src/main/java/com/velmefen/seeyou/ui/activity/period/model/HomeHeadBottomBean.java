package com.velmefen.seeyou.ui.activity.period.model;

import java.io.Serializable;

/**
 * The bottom part of the home head card. The card only keeps it; nothing reads its fields.
 */
public class HomeHeadBottomBean implements Serializable {
}
