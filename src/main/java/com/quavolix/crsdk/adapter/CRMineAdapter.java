/*
 * Inserts ad rows into the MY_TAB list and reports which of them are seen. handleInsertData groups
 * raw ad models by ordinal with convertMineAd and hands the groups to mHelper. getWrapItemViewType
 * then picks one of three ad view types from each inserted list. onBindAdViewHolder builds a fresh
 * ad view into the holder's container and tags it with MINE_AD and its position.
 * setOnScrollerStatics hooks a scroll listener that walks the visible children, finds the tagged
 * ones and reports the models each ad view says are visible, while binding any position other than
 * 0 also hands a Kucun position record to CRController.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.my2.MineCRView2;
import com.quavolix.crsdk.view.my2.MineGridCRContainer2;
import com.quavolix.crsdk.view.MineGridCategoryContainer;
import com.quavolix.crsdk.view.MineGridCategoryView;
import com.quavolix.crsdk.view.MineGridView;
import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Supplies the ad hooks of CRRecyclerAdapter: type detection, holder creation, binding and
 * grouping of inserted data. mHelper and mAdConfig are inherited from the base class.
 */
public class CRMineAdapter extends CRRecyclerAdapter {

    /**
     * 大图广告view type
     */
    private static int sAD_BIG_IMG_Type = 1024;
    /**
     * 宫格广告view type
     */
    private static int sAD_SUDOKU_Type = 1025;
    /**
     * 分类类型广告view
     */
    private static int sAD_CATEGORY_Type = 1026;

    /**
     * Kept to build ad views on each bind and for the checkModifyTag calls in adStatistics.
     */
    private Context mContext;
    /**
     * Tag value stored under R.id.ad_mine_tag on bound ad containers. adStatistics compares
     * against it to tell ad rows from ordinary rows.
     */
    public static final String MINE_AD = "mine_ad";
    /**
     * Category position records keyed by the computed ordinal. Each is built once and reused on
     * later scroll events, so its localKey stays the hash of the ViewGroup that was scrolling when
     * it was created.
     */
    private Map<Integer,CRPositionModel> modelHash = new HashMap<>();

    public CRMineAdapter(Context context, RecyclerView rv, RecyclerView.Adapter adapter) {
        super(context, rv, adapter);
        this.mContext = context;
        modelHash.clear();
    }

    @Override
    protected boolean isAdType(int type) {
        // Only the three constants above mark ad rows.
        if(type == sAD_BIG_IMG_Type || type == sAD_SUDOKU_Type || type == sAD_CATEGORY_Type){
            return true;
        }
        return false;
    }

