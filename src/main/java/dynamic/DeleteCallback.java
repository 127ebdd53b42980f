package dynamic;

/**
 * Told that the dynamic with this id was deleted.
 */
public interface DeleteCallback {
    void onDeleted(int id);
}
