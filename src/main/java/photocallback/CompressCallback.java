/*
 * Reports the outcome of each image separately, keyed by its list position.
 */
package photocallback;

/**
 * PhotoController.compressPhotos 每压完一张回调一次；position 是该图在待压缩列表中的位置。
 */
public interface CompressCallback {

    void onCompressResult(boolean compressOk, int position, String compressFilePath);
}
