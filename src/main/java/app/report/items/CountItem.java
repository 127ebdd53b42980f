/*
 * List entry that holds one count and reports item type 4 to the multi-item adapter.
 */
package app.report.items;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CountItem implements MultiItemEntity {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
