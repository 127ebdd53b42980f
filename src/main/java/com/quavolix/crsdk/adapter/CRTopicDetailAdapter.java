/*
 * Interleaves ad models kept in mHelper with the rows of a wrapped topic-detail adapter. One
 * header model sits at the slot right after the original text rows, and sink models go at
 * positions that PositionHelper.topicDetailSinkAd computes from the row and comment counts.
 * getItemViewType maps each inserted CRModel to one of the constants 50–59, and getInsertView
 * builds or reuses the matching layout and attaches a close listener that removes the row again.
 * headerPositionOffset records whether the header row exists and is forwarded to the wrapped
 * adapter on every change, while mShowAd gates the reports. hideAd moves the inserted models into
 * mTempInsertDataMap and showAd re-inserts them.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.helper.PositionHelper;
import com.quavolix.crsdk.listener.CommunityTopicDetailInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.topicdetail.CRBaseTopicDetailHeaderLayout;
import com.quavolix.crsdk.view.topicdetail.CRBaseTopicDetailItemLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailHeaderDownloadLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailHeaderPicTextLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailHeaderTextLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemAutoVideoLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemBigPicLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemDownLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemLiveTypeLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemRNTypeLayout;
import com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemThreePicLayout;
import com.quavolix.crsdk.wallet.library.adapter.MarkWalletBaseAdapter;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 话题详情适配器
 *
 */
public class CRTopicDetailAdapter extends CRListBaseAdapter implements MarkWalletBaseAdapter {

    /**
     * Row types for inserted models; getViewTypeCount keeps all of them below the count it
     * reports.
     */
    private final static int VIEW_TYPE_RN = 50;
    private final static int VIEW_TYPE_LIVE = 51;
    private final static int VIEW_TYPE_BIG_PIC = 52;
    private final static int VIEW_TYPE_THREE_PIC = 53;
    private final static int VIEW_TYPE_TOPIC_HEADER_TEXT_PIC = 54;
    private final static int VIEW_TYPE_TOPIC_HEADER_DOWNLOAD = 55;
    private final static int VIEW_TYPE_TOPIC_HEADER_TEXT = 56;
    private final static int VIEW_TYPE_PIC_TEXT = 57;
    private final static int VIEW_TYPE_DOWNLOAD_OR_CALLPHONE = 58;
    private final static int VIEW_TYPE_VIDEO = 59;
    private final static int VIEW_TYPE_COUNT = 75;
    /**
     * getView subtracts it only when it is 0 or 1. Only insertData1601, showAd and the header
     * close listener change it, and each of them forwards the new value through notifyFloorChange.
     */
    int headerPositionOffset = 0; // 媒体类型的偏移量,为0时候没有头部宣传位 ,为1时候有宣传位 ,为-1时候由于删除,导致原来的头部宣传位消失
    /**
     * When false, check1601StockReport, check1602StockReport and the show report in getInsertView
     * are skipped; insertData1601 and insertData1602 set it to the opposite of isVipGroup.
     */
    private boolean mShowAd = false;
    /**
     * Holds the inserted models that hideAd took out of mHelper until showAd restores them; being
     * a TreeMap, it is walked in ascending position order.
     */
    protected Map<Integer, Object> mTempInsertDataMap = new TreeMap<Integer, Object>();
    public final String TAG = "CRTopicDetailAdapter";

    public CRTopicDetailAdapter(Context context, AbsListView listView, BaseAdapter origAdapter) {
        super(context, listView, origAdapter);
        disableStockReport(); // 禁用库存检查
    }

    /**
     * Stock report for a sink row. realAdapterPosition counts from the end of the text, filter and
     * header rows, so rows before that give negative values and are ignored.
     */
    private void check1602StockReport(int realAdapterPosition) {
        if (realAdapterPosition < 0) {
            return;
        }
        if (!mShowAd) {
            return;
        }
        ViewUtil.stockReport(mAdConfig, realAdapterPosition);
    }

    /**
     * Stock report for the header slot; it runs only when an ad config is present and ads are
     * shown.
     */
    private void check1601StockReport() {
        if (mAdConfig == null) {
            return;
        }
        if (!mShowAd) {
            return;
        }
        ViewUtil.stockReport(getTopicDetialPage(), getTopicDetailHeaderPos(), mAdConfig.getLocalKucunKey(), 0);
    }

