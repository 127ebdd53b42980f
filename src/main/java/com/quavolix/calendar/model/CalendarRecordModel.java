/*
 * Holds one day's calendar record (flow, pain, mood, weight, temperature, symptoms, activity and
 * habit flags, love and sleep entries, notes) and converts it to and from the server JSON. The
 * JSON constructor reads each key, shifting 1-based server codes to 0-based fields and seconds to
 * milliseconds, and getJson reverses those shifts and adds period begin and end flags computed
 * against a list of PeriodModel. Activities travel as the bit mask "thing" and habits as "habit":
 * resetDoingWhat and resetHabit unpack the masks into booleans, while getDoingWhat and getHabit
 * pack them back. Notes come in an older form (mExtend plus comma-joined image URLs) and a newer
 * JSON list in diary_content, and the getters fall back from new to old. Weight strings get two
 * decimals through format2, whose DecimalFormat is created through an AspectJ around advice.
 */
package com.quavolix.calendar.model;

import android.content.Context;
import android.text.TextUtils;

import app.AppContextHolder;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.diary.model.DiaryImageModel;
import com.quavolix.calendar.activity.diary.model.DiaryImageTxtModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarListSorter;
import com.quavolix.calendar.util.DateFormatUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一天的数据记录
 */
public class CalendarRecordModel implements Serializable, CalendarListSorter.CalendarProvider {
    private static final long serialVersionUID = 1L;


    private static final String TAG = "CalendarRecordModel";

	/**
	 * Habit bits for the habit mask, so breakfast is 1, fruit 2 and drink 4, up to walking at 64;
	 * getHabit ORs them together and resetHabit tests them.
	 */
	public static final int HABIT_BREAKFAST = 0x01 << 0;
	public static final int HABIT_FRUIT = 0x01 << 1;
	public static final int HABIT_DRKING = 0x01 << 2;
	public static final int HABIT_SPORT = 0x01 << 3;
	public static final int HABIT_POOP = 0x01 << 4;
	public static final int HABIT_GAIPIAN = 0x01 << 5;
	public static final int HABIT_SANBU = 0x01 << 6;

    /**
     * 性生活相关(LoveModel.loveMethod的标志位)
     */
    public final static int SEX_NONE = 0x01 << 3;
    /**
     * Each love method takes its own bit: these three are 1, 2 and 4, and SEX_NONE above is 8.
     */
    public final static int SEX_CONDOM = 0x01 << 0;
    public final static int SEX_ACYETERION = 0x01 << 1;
    public final static int SEX_VITRO = 0x01 << 2;


	// 每日经期状态(操作period_status字段)
	static final int PERIOD_STATUS_MASK = 0x3;
	/**
	 * Bits of period_status: decodePeriodStatus sets bit 0 when the server reports the period
	 * began and bit 1 when it finished. isPeriodEnd needs exactly the end bit under the 0x3 mask,
	 * so a day with both bits (value 3) is not an end day.
	 */
	public static final int PERIOD_STATUS_BEGAN = 0x1;
	public static final int PERIOD_STATUS_END = 0x1 << 1;

	// 每日孕期状态(操作mSwitch字段)
	public static final int SWITCH_PREGNANCY_MASK = 0x1e0;
	/**
	 * The four pregnancy values 32 + 64 + 128 + 256 together make up SWITCH_PREGNANCY_MASK, 0x1e0.
	 */
	public static final int PREGNANCY_STATUS_START = 32;
	public static final int PREGNANCY_STATUS_END = 64;
	public static final int PREGNANCY_STATUS_YUCHAN = 128;
	public static final int PREGNANCY_STATUS_BABYOUT = 256;

	// 手动排卵日的标志位(mSwitch字段)
	public static final int SWITCH_MANUAL_OVULATION_MASK = 0x800;

	/**
	 * Day this record belongs to. The parsing and copy constructors store a clone, and
	 * setmCalendar keeps mDysmenorrhea on the same date.
	 */
	private Calendar mCalendar;
	/**
	 * Flow as a 0-based level, with -1 for none. The server sends 1-based values, so parsing
	 * subtracts 1 and getJson adds it back; for example, server 3 is held here as 2.
	 */
	private int mPeriod = -1;
	/**
	 * Weight as a decimal string normalised by format2, for example "52.50"; null means none.
	 */
	private String mWeight;
	/**
	 * Temperature as a decimal string. Parsing turns a server "0" into null and pads a single
	 * fraction digit, so "36.5" becomes "36.50".
	 */
	private String mTemperature;
	/**
	 * Discharge code: 1 to 5 select a label in exLeukorrheaTxts, and 0 means none.
	 */
	private int mLeukorrhea;

	/**
	 * Pain record. The parsing and copy constructors replace it, and it is kept on the same date
	 * as mCalendar.
	 */
	private DysmenorrheaModel mDysmenorrhea = new DysmenorrheaModel();

    /**
     * 手动排卵日
     */
    private int mManualOvulation = 0;

	/**
	 * 当日日志内容
	 */
	private String mExtend;

	/**
	 * Values of mManualOvulation. YES shifted left by 11 gives 0x800, the
	 * SWITCH_MANUAL_OVULATION_MASK bit written to the switch key.
	 */
	public static final int MANUALOVULATION_NO = 0;		// 否
	public static final int MANUALOVULATION_YES = 1;	// 是

    /**
     * 心情数据
     */
    private int mMood = -1;

