package com.quavolix.frescopainter;

/**
 * Shows an {@link ImageRequest} in a {@link PainterView}.
 */
public interface ImagePainter {

    void attach(PainterView painterView, ImageRequest request);
}
