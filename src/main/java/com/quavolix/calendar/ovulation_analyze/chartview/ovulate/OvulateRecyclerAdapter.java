/*
 * Turns OvulateDayModel entries into chart rows: highlighted entries become zero-width empty
 * views, and the rest become time rows holding one OvulateItemView per gap between labels. Binding
 * maps each ItemInfo index to a column through toColumnIndex and its count to a level through
 * toLevel, and the parity of the index picks the column's first or second slot. Labels must be set
 * before rows are created, and the index list before they are bound.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.ovulate;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import app.data.model.ItemInfo;

import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.OvulationSuggestionHelper;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionEmptyViewHolder;
import com.quavolix.crsdk.view.roundconer.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OvulateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	

	protected List<OvulateDayModel> items;// 用于存储数据的数据结构

	private OnItemClickListener2 itemClickListener;

	private OnItemLongClickListener itemLongClickListener;

	protected Context context;

	protected LayoutInflater inflater;

	/**
	 * Its size minus one fixes how many column views each new time row gets, so it must be set
	 * before the first holder is created.
	 */
	private List<String> labels = new ArrayList<String>();
	/**
	 * Only the first element is read; it is the index value that maps to column 0.
	 */
	private List<Integer> indexList = new ArrayList<Integer>();
	private int selectedIndex = 0;
	private int highlightIndex = 0;

	private int itemHeight = 0;
	private boolean demoMode;

	public OvulateRecyclerAdapter(Context context, List<OvulateDayModel> items,boolean demoMode) {
		super();
		this.items = items == null ? new ArrayList<OvulateDayModel>() : items;
		this.context = context;
		this.demoMode=demoMode;
		this.inflater = LayoutInflater.from(context);
		itemHeight = (int) DensityUtil.dip2px(context, 40);
	}

	/**
	 * 转换为第几列
	 */
	private int toColumnIndex(int v) {
		// Two consecutive values share a column: with the list starting at 10, values 10 and 11
		// give 0, and 12 and 13 give 1; integer division truncates toward zero, so 9 also gives 0
		// while 7 gives -1. An empty list puts every value in column 0.
		if (!indexList.isEmpty()) {
			return (v - indexList.get(0)) / 2;
		}
		return 0;
	}

	/**
	 * 转换为第几层
	 */
	private int toLevel(int v) {
		// The bands are tested from the top down, so their order matters: above 65 gives 1, 45 to
		// 65 gives 3, 10 to 44 gives 2, 0 to 9 gives 4 and negatives give 0; a count of 50 fails
		// the first test and returns 3.
		if (v > 65) {
			return 1;
		}
		if (v >= 45) {
			return 3;
		}
		if (v >= 10) {
			return 2;
		}
		if (v >= 0) {
			return 4;
		}
		return 0;
	}

	private void bindTimeRow(OvulateDayModel suggestionData, OvulateTimeHolder helper, final int p) {
		LinearLayout contentLayout = helper.itemView.findViewById(R.id.contentl);
		// Holders are recycled, so every column view is cleared first; otherwise marks from the
		// entry shown before would stay visible.
		for (int j = 0; j < contentLayout.getChildCount(); j++) {
			OvulateItemView suggestionItemView1 = (OvulateItemView) contentLayout.getChildAt(j);
			suggestionItemView1.hideAll();
		}
		ArrayList<ItemInfo> items = suggestionData.getItems();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ItemInfo itemInfo = items.get(i);
				int index = itemInfo.getIndex();
				int index2 = toColumnIndex(index);
				int day = toLevel(itemInfo.getCount());
				// A column outside the row makes getChildAt return null and the call below throw;
				// the exception is swallowed and only that item is dropped.
				try {
					OvulateItemView suggestionItemView = (OvulateItemView) contentLayout.getChildAt(index2);
					if (OvulationSuggestionHelper.INSTANCE.isEven(index)) {
						suggestionItemView.setFirstItem(day);
					} else {
						suggestionItemView.setSecondItem(day);
					}
				} catch (Exception e) {
				}
			}
		}
		ArrayList<Integer> numbers = suggestionData.getNumbers();
		if (numbers != null) {
			for (int i = 0; i < numbers.size(); i++) {
				// Icons use the same column mapping as the items, and the parity of the raw number
				// picks the first or second icon.
				int index2 = toColumnIndex(numbers.get(i));
				try {
					OvulateItemView suggestionItemView = (OvulateItemView) contentLayout.getChildAt(index2);
					int yes = numbers.get(i);
					if (OvulationSuggestionHelper.INSTANCE.isEven(yes)) {
						suggestionItemView.showFirstIcon();
					} else {
						suggestionItemView.showSecondIcon();
					}
				} catch (Exception e) {
					Log.e("p", "" + p);
				}
			}
		}
		if(suggestionData.getEnabled()){
			helper.contentRoot.setBackgroundColor(Color.parseColor("#1AD1A3FF"));
		}else{
			helper.contentRoot.setBackgroundColor(AppContextHolder.getContext().getResources().getColor(com.quavolix.calendar.R.color.trans_color));
		}
	}

	public List<Integer> getIndexList() {
		return indexList;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A value of 1 selects the empty placeholder view and 0 the time row; creation and binding
		// branch on these same two values.
		if (items.get(position).isHighlighted()) {
			return 1;
		}
		return 0;
	}

	public List<String> getLabels() {
		return labels;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setHighlightIndex(int highlightIndex) {
		this.highlightIndex = highlightIndex;
	}

	public void setIndexList(List<Integer> indexList) {
		this.indexList = indexList;
	}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}



	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		final OvulateDayModel suggestionData = items.get(position);
		if (getItemViewType(position) == 1) {
		} else {
			if (suggestionData.getDate() != null) {
				bindTimeRow(suggestionData, (OvulateTimeHolder) holder, position);
				try {
					// The last two positions are flagged as last items, for example positions 8
					// and 9 of a ten-entry list.
					if (position >= items.size() - 2) {
						((OvulateTimeHolder) holder).contentRoot.setLastItem(true);
					} else {
						((OvulateTimeHolder) holder).contentRoot.setLastItem(false);
					}
				} catch (Exception e) {
				}

			}
		}
	}


	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		int size = (int) DensityUtil.dip2px(context, 50);
		RecyclerView.ViewHolder holder = null;
		if (viewType == 0) {
			View view = inflater.inflate(R.layout.suggestion_love_list_item, parent, false);
			View findViewById = view.findViewById(R.id.root);
			ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
			// The root's layout params are resized to a 50dp width and then set on the inflated
			// view itself.
			layoutParams.width = size;
			view.setLayoutParams(layoutParams);
			OvulateTimeHolder timeHolder = new OvulateTimeHolder(view);
			holder = timeHolder;
			// Column views are added only when the inflated layout declares none.
			if (timeHolder.contentLayout.getChildCount() == 0) {
				timeHolder.contentLayout.removeAllViews();

				// One view per gap between labels: eight labels give seven columns of 50dp by
				// 40dp, and an empty label list gives none.
				for (int i = 0; i < labels.size() - 1; i++) {
					OvulateItemView sortcutItemView2 = new OvulateItemView(context);
					ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams((int) DensityUtil.dip2px(context, 50), (int) DensityUtil.dip2px(context, 40));
					sortcutItemView2.setLayoutParams(layoutParams2);
					timeHolder.contentLayout.addView(sortcutItemView2);
				}
			}
		} else {
			View inflate = inflater.inflate(R.layout.suggestion_empty_item, parent, false);
			View findViewById = inflate.findViewById(R.id.root);
			ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
			// A zero width keeps placeholder entries from taking horizontal space.
			layoutParams.width = 0;
			inflate.setLayoutParams(layoutParams);
			holder = new SuggestionEmptyViewHolder(inflate);
		}
		return holder;
	}

	/**
	 * itemClick事件回调接口
	 * 
	 */
	public interface OnItemClickListener2 {

		/**
		 * item被点击的回调接口
		 * 
		 * @param view  事件view
		 * @param position 点击位置
		 */
		void onItemClick(View view, int position);

	}

	/**
	 * item长按事件回调接口
	 * 
	 */
	public interface OnItemLongClickListener {

		/**
		 * item长按的回调接口
		 * 
		 * @param view  事件view
		 * @param position 点击位置
		 */
		void onItemLongClick(View view, int position);

	}


}
