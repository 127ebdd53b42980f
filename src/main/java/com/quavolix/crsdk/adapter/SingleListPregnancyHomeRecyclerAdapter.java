/*
 * Wraps the page's RecyclerView adapter and shows its rows with ad rows set between them at fixed
 * list positions. setInsertData splits the loaded ads into module and suggestion ads by their
 * position id, placeAds turns each ad's ordinal into a free list position in mInsertData, and
 * getOrigPos and getRealPos translate between list positions and the host's positions so that
 * counts, view types and binding go to the right side. Any change in the host or in the ads
 * refreshes the whole list, because one inserted row moves every position after it. mType and
 * mLamaParam are read only when setInsertData looks up the position ids, so changing them takes
 * effect on the next call.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LamaParam;
import com.quavolix.crsdk.model.StatisticsParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.base.BasePregAndMotherHomeFragmentWallet;
import com.quavolix.crsdk.wallet.ybb.PregnancyHomeViewType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import wallet.adapter.WalletRecyclerAdapter;

/**
 * The pregnancy / mother home list (one single list of modules) with the wallet's ads put in:
 * wraps the page's adapter, places each module or suggestion ad at its ordinal, and reports a
 * module's ad as shown when the page says the module came into view.
 */
public class SingleListPregnancyHomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WalletRecyclerAdapter {
    /** View tag key: "suggest_item" on the views of suggestion ads. */
    public static final int TAG_SUGGEST_ITEM_KEY = R.id.cr_pregnancy_suggest_item_tag;
    /**
     * View type of ad rows: getItemViewType returns it and onCreateViewHolder dispatches on it, so
     * the host adapter must never return this value for its own rows.
     */
    private static final int VIEW_TYPE_CR = -0x4352;

    private final Context mContext;
    private final BasePregAndMotherHomeFragmentWallet mWallet;
    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mHostAdapter;
    /** real list position -> ad */
    private final TreeMap<Integer, CRModel> mInsertData = new TreeMap<>();
    private final List<CRModel> mModuleAds = new ArrayList<>();
    private final List<CRModel> mSuggestAds = new ArrayList<>();
    /**
     * When set, ad rows show their ordinal in brackets before the title.
     */
    private boolean mDebug;
    private PregnancyHomeViewType mType = PregnancyHomeViewType.VIEW_TYPE_0;
    private LamaParam mLamaParam;
    private CRRequestConfig mAdConfig;

