/*
 * Binds the knowledge groups of the period knowledge screen and logs tip exposures and clicks. Row
 * 0 shows an encyclopedia cover image and hides the pin button; the other rows show the pin
 * button. Each row's grid gets a nested PeriodKnowledgeItemAdapter, kept in the grid's tag so a
 * recycled holder reuses it, and every tip view it creates is registered in tipViews.
 * reportVisibleTips runs on scroll state changes and after the activity resumes, and sends an
 * exposure event once per tip id; tip clicks are sent straight from the nested adapter's callback.
 */
package com.quavolix.calendar.activity.knowledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.knowledge.model.KnowledgePregnancyModel;
import com.quavolix.calendar.procotol.SeeyouCalendar2ToolStub;
import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Outer list of knowledge groups. Each row hosts a nested PeriodKnowledgeItemAdapter grid of tips,
 * and this adapter reports tip exposure and clicks.
 */
public class PeriodKnowledgeAdapter extends BasePtrAdapter<KnowledgePregnancyModel, PeriodKnowlegeViewHold> {
    private PeriodKnowlegeActivity activity;
    PtrRecyclerView recyclerView;

    /**
     * This mapping comes in through setData(list, mapping) and is handed unchanged to every nested
     * adapter; it stays null until that overload is called.
     */
    private HashMap<Integer, Integer> tipPositions;
    /**
     * Tip views are keyed by tip id. A view created later for the same id replaces the earlier
     * one, and this class never removes entries.
     */
    private HashMap<Integer, View> tipViews;
    /**
     * Holds the tip ids already reported as shown, so each id is sent at most once for the life of
     * this adapter.
     */
    private List<Integer> shownTipIds;

