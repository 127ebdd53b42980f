package home.callback;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface TextCallback {
	void onText(String modelName);
}
