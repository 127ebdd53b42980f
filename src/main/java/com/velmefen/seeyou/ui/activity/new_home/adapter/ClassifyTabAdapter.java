/*
 * Supplies a BaseAdapter that shows one text tab per classify model, styling selected tabs with a
 * different skin drawable, text color selector and selected state than unselected ones. getCount
 * returns the size captured in the constructor. getItem and getView read the list at call time.
 */
package com.velmefen.seeyou.ui.activity.new_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

/**
 * 首页全部分类tab适配器
 */

public class ClassifyTabAdapter extends BaseAdapter {
	private Context context;
	private List<NewsHomeClassifyModel> classifies;
	/**
	 * Snapshot of classifies.size() taken in the constructor; adding or removing models afterwards
	 * does not change it.
	 */
	private int count = 0;
	private LayoutInflater inflater;
	
	public ClassifyTabAdapter(Context context,List<NewsHomeClassifyModel> classifies){
		// Rows are inflated through the skin ViewFactory's inflater, not one obtained from the
		// context directly.
		this.inflater = ViewFactory.getInstance(context).getLayoutInflater();
		this.classifies = classifies;
		// A null list throws NullPointerException here, so callers must pass a list, even an empty
		// one.
		count = classifies.size();
		this.context = context;
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return classifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the tab's TextView in the row's tag so findViewById runs only once per inflated row.
	 */
	class TabViewHolder{
		public TextView nameView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TabViewHolder holder;
		NewsHomeClassifyModel classify = classifies.get(position);
		// A null convertView means no recycled row is available, so a new one is inflated and
		// given a holder; otherwise the holder stored in its tag is reused.
		if(convertView == null){
			holder = new TabViewHolder();
			convertView = inflater.inflate(R.layout.item_home_all_tab, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		}else{
			holder = (TabViewHolder) convertView.getTag();
		}
		holder.nameView.setText(classify.name);
		// Both branches set drawable, text color and selected state, so a recycled row that was
		// selected before is fully reset when it shows an unselected model.
		if(classify.isSelect){
			SkinManager2.getInstance().setDrawable(holder.nameView,R.drawable.btn_transparent_reb_selector);
			holder.nameView.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.btn_home_select_color_selector));
			holder.nameView.setSelected(true);
		}else{
			SkinManager2.getInstance().setDrawable(holder.nameView,R.drawable.selector_mark);
			holder.nameView.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.item_search_tags_text_color_selector));
			holder.nameView.setSelected(false);
		}
		return convertView;
	}

}