    /**
     * Builds a tips event. Action 1 comes from reportVisibleTips and action 2 from tip clicks, and
     * entrance_id is always 9. The floor is one-based: parentPosition 2 and position 1 give 2 * 3
     * + 1 + 1 = 8.
     */
    private void reportTipEvent(int action, int id, int floor) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action + "");
        params.put("entrance_id", "9");
        params.put("tips_id", id + "");
        params.put("event_time", System.currentTimeMillis() + "");
        params.put("floor", floor + "");

        GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_tips_information", params);
    }

    private void bindClickListeners(PeriodKnowlegeViewHold hold, KnowledgePregnancyModel model, int pos) {
        hold.cdLayout.setOnClickListener(new EncyclopediaClickListener(this, hold));

        hold.topLayout.setOnClickListener(new MoveToTopClickListener(this, pos, model, hold));

        hold.mortText.setOnClickListener(new ShowMoreClickListener(this, model, hold));
    }

    private void setCoverImage(LoaderImageView iconImage, Bitmap bitmap) {
        int width = DeviceUtils2.getDisplayWidth(iconImage.getContext())
                - DeviceUtils2.dpToPx(iconImage.getContext(), 30);
        // Height is one third of the width, using integer division. On a 1080 px wide screen at
        // density 3, 30 dp is 90 px, so the width is 990 and the height 330.
        int height = width * 200 / 600;

        ViewGroup.LayoutParams params = iconImage.getLayoutParams();
        params.height = height;
        iconImage.setLayoutParams(params);
        // A null or recycled bitmap, including the null passed on load failure, falls back to
        // decoding the same drawable directly.
        if (bitmap != null && !bitmap.isRecycled()) {
            iconImage.setImageBitmap(bitmap);
        } else {
            iconImage.setImageBitmap(BitmapFactory.decodeResource(iconImage.getResources(),R.drawable.record_img_yuejingcidian));
        }
    }

    public PeriodKnowledgeAdapter(PtrRecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
        // The RecyclerView must be hosted by PeriodKnowlegeActivity, otherwise this cast throws.
        this.activity = (PeriodKnowlegeActivity) recyclerView.getContext();
        tipViews = new HashMap<>();
        shownTipIds = new ArrayList<>();

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                reportVisibleTips();
            }
        });
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = ViewFactory.getInstance(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_period_knowledge_item, parent, false);
        return new PeriodKnowlegeViewHold(view, null);
    }

    /**
     * Synchronized so two concurrent calls cannot both report the same tip before its id is added.
     */
    public synchronized void reportVisibleTips() {
        Iterator<Map.Entry<Integer, View>> iter = tipViews.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, View> entry = iter.next();
            View view = entry.getValue();
            // Every registered view must carry the tip id, parent position and position tags; a
            // missing tag unboxes to a NullPointerException here.
            int tipId = (int) view.getTag(R.id.period_knowledge_tip_id);
            int parentPosition = (int) view.getTag(R.id.period_knowledge_parent_position_id);
            int position = (int) view.getTag(R.id.period_knowledge_position_id);

            // getGlobalVisibleRect is true when any part of the view is on screen, so a partly
            // visible tip counts as shown.
            if (!shownTipIds.contains(tipId) && view.getGlobalVisibleRect(new Rect())) {
                reportTipEvent(1, tipId, parentPosition * 3 + position + 1);
                shownTipIds.add(tipId);
            }
        }
    }

    @Override
    protected void bindItemViewHolder(PeriodKnowlegeViewHold hold, final KnowledgePregnancyModel model, final int position) {
        if (position == 0) {
            hold.cdLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the pin button's space on the top row, while GONE removes the cover
            // entirely on the other rows.
            hold.topLayout.setVisibility(View.INVISIBLE);
            final LoaderImageView iconImage = hold.iconImage;
            // Both the success and the failure callback route to setCoverImage, so row 0 ends up
            // with either the loaded bitmap or the decoded drawable, at the computed height.
            ImageLoader.getInstance().loadImageWithSize(
                    iconImage.getContext(),
                    iconImage,
                    R.drawable.record_img_yuejingcidian,
                    new ImageOptions(),
                    new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onProgress(int currentProgress, int totalSize) {

                        }

                        @Override
                        public void onSuccess(ImageView successView, Bitmap bitmap, String url, Object... obj) {
                            setCoverImage(iconImage, bitmap);
                        }

                        @Override
                        public void onFail(String failMsg, Object... extras) {
                            setCoverImage(iconImage, null);
                        }

                        @Override
                        public void onExtend(Object... extras) {

                        }
                    });

        } else {
            hold.topLayout.setVisibility(View.VISIBLE);
            hold.cdLayout.setVisibility(View.GONE);
        }

        hold.titleText.setText(model.getName());
        hold.mortText.setText(DynamicLangController.getPluginFormattedString(R.string.show_more_knowledge,model.getName()));

        // The nested adapter is stored in the grid's tag, so a recycled holder keeps one adapter
        // instead of creating a new one on each bind.
        PeriodKnowledgeItemAdapter adapter2 = (PeriodKnowledgeItemAdapter) hold.contentGrid.getTag();
        if (adapter2 == null) {
            adapter2 = new PeriodKnowledgeItemAdapter(hold.context, hold.contentGrid);
            hold.contentGrid.setAdapter(adapter2);
            hold.contentGrid.setTag(adapter2);
        }

        // The parent position and the listener are replaced on every bind because a recycled
        // holder may now show a different row.
        adapter2.setParentPosition(position);
        adapter2.setItemListener(new PeriodKnowledgeItemAdapter.OnItemActionListener() {
            @Override
            public void onItemViewCreated(View view) {
                // Registers the view under the tip id read from its tag, so the nested adapter
                // must tag the view before calling back.
                tipViews.put((int) view.getTag(R.id.period_knowledge_tip_id), view);
            }

            @Override
            public void onItemClicked(int parentPosition, int tipId, int position) {
                // Click events use the same floor formula as exposure events.
                reportTipEvent(2, tipId, parentPosition * 3 + position + 1);
            }
        });
        adapter2.setData(model.getToptips(), tipPositions, model.getName());

        // The listeners are rebuilt on each bind so they capture the current position and model.
        this.bindClickListeners(hold, model, position);
    }

    public void setData(List<KnowledgePregnancyModel> list, HashMap<Integer, Integer> mapping) {
        setData(list);
        // Stored after the list is set; nested adapters read this mapping the next time they are
        // bound.
        tipPositions = mapping;
    }

    public void openSearch(Context context, String id, String keyword) {
        try {
            // The int argument is 2 when id is null, as from the search icon, and -1 otherwise, as
            // from a group's show-more link.
            Intent intent = ProtocolInterpreter.getDefault().create(SeeyouCalendar2ToolStub.class).getKnowledgeSearchIntent(context,
                    id == null ? 2 : -1, id, keyword, false, null);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
