/*
 * Shows symptom statistics for either the mother or the baby, chosen by an int extra that enter
 * writes and getIntentData reads. onCreate reads that mode, sets up the title and a hidden tab
 * strip, and finds the pager. initLogic then subscribes work that gathers three lists into a map
 * keyed by the FLAG constants. Its onNext turns those lists into adapters, builds a page through
 * addPage and createRecordHeader, and hands the pages to SymptonPagerAdapter and the tab strip.
 * selectTab stores the current tab in selectedTab, which onItemClick checks, and onDestroy clears
 * a cache and disposes the subscription.
 */
package com.quavolix.calendar.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.babasymp.BabySymptomDetailActivity;
import com.quavolix.calendar.adapter.SymptomAnalysisAdapter;
import com.quavolix.calendar.adapter.SymptomTimeAdapter;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysis;
import com.quavolix.calendar.mananger.analysis.SymptomManager;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.quavolix.calendar.model.SymptomAnalysisTimeModel;
import com.quavolix.calendar.util.LinearLayoutWeightHelper;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.PagerSlidingTabStrip;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 症状历史记录界面
 * 
 */
public class SymptomsAnalysisRecordActivity extends TorneViaActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final static String TAG = "SymptomsAnalysisRecordActivity";
	// 最近6个月的症状
	public final static int FLAG_HARF_YEAR = 1;
	// 所有症状
	public final static int FLAG_ALL = 2;
	// 症状时间线
	public final static int FLAG_TIME = 0;

	/**
	 * The two modes read from the symtomStatus extra; any other value makes startOnNext store null
	 * for all three lists.
	 */
	public static int SYMTOMSTATUS_MOTHER = 0;
	public static int SYMTOMSTATUS_BABY = 1;
	/**
	 * Defaults to mother mode; getIntentData overwrites it before initLogic's startOnNext reads
	 * it.
	 */
	private int symptomStatus = SYMTOMSTATUS_MOTHER;

	private ViewPager viewPager;
	private SymptomAnalysisAdapter recordAdapter;// 最近症状
	private SymptomAnalysisAdapter summaryAdapter;// 所有症状
	private SymptomTimeAdapter symptomTimeAdapter; // 症状时间线
	/**
	 * Pages in the order addPage appends them; SymptonPagerAdapter indexes this same list, so
	 * pager positions equal list positions.
	 */
	private List<View> pageViews;
	/**
	 * Index of the highlighted tab, written only by selectTab; while it is 0, onItemClick ignores
	 * every row click.
	 */
	private int selectedTab = 0;
	private PagerSlidingTabStrip tabStrip;
	private SymptonPagerAdapter pagerAdapter;
	private CalendarController calendarController;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_analy_symptoms_record;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen; the extra key written
	 * here must match the one getIntentData reads.
	 */
	public static void enter(Context context, int symptomstatus) {
		Intent intent = new Intent();
		intent.putExtra("symtomStatus", symptomstatus);
		intent.setClass(context, SymptomsAnalysisRecordActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the mode, tabStrip, viewPager, pageViews and calendarController must
		// all be set before initLogic, because its callbacks read every one of them.
		getIntentData();
		initTitle();
		findView();
		calendarController = CalendarController.getInstance();
		initLogic();
	}

	private void findView() {
		pageViews = new ArrayList<>();
		viewPager = (ViewPager) findViewById(R.id.vp_symptoms);
	}

	private void initLogic() {
		// startOnNext builds the map and onNext consumes it; the int FLAG keys are boxed to
		// Integer both when put and when read, so the lookups match.
		DisposableManager.subscribe(
				new SingleValueObservable<HashMap<Object, Object>>() {
					@Override
					protected HashMap<Object, Object> startOnNext() {
						HashMap<Object, Object> result = new HashMap<>();
						List<SymptomAnalysisModel> recordData;
						List<SymptomAnalysisModel> summaryData;
						List<SymptomAnalysisTimeModel> symptimetimeList;

						// The half-year and all-time lists append the dysmenorrhoea and custom
						// symptom results to the list of the common-symptom manager. They are then
						// sorted by count, highest first.
						if (symptomStatus == SYMTOMSTATUS_MOTHER) {

							symptimetimeList = calendarController.getSymptomPartManager().getSymptomTimeline();
							recordData = calendarController.getSymptomPartManager().getAnalysisLastSixMonths();
							// addAll changes the list that the part manager returned, so that list
							// has to be modifiable or this throws UnsupportedOperationException.
							recordData.addAll(calendarController.getSymptomTongjingManager().getAnalysisLastSixMonths());
							recordData.addAll(calendarController.getSymptomCustomManager().getAnalysisLastSixMonths());
							recordData = SymptomManager.sortByCountDesc(recordData);

							summaryData = calendarController.getSymptomPartManager().getAnalysisUntilToday();
							summaryData.addAll(calendarController.getSymptomTongjingManager().getAnalysisUntilToday());
							summaryData.addAll(calendarController.getSymptomCustomManager().getAnalysisUntilToday());
							summaryData = SymptomManager.sortByCountDesc(summaryData);
						} else if(symptomStatus == SYMTOMSTATUS_BABY) {
                            // Baby mode takes all three lists from the SymptomAnalysis singleton;
                            // the half-year and top lists are sorted by count, and the timeline is
                            // used as returned.
                            SymptomAnalysis symptomAnalysis = SymptomAnalysis.getInstance();
                            recordData = SymptomManager.sortByCountDesc(symptomAnalysis.getHalfYearSymptoms());
                            summaryData = SymptomManager.sortByCountDesc(symptomAnalysis.getTopSymptoms());
                            symptimetimeList = symptomAnalysis.getSymptomTimeline();
                        } else {
							// An unknown mode stores nulls, so onNext then builds its adapters
							// from null lists.
							symptimetimeList = null;
							recordData = null;
							summaryData = null;
						}

						result.put(FLAG_HARF_YEAR, recordData);
						result.put(FLAG_ALL, summaryData);
						result.put(FLAG_TIME, symptimetimeList);
						return result;
					}
				}, new KeyedObserver<HashMap<Object, Object>>(TAG,
						"initLogic") {
					@Override
					public void onNext(HashMap<Object, Object> data) {
						// A null map returns before any adapter is set, which leaves the pager
						// empty.
						if (data == null) {
							return;
						}
						List<SymptomAnalysisModel> recordData = (List<SymptomAnalysisModel>) data
								.get(FLAG_HARF_YEAR);
						List<SymptomAnalysisModel> summaryData = (List<SymptomAnalysisModel>) data
								.get(FLAG_ALL);
						List<SymptomAnalysisTimeModel> symptimetimeList = (List<SymptomAnalysisTimeModel>) data
								.get(FLAG_TIME);
						recordAdapter = new SymptomAnalysisAdapter(
								getApplicationContext(), recordData);

						summaryAdapter = new SymptomAnalysisAdapter(
								getApplicationContext(), summaryData);
						symptomTimeAdapter = new SymptomTimeAdapter(
								getApplicationContext(), symptimetimeList);

						// Only the timeline adapter becomes a page here, so the pager gets one
						// page: either a header plus list, or the empty-state view.
						addPage(symptomTimeAdapter, FLAG_TIME);
						// The pager needs its adapter before the strip is bound to it, because the
						// strip builds its tabs from the pager's pages.
						pagerAdapter = new SymptonPagerAdapter(pageViews);
						viewPager.setAdapter(pagerAdapter);
						tabStrip.setViewPager(viewPager);

                        // Runs after setViewPager so that the tab views it recolours already
                        // exist.
                        resetTabColors();
					}

				});
	}

	private void initTitle() {
		titleBarCommon
				.setTitle(DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_7));
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
		// The strip stays GONE, but once bound to the pager it still forwards page changes to the
		// listener below, which keeps selectedTab current.
		tabStrip.setVisibility(View.GONE);
		tabStrip.setIsShowLine(true);
		tabStrip.setShouldExpand(true);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tabStrip.setIndicatorColor(SkinManager.getInstance()
				.getColor(R.color.red_b));
	}

	private void addPage(BaseAdapter adapter, int index) {
		// A non-empty adapter gets a vertical page with a header row above a ListView; an empty
		// one gets a LoadingView showing the mode's empty tip and the no-record image.
		if (adapter.getCount() > 0) {
			LinearLayout rootView = new LinearLayout(getApplicationContext());
			rootView.setOrientation(LinearLayout.VERTICAL);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ListView listView = new ListView(getApplicationContext());
			listView.setHeaderDividersEnabled(false);
			listView.setDividerHeight(0);

			// Inside this branch the count is above zero, so the footer is always added hidden;
			// footers go in before setAdapter, which older Android ListView versions require.
			addNoDataFooter(listView, adapter.getCount() == 0);
			listView.setAdapter(adapter);
			listView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Row clicks go to onItemClick, which reads the clicked model through the list's own
			// adapter.
			listView.setOnItemClickListener(this);
			// The header is added before the list so it sits on top; index picks its column titles
			// in createRecordHeader.
			rootView.addView(createRecordHeader(index));
			rootView.addView(listView);
			pageViews.add(rootView);
		} else {
			LoadingView loadingView = new LoadingView(getApplicationContext(),
					null);
			// Baby mode uses its own empty tip string; every other mode uses the general one.
			loadingView.setStatus(20200001,
					getString(symptomStatus == SYMTOMSTATUS_BABY ? R.string.empty_baby_symptom_tip :R.string.empty_symptom_tip));
			SkinManager.getInstance()
					.setImageDrawable(loadingView.getImageView(),
							R.drawable.no_record);
			pageViews.add(loadingView);
		}
	}

	private View createRecordHeader(int flag) {
		// Inflated without a parent, so the layout's root params are not applied; the vertical
		// LinearLayout in addPage then gives it full width and wrapped height.
		View vParent = ViewFactory.from(this).getLayoutInflater()
				.inflate(R.layout.mydatatemp_item, null);
		SkinManager
				.getInstance().setDrawableBackground(vParent, R.drawable.apk_all_white);
		vParent.findViewById(R.id.line).setVisibility(View.VISIBLE);
		TextView tv_Start_time = (TextView) vParent
				.findViewById(R.id.startime_id);
		TextView tv_duration = (TextView) vParent
				.findViewById(R.id.duration_id);
		tv_Start_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv_duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		SkinManager
				.getInstance().setTextColor(tv_Start_time,
						R.color.black_at);
		SkinManager
				.getInstance().setTextColor(tv_duration,
						R.color.black_at);

		// Flag 0, the timeline, gets date and symptom titles weighted 2/3 and 1/3, so the first
		// column has twice the weight of the second; every other flag gets two other titles
		// weighted 1 to 1.
		if (flag == 0) {
			tv_Start_time
					.setText(DynamicLangController.getPluginString(R.string.weight_analysis_record_date));
			tv_duration
					.setText(DynamicLangController.getPluginString(R.string.calendar_SymptomPregnancyActivity_string_1));
			LinearLayoutWeightHelper.setLayoutWeight(tv_Start_time, 2f / 3f);
			LinearLayoutWeightHelper.setLayoutWeight(tv_duration, 1f / 3f);
		} else {
			tv_Start_time
					.setText(DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_3));
			tv_duration
					.setText(DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_4));
			LinearLayoutWeightHelper.setLayoutWeight(tv_Start_time, 1f);
			LinearLayoutWeightHelper.setLayoutWeight(tv_duration, 1f);
		}

		return vParent;
	}

	/**
	 * Serves a fixed list of views that are built in advance; each page object is the view itself,
	 * which is why isViewFromObject only needs an identity check.
	 */
	public class SymptonPagerAdapter extends PagerAdapter {
		private List<View> views;

		public SymptonPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view found by position in the same list that instantiateItem used, so
			// the list must not change while the pager holds it.
			container.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Every position returns the same title, so all tabs read alike.
			return DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_5);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returning the view itself as the page key is what lets isViewFromObject match pages
			// by reference.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void resetTabColors() {
		// Assumes the strip's first child is a LinearLayout whose children are all TextView tabs;
		// any other child type fails the cast.
		LinearLayout llTabs = (LinearLayout) tabStrip.getChildAt(0);
		for (int i = 0; i < llTabs.getChildCount(); i++) {
			TextView title = (TextView) llTabs.getChildAt(i);
			SkinManager
					.getInstance().setTextColor(title, R.color.black_a);
		}
		// Ends by selecting tab 0, which matches the pager's starting page and resets selectedTab
		// to 0.
		selectTab(0);
	}

	private void selectTab(int index) {
		selectedTab = index;
		LinearLayout llTabs = (LinearLayout) tabStrip.getChildAt(0);
		// Recolours every tab: the one at index gets red_b and the rest get black_a.
		for (int i = 0; i < llTabs.getChildCount(); i++) {
			TextView child = (TextView) llTabs.getChildAt(i);
			if (index == i) {
				SkinManager
						.getInstance().setTextColor(child, R.color.red_b);
			} else {
				SkinManager
						.getInstance().setTextColor(child, R.color.black_a);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Only the common-symptom manager's cache is cleared here. The subscription key matches TAG.
		calendarController.getSymptomPartManager().clearCache();
		DisposableManager.getInstance().dispose(
				SymptomsAnalysisRecordActivity.class.getSimpleName());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks while tab 0 is selected are ignored; on other tabs only baby mode opens a detail
		// screen.
		if (selectedTab == 0) {
			return;
		}
		if(symptomStatus == SYMTOMSTATUS_BABY) {
			// Reading the item through parent's adapter keeps positions correct when the ListView
			// wraps its adapter for the footer.
			SymptomAnalysisModel model = (SymptomAnalysisModel) parent.getAdapter().getItem(position);
			BabySymptomDetailActivity.showDetail(getApplicationContext(), model);
		}
	}
	
	public void getIntentData() {
		Intent data = getIntent();
		if(data != null) {
			// A missing extra gives 0, which is mother mode, and a null intent leaves the default
			// in place.
			symptomStatus = data.getIntExtra("symtomStatus", 0);
		}
	}

    private void addNoDataFooter(ListView listView, boolean isVisible){
        // Inflated against the list with attachToRoot false, so it gets the list's layout params
        // without being attached; addFooterView does the attaching.
        View viewFoot = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_lactation_nodata, listView, false);
        ((TextView)viewFoot.findViewById(R.id.tv_lactation_nodata)).setText(getString(symptomStatus == SYMTOMSTATUS_BABY ? R.string.empty_baby_symptom_tip :R.string.empty_symptom_tip));
        viewFoot.findViewById(R.id.id_foot_line).setVisibility(View.GONE);
        if(isVisible) {
            viewFoot.setVisibility(View.VISIBLE);
        } else {
            viewFoot.setVisibility(View.GONE);
        }
        // Added with null data and as not selectable, so tapping the footer never reaches
        // onItemClick.
        listView.addFooterView(viewFoot, null, false);
    }

	/** The item click body as the around closure runs it: the activity's own onItemClick. */
	static final void onItemClickAspect(SymptomsAnalysisRecordActivity activity, AdapterView<?> parent, View view, int position, long id, org.aspectj.lang.JoinPoint joinPoint) {
		// Delegates straight to onItemClick, so its tab and mode checks still apply.
		activity.onItemClick(parent, view, position, id);
	}
}
