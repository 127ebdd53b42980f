package com.oblatia.framework.imageuploader;

/**
 * The name under which callers reach the app's uploader, ImageUploaderManager.
 */
public class OssImageUploader extends ImageUploaderManager {

    public static OssImageUploader getInstance() {
        return (OssImageUploader) ImageUploaderManager.getInstance();
    }
}
