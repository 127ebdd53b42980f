/*
 * Draws a line chart of chart-model values against day or month positions, on top of a base chart
 * view that owns point conversion, scrolling, label arrays and popups. Each constructor starts a
 * background task that runs initData. initData picks the value range and y interval, turns each
 * entry with a positive duration into a grid point, and fills the bottom date labels and the seven
 * value labels. The caller's callback then receives null on the main thread. Tapping a point shows
 * a popup with that entry's date and value, and onRefresh scrolls towards the last plotted point.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import calendar.period.ResultCallback;
import com.oblatia.app.common.util.UiDateHelper;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A chart type above 0 plots one step per three days, while 0 or below plots by fractional month
 * offset.
 */
@Deprecated
public class ChartViewLine extends ChartViewBase{
	private static final int X_OFFSET = 10;
	private static final int DAYS_PER_STEP = 3;
	private static final float DEFAULT_SCALE = 3f;
	/**
	 * Days added past the data span; initData sets it to 30 or 300 before any labels or points are
	 * built.
	 */
	private int rangeDays = 4;
	public List<ChartModel> chartDatas = new ArrayList<ChartModel>();
	Calendar baseCalendar;
	/**
	 * Starts high, as maxValue starts at zero, so the scan in initData can only lower one and
	 * raise the other.
	 */
	int minValue = 1000;
	int maxValue = 0;
	int chartType = -1;
	/**
	 * Set to the last matched entry's step or month offset. It is also where the day search for
	 * the next entry begins, and onRefresh scrolls from it.
	 */
	public int lastIndex = 0;
	public int yInterval = 1;

	public ChartViewLine(Context context,ChartViewTypeModel model ,ResultCallback callback) {
		super(context);
		// Field initializers have already run here, so monthNames, lastMonth and lastClickTime are
		// set before the task starts.
		loadData(model,callback);
	}

	public ChartViewLine(Context context, ChartViewTypeModel model,int screenWidth,ResultCallback callback) {
		super(context,screenWidth);
		loadData(model,callback);
	}

