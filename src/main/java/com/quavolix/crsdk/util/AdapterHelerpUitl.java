/*
 * Routes position mapping, change notifications and item removal to the wallet wrapper adapters
 * when a list adapter is one of them, and otherwise falls back to the plain adapter call or leaves
 * the position unchanged. Each method tests the concrete type with instanceof and then casts. The
 * RecyclerView overloads try WalletRecyclerAdapter before MarkWalletRecylerAdapter, while the
 * BaseAdapter overloads try only MarkWalletBaseAdapter or MarkWalletBase. With a null adapter, the
 * position methods return the input position, isOrigData returns true, and the notify methods do
 * nothing.
 */
package com.quavolix.crsdk.util;

import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView.Adapter;

import com.quavolix.crsdk.wallet.library.adapter.MarkWalletBase;
import com.quavolix.crsdk.wallet.library.adapter.MarkWalletBaseAdapter;
import com.quavolix.crsdk.wallet.library.adapter.MarkWalletRecylerAdapter;
import wallet.adapter.WalletRecyclerAdapter;

public class AdapterHelerpUitl {

	/**
	 * Maps a position through the wrapper's getOrigPos; for a null or unwrapped adapter the
	 * position comes back as given, e.g. 5 stays 5.
	 */
	public static int getOrigPos(Adapter adapter, int pos) {
		if (adapter == null) {
			return pos;
		}
		if (adapter instanceof   WalletRecyclerAdapter) {
			return ((  WalletRecyclerAdapter) adapter).getOrigPos(pos);
		} else if (adapter instanceof MarkWalletRecylerAdapter) {
			return ((MarkWalletRecylerAdapter) adapter).getOrigPos(pos);
		}
		return pos;
	}

	/**
	 * Same dispatch as getOrigPos but through the wrapper's getRealPos; plain and null adapters
	 * again return pos unchanged.
	 */
	public static int getRealPos(Adapter adapter, int pos) {
		if (adapter == null) {
			return pos;
		}
		if (adapter instanceof   WalletRecyclerAdapter) {
			return ((  WalletRecyclerAdapter) adapter).getRealPos(pos);
		} else if (adapter instanceof MarkWalletRecylerAdapter) {
			return ((MarkWalletRecylerAdapter) adapter).getRealPos(pos);
		}
		return pos;
	}

	/**
	 * Defaults to true for null or unwrapped adapters, so every row of a plain adapter counts as
	 * original data.
	 */
	public static boolean isOrigData(Adapter adapter, int pos) {
		if (adapter == null) {
			return true;
		}
		if (adapter instanceof   WalletRecyclerAdapter) {
			return ((  WalletRecyclerAdapter) adapter).isOrigData(pos);
		} else if (adapter instanceof MarkWalletRecylerAdapter) {
			return ((MarkWalletRecylerAdapter) adapter).isOrigData(pos);
		}
		return true;
	}