	/**
	 * View ids of the five mood choices. The index of an id in this array is the stored mMood,
	 * which setMoodByType finds through getPosition.
	 */
	private int[] exIds = new int[]{
			R.id.checkNormal,
			R.id.checkKiss,
			R.id.checkHappy,
			R.id.checkAngry,
			R.id.checkCry};
	/**
	 * Mood icons, matched by index to exIds.
	 */
	private int[] exIcons = new int[]{
			R.drawable.diary_btn_mood1,
			R.drawable.diary_btn_mood2,
			R.drawable.diary_btn_mood3,
			R.drawable.diary_btn_mood4,
			R.drawable.diary_btn_mood5
	};
	/**
	 * Mood labels indexed by mMood from 0 to 4. The array is static, so each label is resolved
	 * through DynamicLangController once, when the class initialises.
	 */
	public static String[] exTxts = new String[]{
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_17),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_18),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_19),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_20),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_21),
	};

	/**
	 * Per-mood descriptions, resolved again for every new instance.
	 */
	private String[] exDescriptions = new String[]{
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_12),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_13),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_14),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_15),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_16)};

	/**
	 * 孕期心情
	 */
	private int[] exIdsBaby = new int[]{
			R.id.checkNormal,
			R.id.checkKiss,
			R.id.checkHappy,
			R.id.checkAngry,
			R.id.checkCry};
	/**
	 * Pregnancy-mode mood icons, in the same order as exIdsBaby.
	 */
	private int[] exIconsBaby = new int[]{
			R.drawable.diary_btn_mood1,
			R.drawable.diary_btn_mood2,
			R.drawable.diary_btn_mood3,
			R.drawable.diary_btn_mood4,
			R.drawable.diary_btn_mood5
	};

	/**
	 * Pregnancy-mode descriptions, built from the same string resources as exDescriptions.
	 */
	private String[] exDescriptionsBaby = new String[]{
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_12),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_13),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_14),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_15),
			DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_16)};


	/**
	 * Symptom parts, the symptom pain value and custom symptom text; both parsing constructors
	 * rebuild it.
	 */
	private SymptomModel mSymptom = new SymptomModel();

	/**
	 * 照片链接
	 */
	private String mImage = "";

	/**
	 * Cervical mucus value: -1 means none, and hasRecord counts any value of 0 or more.
	 */
	private int mCervicalViscosity = -1;
	/**
	 * Activity flags packed into the thing mask by getDoingWhat: mBreakfast is bit 0, mStayLate
	 * bit 1, mWash bit 2, mExcercise bit 3 and mBaba bit 4.
	 */
	private boolean mBaba;
	private boolean mExcercise;
	private boolean mBreakfast;
	private boolean mStayLate;
	private boolean mWash;
    /**
     * 化妆
     */
	private boolean mMakeup;
    /**
     * 购物
     */
	private boolean mShopping;
    /**
     * 护肤
     */
	private boolean mSkinCare;
    /**
     * 约会
     */
	private boolean mDating;
    /**
     * 吵架
     */
	private boolean mCa;
    /**
     * 运动
     */
	private boolean mSport;
    /**
     * 避孕相关
     */
	private boolean mContraception;
	/**
	 * Activity flag held at bit 7 of the thing mask.
	 */
	private boolean mFAT;
    /**
     * 产检
     */
	private boolean mPrenatalDiagnosis;
    /**
     * 洗澡
     */
	private boolean mXizao;
    /**
     * 早起
     */
	private boolean mZaoqi;
    /**
     * 看电影
     */
	private boolean mMovie;
    /**
     * 美发
     */
	private boolean mMeifa;
    /**
     * 美甲
     */
	private boolean mMeijia;
    /**
     * 胎动
     */
	private boolean mTaidong;
    /**
     * 胎教
     */
	private boolean mTaijiao;
	/**
	 * 排卵试纸(黄体生成素水平)
	 */
	private int mOvulationTestPaper = -1;

	/**
	 * Packed habit bits as read from JSON, set directly or recomputed by getHabit. The mHabit*
	 * booleans below are its unpacked form, and resetHabit copies the mask into them.
	 */
	private int mHabit = 0x00;
	private boolean mHabitBreakFast;
	private boolean mHabitFruit;
	private boolean mHabitDrink;
	private boolean mHabitSport;
    /**
     * 排便
     */
	private boolean mHabitPoop;
    /**
     * 钙片，散步
     */
	private boolean mHabitGaipian, mHabitSanbu;

	/**
	 * Changed only through setLastHabitCount and stays -1 until then.
	 */
	private int mLastHabitCount = -1;
	/**
	 * 笔记图片
	 */
	private String mDiaryImgSet;
	/**
	 * New-style notes as a JSON array string of DiaryImageTxtModel items. When it is empty,
	 * readers fall back to mExtend and mDiaryImgSet.
	 */
	private String diary_content = "";
	/**
	 * Love entries. getJson sends them as LoveUploadModel, and getLoveJson serialises them in
	 * LoveModel form.
	 */
	private ArrayList<LoveModel> loveList = new ArrayList<LoveModel>();
	/**
	 * Raw switch bits from the server. Only the manual ovulation bit is decoded from it, and
	 * getJson writes a fresh switch value holding just that bit.
	 */
	private int mSwitch;
	/**
	 * 试纸
	 */
    private int obdenia;

	/**
	 * 睡眠数据
	 */
	private List<SleepingRecordModel> sleepingRecordModels = new ArrayList<SleepingRecordModel>();

	/**
	 * 经期状态(开始，结束) 对应 period_status 位数据
	 */
	private int period_status;
	/**
	 * 孕期状态
	 */
	private int pregnancy = -1;

	/**
	 * 每日步数
	 */
	private int step_number;

	/**
	 * Empty record with no date: mPeriod, mMood and pregnancy are -1 and every flag is false.
	 */
	public CalendarRecordModel() {
		
	}

    /**
     * 解析接口数据
     *
     * @param object
     */
    public CalendarRecordModel(Context context, JSONObject object, boolean forceJsonChecked) {
        // An exception from a missing or mistyped key stops parsing at that point. It is only
        // printed, so the fields set so far stay and the rest keep their defaults.
        try {
            // A date that fails to parse leaves the whole record at its defaults, with mCalendar
            // null.
            Calendar date = DateFormatUtil.parseDate(object.getString("date"));
            if (date == null) {
                return;
            }
            mCalendar = (Calendar) date.clone();

            mDysmenorrhea.setCalendar(mCalendar);

            // A missing key gives -1, the same "no flow" value as a server 0.
            mPeriod = object.has("menstrual_volume") ? object.getInt("menstrual_volume") - 1 : -1;

            // Raw pain value and 0-based level. Both have defaults, so missing keys mean no level
            // is applied below.
            int dysmenorrhea = 0;
            int dysmenorrhea_level = -1;
            if (object.has("dysmenorrhea")) {
                dysmenorrhea = object.getInt("dysmenorrhea");
            }
            if (object.has("dysmenorrhea_level")) {
                dysmenorrhea_level = object.getInt("dysmenorrhea_level") - 1;
            }


            // The pain model is rebuilt from the raw value with this record's date, replacing the
            // default instance.
            mDysmenorrhea = new DysmenorrheaModel(dysmenorrhea, mCalendar);
            // If the model has no level yet, the server level is used. When the raw value is -2 it
            // is stored 0-based; otherwise it goes back to 1-based. For example, server level 3
            // gives 2 in the first case and 3 in the second.
            if (mDysmenorrhea.getMenalgia() < 0 && dysmenorrhea_level != -1) {
                if (dysmenorrhea == -2) {
                    mDysmenorrhea.setMenalgia(dysmenorrhea_level);
                } else {
                    mDysmenorrhea.setMenalgia(dysmenorrhea_level + 1);
                }
            } else {
                // 服务器有数据就用服务器的
                if (dysmenorrhea_level != -1 && dysmenorrhea > 0) {
                    // A positive raw value lets the server level replace the model's own, stored
                    // 0-based, so server 3 becomes 2.
                    mDysmenorrhea.setMenalgia(dysmenorrhea_level);
                }
            }

            // Mood arrives 1-based: server 1 becomes index 0, and a missing key gives -1.
            mMood = object.has("feeling") ? object.getInt("feeling") - 1 : -1;
            // A "0" temperature is treated as no reading.
            mTemperature = object.has("temperature") && !object.getString("temperature").equals("0") ? object
                    .getString("temperature") : null;
			// Pads a one-digit fraction so temperatures always show two digits, for example "36.5"
			// becomes "36.50". Values without exactly one dot are kept as they are.
			if (mTemperature != null) {
				String[] temper = mTemperature.split("\\.");
				if (temper.length == 2) {
					if (temper[1].length() == 1) {
						temper[1] = "0" + temper[1];
						mTemperature = temper[0] + "." + temper[1];
					}
				}
			}
            // A "0" weight counts as absent. format2 leaves null alone and gives other values two
            // decimals, so "50" becomes "50.00".
            mWeight = object.has("weight") && !object.getString("weight").equals("0") ? object.getString("weight") : null;
            mWeight = format2(mWeight);

            /******************旧的接口字段******************/
            JSONArray jsonArray = object.has("memo_imgs") ? object.getJSONArray("memo_imgs") : null;
            // Old-style note images arrive as an array and are kept as one comma-joined string. An
            // empty array clears them, and an absent key leaves mDiaryImgSet untouched.
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    List<String> memos = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is taken through toString, so non-string entries keep their
                        // JSON text.
                        memos.add(jsonArray.get(i).toString());
                    }
                    mDiaryImgSet = convertDiaryImg2Str(memos).toString();
                } else {
                    mDiaryImgSet = null;
                }
            }

            // Only a string memo is taken as the old note text; values of other types are ignored.
            if (object.has("memo")) {
                Object memo = object.get("memo");
                if (memo instanceof String)
                    mExtend = memo.toString();
            }

			/******************新的接口字段笔记******************/
			if (object.has("diary_content")) {
				// New-style notes are kept as the text of the array returned by
				// StringUtil.optJSONArray.
				diary_content = StringUtil.optJSONArray(object, "diary_content").toString();
			}
			/******************新的接口字段笔记******************/
			mImage = object.has("daily_photo") && !StringUtils.isNull("daily_photo") ? object
                    .getString("daily_photo") : null;
            // Discharge defaults to 0, meaning none.
            mLeukorrhea = object.has("leukorrhea") ? object.getInt("leukorrhea") : 0;
			// Decodes the manual ovulation flag from the switch key and keeps the raw value in
			// mSwitch; without the key, both keep their defaults.
			getSwitchValueFromJson(object);

            // Symptoms are rebuilt from the part string and then given the pain value from
            // new_dysmenorrhea, which is 0 when absent.
            mSymptom = new SymptomModel(object.has("symptom_part") ? object.getString("symptom_part") : "");
            long tongJingSec = object.has("new_dysmenorrhea") ? object.getLong("new_dysmenorrhea") : 0;
            mSymptom.setTongjing(tongJingSec);
            // Unpacks the activity mask. A missing key gives 0, which clears every activity flag.
            int doingThing = object.has("thing") ? object.getInt("thing") : 0;
            resetDoingWhat(doingThing);

            // Unpacks the habit mask; resetHabit clears all habit flags when the mask is 0 or
            // missing.
            mHabit = object.has("habit") ? object.getInt("habit") : 0;
            resetHabit();

			// optInt yields 0 here when the key is missing.
			mOvulationTestPaper = object.optInt("luteinizing_hormone_level");

			// 创建情爱模型
			String multipleTimesLove = object.optString("multiple_times_love");
            // Love entries arrive as a JSON array string that fastjson parses into
            // LoveUploadModel. Each one is converted and appended to the existing list.
            if (!TextUtils.isEmpty(multipleTimesLove)) {
                List<LoveUploadModel> dataModels = JSON.parseArray(multipleTimesLove, LoveUploadModel.class);
                for (LoveUploadModel loveUploadModel : dataModels) {
					LoveModel loveModel = loveUploadModel.convertToLoveModel();
					loveList.add(loveModel);
				}
            }
			// 创建自定义症状
			String symCustom = object.optString("selfdefine_symptoms");
			// optString gives an empty string when the key is missing.
			mSymptom.setSympCustom(symCustom);

            // optInt gives 0 when the key is absent, and hasRecord only counts values above 0.
            obdenia = object.optInt("obdenia");

            //睡眠时间
            JSONArray sleeps = object.optJSONArray("sleep");
            // Sleep spans are parsed with fastjson. The server sends seconds, so start and end are
            // multiplied by 1000 to hold milliseconds; for example, 1600000000 becomes
            // 1600000000000.
            if (sleeps != null) {
                this.sleepingRecordModels = JSON.parseArray(sleeps.toString(), SleepingRecordModel.class);
            }
            // A null parse result is replaced with an empty list, so later loops over the sleep
            // entries need no null check.
            if (sleepingRecordModels == null) {
                sleepingRecordModels = new ArrayList<>();
            } else if (sleepingRecordModels.size() > 0) {  //转换时间戳 秒 转换成 毫秒
                for (SleepingRecordModel model : sleepingRecordModels) {
                    model.start *= 1000L;
                    model.end *= 1000L;
                }
            }

			// 解析经期开始/结束状态
			decodePeriodStatus(object);

            // 解析步数
            parseJsonForSetpNum(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * optInt leaves 0 when step_number is absent, and hasRecord counts only values above 0.
	 */
	private void parseJsonForSetpNum(JSONObject object) {
		step_number = object.optInt("step_number");
	}

	/**
	 * Builds the diary array for upload from diary_content when it is present, otherwise from the
	 * old note converted to the new item format. Text that does not parse gives an empty array.
	 */
	private JSONArray getDiaryJsonArray() {
		JSONArray array;
		try {
			String content = getDiary_content();
			String json = StringUtils.isNull(content) ? getOldDiaryFomatJson() : content;
			array = new JSONArray(json);
		} catch (Exception e) {
			e.printStackTrace();
			array = new JSONArray();
		}
		return array;
	}

	/**
	 * Turns the old note into new-style items: first one text item for mExtend if it is set, then
	 * one image item per URL from mDiaryImgSet, in that order.
	 */
	private List<DiaryImageTxtModel> getOldDiaryModels() {
		// 将老的笔记加入进去
		List<DiaryImageTxtModel> list = new ArrayList<DiaryImageTxtModel>();

		if (!StringUtils.isNull(mExtend)) {
			DiaryImageTxtModel model = new DiaryImageTxtModel();
			model.setText(mExtend);
			list.add(model);
		}
		List<String> oldImgs = convertDiaryImg2Set();
		if (oldImgs != null && oldImgs.size() > 0) {
			for (String url : oldImgs) {
				DiaryImageTxtModel model = new DiaryImageTxtModel();
				DiaryImageModel diaryImageModel = new DiaryImageModel();
				diaryImageModel.setUrl(url);
				model.setImage(diaryImageModel);
				list.add(model);
			}
		}
		return list;
	}

	/**
	 * 新版笔记为空时使用旧版笔记
	 */
	public List<DiaryImageTxtModel> getDiaryModels() {
		// New notes that are null, unparsable or empty all make the converted old note the result.
		List<DiaryImageTxtModel> models = getDiaryImageTxtModels();
		if (models == null || models.size() == 0) {
			return getOldDiaryModels();
		}
		return models;
	}

	/**
	 * Collects image URLs from the new notes only, skipping items without an image or with an
	 * empty URL. It returns an empty list rather than null.
	 */
	public List<String> getNewDiaryImages() {
		List<String> list = new ArrayList<>();
		List<DiaryImageTxtModel> models = getDiaryImageTxtModels();
		if (models != null && models.size() > 0) {
			for (DiaryImageTxtModel model : models) {
				DiaryImageModel diaryImageModel = model.getImage();
				if (diaryImageModel != null) {
					if (!StringUtils.isNull(diaryImageModel.getUrl())) {
						list.add(model.getImage().getUrl());
					}
				}
			}
		}
		return list;
	}

	/**
	 * Joins the text items of the new notes, ending each with exactly one newline, so "a" and
	 * "b\n" give "a\nb\n". It returns null when there are no new notes and an empty string when
	 * they hold no text.
	 */
	public String getNewDiaryContent() {
		String content = null;
		List<DiaryImageTxtModel> models = getDiaryImageTxtModels();
		if (models != null && models.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (DiaryImageTxtModel model : models) {
				if (!StringUtils.isNull(model.getText())) {
					if (model.getText().endsWith("\n")) {
						sb.append(model.getText());
					}else {
						sb.append(model.getText()+"\n");
					}
				}
			}
			content = sb.toString();
		}
		return content;
	}

	/**
	 * 优先获取新版的笔记图片
	 * @return
	 */
	public List<String> getOldDiaryImages() {
		// 将老的笔记加入进去
		List<String> memos = getNewDiaryImages();
		// New-note images take priority; only when there are none does it fall back to the old
		// comma-joined set.
		if (memos == null || memos.size() == 0) {
			memos = convertDiaryImg2Set();
		}
		return memos;
	}

	/**
	 * Serialises the old note items with Gson. On failure it returns an empty string, which
	 * getDiaryJsonArray then turns into an empty array.
	 */
	public String getOldDiaryFomatJson() {
		String json = "";
		try {
			Gson gson = new Gson();
			json = gson.toJson(getOldDiaryModels());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取旧的笔记内容
	 * @return
	 */
	public String getOldDiaryContent() {
		// Prefers the joined new-note text and falls back to mExtend when that is null or empty.
		String content = getNewDiaryContent();
		if (StringUtils.isNull(content)) {
			// 旧笔记
			content = mExtend;
		}
		return content;
	}


	/**
	 * Builds the upload object. Any exception stops filling keys and is only printed, and the
	 * partly filled object is still returned.
	 */
	public JSONObject getJson(Context context, List<PeriodModel> periodModels) {
		JSONObject object = new JSONObject();
		try {
			object.put("date", CalendarHelper.formatDateTime(mCalendar));

			// -1: 经期开始, 1: 经期结束, -100: 开始并结束
			int dayStatus = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodConflictIndex(mCalendar, periodModels);
			// An index of -100 sets both flags; any other value besides -1 and 1 sets neither.
			boolean isPeriodBegin = dayStatus == -1 || dayStatus == -100;
			object.put("is_menstruation_began", isPeriodBegin); // 经期开始标志
			boolean isPeriodEnd = dayStatus == 1 || dayStatus == -100;
			object.put("is_menstruation_finished", isPeriodEnd); // 经期结束标志

            // Values go back to the server's 1-based codes: flow 0 is sent as 1 and the empty -1
            // as 0, and mood is shifted the same way.
            object.put("menstrual_volume", mPeriod + 1);// 经期流量
            object.put("dysmenorrhea", mDysmenorrhea.getJson());
            object.put("dysmenorrhea_level", mDysmenorrhea.getMenalgia());
            object.put("feeling", mMood + 1); // 心情
            // Sent as stored, including its -1 default.
            object.put("luteinizing_hormone_level", mOvulationTestPaper);


            object.put("thing", getDoingWhat());// 当前行为
            // The diary is always sent in the new array format, converted from the old note when
            // diary_content is empty.
            object.put("diary_content", getDiaryJsonArray());

            object.put("daily_photo", mImage);// 照片链接


            JSONArray partSy = null;
			// Symptom parts that do not parse are sent as an empty array instead of ending the
			// upload.
			try {
				partSy = new JSONArray(mSymptom.getSymptomPartToDB());
			} catch (Exception e) {
				e.printStackTrace();
				partSy = new JSONArray();
			}
			object.put("symptom_part", partSy);

            // The symptom model's pain value goes under its own key, separate from the
            // dysmenorrhea keys.
            object.put("new_dysmenorrhea", mSymptom.getIntTongjing());// 部位疼痛

            object.put("leukorrhea", mLeukorrhea);// 分泌物

            // No temperature is sent as the number 0.0, and a recorded one as its string.
            object.put("temperature", StringUtils.isNull(mTemperature) ? 0.0f : mTemperature);// 体温

            // Weight goes out as a number, with 0.0 when there is none.
            object.put("weight", mWeight == null ? 0.0 : Double.parseDouble(mWeight));


			// 新的开关字段
			addSwitchInJson(object);

			// getHabit rebuilds mHabit from the habit flags, so changes made through the setters
			// are what gets sent.
			object.put("habit", getHabit());// 习惯

            // 情爱
            ArrayList<LoveUploadModel> loveUploadModels = new ArrayList<>();
            // Love entries are converted to upload form, serialised with Gson and parsed again, so
            // the key holds a real JSON array rather than a string.
            for (LoveModel loveModel : loveList) {
                loveUploadModels.add(new LoveUploadModel(loveModel));
            }

			Gson gson = new Gson();
			object.put("multiple_times_love", new JSONArray(gson.toJson(loveUploadModels)));

            // 是否造过爱
            object.put("is_made_love", !loveList.isEmpty());
			// The custom symptom text must be a JSON array string. Other text throws here, and the
			// obdenia and sleep keys are then not written.
			if (!StringUtils.isNull(mSymptom.getSympCustom())) {
				object.put("selfdefine_symptoms", new JSONArray(mSymptom.getSympCustom()));
			}else {
				object.put("selfdefine_symptoms", new JSONArray());
			}
            // 排卵试纸
            object.put("obdenia", obdenia);

            // 睡眠时间
            JSONArray sleeps = new JSONArray();
            // Null entries are skipped, and times are divided by 1000 to go back to seconds.
            for (SleepingRecordModel model : sleepingRecordModels) {
                if (null != model) {
                    JSONObject sleep = new JSONObject();
                    sleep.put("start", model.start / 1000L); //还原秒
                    sleep.put("end", model.end / 1000L);
                    sleeps.put(sleep);
                }
            }
            object.put("sleep", sleeps);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Only the manual ovulation bit (0x800) is written, so other bits read into mSwitch are not
	 * sent back.
	 */
	private void addSwitchInJson(JSONObject object) throws JSONException {
		// 保存手动排卵日数据
		int switchValue = 0;
		// switch 字段 是32位整形（int 类型），以下是各个位中保存的相对应的数据
		/** 保存手动排卵日数据 */
		int manualOvulationDayValue = getManualOvulationSwitchValue();
		switchValue |= manualOvulationDayValue;

		object.put("switch", switchValue);
	}

	//读取Json数据中switch字段值
	private void getSwitchValueFromJson(JSONObject object) throws JSONException {
		// 读取手动排卵日数据
		if (object.has("switch")) {
			// Any value with bit 0x800 set marks a manual ovulation day: 0x801 gives YES and 0x001
			// gives NO.
			int switchValue = object.getInt("switch");
			mManualOvulation = (switchValue & SWITCH_MANUAL_OVULATION_MASK) > 0 ? MANUALOVULATION_YES : MANUALOVULATION_NO;
			this.mSwitch = switchValue;
		}
	}


	/**
	 * Packs the seven habit flags into their bits and also stores the result in mHabit. For
	 * example, breakfast and sport give 1 | 8 = 9.
	 */
	public int getHabit() {

		int habit = 0x00;
		if (mHabitBreakFast) {
			habit |= HABIT_BREAKFAST;
		}
		if (mHabitFruit) {
			habit |= HABIT_FRUIT;
		}
		if (mHabitDrink) {
			habit |= HABIT_DRKING;
		}
		if (mHabitSport) {
			habit |= HABIT_SPORT;
		}
		if (mHabitPoop) {
			habit |= HABIT_POOP;
		}
		if (mHabitGaipian) {
			habit |= HABIT_GAIPIAN;
		}
		if (mHabitSanbu) {
			habit |= HABIT_SANBU;
		}

		return mHabit = habit;
	}

	/**
	 * Number of scored habits, from 0 to 5, since each is worth 20 points.
	 */
	public int getHabitCount(boolean pregnancy) {
		return getHabitScore(pregnancy) / 20;
	}

	/**
	 * Serialises the love entries with Gson in their LoveModel form, unlike getJson, which sends
	 * LoveUploadModel.
	 */
	public String getLoveJson() {
		Gson gson = new Gson();
		return gson.toJson(loveList);
	}

	/**
	 * Joins each entry's name with commas and drops the trailing one, so "A,B," becomes "A,B".
	 */
	public String getLoveDesc() {
		StringBuilder builder = new StringBuilder();
		for (LoveModel loveModel : loveList) {
			builder.append(loveModel.getMCnname());
			builder.append(",");
		}
		String desc = builder.toString();
		return desc.length() > 2 ? desc.substring(0, desc.length() - 1) : desc;
	}

	public void addLoveModel(LoveModel loveModel) {
		getLoveList().add(loveModel);
	}

	public void cleanLoveList() {
		getLoveList().clear();
	}

	public void cleanSymptom() {
		mSymptom.clear();
	}

	/**
	 * 习惯得分，每项20分
     * @return
     */
    public int getHabitScore(boolean pregnancy) {
        // Scores five habits at 20 points each, for at most 100. During pregnancy walking replaces
        // sport, and calcium is never scored; for example, drink, fruit and sport when not
        // pregnant give 60.
        int score = 0;
        if (mHabitDrink) {
            score += 20;
        }
        if (mHabitPoop) {
            score += 20;
        }
        if (mHabitFruit) {
            score += 20;
        }
        if (mHabitBreakFast) {
            score += 20;
        }
        if (pregnancy ? mHabitSanbu : mHabitSport) {
            score += 20;
        }

        return score;
    }

	/**
	 * 已记录的习惯文字，以顿号分隔
	 */
	public String getHabitString() {
		// Lists recorded habits in a fixed order (breakfast, fruit, drink, sport, walking, poop),
		// placing the app_symbol_dunhao separator before an item only when text already precedes
		// it. Calcium is not listed, and no habits give an empty string.
		String habit = new StringBuilder().append("")
				.append(mHabitBreakFast ? DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_1) : "")
				.toString();
		if (StringUtils.isNull(habit)) {
			habit = habit + (mHabitFruit ? DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_2) : "");
		} else {
			habit = habit + (mHabitFruit ? DynamicLangController.getPluginString(R.string.app_symbol_dunhao)
					+ DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_2) : "");
		}
		if (StringUtils.isNull(habit)) {
			habit = habit + (mHabitDrink ? DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_4) : "");
		} else {
			habit = habit + (mHabitDrink ? DynamicLangController.getPluginString(R.string.app_symbol_dunhao)
					+ DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_4) : "");
		}
		if (StringUtils.isNull(habit)) {
			habit = habit + (mHabitSport ? DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_6) : "");
		} else {
			habit = habit + (mHabitSport ? DynamicLangController.getPluginString(R.string.app_symbol_dunhao)
					+ DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_6) : "");
		}
		if (StringUtils.isNull(habit)) {
			habit = habit + (mHabitSanbu ? DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_5) : "");
		} else {
			habit = habit + (mHabitSanbu ? DynamicLangController.getPluginString(R.string.app_symbol_dunhao)
					+ DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_5) : "");
		}
		if (StringUtils.isNull(habit)) {
			habit = habit + (mHabitPoop ? DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_10) : "");
		} else {
			habit = habit + (mHabitPoop ? DynamicLangController.getPluginString(R.string.app_symbol_dunhao)
					+ DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_10) : "");
		}
		return habit;
	}

	/**
	 * Splits a temperature at the dot into whole and fraction parts. A value without a dot gets
	 * "00" as its fraction, so "37" gives ["37", "00"], and null gives [null, null].
	 */
	public static String[] getTemperature(String temperature) {
		if (temperature != null) {
			String[] temper = temperature.split("\\.");
	    	if(temper.length == 0)
	    		temper = new String[] {null,null};
	    	else if(temper.length == 1)
	    		temper = new String[] {temper[0],"00"};
	    	return temper;
		}
		String[] result = new String[]{null,null};
		return result;
    }
    /**
     * Normalises with format2 first, then splits like getTemperature and pads a one-digit
     * fraction, so "52.5" gives ["52", "50"].
     */
    public static String[] getWeight(String weight) {
        if (weight != null) {
            weight = format2(weight);
            String[] temper = weight.split("\\.");
            if (temper.length == 0)
                temper = new String[] {null,null};
            else if (temper.length == 1)
                temper = new String[]{temper[0],"00"};
            else if (temper[1].length() < 2)
                temper[1] = "0" + temper[1];
            return temper;
        }
        String[] result = new String[]{null,null};
        return result;
    }

    public String[] getTemperature() {
        return getTemperature(mTemperature);
    }
    public String[] getWeight() {
        return getWeight(mWeight);
    }

    public void setPeriod_status(int period_status) {
		this.period_status = period_status;
	}

	public int getPeriod_status() {
		return period_status;
	}

    public void setPregnancy(int pregnancy) {
		this.pregnancy = pregnancy;
	}

	public int getPregnancy() {
		return pregnancy;
	}

    /**
     * 解析经期状态数据(是否开始或是否结束)
     */
	private void decodePeriodStatus(JSONObject object) {
		// Each flag is set or cleared on its own, so missing keys clear both bits while the other
		// bits of period_status stay as they were.
		try {
			boolean is_menstruation_began = false;   // 初始化为否，若后台传true，则改为true
			boolean is_menstruation_finished = false;
			if (object.has("is_menstruation_began")) {
				is_menstruation_began = object.getBoolean("is_menstruation_began");
			}
			if (object.has("is_menstruation_finished")) {
				is_menstruation_finished = object.getBoolean("is_menstruation_finished");
			}
			if (is_menstruation_began) {
				period_status = period_status | PERIOD_STATUS_BEGAN;
			} else {
				period_status = period_status & (~PERIOD_STATUS_BEGAN);
			}
			if (is_menstruation_finished) {
				period_status = period_status | PERIOD_STATUS_END;
			} else {
				period_status = period_status & (~PERIOD_STATUS_END);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Packs the 21 activity flags into bits 0 to 20 of the thing mask. For example, breakfast and
     * sport give 1 + 1048576 = 1048577.
     */
    public int getDoingWhat() {
        int thing = 0x00;
		if (mSport){
			thing |= 1<<20;
		}
		if (mTaijiao){
			thing |= 1<<19;
		}
		if (mTaidong){
			thing |= 1<<18;
		}
		if (mMeijia){
			thing |= 1<<17;
		}
		if (mMeifa){
			thing |= 1<<16;
		}
		if (mMovie){
			thing |= 1<<15;
		}
		if (mZaoqi){
			thing |= 1<<14;
		}
		if (mXizao){
			thing |= 1<<13;
		}
		if (mMakeup){
			thing |= 1<<12;
		}
		if (mContraception){
			thing |= 1<<11;
		}
		if (mDating){
			thing |= 1<<10;
		}
		if (mShopping){
			thing |= 1<<9;
		}
		if (mSkinCare){
			thing |= 1<<8;
		}
		if (mFAT){
			thing |= 1<<7;
		}
		if (mCa){
			thing |= 1<<6;
		}
		if (mPrenatalDiagnosis){
			thing |= 1<<5;
		}
		if (mBaba){
			thing |= 1<<4;
		}
        if (mExcercise)
            thing |= 1 << 3;

        if (mWash)
            thing |= 1 << 2;

        if (mStayLate)
            thing |= 1 << 1;

        if (mBreakfast)
            thing |= 1 << 0;
        return thing;
    }

    /**
     * The inverse of getDoingWhat. A negative mask leaves every flag as it was, while 0 clears
     * them all.
     */
    public void resetDoingWhat(int thing) {
        if (thing >= 0) {
            mBreakfast = (thing & 1 << 0) > 0;
            mStayLate = (thing & 1 << 1) > 0;
            mWash = (thing & 1 << 2) > 0;
            mExcercise = (thing & 1 << 3) > 0;
            mBaba = (thing & 1 << 4) > 0;
            mPrenatalDiagnosis = (thing & 1 << 5) > 0;
            mCa = (thing & 1 << 6) > 0;
            mFAT = (thing & 1 << 7) > 0;
            mSkinCare = (thing & 1 << 8) > 0;
            mShopping = (thing & 1 << 9) > 0;
            mDating = (thing & 1 << 10) > 0;
            mContraception = (thing & 1 << 11) > 0;
            mMakeup = (thing & 1 << 12) > 0;
            mXizao = (thing & 1 << 13) > 0;
            mZaoqi = (thing & 1 << 14) > 0;
            mMovie = (thing & 1 << 15) > 0;
            mMeifa = (thing & 1 << 16) > 0;
            mMeijia = (thing & 1 << 17) > 0;
            mTaidong = (thing & 1 << 18) > 0;
            mTaijiao = (thing & 1 << 19) > 0;
            mSport = (thing & 1 << 20) > 0;
        }
    }

    /**
     * Places the 0 or 1 manual ovulation value at bit 11, giving 0 or 0x800.
     */
    public int getManualOvulationSwitchValue() {
        int manualOvulationDayValue;
        boolean isManual = isManualOvulationByDay();
        manualOvulationDayValue = (isManual ? MANUALOVULATION_YES:MANUALOVULATION_NO) << 11;
        return manualOvulationDayValue;
    }

    public String getmImage() {
		return mImage;
	}

	public ArrayList<LoveModel> getLoveList() {
		return loveList;
	}

	public void setmOvulationTestPaper(int mOvulationTestPaper) {
		this.mOvulationTestPaper = mOvulationTestPaper;
	}

	/**
	 * Clears flow, weight, temperature, discharge and symptoms, and through clearEvent also
	 * activities, the old note text and mood. Habits, love, sleep and diary_content stay.
	 */
	public void clear() {
		mPeriod = -1;
		mWeight = null;
		mTemperature = null;
		mLeukorrhea = 0;
		// Keeps the same SymptomModel instance rather than replacing it.
		mSymptom.clear();
		clearEvent();
	}

	public void clearEvent() {
		clearEvent(true);
	}

	/**
	 * With false, mMood is kept and only activities and the old note text are reset.
	 */
	public void clearEvent(boolean isMood) {
		mBreakfast = false;
		mStayLate = false;
		mWash = false;
		mBaba = false;
		mExcercise = false;
		mExtend = null;
		if (isMood)
			mMood = -1;
		mContraception = false;
		mDating = false;
		mShopping = false;
		mSkinCare = false;
		mFAT = false;
		mCa = false;
		mPrenatalDiagnosis = false;
		mMakeup = false;
		mXizao = false;
		mZaoqi = false;
		mMovie = false;
		mMeifa = false;
		mMeijia = false;
		mTaidong = false;
		mTaijiao = false;
		mSport = false;
	}


    /**
     * 心情
     *
     * @return
     */
    public int getMoodByType() {
        return mMood;
    }

    /**
     * 图表使用的心情值(5到1)，无记录为-1
     */
    public int getChartMood() {
        // Reverses the mood index for charts, so index 0 plots as 5 and index 4 as 1; anything
        // outside 0 to 4 gives -1.
        if (mMood >= 0 && mMood <= 4) {
            return 5 - mMood;
        }
        return -1;
    }

    /**
     * Resolves the five labels again on each call and returns the one at the mood index. No mood
     * gives an empty string.
     */
    public String getMoodTxt() {
        String result = "";
        if (this.mMood >= 0) {
            String[] moodTxts = new String[]{
                    DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_17),
                    DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_18),
                    DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_19),
                    DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_20),
                    DynamicLangController.getPluginString(R.string.calendar_CalendarRecordModel_string_21)};
            result = moodTxts[mMood];
        }
        return result;
    }

    public String getLeukorrheaIdByTxt() {
        String result = "";
        // Discharge codes 1 to 5 map to labels 0 to 4; any other code gives an empty string.
        if (mLeukorrhea < 6 && mLeukorrhea > 0) {
            result = CalendarRecordModel.exLeukorrheaTxts[mLeukorrhea - 1];
        }
        return result;
    }

    /**
     * Discharge labels, resolved once when the class initialises.
     */
    public static String[] exLeukorrheaTxts = new String[]{
            DynamicLangController.getPluginString(R.string.baidai_type_1),
            DynamicLangController.getPluginString(R.string.baidai_type_2),
            DynamicLangController.getPluginString(R.string.baidai_type_3),
            DynamicLangController.getPluginString(R.string.baidai_type_4),
            DynamicLangController.getPluginString(R.string.baidai_type_5)
    };

    public String getMoodViewIdByTxt() {
        String result = "";
        // Only indexes 0 to 4 are looked up; other values give an empty string.
        if (mMood < 5 && mMood >= 0) {
            result = exTxts[mMood];
        }
        return result;
    }

	public static String getMoodViewIdByTxt(int moodId) {
		String result = "";
		if (moodId < 5 && moodId >= 0) {
			return exTxts[moodId];
		}
		return result;
	}

    public int getMoodViewIdByType() {
        int result = -1;
        // Maps a mood index from 0 to 4 to its view id in exIds; anything else gives -1.
        if (mMood < 5 && mMood >= 0) {
			return exIds[mMood];
        }
        return result;
    }

    /**
     * Stores the index of the given view id in exIds, or -1 (no mood) when the id is not one of
     * them.
     */
    public void setMoodByType(int moodId) {
        int index = getPosition(moodId, exIds);
        setmMood(index);
    }

    /**
     * Linear search that returns the first matching index, or -1.
     */
    public int getPosition(int flag, int[] array) {
        for (int i = 0; i < array.length; i++) {
            if (flag == array[i]) {
                return i;
            }
        }
        return -1;
    }

	public int getmMood() {
		return mMood;
	}

	public void setmMood(int mMood) {
		this.mMood = mMood;
	}

	public int getmPeriod() {
		return mPeriod;
	}

	public void setmPeriod(int mPeriod) {
		this.mPeriod = mPeriod;
	}

	/**
	 * Joins whole and fraction parts with a dot, so "36" and "50" give "36.50". Unlike setWeight,
	 * no formatting follows.
	 */
	public void setTemperature(String temperature, String temperature_) {
		mTemperature = temperature + "." + temperature_;
	}

	/**
	 * Joins the parts and normalises through format2, so "52" and "5" give "52.50".
	 */
	public void setWeight(String weight, String weight_) {
		mWeight = weight + "." + weight_;
		mWeight = format2(mWeight);
	}


    public DysmenorrheaModel getmDysmenorrhea() {
        return mDysmenorrhea;
    }

    public void setmDysmenorrhea(DysmenorrheaModel mDysmenorrhea) {
        this.mDysmenorrhea = mDysmenorrhea;
    }

    public int getMenalgia() {
        if (mDysmenorrhea != null) {
            return mDysmenorrhea.getMenalgia();
        }
        return -1;
    }

    /**
     * Calls the static DysmenorrheaModel.updateGreatPaintValue for this date with the app context
     * before reading the computed level.
     */
    public int getMenalgiaCalc() {
        if (mDysmenorrhea != null) {
            DysmenorrheaModel.updateGreatPaintValue(AppContextHolder.getContext(), mCalendar);
            return mDysmenorrhea.getMenalgiaCalc();
        }
        return -1;
    }

    @Override
    public Calendar getCalendar() {
        return mCalendar;
    }

    public Calendar getmCalendar() {
        return mCalendar;
    }

    /**
     * Also moves the pain model to the new date so both stay on the same day.
     */
    public void setmCalendar(Calendar mCalendar) {
        this.mCalendar = mCalendar;
        mDysmenorrhea.setCalendar(mCalendar);
    }

    public int getmManualOvulation() {
        return mManualOvulation;
    }

    public void setmManualOvulation(int mManualOvulation) {
        this.mManualOvulation = mManualOvulation;
    }

    public String getWeightStr() {
        return mWeight;
    }


    public int getmLeukorrhea() {
        return mLeukorrhea;
    }

    public void setmLeukorrhea(int mLeukorrhea) {
        this.mLeukorrhea = mLeukorrhea;
    }

    public boolean ismSport() {
        return mSport;
    }

    public void setmSport(boolean mSport) {
        this.mSport = mSport;
    }

    public boolean ismBaba() {
        return mBaba;
    }

    public void setmBaba(boolean mBaba) {
        this.mBaba = mBaba;
    }

    public boolean ismExcercise() {
        return mExcercise;
    }

    public void setmExcercise(boolean mExcercise) {
        this.mExcercise = mExcercise;
    }

    public boolean ismBreakfast() {
        return mBreakfast;
    }

    public void setmBreakfast(boolean mBreakfast) {
        this.mBreakfast = mBreakfast;
    }

    public boolean ismCa() {
        return mCa;
    }

    public void setmCa(boolean mCa) {
        this.mCa = mCa;
    }

    public boolean ismSkinCare() {
        return mSkinCare;
    }

    public void setmSkinCare(boolean mSkinCare) {
        this.mSkinCare = mSkinCare;
    }

    public boolean ismFAT() {
        return mFAT;
    }

    public void setmFAT(boolean mFAT) {
        this.mFAT = mFAT;
    }

    public boolean ismMakeup() {
        return mMakeup;
    }

    public void setmMakeup(boolean mMakeup) {
        this.mMakeup = mMakeup;
    }

    public boolean ismXizao() {
        return mXizao;
    }

    public void setmXizao(boolean mXizao) {
        this.mXizao = mXizao;
    }

    public boolean ismZaoqi() {
        return mZaoqi;
    }

    public void setmZaoqi(boolean mZaoqi) {
        this.mZaoqi = mZaoqi;
    }

    public boolean ismMovie() {
        return mMovie;
    }

    public void setmMovie(boolean mMovie) {
        this.mMovie = mMovie;
    }

    public boolean ismMeifa() {
        return mMeifa;
    }

    public void setmMeifa(boolean mMeifa) {
        this.mMeifa = mMeifa;
    }

    public boolean ismMeijia() {
        return mMeijia;
    }

    public void setmMeijia(boolean mMeijia) {
        this.mMeijia = mMeijia;
    }

    public boolean ismTaidong() {
        return mTaidong;
    }

    public void setmTaidong(boolean mTaidong) {
        this.mTaidong = mTaidong;
    }

    public boolean ismTaijiao() {
        return mTaijiao;
    }

    public void setmTaijiao(boolean mTaijiao) {
        this.mTaijiao = mTaijiao;
    }

    public boolean ismDating() {
        return mDating;
    }

    public void setmDating(boolean mDating) {
        this.mDating = mDating;
    }

    public boolean ismPrenatalDiagnosis() {
        return mPrenatalDiagnosis;
    }

    public void setmPrenatalDiagnosis(boolean mPrenatalDiagnosis) {
        this.mPrenatalDiagnosis = mPrenatalDiagnosis;
    }

    public boolean ismShopping() {
        return mShopping;
    }

    public void setmShopping(boolean mShopping) {
        this.mShopping = mShopping;
    }

    public boolean ismStayLate() {
        return mStayLate;
    }

    public void setmStayLate(boolean mStayLate) {
        this.mStayLate = mStayLate;
    }

    public boolean ismContraception() {
        return mContraception;
    }

    public void setmContraception(boolean mContraception) {
        this.mContraception = mContraception;
    }

    public String getmDiaryImgSet() {
        return mDiaryImgSet;
    }

    public void setmDiaryImgSet(String mDiaryImgSet) {
        this.mDiaryImgSet = mDiaryImgSet;
    }

    public boolean ismWash() {
        return mWash;
    }

    public void setmWash(boolean mWash) {
        this.mWash = mWash;
    }

    public int getmSwitch() {
        return mSwitch;
    }

    public void setmSwitch(int mSwitch) {
        this.mSwitch = mSwitch;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public int getmCervicalViscosity() {
        return mCervicalViscosity;
    }

    public void setmCervicalViscosity(int mCervicalViscosity) {
        this.mCervicalViscosity = mCervicalViscosity;
    }

    public SymptomModel getmSymptom() {
        return mSymptom;
    }

    public void setmSymptom(SymptomModel mSymptom) {
        this.mSymptom = mSymptom;
    }

    public String getmWeight() {
        return mWeight;
    }

    /**
     * Normalises through format2 like the other weight setters, whereas setmTemperature stores its
     * argument unchanged.
     */
    public void setmWeight(String weight) {
        mWeight = format2(weight);
    }

    public String getmTemperature() {
        return mTemperature;
    }

    public void setmTemperature(String mTemperature) {
        this.mTemperature = mTemperature;
    }

    /**
     * Empty when StringUtils.isNull holds or when StringUtils.toFloat does not give a value above
     * 0.
     */
    public boolean isTemperatureEmpty() {
        return StringUtils.isNull(mTemperature) || !(StringUtils.toFloat(mTemperature) > 0.0F);
    }

    public String getmExtend() {
        return mExtend;
    }

    public void setmExtend(String mExtend) {
        this.mExtend = mExtend;
    }

    public int getmHabit() {
        return mHabit;
    }

    public void setmHabit(int mHabit) {
        this.mHabit = mHabit;
    }

	@Deprecated
	public int getmOvulationTestPaper() {
		return mOvulationTestPaper;
	}

	public void setLoveList(ArrayList<LoveModel> loveList) {
		// Replaces the list reference, so later addLoveModel and cleanLoveList calls change the
		// list passed in.
		this.loveList = loveList;
	}

	public List<SleepingRecordModel> getSleepingRecordModels() {
		return sleepingRecordModels;
	}

	public void setSleepingRecordModels(List<SleepingRecordModel> sleepingRecordModels) {
		this.sleepingRecordModels = sleepingRecordModels;
	}

	public void setStep_number(int step_number) {
		this.step_number = step_number;
	}

	public int getStep_number() {
		return step_number;
	}

	private boolean hasStepNumber() {
		return getStep_number() > 0;
	}

	/**
	 * When mHabit is 0, resetHabitAndLove first clears every habit flag, so flags set through
	 * setters count only after getHabit has packed them. After that, any single piece of data
	 * makes this true, including period status bits, sleep entries, manual ovulation or steps.
	 */
	public boolean hasRecord() {
		resetHabitAndLove();
		boolean hasData = hasDoingWhat()
				|| mPeriod >= 0
                || mDysmenorrhea.hasRecord()
				|| hasWeight()
				|| hasTemp()
                || mSymptom.hasRecord()
                || mOvulationTestPaper >= 0
                || mCervicalViscosity >= 0
				|| hasDiaryImage()
				|| mHabit > 0
                || mLeukorrhea > 0
				|| hasMoodDiary()
                || !loveList.isEmpty()
                || obdenia > 0
				|| getPeriod_status() > 0
				|| hasSleepingRecord()
				|| this.isManualOvulationByDay()
				|| hasStepNumber();
		return hasData;
	}

	// 去掉所有的排卵试纸
	public boolean hasRecordWithoutPaper() {
		// Applies the same habit resync as hasRecord before testing.
		resetHabitAndLove();
		// Unlike hasRecord, this ignores test papers, obdenia, cervical viscosity, love, sleep,
		// period status, manual ovulation and steps.
		boolean hasData = hasDoingWhat()
				|| mPeriod >= 0
				|| mDysmenorrhea.hasRecord()
				|| hasWeight()
				|| hasTemp()
				|| mSymptom.hasRecord()
				|| mHabit > 0
				|| mLeukorrhea > 0
				|| hasDiaryImage()
				|| hasMoodDiary();
		return hasData;
	}

	public boolean hasPeriod() {
		return mPeriod >= 0;
	}

	public boolean hasDysmenorrhea() {
		// Either a pain record or a positive level counts.
		return mDysmenorrhea.hasRecord() || getMenalgia() > 0;
	}

	public boolean hasPeriodDysmenorrhea() {
		return mPeriod >= 0 || mDysmenorrhea.hasRecord() || getMenalgia() > 0;
	}

	public boolean hasPerpar() {
		// Any value from 0 upward counts; -1 means none.
		return mOvulationTestPaper >= 0;
	}

	public boolean hasLoveRecord() {
		if (loveList.size() > 0) {
			return true;
		}
        return false;
    }

	/**
	 * 判断是否有睡眠记录
	 *
	 * @return true 有睡眠记录，false 无睡眠记录
	 */
	public boolean hasSleepingRecord() {
		if (sleepingRecordModels != null && sleepingRecordModels.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasSexWithNone() {
		for (LoveModel loveModel : loveList) {
			if (loveModel.loveMethod == CalendarRecordModel.SEX_CONDOM) {
				return true;
			}
		}
		return false;
	}

    public boolean hasSexWithMeasure() {
        return !hasSexWithNone();
    }

    public boolean hasSexWithVitro() {
        for (LoveModel loveModel : loveList) {
            if (loveModel.loveMethod == 8) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Checks only habit flags that can be scored, not calcium.
	 */
	public boolean isExitHabitData() {
		return mHabitDrink || mHabitPoop || mHabitFruit || mHabitBreakFast || mHabitSanbu || mHabitSport;
	}

	/**
	 * Compares only note-related fields (old note text, mood, old image set and the activity mask)
	 * and logs the first difference. diary_content, weight and the other fields are not compared.
	 */
	public boolean isDiaryEqual(CalendarRecordModel model) {
		if (!StringUtil.isEqual(mExtend, model.mExtend)) {
			Logger2.debug("CalendarRecordModel", "\u5907\u6ce8\u4e0d\u76f8\u7b49\uff1a" + mExtend + "--->" + model.mExtend);
			return false;
		}
		if (mMood != model.mMood) {
			Logger2.debug("CalendarRecordModel", "mMood\u4e0d\u76f8\u7b49\uff1a" + mMood + "--->" + model.mMood);
			return false;
		}
		if (!StringUtil.isEqual(mDiaryImgSet, model.mDiaryImgSet)) {
			Logger2.debug("CalendarRecordModel",
					"mDiaryImgSet\u4e0d\u76f8\u7b49\uff1a" + mDiaryImgSet + "--->" + model.mDiaryImgSet);
			return false;
		}
		if (model.getDoingWhat() != getDoingWhat()) {
			Logger2.debug("CalendarRecordModel", "getDoingWhat\uff1a" + getDoingWhat() + "--->" + model.getDoingWhat());
			return false;
		}
		return true;
	}


	/**
	 * 重置习惯和情爱感觉
	 */
	private void resetHabitAndLove() {
        // Runs only when mHabit is 0, and resetHabit then clears every habit flag.
        if (mHabit == 0) {
            resetHabit();
        }
    }

    /**
     * Unpacks mHabit into the seven habit flags; zero or negative clears them all.
     */
    public void resetHabit() {
        if (mHabit > 0) {
            mHabitBreakFast = ((mHabit & HABIT_BREAKFAST) > 0) ? true : false;
            mHabitFruit = (mHabit & HABIT_FRUIT) > 0;
            mHabitDrink = (mHabit & HABIT_DRKING) > 0;
            mHabitSport = (mHabit & HABIT_SPORT) > 0;
            mHabitPoop = ((mHabit & HABIT_POOP) > 0) ? true : false;
            mHabitGaipian = ((mHabit & HABIT_GAIPIAN) > 0) ? true : false;
			mHabitSanbu = ((mHabit & HABIT_SANBU) > 0) ? true : false;
        } else {
			mHabitBreakFast = false;
			mHabitFruit = false;
			mHabitDrink = false;
			mHabitSport = false;
			mHabitPoop = false;
			mHabitGaipian = false;
			mHabitSanbu = false;
        }
    }


    /**
     * Copy constructor. It clones the date (or today's date when there is none) and copies flow,
     * weight, temperature, activities, notes and habits. Love entries, sleep, switch, period
     * status, pregnancy, steps and manual ovulation keep their defaults.
     */
    public CalendarRecordModel(CalendarRecordModel model) {
        Calendar calendar = model.mCalendar != null ? model.mCalendar : Calendar.getInstance();
        mCalendar = (Calendar) calendar.clone();
        mDysmenorrhea.setCalendar(mCalendar);
        mPeriod = model.mPeriod;
        // Pain and symptoms are rebuilt from their string forms, so the copy gets new model
        // objects rather than the source's.
        mDysmenorrhea = new DysmenorrheaModel(model.mDysmenorrhea.toString());
        mLeukorrhea = model.mLeukorrhea;
        mWeight = format2(model.mWeight);
        mTemperature = model.mTemperature;
        mSymptom = new SymptomModel(model.mSymptom.getSymptomPartToDB());
        mSymptom.setTongjing(model.mSymptom.getStrTongjing());
        mBaba = model.mBaba;
        mExcercise = model.mExcercise;
        mExtend = model.mExtend;
        mMood = model.mMood;

        mBreakfast = model.mBreakfast;
        mStayLate = model.mStayLate;
        mWash = model.mWash;
        mCervicalViscosity = model.mCervicalViscosity;
        mOvulationTestPaper = model.mOvulationTestPaper;
        obdenia = model.obdenia;
        mMakeup = model.mMakeup;
        mShopping = model.mShopping;
        mSkinCare = model.mSkinCare;
        mDating = model.mDating;
        mCa = model.mCa;

        mSport = model.mSport;
        mContraception = model.mContraception;
        mFAT = model.mFAT;
        mPrenatalDiagnosis = model.mPrenatalDiagnosis;
        mXizao = model.mXizao;
        mZaoqi = model.mZaoqi;
        mMovie = model.mMovie;
        mMeifa = model.mMeifa;
        mMeijia = model.mMeijia;
        mTaidong = model.mTaidong;
        mTaijiao = model.mTaijiao;

		mDiaryImgSet = model.mDiaryImgSet;
		diary_content = model.diary_content;
        mImage = model.mImage;

        // Habits are copied as the mask and unpacked again.
        mHabit = model.mHabit;
        resetHabit();
    }

    public int getLastHabitCount() {
        return mLastHabitCount;
    }

    public void setLastHabitCount(int lastHabitCount) {
        mLastHabitCount = lastHabitCount;
    }

	public boolean ismHabitPoop() {
		return mHabitPoop;
	}

	public boolean ismHabitGaipian() {
		return mHabitGaipian;
	}

	public boolean ismHabitFruit() {
		return mHabitFruit;
	}

	public boolean ismHabitDrink() {
		return mHabitDrink;
	}

	public boolean ismHabitBreakFast() {
		return mHabitBreakFast;
	}

	public boolean ismHabitSport() {
		return mHabitSport;
	}

	public void setmHabitBreakFast(boolean mHabitBreakFast) {
		this.mHabitBreakFast = mHabitBreakFast;
	}

	public void setmHabitFruit(boolean mHabitFruit) {
		this.mHabitFruit = mHabitFruit;
	}

	public void setmHabitPoop(boolean mHabitPoop) {
		this.mHabitPoop = mHabitPoop;
	}

	public void setmHabitGaipian(boolean mHabitGaipian) {
		this.mHabitGaipian = mHabitGaipian;
	}

	public void setmHabitSport(boolean mHabitSport) {
		this.mHabitSport = mHabitSport;
	}

	public void setmHabitDrink(boolean mHabitDrink) {
		this.mHabitDrink = mHabitDrink;
	}

	public boolean ismHabitSanbu() {
		return mHabitSanbu;
	}

	public void setmHabitSanbu(boolean mHabitSanbu) {
		this.mHabitSanbu = mHabitSanbu;
	}

    /**
     * Formats a numeric string to two decimals with "##.00", so "52.5" gives "52.50" and "0.5"
     * gives ".50", because ## allows no leading zero. Empty input is returned as it is, and
     * non-numeric text comes back unchanged after the exception is printed.
     */
    public static String format2(String moneyStr) {
        try {
            if (StringUtils.isEmpty(moneyStr)) {
                return moneyStr;
            }
            try {
                Double d = Double.valueOf(moneyStr);
                // DecimalFormat 的构造经切面创建
                JoinPoint joinPoint = Factory.makeJP(constructorPointB, null, null, "##.00");
                // The join point and closure let the AspectJFix around advice wrap the
                // construction; the closure's run makes the actual DecimalFormat through
                // init$_aroundBody2.
                Object[] closureState = new Object[]{"##.00", joinPoint};
                DecimalFormat mDecimalFormat = (DecimalFormat) AspectJFix.aspectOf()
                        .aroundDecimalFormatCreate(new CalendarRecordModel$AjcClosure3(closureState).linkClosureAndJoinPoint(0));
                // Fixing '.' as the separator keeps the output readable by Double.valueOf whatever
                // the default locale is.
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.CHINA);
                symbols.setDecimalSeparator('.');
                mDecimalFormat.setDecimalFormatSymbols(symbols);
                moneyStr = mDecimalFormat.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return moneyStr;
        } catch (Throwable throwable) {
            // Any Throwable from the advice is thrown on unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * One-decimal variant with "##.0", so "37" becomes "37.0". It keeps the default locale's
     * symbols rather than fixing the separator as format2 does.
     */
    public String format1(String moneyStr) {
        try {
            if (StringUtils.isEmpty(moneyStr)) {
                return moneyStr;
            }
            try {
                Double d = Double.valueOf(moneyStr);
                // DecimalFormat 的构造经切面创建
                JoinPoint joinPoint = Factory.makeJP(constructorPointA, this, null, "##.0");
                Object[] closureState = new Object[]{this, "##.0", joinPoint};
                DecimalFormat mDecimalFormat = (DecimalFormat) AspectJFix.aspectOf()
                        .aroundDecimalFormatCreate(new CalendarRecordModel$AjcClosure1(closureState).linkClosureAndJoinPoint(4096));
                moneyStr = mDecimalFormat.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return moneyStr;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Only a positive numeric weight counts, so "0.00" means none.
     */
    public boolean hasWeight() {
        return mWeight != null
					&& Double.valueOf(mWeight) > 0;
	}

	private boolean hasTemp() {
        return mTemperature != null
                && Double.valueOf(mTemperature) > 0;
    }

    /**
     * A photo URL counts only if it is not blank and not the text "null".
     */
    private boolean hasDiaryImage() {
		return mImage != null && !mImage.trim().equals("") && !mImage.trim().equals("null");
	}

    /**
     * True when any of the 21 activity flags is set, which matches getDoingWhat() being non-zero.
     */
    private boolean hasDoingWhat() {
        return mExcercise
                || mBaba
                || mBreakfast
                || mCa
                || mSport
                || mDating
                || mMakeup
                || mPrenatalDiagnosis
                || mContraception
                || mShopping
                || mSkinCare
                || mFAT
                || mStayLate
                || mWash
                || mXizao
                || mZaoqi
                || mMovie
                || mMeifa
                || mMeijia
                || mTaidong
                || mTaijiao;
    }

    /**
     * 新的笔记
     *
     * @return
     */
    private boolean hasNewDiaryImageTxtModel() {
        // New items, old text or an old image set each count as a note.
        List<DiaryImageTxtModel> diaryImageTxtModels = getDiaryImageTxtModels();
        return (diaryImageTxtModels != null && diaryImageTxtModels.size() > 0) ||
                !StringUtils.isNull(mExtend) ||
                !StringUtils.isNull(getmDiaryImgSet());

    }

	/**
	 * A mood, any activity from hasEventNew, or any note counts.
	 */
	public boolean hasMoodDiary() {
		if (mMood >= 0) {
			return true;//心情
		}
        if (!hasEventNew()) {
            return hasNewDiaryImageTxtModel();//笔记
        }
        return true;
	}

	/**
	 * Covers the activity flags except breakfast, exercise and baba.
	 */
	public boolean hasEventNew() {
		return mZaoqi || mWash || mXizao || mStayLate || mCa || mContraception || mFAT
				|| mPrenatalDiagnosis || mDating || mShopping || mSkinCare || mMakeup
				|| mMovie || mMeifa || mMeijia || mTaidong || mTaijiao || mSport;
	}

    // 判断当前日期是否为经期结束的那天
    public boolean isPeriodEnd() {
        boolean result = false;
        if (PERIOD_STATUS_END == (period_status & PERIOD_STATUS_MASK)) {
            result = true;
        }
        return result;
    }

    // 判断当前日期是否怀孕
    public boolean isPregnancy() {
        // pregnancy starts at -1, and any value of 0 or more counts as pregnant on that day.
        return pregnancy >= 0;
    }

    public String getDiary_content() {
        return diary_content;
    }

    public void setDiary_content(String diary_content) {
        this.diary_content = diary_content;
    }


    /**
     * 获取新版笔记
     */
    public List<DiaryImageTxtModel> getDiaryImageTxtModels() {
        // Parses diary_content with fastjson and returns null when it is empty or does not parse.
        List<DiaryImageTxtModel> diaryImageTxtModels = null;
        try {
            if (!StringUtils.isNull(diary_content)) {

                diaryImageTxtModels = JSON.parseArray(diary_content, DiaryImageTxtModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diaryImageTxtModels;
    }

	/**
	 * Stores the list's Gson form and blanks the old text and image set, so the old note no longer
	 * shows through the fallbacks. A null list changes nothing.
	 */
	public void setDiaryImageTxtModels(List<DiaryImageTxtModel> diaryImageTxtModels) {
		if (diaryImageTxtModels != null) {
			Gson gson = new Gson();
			setDiary_content(gson.toJson(diaryImageTxtModels));
			setmExtend("");
			setmDiaryImgSet("");
		}
	}

    /**
     * Unlike hasMoodDiary, a mood alone does not count.
     */
    public boolean hasDiary() {
        if (hasEventNew()) {
            return true;
        }
        return hasNewDiaryImageTxtModel();
    }

	/**
	 * 旧笔记的图片集合
	 *
	 * @return
	 */
	public List<String> convertDiaryImg2Set() {
		// Splits the comma-joined image string, so "a.jpg,b.jpg" gives two URLs. A single entry
		// without a comma is kept only when longer than one character, so "x" gives none.
		List<String> memos = new ArrayList<String>();
		if (!StringUtils.isNull(mDiaryImgSet) && mDiaryImgSet.contains(",")) {
			String[] imgs = mDiaryImgSet.split(",");
			for (String img : imgs) {
				memos.add(img);
			}
		} else if (!StringUtils.isNull(mDiaryImgSet)) {
			if (mDiaryImgSet.length() > 1)
				memos.add(mDiaryImgSet);
		}
		return memos;
	}

    /**
     * 旧笔记的图片集合转字符
     *
     * @param memos
     * @return
     */
    public StringBuilder convertDiaryImg2Str(List<String> memos) {
        // Joins with commas and no trailing comma, so [a, b] gives "a,b". Null or empty input
        // gives an empty builder.
        StringBuilder memoStr = new StringBuilder();
        if (memos == null || memos.size() == 0)
            return memoStr;
        for (int i = 0; i < memos.size(); i++) {
            memoStr.append(memos.get(i));
            if (i != memos.size() - 1) {
                memoStr.append(",");
            }
        }
        return memoStr;
    }


    /**
     * Removes the image at index. Removing the only image sets the string to null, and an index at
     * or past the end changes nothing.
     */
    public void reduceDiaryImage(int index) {
        List<String> memos = convertDiaryImg2Set();
        if (memos != null && memos.size() > index) {
            if (memos.size() == 1) {
                mDiaryImgSet = null;
            } else {
                memos.remove(index);
                StringBuilder s = convertDiaryImg2Str(memos);
                mDiaryImgSet = s.toString();
            }
        } else if (memos == null) {
            mDiaryImgSet = null;
        }
    }

    public String[] getExDescriptions() {
        return exDescriptions;
    }

    public void setExDescriptions(String[] exDescriptions) {
        this.exDescriptions = exDescriptions;
    }

    public int getObdenia() {
        return obdenia;
    }

    public void setObdenia(int obdenia) {
        this.obdenia = obdenia;
    }

    public boolean isManualOvulationByDay() {
        return getmManualOvulation() == CalendarRecordModel.MANUALOVULATION_YES;
    }

    public void setExIds(int[] exIds) {
        this.exIds = exIds;
    }

    public void setExIcons(int[] exIcons) {
        this.exIcons = exIcons;
    }

    public int[] getExIds() {
        return exIds;
    }

	public int[] getExIcons() {
		return exIcons;
	}

	public void setExIdsBaby(int[] exIdsBaby) {
		this.exIdsBaby = exIdsBaby;
	}

	public void setExIconsBaby(int[] exIconsBaby) {
		this.exIconsBaby = exIconsBaby;
	}

	public int[] getExIdsBaby() {
		return exIdsBaby;
	}

	public int[] getExIconsBaby() {
		return exIconsBaby;
	}

	public void setExDescriptionsBaby(String[] exDescriptionsBaby) {
		this.exDescriptionsBaby = exDescriptionsBaby;
	}

	public String[] getExDescriptionsBaby() {
		return exDescriptionsBaby;
	}

	/**
	 * Called by CalendarRecordModel$AjcClosure1.run. It performs the plain DecimalFormat
	 * construction that the around advice wraps; the model and join point only travel along.
	 */
	static final DecimalFormat init$_aroundBody0(CalendarRecordModel recordModel, String pattern, JoinPoint joinPoint) {

		return new DecimalFormat(pattern);
	}

	/**
	 * Static counterpart that format2 reaches through CalendarRecordModel$AjcClosure3.
	 */
	static final DecimalFormat init$_aroundBody2(String pattern, JoinPoint joinPoint) {

		return new DecimalFormat(pattern);
	}

	/**
	 * Static join point parts for the DecimalFormat constructor call: A feeds format1 and B feeds
	 * format2.
	 */
	private static JoinPoint.StaticPart constructorPointA;
	private static JoinPoint.StaticPart constructorPointB;

	static {
		// Runs when the class initialises, so both parts exist before format1 or format2 builds
		// its join point.
		preClinit();
	}

	/**
	 * Builds both parts with AspectJ's Factory from the same constructor signature; they differ
	 * only in their last argument.
	 */
	private static void preClinit() {
		Factory factory = new Factory("CalendarRecordModel.java", CalendarRecordModel.class);

		constructorPointA = factory.makeSJP("constructor-call", factory.makeConstructorSig("1",
        		"java.text.DecimalFormat", "java.lang.String", "pattern", ""), 1372);
		constructorPointB = factory.makeSJP("constructor-call", factory.makeConstructorSig("1",
        		"java.text.DecimalFormat", "java.lang.String", "pattern", ""), 1386);
    }

	// 将切面抛出的 Throwable 原样抛出
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Casting to the type parameter lets a checked Throwable be thrown without being declared.
		// Callers write "throw rethrow(t)" in methods that declare no checked exceptions, and this
		// method never returns normally.
		throw (T) thrown;
	}

}
