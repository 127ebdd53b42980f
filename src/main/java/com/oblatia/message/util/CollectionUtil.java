/*
 * Collection checks that treat null as empty with size 0.
 */
package com.oblatia.message.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {

        return collection == null || collection.size() == 0;
    }

    public static int sizeOf(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
