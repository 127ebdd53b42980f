/*
 * Supplies one page of BlockMarkModel items to a grid, inflating item_mark rows that show each
 * model's name and mirror its isSelect flag as the view's selected state. MarkLayout calls
 * notifyDataSetChanged after flipping isSelect on the shared models, which reruns getView.
 */
package com.oblatia.framework.ui.views.mark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;

import java.util.List;

public class BlockMarkAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<BlockMarkModel> models;
	/**
	 * Taken from the list size at construction, so items added or removed later are not counted.
	 */
	private int count=0;

	public BlockMarkAdapter( Context context, List<BlockMarkModel> models) {
		this.inflater=ViewFactory.from(context).getLayoutInflater();
		this.models=models;
		this.count=models.size();
		this.context = context;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		BlockMarkModel model=models.get(position);
		// Without a recycled row a new one is inflated and its TextView is cached in a tag. A
		// recycled row keeps its old selected state, so both branches below must set it.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate( R.layout.item_mark, null);
			holder.nameView = (TextView) convertView.findViewById( R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(model.name);
		// 设置选种样式
		if ( model.isSelect ) {
			holder.nameView.setSelected(true);
		} else {
			holder.nameView.setSelected(false);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView nameView;
	}
}
