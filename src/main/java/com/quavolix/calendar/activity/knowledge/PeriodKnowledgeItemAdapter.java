/*
 * Supplies the tiles of one row of knowledge tips to a LinearGrid. setData fills the tip list and
 * read-id map and asks the grid to redraw, and the grid then calls getCount and getView. Each tile
 * colours its title by whether its id is in readIds, loads a thumbnail and gets an
 * ItemClickListener that reads this adapter's package-private fields when tapped. When an item
 * listener is set, each new tile is tagged with its positions and tip id, then passed to
 * onItemViewCreated on a later turn of the UI thread.
 */
package com.quavolix.calendar.activity.knowledge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.knowledge.model.KnowledgeTipModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeriodKnowledgeItemAdapter implements LinearGrid.GridAdapter
{
    /**
     * Optional; while null, both the view-created and the click callbacks are skipped.
     */
    OnItemActionListener itemListener;
    LinearGrid grid;
    private List<KnowledgeTipModel> tips;
    /**
     * Used as a set of tip ids already opened, with key and value the same id. ItemClickListener
     * adds to it on a tap.
     */
    HashMap<Integer, Integer> readIds;
    String sourceName;
    /**
     * Index of the row this adapter fills in the outer list, set by setParentPosition and passed
     * to both callbacks.
     */
    int parentPosition;
    private ImageOptions imageOptions;

    public interface OnItemActionListener
    {
        void onItemViewCreated(View itemView);

        void onItemClicked(int parentPosition, int tipId, int chlidPosition);
    }

    public PeriodKnowledgeItemAdapter(Context context, LinearGrid grid)
    {
        this.grid = grid;
        tips = new ArrayList<KnowledgeTipModel>();
        readIds = new HashMap<Integer, Integer>();
        imageOptions = new ImageOptions();
        // The placeholder and failure colours both use this skin colour. Thumbnails are stretched
        // to fit the view and drawn with corner radius 4.
        int color = SkinManager2.getInstance().getColor(R.color.black_i);
        imageOptions.placeholderColor = color;
        imageOptions.placeholderColor = color;
        imageOptions.failureColor = color;
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
        imageOptions.radius = 4;
    }

    /**
     * readIds is merged, not replaced, so ids marked read by earlier taps survive a later setData;
     * for example {3} merged with {5} gives {3, 5}. Tips and sourceName are replaced, and null
     * tips leave an empty list.
     */
    public void setData(List<KnowledgeTipModel> tips, HashMap<Integer, Integer> readIds, String sourceName)
    {
        if (readIds != null)
        {
            this.readIds.putAll(readIds);
        }
        this.sourceName = sourceName;
        this.tips.clear();
        if (tips != null)
        {
            this.tips.addAll(tips);
        }
        // Makes the grid call getCount and getView again for the new list.
        grid.notifyDataSetChanged();
    }

    public void setItemListener(OnItemActionListener listener)
    {
        this.itemListener = listener;
    }

    @Override
    public int getCount()
    {
        return tips.size();
    }

    @Override
    public View getView(final int position, View view)
    {
        // A new tile is inflated on every call; the view passed in supplies the context but is not
        // returned as the tile.
        final View itemView = ViewFactory.from(view.getContext()).getLayoutInflater().inflate(R.layout.layout_period_knowledge_content_item, null);
        TextView titleView = (TextView) itemView.findViewById(R.id.tvtitle);
        TextView contentView = (TextView) itemView.findViewById(R.id.tvcontent);
        LoaderImageView iconView = (LoaderImageView) itemView.findViewById(R.id.ivicon);
        final KnowledgeTipModel model = tips.get(position);
        titleView.setText(model.getTitle());
        contentView.setText(model.getIntroduction());
        // The title colour is set only for a non-empty title; an empty title keeps the layout's
        // colour.
        if (!TextUtils.isEmpty(model.getTitle()))
        {
            if (readIds.containsKey(model.getId()))
            {
                Logger2.errorLegacy("已读");
                titleView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
            }
            else
            {
                titleView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
            }
        }
        ImageLoader.getInstance().loadImageIntoView(view.getContext(), iconView, model.getThumbnails(), imageOptions, null);
        // The click target is the inner layout found by id, not the whole tile. The listener
        // receives the grid's view argument, whose context it uses for the analytics call.
        itemView.findViewById(R.id.period_knowledge_item_ll).setOnClickListener(new ItemClickListener(this, view, model, position));
        try
        {
            if (itemListener != null)
            {
                // Posting defers the tagging and the callback until after getView has returned the
                // tile. parentPosition is read when the task runs, not when it was posted.
                grid.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        itemView.setTag(R.id.period_knowledge_parent_position_id, PeriodKnowledgeItemAdapter.this.parentPosition);
                        itemView.setTag(R.id.period_knowledge_position_id, position);
                        itemView.setTag(R.id.period_knowledge_tip_id, model.getId());
                        itemListener.onItemViewCreated(itemView);
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Both getView's posted task and the click handler read this when they run, so it should be
     * set before tiles are shown or tapped.
     */
    public void setParentPosition(int parentPosition)
    {
        this.parentPosition = parentPosition;
    }
}