	/**
	 * Wrapper adapters get their Wrap variant instead of the base call; only other adapter types
	 * reach RecyclerView.Adapter.notifyDataSetChanged directly.
	 */
	public static void notifyDataSetChanged(Adapter adapter) {
		if (adapter == null) {
			return;
		}
		if (adapter instanceof   WalletRecyclerAdapter) {
			((  WalletRecyclerAdapter) adapter).notifyDataSetChangedWrap();
		} else if (adapter instanceof MarkWalletRecylerAdapter) {
			((MarkWalletRecylerAdapter) adapter).notifyDataSetChangedWrap();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same pattern as notifyDataSetChanged, forwarding pos untouched to the wrapper or the base
	 * adapter.
	 */
	public static void notifyItemChanged(Adapter adapter, int pos){
		if (adapter == null) {
			return;
		}
		if (adapter instanceof  WalletRecyclerAdapter) {
			  ((WalletRecyclerAdapter)adapter).notifyItemChangedWrap(pos);
		} else if (adapter instanceof MarkWalletRecylerAdapter) {
			((MarkWalletRecylerAdapter) adapter).notifyItemChangedWrap(pos);
		} else {
			adapter.notifyItemChanged(pos);
		}
	}

	/**
	 * Both positions are forwarded as received; no mapping through getRealPos happens here.
	 */
	public static void notifyItemMoved(Adapter adapter, int fromPosition, int toPosition) {
		if (adapter == null) {
			return;
		}
		if (adapter instanceof  WalletRecyclerAdapter) {
			( (WalletRecyclerAdapter)adapter).notifyItemMovedWrap(fromPosition,toPosition);
		} else if (adapter instanceof MarkWalletRecylerAdapter) {
			((MarkWalletRecylerAdapter) adapter).notifyItemMovedWrap(fromPosition, toPosition);
		} else {
			adapter.notifyItemMoved(fromPosition, toPosition);
		}
	}

	/**
	 * The second argument goes through as the item count of the inserted range, whatever its name
	 * suggests.
	 */
	public static void notifyItemRangeInserted(Adapter adapter, int positionStart,int pos) {
		if (adapter == null) {
			return;
		}
		if (adapter instanceof  WalletRecyclerAdapter) {
			( (WalletRecyclerAdapter)adapter).notifyItemRangeInsertedWrap(positionStart,pos);
		} else if (adapter instanceof MarkWalletRecylerAdapter) {
			((MarkWalletRecylerAdapter) adapter).notifyItemRangeInsertedWrap(positionStart, pos);
		} else {
			adapter.notifyItemRangeInserted(positionStart, pos);
		}
	}

	/**
	 * As in notifyItemRangeInserted, the second argument is the item count of the removed range.
	 */
	public static void notifyItemRangeRemoved(Adapter adapter, int positionStart,int pos) {
		if (adapter == null) {
			return;
		}
		if (adapter instanceof WalletRecyclerAdapter) {
			( (WalletRecyclerAdapter)adapter).notifyItemRangeRemovedWrap(positionStart,pos);
		} else if (adapter instanceof MarkWalletRecylerAdapter) {
			((MarkWalletRecylerAdapter) adapter).notifyItemRangeRemovedWrap(positionStart, pos);
		} else {
			adapter.notifyItemRangeRemoved(positionStart, pos);
		}
	}

	public static void notifyItemRemoved(Adapter adapter, int pos){
		if (adapter == null) {
			return;
		}
		if (adapter instanceof WalletRecyclerAdapter) {
			( (WalletRecyclerAdapter)adapter).notifyItemRemovedWrap(pos);
		} else if (adapter instanceof MarkWalletRecylerAdapter) {
			((MarkWalletRecylerAdapter) adapter).notifyItemRemovedWrap(pos);
		} else {
			adapter.notifyItemRemoved(pos);
		}
	}

	/**
	 * 在原始数据中删除一条数据
	 */
	public static void removeItemInData(Adapter adapter, int position) {
		// No explicit null check is needed because a null adapter fails both instanceof tests and
		// the call does nothing; MarkWalletBase is tested first, so an adapter that is both types
		// goes to MarkWalletBase.
		if (adapter instanceof MarkWalletBase) {
			((MarkWalletBase) adapter).removeItemInData(position);
		} else if (adapter instanceof   WalletRecyclerAdapter) {
			((  WalletRecyclerAdapter) adapter).removeItemInData(position);
		}
	}

	/**
	 * 在显示数据中删除一条数据
	 */
	public static void removeItemInView(Adapter adapter, int position) {
		// Same type order and null behaviour as removeItemInData, but the removal targets the
		// displayed list.
		if (adapter instanceof MarkWalletBase) {
			((MarkWalletBase) adapter).removeItemInView(position);
		} else if (adapter instanceof   WalletRecyclerAdapter) {
			((  WalletRecyclerAdapter) adapter).removeItemInView(position);
		}
	}

	/**
	 * BaseAdapter overloads recognise only MarkWalletBaseAdapter; any other BaseAdapter keeps pos
	 * as is.
	 */
	public static int getOrigPos(BaseAdapter adapter, int pos) {
		if (adapter == null) {
			return pos;
		}
		if (adapter instanceof   MarkWalletBaseAdapter) {
			return ((  MarkWalletBaseAdapter) adapter).getOrigPos(pos);
		}
		return pos;
	}

	public static int getRealPos(BaseAdapter adapter, int pos) {
		if (adapter == null) {
			return pos;
		}
		if (adapter instanceof   MarkWalletBaseAdapter) {
			return ((  MarkWalletBaseAdapter) adapter).getRealPos(pos);
		}
		return pos;
	}

	public static boolean isOrigData(BaseAdapter adapter, int pos) {
		if (adapter == null) {
			return true;
		}
		if (adapter instanceof   MarkWalletBaseAdapter) {
			return ((MarkWalletBaseAdapter) adapter).isOrigData(pos);
		}
		return true;
	}

	/**
	 * 在原始数据中删除一条数据
	 */
	public static void removeItemInData(BaseAdapter adapter, int position) {
		// Only MarkWalletBase adapters are touched; null or other BaseAdapters are silently
		// ignored.
		if (adapter instanceof MarkWalletBase) {
			((MarkWalletBase) adapter).removeItemInData(position);
		}
	}

	/**
	 * 在显示数据中删除一条数据
	 */
	public static void removeItemInView(BaseAdapter adapter, int position) {
		if (adapter instanceof MarkWalletBase) {
			((MarkWalletBase) adapter).removeItemInView(position);
		}
	}


}
