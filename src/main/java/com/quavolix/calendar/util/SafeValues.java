package com.quavolix.calendar.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SafeValues {

    private SafeValues() {}

    public static final SafeValues getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SafeValues INSTANCE = new SafeValues();
    }

    /**
     * 对象转换 string，为 null 时返回 空
     *
     * @param number Object
     */
    public Object toStringOrEmpty(Object number) {
        // The result is always a String despite the Object return type.
        return number == null ? "" : number.toString();
    }

    /**
     * str == null, return ""
     *
     * @param str String
     */
    public String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 复制了一份Calendar，避免原Calendar值修改污染
     *
     * @param date Calendar
     * @return Calendar
     */
    @NotNull
    public Calendar copyCalendar(Calendar date) {
        // A null date yields the current time rather than null.
        return date == null ? Calendar.getInstance() : (Calendar) date.clone();
    }

    /**
     * list == null || isEmpty() return true
     */
    public <T> boolean isListEmpty(@Nullable List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * set == null || isEmpty() return true
     */
    public <T> boolean isSetEmpty(@Nullable Set<T> set) {
        return set == null || set.isEmpty();
    }

    /**
     * @return 如果list == null return new ArrayList<T>()
     */
    @NonNull
    public <T> List<T> nullToEmptyList(@Nullable List<T> list) {
        // A non-null list is returned as is, so changes through the result affect the caller's
        // list. Only a null input gets a new list.
        return list == null ? new ArrayList<T>() : list;
    }

}
