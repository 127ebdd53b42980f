/*
 * Contract for a namespaced object map: get, put and remove by a non-null key, plus the namespace
 * name.
 */
package keyvalue;

import org.jetbrains.annotations.NotNull;

public interface KeyValueStore {

    String getNamespace();

    Object get(@NotNull Object obj);

    Object put(@NotNull Object obj, Object obj2);

    Object remove(@NotNull Object obj);
}
