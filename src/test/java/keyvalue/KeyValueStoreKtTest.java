/*
 * Builds a KeyValueStore whose get, put and remove delegate to the KeyValueStoreKt functions. It
 * then shows that values are kept only while ModuleScope for the same namespace has a user.
 */
package keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Values kept per module: stored only while the module has users, and gone once the last user leaves.
 */
public class KeyValueStoreKtTest {

    /**
     * One anonymous store per namespace; the namespace string is what ties it to
     * ModuleScope.Factory.forModule.
     */
    private static KeyValueStore store(final String namespace) {
        return new KeyValueStore() {
            public String getNamespace() { return namespace; }
            public Object get(Object key) { return KeyValueStoreKt.getValue(this, key); }
            public Object put(Object key, Object value) { return KeyValueStoreKt.putValue(this, key, value); }
            public Object remove(Object key) { return KeyValueStoreKt.removeValue(this, key); }
        };
    }

    @Test
    public void valuesLiveAsLongAsTheModuleHasUsers() {
        KeyValueStore store = store("kv-test");
        Object user = new Object();
        // With no user registered, put returns null and nothing is kept.
        assertNull(store.put("k", "lost"));
        assertNull(store.get("k"));

        ModuleScope.Factory.forModule("kv-test").addUser(user);
        store.put("k", "v1");
        // put returns the value it replaced, as Map.put does.
        assertEquals("v1", store.put("k", "v2"));
        assertEquals("v2", store.get("k"));
        assertEquals("v2", store.remove("k"));
        assertNull(store.get("k"));

        store.put("k", "v3");
        // Removing the last user drops v3 as well.
        ModuleScope.Factory.forModule("kv-test").removeUser(user);
        assertNull(store.get("k"));
        // A null key gives null rather than an exception.
        assertNull(store.get(null));
    }
}
