package com.quavolix.crsdk.wallet.library.core;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A page's ad companion: made by ViewHelper for the page that names it in @RequiresWallet, and
 * driven through the page's lifecycle. V is the page, an Activity or a Fragment.
 */
public abstract class BaseWallet<V> {

    private V view;

    public V getView() {
        return view;
    }

    protected void onCreate(V view, Bundle savedState) {
        this.view = view;
    }

    protected void onPostCreate() {
    }

    protected void initView(View view) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onSave(Bundle outState) {
    }

    protected void onDestroyView() {
    }

    protected void onDestroy() {
    }

    /** The page's list scrolled; wallets that place ads by position override this. */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** The page's list changed scroll state; wallets that track it override this. */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * A command from the page (type names it, data carries its argument); the result, if any, goes
     * to callBack. Wallets that take commands override this.
     */
    public void callWallet(int type, Object data, WalletCallBack callBack) {
    }

    /**
     * A command from the page that answers at once: the result is returned (null when the wallet
     * takes no such command). Wallets that answer commands override this.
     */
    public Object callWallet(int type, Object data) {
        return null;
    }

    /** Loads the page's ads for the request in params; wallets that load ads override this. */
    public void loadMoney(Bundle params, WalletCallBack callBack) {
    }

    /**
     * The adapter the page's list is to use: wallets that place ads in the list wrap the page's
     * adapter; this one leaves it as it is.
     */
    public RecyclerView.Adapter initAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        return adapter;
    }

    /** As initAdapter for a RecyclerView, for a ListView or GridView page. */
    public BaseAdapter initAdapter(AbsListView listView, BaseAdapter adapter) {
        return adapter;
    }

    /** Loads the next page of the page's ads; wallets with paged ads override this. */
    public void loadMoreMoney(Bundle params, WalletCallBack callBack) {
    }
}