    public SingleListPregnancyHomeRecyclerAdapter(Context context, BasePregAndMotherHomeFragmentWallet wallet, RecyclerView recyclerView, RecyclerView.Adapter hostAdapter) {
        mContext = context;
        mWallet = wallet;
        mRecyclerView = recyclerView;
        mHostAdapter = hostAdapter;
        if (mHostAdapter != null) {
            // Each host change is passed on as a full refresh, because the host reports its own
            // positions, which stop matching list positions once ads sit between them.
            mHostAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setType(PregnancyHomeViewType type) {
        mType = type;
    }

    public void setLamaParam(LamaParam lamaParam) {
        mLamaParam = lamaParam;
    }

    public void setAdConfig(CRRequestConfig config) {
        mAdConfig = config;
    }

    /**
     * A missing id yields Integer.MIN_VALUE, which setInsertData then compares against each ad's
     * position.
     */
    private static int posValue(CR_ID id) {
        return id == null ? Integer.MIN_VALUE : id.value();
    }

    /** Takes the loaded ads: the module and suggestion ads go into the list at their ordinals. */
    public void setInsertData(List<CRModel> data) {
        mModuleAds.clear();
        mSuggestAds.clear();
        if (data != null) {
            int modulePos = posValue(mWallet.getPregnancyModulePosId(mType, mLamaParam));
            int suggestPos = posValue(mWallet.getPregnancySuggestPosId(mType, mLamaParam));
            for (CRModel model : data) {
                // Null, closed and ordinal-less ads are dropped, and so is an ad whose position
                // matches neither id; null data just empties both lists.
                if (model == null || model.isClosed || model.ordinal == null) {
                    continue;
                }
                if (model.position == modulePos) {
                    mModuleAds.add(model);
                } else if (model.position == suggestPos) {
                    mSuggestAds.add(model);
                }
            }
        }
        // Placement starts from scratch on every call, so earlier slots never linger.
        placeAds();
        notifyDataSetChangedWrap();
    }

    private void placeAds() {
        mInsertData.clear();
        // Module ads are placed before suggestion ads, so on a clash the module ad keeps the slot.
        List<CRModel> all = new ArrayList<>(mModuleAds);
        all.addAll(mSuggestAds);
        for (CRModel model : all) {
            // Ordinals are 1-based, and an ordinal of 0 or less goes to the top. A taken slot
            // pushes the ad to the next free one: three ads of ordinal 3 land at 2, 3 and 4.
            int index = Math.max(0, model.ordinal - 1);
            while (mInsertData.containsKey(index)) {
                index++;
            }
            mInsertData.put(index, model);
        }
    }

    /** The page's modules changed: the cached ads are placed again. */
    public void modifyPositionWhenModuleUpdate(List<CRModel> cache) {
        setInsertData(cache);
    }

    /** The module with this id (its ordinal) was removed from the page: its ad goes too. */
    public void modifyPositionWhenModuleRemove(int moduleId) {
        // Only module ads are matched, so a suggestion ad with the same ordinal stays; if none
        // matched, nothing is placed again or refreshed.
        boolean removed = false;
        Iterator<CRModel> it = mModuleAds.iterator();
        while (it.hasNext()) {
            CRModel model = it.next();
            if (model.ordinal != null && model.ordinal == moduleId) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            placeAds();
            notifyDataSetChangedWrap();
        }
    }

    public void moduleStatistics(StatisticsParams params) {
        report(mModuleAds, params);
    }

    public void suggestStatistics(StatisticsParams params) {
        report(mSuggestAds, params);
    }

    private void report(List<CRModel> ads, StatisticsParams params) {
        if (params == null) return;
        for (CRModel model : ads) {
            // An ad counts as shown when its ordinal equals either the module id or the position
            // in params, so one call may report several ads.
            if (model.ordinal != null && (model.ordinal == params.getModuleId() || model.ordinal == params.getPosition())) {
                ViewUtil.showReport(model);
            }
        }
    }

    public List<Integer> getModuleAdPositions() {
        return ordinals(mModuleAds);
    }

    public List<Integer> getSuggestAdPositions() {
        return ordinals(mSuggestAds);
    }

    /**
     * Ordinals in the order the ads were loaded, which after a clash can differ from their list
     * positions.
     */
    private static List<Integer> ordinals(List<CRModel> ads) {
        List<Integer> list = new ArrayList<>();
        for (CRModel model : ads) {
            list.add(model.ordinal);
        }
        return list;
    }

    public void clearAllAd() {
        mModuleAds.clear();
        mSuggestAds.clear();
        mInsertData.clear();
        notifyDataSetChangedWrap();
    }

    private int hostCount() {
        return mHostAdapter == null ? 0 : mHostAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // Ads are counted in ascending position while they fit: a key counts if it is no further
        // than one past the rows before it. With 5 host rows and ads at {2, 9}, 2 counts and 9
        // does not, giving 6 rows; an ad at 6 would also count and end the list.
        int count = hostCount();
        int ads = 0;
        for (Integer pos : mInsertData.keySet()) {
            if (pos <= count + ads) {
                ads++;
            }
        }
        return count + ads;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions that are not ad slots go to the host, translated by getOrigPos.
        if (!isOrigData(position)) {
            return VIEW_TYPE_CR;
        }
        return mHostAdapter.getItemViewType(getOrigPos(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CR) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mHostAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isOrigData(position)) {
            final CRModel model = mInsertData.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(mDebug ? "[" + model.ordinal + "] " + model.title : model.title);
            // The tag is cleared on module ads because a recycled view may still carry a
            // suggestion tag from an earlier bind.
            view.setTag(TAG_SUGGEST_ITEM_KEY, mSuggestAds.contains(model) ? "suggest_item" : null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtil.clickAd(v.getContext(), model, false);
                }
            });
            return;
        }
        mHostAdapter.onBindViewHolder(holder, getOrigPos(position));
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void notifyDataSetChangedWrap() {
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemChangedWrap(int position) {
        // Takes a host position and maps it to the list position first: with ads at {2, 4}, host
        // row 3 is list row 5.
        notifyItemChanged(getRealPos(position));
    }

    @Override
    public void notifyItemMovedWrap(int fromPosition, int toPosition) {
        // Moves, insertions and removals refresh all rows, since each one shifts the mapping
        // between host and list positions.
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemRangeInsertedWrap(int positionStart, int itemCount) {
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemRangeRemovedWrap(int positionStart, int itemCount) {
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemRemovedWrap(int position) {
        notifyDataSetChanged();
    }

    @Override
    public int getPositionCount() {
        // Host rows only; ads are not counted.
        return hostCount();
    }

    /** List position -> position in the page's own data. */
    @Override
    public int getOrigPos(int position) {
        // Counts the ads at list positions below position: with ads at {2, 4}, list row 5 has two
        // before it and is host row 3. Given an ad's own position, it returns the host row that
        // follows that ad.
        int before = 0;
        for (Integer pos : mInsertData.keySet()) {
            if (pos < position) {
                before++;
            } else {
                break;
            }
        }
        return position - before;
    }

    /** Position in the page's own data -> list position. */
    @Override
    public int getRealPos(int position) {
        // Walks the ads in ascending order, moving the position past each ad at or before it: host
        // row 3 passes the ad at 2 to become 4, then the ad at 4 to become 5.
        for (Integer pos : mInsertData.keySet()) {
            if (pos <= position) {
                position++;
            } else {
                break;
            }
        }
        return position;
    }

    @Override
    public boolean isOrigData(int position) {
        return !mInsertData.containsKey(position);
    }

    @Override
    public void removeItemInView(int position) {
        removeItemInData(position);
        notifyDataSetChanged();
    }

    @Override
    public void removeItemInData(int position) {
        // Takes a list position; a position without an ad changes nothing. Later ads move up by
        // one to keep their place relative to host rows, and since TreeMap keys cannot be changed
        // in place the map is rebuilt: ads at {2, 5, 7} less the one at 5 leave {2, 6}.
        CRModel model = mInsertData.remove(position);
        if (model == null) return;
        mModuleAds.remove(model);
        mSuggestAds.remove(model);
        TreeMap<Integer, CRModel> shifted = new TreeMap<>();
        for (Map.Entry<Integer, CRModel> entry : mInsertData.entrySet()) {
            int pos = entry.getKey();
            shifted.put(pos > position ? pos - 1 : pos, entry.getValue());
        }
        mInsertData.clear();
        mInsertData.putAll(shifted);
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getWalletTarget() {
        // Null when no wallet was given.
        return mWallet == null ? null : mWallet.getView();
    }
}
