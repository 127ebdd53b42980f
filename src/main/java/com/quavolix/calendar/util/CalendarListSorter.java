/*
 * Sorts a list in place by the dates its elements report and returns that same list, earliest
 * first or latest first. A pair is ordered only when both elements implement the nested
 * CalendarProvider and both calendars are non-null; any other pair compares as equal.
 */
package com.quavolix.calendar.util;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 日历模块List工具类
 */
public class CalendarListSorter {

    /**
     * 通用日历排序方法
     *
     * @param list      需要排序的集合
     * @param ascending 是否升序排列
     * @param <T>       实现CalendarProvider接口的元素按日历排序，其余视为相等
     * @return 排序后的集合
     *
     * 使用示例：
     * CalendarListSorter.sortByCalendar(list, true);
     */
    public static <T> List<T> sortByCalendar(List<T> list, final boolean ascending) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                if (o1 instanceof CalendarProvider && o2 instanceof CalendarProvider) {
                    CalendarProvider firstProvider = (CalendarProvider) o1;
                    CalendarProvider secondProvider = (CalendarProvider) o2;
                    Calendar cal1 = firstProvider.getCalendar();
                    Calendar cal2 = secondProvider.getCalendar();
                    if (cal1 != null && cal2 != null) {
                        // Descending swaps the operands. With cal1 on the 1st and cal2 on the 2nd,
                        // ascending gives a negative result and puts cal1 first, while descending
                        // gives a positive one and puts cal2 first.
                        return ascending
                                ? cal1.getTime().compareTo(cal2.getTime())
                                : cal2.getTime().compareTo(cal1.getTime());
                    }
                }
                return 0;
            }
        });
        return list;
    }

    /**
     * 排序类型转换接口（实现此接口的类可以使用排序方法）
     */
    public interface CalendarProvider {
        Calendar getCalendar();
    }
}
