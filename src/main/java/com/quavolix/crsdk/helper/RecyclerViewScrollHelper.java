/*
 * Runs an exposure pass over a RecyclerView on each scroll callback. It finds the visible adapter
 * range for linear or staggered grid layouts and computes each attached child's visible fraction.
 * It then calls overridable hooks: checkInScreen for every attached child, and stock and show
 * reports for children with positive exposure. Positions are shifted down by the BaseQuickAdapter
 * header count and by an optional headerCnt. The two report kinds are gated by separate flags that
 * can only be switched off. Exceptions during a pass are printed and swallowed.
 */
package com.quavolix.crsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;

/**
 * 滚动监听帮助类
 */
public class RecyclerViewScrollHelper {
	protected RecyclerView mRecyclerView;
	protected CRRequestConfig mConfig;
	protected RequestConfig mNewConfig;
	protected int mBottomHeight;//bottom留出的高度，单位px
	protected boolean mEnableStockReport = true;//是否记录库存曝光数据
	/**
	 * Separate from mEnableStockReport, so show reports can be disabled on their own.
	 */
	protected boolean mEnableShowReport = true;//是否记录show

	public RecyclerViewScrollHelper(RecyclerView recyclerView, int bottomHeight) {
		this.mRecyclerView = recyclerView;
		this.mBottomHeight = bottomHeight;
	}

	public void setConfig(CRRequestConfig config) {
		this.mConfig = config;
	}

	public void setNewConfig(RequestConfig config) {
		this.mNewConfig = config;
	}

	/**
	 * Any scroll movement is handled as a dragging-state pass.
	 */
	public void onScrolled(int dx, int dy) {
		onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
	}

