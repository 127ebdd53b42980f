/*
 * Base class for items whose equality depends only on comparing getKey results; each subclass
 * decides how its key is stored.
 */
package home.keyed;

public abstract class KeyedItem {
    @Override
    public boolean equals(Object o) {
        return ((KeyedItem) o).getKey().equals(getKey());
    }
    public abstract String getKey();
    public abstract void setKey(String key);
}
