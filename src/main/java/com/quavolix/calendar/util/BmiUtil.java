/*
 * Classifies body mass index from a weight and a height in centimetres (height is divided by 100
 * to get metres) and turns the result into localized text, HTML snippets, advice strings and
 * drawable ids. getBmiType and getBmiTypeChecked return a code that the text methods switch on: 0
 * unknown, 1 normal, 2 below 18.5, 3 from 24 to under 28, and 4 at 28 or more. getBmiStatusText,
 * getBmiColorRes and getBmiAdviceText apply the same thresholds to a BMI value directly. calcBmi
 * truncates to one decimal before any threshold is tested, and an age check against the stored
 * birthday makes minors come out as 0.
 */
package com.quavolix.calendar.util;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/** 判断BMI的工具类 */
public class BmiUtil {

  /**
   * Returns content wrapped in bold and in the skin's color for R.color.black_at. Content is
   * inserted without escaping, which is why the range strings are written with &lt; and &ge;.
   */
  private String wrapWithFontColor(String content) {
    StringBuffer sb = new StringBuffer();
    sb.append("<font color='");
    sb.append(SkinManager2.getInstance().getColor(R.color.black_at));
    sb.append("'><b>");
    sb.append(content);
    sb.append("</b></font>");
    return sb.toString();
  }

  /**
   * @param weight 体重
   * @param height 身高
   * @param baby_birthday 生日
   * @return
   */
  public int getBmiType(
      double weight, double height, String baby_birthday, Calendar calendar) {
    // Always passes checkYear true, so the age check runs; calendar is the reference day for that
    // check.
    return getBmiTypeChecked(weight, height, baby_birthday, calendar, true);
  }

  /**
   * With checkYear false the birthday is never looked at, so a minor gets a real classification
   * instead of 0.
   */
  public int getBmiTypeChecked(
      double weight,
      double height,
      String baby_birthday,
      Calendar calendar,
      boolean checkYear) {
    int bit_type = 0; // 未知
    // A non-positive weight or height means there is no measurement, so the method returns 0
    // before doing any age or BMI work.
    if (weight <= 0 || height <= 0) {
      return bit_type;
    }
    Calendar day = SafeValues.getInstance().copyCalendar(calendar);
    if (checkYear) {
      boolean mIsMinorOfAge = isUnderAge(day, baby_birthday);
      if (mIsMinorOfAge) {
        return bit_type;
      }
    }
    // Thresholds are tested on the truncated value. For example, 80 and 169 give 80 / 2.8561 =
    // 28.01, truncated to 28.0, which is type 4; 60 and 170 give 20.76, truncated to 20.7, which
    // is type 1.
    double bmi = calcBmi(weight, height);
    if (bmi < 18.5) {
      bit_type = 2;
    } else if ((18.5 <= bmi) && (bmi < 24)) {
      bit_type = 1;
    } else if ((24 <= bmi) && (bmi < 28)) {
      bit_type = 3;
    } else if (bmi >= 28) {
      bit_type = 4;
    }
    return bit_type;
  }

  public int getBmiTypeNoDate(double weight, double height, boolean check) {
    // Passes an empty birthday and no calendar, so the check flag alone decides whether the age
    // branch in getBmiTypeChecked is entered.
    return getBmiTypeChecked(weight, height, "", null, check);
  }

  /**
   * 计算BMI值
   *
   * @param weight
   * @param height
   * @return
   */
  public double calcBmi(double weight, double height) {
    // Only an exact zero returns 0; negative inputs are still divided. getBmiTypeChecked and
    // calcBmiForUser test for non-positive values themselves before calling here.
    if (weight == 0 || height == 0) {
      return 0;
    }
    // Height is in centimetres: 170 becomes 1.7 metres, so the divisor is 2.89.
    double bmi_value = weight / (height / 100.0 * height / 100.0);
    try {
      BigDecimal b = BigDecimal.valueOf(bmi_value);
      // Truncation means 23.99 becomes 23.9 and stays in the normal range; it is never rounded up
      // to 24.0.
      bmi_value = b.setScale(1, BigDecimal.ROUND_DOWN).doubleValue(); // 截断 保留一位小数
    } catch (Exception e) {
      // If scaling fails, the unscaled value is returned.
      e.printStackTrace();
    }
    return bmi_value;
  }

