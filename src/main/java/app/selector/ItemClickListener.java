/*
 * Callback that receives a clicked item together with its position.
 */
package app.selector;

/**
 * item点击回调
 */
public interface ItemClickListener<T> {

    void onItemClick(T item, int position);

}
