/*
 * Adds paging members to LoadListener, including mapping an INFO value to a List of ITEM.
 */
package app.paging2;

import java.util.List;

public interface PagedLoader<INFO, ITEM> extends LoadListener<INFO> {

    List<ITEM> load(INFO info);

    int getPageSize();

    int getTotalCount();

    boolean hasNext();

    void clear();

    void reset();
}
