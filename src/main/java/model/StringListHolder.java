/*
 * Stores the caller's list by reference, so later changes to that list show here.
 */
package model;

import java.util.List;

public class StringListHolder {
    public List<String> items;

    public StringListHolder(List<String> items) {
        this.items = items;
    }
}
