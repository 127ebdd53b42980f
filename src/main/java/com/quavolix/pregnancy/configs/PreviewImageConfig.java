package com.quavolix.pregnancy.configs;

import java.io.Serializable;

/**
 * How the big-image preview behaves: whether the page indicator shows, whether deleting an image
 * asks for confirmation first, and how many images were already picked outside the preview (added
 * to the count on its finish button).
 */
public class PreviewImageConfig implements Serializable {
    public boolean showIndicator;
    public boolean showDeleteConfirmDialog;
    public int outOfImageSize;

    public PreviewImageConfig(boolean showIndicator, boolean showDeleteConfirmDialog) {
        this.showIndicator = showIndicator;
        this.showDeleteConfirmDialog = showDeleteConfirmDialog;
    }
}
