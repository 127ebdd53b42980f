/*
 * Community feed layout types are made by adding BASE_ITEM_TYPE to a small index, so ITEM_TYPE_1
 * to ITEM_TYPE_5 are 3001 to 3005.
 */
package app.feeds.constants;

/**
 * description：社区流layout type 常量
 *
 */
public class CommunityItemType {

    public static final int BASE_ITEM_TYPE = 3000;

    public static final int ITEM_TYPE_1 = toItemType(1);
    public static final int ITEM_TYPE_2 = toItemType(2);
    public static final int ITEM_TYPE_3 = toItemType(3);
    public static final int ITEM_TYPE_4 = toItemType(4);
    public static final int ITEM_TYPE_5 = toItemType(5);

    /**
     * Example: toItemType(4) returns 3004; the index is not range-checked.
     */
    public static final int toItemType(int currentItemType) {
        return currentItemType + BASE_ITEM_TYPE;
    }
}
