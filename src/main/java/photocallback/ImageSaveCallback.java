/*
 * Tells whether the taken photo was stored, and at which path.
 */
package photocallback;

/**
 * PhotoController.saveTakenPhoto 存完拍的照片后回调。
 */
public interface ImageSaveCallback {

    void onSaveResult(boolean success, String imagePath);
}
