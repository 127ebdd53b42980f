/*
 * Builds a baby growth chart for height, weight or head size from locally stored records and their
 * standard ranges, and syncs those records with a server. configureChart calls initChartData,
 * which creates the lines and lists and then runs setupXAxisLabel2 to fill the x labels, bounds,
 * record values and the shared minValue and maxValue. buildChart, getHighLine and getLowLine then
 * turn that state into chart points, so configureChart must run before any of them. refreshGrowth
 * drives syncing: it optionally fetches server records, then uploads unsynced new and past
 * records, moving network work off the main thread through submitNetworkTask.
 */
package com.quavolix.calendar.controller;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.mananger.BabyInfoManager;
import com.quavolix.calendar.mananger.GrowthManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.GrowthHttpModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.LeadingNumberParser;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ValueShape;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import app.AppContextHolder;
import app.event2.CodedEventR;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class GrowthController2 extends SeeyouController {
	public static final String TAG = "GrowthController";
	public static final int VALUE_COUNT = 7;
	/**
	 * Number of x slots built when there are fewer than seven records, and the number of y labels;
	 * the y step divides the bound range by LABEL_COUNT - 3 = 4.
	 */
	public static final int LABEL_COUNT = 7;
	/**
	 * Type codes passed to getStandardValue, and used to pick the measured field in
	 * setupXAxisLabel2 and the unit in getUnit.
	 */
	public static final int HEIGHT_TYPE = 0;
	public static final int WEIGHT_TYPE = 1;
	public static final int HEADSIZE_TYPE = 2;
	private Line valuesLine;
	private Line highLine;
	private Line lowLine;
	/**
	 * Lowest low bound and highest high bound over the x slots, set in setupXAxisLabel2 and reused
	 * by buildChart to place points.
	 */
	private float minValue, maxValue;
	private List<AxisValue> axisXValues;
	private List<AxisValue> axisYValues;
	private List<PointValue> valuePoints;
	private List<PointValue> scaledValuePoints;
	private List<String> xLabels;
	/**
	 * values and scaledValues hold one entry per loaded record; highBounds and lowBounds hold one
	 * entry per x slot, which is never fewer than the record count.
	 */
	private List<Float> values, scaledValues, highBounds, lowBounds;
	private AxisModel axisX, axisY;
	/**
	 * Index of the largest value; ties go to the later record because the comparison uses >=.
	 */
	private int peakIndex = -1;
	private int growthType;
	/**
	 * Day the record window is centred on; setupXAxisLabel2 truncates it to midnight.
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	GrowthManager growthManager;

	BabyInfoManager babyInfoManager;

	public GrowthController2() {
		babyInfoManager = new BabyInfoManager(AppContextHolder.getContext());
		growthManager = new GrowthManager(AppContextHolder.getContext());
	}

	/**
	 * Weight is in kg; height, head size and any unknown type fall through to cm.
	 */
	private String getUnit(int type) {
		switch (type) {
			case WEIGHT_TYPE:
				return "kg";
			case HEIGHT_TYPE:
			case HEADSIZE_TYPE:
			default:
				return "cm";
		}
	}

	/**
	 * m is a time in epoch seconds as text; a non-numeric string throws NumberFormatException.
	 * Today gets a localized word, past days "month/day" with the zero-based month shifted (March
	 * 5 gives "3/5"), and future days an empty label.
	 */
	public String formatXLabel(String m) {
		Calendar currentCal = Calendar.getInstance();
		Calendar recordCal = Calendar.getInstance();
		recordCal.setTimeInMillis(Long.parseLong(m) * 1000);
		if (CalendarUtil.isSameDay(currentCal, recordCal)) {
			return DynamicLangController.getPluginString(R.string.calendar_GrowthController_string_1);
		} else if (recordCal.before(currentCal)) {
			return recordCal.get(Calendar.MONTH) + 1 + "/" + recordCal.get(Calendar.DAY_OF_MONTH);
		} else {
			return "";
		}
	}

	private GrowthModel createGrowthModel(long calendar, double height, double weight, double head, int is_delete) {
		GrowthModel growthModel = new GrowthModel();
		growthModel.setCalendar(calendar);
		growthModel.setHeight(height);
		growthModel.setWeight(weight);
		growthModel.setHead(head);
		growthModel.setIs_delete(is_delete);
		return growthModel;
	}

	/**
	 * Posts one record; only when the request succeeds with result code 0 is a copy stored with
	 * syncStatus 1 and is_delete 1, otherwise the local record is left unchanged.
	 */
	private void uploadSingleGrowthModel(GrowthModel growthModel) {
		HttpResult<LingganDataWrapper> ret = growthManager.postRecord(getHttpHelper(), growthModel);
		if (ret.isSuccess() && ret.getResult() != null && ret.getResult().code == 0) {
			GrowthModel savedModel = createGrowthModel(growthModel.getCalendar(),
					growthModel.getHeight(), growthModel.getWeight(), growthModel.getHead(), growthModel.getIs_delete());
			savedModel.setSyncStatus(1);
			savedModel.setIs_delete(1);
			savedModel.setBabyId(growthModel.getBabyId());
			savedModel.setBabyVirtualId(growthModel.getBabyVirtualId());
			growthManager.saveRecord(savedModel);
		}
	}

	/**
	 * Writes seven labels starting one unit below minValue; because maxValue = minValue + 4 units,
	 * they run from minValue - unit to maxValue + unit (min 50, unit 5 gives 45.0 … 75.0).
	 */
	private void fillYAxisLabels(float unit) {
		axisYValues.clear();
		for (int i = 0; i < LABEL_COUNT; i++) {
			axisYValues.add(new AxisValue(minValue - unit + i * unit).setLabel((minValue - unit + i * unit) + ""));
		}
	}

	/**
	 * Uploads the records returned by getUnsyncedPastRecords, on a network task when called from
	 * the main thread.
	 */
	private void deleteRemovedRecords() {
		if (isMainThread()) {
			submitNetworkTask("delete-growth-record-data", new NetworkRunnable() {
				@Override
				public void run() {
					uploadGrowthModels(growthManager.getUnsyncedPastRecords());
				}
			});
		} else {
			uploadGrowthModels(growthManager.getUnsyncedPastRecords());
		}
	}

	/**
	 * Parses the response data as an array of server records, converts each post_date ("yy-MM-dd")
	 * to epoch seconds, marks it synced and stores it. Any exception is printed and swallowed, so
	 * records saved before the failure stay saved.
	 */
	private void saveServerRecords(HttpResult<LingganDataWrapper> ret) {
		try {
			List<GrowthHttpModel> growthModels = JSON.parseArray(ret.getResult().getData().toString(),
					GrowthHttpModel.class);
			HashMap<Long, Long> babyVirtualIdMap = new HashMap<>();
			for (GrowthHttpModel growthHttpModel : growthModels) {
				GrowthModel growthModel = new GrowthModel();
				growthModel.setCalendar(DateUtil.parseToMillis(growthHttpModel.getPost_date(), "yy-MM-dd") / 1000);
				growthModel.setHeight(growthHttpModel.data.getHeight());
				growthModel.setWeight(growthHttpModel.data.getWeight());
				growthModel.setHead(growthHttpModel.data.getHead());
				growthModel.setIs_delete(growthHttpModel.getIs_delete());
				growthModel.setSyncStatus(1);
				growthModel.setBabyId(growthHttpModel.getBaby_id());
				long babyVirtualId;
				// Caches baby id to virtual id for this call only; an id whose baby is not found
				// is not cached, gets 0 and is looked up again next time.
				if (growthModel.getBabyId() > 0 && !babyVirtualIdMap.containsKey(growthModel.getBabyId())) {
					BabyModel babyModel = babyInfoManager.getBabyById(growthModel.getBabyId());
					if (babyModel != null) {
						babyVirtualId = babyModel.getBabyVirtualId();
						babyVirtualIdMap.put(growthModel.getBabyId(), babyVirtualId);
					} else {
						babyVirtualId = 0;
					}
				} else if (growthModel.getBabyId() > 0) {
					babyVirtualId = babyVirtualIdMap.get(growthModel.getBabyId());
				} else {
					babyVirtualId = 0;
				}
				growthModel.setBabyVirtualId(babyVirtualId);
				growthManager.saveRecord(growthModel);
			}
			// The server's bg-timestamp header is kept under "growth-timestamp" only when present
			// and non-empty; clearSyncTimestamp empties the same key.
			if (ret.getEntry() != null && ret.getEntry().responseHeaders != null) {
				String bg_timestamp = ret.getEntry().responseHeaders.get("bg-timestamp");
				if (StringUtils.isEmpty(bg_timestamp) == false) {
					FileStoreProxy.putString("growth-timestamp", bg_timestamp);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns at once when offline; on result code 0 saves the server records and posts event
	 * 1001, otherwise logs the server message.
	 */
	private void fetchRecordsFromServer() {
		boolean connected = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
		if (!connected) {
			return;
		}

		HttpResult<LingganDataWrapper> ret = growthManager.fetchRecords(getHttpHelper());
		if (ret.isSuccess()) {
			if (ret.getResult() != null && ret.getResult().code == 0) {
				try {
					saveServerRecords(ret);
					EventBus.getDefault().post(new CodedEventR(1001));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				Logger2.error(TAG, "Upload chouchou error1: " + ret.getResult().getMessage());
			}
		}
	}

	/**
	 * Checks the network once, then posts each unsynced record separately through
	 * uploadSingleGrowthModel.
	 */
	private void uploadUnsyncedModels() {
		boolean connected = NetworkUtils.isNetworkAvailable(CalendarApp.getContext());
		if (!connected) {
			return;
		}
		List<GrowthModel> pendingNewRecords = growthManager.getUnsyncedBabyRecords();
		for (GrowthModel growthModel : pendingNewRecords) {
			uploadSingleGrowthModel(growthModel);
		}
	}

	private void submitUnsyncedGrowth() {
		if (isMainThread()) {
			submitNetworkTask("post-growth-record", new NetworkRunnable() {
				@Override
				public void run() {
					uploadUnsyncedModels();
				}
			});
		} else {
			uploadUnsyncedModels();
		}
	}

	/**
	 * 生成x轴标签、推荐上下限以及记录值
	 *
	 * @param type 测量类型
	 */
	private void setupXAxisLabel2(int type) {
		// Start time for the duration logged at the end.
		long start = System.currentTimeMillis();
		Calendar today = DateUtil.startOfDay(Calendar.getInstance());

		// The birthday truncated to midnight sizes the window through getXAxisSpan.
		Calendar birthCal = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
		Calendar birthDay = DateUtil.startOfDay(birthCal);
		currentCalendar = DateUtil.startOfDay(currentCalendar);

		List<GrowthModel> growthModels = growthManager.getRecordsAround(currentCalendar, getXAxisSpan
				(birthDay));

		xLabels = new ArrayList<String>();
		values = new ArrayList<Float>();
		scaledValues = new ArrayList<Float>();
		highBounds = new ArrayList<Float>();
		lowBounds = new ArrayList<Float>();

		GrowthModel model = new GrowthModel();
		model.setCalendar(today.getTimeInMillis() / 1000);

		// Window length in seconds; a 30-day span gives 2,592,000.
		int totalSpan = getXAxisSpan(birthDay) * 24 * 3600;
		// Three layouts: no records, fewer than seven records padded to seven slots, or one slot
		// per record.
		if (growthModels.size() == 0) {
			//无记录时从今天开始按等间隔展示
			long todayCal = 0;
			todayCal = today.getTimeInMillis() / 1000;
			{
				// Seven evenly spaced slots starting today; for 30 days the step is 432,000 s (5
				// days), so slots fall on days 0, 5, … 30 and only today's label is non-empty.
				long step = (totalSpan / (LABEL_COUNT - 1));
				for (int i = 0; i < LABEL_COUNT; i++) {
					xLabels.add(formatXLabel(String
							.valueOf(todayCal + i * step)));
					float recommendHigh = (float)
							growthManager.getStandardValue(type, getDayIndex(todayCal + i * step), "high");
					highBounds.add(recommendHigh);
					if (recommendHigh > maxValue) {
						maxValue = recommendHigh;
					}
					float recommendLow = (float)
							growthManager.getStandardValue(type, getDayIndex(todayCal + i * step), "low");
					lowBounds.add(recommendLow);
					// The first slot seeds minValue so later slots can only lower it.
					if (i == 0) {
						minValue = recommendLow;
					} else if (recommendLow < minValue) {
						minValue = recommendLow;
					}
				}
			}
		} else if (growthModels.size() < LABEL_COUNT) {
			// One slot per record, using each record's own date for its label and bounds.
			for (int i = 0; i < growthModels.size(); i++) {
				xLabels.add(formatXLabel(String.valueOf(growthModels
						.get(i).getCalendar())));
				float recommendHigh = (float)
						growthManager.getStandardValue(type, getDayIndex(growthModels
								.get(i).getCalendar()), "high");
				highBounds.add(recommendHigh);
				if (recommendHigh > maxValue) {
					maxValue = recommendHigh;
				}
				float recommendLow = (float) growthManager.getStandardValue(type,
						getDayIndex(growthModels.get(i).getCalendar()),
						"low");
				lowBounds.add(recommendLow);
				if (i == 0) {
					minValue = recommendLow;
				} else if (recommendLow < minValue) {
					minValue = recommendLow;
				}
			}
			long step;
			long firstCal = DateUtil.startOfDaySeconds(growthModels
					.get(0).getCalendar() * 1000);
			long lastCal;
			// A single record gives no gap to copy, so padding uses half the span over six steps:
			// 30 days gives 216,000 s (2.5 days).
			if (growthModels.size() == 1) {
				lastCal = DateUtil.startOfDaySeconds(growthModels
						.get(0).getCalendar() * 1000);
				step = ((totalSpan / 2) / (LABEL_COUNT - 1));
			} else {
				lastCal = DateUtil.startOfDaySeconds(growthModels.get(
						growthModels.size() - 1).getCalendar() * 1000);
				// Otherwise padding repeats the average gap between the first and last record.
				step = (lastCal - firstCal)
						/ (growthModels.size() - 1);
			}
			// If padding at that step would pass half a span beyond currentCalendar, the remaining
			// span is split over the padding slots instead. With a 30-day span and records on days
			// 0 and 20, a 20-day step would reach day 120, so it becomes (30 − 20) / 5 = 2 days.
			if ((lastCal + step * (LABEL_COUNT - growthModels.size())) > (currentCalendar
					.getTimeInMillis() / 1000 + totalSpan / 2)) {
				step = (totalSpan - (lastCal - firstCal))
						/ (LABEL_COUNT - growthModels.size());
				for (int i = 0; i < LABEL_COUNT - growthModels.size(); i++) {
					xLabels.add(formatXLabel(String.valueOf((lastCal + (i + 1)
							* step))));
					float recommendHigh = (float) growthManager.getStandardValue(type,
							getDayIndex(lastCal + (i + 1) * step), "high");
					highBounds.add(recommendHigh);
					if (recommendHigh > maxValue) {
						maxValue = recommendHigh;
					}
					float recommendLow = (float) growthManager.getStandardValue(type,
							getDayIndex(lastCal + (i + 1) * step), "low");
					lowBounds.add(recommendLow);
					if (i == 0) {
						minValue = recommendLow;
					} else if (recommendLow < minValue) {
						minValue = recommendLow;
					}
				}
			} else {
				for (int i = 0; i < LABEL_COUNT - growthModels.size(); i++) {
					xLabels.add(formatXLabel(String.valueOf((lastCal + (i + 1)
							* step))));
					float recommendHigh = (float) growthManager.getStandardValue(type,
							getDayIndex(lastCal + (i + 1) * step), "high");
					highBounds.add(recommendHigh);
					if (recommendHigh > maxValue) {
						maxValue = recommendHigh;
					}
					float recommendLow = (float) growthManager.getStandardValue(type,
							getDayIndex(lastCal + (i + 1) * step), "low");
					lowBounds.add(recommendLow);
					if (i == 0) {
						minValue = recommendLow;
					} else if (recommendLow < minValue) {
						minValue = recommendLow;
					}
				}
			}
		} else {
			// Seven or more records give one slot per record with no padding, so the x axis can
			// hold more than seven labels.
			for (int i = 0; i < growthModels.size(); i++) {
				xLabels.add(formatXLabel(String.valueOf(growthModels
						.get(i).getCalendar())));
				float recommendHigh = (float)
						growthManager.getStandardValue(type, getDayIndex(growthModels
								.get(i).getCalendar()), "high");
				highBounds.add(recommendHigh);
				if (recommendHigh > maxValue) {
					maxValue = recommendHigh;
				}
				float recommendLow = (float)
						growthManager.getStandardValue(type, getDayIndex(growthModels
								.get(i).getCalendar()), "low");
				lowBounds.add(recommendLow);
				if (i == 0) {
					minValue = recommendLow;
				} else if (recommendLow < minValue) {
					minValue = recommendLow;
				}
			}
		}
		// Four units between the bounds, matching fillYAxisLabels; min 50 and max 70 give a unit
		// of 5.
		float unit = (maxValue - minValue) / (LABEL_COUNT - 3);
		fillYAxisLabels(unit);
		// Picks the measured field by type; an unknown type yields 0.
		for (GrowthModel growthModel : growthModels) {
			double value = 0;
			switch (type) {
				case HEIGHT_TYPE:
					value = growthModel.getHeight();
					break;
				case WEIGHT_TYPE:
					value = growthModel.getWeight();
					break;
				case HEADSIZE_TYPE:
					value = growthModel.getHead();
					break;
			}
			values.add(Float.valueOf((float) value));
			// Zero means no measurement and stays 0 so buildChart breaks the line there; other
			// values outside the bounds are pinned one unit past them, the outermost y label (max
			// 70, unit 5, value 80 becomes 75).
			if (value != 0) {
				if (value > maxValue) {
					value = maxValue + unit;
				} else if (value < minValue) {
					value = minValue - unit;
				}
			}
			scaledValues.add(Float.valueOf((float) value));
		}
		if (values.size() > 0) {
			peakIndex = 0;
			for (int i = 0; i < values.size(); i++) {
				if (values.get(i).floatValue() >= values.get(peakIndex).floatValue()) {
					peakIndex = i;
				}
			}
		}
		Logger2.debug(TAG,
				"setupXAxisLabel() use " + (System.currentTimeMillis() - start)
						+ " milliseconds!");
	}

	/**
	 * Returns the window length in days from the baby's age: any non-zero year count gives 180,
	 * under 3 months 30, 3 to 5 months 46, 6 to 11 months 60, and anything else or an exception
	 * 30.
	 */
	private int getXAxisSpan(Calendar birthDay) {
		try {
			int ageInYears = DateUtil.periodUntilNow(birthDay).getYears();
			if (ageInYears != 0) {
				return 180;
			}
			int ageInMonth = DateUtil.monthsSince(birthDay);
			if (ageInMonth < 3) {
				return 30;
			} else if (ageInMonth >= 3 && ageInMonth < 6) {
				return 46;
			} else if (ageInMonth >= 6 && ageInMonth < 12) {
				return 60;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	/**
	 * 返回time（秒）距出生日的天数，出生当天为1
	 *
	 * @param time
	 * @return
	 */
	public static int getDayIndex(long time) {
		// Hour, minute and second are zeroed on the birthday; milliseconds are not. A time exactly
		// two days after birth midnight gives 2 + 1 = 3.
		Calendar birthCal = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
		birthCal.set(Calendar.HOUR_OF_DAY, 0);
		birthCal.set(Calendar.MINUTE, 0);
		birthCal.set(Calendar.SECOND, 0);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time * 1000);
		return (int) ((cal.getTimeInMillis() - birthCal
				.getTimeInMillis()) / (24 * 3600 * 1000) + 1);
	}

	/**
	 * The last-recorded values are the strings written by the setLast methods; an empty string
	 * stands for a zero measurement.
	 */
	public String getLastHeadSize() {
		return FileStoreProxy.getString("last_record_baby_headSize");
	}

	public String getLastHeight() {
		return FileStoreProxy.getString("last_record_baby_height");
	}

	public String getLastWeight() {
		return FileStoreProxy.getString("last_record_baby_weight");
	}

	/**
	 * All three lines share the red_b colour; only the record line draws points and labels. The
	 * lists are recreated before setupXAxisLabel2 fills them, so every call starts from empty
	 * lists.
	 */
	private void initChartData(int type) {
		valuesLine = new Line();
		valuesLine.setColor(CalendarApp.getContext().getResources()
				.getColor(R.color.red_b));
		valuesLine.setShape(ValueShape.CIRCLE);
		valuesLine.setStrokeWidth(1);
		valuesLine.setHasPoints(true);
		valuesLine.setHasLines(true);
		valuesLine.setCubic(true);
		valuesLine.setHasLabels(true);
		valuesLine.setPointColor(CalendarApp.getContext().getResources()
				.getColor(R.color.red_b));

		highLine = new Line();
		highLine.setColor(CalendarApp.getContext().getResources()
				.getColor(R.color.red_b));
		highLine.setHasLabels(false);
		highLine.setCubic(true);
		lowLine = new Line();
		lowLine.setColor(CalendarApp.getContext().getResources()
				.getColor(R.color.red_b));
		lowLine.setHasLabels(false);
		lowLine.setCubic(true);

		axisXValues = new ArrayList<>();
		axisYValues = new ArrayList<>();
		valuePoints = new ArrayList<>();
		scaledValuePoints = new ArrayList<PointValue>();
		axisX = new AxisModel();
		axisY = new AxisModel();
		setupXAxisLabel2(type);
	}

	public Line getValuesLine() {
		return valuesLine;
	}

	/**
	 * 相对真实值偏离来显示图标位置使用
	 *
	 * @return
	 */
	public List<PointValue> getScaledValuePoints() {
		return scaledValuePoints;
	}

	/**
	 * 每条记录对应的图表底部的点，带有异常、选中和标签信息
	 *
	 * @return
	 */
	public List<PointValue> getValuePoints() {
		return valuePoints;
	}

	/**
	 * Rebuilds the points from highBounds at each call, with x as the slot index.
	 */
	public Line getHighLine() {
		List<PointValue> values = new ArrayList<>();
		for (int i = 0; i < highBounds.size(); i++) {
			values.add(new PointValue(i, highBounds.get(i).floatValue()));
		}
		highLine.setValues(values);
		return highLine;
	}

	public Line getLowLine() {
		List<PointValue> values = new ArrayList<>();
		for (int i = 0; i < lowBounds.size(); i++) {
			values.add(new PointValue(i, lowBounds.get(i).floatValue()));
		}
		lowLine.setValues(values);
		return lowLine;
	}

	public List<Float> getValues() {
		return values;
	}

	public float getMinValue() {
		return minValue;
	}

	public float getMaxValue() {
		return maxValue;
	}

	public List<String> getXLabels() {
		return xLabels;
	}

	public AxisModel getAxisX() {
		return axisX;
	}

	public List<AxisValue> getAxisXValues() {
		return axisXValues;
	}

	public AxisModel getAxisY() {
		return axisY;
	}

	public List<AxisValue> getAxisYValues() {
		return axisYValues;
	}

	public void clearSyncTimestamp() {
		FileStoreProxy.putString("growth-timestamp", "");
	}

	/**
	 * For each record builds two points at slot i: a marker on the lowest y label (minValue -
	 * unit) and a point at the clamped value. Zero values become breaks; others are abnormal when
	 * outside that slot's bounds, and the peak is selected and labelled, such as "72.5cm".
	 */
	public Line buildChart() {
		axisXValues.clear();
		valuePoints.clear();
		scaledValuePoints.clear();
		for (int i = 0; i < xLabels.size(); i++) {
			axisXValues.add(new AxisValue(i).setLabel(xLabels.get(i)));
		}
		// Same unit formula as setupXAxisLabel2, so markers sit on the first y label.
		float unit = (maxValue - minValue) / (LABEL_COUNT - 3);
		for (int i = 0; i < values.size(); i++) {
			PointValue pointValue = new PointValue(i, minValue - unit);
			if (values.get(i).floatValue() == 0) {
				pointValue.setBreak(true);
			} else {
				pointValue.setAbnormal((values.get(i).floatValue() > highBounds.get(i)
						.floatValue() || values.get(i).floatValue() < lowBounds
						.get(i).floatValue()) ? true : false);
				pointValue.setSelected(peakIndex == i);
				if (peakIndex == i) {
					pointValue.setLabel(String.valueOf(values.get(i)) + getUnit
							(growthType));
				}
			}
			valuePoints.add(pointValue);
			pointValue = new PointValue(i, scaledValues.get(i).floatValue());
			if (values.get(i).floatValue() == 0) {
				pointValue.setBreak(true);
			} else {
				pointValue.setAbnormal((values.get(i).floatValue() > highBounds.get(i)
						.floatValue() || values.get(i).floatValue() < lowBounds
						.get(i).floatValue()) ? true : false);
				pointValue.setSelected(peakIndex == i ? true : false);
				if (peakIndex == i) {
					pointValue.setLabel(String.valueOf(values.get(i)) + getUnit
							(growthType));
				}
			}
			scaledValuePoints.add(pointValue);
		}
		// The returned line carries the bottom markers; the clamped points are read separately
		// through getScaledValuePoints.
		valuesLine.setValues(valuePoints);
		return valuesLine;
	}

	public boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	public boolean hasGrowthRecord(long calendar) {
		return growthManager.hasRecordOnDay(calendar);
	}

	public GrowthModel getGrowthModel(Calendar cal) {
		return growthManager.findRecordOn(cal);
	}

	public List<GrowthModel> getAllGrowthModels() {
		return growthManager.getAllRecords();
	}

	public void requestGrowthRecords() {
		if (isMainThread()) {
			submitNetworkTask("request-growth-record", new NetworkRunnable() {
				@Override
				public void run() {
					fetchRecordsFromServer();
				}
			});
		} else {
			fetchRecordsFromServer();
		}
	}

	/**
	 * Empties the lists the chart may already hold before configureChart builds new ones;
	 * configureChart must have run once, or these fields are still null.
	 */
	public void resetChart(int type) {
		axisXValues.clear();
		axisYValues.clear();
		valuePoints.clear();
		scaledValuePoints.clear();
		xLabels.clear();
		values.clear();
		highBounds.clear();
		lowBounds.clear();
		configureChart(type);
	}

	/**
	 * Runs on a local task: replaces the day's record, parses the leading number of each field
	 * (empty gives 0), remembers the last values, saves with syncStatus 0, posts event 1003 and
	 * forwards eventType.
	 */
	public void saveGrowthRecord(final int eventType, final long calendar, final String height, final String weight,
								 final String head) {
		submitLocalTask("save-growth-info", new Runnable() {
			@Override
			public void run() {
				// Deleting first keeps at most one record per day.
				growthManager.deleteRecordsOnDay(calendar);
				double Height = StringUtils.isEmpty(height) ? 0 : LeadingNumberParser.parseLeadingDouble(height);
				double Weight = StringUtils.isEmpty(weight) ? 0 : LeadingNumberParser.parseLeadingDouble(weight);
				double Head = StringUtils.isEmpty(head) ? 0 : LeadingNumberParser.parseLeadingDouble(head);
				setLastHeight(Height == 0 ? "" : String.valueOf(Height));
				setLastWeight(Weight == 0 ? "" : String.valueOf(Weight));
				setLastHeadSize(Head == 0 ? "" : String.valueOf(Head));
				GrowthModel model = createGrowthModel(calendar, Height, Weight,
						Head, 0);
				model.setSyncStatus(0);
				growthManager.saveRecord(model);
				EventBus.getDefault().post(new CodedEventR(1003));
				ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).senEvent(eventType);
				// Uploads immediately only when the model has a positive baby id.
				if (model.getBabyId() > 0) {
					List<GrowthModel> growthModels = new ArrayList<GrowthModel>();
					growthModels.add(model);
					uploadGrowthModels(growthModels);
				}
			}
		});
	}

	/**
	 * Same save steps as saveGrowthRecord, but stores syncStatus 2, posts event 1002 and always
	 * posts the record directly without a network check.
	 */
	public void saveAndUploadGrowthRecord(final int eventType, final long calendar, final String height,
										  final String weight, final String head) {
		submitLocalTask("save-growth-info", new Runnable() {
			@Override
			public void run() {
				growthManager.deleteRecordsOnDay(calendar);
				double Height = StringUtils.isEmpty(height) ? 0 : LeadingNumberParser.parseLeadingDouble(height);
				double Weight = StringUtils.isEmpty(weight) ? 0 : LeadingNumberParser.parseLeadingDouble(weight);
				double Head = StringUtils.isEmpty(head) ? 0 : LeadingNumberParser.parseLeadingDouble(head);
				setLastHeight(Height == 0 ? "" : String.valueOf(Height));
				setLastWeight(Weight == 0 ? "" : String.valueOf(Weight));
				setLastHeadSize(Head == 0 ? "" : String.valueOf(Head));
				GrowthModel model = createGrowthModel(calendar, Height, Weight,
						Head, 0);
				model.setSyncStatus(2);
				growthManager.saveRecord(model);
				EventBus.getDefault().post(new CodedEventR(1002));
				ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).senEvent(eventType);
				uploadSingleGrowthModel(model);
			}
		});
	}

	public void setLastHeadSize(String headSize) {
		FileStoreProxy.putString("last_record_baby_headSize", headSize);
	}

	public void setLastHeight(String height) {
		FileStoreProxy.putString("last_record_baby_height", height);
	}

	public void setLastWeight(String weight) {
		FileStoreProxy.putString("last_record_baby_weight", weight);
	}

	public void setCurrentCalendar(Calendar currentCalendar) {
		this.currentCalendar = currentCalendar;
	}

	/**
	 * Records the type for the unit in buildChart's peak label, then builds the chart data before
	 * styling the axes it creates.
	 */
	public void configureChart(int type) {
		growthType = type;
		initChartData(type);
		axisX.setShowLabels(true);
		axisX.setInside(true);
		axisX.setLabelRotation(SkinManager2.getInstance().getColor(
				R.color.black_e));
		axisX.setLabelColor(SkinManager2.getInstance().getColor(
				R.color.black_b));
		axisX.setShowAxisBorder(false);
		axisY.setShowLabels(true);
		axisY.setInside(true);
		axisY.setLabelRotation(SkinManager2.getInstance().getColor(
				R.color.black_e));
		axisY.setLabelColor(SkinManager2.getInstance().getColor(
				R.color.black_b));
		axisY.setShowAxisLabels(false);
	}

	/**
	 * Each step is submitted as its own task when called on the main thread, so the shown code
	 * does not fix the order in which they finish.
	 */
	public void refreshGrowth(boolean fetchFromServer) {
		if (fetchFromServer) {
			requestGrowthRecords();
		}
		submitUnsyncedGrowth();
		deleteRemovedRecords();
	}

	/**
	 * Returns on an empty list or when offline; otherwise uploads the batch in one request.
	 */
	public void uploadGrowthModels(List<GrowthModel> growthModels) {
		if (growthModels.size() == 0) {
			return;
		}
		boolean connected = NetworkUtils.isNetworkAvailable(CalendarApp.getContext());
		if (!connected) {
			return;
		}
		HttpResult<LingganDataWrapper> httpResult = growthManager.uploadRecords(getHttpHelper(), growthModels);
		if (httpResult.isSuccess()) {
			if (httpResult.getResult().code == 0) {
				// On result code 0 each sent record is stored again with syncStatus 1.
				for (GrowthModel growthModel : growthModels) {
					GrowthModel model = new GrowthModel();
					model.setCalendar(growthModel.getCalendar());
					model.setHeight(growthModel.getHeight());
					model.setWeight(growthModel.getWeight());
					model.setHead(growthModel.getHead());
					model.setIs_delete(growthModel.getIs_delete());
					model.setSyncStatus(1);
					model.setBabyId(growthModel.getBabyId());
					model.setBabyVirtualId(growthModel.getBabyVirtualId());
					growthManager.saveRecord(model);
				}
				// The response body is then parsed like a fetch result, storing the server's
				// records and timestamp.
				saveServerRecords(httpResult);
				Logger2.debug(TAG, "Update growth record successed!");
			} else {
				Logger2.debug(TAG, "Update growth record failed: " + httpResult.getResult().getMessage());
			}
		} else {
			Logger2.debug(TAG, "Update growth record failed cause of unknown reason!");
		}
	}
}
