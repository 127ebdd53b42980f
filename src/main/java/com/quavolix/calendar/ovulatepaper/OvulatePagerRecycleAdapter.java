/*
 * Shows ovulation test-paper records in a RecyclerView, with one footer row added after them
 * whenever the list is not empty. Each record row shows the shoot time, an optional reminder, a
 * degree label coloured by result type, and an image that is either a bundled status drawable or a
 * remote or local URL. A long press opens a bottom menu whose one entry leads to a delete
 * confirmation. Confirming runs the deletion as a background task, then returns to the UI thread
 * to remove the record from the list and the cache. The adapter changes the list passed to its
 * constructor directly rather than working on a copy.
 */
package com.quavolix.calendar.ovulatepaper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import event.PaperChangeEvent;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.ovulatepaper.controll.OblatiaStatisticalManager;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub;
import com.quavolix.calendar.ovulatepaper.utils.OvulatePaperCache;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class OvulatePagerRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The newline in the pattern puts the time on a second line under the date. Records with id
     * 999 use dateFormat instead, so only the date is shown.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm", Locale.ENGLISH);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private OvulatePaperActivity activity;
    private List<OvulatePaperDO> papers;
    /**
     * One options object is shared by every image load, so all rows get FIT_XY scaling and a
     * corner radius of 8 set in the constructor.
     */
    private ImageOptions imageOptions = new ImageOptions();

    private static final int TYPE_ITEM = 0;//普通条目
    private static final int TYPE_FOOTER = 1;//尾部条目
    /**
     * Stays 0 until setItemWidth is called. applyItemWidth ignores values that are not positive,
     * so 0 leaves the label width unchanged.
     */
    private int itemWidth;

    public OvulatePagerRecycleAdapter(OvulatePaperActivity activity, List<OvulatePaperDO> papers) {
        this.activity = activity;
        this.papers = papers;
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
        imageOptions.cornerRadius = 8;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last slot. For example, 3 papers give a count of 4:
        // positions 0 to 2 are records and position 3 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_FOOTER) {
            // The footer is inflated with attachToRoot false because the RecyclerView attaches the
            // view itself.
            viewHolder = new FooterViewHolder(activity, ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.ovulate_paper_recycler_item_footer, viewGroup, false));
        } else {
            // The A/B flag is read when each holder is created. Holders created earlier keep their
            // layout if the flag changes.
            int layoutRes = getItemLayoutRes();
            viewHolder = new ItemViewHolder(ViewFactory.from(activity).getLayoutInflater().inflate(layoutRes, viewGroup, false));
        }
        return viewHolder;
    }

    private int getItemLayoutRes() {
        int layoutRes = R.layout.ovulate_paper_recycler_item_data;
        return isNewStyleEnabled() ? R.layout.ovulate_paper_recycler_item_data_testb : layoutRes;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so the footer never appears on its own.
        if (null == papers || papers.size() == 0) {
            return 0;
        } else {
            return papers.size() + 1;
        }
    }

    int getItemWidth() {
        return itemWidth;
    }

    void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding because their text is set once in their constructor.
        if (holder instanceof ItemViewHolder) {
            OvulatePaperDO paperDO = papers.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            String result = paperDO.getResult();
            // Visibility is set in both branches because recycled holders may still carry the
            // state of an earlier record.
            if (TextUtils.isEmpty(result)) {
                itemViewHolder.reminderRootView.setVisibility(View.GONE);
            } else {
                itemViewHolder.reminderRootView.setVisibility(View.VISIBLE);
                itemViewHolder.reminderView.setText(paperDO.getResult());
            }
            //id为999的记录只显示日期
            if (paperDO.getId() == 999) {
                itemViewHolder.timeView.setText(dateFormat.format(new Date(paperDO.getShootTime())));
            } else {
                itemViewHolder.timeView.setText(dateTimeFormat.format(new Date(paperDO.getShootTime())));
            }
            //排卵纸排卵检测结果
            int degree = paperDO.getDegree();

            // Only a positive degree shows the label. A result type of 1 colours it red and any
            // other type colours it black.
            if (degree > 0) {
                itemViewHolder.stateView.setVisibility(View.VISIBLE);
                itemViewHolder.stateView.setText(OvulatePaperCache.getPagerLabel(paperDO.getDegree()));
                if (paperDO.getResultType() == 1) {
                    SkinManager2.getInstance().setTextColor(itemViewHolder.stateView, R.color.red_b);
                } else {
                    SkinManager2.getInstance().setTextColor(itemViewHolder.stateView, R.color.black_a);
                }
            } else {
                itemViewHolder.stateView.setVisibility(View.GONE);
            }
            applyItemWidth(itemViewHolder.stateView);

            String resultUrl = paperDO.getRemoteIamgeUrl();

            // URLs with this prefix are never fetched. The last character of the URL picks a
            // bundled status drawable through getStatusDrawableRes.
            String prefix = "https://static.example/local";

            if (resultUrl != null && resultUrl.startsWith(prefix)) {
                int drawableRes = getStatusDrawableRes(paperDO.getRemoteIamgeUrl());
                ImageLoader.getInstance().loadImageWithSize(activity, itemViewHolder.imageView, drawableRes, imageOptions, null);
            } else {
                // Other URLs load the remote address, or the local image path when the remote
                // address is empty.
                resultUrl = paperDO.getRemoteIamgeUrl();
                if (TextUtils.isEmpty(resultUrl)) {
                    //没有远程地址时使用本地图片
                    resultUrl = paperDO.getLocalImageUrl();
                }
                ImageLoader.getInstance().loadImageIntoView(activity, itemViewHolder.imageView, resultUrl, imageOptions, null);
            }

            // The position is captured at bind time and is later used to index papers. It stays
            // correct because every removal ends in notifyDataSetChanged, which rebinds all rows.
            itemViewHolder.rootView.setOnLongClickListener(view -> onItemLongClick(position, view));

            itemViewHolder.rootView.setOnClickListener(view -> openPaperDetail(paperDO, view));
        }

    }

    /**
     * 根据图片地址最后一位数字返回对应的状态图
     */
    public static int getStatusDrawableRes(String imageUrl) {
        // Only the final character is used. For example, a URL ending in "4" gives positive_weak.
        // Digits outside 1 to 5, including 1 itself, give the useless drawable. A non-digit ending
        // makes parseInt throw NumberFormatException.
        String num = imageUrl.substring(imageUrl.length() - 1);
        int result = Integer.parseInt(num);
        int drawableRes = R.drawable.period_ovulate_useless;

        switch (result) {
            case 1:
                drawableRes = R.drawable.period_ovulate_useless;
                break;
            case 2:
                drawableRes = R.drawable.period_ovulate_negative_weak;
                break;
            case 3:
                drawableRes = R.drawable.period_ovulate_negative_strong;
                break;
            case 4:
                drawableRes = R.drawable.period_ovulate_positive_weak;
                break;
            case 5:
                drawableRes = R.drawable.period_ovulate_positive_strong;
                break;
        }

        return drawableRes;
    }


    /**
     * Returning false reports the long press as not consumed.
     */
    private boolean onItemLongClick(int position, View view) {
        showItemMenu(position);
        return false;
    }

    private void openPaperDetail(OvulatePaperDO paperDO, View view) {
        OvulatePagerResultActivity.newInstance(activity, paperDO, false, String.valueOf(OvulatePaperActivity.currentPager), false, false);

    }

    /**
     * Views are looked up once per holder, so binding does no view search. Both item layouts
     * supply these ids.
     */
    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView stateView;
        private LoaderImageView imageView;
        private View rootView;

        private TextView reminderView;
        private View reminderRootView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            this.timeView = (TextView) itemView.findViewById(R.id.id_time);
            this.imageView = (LoaderImageView) itemView.findViewById(R.id.ovulatePagerImage);
            this.stateView = (TextView) itemView.findViewById(R.id.id_state);
            this.rootView = itemView.findViewById(R.id.id_root);
            this.reminderView = (TextView) itemView.findViewById(R.id.id_tv_reminder);
            this.reminderRootView = itemView.findViewById(R.id.id_tv_reminder_root);

        }
    }

    static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(Context context, View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_suggest);
            textView.setText(R.string.ovulate_sum_tips);
        }
    }

    private void showDeleteConfirm(int position) {
        // The record is fetched now, before the dialog shows. Its position is also passed on and
        // reused after the background task finishes.
        OvulatePaperDO paper = this.papers.get(position);

        ConfirmDialog confirmDialog = new ConfirmDialog(activity, null, activity.getString(R.string.ovulate_delete_record_confirm));
        confirmDialog.setButtonOkText(activity.getString(R.string.calendar_GrowthAllRecordActivity_string_2));
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onOk() {
                // The statistics event is recorded before the deletion task is submitted.
                BiStatisticsController.getInstance().recordBi(activity, 12, 2, 3);

                deletePaper(paper, position);
            }
        });
        confirmDialog.show();
    }

    private void deletePaper(OvulatePaperDO paper, int position) {
        if (null == paper) {
            return;
        }
        // The storage work runs as a named background task, off the UI thread.
        TaskManager.getInstance().submitTask("deleteOvulatePager", new NetworkRunnable() {


            @Override
            public void run() {
                if (null != paper) {
                    OblatiaStatisticalManager.logEvent(DateUtils.formatYmdFromMillis(paper.getShootTime()), "排卵试纸小工具", "2", "");
                }
                // Records with other ids are not deleted here. They are flagged as not uploaded,
                // with need-upload state 2, and stay stored until a later sync handles them.
                if (paper.getId() == 0 || paper.getId() == 999) {
                    //id为0或999时直接删除本地记录
                    activity.controller.manager.deletePaper(paper);
                    // A PaperChangeEvent is posted only in the local-delete branch.
                    EventBus.getDefault().post(new PaperChangeEvent(2, paper.getShootTime()));
                } else {
                    paper.setIsUpload(false);
                    paper.setNeedUploadState(2);
                    activity.controller.manager.updateFields(paper);
                }
                // Both branches report the shoot time of the changed paper through the protocol
                // stub.
                ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).setChangePaperTime(paper.getShootTime());
                // Removing the record from the list has to wait until the storage update above has
                // run.
                removePaperAt(position);
            }
        });
    }


    private void onMenuItemSelected(int position, int index, String item) {
        // Index 0 is the only menu entry, which is delete. Any other index does nothing.
        if (index == 0) {
            showDeleteConfirm(position);
            StatisticsManager.onEvent(activity.getApplicationContext(), "plsz_sc");
        }
    }

    private void removePaperAt(final int position) {
        
        // The adapter list and the notify calls are touched on the UI thread because this is
        // called from the background task.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
                // Removes by the position captured at long-press time, so the list must not have
                // changed in between.
                OvulatePaperDO paperDO = papers.remove(position);
                OvulatePaperCache.getInstance().removePaper(paperDO);
                // Applies the same code 2 that the other events on the delete path use.
                OvulatePaperCache.getInstance().applyPendingChange(2, paperDO);
                // When the last record goes, an event is posted instead of a notify call.
                // getItemCount would now return 0, which also removes the footer.
                if (papers.isEmpty()) {
                    OvulatePaperController.OvulatePaperEvent event = new OvulatePaperController.OvulatePaperEvent(2, null, false, String.valueOf(OvulatePaperActivity.currentPager));
                    EventBus.getDefault().post(event);
                } else {
                    
                    // Results are recalculated over the remaining records before the refresh, so
                    // rebound rows show the new result text.
                    OvulatePaperController.calculateResults(papers);
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void showItemMenu(final int position) {
        List<BottomDialogItem> items = new ArrayList<>();
        
        // The menu has a single delete entry, titled with the same string as the confirm button.
        BottomDialogItem deleteItem = new BottomDialogItem();
        deleteItem.title = activity.getString(R.string.calendar_GrowthAllRecordActivity_string_2);
        items.add(deleteItem);
        BottomDialog bottomDialog = new BottomDialog(activity, items);
        
        bottomDialog.setOnItemClickListener((index, item) -> onMenuItemSelected(position, index, item));

        bottomDialog.show();
    }

    boolean isNewStyleEnabled() {
        // The alias is read again on every call, which means on each holder creation and on each
        // bind through applyItemWidth.
        ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), "sybero_LHpaper");
        // A missing alias or a missing "new_style" key both mean the old style.
        return abTestAlias == null ? false : abTestAlias.getBoolean("new_style", false);
    }

    private void applyItemWidth(TextView textView) {
        // In the old style the label keeps its layout width.
        if (!isNewStyleEnabled()) {
            return;
        }
        int width = getItemWidth();
        if (width > 0) {
            textView.setWidth(width);
        }
    }
}