	/**
	 * Runs on the task's worker thread and writes this view's fields.
	 */
	private void initData(ChartViewTypeModel model) {
		UiDateHelper.logElapsed("-------chart-------line---------init");
		this.chartDatas = model.mChartDatas;
		chartType = model.mChartType;
		if (chartType > 0) {
			xStep = (int) (getResources().getDisplayMetrics().density * 36.0F);
			rangeDays = 30;
		} else {
			rangeDays = 300;
		}
		// With no positive duration, a fixed range per chart type is used and the axis starts
		// today, spanning only rangeDays.
		if (!hasData()) {
			//模拟数据
			if (chartType == -1) {
				minValue = 2;
				maxValue = 6;
			} else if (chartType == 0) {
				minValue = 21;
				maxValue = 41;
			} else if (chartType == 1) {
				minValue = 36;
				maxValue = 59;
			} else if (chartType == 2) {
				minValue = 36;
				maxValue = 39;
			} else if (chartType == 4) {
				minValue = 0;
				maxValue = 100;
			} 
			baseCalendar = Calendar.getInstance();
			itemCount = rangeDays;
		} else {
			// The list's last entry gives the base day and its first entry the latest day, so two
			// entries 100 days apart with rangeDays 30 give itemCount 130.
			baseCalendar = chartDatas.get(chartDatas.size() - 1).mStartCalendar;
			itemCount = CalendarHelper.daysBetweenSigned(baseCalendar,
					chartDatas.get(0).mStartCalendar)
					+ rangeDays;
			if (chartType == 11) {
				minValue = 34;
				maxValue = 42;
			} else if (chartType == 4) {
				minValue = 0;
				maxValue = 100;
			} else {
				// The minimum counts only positive durations while the maximum counts all of them;
				// both are then widened by one.
				for (int i = 0; i < chartDatas.size(); i++) {
					if (chartDatas.get(i).getDuration() > 0)
						minValue = (int) Math.min(chartDatas.get(i).getDuration(),
								minValue);
					maxValue = (int) Math.max(chartDatas.get(i).getDuration(),
							maxValue);
				}
				minValue--;
				maxValue++;
			}
		}
		// Keeps a span of at least five so five intervals fit: 2..6 becomes 2..7 with yInterval 1,
		// while 21..41 gives yInterval 4.
		if (maxValue - minValue < 5) {
			maxValue = minValue + 5;
		}
		yInterval = (int) Math.ceil((maxValue - minValue) / 5.d);
		yInterval = yInterval==0?1:yInterval;
		sourcePoints = new ArrayList<PointF>();
		// Walks the list from its end, so point order is the reverse of list order, which
		// onPointSelected undoes.
		for (int i = chartDatas.size()-1; i >=0 ; i--) {
			if (chartDatas.get(i).getDuration() > 0) {
				for (int j = lastIndex; j < itemCount; j++) {
					Calendar tj = (Calendar)baseCalendar.clone();
					// Day j is the base day plus (j-1) days, so j=1 matches the base day itself.
					tj.add(Calendar.DAY_OF_YEAR,(j - 1));
					if (CalendarHelper.isSameDay(chartDatas.get(i).mStartCalendar, tj)) {
						if(chartType>0){
							// For a match at j=7, step is 2 and x is 13; a value of 30 with firstY
							// 20 and yInterval 4 sits at 2.5 rows.
							float step = ((j - 1))/(DAYS_PER_STEP*1.0f);//每DAYS_PER_STEP显示一个
							lastIndex = (int) step;
							PointF tPointF = new PointF(step+X_OFFSET+1,(chartDatas.get(i).getDuration()-getFirstY())/(yInterval*1.0f));
							sourcePoints.add(tPointF);
						}else{
							// Monthly x is the month offset plus X_OFFSET, without the extra 1
							// used for daily steps.
							lastIndex = (int) (getMonthsBetween(baseCalendar, chartDatas.get(i).mStartCalendar));
							PointF tPointF = new PointF(getMonthsBetween(baseCalendar, chartDatas.get(i).mStartCalendar)+X_OFFSET, (chartDatas.get(i).getDuration()-getFirstY())/(yInterval*1.0f));
							sourcePoints.add(tPointF);
						}
						break;
					}
				}
			}
		}
		UiDateHelper.logElapsed("-------chart-------line---------point-init-finish");
		// The plot height is split into six rows, each 5 pixels shorter for type 4.
		if (chartType == 4) {
			yStep = itemHeight / 6 - 5;
		} else {
			yStep = itemHeight / 6;
		}
		// Conversion comes after xStep and yStep are set, since it relies on the base view's step
		// sizes.
		screenPoints = convertPoints(sourcePoints);
		getXtimes();
		getYdatas();
		UiDateHelper.logElapsed("-------chart-------line---------finish");
	}

	private void loadData(ChartViewTypeModel model, ResultCallback callback) {
		new LineDataTask(model).execute(callback);

	}

	@Override
	public void onRefresh() {
		// DAYS_PER_STEP*3/2 is 4 in integer arithmetic, so lastIndex 7 scrolls to 7+10-6=11 and
		// lastIndex 3 to 3+10-5=8; both branches do the same.
		int left = lastIndex + X_OFFSET;
		if(chartType>0){
			if(lastIndex>DAYS_PER_STEP*3/2)
				left = left-6;
			else
				left = left-5; 
			scrollChart(left);
		}else{
			if(lastIndex>DAYS_PER_STEP*3/2)
				left = left-6;
			else
				left = left-5;
			scrollChart(left);
		}
	}

