/*
 * Lays adapter views out as a grid by adding one horizontal row layout per row, each holding up to
 * columns cells whose width comes from the screen width. setAdapter records the item count and
 * calls bindCells, which rebuilds every row and gives each cell a CellClickListener carrying its
 * position. That listener reads cellClickListener at click time. Changes to columns or spacing
 * take effect only on the next bindCells.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.quavolix.calendar.R;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GridLinearLayout extends LinearLayout {
	OnCellClickListener cellClickListener;
	public interface OnCellClickListener{//模仿android，用户的item的单击事件
		void onCellClick(int position);
	}
	private static JoinPoint.StaticPart joinPointSignature;
	private int columns = 1;
	private int rows = 1;
	private int horizontalSpace = 1;
	private int verticalSpace = 1;
	private int itemCount;
	private BaseAdapter adapter;
	
	static {
		initJoinPoints();
	}
	
	public GridLinearLayout(Context context) {
		super(context);
	}

	public GridLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	private static void initJoinPoints() {
		Factory joinPointFactory = new Factory("GridLinearLayout.java", GridLinearLayout.class);
		joinPointSignature = joinPointFactory.makeSJP(JoinPoint.METHOD_CALL, joinPointFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 166);
	}
	
	/**
	 * The first cell of each row gets no left margin, every other cell gets verticalSpace on the
	 * left, and every cell gets horizontalSpace below. With 3 columns, positions 0, 3 and 6 start
	 * rows.
	 */
	private LinearLayout.LayoutParams createCellParams(int position) throws Throwable {
		int width = computeCellWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		if (position % columns == 0) {
			params.setMargins(0, 0, 0, horizontalSpace);
		} else {
			params.setMargins(verticalSpace, 0, 0, horizontalSpace);//marin默认单位为像素
		}

		return params;
	}
	
	/**
	 * Uses the full screen width, not this view's width. Example: 1080px, 3 columns and
	 * verticalSpace 12 give (1080 − 24) / 3 = 352.
	 */
	private int computeCellWidth() throws Throwable {
		int screenWidth = getScreenWidth();
		int cellWidth = (screenWidth - (columns -1) * verticalSpace)/columns;
		return cellWidth;
	}
	
	/**
	 * True rounds down and false rounds up, so 7 items in 3 columns give 2 or 3. In round-down
	 * mode, zero columns causes an integer division by zero, which is caught and yields -1.
	 */
	private int computeRowCount(boolean isComputeRows) {
		try {
			return isComputeRows ? itemCount/columns : (int) Math.ceil(((double) itemCount)/columns);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Performs the real getSystemService lookup; the layout and join point arguments go unused.
	 */
	static final Object getSystemServiceAdvice(GridLinearLayout outer, Context context, String route, JoinPoint joinPoint) {
		return context.getSystemService(route);
	}

	/**
	 * Only the two-argument constructor reads attributes; missing rows and columns default to 1,
	 * and missing spacings default to 0 pixels.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridLinearLayout);
		columns = typedArray.getInteger(R.styleable.GridLinearLayout_columns, 1);
		rows = typedArray.getInteger(R.styleable.GridLinearLayout_rows, 1);
		horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.GridLinearLayout_horizontalSpace, 0);
		verticalSpace = typedArray.getDimensionPixelSize(R.styleable.GridLinearLayout_verticalSpace, 0);
		typedArray.recycle();
	}
	
	/**
	 * 创建每一行布局
	 */
	private LinearLayout createRowLayout() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(HORIZONTAL);
		linearLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setGravity(Gravity.LEFT);
		return linearLayout;
	}
	
	// getSystemService 调用经由 AspectJ 切面转发
	private int getScreenWidth() throws Throwable {
		// Looks up the window service through the aspect, then reads the default display's width
		// in pixels.
		return ((WindowManager)AspectjUtil.aspectOf().location(new GridLinearLayoutAdvice(new Object[]{
														this,
														 getContext(), 
														 "window",
														Factory.makeJP(joinPointSignature, this, getContext(), "window")}).linkClosureAndJoinPoint(4112))).getDefaultDisplay().getWidth();
	}
	
	public void bindCells() throws Throwable  {
		removeAllViews();//先移除所有的view，以免排版混乱
		// Always uses the round-down count; -1 means columns was 0, and then nothing is built
		// after the views are removed.
		rows = computeRowCount(true);//计算行数
		int position;
		Logger2.info("dev bindLinearLayout row :", "--->rows:" + rows);
		if (rows==-1) {
			return;
		}
		for (int i = 0; i < rows; i++) {//动态添加行
			LinearLayout linearLayout = createRowLayout();
			for (int j = 0; j < columns; j++) {//动态添加列
				position = columns * i + j;
				Logger2.info("dev linearLayout:", "--->position:" + position + "-->parent.getChildCount():" + linearLayout.getChildCount() + "-->mModels.size:" + getChildCount());
				// Each cell view comes fresh from the adapter, with no view to reuse and no
				// parent.
				View item = adapter.getView(position, null, null);
				item.setLayoutParams(createCellParams(position));//设置布局参数
				if (position >= itemCount) {
					return;
				}
				
				linearLayout.addView(item, j);
				item.setOnClickListener(new CellClickListener(this, position));
				
				// Once the last item is placed, its row is attached and binding stops.
				if (position==itemCount-1) {
					addView(linearLayout, i);
					return;
				}
			}
			// Full rows are attached at index i, which keeps them in row order.
			addView(linearLayout, i);
		}
		
	}
	
	public BaseAdapter getAdapter() {
		return adapter;
	}

	public int getColumns() {
		return columns;
	}

	public int getHorizontalSpace() {
		return horizontalSpace;
	}

	public int getRows() {
		return rows;
	}

	public int getVerticalSpace() {
		return verticalSpace;
	}

	/**
	 * The count is read only here, so later adapter changes show only after another setAdapter.
	 */
	public void setAdapter(BaseAdapter adapter) throws Throwable {
		this.adapter = adapter;
		itemCount = adapter.getCount();
		bindCells();
	}

	/**
	 * The setters only store values; call bindCells or setAdapter afterwards to rebuild.
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setHorizontalSpace(int horizontalSpace) {
		this.horizontalSpace = horizontalSpace;
	}
	
	public void setOnCellClickListener(OnCellClickListener cellClickListener) {
		this.cellClickListener = cellClickListener;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setVerticalSpace(int verticalSpace) {
		this.verticalSpace = verticalSpace;
	}
	
}