    @Override
    protected void onBindAdViewHolder(RecyclerView.ViewHolder holder, int position, List<CRModel> mADDatas) {
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            // Recomputed from the inserted data for this position, so the branch below agrees with
            // the row's view type.
            int type = getWrapItemViewType(position);
            // Tags go on the inner container. adStatistics looks for the MINE_AD tag on the
            // children of the scrolled ViewGroup.
            viewHolder.setTag(R.id.ad_mine_tag, MINE_AD);
            viewHolder.setTag(R.id.ad_mine_pos,position);
            if (type == sAD_BIG_IMG_Type) {
                // A new view is created on every bind and the previous one is removed, so a
                // recycled holder never keeps a stale ad view. Only the first model is shown. An
                // empty list leaves the view without data, and getWrapItemViewType also maps an
                // empty list to this type.
                MineCRView2 headerView = new MineCRView2(mContext);
                viewHolder.removeAll();
                viewHolder.addView(headerView);
                if (mADDatas.size() > 0) {
                    CRModel adShowModel = mADDatas.get(0);
                    headerView.setData(adShowModel, true, mAdConfig != null ? mAdConfig.getOnCRClickListener() : null);
                }
            } else if (type == sAD_SUDOKU_Type) {
                // The whole list goes to the grid container, so every model of this group is shown
                // in one row.
                MineGridCRContainer2 mineGridView2 = new MineGridCRContainer2(mContext);
                OnCRClickListener listener = mAdConfig != null ? mAdConfig.getOnCRClickListener() : null;
                viewHolder.removeAll();
                viewHolder.addView(mineGridView2);
                mineGridView2.setData(mADDatas,true,listener);
                viewHolder.setTag(R.id.ad_mine_pos,position);
            } else if(type == sAD_CATEGORY_Type){
                // Category rows also take the whole list, but pass false where the other two
                // branches pass true.
                MineGridCategoryContainer mineGridView2 = new MineGridCategoryContainer(mContext);
                OnCRClickListener listener = mAdConfig != null ? mAdConfig.getOnCRClickListener() : null;
                viewHolder.removeAll();
                viewHolder.addView(mineGridView2);
                mineGridView2.setData(mADDatas,false,listener);
            }
        }
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null when the inflated layout has no R.id.container. Each helper below then does
         * nothing.
         */
        public LinearLayout mContaner;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            mContaner = itemView.findViewById(R.id.container);
        }

        public final void addView(View child){
            if(mContaner != null){
                mContaner.addView(child);
            }
        }

        public final void removeAll(){
            if(mContaner != null){
                mContaner.removeAllViews();
            }
        }
        public final void setTag(int key,Object tag){
            if(mContaner != null){
                mContaner.setTag(key,tag);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs on every bind, so rebinding a position builds and hands over another record.
        if(position != 0){ // 非首位时上报该位置的库存曝光
            startReport(position);
        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateWrapViewHolder(ViewGroup parent, int type) {
        // Every ad type shares this one container layout. The ad view itself is added during bind.
        View mContaner = ViewFactory.from(mContext).getInflater().inflate(R.layout.cr_mime_container, parent, false);
        return new RecyclerViewHolder(mContaner);
    }

    @Override
    protected int getWrapItemViewType(int position) {

        // 需要显示的
        Object data = mHelper.getInsertData(position);
        if (data != null) {
            if (data instanceof List) {
                List<CRModel> list = (List<CRModel>) data;
                if (list.size() == 0) {
                    return sAD_BIG_IMG_Type;
                } else {
                    Object crModel = list.get(0);
                    if (crModel != null && crModel instanceof CRModel) {
                        // Only the first model of the list decides. The flags are tested in this
                        // order, so a model flagged both as grid and as category becomes a grid
                        // row. A model with none of the three flags becomes a big-image row.
                        if (((CRModel) crModel).isMineGridAd()) {
                            return sAD_SUDOKU_Type;
                        } else {
                            if(((CRModel) crModel).isMineGridBigAd()){
                                return sAD_BIG_IMG_Type;
                            } else if( ((CRModel) crModel).isMineCategoryAd() ) {
                                return sAD_CATEGORY_Type;
                            }else{
                                return sAD_BIG_IMG_Type;
                            }
                        }

                    } else {
                        return sAD_BIG_IMG_Type;
                    }
                }

            }
        }

        return sAD_BIG_IMG_Type;
    }

    /**
     * Each call adds one scroll listener to the ViewGroup's tree observer, and that listener
     * reruns adStatistics on every scroll.
     */
    public void setOnScrollerStatics(final ViewGroup viewGroup, final CRRequestConfig adConfig){
        if(viewGroup == null || adConfig == null){
            return;
        }
        final Rect scrollBounds = new Rect();
        // This Rect is shared by all later scroll callbacks. getLocalVisibleRect overwrites it for
        // each child, so the hit rect only holds until the first visible check.
        viewGroup.getHitRect(scrollBounds);
        viewGroup.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                adStatistics(viewGroup, scrollBounds, adConfig);

            }
        });
    }

    private void adStatistics(ViewGroup viewGroup, Rect scrollBounds, CRRequestConfig config){
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = viewGroup.getChildAt(i);
            // Fills scrollBounds with the child's visible part in the child's own coordinates.
            // That rect is what getAdModel receives below.
            if(!child.getLocalVisibleRect(scrollBounds)){
                continue;
            }
            Object tag = child.getTag(R.id.ad_mine_tag);
            if(tag != null && tag instanceof String && tag.equals(MINE_AD)){
                //此处需要判断该条目是否为广告
                if(child instanceof ViewGroup){
                    ViewGroup parent = (ViewGroup) child;
                    View headerView = parent;
                    // The ad view added in onBindAdViewHolder is expected as the first child. With
                    // no children, the tagged view itself is tested.
                    View childAt = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
                    if(childAt != null){
                        headerView = childAt;
                    }

                    if(headerView instanceof MineGridCRContainer2){
                        MineGridCRContainer2 mineGridCRContainer2 = (MineGridCRContainer2) headerView;
                        // Grid views return the models they count as visible within the rect. Each
                        // one is reported and then marked through MineGridView.checkModifyTag.
                        List<CRModel> adModel = mineGridCRContainer2.getAdModel(scrollBounds);
                        if(adModel != null && adModel.size() > 0){
                            ViewUtil.showReport(adModel);
                            for (CRModel crModel : adModel) {
                                MineGridView.checkModifyTag(mContext,crModel,true);
                            }
                        }
                    } else if(headerView instanceof MineCRView2){
                        MineCRView2 mineCRView2 = (MineCRView2) headerView;
                        List<CRModel> adModel = mineCRView2.getAdModel(scrollBounds);
                        if(adModel != null && adModel.size() > 0){
                            ViewUtil.showReport(adModel);
                        }
                    } else if(headerView instanceof MineGridCategoryContainer){
                        MineGridCategoryContainer mineGridCategoryContainer2 = (MineGridCategoryContainer) headerView;
                        List<CRModel> adModel = mineGridCategoryContainer2.getAdModel(scrollBounds);
                        // Every returned model is marked and gets a Kucun position record. The
                        // whole list is reported once after the loop.
                        for (int i1 = 0; i1 < adModel.size(); i1++) {
                            CRModel crModel = adModel.get(i1);
                            MineGridCategoryView.checkModifyTag(mContext,crModel,true);
                            int image_style = crModel.image_style;
                            int ordinal = crModel.ordinal;
                            // Style 5 pairs neighbouring ordinals into one slot. ordinal/2 +
                            // ordinal%2 maps 1 and 2 to 1, 3 and 4 to 2, and 5 to 3.
                            if(image_style == 5){
                                ordinal = crModel.ordinal/2 +  crModel.ordinal % 2;
                            }
                            // The record for a computed ordinal is built once and cached in
                            // modelHash, so later scrolls pass the same object to CRController.
                            CRPositionModel crPositionModel = modelHash.get(ordinal);
                            if(crPositionModel == null){
                                crPositionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.MY_TAB.value())
                                        .withPos_id(CR_ID.MY_TAB_CATEGORY_ITEM.value())
                                        .withOrdinal(String.valueOf(ordinal))
                                        .withlocalKey(viewGroup.hashCode()).build();
                                modelHash.put(ordinal,crPositionModel);
                            }
                            CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);

                        }
                        ViewUtil.showReport(adModel);
                    }

                }else{
                    // A tagged child that is not a ViewGroup ends the scan of the remaining
                    // children for this scroll event.
                    return;
                }
            }
        }
    }

    /**
     * Groups ad models into a TreeMap keyed by position. A plain ad maps alone to its ordinal,
     * grid ads at one ordinal share a list sorted by sub_ordinal, and category ads are gathered
     * into one list. Null input gives an empty map.
     */
    public static TreeMap<Integer,Object> convertMineAd(List<CRModel> list){
        Map<Integer, List<CRModel>> resultTemp = new TreeMap<>();
        if(list != null){
            for (CRModel model : list) {
                int ordinal = model.ordinal;
                //宫格广告统一处理
                if(model.isMineGridAd() || model.isMineCategoryAd()){
                    //分类广告统一放在最后
                    if(model.isMineCategoryAd()){
                        // All category ads share the Integer.MAX_VALUE key, so in key order their
                        // group comes after every other group.
                        ordinal = Integer.MAX_VALUE;
                    }
                    List<CRModel> models = resultTemp.get(ordinal);
                    if(models == null){
                        List<CRModel> views = new ArrayList<>();
                        views.add(model);
                        resultTemp.put(ordinal,views);
                    }else{
                        // A plain ad already at this ordinal is dropped before the grid or
                        // category ad joins. Example: plain@3 then grid@3 leaves [grid@3].
                        Iterator<CRModel> iterator = models.iterator();
                        while (iterator.hasNext()) {
                            CRModel next =  iterator.next();
                            if(!next.isMineGridAd() && !next.isMineCategoryAd()){
                                iterator.remove();
                            }
                        }
                        models.add(model);
                    }
                }else{
                    // A plain ad replaces the whole group at its ordinal. Example: grid@3 then
                    // plain@3 leaves only [plain@3], and two plain ads at one ordinal keep the
                    // later one.
                    List<CRModel> models = new ArrayList<>();
                    models.add(model);
                    resultTemp.put(ordinal,models);
                }
            }
        }
        //同一order进行排序
        TreeMap<Integer,Object> tresultTemp = new TreeMap<>();
        Set<Map.Entry<Integer, List<CRModel>>> entries = resultTemp.entrySet();
        for (Map.Entry<Integer, List<CRModel>> entry : entries) {
            List<CRModel> models = entry.getValue();
            if(models == null || models.isEmpty()){
                continue;
            }else{
                // A one-model group that is not a grid ad is keyed by that model's own ordinal. A
                // lone category ad not flagged as grid therefore goes back to its own ordinal, and
                // only two or more category ads stay at Integer.MAX_VALUE.
                if(models != null && models.size() == 1 && !models.get(0).isMineGridAd()){
                    tresultTemp.put(models.get(0).ordinal,models);
                    continue;
                }
                // 分类广告单独处理，放在最后
                if(models != null && models.size() >= 1 && models.get(0).isMineCategoryAd()){
                    tresultTemp.put(Integer.MAX_VALUE,models);
                    continue;
                }
                // Grid ads in one group are ordered by ascending sub_ordinal. If either side's
                // sub_ordinal is null the pair counts as equal, and Collections.sort keeps equal
                // items in their input order.
                Collections.sort(models, new Comparator<CRModel>() {
                    @Override
                    public int compare(CRModel o1, CRModel o2) {
                        if (o1.sub_ordinal != null && o2.sub_ordinal != null){
                            if(o1.sub_ordinal.equals(o2.sub_ordinal)){
                                return 0;
                            }else{
                                return o1.sub_ordinal > o2.sub_ordinal ? 1 : -1;
                            }
                        }
                        return 0;
                    }
                });

                // Grid groups are keyed by their shared ordinal, read from the first model after
                // sorting.
                tresultTemp.put(models.get(0).ordinal,models);


            }
        }


        return tresultTemp;
    }

    @Override
    protected void handleInsertData(List<CRModel> list) {
        // Grouping happens once per insert. The lists stored in mHelper are what
        // getWrapItemViewType reads back for each position.
        TreeMap<Integer,Object> resultTemp =  CRMineAdapter.convertMineAd(list);
        mHelper.putData(resultTemp);
    }

    /**
     * Builds a new MY_TAB_ITEM record on each call, with the bind position as ordinal and the
     * config's local key. Nothing is built until mAdConfig is set.
     */
    private void startReport(int position){
        if(mAdConfig == null){
            return;
        }
        CRPositionModel crPositionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.MY_TAB.value())
                .withPos_id(CR_ID.MY_TAB_ITEM.value())
                .withOrdinal(String.valueOf(position))
                .withlocalKey(mAdConfig.getLocalKucunKey()).build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
    }

}