	public void onScrolled(int scrolls, int dx, int dy) {
		onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING, dy);
	}

	public void onScrollStateChanged(int state) {
		// The single-argument form subtracts no extra header count.
		onScrollStateChanged(state, 0);
	}

	/**
	 * @param state
	 * @param headerCnt 上报位置时额外减去的数量
	 */
	public void onScrollStateChanged(int state, int headerCnt) {
		if (mRecyclerView == null){
			return;
		}
		if (mRecyclerView.getVisibility() == View.VISIBLE){
			// No reporting while the hosting Activity is finishing.
			if (isFinishing(mRecyclerView)) {
				return;
			}
			try {
				int[] range = new int[2];
				RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					range = findRangeLinear((LinearLayoutManager) layoutManager);
				} else if (layoutManager instanceof GridLayoutManager) {
					range = findRangeGrid((GridLayoutManager) layoutManager);
				} else if (layoutManager instanceof StaggeredGridLayoutManager) {
					range = findRangeStaggeredGrid((StaggeredGridLayoutManager) layoutManager);
				}
				if (range == null || range.length < 2) {
					return;
				}

				int headerViewCount;
				// Header rows are excluded from counting. With 2 headers, adapter position 5 maps
				// to position 3.
				if (mRecyclerView.getAdapter() instanceof BaseQuickAdapter){
					headerViewCount = ((BaseQuickAdapter) mRecyclerView.getAdapter()).getHeaderLayoutCount();
				} else {
					headerViewCount = 0;
				}
				int start = range[0];
				int end = range[1];
				// Visible positions are inclusive on both ends.
				for (int i = start; i <= end; i++) {
					View child = layoutManager.findViewByPosition(i);// 根据position拿到子view
                    if (child == null){
                    	continue;
                    }
					//计算索引的时候，记得减去头的个数
					int position = getRealPosition(child, i - headerViewCount, headerViewCount);
					//曝光度(0.0~1.0)
					double percent = VisibilityPercentsCalculator.getVisibilityPercents(child, mBottomHeight, i) / 100.0F;
					getVisibilityPercents(child, i);
					// The hook runs even at zero exposure, so overrides can pause items that have
					// scrolled out.
					checkInScreen(child, position, state, percent);
					// Children with no visible share get no stock or show report.
					if (percent <= 0) {
						continue;
					}

					Object stockReport = child.getTag(R.id.area_show_report);
                    // Example: adapter position 5 with 1 adapter header gives 4, and headerCnt 2
                    // then gives 2. Results below 0 are not reported.
                    position = position - headerCnt;
					if(position>=0) {
						checkStockReport(child, position, percent);
						//检查Show
						if (stockReport instanceof CRModel) {
							checkShowReport(child, stockReport, position, percent);
						}
					}
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setBottomHeight(int bottomHeight) {
		this.mBottomHeight = bottomHeight;
	}


	/**
	 * 处理后特殊处理下位置
	 * */
	public int getRealPosition(View item, int position, int headerCnt) {
		return position;
	}

	/**
	 * 判断view是否在屏幕范围内
	 * @param view
	 * @param position
	 * @param scrollState
	 */
	protected void checkInScreen(View view, int position, int scrollState, double percent) {

	}

	/**
	 * 检查库存报告
	 * @param view
	 * @param position
	 * @param percent
	 */
	protected void checkStockReport(View view, int position, double percent) {
		if (mEnableStockReport) {
			// mConfig is passed as is. The second report is sent only when a RequestConfig has
			// been set.
			ViewUtil.stockReport(mConfig, position);
			if (mNewConfig != null){
				ViewUtil.stockReport(mNewConfig.getCr_id(), mNewConfig.getPos_id(), mNewConfig.getLocalKey(), position);
			}
		}
	}

	/**
	 * 检查show曝光
	 * @param view
	 * @param model
	 * @param position
	 * @param percent
	 */
	protected void checkShowReport(View view, Object model, int position, double percent){
		if (mEnableShowReport) {
			if (model instanceof CRModel) {
				ViewUtil.showReport((CRModel) model);
			}
		}
	}

	//曝光度
	public double getVisibilityPercents(View view, int position) {
		// A null view counts as 0% visible.
		if (view == null) {
			return 0;
		}

		Rect bounds = new Rect();
		view.getLocalVisibleRect(bounds);

		int height = view.getHeight();
		int visibleHeight = bounds.bottom - bounds.top;
		// Example: height 400, visible 300 and mBottomHeight 50 give 250 / 400 = 0.625. A visible
		// height at or below the inset is left unchanged.
		if (visibleHeight > mBottomHeight){
			visibleHeight = visibleHeight - mBottomHeight;
		}
		// The division is done in double, so a zero-height view yields Infinity or NaN instead of
		// throwing.
		double percents = (1.0 * visibleHeight) / height;
		return percents;
	}

	public void disableStockReport() {
		mEnableStockReport = false;
	}

	public void disableShowReport(){
		this.mEnableShowReport = false;
	}

	/**
	 * A null view counts as finishing. Only a context that is directly an Activity can report
	 * true.
	 */
	protected static boolean isFinishing(View view) {
		if (view == null) {
			return true;
		}

		Context c = view.getContext();
		boolean isFinishing = false;
		if (c instanceof Activity) {
			Activity a = (Activity) c;
			isFinishing = a.isFinishing();
		}
		return isFinishing;
	}

	/**
	 * Both arrays must be non-empty. Starts {3, 1} and ends {6, 8} give {1, 8}, the span-wide
	 * minimum and maximum.
	 */
	protected static int[] findRange(int[] startPositions, int[] endPositions) {
		int minPosition = startPositions[0];
		int maxPosition = endPositions[0];
		for (int i = 1; i < startPositions.length; i++) {
			if (minPosition > startPositions[i]) {
				minPosition = startPositions[i];
			}
		}
		for (int i = 1; i < endPositions.length; i++) {
			if (maxPosition < endPositions[i]) {
				maxPosition = endPositions[i];
			}
		}
		return new int[]{minPosition, maxPosition};
	}

	protected static int[] findRangeLinear(LinearLayoutManager layoutManager) {
		int[] range = new int[2];
		range[0] = layoutManager.findFirstVisibleItemPosition();
		range[1] = layoutManager.findLastVisibleItemPosition();
		return range;
	}

	protected static int[] findRangeGrid(GridLayoutManager layoutManager) {
		int[] range = new int[2];
		range[0] = layoutManager.findFirstVisibleItemPosition();
		range[1] = layoutManager.findLastVisibleItemPosition();
		return range;
	}

	protected static int[] findRangeStaggeredGrid(StaggeredGridLayoutManager layoutManager) {
		// One slot per span, filled by the layout manager's per-span lookups.
		int[] startPositions = new int[layoutManager.getSpanCount()];
		int[] endPositions = new int[layoutManager.getSpanCount()];
		layoutManager.findFirstVisibleItemPositions(startPositions);
		layoutManager.findLastVisibleItemPositions(endPositions);
		return findRange(startPositions, endPositions);
	}

	/***
	 * 根据view的属性判断这个view是否在屏幕范围内，在屏幕中按高度比例计算
	 * @param view
	 * @param height  屏幕高度
	 * @param bottomHeight 底部去除的高度
	 * @param ratio 这个view在当前屏幕出现的高度比例
	 * @return
	 */
	public static boolean visibleOnScreen(View view, int height, int bottomHeight, float ratio) {
		// All four conditions must hold for true. With height 1920, bottomHeight 100, ratio 0.5, a
		// view height of 300 and rect 1500–1800, the result is true (1800 ≤ 1820 and 300 ≥ 150). A
		// top of exactly 0 makes the result false.
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		CRLogUtils.i("zzzz", "loc.bottom: " + rect.bottom + ", loc.top: " + rect.top + "  , visible height:" + (rect.bottom - rect.top));
		int mHeight = view.getHeight();
		return (rect.bottom <= height - bottomHeight &&
				rect.bottom - rect.top >= mHeight * ratio
				&& rect.bottom > 0
				&& rect.top > 0);
	}
}
