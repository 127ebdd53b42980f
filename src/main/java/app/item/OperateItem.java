/*
 * Plain data holder for one operated item. Gson maps it to the JSON keys item_id, item_type and
 * operate_type through @SerializedName, so renaming the Java fields leaves the JSON keys
 * unchanged.
 */
package app.item;

import com.google.gson.annotations.SerializedName;

/**
 * 操作的item
 */
public class OperateItem {
    /**
     * 操作的item id
     */
    @SerializedName("item_id")
    private int itemId;
    @SerializedName("item_type")
    private int itemType;
    @SerializedName("operate_type")
    private int operateType;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
}
