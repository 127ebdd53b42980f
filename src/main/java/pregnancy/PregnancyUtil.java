/*
 * Computes cycle statuses, contraception-rate figures and hint texts from a cycle length, a period
 * duration and a last period start date, plus a few pregnancy day counters. The cycle methods
 * share one pattern: the period ends nDuration - 1 days after its start, later cycles are found by
 * whole multiples of the cycle length, the ovulation date sits LUTEAL_DAYS before the next cycle
 * start, and a window runs from fertileDaysBefore days before it to four days after it. All range
 * checks rely on DateUtils.daysBetween(a, b) being signed, positive when b is later.
 * getContraceptionRate, getStatusAndIndex and buildHintText call the status and index helpers in
 * turn, and each helper recomputes its dates from the same inputs.
 */
package pregnancy;

import android.content.Context;

import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.util.DateUtils;
import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.middleware.utils.StatusModel;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 妊娠计算器 工具类
 * 
 * 
 */
public class PregnancyUtil {


	/**
	 * 妊娠期280天
	 */
	public static final int PREGNANCY_DAYS = 280;
	/**
	 * Tag passed to every Logger2.debug call in this class.
	 */
	private String TAG = "PregnancyUtil";

	/**
	 * Private, so instances come only from getInstance.
	 */
	private PregnancyUtil(){

	}

	private static PregnancyUtil instance;

	/**
	 * Returns {years, months, days} from c2 up to c1, with c2 defaulting to now when null.
	 * Example: c1 = 2024-03-05, c2 = 2024-01-20 gives day -15 and month 2; the borrow steps c1
	 * back to Feb 5 (29 days), so day = 14, month = 1, and the result is {0, 1, 14}. A null c1
	 * throws.
	 */
	public static int[] diffYearMonthDay(Calendar c1, Calendar c2) {

		int[] ymd = new int[3];

		if (c2 == null) {
			c2 = Calendar.getInstance();
		}

		// The arguments are cloned because the day borrow below moves c1 back a month, and the
		// caller's calendars must not change.
		c2 = (Calendar) c2.clone();
		c1 = (Calendar) c1.clone();

		final int day2 = c2.get(Calendar.DAY_OF_MONTH);
		int day = c1.get(Calendar.DAY_OF_MONTH) - day2;
		int month = c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
		int year = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);

		// Borrows one month when c1's day of month is below c2's, adding the length of the month
		// before c1 so the day count stays non-negative.
		if (day < 0) {
			--month;
			c1.add(Calendar.MONTH, -1);
			int days = c1.getActualMaximum(Calendar.DAY_OF_MONTH);
			// If the month before c1 is shorter than c2's day, day2 is added instead. Example: c1
			// = 2023-03-10, c2 = 2023-01-31 gives day -21; February has 28 days, which is less
			// than 31, so day = -21 + 31 = 10 and the result is {0, 1, 10}.
			if (days >= day2) {
				day += days;
			} else {
				day += day2;
			}
		}

		// Borrows a year when the month difference is negative. The modulo maps -12, which comes
		// from a day borrow in January, to 0.
		if (month < 0) {
			month += 12;
			month %= 12;
			year--;
		}

