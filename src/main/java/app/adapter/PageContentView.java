package app.adapter;

/**
 * Adds content edge positions on top of the page callbacks.
 */
public interface PageContentView extends PageListener {
    int getContentTop();

    int getContentBottom();

    int getContentRight();

    int getContentLeft();
}