    /**
     * Returns -1 when the wrapped adapter is not a CommunityTopicDetailInfo, so no comment count
     * is known.
     */
    public int getCommentCount() {
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            return ((CommunityTopicDetailInfo) (mOrigAdapter)).getCommentCount();
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both reports need the wrapped adapter's counts, so any other adapter gets only the base
        // getView.
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo info = ((CommunityTopicDetailInfo) (mOrigAdapter));
            int origCountInfo = info.getOrigTextCount();
            int filterSortCount = info.getFilterSortCount();
            // insertData1601 and showAd put the header model at index getOrigTextCount(), so
            // binding that position sends the header stock report.
            if (position == origCountInfo) {
                check1601StockReport();
            }
            int realTempPosition;
            // Example: with 3 text rows, 2 filter rows and offset 1, position 6 gives 0 and
            // position 5 gives -1, which is skipped. After the header is closed (offset -1)
            // nothing is subtracted for it, so position 5 gives 0.
            if (headerPositionOffset >= 0) {
                realTempPosition = position - headerPositionOffset - (origCountInfo + filterSortCount);
            } else {
                realTempPosition = position - (origCountInfo + filterSortCount);
            }
            check1602StockReport(realTempPosition);
        }
        return super.getView(position, convertView, parent);
    }

    public CR_ID getTopicDetialPage() {
        return CR_ID.TOPIC_DETAIL;
    }

    public CR_ID getTopicDetailHeaderPos() {
        return CR_ID.TOPIC_DETAIL_HEADER;
    }

    public int getHeaderPositionOffset() {
        return headerPositionOffset;
    }

    @Override
    public long getItemId(int position) {
        // Inserted rows use their list position as id. Only original rows ask the wrapped adapter,
        // with the position mapped back past the inserts.
        long id = position;
        if (isOrigData(position)) {
            id = mOrigAdapter.getItemId(getOrigPos(position));
        }
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        int realType;
        if (isOrigData(position)) {// 原始数据
            realType = mOrigAdapter.getItemViewType(getOrigPos(position));
        } else {
            // A model whose position equals the TOPIC_DETAIL_HEADER value chooses among the three
            // header types; any other inserted model picks a body type.
            if (mHelper.getInsertData(position) instanceof CRModel) {
                CRModel model = (CRModel) mHelper.getInsertData(position);
                if (model.position == getTopicDetailHeaderPos().value()) {
                    // image_style 0 or -1 gives the text header, 4 gives the download header, and
                    // any other value gives the picture-and-text header.
                    if (model.image_style == 0 || model.image_style == -1) {
                        realType = VIEW_TYPE_TOPIC_HEADER_TEXT;
                    } else {
                        if (model.image_style == 4) {
                            realType = VIEW_TYPE_TOPIC_HEADER_DOWNLOAD;
                        } else {
                            realType = VIEW_TYPE_TOPIC_HEADER_TEXT_PIC;
                        }
                    }
                } else {
                    // The video, live and RN checks come before image_style, so a video model with
                    // image_style 3 still maps to VIEW_TYPE_VIDEO.
                    if (model.isVideoType()) { // 视频
                        realType = VIEW_TYPE_VIDEO;
                    } else if (model.isLiveType()) { // 直播
                        realType = VIEW_TYPE_LIVE;
                    } else if (model.isRNAd()) { // rn
                        realType = VIEW_TYPE_RN;
                    } else {
                        // Styles 1 and 4 share one type, and 5 and 3 each have their own; every
                        // other style, such as 0 or 2, falls back to big picture.
                        if (model.image_style == 1 || model.image_style == 4) {
                            realType = VIEW_TYPE_DOWNLOAD_OR_CALLPHONE;
                        } else if (model.image_style == 5) {
                            realType = VIEW_TYPE_PIC_TEXT;
                        } else if (model.image_style == 3) {
                            realType = VIEW_TYPE_THREE_PIC;
                        } else {
                            realType = VIEW_TYPE_BIG_PIC;
                        }
                    }
                }
            } else {
                // Inserts that are not CRModel keep the base class's type.
                realType = super.getItemViewType(position);
            }
        }
        return realType;
    }

    @Override
    public Object getOrigItem(int position) {
        return null;
    }

    @Override
    public int getOrigItemViewType(int position) {
        return 0;
    }

    @Override
    public int getRealPos(int position) {
        return mHelper.getRealPosition(position);
    }

    @Override
    public int getViewTypeCount() {
        // Adding 75 keeps the constants 50–59 below the returned count, and BaseAdapter requires
        // every getItemViewType result to stay below that count.
        return mOrigAdapter.getViewTypeCount() + VIEW_TYPE_COUNT;
    }

    public void hideAd(boolean notify) {
        // The map is cleared only when it has entries. With nothing inserted, the temp map is
        // untouched and no refresh happens, even when notify is true.
        mShowAd = false;
        if (mHelper.mInsertDataMap != null && mHelper.getInsertDataCount() > 0) {
            // Entries are copied by position key, so a key already stashed by an earlier hideAd is
            // replaced by the newer model.
            mTempInsertDataMap.putAll(mHelper.mInsertDataMap);
            mHelper.mInsertDataMap.clear();
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 1601数据的插入
     *
     * @param models     模型列表
     */
    public void insertData1601(final List<CRModel> models, final WalletCallBack callBack,
                               boolean isVipGroup) {
        // initInsertData runs before any check, including the early return for an empty list.
        mHelper.initInsertData();
        if (models == null || models.size() == 0) {
            // 数据已经不包含头部数据,因此关闭头部偏移量(删除头部的广告)
            if (headerPositionOffset == 1) {
                headerPositionOffset = 0;
                notifyFloorChange(headerPositionOffset);
            }
            return;
        }
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo info = ((CommunityTopicDetailInfo) (mOrigAdapter));
            int origCountInfo = info.getOrigTextCount();
            info.getCommentCount();
            // The comparator compares rhs to lhs, so the models end up in descending id order and
            // models.get(0) has the greatest id. The caller's list is reordered in place, and only
            // that first model is inserted.
            Collections.sort(models, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    CRModel modelL = (CRModel) rhs;
                    CRModel modelR = (CRModel) lhs;
                    return modelL.id.compareTo(modelR.id);
                }
            });
            // The model goes right after the original text rows, the slot getView watches for the
            // header stock report.
            mHelper.putData(origCountInfo, models.get(0));
            // In a VIP group the model still goes into mHelper, but the offset is not raised and
            // mShowAd becomes false.
            if (!isVipGroup) {
                headerPositionOffset = 1;
                notifyFloorChange(headerPositionOffset);// 发送偏移量通知给底层发送消息通知定位
            }
            mShowAd = !isVipGroup;
        }
    }

    public void insertData1602(List<CRModel> models, boolean isVipGroup, boolean isReported1602) {
        // Unlike insertData1601, a null list returns without calling initInsertData, so existing
        // inserts stay.
        if (models == null) {
            return;
        }
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo info = ((CommunityTopicDetailInfo) (mOrigAdapter));
            if (isReported1602 || info.getCommentCount() > 5) { // 评论数大于5条或isReported1602时才插入
                int origCountInfo = info.getOrigTextCount();
                int filterSortCount = info.getFilterSortCount();
                // Two counts are passed, one with the comments and one without. For example, 3
                // text rows, 2 filter rows, 1 existing insert and 8 comments give 14 and 6. Each
                // returned cache is put at its own position.
                List<PositionHelper.InsertCache> inserts = PositionHelper
                        .topicDetailSinkAd(models,
                                origCountInfo + filterSortCount + mHelper.getInsertDataCount() + info.getCommentCount(),
                                origCountInfo + filterSortCount + mHelper.getInsertDataCount());
                for (PositionHelper.InsertCache insertCache : inserts) {
                    mHelper.putData(insertCache.mInsertPosition, insertCache.mModel);
                }
            }
            // This is set even when the comment test skipped the insert.
            mShowAd = !isVipGroup;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void notifyFloorChange(int headerPositionOffset) {
        // Other wrapped adapters do not receive the offset.
        if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
            CommunityTopicDetailInfo info = ((CommunityTopicDetailInfo) (mOrigAdapter));
            info.notifyFloorChange(headerPositionOffset);// 发送偏移量通知给底层发送消息通知定位
        }
    }

    @Override
    public void removeItemInData(int realAdapterPosition) {
        // Converts the list position to a real data position and only adjusts the stored
        // positions; unlike removeItemInView, no insert is removed.
        realAdapterPosition = mHelper.getRealPosition(realAdapterPosition);
        mHelper.modifyPositionWhenRemove(realAdapterPosition);
    }

    @Override
    public void removeItemInView(int removePosition) {
        // Removes the insert at removePosition and then lets mHelper adjust positions for the
        // removal, the same pair of calls both close listeners make.
        mHelper.removeData(removePosition);
        mHelper.modifyPositionWhenRemove(removePosition);
    }

    @Override
    public void setInsertData(List<CRModel> insertData) {
        super.setInsertData(insertData);
    }

    /**
     * Only flips the flag, moving no data and sending no refresh, unlike hideAd and showAd.
     */
    public void setShowAd(boolean showAd) {
        mShowAd = showAd;
    }

    public void showAd() {
        mShowAd = true;
        // Restoring needs a non-null insert map, stashed entries and a CommunityTopicDetailInfo.
        // Otherwise mShowAd is set but the stash stays and no refresh happens.
        if (mHelper.mInsertDataMap != null && mTempInsertDataMap.size() > 0) {
            if (mOrigAdapter instanceof CommunityTopicDetailInfo) {
                CommunityTopicDetailInfo info = ((CommunityTopicDetailInfo) (mOrigAdapter));
                int origCountInfo = info.getOrigTextCount();
                int filterSortCount = info.getFilterSortCount();
                boolean hasHeaderModel = false;
                List<CRModel> pendingModels = new ArrayList<>();
                // The stored keys are not reused: header models go back to index
                // getOrigTextCount(), and all others are re-placed by topicDetailSinkAd from the
                // current counts.
                Iterator<Map.Entry<Integer, Object>> itee = mTempInsertDataMap.entrySet().iterator();
                while (itee.hasNext()) {
                    Map.Entry<Integer, Object> entry = itee.next();
                    Object key = entry.getKey();
                    Object object = mTempInsertDataMap.get(key);
                    if (object instanceof CRModel) {
                        CRModel model = (CRModel) (object);
                        // With no original text rows (origCountInfo 0), a header model is treated
                        // as a sink model and goes to pendingModels.
                        if (model.position == CR_ID.TOPIC_DETAIL_HEADER.value() && origCountInfo > 0) { // 头部存放
                            mHelper.putData(origCountInfo, model);
                            hasHeaderModel = true;
                        } else {
                            pendingModels.add(model);
                        }
                    }
                }
                // One comment is enough here, whereas insertData1602 needs more than 5 unless
                // already reported.
                if (info.getCommentCount() > 0) {// 有评论时才插入下沉广告
                    List<PositionHelper.InsertCache> inserts = PositionHelper
                            .topicDetailSinkAd(pendingModels,
                                    origCountInfo + filterSortCount + mHelper.getInsertDataCount() + info
                                            .getCommentCount(),
                                    origCountInfo + filterSortCount + mHelper.getInsertDataCount());

                    for (PositionHelper.InsertCache insertCache : inserts) {
                        mHelper.putData(insertCache.mInsertPosition, insertCache.mModel);
                    }
                }
                // The offset is raised only when a header came back; otherwise it keeps its value,
                // such as -1 after a close.
                if (hasHeaderModel) {
                    headerPositionOffset = 1;
                    notifyFloorChange(headerPositionOffset);// 发送偏移量通知给底层发送消息通知定位
                }
                // The whole stash is discarded, including pending models that were not inserted
                // because there were no comments.
                mTempInsertDataMap.clear();
                notifyDataSetChanged();
            }

        }
    }

    public void clearData1602() {
        // Makes the same initInsertData call that insertData1601 begins with.
        mHelper.initInsertData();
    }

    /**
     * Both MarkWalletBaseAdapter hooks return null for this adapter.
     */
    @Override
    public AbsListView getAbListView() {
        return null;
    }

    @Override
    public Object getWalletTarget() {
        return null;
    }

    @Override
    protected View getInsertView(final int position, View convertView, ViewGroup parent) {
        // The type comes from getItemViewType, so the layout follows the same header, content and
        // image_style rules. The insert at position is cast to CRModel without a check.
        int type = getItemViewType(position);
        final CRModel model = (CRModel) mHelper.getInsertData(position);
        // The show report goes out only for models not yet marked isHadShow, and only while ads
        // are shown.
        if (model.isHadShow == false && mShowAd) {
            ViewUtil.showReport(model);
        }
        if (model.position == getTopicDetailHeaderPos().value()) {
            CRBaseTopicDetailHeaderLayout baseItemLayout;
            // A recycled convertView is reused only when it is already the layout class the type
            // needs; otherwise a new layout is built. The default branch serves
            // VIEW_TYPE_TOPIC_HEADER_TEXT_PIC.
            switch (type) {
                case VIEW_TYPE_TOPIC_HEADER_TEXT:
                    if (convertView instanceof CRTopicDetailHeaderTextLayout) {
                        baseItemLayout = (CRTopicDetailHeaderTextLayout) convertView;
                    } else {
                        baseItemLayout = new CRTopicDetailHeaderTextLayout(mContext);
                    }
                    break;
                case VIEW_TYPE_TOPIC_HEADER_DOWNLOAD:
                    if (convertView instanceof CRTopicDetailHeaderDownloadLayout) {
                        baseItemLayout = (CRTopicDetailHeaderDownloadLayout) convertView;
                    } else {
                        baseItemLayout = new CRTopicDetailHeaderDownloadLayout(mContext);
                    }
                    break;
                default:
                    if (convertView instanceof CRTopicDetailHeaderPicTextLayout) {
                        baseItemLayout = (CRTopicDetailHeaderPicTextLayout) convertView;
                    } else {
                        baseItemLayout = new CRTopicDetailHeaderPicTextLayout(mContext);
                    }
                    break;
            }

            // The listener keeps the position from bind time; on click it removes that insert and
            // sets headerPositionOffset to -1.
            baseItemLayout.setOnCloseClickListener(new HeaderCloseListener(this, position, model));

            baseItemLayout.setData(model);
            return baseItemLayout;
        } else {
            CRBaseTopicDetailItemLayout topicDetailLayout;
            switch (type) {
                case VIEW_TYPE_LIVE:
                    if (convertView instanceof CRTopicDetailItemLiveTypeLayout) {
                        topicDetailLayout = (CRTopicDetailItemLiveTypeLayout) convertView;
                    } else {
                        topicDetailLayout = new CRTopicDetailItemLiveTypeLayout(mContext);
                    }
                    break;
                case VIEW_TYPE_RN:
                    if (convertView instanceof CRTopicDetailItemRNTypeLayout) {
                        topicDetailLayout = (CRTopicDetailItemRNTypeLayout) convertView;
                    } else {
                        topicDetailLayout = new CRTopicDetailItemRNTypeLayout(mContext);
                    }
                    break;
                case VIEW_TYPE_THREE_PIC:
                    if (convertView instanceof CRTopicDetailItemThreePicLayout) {
                        topicDetailLayout = (CRTopicDetailItemThreePicLayout) convertView;
                    } else {
                        topicDetailLayout = new CRTopicDetailItemThreePicLayout(mContext);
                    }
                    break;
                // Picture-text and download/call types share CRTopicDetailItemDownLayout.
                case VIEW_TYPE_PIC_TEXT:
                case VIEW_TYPE_DOWNLOAD_OR_CALLPHONE:
                    if (convertView instanceof CRTopicDetailItemDownLayout) {
                        topicDetailLayout = (CRTopicDetailItemDownLayout) convertView;
                    } else {
                        topicDetailLayout = new CRTopicDetailItemDownLayout(mContext);
                    }
                    break;
                case VIEW_TYPE_VIDEO:
                    if (convertView instanceof CRTopicDetailItemAutoVideoLayout) {
                        topicDetailLayout = (CRTopicDetailItemAutoVideoLayout) convertView;
                    } else {
                        topicDetailLayout = new CRTopicDetailItemAutoVideoLayout(mContext);
                    }
                    break;
                // The default serves VIEW_TYPE_BIG_PIC and any other type value.
                default:
                    if (convertView instanceof CRTopicDetailItemBigPicLayout) {
                        topicDetailLayout = (CRTopicDetailItemBigPicLayout) convertView;
                    } else {
                        topicDetailLayout = new CRTopicDetailItemBigPicLayout(mContext);
                    }
                    break;
            }
            // The player name goes only to video layouts, and only when the config names one.
            if (mAdConfig != null && !TextUtils.isEmpty(mAdConfig.getAutoVideoPlayerName())
                    && topicDetailLayout instanceof CRTopicDetailItemAutoVideoLayout) {
                CRTopicDetailItemAutoVideoLayout layout = (CRTopicDetailItemAutoVideoLayout) topicDetailLayout;
                layout.setPlayerName(mAdConfig.getAutoVideoPlayerName());
            }
            // The area report tag is set before setData binds the model and config.
            ViewUtil.setAreaShowReportTag(topicDetailLayout, model);
            topicDetailLayout.setData(model, mAdConfig);
            // Closing a body row removes the insert at the bound position and leaves
            // headerPositionOffset unchanged.
            topicDetailLayout.setOnCloseClickListener(new ItemCloseListener(this,position,model));
            return topicDetailLayout;
        }

    }

}
