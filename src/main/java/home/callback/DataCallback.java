/*
 * Callback interface for an operation that reports codes, errors, upload progress and a final
 * result.
 */
package home.callback;

public interface DataCallback {
	void onCode(int errCode);

	void onError(String errMsg);

	void onUpload(String filePath, int progress, String service, String ossKey);

	void onDone(String fingerPrint, boolean interruptFlag, String faceResult);
}
