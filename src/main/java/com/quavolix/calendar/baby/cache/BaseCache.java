package com.quavolix.calendar.baby.cache;

/**
 * One cached value of BabyCacheManager with its reload budgets: while the value is null, each
 * reload spends one of resetCount, or of resetCountEx when the caller gave its own budget.
 * resetCountEx is -1000 until the first caller sets it.
 */
public class BaseCache<T> {

    public T cache;
    public boolean isInit;
    /** Reloads left for a null value, for callers without their own budget. */
    public int resetCount = 1;
    /** Reloads left from a caller's own budget; -1000 while unset. */
    public int resetCountEx = -1000;
}
