package jsengine;

/**
 * Something that runs a piece of script in a page of its own.
 */
public interface WebContentLoader {
    void loadScript(String script);
}
