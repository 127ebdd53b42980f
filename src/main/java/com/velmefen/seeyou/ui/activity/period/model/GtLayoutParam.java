package com.velmefen.seeyou.ui.activity.period.model;

import java.io.Serializable;

/**
 * Layout part of the general tools card. The card only keeps it; nothing reads its fields.
 */
public class GtLayoutParam implements Serializable {
}
