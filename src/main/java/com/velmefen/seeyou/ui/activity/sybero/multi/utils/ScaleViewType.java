package com.velmefen.seeyou.ui.activity.sybero.multi.utils;

/**
 * Tells which of the three reused scale items a SyberoScaleItem is.
 */
public enum ScaleViewType {
    LEFT,
    CENTER,
    RIGHT
}
