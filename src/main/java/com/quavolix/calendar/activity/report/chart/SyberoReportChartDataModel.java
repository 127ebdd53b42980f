/*
 * A serializable record for one chart day: a date in milliseconds, int codes for love, test paper
 * and baidai, and a temperature. The TAG constants name the values those codes take. The
 * no-argument constructor leaves the three codes at -1 and the date and temp at 0. toString builds
 * a short text from a localized prefix, the day as year-month-day, and the test-paper code.
 */
package com.quavolix.calendar.activity.report.chart;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.Calendar;

public class SyberoReportChartDataModel implements Serializable {
  public static final int TAG_LOVE = 1;
  public static final int TAG_LOVE_NO = 2;

  public static final int TAG_TESTPAPER_strong = 1;
  public static final int TAG_TESTPAPER_weak = 2;
  public static final int TAG_TESTPAPER_HAS = 3;
  public static final int TAG_TESTPAPER_strong_to_weak = 4;

  public static final int TAG_BAIDAI_NIANCHOU = 1;
  public static final int TAG_BAIDI_LASI = 2;

    /**
     * Milliseconds since the epoch. toString reads this value back with Calendar.setTimeInMillis.
     */
    private long date;
    private int love = -1;
    private int testPaper = -1;
    private int baidai = -1;
    private float temp;


  /**
   * The parameter order is love, baidai, testPaper, which differs from the field order, so callers
   * must pass baidai before testPaper.
   */
  public SyberoReportChartDataModel(long mDate, int mLove, int mBaidai, int mTestPaper, float mTemp) {
    date = mDate;
    love = mLove;
    testPaper = mTestPaper;
    baidai = mBaidai;
    temp = mTemp;
  }

  public SyberoReportChartDataModel() {
    super();
  }

  public int getBaidai() {
    return baidai;
  }

  public long getDate() {
    return date;
  }

  public int getLove() {
    return love;
  }

  public float getTemp() {
    return temp;
  }

  public int getTestPaper() {
    return testPaper;
  }

  public void setBaidai(int baidai) {
    this.baidai = baidai;
  }

  public void setDate(long date) {
    this.date = date;
  }

  public void setLove(int love) {
    this.love = love;
  }

  public void setTemp(float temp) {
    this.temp = temp;
  }

  public void setTestPaper(int testPaper) {
    this.testPaper = testPaper;
  }

  private String formatDate(Calendar calendar) {

    if (calendar != null) {
      // Calendar months are zero-based, hence the +1. Fields are not zero-padded, so month index 2
      // with day 5 gives a text ending in -3-5.
      return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
          Calendar.DATE);
    } else {
      return "";
    }
  }

  @Override
  public String toString() {

    StringBuffer sb = new StringBuffer();
    // If building the text throws, the exception is printed and whatever is already in the buffer
    // is returned.
    try {

      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(date);
      sb.append(DynamicLangController.getString(R.string.calendar_SyberoReportChartDataModel_string_1)).append(formatDate(calendar)).
          append(" testPaper=").append(testPaper);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return sb.toString();
  }
}
