/*
 * Splits a list of BlockMarkModel items into three-column grids of nine and shows them in a
 * ViewPager with indicator dots, tracking a single selected item across pages. setData stores the
 * models, buildPages groups them and finds the selection, then refresh builds page views, dots and
 * pager in that order, each step reading what the previous one set. Pager position i shows page
 * i-1, because an empty view pads each end. Item and view clicks pass through AspectJFix
 * around-advice closures before handleItemClick and handleClick run. show, hide and the toggle
 * button change the panel's visibility and notify OnMarkViewShowListener.
 */
package com.oblatia.framework.ui.views.mark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.expression.adapter.ViewPagerAdapter;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 
 * @description: 记事输入框，可用做评论窗口等输入框的输入窗口
 */
public class MarkLayout extends RelativeLayout implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Static descriptors for the two intercepted methods, built once in the static initializer so
	 * each click only creates a dynamic join point from them.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;
	private static JoinPoint.StaticPart onItemClickJoinPoint;

	private ViewPager viewPager; // 切换窗口
	private View markView; // 记事窗口view, 将要显示的控件
	/**
	 * Nine items fill three rows of the three-column grids built in createPageViews.
	 */
	private int pageSize = 9; // 每页显示的数量
	private List<List<BlockMarkModel>> pageGroups = new ArrayList<List<BlockMarkModel>>(); // 所有页组
	private List<BlockMarkModel> models = new ArrayList<BlockMarkModel>(); // 整个所有模型
	private List<BlockMarkAdapter> adapters; // 所有adapter集合
	/**
	 * An empty view, one GridView per page group, then another empty view, so the size is
	 * pageGroups.size() + 2.
	 */
	private ArrayList<View> pageViews; // 页面集合
	private LinearLayout dotsLayout; // 标识点布局
	/**
	 * One dot per entry of pageViews, indexed like pager positions; the first and last belong to
	 * the empty pages and stay hidden.
	 */
	private ArrayList<ImageView> dots; // 标识点集合
	/**
	 * Index into pageGroups and adapters, that is pager position minus one; it briefly holds -1 or
	 * pageGroups.size() while an empty end page is selected.
	 */
	private int currentPage = 0; // 当前处于第n页的位置(从0开始)
	private int selectedPage = 0; // 哪一页处于选种状态
	/**
	 * Slot within selectedPage, or -1 before any model has been selected.
	 */
	private int selectedPosition = -1; // 当前选中的位置(从0开始)
	private ImageButton operateButton; // 记事按钮
	private Activity activity;
	private AdapterView.OnItemClickListener itemClickListener;
	private String helpTips;
	private Context context;
	private OnMarkViewShowListener markViewShowListener; // 监听
	private OnCorpusSelectedListener corpusListener; // corpus listener
	
	static {
		initJoinPoints();
	}

	public MarkLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MarkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MarkLayout(Context context) {
		super(context);
		this.context = context;
	}

	static Activity getActivityOf(MarkLayout layout) {
		return layout.activity;
	}

	static OnMarkViewShowListener getShowListenerOf(MarkLayout layout) {
		return layout.markViewShowListener;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("MarkLayout.java", MarkLayout.class);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.mark.MarkLayout",
						"android.view.View", "v", "", "void"), 196);
		onItemClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onItemClick", "com.oblatia.framework.ui.views.mark.MarkLayout",
						"android.widget.AdapterView:android.view.View:int:long", "arg0:view:position:arg3", "",
						"void"), 434);
	}

	/**
	 * 对当前选中项进行定位
	 * @param
	 */
	private void locateSelected( List<BlockMarkModel> list) {
		// Splits the first selected model's overall index into a page and a slot. For example
		// index 10 with pageSize 9 gives page ceil(10/9 + 0.1) - 1 = ceil(1.1) - 1 = 1 and slot 10
		// % 9 = 1. If no model is selected, both fields keep their previous values.
		try {
			// 找到选定项的索引位置
			int position = -1;
			for (int i = 0; i < list.size(); i++) {
				BlockMarkModel blockMarkModel = list.get(i);
				if (blockMarkModel.isSelect) {
					position = i;
					break;
				}
			}
			
			// 可定位的索引位置
			if ( position >= 0) {
				// 保存选中页在视图分组中的位置
				selectedPage = (position % pageSize == 0) ? (position / pageSize) : ((int) Math.ceil( position / pageSize + 0.1) - 1 );
				
				// 当前选中的方格在当前页中的位置
				selectedPosition = position % pageSize;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 创建分组对象
	 * */
	private List<BlockMarkModel> createPage(int pageIndex) {
		List<BlockMarkModel> page = new ArrayList<BlockMarkModel>();
		try {
			// A page covers indices from pageIndex*pageSize up to pageSize more, clipped to the
			// list: with 10 models page 1 is index 9 only. The models are copied into a new list,
			// so the page shares the model objects but not the subList view.
			int fromIndex = pageIndex * pageSize;
			int endIndex = fromIndex + pageSize > models.size() ? models.size()
					: fromIndex + pageSize;
			List<BlockMarkModel> subList = models.subList(fromIndex, endIndex);
			page.addAll(subList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}

	/**
	 * 设置到指定的窗口
	 * */
	private void setupViewPager() {
		try {
			ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
			viewPager.setAdapter(adapter); // 单页
			// Positions are offset by one for the leading empty page, so the page holding the
			// selected model opens first.
			viewPager.setCurrentItem(selectedPage + 1);
			currentPage = selectedPage + 0;
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					try {
						// This converts the pager position back to a page index. On an empty end
						// page it is -1 or pageGroups.size() until the redirect below selects a
						// grid page and this listener runs again.
						int page = position - 1;
						currentPage = page;
						updateDots(position);
						// 最后一个页面时要切换首页
						if (pageViews != null && pageViews.size() > 2) {
							// This applies only when at least one grid exists. Position 0 moves
							// forward to 1, and the last position moves back to position - 1, the
							// last grid, whose dot is then highlighted.
							if (position == dots.size()-1 || position == 0) {
								if (position == 0) {
									viewPager.setCurrentItem(position+1);
									dots.get(1).setBackgroundResource( R.drawable.apk_sent_dot_up);
								} else {
									viewPager.setCurrentItem(page);
									dots.get(page).setBackgroundResource( R.drawable.apk_sent_dot_up);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addDots() {
		try {
			// One dot per pager page. The sizes and margins are raw pixel values in the layout
			// params.
			dots = new ArrayList<ImageView>();
			for (int i = 0; i < pageViews.size(); i++) {
				ImageView dot = new ImageView(context);
				dot.setBackgroundResource(R.drawable.apk_sent_dot);
				ViewGroup.LayoutParams pars = new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams dotPars=new LinearLayout.LayoutParams(pars);
				dotPars.leftMargin=10;
				dotPars.rightMargin=10;
				dotPars.width=16;
				dotPars.height=16;
				dotsLayout.addView(dot, dotPars);
				// First and last are hidden
				if ( (i == 0) || (i == pageViews.size() - 1) ) {
					// Indexes 0 and size-1 are the empty pages, so their dots are hidden; index 1,
					// the first grid page, starts highlighted.
					dot.setVisibility(View.GONE);
				}
				// First page is highlight
				if ( i == 1 ) {
					dot.setBackgroundResource(R.drawable.apk_sent_dot_up);
				}
				dots.add(dot);
			}
			// 单页不显示分页标识
			if (pageGroups.size() <= (1)) {
				// With zero or one page group there is nothing to switch between, so the whole dot
				// row is hidden.
				dotsLayout.setVisibility(View.GONE);
			} else {
				dotsLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		// Any id missing from the inflated layout leaves its field null; show and hide then return
		// false for a null markView.
		viewPager = (ViewPager) findViewById( R.id.vp_contains);
		dotsLayout = (LinearLayout) findViewById( R.id.llDotsLayout);
		markView = (View) findViewById( R.id.ll_markchoose);
	}

	/**
	 * 创建页面集合
	 * */
	private void createPageViews() {
		try {
			// 创建页面集合
			pageViews = new ArrayList<View>();
			// 创建空页
			View empty = new View(context);
			empty.setBackgroundColor(Color.TRANSPARENT);
			pageViews.add(empty);
			// 创建视图
			adapters = new ArrayList<BlockMarkAdapter>();
			// Each group gets its own adapter, stored at the same index. handleItemClick and
			// getSelectedModel reach the models through these adapters by page index.
			for (int i = 0; i < pageGroups.size(); i++) {
				GridView gridView = new GridView(context);
				BlockMarkAdapter adapter = new BlockMarkAdapter(context,
						pageGroups.get(i));
				gridView.setAdapter(adapter);
				adapters.add(adapter);
				// Every grid reports clicks to this layout, so they all end in handleItemClick
				// through the aspect.
				gridView.setOnItemClickListener(this);
				gridView.setNumColumns(3);
				gridView.setBackgroundColor(Color.TRANSPARENT);
				gridView.setHorizontalSpacing(DeviceUtils2.dpToPx(context, 16.0F));
				gridView.setVerticalSpacing(DeviceUtils2.dpToPx(context, 8.0F));
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setCacheColorHint(Color.TRANSPARENT);
				gridView.setPadding(DeviceUtils2.dpToPx(context, 10.0F), 0, DeviceUtils2.dpToPx(context, 10.0F), 0);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));  
				gridView.setGravity(Gravity.CENTER);
				// 把表格添到页面集合中
				pageViews.add(gridView);
			}
			// 创建尾部空页
			View empty1 = new View(context);
			empty1.setBackgroundColor(Color.TRANSPARENT);
			pageViews.add(empty1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新刷新页面
	 * */
	private void refresh() {
		// addDots sizes the dots from pageViews, and the page listener in setupViewPager uses both
		// lists, so this order is required.
		createPageViews();
		addDots();
		setupViewPager();
	}

	/************************************* 组件事件 ***********************************************************************************/
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation finishes. setData repeats the lookup so it does
		// not depend on this having run.
		bindViews();
	}

	// 点击事件的实际处理
	static final void handleClick(MarkLayout layout, View v, JoinPoint joinPoint) {
		// Every view id reaches the default branch, so clicks routed here by ViewIdClickClosure
		// have no effect.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Packs this layout, the view and the join point in the order ViewIdClickClosure
			// unpacks them; handleClick runs only when the aspect's around advice proceeds.
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFix aspect = AspectJFix.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new ViewIdClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Any Throwable from the advice is rethrown unchanged, even though this method
			// declares no checked exceptions.
			throw sneakyThrow(thrown);
		}
	}

	// 条目点击的实际处理
	static final void handleItemClick(MarkLayout layout, AdapterView<?> parent, View view, int position, long id,
			JoinPoint joinPoint) {
		// Here position is a slot within currentPage, while selectedPage and selectedPosition name
		// the previous selection until they are updated at the end. A repeated click on the
		// selected slot of the selected page returns early, so no listener fires again.
		try {
			// 重复点击同一项时不做处理(模型重复点击不保存状态)
			if (layout.currentPage == layout.selectedPage && position == layout.selectedPosition) {
				return;
			}
			// 更改当前点击项的状态
			// 0.模型当前项
			BlockMarkModel corpusModel = (BlockMarkModel) layout.adapters.get(layout.currentPage).getItem(position);
			// The model objects are shared with models and pageGroups, so this flag is what
			// BlockMarkAdapter renders and a later locateSelected finds.
			corpusModel.isSelect = true;
			// 1.恢复上一次选中项
			if (layout.selectedPosition >= 0) {
				((BlockMarkModel) layout.adapters.get(layout.selectedPage).getItem(layout.selectedPosition)).isSelect = false;
			}
			// 更新当前页视图
			layout.adapters.get(layout.currentPage).notifyDataSetChanged();
			// 更新上一个视图
			if (layout.currentPage != layout.selectedPage) {
				// 通知上个视图更新
				layout.adapters.get(layout.selectedPage).notifyDataSetChanged();
				// 更新当前视图所处页面为选中页
				layout.selectedPage = layout.currentPage;
			}
			// 更新当前选取索引为被点击项
			layout.selectedPosition = position;
			if ( layout.corpusListener != null ) {
				layout.corpusListener.onCorpusSelected( (BlockMarkModel) layout.adapters.get(layout.currentPage).getItem(position) );
			}
			// This is called after the selection fields are updated, so a listener calling
			// getSelectedModel gets the clicked model.
			layout.itemClickListener.onItemClick(parent, view, position, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Boxes position and id for the join point and the closure state; the state order must
			// match what ItemClickClosure unpacks.
			JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this,
					new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
			AspectJFix aspect = AspectJFix.aspectOf();
			Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id),
					joinPoint};
			aspect.aroundOnItemClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * 建立页面
	 * 
	 */
	private void buildPages() {
		try {
			// Old groups are cleared because the loop appends. The count rounds up: 10 models give
			// ceil(10/9 + 0.1) = 2 pages, and an empty list gives 0.
			pageGroups.clear();
			// 把所有页面创建完毕
			int pageCount = models.size() % pageSize == 0 ? models.size() / pageSize
					: (int) Math.ceil( models.size() / pageSize + 0.1);
			for (int i = 0; i < pageCount; i++) {
				pageGroups.add( createPage(i));
			}
			// Runs after paging, so selectedPage indexes into the new groups.
			locateSelected( models);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示记事窗口
	 * */
	public boolean show() {
		try {
			// Returns true only when this call turned a hidden panel visible. It returns false if
			// markView was never found or is already visible.
			if (markView == null) {
				return false;
			}
			if (markView.getVisibility() != View.VISIBLE) {
				if (activity != null && DeviceUtils2.isInputMethodActive( activity)) {
					DeviceUtils2.hideSoftInput( activity); 
				}
				markView.setVisibility(View.VISIBLE);
				markView.bringToFront();
				if ( markViewShowListener != null ) {
					markViewShowListener.onShown();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/*************************************************** 接口****************************************************************/
	/**
	 * 设置corpus事件监听
	 * */
	public void setOnCorpusSelectedListener( OnCorpusSelectedListener listener) {
		this.corpusListener = listener;
	}
	
	/**
	 * 设置记事按钮
	 */
	public void setIbOperate(ImageButton ibOperate) {
		this.operateButton = ibOperate;
		// The button toggles the panel through ToggleClickListener, which shows it after a short
		// delay rather than calling show().
		operateButton.setOnClickListener( new ToggleClickListener(this));
	}

	// 返回当前选中项
	public BlockMarkModel getSelectedModel() {
		try {
			// currentPage is -1 while the leading empty page is selected. The lookup uses the page
			// currently shown, and before any selection selectedPosition -1 makes getItem throw,
			// which is caught and yields null.
			if ( currentPage == -1 ) {
				return null;
			}
			return (BlockMarkModel) adapters.get(currentPage).getItem( selectedPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 更新dots
	 * */
	public void updateDots(int position) {
		try {
			// Starts at 1 because dot 0 belongs to the hidden leading page; position is a pager
			// index, so dot i matches pager page i.
			for (int i = 1; i < dots.size(); i++) {
				if ( position == i ) {
					dots.get(i).setBackgroundResource( R.drawable.apk_sent_dot_up);
				} else {
					dots.get(i).setBackgroundResource( R.drawable.apk_sent_dot);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏记事窗口
	 */
	public boolean hide() {
		try {
			// Like show, returns true only when this call made a visible panel gone, and fires
			// onHidden after the change.
			if (markView == null) {
				return false;
			}
			if (markView.getVisibility() == View.VISIBLE) {
				markView.setVisibility( View.GONE);
				if ( markViewShowListener != null ) {
					markViewShowListener.onHidden();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置数据其对象数据集合
	 * */
	public void setData(List<BlockMarkModel> models) {
		try {
			// The list is kept by reference, and item clicks change its models' isSelect flags in
			// place.
			bindViews();
			this.models = models;
			// 创建分组
			buildPages();
			// 刷新页面
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新设置item点击监听
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** 是否正被显示中 */
	public boolean isShowing() {
		if ( markView != null ) {
			return  markView.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	/** 显示*/
	public void setOnMarkViewShowListener( OnMarkViewShowListener markViewShowListener ) {
		this.markViewShowListener = markViewShowListener;
	}
	
	// 获得记事窗口view
	public View getMarkView() {
		return markView;
	}
	
	/**
	 * 可获取记事窗口的listener
	 * */
	public static interface OnMarkViewShowListener {
		void onHidden();
		void onShown();
	}
	
	/**
	 * 可获取选中的corpus
	 * */
	public static interface OnCorpusSelectedListener {
		public void onCorpusSelected(BlockMarkModel model);
		public void onCleared();
	}

	public void setHelpTips(String helpTips) {
		this.helpTips = helpTips;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	// 不声明受检异常而重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
		// return type only lets callers write throw before the call.
		throw (T) thrown;
	}

}