  /**
   * Returns the truncated BMI for an adult. It returns 0 when weight or height is not positive or
   * when the birthday shows the user is under 18. Unlike getBmiTypeChecked, it has no flag to skip
   * the age check.
   */
  public double calcBmiForUser(
      double weight, double height, String baby_birthday, Calendar calendar) {
    if (weight <= 0 || height <= 0) {
      return 0;
    }
    Calendar day = SafeValues.getInstance().copyCalendar(calendar);
    boolean mIsMinorOfAge = isUnderAge(day, baby_birthday);
    if (mIsMinorOfAge) {
      return 0;
    }
    return calcBmi(weight, height);
  }

  /**
   * 计算正常体重
   *
   * @param mBMI BMI
   * @param mHeight 身高
   * @return
   */
  public double calcBmiWeight(double mBMI, double mHeight) {

    // Inverse of calcBmi: it gives the weight that yields mBMI at mHeight centimetres. For
    // example, 24 at 170 gives 24 × 2.89 = 69.36.
    if (mBMI == 0 || mHeight == 0) {
      return 0;
    }
    double bmi_weight_value = mBMI * (mHeight / 100.0 * mHeight / 100.0);
    try {
      BigDecimal b = BigDecimal.valueOf(bmi_weight_value);
      bmi_weight_value = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); // 四舍五入 保留两位小数
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bmi_weight_value;
  }

