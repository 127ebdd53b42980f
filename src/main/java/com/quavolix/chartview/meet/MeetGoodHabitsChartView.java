/*
 * A combined column-and-line chart view. A ColumnRenderer and a LineChartRenderer are wrapped by a
 * BaseMotherWeekDelegate, and each renderer reads its half of one CompositeChartModel through the
 * inner adapter classes. Replacing the model with setComboLineColumnChartData therefore changes
 * what both renderers see. Selections are routed by type: column selections highlight the axis at
 * the first index, and line selections highlight it at the second. A touch handler records whether
 * a press began inside the column renderer's un-record area.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.CompositeChartModel;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.renderer.ColumnRenderer;
import com.quavolix.chartview.renderer.LineChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import callback.OnUnRecordListener;
import listener.DefaultComboValueTouchListener;
import listener.TouchHandlerListener;
import listener.OnComboValueTouchListener;
import provider.ColumnChartDataProvider;
import provider.ComboChartDataProvider;
import provider.LineChartDataProvider;

public class MeetGoodHabitsChartView extends AbstractChartView implements ComboChartDataProvider {

	private static final String TAG = "MeetLoveLoveChartView";

	protected CompositeChartModel compositeChartData;

	/**
	 * The adapters read compositeChartData each time they are called, so they follow later
	 * replacements of the model. They depend on it being set, which the constructor does right
	 * after building the renderers.
	 */
	protected ColumnChartDataProvider columnDataAdapter = new ColumnDataAdapter();

	protected LineChartDataProvider lineDataAdapter = new LineDataAdapter();

	private ColumnRenderer columnRenderer;

	private LineChartRenderer lineRenderer;

	private OnUnRecordListener onUnRecordListener;

	/**
	 * Set on touch down and reset on touch up. It pairs the two events of one gesture.
	 */
	private boolean touchStartedInside = false;

	public MeetGoodHabitsChartView(Context context) {
		this(context, null, 0);
	}

	public MeetGoodHabitsChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MeetGoodHabitsChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setZoomEnabled(false);
		// The renderers get the adapters instead of this view, because this view exposes only the
		// combined model.
		lineRenderer = new LineChartRenderer(context, this, lineDataAdapter);
		columnRenderer = new ColumnRenderer(context, this, columnDataAdapter);
		BaseMotherWeekDelegate baseMotherWeekDelegate = new BaseMotherWeekDelegate(context, this, columnRenderer,
				lineRenderer);
		setChartRenderer(baseMotherWeekDelegate);

		setComboLineColumnChartData(CompositeChartModel.createSample());
		// Left padding of 30 dp and right padding of 8 dp; top and bottom stay at 0.
		setPadding(ChartUtils.dp2px(context.getResources().getDisplayMetrics().density, 30), 0,
				ChartUtils.dp2px(context.getResources().getDisplayMetrics().density, 8), 0);
		axesRenderer.setDrawSelectedBackground(true);

		// 在未记录区域内按下并抬起时回调 onUnRecordListener
		getTouchHandler().setTouchHandlerListener(new TouchHandlerListener() {
			@Override
			public void onTouchUp(float x, float y) {
				try {
					// Both ends of the gesture must fall in the area. A press outside that ends
					// inside does not fire, and neither does a press inside that ends outside.
					if (touchStartedInside && columnRenderer.getUnRecordArea().contains(x, y)) {
						if (onUnRecordListener != null) {
							SelectedValue selectedValue = getSelectedValue();
							int position = selectedValue.getType() == SelectedValue.SelectedValueType.COLUMN
									? selectedValue.getFirstIndex() : selectedValue.getSecondIndex();
							onUnRecordListener.onUnRecord(position);
						}
					}
					// Reset even when nothing fired, so the next gesture starts from a clear flag.
					touchStartedInside = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTouchDown(float x, float y) {
				try {
					// If this throws, the exception is printed and the flag keeps its previous
					// value.
					touchStartedInside = columnRenderer.getUnRecordArea().contains(x, y);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onSelectionChanged() {
		// Only IllegalArgumentException is caught, including the one thrown below for an unknown
		// type. An index out of range is not caught here.
		try {
			SelectedValue selectedValue = chartRenderer.getSelectedValue();

			if (!selectedValue.isSet()) {
				onValueTouchListener.onValueDeselected();
				axesRenderer.clearSelectedIndex();
			} else if (SelectedValue.SelectedValueType.COLUMN.equals(selectedValue.getType())) {
				// Column data is indexed by series, then by point.
				ColumnValue value = compositeChartData.getColumnChartData().getSeries()
						.get(selectedValue.getFirstIndex()).getPoints().get(selectedValue.getSecondIndex());
				onValueTouchListener.onColumnValueSelected(selectedValue.getFirstIndex(),
						selectedValue.getSecondIndex(), value);
				axesRenderer.setSelectedIndex(selectedValue.getFirstIndex());
			} else if (SelectedValue.SelectedValueType.LINE.equals(selectedValue.getType())) {
				PointValue pointValue = compositeChartData.getLineChartData().getLines()
						.get(selectedValue.getFirstIndex()).getValues().get(selectedValue.getSecondIndex());
				onValueTouchListener.onPointValueSelected(selectedValue.getFirstIndex(),
						selectedValue.getSecondIndex(), pointValue);
				// Line selections highlight by point index, while column selections above use the
				// series index.
				axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
			} else {
				throw new IllegalArgumentException("Invalid selected value type " + selectedValue.getType().name());
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ChartConfig getChartData() {
		return compositeChartData;
	}

	public ColumnRenderer getColumnChartRenderer() {
		return columnRenderer;
	}

	@Override
	public CompositeChartModel getComboLineColumnChartData() {
		return compositeChartData;
	}

	public OnComboValueTouchListener getOnValueTouchListener() {
		return onValueTouchListener;
	}

	@Override
	public void setComboLineColumnChartData(CompositeChartModel data) {
		// Null becomes a sample model, so the adapters never see a null model afterward.
		if (data == null) {
			this.compositeChartData = CompositeChartModel.createSample();
		} else {
			this.compositeChartData = data;
		}
		super.onChartDataChange();
	}

	public void setCurrentSelectedColor(int color) {
		if (axesRenderer != null) {
			axesRenderer.setSelectedColor(color);
		}
	}

	public void setOnUnRecordListener(OnUnRecordListener listener) {
		onUnRecordListener = listener;
	}

	public void setOnValueTouchListener(OnComboValueTouchListener touchListener) {
		if (null != touchListener) {
			this.onValueTouchListener = touchListener;
		}
	}

	protected OnComboValueTouchListener onValueTouchListener = new DefaultComboValueTouchListener();

	/**
	 * Lets the column renderer read and write the bar half of the composite model as if it were
	 * standalone column data. Writes go into the shared model.
	 */
	private class ColumnDataAdapter implements ColumnChartDataProvider {

		@Override
		public BarChartConfig getColumnChartData() {
			return compositeChartData.getColumnChartData();
		}

		@Override
		public void setColumnChartData(BarChartConfig data) {
			compositeChartData.setBarChart(data);
		}
	}

	/**
	 * The same bridge for the line half; setLineChartData replaces only the line part of the
	 * shared model.
	 */
	private class LineDataAdapter implements LineChartDataProvider {

		@Override
		public LineChartData getLineChartData() {
			return compositeChartData.getLineChartData();
		}

		@Override
		public void setLineChartData(LineChartData data) {
			compositeChartData.setLineChart(data);
		}
	}

}
