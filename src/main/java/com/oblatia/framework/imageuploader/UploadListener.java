package com.oblatia.framework.imageuploader;

/**
 * Told of one file's upload by path: its progress, the uploaded url (or the caller's tag) on
 * success, and path, code and message on failure.
 */
public interface UploadListener {
    void onSuccess(String url);

    void onFailure(String path, String code, String message);

    default void onProcess(String path, int process) {
    }
}