		// When the months are equal within one year, the day is counted inclusively (Jan 20 to Jan
		// 25 gives 6). The year is read from c1 after the borrow, so for 2024-01-05 against
		// 2023-12-20 the shifted c1 lands in 2023 and the result is {0, 0, 17}.
		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && month == 0) {
			++day;
		}
		ymd[0] = year;
		ymd[1] = month;
		ymd[2] = day;
		return ymd;
	}


	/**
	 * Splits a day count into {whole weeks, remaining days, the original count}. Example: 45 gives
	 * {6, 3, 45}. Negative input truncates toward zero: -10 gives {-1, -3, -10}.
	 */
	public static int[] toWeeksAndDays(int days) {
		int weeks = days / 7;
		int exceedDays = days % 7;
		return new int[] { weeks, exceedDays, days };
	}


	/**
	 * Returns a signed day distance to ovulation, which buildHintText turns into text. A negative
	 * value counts down to the ovulation date, a positive value counts down to the next one, and
	 * -1 means the day is in or before the first period. Any exception also yields -1.
	 */
	private int daysUntilOvulation(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		try {
			Calendar endPeroid = (Calendar)calLast.clone();
			endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
			// Days inside the first period, and days on or before calLast, produce -1, matching
			// the -1 fallback at the end.
			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, endPeroid) >= 0) {
				return -1;
			} else if (DateUtils.daysBetween(calLast, calCurDay) <= 0) {
				return -1;
			} else {
				int endCount = DateUtils.daysBetween(endPeroid, calCurDay);
				if (endCount > 0) {
					int startCount = DateUtils.daysBetween(calLast, calCurDay);
					// Still in the first cycle. With a 28-day cycle, ovulation falls on day 14:
					// day 10 gives endCount -4 (four days to go), and day 20 gives endCount 6,
					// which returns 28 - 6 = 22.
					if(startCount < nCircle) {
						Calendar firstOvulationDay = (Calendar)calLast.clone();
						firstOvulationDay.add(Calendar.DAY_OF_YEAR, nCircle);
						firstOvulationDay.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						endCount = DateUtils.daysBetween(firstOvulationDay, calCurDay);
						if(endCount > 0) {
							// Past ovulation, the remaining days are counted against a whole cycle
							// length, not the exact date of the next ovulation.
							return nCircle - endCount;
						} else {
							return endCount;
						}
					} else {
						// A later cycle: it is anchored at calLast + multiple * nCircle, then the
						// same rule applies. Example with a 28-day cycle, day 30: the new start is
						// day 28, ovulation is day 42, and the result is -12. Period days of later
						// cycles also get a countdown here, not -1.
						int multiple = startCount / nCircle;
						Calendar calNewStart = (Calendar)calLast.clone();
						calNewStart.add(Calendar.DAY_OF_YEAR, multiple * nCircle);
						Calendar calNewEnd = (Calendar)calNewStart.clone();
						calNewEnd.add(Calendar.DAY_OF_YEAR, nDuration - 1);
						Calendar calOvulation = (Calendar)calNewStart.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);

						endCount = DateUtils.daysBetween(calOvulation, calCurDay);
						if(endCount > 0) {
							return nCircle - endCount;
						} else {
							return endCount;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}


	/**
	 * Creates the single instance on first call, checking again inside the class lock so
	 * concurrent first calls do not create two instances.
	 */
	public static PregnancyUtil getInstance(){
		if (instance == null) {
			synchronized (PregnancyUtil.class) {
				if (instance == null) {
					instance = new PregnancyUtil();
				}
			}
		}
		return instance;
	}




	/**
	 * Indexed by getOvulationIndex, which runs 0 to 9 across the ten-day window from
	 * fertileDaysBefore days before ovulation to four days after it.
	 */
	private final int[] rateTable = { 34, 49, 64, 76, 87, 90, 86, 72, 52, 41 };
	/**
	 * Indexed by getSafeIndexAfterPeriod. Its nine entries cover the days after the ovulation
	 * window up to the next cycle start when the cycle is 28 days.
	 */
	private final int[] safeIndexTable = { 36, 26, 21, 17, 14, 11, 8, 4, 2 };
	/**
	 * The ovulation date is placed this many days before the next cycle start (day 14 of a 28-day
	 * cycle).
	 */
	private int LUTEAL_DAYS = 14;
	/**
	 * The length of the window before the ovulation date. With the default values the window
	 * starts on day 9 of a 28-day cycle.
	 */
	private int fertileDaysBefore = 5;
	/**
	 * Evaluates to 14 + 5 - 3 = 16. It depends on declaration order: the two fields above must be
	 * initialised before this line, or their default value 0 would be read.
	 */
	private final int safeDayThreshold = LUTEAL_DAYS + fertileDaysBefore - 3;

	/**
	 * Builds the status table for getDayStatusRanges when today is a full cycle or more past
	 * calendar. Row 0 is {4, days since calendar + Circle, plus 10, capped at 32} and row 1 is
	 * always {1, 1}.
	 */
	private int[][] buildStatusTable(Calendar calendar, int Circle) {
		int[][] ret = new int[2][2];
		// The Circle days are added to the passed calendar itself, so the caller's object is moved
		// forward.
		calendar.add(Calendar.DAY_OF_YEAR, Circle);
		int DaysBetween = DateUtils.daysBetween(calendar, Calendar.getInstance());

		ret[0][0] = 4;
		// Example: a cycle start 30 days ago with Circle 28 leaves the shifted date 2 days ago, so
		// the index is 12.
		ret[0][1] = DaysBetween + 10;
		if(ret[0][1] >= 33) {
			ret[0][1] = 32;
		}


		ret[1][0] = 1;
		ret[1][1] = 1;

		return ret;
	}


	/**
	 * 获取周数跟天数
	 * @param calStart
	 * @return
	 */
	public static int[] getPregnancyWeekAndDay(Calendar calStart) {
		// A null calStart leaves 0, which the clamp below raises to 1, giving {0, 1, 1}.
		int birthday = 0;
		if (calStart != null) {
			Calendar today = Calendar.getInstance();
			// Subtracts the number of days from today to calStart from 280. Example: calStart 100
			// days ahead gives 180, which is {25, 5, 180}.
			birthday = PregnancyUtil.PREGNANCY_DAYS - DateUtils.daysBetween(today, calStart);
		}
		// The result is kept between 1 and 294 days.
		if (birthday <= 0) {
			birthday = 1;
		} else if (birthday > 280 + 14) {
			birthday = 280 + 14;
		}
		return toWeeksAndDays(birthday);
	}
	/**
	 * 计算当天是否处于月经期
	 * 
	 * @param calCurDay
	 *            当天日期
	 * @param 月经周期
	 * @param 月经持续天数
	 * @param calLast
	 *            表中指定月的日期
	 * @return true为处于月经期
	 */
	private boolean isInPeriod(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		// Tests the first period directly. For later cycles it compares the day offset modulo
		// nCircle with nDuration - 1. Any exception gives false; for example, nCircle 0 throws
		// ArithmeticException on the modulo for days after the first period.
		try {
			Calendar endPeroid = (Calendar) calLast.clone();
			endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, endPeroid) >= 0) {
				return true;
			} else if (DateUtils.daysBetween(calLast, calCurDay) <= 0) {
				return false;
			} else {
				int endCount = DateUtils.daysBetween(endPeroid, calCurDay);
				Logger2.debug(TAG, "isInPeroid end count:"+endCount+"-->circle:"+nCircle);
				if (endCount > 0) {
					int startCount = DateUtils.daysBetween(calLast, calCurDay);
					Logger2.debug(TAG, "isInPeroid start count:"+startCount +"-->circle:"+nCircle);

					// Example with a 28-day cycle and a 5-day period: day 30 gives 30 % 28 = 2,
					// which is 4 or less, so true; day 33 gives 5, so false.
					if (startCount >= nCircle) {
						if (startCount % nCircle <= nDuration - 1) {
							return true;
						}
						return false;
					}

					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/*
	 * 计算当天是否处于月经期 （用户自己设置的月经期的时间）
	 */
	private boolean isDuringPeriod(Calendar calCurDay, UserInfoDO uido, MenstrualTimeDO mtdo) {
		// Same rule as isInPeriod, but the cycle length, duration and start date are read from the
		// user objects. A null argument or a null start date throws inside the try and yields
		// false.
		try {
			int nCircle = uido.getPeriodCircle();
			int nDuration = uido.getPeriodDuration();
			Calendar calLast = mtdo.getLastPeriodFormatCalendar();

			Calendar endPeroid = (Calendar) calLast.clone();
			endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, endPeroid) >= 0) {
				return true;
			} else if (DateUtils.daysBetween(calLast, calCurDay) <= 0) {
				return false;
			} else {
				int endCount = DateUtils.daysBetween(endPeroid, calCurDay);
				if (endCount > 0) {
					int startCount = DateUtils.daysBetween(calLast, calCurDay);
					if (startCount >= nCircle) {
						if (startCount % nCircle <= nDuration - 1) {
							return true;
						}
						return false;
					}

					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 计算当天是否为排卵日
	 * 
	 * @param calCurDay
	 *            当天日期
	 * @param 月经周期
	 * @param 月经持续天数
	 * @param calLast
	 *            表中指定月的日期
	 * @return true为排卵日
	 */
	private boolean isOvulationDay(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		// True only when calCurDay is the ovulation date of its own cycle: nCircle - LUTEAL_DAYS
		// days after that cycle's start (day 14 of a 28-day cycle, day 42 of the second one).
		// Period days, days on or before calLast, and exceptions give false.
		try {

			Calendar calEnd = (Calendar) calLast.clone();
			calEnd.add(Calendar.DAY_OF_YEAR, nDuration - 1);

			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calEnd) >= 0) {
				return false;
			} else if (DateUtils.daysBetween(calLast, calCurDay) <= 0) {
				return false;
			} else {
				int nCount = DateUtils.daysBetween(calEnd, calCurDay);
				if (nCount > 0) {
					nCount = DateUtils.daysBetween(calLast, calCurDay);
					if (nCount >= nCircle) {
						nCount = nCount / nCircle;
						Calendar calNewStart = (Calendar) calLast.clone();
						calNewStart.add(Calendar.DAY_OF_YEAR, nCount * nCircle);
						Calendar calNewEnd = (Calendar) calNewStart.clone();
						calNewEnd.add(Calendar.DAY_OF_YEAR, nDuration - 1);
						Calendar calOvulation = (Calendar) calNewStart.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						// The later-cycle start is found by integer division, exactly as in the
						// other helpers, so every method agrees on which cycle a day belongs to.
						return DateUtils.daysBetween(calOvulation, calCurDay) == 0 ? true : false;
					}

					Calendar calOvulation = (Calendar) calLast.clone();
					calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
					calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
					return DateUtils.daysBetween(calOvulation, calCurDay) == 0 ? true : false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 四舍五入将float转化为int
	 * 
	 * @param f
	 * @return
	 */
	public int roundToInt(float f) {
		// Adds 0.5 and truncates toward zero. This rounds half up for non-negative values only;
		// -1.2 becomes (int) -0.7 = 0.
		return (int) (f + 0.5f);
	}

	/**
	 * 获取月份
	 * 
	 * @param calCurDay
	 * @param calLast
	 * @return
	 */
	public int getMonthsBetween(Calendar calCurDay, Calendar calLast) {
		int nDayCount = DateUtils.daysBetween(calLast, calCurDay);
		// Whole 30-day blocks from calLast to calCurDay, truncated (59 days gives 1). It is not a
		// calendar-month difference.
		return nDayCount / 30;
	}

	/**
	 * 根据日期获取日历上该日期所在月某天的状态
	 * 
	 * @return 2维数组：第一行返回今天的状态和序号；第二行返回明天的状态和序号
	 */
	public int[][] getDayStatusRanges(int nCircle, int nDuration, Calendar calLast, Calendar calAfter) {
		// Returns {today's status, index} and {tomorrow's status, index} relative to the real
		// current date. Status 1 is period days, and 2, 3 and 4 are the stages after the period,
		// chosen by how many days remain before the next cycle start.
		int[][] ret = new int[2][2];

		Calendar endPeroid = (Calendar) calLast.clone();
		// This end date is nDuration days after the start, one later than the end date the other
		// methods use.
		endPeroid.add(Calendar.DAY_OF_YEAR, nDuration);
		// A calAfter later than that end is taken as the end of a more recent period, and its
		// start becomes calAfter - nDuration + 1.
		if (calAfter != null && DateUtils.daysBetween(endPeroid, calAfter) > 0) {
			calLast = (Calendar) calAfter.clone();
			endPeroid = (Calendar) calLast.clone();
			calLast.add(Calendar.DAY_OF_YEAR, -nDuration + 1);
		}

		// A whole cycle or more has passed without a newer period, so buildStatusTable handles it.
		// Note that it shifts calLast.
		if (DateUtils.daysBetween(calLast, Calendar.getInstance()) >= nCircle) {
			ret = buildStatusTable(calLast, nCircle);
		} else if (DateUtils.daysBetween(Calendar.getInstance(), endPeroid) >= 0) {
			// 间隔结束（第一次循环）
			int DaysBetween = DateUtils.daysBetween(Calendar.getInstance(), endPeroid);
			ret[0][0] = 1;
			// The period index is 1-based: the start day is 1.
			ret[0][1] = DateUtils.daysBetween(calLast, Calendar.getInstance()) + 1;
			// On the last period day, tomorrow becomes status 2 with index 1.
			if (DaysBetween == 0) {
				ret[1][0] = 2;
				ret[1][1] = 1;
			} else {
				ret[1][0] = 1;
				ret[1][1] = ret[0][1] + 1;
			}

		} else {
			// 未结束
			Calendar nextCycleStart = DateUtils.nextDateAfter(calLast, nCircle);
			int DaysBetween = DateUtils.daysBetween(Calendar.getInstance(), nextCycleStart);

			// A threshold of 16 splits the days before the next cycle start: more than 16 days
			// left gives status 2, 10 to 16 gives status 3, and fewer than 10 gives status 4.
			int PrePeriodSafeRate = safeDayThreshold;
			if (DaysBetween > PrePeriodSafeRate) {
				// 计算安全期开始序号

				ret[0][0] = 2;
				if (DateUtils.daysBetween(endPeroid, Calendar.getInstance()) > nCircle) {
					ret[0][1] = nCircle - nDuration - DaysBetween + 1;

				} else {
					// Status 2 indexes by days since the period end. Example: 3 days after the end
					// gives index 3, and tomorrow gets 4.
					ret[0][1] = DateUtils.daysBetween(endPeroid, Calendar.getInstance());
				}
				ret[1][0] = 2;
				ret[1][1] = ret[0][1] + 1;
			} else if (DaysBetween <= PrePeriodSafeRate && DaysBetween >= PrePeriodSafeRate - 6) {
				// 计算安全期结束序号
				ret[0][0] = 3;
				// Example: 16 days left gives index 1, and 10 days left gives index 7.
				ret[0][1] = PrePeriodSafeRate - DaysBetween + 1;
				if (DaysBetween == PrePeriodSafeRate - 7) {
					ret[1][0] = 4;
					ret[1][1] = 1;
				} else {
					ret[1][0] = 3;
					ret[1][1] = ret[0][1] + 1;
				}
			} else {
				// 计算经期前结束序号
				// 从安全期结束到下个周期的经期序号
				ret[0][0] = 4;
				// Example: 9 days left gives index 1, and 1 day left gives index 9.
				ret[0][1] = PrePeriodSafeRate - 6 - DaysBetween;
				// With one day left, tomorrow starts a new period, so it becomes {1, 1}.
				if (DaysBetween == 1) {
					ret[1][0] = 1;
					ret[1][1] = 1;
				} else {
					ret[1][0] = 4;
					ret[1][1] = ret[0][1] + 1;
				}
			}

		}

		return ret;
	}


	/**
	 * 获取排卵后安全期某天序号
	 * 
	 * @param calCurDay
	 *            当天日期
	 * @param 月经周期
	 * @param 月经持续天数
	 * @param calLast
	 *            表中指定月的日期
	 * @return 排卵后安全期内的某天序号,否则返回-1
	 */
	public int getSafeIndexAfterPeriod(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		// 0-based index of calCurDay counted from the day after the ovulation window ends. It
		// returns -1 during the first period, on or before calLast, inside or before the window,
		// and on exception.
		try {
			Logger2.debug(TAG, "--->getIndexInAnquanqiAfterPailuan");
			Calendar endPeroid = (Calendar) calLast.clone();
			endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, endPeroid) >= 0) {
				return -1;
			} else if (DateUtils.daysBetween(calLast, calCurDay) <= 0) {
				return -1;
			} else {
				int endCount = DateUtils.daysBetween(endPeroid, calCurDay);
				Logger2.debug(TAG, "--->getIndexInAnquanqiAfterPailuan  end count:"+endCount+"-->nCircle:"+nCircle);
				if (endCount > 0) {
					int startCount = DateUtils.daysBetween(calLast, calCurDay);
					Logger2.debug(TAG, "--->getIndexInAnquanqiAfterPailuan  start count:"+startCount );
					if (startCount >= nCircle) {
						int nCount = startCount / nCircle;
						Calendar calNewStart = (Calendar) calLast.clone();
						calNewStart.add(Calendar.DAY_OF_YEAR, nCount * nCircle);
						Calendar calNewEnd = (Calendar) calNewStart.clone();
						calNewEnd.add(Calendar.DAY_OF_YEAR, nDuration - 1);
						Calendar calOvulation = (Calendar) calNewStart.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						Calendar calOvulationBef = (Calendar) calOvulation.clone();
						calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
						Calendar calOvulationAft = (Calendar) calOvulation.clone();
						calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);
						// Example with a 28-day cycle: the window ends on day 18, so day 19 gives
						// 0 and day 27 gives 8, the last valid safeIndexTable slot.
						nCount = DateUtils.daysBetween(calOvulationAft, calCurDay) - 1;
						return nCount >= 0 ? nCount : -1;
					} else {
						Calendar calOvulation = (Calendar) calLast.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						Calendar calOvulationBef = (Calendar) calOvulation.clone();
						calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
						Calendar calOvulationAft = (Calendar) calOvulation.clone();
						calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);
						int nCount1 = DateUtils.daysBetween(calOvulationAft, calCurDay) - 1;
						return nCount1 >= 0 ? nCount1 : -1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Returns a rate that rises linearly from 8.8 at a period's end over the days up to
	 * fertileDaysBefore days before ovulation, rounded by roundToInt. It returns 0 during the
	 * first period or on or before calLast, and -1 on exception.
	 */
	public int getSafeRateBeforePeriod(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		try {
			Logger2.debug(TAG, "--->getIndexInAnquanqiBeforePailuanRate");
			Calendar endPeroid = (Calendar) calLast.clone();
			endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, endPeroid) >= 0) {
				return 0;
			} else if (DateUtils.daysBetween(calLast, calCurDay) <= 0) {
				return 0;
			} else {
				int endCount = DateUtils.daysBetween(endPeroid, calCurDay);
				if (endCount > 0) {
					int startCount = DateUtils.daysBetween(calLast, calCurDay);
					if (startCount >= nCircle) {
						int nCount = startCount / nCircle;
						Calendar nextPeriodStartPlanned = (Calendar) calLast.clone();
						nextPeriodStartPlanned.add(Calendar.DAY_OF_YEAR, nCount * nCircle);
						Calendar nextPeriodEndPlanned = (Calendar) nextPeriodStartPlanned.clone();
						nextPeriodEndPlanned.add(Calendar.DAY_OF_YEAR, nDuration - 1);
						Calendar calOvulation = (Calendar) nextPeriodStartPlanned.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						Calendar calOvulationBefStart = (Calendar) calOvulation.clone();
						calOvulationBefStart.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
						Calendar calOvulationAftEnd = (Calendar) calOvulation.clone();
						calOvulationAftEnd.add(Calendar.DAY_OF_YEAR, 4);

						// This divisor is the day gap from that cycle's period end to the start of
						// its window, minus one. In a later cycle the end is that cycle's planned
						// period end, which can be later than calCurDay, giving a negative rate.
						int nCount1 = DateUtils.daysBetween(nextPeriodEndPlanned, calOvulationBefStart) - 1;
						return roundToInt((float) DateUtils.daysBetween(nextPeriodEndPlanned, calCurDay) * 14f / nCount1 * 1.0f + 8.8f);
					} else {
						Calendar calOvulation = (Calendar) calLast.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						Calendar calOvulationBefStart = (Calendar) calOvulation.clone();
						calOvulationBefStart.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
						Calendar calOvulationAftEnd = (Calendar) calOvulation.clone();
						calOvulationAftEnd.add(Calendar.DAY_OF_YEAR, 4);
						// Example with a 28-day cycle and a 5-day period: the end is day 4 and the
						// window starts on day 9, so nCount1 = 4. Day 6 gives 2 * 14 / 4 + 8.8 =
						// 15.8, which rounds to 16. If nCount1 is 0, the float division gives
						// infinity and the cast gives Integer.MAX_VALUE.
						int nCount1 = DateUtils.daysBetween(endPeroid, calOvulationBefStart) - 1;
						return roundToInt((float) DateUtils.daysBetween(endPeroid, calCurDay) * 14f / nCount1 * 1.0f + 8.8f);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * 获取月经期某天序号
	 * 
	 * @param calCurDay
	 *            当天日期
	 * @param 月经周期
	 * @param 月经持续天数
	 * @param calLast
	 *            表中指定月的日期
	 * @return 当月经期内的某天序号,未处于月经期内返回-1
	 */
	public int getIndexInPeriod(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		try {
			// The isInPeriod gate runs first, so the branches below only ever compute an index.
			if(!isInPeriod(calCurDay, nCircle, nDuration, calLast)) {
				Logger2.debug(TAG, "不处于月经");
				return -1;
			}
			Calendar endPeroid = (Calendar) calLast.clone();
			endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, endPeroid) >= 0) {
				// 0-based: the first period day is 0.
				return DateUtils.daysBetween(calLast, calCurDay);
			} else {
				int endCount = DateUtils.daysBetween(endPeroid, calCurDay);
				Logger2.debug(TAG, "getIndexInPeroid end count:"+endCount+"-->circle:"+nCircle);
				if (endCount > 0) {
					int startCount = DateUtils.daysBetween(calLast, calCurDay);
					Logger2.debug(TAG, "getIndexInPeroid start count:"+startCount+"-->circle:"+nCircle);

					if (startCount >= nCircle) {
						if (startCount % nCircle <= nDuration - 1) {
							// A later cycle's index is the offset within that cycle. Example: day
							// 30 of a 28-day cycle gives 2.
							return startCount % nCircle;
						}
						return -1;
					}

					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * 获取月经期某天序号	（处理用户设置月经期时间的情况）
	 * @param calCurDay
	 * @param uido
	 * @param mtdo
	 * @return
	 */
	public int getIndexInPeriodFromUser(Calendar calCurDay, UserInfoDO uido, MenstrualTimeDO mtdo) {
		try {
			// Same as getIndexInPeriod, but with the user's stored values. A null argument makes
			// isDuringPeriod false, so this returns -1.
			if(!isDuringPeriod(calCurDay, uido, mtdo)) {
				return -1;
			}
			int nCircle = uido.getPeriodCircle();
			int nDuration = uido.getPeriodDuration();
			Calendar calLast = mtdo.getLastPeriodFormatCalendar();
			Calendar endPeroid = (Calendar) calLast.clone();
			endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, endPeroid) >= 0) {
				return DateUtils.daysBetween(calLast, calCurDay);
			} else {
				int endCount = DateUtils.daysBetween(endPeroid, calCurDay);
				if (endCount > 0) {
					int startCount = DateUtils.daysBetween(calLast, calCurDay);

					if (startCount >= nCircle) {
						if (startCount % nCircle <= nDuration - 1) {
							return startCount % nCircle;
						}
						return -1;
					}

					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}


	/**
	 * 获取卵子成熟期某天序号
	 * 
	 * @param calCurDay
	 *            当天日期
	 * @param 月经周期
	 * @param 月经持续天数
	 * @param calLast
	 *            表中指定月的日期
	 * @return 距卵子成熟期开始的天数,处于月经期或失败时返回-1
	 */
	public int getOvulationIndex(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		try {
			// Signed days from the start of the window (fertileDaysBefore days before ovulation)
			// to calCurDay. Example with a 28-day cycle: day 9 gives 0 and day 18 gives 9. Days
			// before the window give negative values, not -1.
			Calendar endPeroid = (Calendar) calLast.clone();
			endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, endPeroid) >= 0) {
				return -1;
			} else if (DateUtils.daysBetween(calLast, calCurDay) <= 0) {
				return -1;
			} else {
				int endCount = DateUtils.daysBetween(endPeroid, calCurDay);
				if (endCount > 0) {
					int startCount = DateUtils.daysBetween(calLast, calCurDay);
					if (startCount >= nCircle) {
						int nCount = startCount / nCircle;
						Calendar calNewStart = (Calendar) calLast.clone();
						calNewStart.add(Calendar.DAY_OF_YEAR, nCount * nCircle);
						Calendar calNewEnd = (Calendar) calNewStart.clone();
						calNewEnd.add(Calendar.DAY_OF_YEAR, nDuration - 1);
						Calendar calOvulation = (Calendar) calNewStart.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						Calendar calOvulationBef = (Calendar) calOvulation.clone();
						calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
						Calendar calOvulationAft = (Calendar) calOvulation.clone();
						calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);
						return DateUtils.daysBetween(calOvulationBef, calCurDay);
					} else {
						Calendar calOvulation = (Calendar) calLast.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						Calendar calOvulationBef = (Calendar) calOvulation.clone();
						calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
						Calendar calOvulationAft = (Calendar) calOvulation.clone();
						calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);
						return DateUtils.daysBetween(calOvulationBef, calCurDay);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * 获取避孕率
	 * 
	 * @param calCurDay
	 *            当天日期
	 * @param nCircle
	 *            月经周期
	 * @param nDuration
	 *            月经持续天数
	 * @param calLast
	 *            表中指定月的日期
	 * @return 避孕率的值，失败时返回0
	 */
	public int getContraceptionRate(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		try {
			// The case labels follow getStatusType's codes: 0 other days, 1 the ovulation window,
			// 2 period days, 3 the ovulation date.
			switch (getStatusType(calCurDay, nCircle, nDuration, calLast)) {
			case 0:// 结束
				int nIdx = getSafeIndexAfterPeriod(calCurDay, nCircle, nDuration, calLast);
				// After the window, the safeIndexTable value is used while its index fits.
				// Otherwise, including days before the window, the linear before-rate applies.
				return (nIdx >= 0 && nIdx < safeIndexTable.length) ? safeIndexTable[nIdx] : getSafeRateBeforePeriod(calCurDay,
						nCircle, nDuration, calLast);
			case 1:// 卵子成熟
				nIdx = getOvulationIndex(calCurDay, nCircle, nDuration, calLast);
				// Indexes outside 0 to 9 give 0.
				return (nIdx >= 0 && nIdx < rateTable.length) ? rateTable[nIdx] : 0;
			case 2:// 月经期
				nIdx = getIndexInPeriod(calCurDay, nCircle, nDuration, calLast);
				int[] rate = { 2, 3, 4, 5, 4, 3 };
				// Period indexes wrap every six days. -1, meaning not in a period, gives 0.
				return (nIdx >= 6) ? rate[nIdx % 6] : ((nIdx >= 0 && nIdx < 6) ? rate[nIdx] : 0);
			case 3:// 排卵日
				return 90;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * 返回中间状态：0--处于结束期 1--处于卵子成熟期 2--处于月经期 3--处于排卵日
	 * 
	 * @param calCurDay
	 *            当天日期
	 * @param nCircle
	 *            月经周期
	 * @param nDuration
	 *            月经持续天数
	 * @param calLast
	 *            表中指定月的日期
	 * @return 中间状态
	 */
	public int getStatusType(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		try {
			// Returns 2 for period days of any projected cycle. It returns 1 from
			// fertileDaysBefore days before ovulation to four days after it, and 0 otherwise,
			// including on or before calLast and on exception.
			Calendar calEnd = (Calendar) calLast.clone();
			calEnd.add(Calendar.DAY_OF_YEAR, nDuration - 1);

			// Example with a 28-day cycle and a 5-day period: days 0 to 4 give 2, days 9 to 18
			// give 1, and the remaining days give 0.
			if (DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calEnd) >= 0) {
				return 2;
			} else if (DateUtils.daysBetween(calLast, calCurDay) <= 0) {
				return 0;
			} else {
				int nDays = DateUtils.daysBetween(calEnd, calCurDay);
				if (nDays > 0) {
					nDays = DateUtils.daysBetween(calLast, calCurDay);
					if (nDays >= nCircle) {
						nDays = nDays / nCircle;
						Calendar calTempStart = (Calendar) calLast.clone();
						calTempStart.add(Calendar.DAY_OF_YEAR, nDays * nCircle);
						Calendar calTempEnd = (Calendar) calTempStart.clone();
						calTempEnd.add(Calendar.DAY_OF_YEAR, nDuration - 1);
						// A later cycle's period days are found by projecting the cycle start, not
						// by modulo as in isInPeriod, but the results agree for the same inputs.
						if ((DateUtils.daysBetween(calTempStart, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calTempEnd) >= 0))
							return 2;
						Calendar calOvulation = (Calendar) calTempStart.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						Calendar calOvulationBef = (Calendar) calOvulation.clone();
						calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
						Calendar calOvulationAft = (Calendar) calOvulation.clone();
						calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);
						// The window check comes first; its range already contains the ovulation
						// date.
						if (DateUtils.daysBetween(calOvulationBef, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft) >= 0)
							return 1;
						else if ((DateUtils.daysBetween(calOvulation, calCurDay) == 0))
							return 3;
					} else {
						Calendar calOvulation = (Calendar) calLast.clone();
						calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
						calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
						Calendar calOvulationBef = (Calendar) calOvulation.clone();
						calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
						Calendar calOvulationAft = (Calendar) calOvulation.clone();
						calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);
						if (DateUtils.daysBetween(calOvulationBef, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft) >= 0)
							return 1;
						else if ((DateUtils.daysBetween(calOvulation, calCurDay) == 0))
							return 3;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取当天的状态和序号
	 * 状态：1--月经期 2--排卵期前 3--排卵期 4--排卵期后
	 */
	public StatusModel getStatusAndIndex(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast) {
		int status;
		int index;
		StatusModel statusModel = new StatusModel();
		// A cycle length of 0 falls back to 28 for the window arithmetic, but isInPeriod and
		// getIndexInPeriod still receive the raw value.
		int nCircle_ = nCircle;
		if(nCircle == 0) {
			nCircle_ = 28;
		}

		Calendar endPeroid = (Calendar) calLast.clone();
		endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
		// Period days return status 1 with the 0-based index from getIndexInPeriod.
		if (isInPeriod(calCurDay, nCircle, nDuration, calLast)) {
			index = getIndexInPeriod(calCurDay, nCircle, nDuration, calLast);
			status = 1;

			Logger2.debug(TAG,"-->getStatusAndIndex 调理安神期：" + index );
			statusModel.status = status;
			statusModel.index = index;
			return statusModel;
		}

		// Days up to the first period's end that are not period days (on or before calLast) skip
		// all windows and reach the log below.
		int nCount = DateUtils.daysBetween(endPeroid, calCurDay);
		Logger2.debug(TAG,"getStatusAndIndex 距离结束："+nCount );
		if (nCount > 0) {
			int startCount = DateUtils.daysBetween(calLast, calCurDay);
			Logger2.debug(TAG,"getStatusAndIndex 距离开始："+startCount );
			if (startCount >= nCircle_) {
				int nTimes = startCount / nCircle_;
				Calendar calNewStart = (Calendar) calLast.clone();
				calNewStart.add(Calendar.DAY_OF_YEAR, nTimes * nCircle_);
				Calendar calNewEnd = (Calendar) calNewStart.clone();
				calNewEnd.add(Calendar.DAY_OF_YEAR, nDuration - 1);
				Calendar calOvulation = (Calendar) calNewStart.clone();
				calOvulation.add(Calendar.DAY_OF_YEAR, nCircle_);
				calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
				Calendar calOvulationBef = (Calendar) calOvulation.clone();
				calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
				Calendar calOvulationAft = (Calendar) calOvulation.clone();
				calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);

				// Status 2 ends two days after the window start. Example for the second 28-day
				// cycle: the start is day 28, the window starts on day 37, so status 2 runs
				// through day 39, with index = days after the day-32 period end minus one (day 33
				// gives 0).
				Calendar BotPrePeriodSafeRatesafeEnd = (Calendar) calOvulationBef.clone();
				BotPrePeriodSafeRatesafeEnd.add(Calendar.DAY_OF_YEAR, 2);
				nCount = DateUtils.daysBetween(calNewEnd, calCurDay) - 1;
				if ((DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, BotPrePeriodSafeRatesafeEnd) >= 0)) {
					index = nCount;
					status = 2;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

				// Status 3 runs from three days after the window start to nine days after it: days
				// 40 to 46 in that example, indexed 0 to 6.
				Calendar calOvulationBef4day = (Calendar) calOvulationBef.clone();
				calOvulationBef4day.add(Calendar.DAY_OF_YEAR, fertileDaysBefore - 2);

				Calendar calOvulationAft6day = (Calendar) calOvulationBef.clone();
				calOvulationAft6day.add(Calendar.DAY_OF_YEAR, 9);

				nCount = DateUtils.daysBetween(calOvulationBef4day, calCurDay);
				if ((DateUtils.daysBetween(calOvulationBef4day, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft6day) >= 0)) {
					index = nCount;
					status = 3;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

				// Status 4 runs from the window end to the next cycle start. Its index is days
				// past the window end minus one, so day 47 gives 0, because day 46 already
				// returned status 3.
				Calendar calOvulationAft7day = (Calendar) calNewStart.clone();
				calOvulationAft7day.add(Calendar.DAY_OF_YEAR, nCircle_);
				nCount = DateUtils.daysBetween(calOvulationAft, calCurDay) - 1;

				if ((DateUtils.daysBetween(calOvulationAft, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft7day) >= 0)) {
					index = nCount;
					status = 4;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

			} else {
				// First-cycle version of the same ranges. With a 28-day cycle: status 2 covers
				// days 5 to 11 (index 0 to 6), status 3 covers days 12 to 18 (index 0 to 6), and
				// status 4 covers days 19 to 27 (index 0 to 8).
				Calendar calOvulation = (Calendar) calLast.clone();
				calOvulation.add(Calendar.DAY_OF_YEAR, nCircle_);
				calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
				Calendar calOvulationBef = (Calendar) calOvulation.clone();
				calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
				Calendar calOvulationAft = (Calendar) calOvulation.clone();
				calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);

				Calendar calOvulationBef2day = (Calendar) calOvulationBef.clone();
				calOvulationBef2day.add(Calendar.DAY_OF_YEAR, 2);

				nCount = DateUtils.daysBetween(endPeroid, calCurDay) - 1;
				if ((DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationBef2day) >= 0)) {
					index = nCount;

					status = 2;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

				Calendar calOvulationBef4day = (Calendar) calOvulationBef.clone();
				calOvulationBef4day.add(Calendar.DAY_OF_YEAR, fertileDaysBefore - 2);

				Calendar calOvulationAft6day = (Calendar) calOvulationBef.clone();
				calOvulationAft6day.add(Calendar.DAY_OF_YEAR, 9);

				nCount = DateUtils.daysBetween(calOvulationBef4day, calCurDay);
				if ((DateUtils.daysBetween(calOvulationBef4day, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft6day) >= 0)) {
					index = nCount;

					status = 3;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

				Calendar calOvulationAft8day = (Calendar) calLast.clone();
				calOvulationAft8day.add(Calendar.DAY_OF_YEAR, nCircle_);
				nCount = DateUtils.daysBetween(calOvulationAft, calCurDay) - 1;
				if ((DateUtils.daysBetween(calOvulationAft, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft8day) >= 0)) {
					index = nCount;

					status = 4;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}
			}
		} else {
			// calCurDay is on or before calLast, so the model is returned untouched.
			Logger2.debug(TAG,"getStatusAndIndex 异常，当天在最后一次经期之前");
		}

		// Reached also when no range matches, for example with short cycles, so callers get
		// StatusModel's default values.
		return statusModel;

	}

	/*
	 * 获取当天的状态和序号 （用户自己设置的月经期的时间）
	 */
	public StatusModel getStatusAndIndexFromUser(Calendar calCurDay, UserInfoDO uido, MenstrualTimeDO mtdo) {
		int status;
		int index;
		StatusModel statusModel = new StatusModel();
		
		// Only a null mtdo is caught; this method has no try block, so a null uido or a null start
		// date throws to the caller.
		if(mtdo == null) {
			return statusModel;
		}

		// The fallback of 28 applies to the arithmetic here, but isDuringPeriod and
		// getIndexInPeriodFromUser read the raw cycle length from uido again.
		int nCircle = uido.getPeriodCircle();
		if (nCircle == 0) {
			nCircle = 28;
		}
		int nDuration = uido.getPeriodDuration();
		Calendar calLast = mtdo.getLastPeriodFormatCalendar();
		Calendar endPeroid = (Calendar) calLast.clone();
		endPeroid.add(Calendar.DAY_OF_YEAR, nDuration - 1);
		// The ranges that follow match getStatusAndIndex, computed from the user's stored cycle.
		if (isDuringPeriod(calCurDay, uido, mtdo)) {
			index = getIndexInPeriodFromUser(calCurDay, uido, mtdo);
			status = 1;

			statusModel.status = status;
			statusModel.index = index;
			return statusModel;
		} else if (DateUtils.daysBetween(endPeroid, calCurDay) > 0) {
			int startCount = DateUtils.daysBetween(calLast, calCurDay);
			if (startCount >= nCircle) {
				int nTimes = startCount / nCircle;
				Calendar calNewStart = (Calendar) calLast.clone();
				calNewStart.add(Calendar.DAY_OF_YEAR, nTimes * nCircle);
				Calendar calNewEnd = (Calendar) calNewStart.clone();
				calNewEnd.add(Calendar.DAY_OF_YEAR, nDuration - 1);
				Calendar calOvulation = (Calendar) calNewStart.clone();
				calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
				calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
				Calendar calOvulationBef = (Calendar) calOvulation.clone();
				calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
				Calendar calOvulationAft = (Calendar) calOvulation.clone();
				calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);

				Calendar BotPrePeriodSafeRatesafeEnd = (Calendar) calOvulationBef.clone();
				BotPrePeriodSafeRatesafeEnd.add(Calendar.DAY_OF_YEAR, 2);
				int nCount = DateUtils.daysBetween(calNewEnd, calCurDay) - 1;
				if ((DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, BotPrePeriodSafeRatesafeEnd) >= 0)) {
					index = nCount;
					status = 2;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

				Calendar calOvulationBef4day = (Calendar) calOvulationBef.clone();
				calOvulationBef4day.add(Calendar.DAY_OF_YEAR, fertileDaysBefore - 2);

				Calendar calOvulationAft6day = (Calendar) calOvulationBef.clone();
				calOvulationAft6day.add(Calendar.DAY_OF_YEAR, 9);

				nCount = DateUtils.daysBetween(calOvulationBef4day, calCurDay);
				if ((DateUtils.daysBetween(calOvulationBef4day, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft6day) >= 0)) {
					index = nCount;
					status = 3;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

				Calendar calOvulationAft7day = (Calendar) calNewStart.clone();
				calOvulationAft7day.add(Calendar.DAY_OF_YEAR, nCircle);
				nCount = DateUtils.daysBetween(calOvulationAft, calCurDay) - 1;

				if ((DateUtils.daysBetween(calOvulationAft, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft7day) >= 0)) {
					index = nCount;
					status = 4;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

			} else {
				Calendar calOvulation = (Calendar) calLast.clone();
				calOvulation.add(Calendar.DAY_OF_YEAR, nCircle);
				calOvulation.add(Calendar.DAY_OF_YEAR, -LUTEAL_DAYS);
				Calendar calOvulationBef = (Calendar) calOvulation.clone();
				calOvulationBef.add(Calendar.DAY_OF_YEAR, -fertileDaysBefore);
				Calendar calOvulationAft = (Calendar) calOvulation.clone();
				calOvulationAft.add(Calendar.DAY_OF_YEAR, 4);

				Calendar calOvulationBef2day = (Calendar) calOvulationBef.clone();
				calOvulationBef2day.add(Calendar.DAY_OF_YEAR, 2);

				int nCount = DateUtils.daysBetween(endPeroid, calCurDay) - 1;
				if ((DateUtils.daysBetween(calLast, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationBef2day) >= 0)) {
					index = nCount;

					status = 2;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

				Calendar calOvulationBef4day = (Calendar) calOvulationBef.clone();
				calOvulationBef4day.add(Calendar.DAY_OF_YEAR, fertileDaysBefore - 2);

				Calendar calOvulationAft6day = (Calendar) calOvulationBef.clone();
				calOvulationAft6day.add(Calendar.DAY_OF_YEAR, 9);

				nCount = DateUtils.daysBetween(calOvulationBef4day, calCurDay);
				if ((DateUtils.daysBetween(calOvulationBef4day, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft6day) >= 0)) {
					index = nCount;
					status = 3;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

				Calendar calOvulationAft8day = (Calendar) calLast.clone();
				calOvulationAft8day.add(Calendar.DAY_OF_YEAR, nCircle);
				nCount = DateUtils.daysBetween(calOvulationAft, calCurDay) - 1;
				if ((DateUtils.daysBetween(calOvulationAft, calCurDay) >= 0 && DateUtils.daysBetween(calCurDay, calOvulationAft8day) >= 0)) {
					index = nCount;

					status = 4;
					statusModel.status = status;
					statusModel.index = index;
					return statusModel;
				}

			}
		}
		return statusModel;

	}
	
	public String getHintText(Calendar calCurDay, int nCircle, int nDuration,Calendar calLast){
		// Computes the ovulation distance first, then lets buildHintText choose the wording.
		return buildHintText(calCurDay,nCircle,nDuration,calLast,daysUntilOvulation(calCurDay, nCircle, nDuration, calLast));
	}
	
	/**
	 * 生成当天的提示文字
	 */	
	public String buildHintText(Calendar calCurDay, int nCircle, int nDuration, Calendar calLast,int daysUntilOvulation) {
		String rate1;
		// Priority: period-day text (1-based day), then the ovulation-day text, then a countdown
		// from daysUntilOvulation.
		if (isInPeriod(calCurDay, nCircle, nDuration, calLast)) {
			rate1 = StringUtils
					.concat("今天是月经期第", getIndexInPeriod(calCurDay, nCircle, nDuration, calLast) + 1, "天");
		} else if (isOvulationDay(calCurDay, nCircle, nDuration, calLast)) {
			rate1 = "今天是排卵日";
		} else {
			// A negative value counts down to this cycle's ovulation; zero or positive uses the
			// next-ovulation wording. The -1 that daysUntilOvulation returns on or before calLast
			// also shows as one day.
			if (daysUntilOvulation < 0) {
				rate1 = StringUtils.concat("距排卵日还有", Math.abs(daysUntilOvulation), "天");
			} else {
				rate1 = StringUtils.concat("距离下次排卵日还有", daysUntilOvulation, "天");
			}
		}

		return rate1;
	}

	public int getDaysUntilBirth(Calendar calBegin){
		int DaysUntilBirth = 1;
		try{
			// Subtracts the days from now to calBegin, plus one, from 280. Example: calBegin 100
			// days ahead gives 179.
			DaysUntilBirth = PregnancyUtil.PREGNANCY_DAYS - DateUtils.daysBetween(Calendar.getInstance(), calBegin) - 1;
			// Values are floored at 0.
			if (DaysUntilBirth < 0) {
				DaysUntilBirth = 0;
			}
		}catch(Exception e){
			// If daysBetween throws, for example on a null calBegin, the result stays at its
			// initial 1.
			e.printStackTrace();
		}
		return DaysUntilBirth;
	}

	/**
	 * Moves the instant to midnight in the default time zone by zeroing hour, minute and second.
	 * The millisecond field is left as it was in the input.
	 */
	public long truncateToDay(long millis) {
		Calendar calTmp = Calendar.getInstance();
		calTmp.setTimeInMillis(millis);
		calTmp.set(Calendar.HOUR_OF_DAY, 0);
		calTmp.set(Calendar.MINUTE, 0);
		calTmp.set(Calendar.SECOND, 0);
		return calTmp.getTimeInMillis();
	}

	/**
	 * 返回当前程序的包名是否为指定的包名
	 * 
	 * @param ctx
	 * @return
	 */
	public boolean isVariantApp(Context ctx){
		// True only when the package name matches the second literal, ignoring case; every other
		// package name, including the first literal, gives false.
		boolean result = false;
		String packageName = PackageUtil.getPackageInfo2(ctx).packageName;
		if("com.velmefen.dratevio".equalsIgnoreCase(packageName)){
			result = false;
		}else if("com.oblatia.dratevio".equalsIgnoreCase(packageName)){
			result = true;
		}
		return result;
	}

}
