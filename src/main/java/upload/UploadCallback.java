package upload;

/**
 * Told when the batched BI events are to be uploaded (GaSyncManager.notifyUpload).
 */
public interface UploadCallback {
    void onUpload();
}
