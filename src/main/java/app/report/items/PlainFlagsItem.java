/*
 * Flag item with no extra data, reported as item type 1.
 */
package app.report.items;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PlainFlagsItem extends BooleanFlagsItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1;
    }
}