	/**
	 * Returns the largest multiple of yInterval strictly below minValue: minValue 21 with interval
	 * 4 stops at 24 and gives 20, minValue 20 gives 16, and minValue 0 gives -yInterval.
	 */
	int getFirstY() {
		int firstOne = 0;
		while (firstOne < minValue) {
			firstOne += yInterval;
		}
		firstOne -= yInterval;
		return firstOne;
	}

	void getXtimes() {
		// Sized to one slot per loop pass, and addXLabel fills the slots in order.
		bottomLabels = new String[itemCount + rangeDays];
		Calendar tj = (Calendar)baseCalendar.clone();
		// The monthly axis starts on the first day of the month nine months before the base day;
		// since day 1 is before day 8, that first month gets a label.
		tj.add(Calendar.MONTH, -9);
		tj.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < itemCount + rangeDays; i++) {
			if (chartType > 0) {
				Calendar t = (Calendar)baseCalendar.clone();
				t.add(Calendar.DAY_OF_YEAR,(i - rangeDays));
				// Daily mode labels every third day, starting rangeDays before the base day.
				if (i % 3 == 0) {
					addXLabel(UiDateHelper.getMonthDashDay(t));
				}
			} else {
				Calendar t = (Calendar)tj.clone();
				t.add(Calendar.DAY_OF_YEAR,i);
				addMonthLabel(t);
			}
		}
	}

	void getYdatas() {
		// Seven labels rise from firstY: firstY 20 with interval 4 gives 20 through 44.
		topLabels = new String[7];
		for (int i = 0; i < topLabels.length; i++) {
			topLabels[i] = (getFirstY() + yInterval * i) + "";
		}
	}

	@Override
	public void onPointSelected(int position) {
		dismissPopup();
		// Taps within 400 ms of the previous tap are ignored, and lastClickTime is updated even
		// then; taps at 0, 300 and 650 ms show only the first popup, as 650-300 is 350.
		if (System.currentTimeMillis() - lastClickTime > 400) {
			// The position counts from the list's end because points were added walking backwards.
			ChartModel tModel = chartDatas.get(chartDatas.size() - 1 - position);
			int[] location = new int[2];
			getLocationInWindow(location);
			int pospX;
			int pospY;
			// 判断显示在上面还是下面
			if (screenPoints.get(position).y > getHeight() / 2) {
				topCalendarText.setText(UiDateHelper.getMonthDayText(tModel.mStartCalendar));
				// The suffix is ℃ for type 2, KG for type 1 and a localized string otherwise.
				topDayText.setText(tModel.getContent(chartType) + (chartType == 2 ? "℃" : (chartType==1?"KG":DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_1))));
				topPopup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				// dayCount and rowCount are reused here to hold the popup's measured width and
				// height.
				dayCount = topPopup.getMeasuredWidth();
				rowCount = topPopup.getMeasuredHeight();
				// Centres the popup on the point horizontally and ends it 6 density units above
				// the point.
				pospX = (int) (screenPoints.get(position).x + location[0]
						- dayCount / 2 - getResources().getDisplayMetrics().density);
				pospY = (int) (screenPoints.get(position).y + location[1]
						- rowCount - getResources().getDisplayMetrics().density * 6);
				topPopup.setBackgroundDrawable(getResources().getDrawable(R.color.bg_transparent));
				popupWindow = new PopupWindow(topPopup, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
				// Dismissing the popup clears the highlighted selection.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						resetSelection();
					}
				});
				// An IllegalStateException from showing is printed and swallowed, so the tap does
				// not crash.
				try {
					popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, pospX,		pospY);	
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			} else {
				bottomCalendarText.setText(UiDateHelper.getMonthDayText(tModel.mStartCalendar));
				bottomDayText.setText(tModel.getContent(chartType) + (chartType == 2 ? "℃" : (chartType==1?"KG":DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_1))));
				bottomPopup.measure(View.MeasureSpec.UNSPECIFIED,	View.MeasureSpec.UNSPECIFIED);
				weekCount = bottomPopup.getMeasuredWidth();
				columnCount = bottomPopup.getMeasuredHeight();
				bottomPopup.setBackgroundDrawable(getResources().getDrawable(R.color.bg_transparent));
				pospX = (int) (screenPoints.get(position).x + location[0]
						- weekCount / 2 - getResources().getDisplayMetrics().density);
				pospY = (int) (screenPoints.get(position).y + location[1]
						+ getResources().getDisplayMetrics().density * 6);
				popupWindow = new PopupWindow(bottomPopup, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						resetSelection();
					}
				});
				try {
					popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, pospX, pospY);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
		lastClickTime = System.currentTimeMillis();

	}
	
	/**
	 * A null calendar means the current time; the pattern comes from a localized string.
	 */
	public String formatDate(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return DateFormatUtil.getFormatter().format(DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_14), calendar);
	}

	/**
	 * Set at construction, so taps in the first 400 ms are also ignored.
	 */
	long lastClickTime = System.currentTimeMillis();
	/**
	 * Adds a month name only when the month changes. On the first call, a day of 8 or later skips
	 * the label so a partial month stays unlabelled. lastMonth is never reset, and the return
	 * value is always empty.
	 */
	String addMonthLabel(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		if (lastMonth == -1) {
			lastMonth = calendar.get(Calendar.MONTH);
			if (calendar.get(Calendar.DAY_OF_MONTH)>=8)
				return "";
			addXLabel(getMonthName(calendar));
		}
		if (calendar.get(Calendar.MONTH) != lastMonth) {
			lastMonth = calendar.get(Calendar.MONTH);
			addXLabel(getMonthName(calendar));
		}
		return "";
	}

	/**
	 * Ignores its argument and uses lastMonth, which addMonthLabel sets just before each call.
	 */
	String getMonthName(Calendar calendar) {
		return monthNames[lastMonth];
	}

	/**
	 * Whole months come from the year and month difference, plus the end day over that month's
	 * length; the start day is ignored. Two months later on day 15 of a 30-day month gives 2.5.
	 */
	float getMonthsBetween(Calendar startCalendar, Calendar endCalendar) {
		float result = ((endCalendar.get(Calendar.YEAR) - startCalendar
				.get(Calendar.YEAR)) * 12)
				+ (endCalendar.get(Calendar.MONTH) - startCalendar
						.get(Calendar.MONTH))
				+ (endCalendar.get(Calendar.DAY_OF_MONTH) / (endCalendar
						.getActualMaximum(Calendar.DAY_OF_MONTH) * 1.0f));
		return result;
	}

	/**
	 * A null list, or one with no positive duration, gives false.
	 */
	boolean hasData() {
		if (chartDatas != null) {
			for (ChartModel item : chartDatas) {
				if (item.getDuration() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	int lastMonth = -1;

	/**
	 * Scans from the start for the first empty slot and drops the label once every slot is filled.
	 */
	void addXLabel(String string) {
		for (int i = 0; i < bottomLabels.length; i++) {
			if (bottomLabels[i] == null) {
				bottomLabels[i] = string;
				return;
			}
		}
	}

    /**
     * Twelve names indexed by Calendar.MONTH, 0 to 11.
     */
    private String[] monthNames = {
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_2),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_3),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_4),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_5),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_6),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_7),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_8),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_9),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_10),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_11),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_12),
            DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_13) };
	
	private class LineDataTask extends AsyncTask<ResultCallback, Void, ResultCallback>{
		ChartViewTypeModel model = null;
		public LineDataTask(ChartViewTypeModel m){
			model = m;
		}
		@Override
		protected ResultCallback doInBackground(ResultCallback... params) {
			// The callback passed to execute comes back as the result.
			initData(model);
			return params[0];
		}

        @Override
		protected void onPostExecute(ResultCallback result) {
			super.onPostExecute(result);
			// Runs on the main thread after initData finishes and tells the caller, passing null.
			result.onResult(null);
		}
		
	}

}
