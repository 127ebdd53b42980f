package com.oblatia.framework.imageuploader;

/**
 * What an upload carries: a picture, or a database file sent for support.
 */
public enum ImageUploaderMediaType {
    IMAGE(1), DB(2);

    private final int value;

    ImageUploaderMediaType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
