/*
 * Contract for an object whose URL string can be set and read back.
 */
package source;

public interface UrlSource {
    void setUrl(String url);

    String getUrl();
}
