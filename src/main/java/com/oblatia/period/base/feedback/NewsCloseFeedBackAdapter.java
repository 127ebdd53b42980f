/*
 * Feeds feedback options into a list, one TextView row per model, with the row's text taken from
 * val and its selected state taken from isSelect. Rows are recycled through a ViewHolder kept in
 * the view's tag. The style passed at construction picks between two sets of selector drawables
 * and text colors, and that choice is applied through SkinManager2 on every bind.
 */
package com.oblatia.period.base.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.period.base.R;

import java.util.List;

public class NewsCloseFeedBackAdapter extends BaseAdapter {
    
    private List<NewsCloseFeedBackModel> items;//数据
    private LayoutInflater inflater; //得到一个LayoutInflater对象用来导入布局
    private Context context;
    /**
     * A value of 1 selects the news-feeds selectors and any other value selects the close-feedback
     * ones; the two-argument constructor passes 0.
     */
    private int style;
    
    public NewsCloseFeedBackAdapter(Context context, List<NewsCloseFeedBackModel> items) {
        this(context,items,0);
    }
    
    public NewsCloseFeedBackAdapter(Context context, List<NewsCloseFeedBackModel> items, int style) {
        this.inflater = ViewFactory.from(context).getLayoutInflater();
        this.items = items;
        this.context = context;
        this.style = style;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        NewsCloseFeedBackModel cBean = items.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder(style);
            // A new row is inflated with no parent, and its holder takes the adapter's style.
            convertView = inflater.inflate(R.layout.item_news_close_feedback, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Skin resources are set on every bind, so recycled rows also get their drawable and
        // colors from SkinManager2 again.
        viewHolder.applySkin();
        viewHolder.textView.setText(cBean.val);
        // Both branches are needed because a recycled view may still carry the previous item's
        // selected state, which drives the selector drawable and text colors.
        if (cBean.isSelect) {
            viewHolder.textView.setSelected(true);
        } else {
            viewHolder.textView.setSelected(false);
        }
        return convertView;
    }
    
    class ViewHolder {
        public TextView textView;

        public ViewHolder(int type) {
            this.type = type;
        }

        private int type;
        public void applySkin() {
            // Type 1 uses the news-feeds item selectors; every other type uses the close-feedback
            // selectors.
            if(type == 1) {
                SkinManager2.getInstance().setBackgroundDrawable(textView, R.drawable.selector_newsfeeds_feedback_item);
                textView.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.selector_newsfeeds_feedback_item_textcolor));

            } else {
                SkinManager2.getInstance().setBackgroundDrawable(textView, R.drawable.selector_close_feedback_bg);
                textView.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.item_close_feedback_color_selector));
            }
        }

    }
}
