/*
 * Plain data record of a count, summary, title and url, all public and mutable.
 */
package model.info;

public class ItemInfo {
    public int count;
    public String summary;
    public String title;
    public String url;
}
