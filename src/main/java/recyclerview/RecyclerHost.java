/*
 * Contract for a screen that exposes its RecyclerView, a loaded flag and a data count.
 */
package recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表宿主
 */
public interface RecyclerHost {

    boolean isDataLoaded();

    /**
     * 获取列表数据数量
     */
    int getDataCount();

    RecyclerView getRecyclerView();
}
