/*
 * Listener for login outcomes: finish, success flag, not logged in, failure and exception.
 */
package home.callback;

public interface LoginCallback {
	void OnFinish();

	void OnSuccess(boolean success);

	void OnNoLogin();

	void OnFail(String msg);

	void OnException(String msg);
}
