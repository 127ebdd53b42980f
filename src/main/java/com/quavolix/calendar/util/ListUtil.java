/*
 * A shared singleton that answers whether a collection is empty, with null counting as empty.
 */
package com.quavolix.calendar.util;

import java.util.Collection;

public class ListUtil {
    private static final ListUtil INSTANCE = new ListUtil();

    public static ListUtil getInstance() {
        return INSTANCE;
    }

    public boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
