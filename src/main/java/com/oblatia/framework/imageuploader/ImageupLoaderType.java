package com.oblatia.framework.imageuploader;

/**
 * The image storage that an upload goes to; value() is the number that upload options carry.
 */
public enum ImageupLoaderType {
    QINIU(0), OSS(1);

    private final int value;

    ImageupLoaderType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