  /**
   * 是否是未成年
   *
   * @return
   */
  public boolean isUnderAge(Calendar calendar, String baby_birthday) {
    boolean isUnderAge = false;
    // With no birthday the age is unknown, and the user is treated as an adult.
    if (!StringUtils.isNull(baby_birthday)) { // 生日存在存在时则判断年龄
      try {
        // The birthday must match pattern yyyy-M-d; a string that fails to parse goes to the catch
        // and counts as an adult.
        Date birthdat =
            DateFormatUtil.getFormatter().parse("yyyy-M-d", baby_birthday);
        Calendar day = SafeValues.getInstance().copyCalendar(calendar);
        // Fewer than 18 years between the reference day and the birthday, as counted by
        // AgeCalculator, marks the user as a minor.
        if (AgeCalculator.getInstance().getYearsBetween(day, birthdat) < 18) {
          return true;
        }

      } catch (Exception e) {
        e.printStackTrace();
        isUnderAge = false;
      }
    }
    return isUnderAge;
  }
  /**
   * 根据体重获得BMI说明
   *
   * @param weight 体重
   * @param cm_height 身高
   * @return
   */
  public String getBmiDescription(String weight, float cm_height) {
    String type2 = ""; // 这里type2 表示bmi类型，（0 表示未知；1正常； 2消瘦；3肥胖4一级肥胖）
    String rang = "";
    try {
      // A weight string that is not a number throws here, before type2 is set, so the catch
      // returns an empty string.
      double weight_d = Double.parseDouble(weight);
      double height_d = cm_height;
      // 这里要走bmi计算规则，去计算bmi类型
      int type =
          getBmiType(
              weight_d,
              height_d,
              CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime(),
              null);
      // Only types 1 to 4 build a sentence; type 0, which covers missing values and minors,
      // returns an empty string.
      switch (type) {
        case 1:
          type2 = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_6); // 正常
          rang = "18.5~24.0";
          break;
        case 2:
          type2 = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_5); // 消瘦
          // The ranges use HTML entities because the whole result is assembled as markup.
          rang = "&lt;18.5";
          break;
        case 3:
          type2 = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_7); // 肥胖
          rang = "24.0~28.0";
          break;
        case 4:
          type2 = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_8); // 一级肥胖
          rang = "&ge;28.0";
          break;
        default:
          return "";
      }

      // Builds the sentence from localized segments around three bold, colored values: the BMI,
      // the category name and its range in parentheses.
      StringBuffer buff = new StringBuffer();
      buff.append(DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_9));
      // The BMI shown is the same truncated calcBmi value that decided the category.
      buff.append(wrapWithFontColor("" + calcBmi(weight_d, height_d)));
      buff.append(DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_10));
      buff.append(wrapWithFontColor(type2));
      buff.append("(").append(wrapWithFontColor(rang)).append(")");
      buff.append(DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_11));
      return buff.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return type2;
  }

  /**
   * 根据BMI值获得状态：
   * 正常、偏瘦、偏胖、肥胖
   * @param bmi
   * @return
   */
  public String getBmiStatusText(double bmi) {
    /* BMI 中国标准 */
    String bmiStatus = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_6); // 正常
    // There is no unknown case here. Every ordinary value, including 0, falls into one of the four
    // ranges, so the initial normal label is kept only for NaN.
    if (bmi < 18.5) { // 偏瘦
      bmiStatus = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_5);
    } else if ((18.5 <= bmi) && (bmi < 24)) { // 正常
      bmiStatus = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_6);
    } else if ((24 <= bmi) && (bmi < 28)) { // 肥胖
      bmiStatus = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_7);
    } else if (bmi >= 28) { // 一级肥胖
      bmiStatus = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_8);
    }

    return bmiStatus;
  }

  /**
   * 根据BMI值获得颜色资源id
   * 绿色、黄色、蓝色、红色
   * @param bmi
   * @return
   */
  public int getBmiColorRes(double bmi) {
    // Uses the same thresholds mapped to blue, green, yellow and red drawables, so a BMI of 0 from
    // a missing measurement shows blue.
    int res = R.drawable.green_all_radius4;
    if (bmi < 18.5) { // 偏瘦
      res = R.drawable.blue_all_radius4;
    } else if ((18.5 <= bmi) && (bmi < 24)) { // 正常
      res = R.drawable.green_all_radius4;
    } else if ((24 <= bmi) && (bmi < 28)) { // 肥胖
      res = R.drawable.yellow_all_radius4;
    } else if (bmi >= 28) { // 一级肥胖
      res = R.drawable.red_all_radius4;
    }

    return res;
  }

  /**
   * 记录体检单中判断BMI方法
   *
   * @param height
   * @param weight
   * @param calendar
   * @return
   */
  public String getBmiHintText(double height, double weight, Calendar calendar) {
    // The birthday comes from the config provider and calendar is the reference day, so minors and
    // missing values give type 0 and an empty string.
    int bmiType =
        getBmiType(
            height,
            weight,
            CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime(),
            calendar);
    String re = "";
    // The hint strings are numbered differently from the category labels: type 2 uses string_1 and
    // type 1 uses string_2.
    switch (bmiType) {
      case 4:
        re = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_4);
        break;
      case 3:
        re = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_3);
        break;
      case 2:
        re = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_1);
        break;
      case 1:
        re = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_2);
        break;
      default:
        break;
    }
    return re;
  }

  /**
   * 判断当前BMI状态
   *
   * @return
   */
  public String getCurrentBmiStatus(String weight) {
    /*
     * 根据BMI规则判断当前BMI状态
     * 当0，表示未知(包括未成年)
     * 1：正常
     * 2：消瘦
     * 3：肥胖
     * 4：一级肥胖
     */
    String c_wegith = weight;
    // Height comes from the stored user profile, so only the weight is passed in.
    float height = CalendarController2.getInstance().getConfigProvider().getUserHeight();
    String re = "-";
    // The reference day is now. A weight string that Float.parseFloat cannot read throws out of
    // this method, since nothing here catches it.
    int type =
        getBmiType(
            Float.parseFloat(c_wegith),
            height,
            CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime(),
            Calendar.getInstance());
    switch (type) {
      // Unknown values and minors show the same dash as the initial value.
      case 0:
        re = "-";
        break;
      case 1:
        re = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_6);
        break;
      case 2:
        re = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_5);
        break;
      case 3:
        re = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_7);
        break;
      case 4:
        re = DynamicLangController.getPluginString( R.string.calendar_BmiUtil_string_8);
        break;
      default:
        break;
    }
    return re;
  }

  /**
   * 根据当前的BMI状态返回需要提示用户的文本
   * @param bmi
   * @return
   */
  public String getBmiAdviceText(double bmi) {
    /* BMI 中国标准 */
    String adviceText = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_12);
    // Uses the same thresholds as getBmiStatusText, so a BMI of 0 gets the advice for the thin
    // range.
    if (bmi < 18.5) { // 偏瘦
      adviceText = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_13);
    } else if ((18.5 <= bmi) && (bmi < 24)) { // 正常
      adviceText = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_12);
    } else if ((24 <= bmi) && (bmi < 28)) { // 肥胖
      adviceText = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_14);
    } else if (bmi >= 28) { // 一级肥胖
      adviceText = DynamicLangController.getPluginString(R.string.calendar_BmiUtil_string_15);
    }

    return adviceText;
  }
}
