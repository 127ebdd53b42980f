/*
 * Mixes ad rows into a list whose other rows come from a wrapped adapter returned by getAdapter.
 * Insert ads sit in insertData under their adapter position and add extra rows. Over ads sit in
 * overData under a string key and are drawn on top of a wrapped row, inside its child tagged
 * "fr_advert". getItemViewType picks INSERT, OVER or ORIGIN for each position, and getView builds,
 * binds and reports the row to match, handing ORIGIN rows to the wrapped adapter. setAdvertData
 * fills both maps.
 */
package com.quavolix.crsdk.business.adapter.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;

import java.util.HashMap;
import java.util.List;

 abstract public class MixtureBaseAdapter<T extends CRViewHolder> extends BaseAdapter{

    /**
     * These view types come back from getItemViewType, and getView switches on the same values.
     */
    public static final int INSERT = 0; //插入型布局
    public static final int OVER = 1;  //复盖型布局
    public static final int ORIGIN = 2; //原始布局

    public interface AdOverLayout {
        String compareOverRules(int position);
    }

    protected Context mContext;
    /**
     * Keys are adapter positions in the mixed list, not positions in the wrapped data.
     */
    protected SparseArray<CRModel> insertData = new SparseArray<>();
    /**
     * Keys come from makeOverRules and are matched against the key that compareOverRules returns
     * for a wrapped position.
     */
    protected HashMap<String,CRModel> overData = new HashMap<>();
    public AdOverLayout listener;

    CRRequestConfig config;
    public MixtureBaseAdapter(Context context) {
        mContext = context;

    }

    /**
     * Maps a mixed position to a wrapped position by subtracting each insert ad at or before it.
     * For example, with inserts at 2 and 5, position 6 maps to 4.
     */
    private int getOriginPosition(int i) {

        int j = i; //原始数据起始position
        for (int k = 0; k < insertData.size(); k++) {
            if (insertData.keyAt(k) <= i) j--;
        }
        return j;
    }

    @Override
    public int getCount()
    {
        // Over ads replace wrapped rows rather than adding new ones, so only insert ads raise the
        // count.
        return insertData.size() + getOriginCount();

    }

    /**
     * Moves every key above i down by one. It builds a copy first and then refills the original,
     * so shifted keys never overwrite entries that have not been read yet. For example, keys 2 and
     * 9 with i of 5 become 2 and 8.
     */
    private void movePositionData(SparseArray<CRModel> sparseArray,int i){
        SparseArray<CRModel> sparseArray1 = new SparseArray<>();
        for (int j = 0; j < sparseArray.size();j++){
            int k = sparseArray.keyAt(j);
            if(k > i){
                sparseArray1.put(k-1,sparseArray.get(k));
            }else{
                sparseArray1.put(k,sparseArray.get(k));
            }
        }
        sparseArray.clear();
        for (int j = 0; j < sparseArray1.size();j++){
            int k = sparseArray1.keyAt(j);
            sparseArray.put(k,sparseArray1.get(k));
        }
    }

    @Override
    public Object getItem(int i)
    {

        // An insert ad wins over an over ad. A plain wrapped row gives null.
        Object obj = insertData.get(i);
        if (obj == null)
            obj = getOverCRModelbyPos(i);
        else
            return obj;
        if (obj == null)
            return null;
        else
            return obj;

    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getItemViewType(int i)
    {
        // Insert ads are checked first, then over ads, and otherwise the row is ORIGIN.
        CRModel ad = insertData.get(i);


        if (ad == null) {


            ad = getOverCRModelbyPos(i);


            if (ad == null) {

                return ORIGIN;
            } else {
                return OVER;
            }

        } else {

            return INSERT;
        }

    }

    public CRModel getOverCRModelbyPos(int position){
        // An empty or null key from compareOverRules means the wrapped row has no over ad.
        String key = compareOverRules(getOriginPosition(position));

        if(TextUtils.isEmpty(key)){
            return null;
        }else{
            return overData.get(key);

        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (config != null) {
            ViewUtil.stockReport(config, i);
        }
        int j = getItemViewType(i);
        T adHolder = null;
        Adapter mapAdapter = getAdapter();
        // A row is only built when no recycled view is passed in. For OVER, the wrapped row must
        // have a FrameLayout tagged "fr_advert" to receive the over layout. The holder is saved as
        // the view's tag so that a recycled view can reuse it.
        if (view == null) {
            switch (j) {
                case OVER: // 1
                    FrameLayout tag;

                    View origin = mapAdapter.getView(getOriginPosition(i),null,viewgroup);
                    tag = (FrameLayout) origin.findViewWithTag("fr_advert");

                    tag.addView(ViewFactory.from(mContext).getLayoutInflater().inflate(getOverLayout(), null));
                    adHolder = onCreateViewHolder(origin, j, i);
                    view = origin;
                    break;
                case INSERT: // 0
                    view = ViewFactory.from(mContext).getLayoutInflater().inflate(getInsertLayout(), null);
                    adHolder = onCreateViewHolder(view, j, i);
                    break;

            }
            if (view != null)
                view.setTag(adHolder);
        } else {
            // If the recycled view's tag is not a CRViewHolder, adHolder stays null and is passed
            // to the bind method as null.
            if (view.getTag() instanceof CRViewHolder)
                adHolder = (T) view.getTag();
        }

        CRModel ad = (CRModel) getItem(i);
        switch (j) {
            case OVER: // 1
                onBindOverLayoutViewHolder((T) adHolder, ad);
                if(config != null){
                    ViewUtil.showReport(ad);
                }
                break;
            case INSERT: // 0
                this.onBindInsertViewHolder((T) adHolder, ad);
                if(config != null){
                    ViewUtil.showReport(ad);
                }
                break;
            case ORIGIN: // 2
            default:
                // ORIGIN rows are always fetched fresh from the wrapped adapter with no convert
                // view, so any recycled view passed in is thrown away.
                view = mapAdapter.getView(getOriginPosition(i),null, viewgroup);
                break;
        }

        return view;
    }

    /**
     * Removes the insert ad at i, then moves later inserts up one row so their positions still fit
     * getCount.
     */
    public void removDataSource(int i){
        if(insertData != null){
            insertData.remove(i);
            movePositionData(insertData,i);
        }
    }
    public void removeUpataSource(String key){
        if(TextUtils.isEmpty(key)) return;

        overData.remove(key);
    }

    public void setConfig(CRRequestConfig config) {
        this.config = config;
    }

    abstract public Adapter getAdapter();

    /**
     * 根据数据源位置匹配复地大数据的存在性 比较条件
     */
    abstract public String compareOverRules(int position);

    public int getInsertLayout(){return 0;}

    public int getOverLayout(){return 0;}

    abstract public int getOriginCount();

    /**
     * The default insert position is the model's ordinal, which setAdvertData treats as starting
     * at 1. A value of -1 skips the ad.
     */
    public int makeInsertRules(CRModel crModel){


        return crModel.ordinal;


    }

    public String makeOverRules(CRModel crModel){

        return "";
    }

    abstract public void onBindInsertViewHolder(T adHolder, CRModel crModel);

    public void onBindOverLayoutViewHolder(T adHolder, CRModel crModel) {}


    abstract public T onCreateViewHolder(View view,int i, int j);


    public boolean isOverLayout(CRModel crModel){
        return false;

    }


    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    /**
     * A null list keeps the current data, and any other list clears and rebuilds both maps. Over
     * ads whose key is empty are dropped.
     */
    public void setAdvertData(List<CRModel> advertiseModels) {
        if (advertiseModels == null) {
            return;
        }
        insertData.clear();
        overData.clear();
        for( int i = 0;i < advertiseModels.size(); i++){
            CRModel crModel = advertiseModels.get(i);
            if(crModel == null){
                continue;
            }
            if(isOverLayout(crModel)){
                String key = makeOverRules(crModel);
                if (!TextUtils.isEmpty(key)){
                    overData.put(key, crModel);
                }
            }else {
                int key = makeInsertRules(crModel);
                if(key == -1){
                    continue;
                }

                // The count grows as ads are placed. For example, with 10 wrapped rows and
                // ordinals 3 then 50, the first ad goes at 2 (count 10). The second then sees a
                // count of 11, and since 49 > 11 it is placed at 11. An ad with the same position
                // as an earlier one replaces it.
                int mCount = getCount() ;
                if(--key > mCount){
                    insertData.put(mCount,crModel);

                }else{

                    insertData.put(key,crModel);
                }

            }
        }
    }

    public void setOverLayoutListener(AdOverLayout adOverLayout) {
        listener = adOverLayout;
    }
}
