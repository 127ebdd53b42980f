/*
 * Static helpers that send key-value calls to the ModuleScope looked up by the store's namespace,
 * so stores that share a namespace share entries.
 */
package keyvalue;

import org.jetbrains.annotations.NotNull;

public final class KeyValueStoreKt {
    public static String getTag(KeyValueStore $this$value) {

        return null;
    }

    public static Object getValue(KeyValueStore $this$value, @NotNull Object key) {
        // @NotNull is not enforced at runtime, so a null key returns null without touching any
        // scope; putValue and removeValue repeat the same guard.
        if (key == null) {
            return null;
        }
        return ModuleScope.Factory.forModule($this$value.getNamespace()).getTag(key);
    }

    public static Object putValue(KeyValueStore $this$value, @NotNull Object key, Object tag) {
        if (key == null) {
            return null;
        }
        return ModuleScope.Factory.forModule($this$value.getNamespace()).putTag(key, tag);
    }

    public static Object removeValue(KeyValueStore $this$value, @NotNull Object key) {
        if (key == null) {
            return null;
        }
        return ModuleScope.Factory.forModule($this$value.getNamespace()).removeTag(key);
    }
}
