/*
 * Shared integer action codes kept as constants only, so classes can implement the interface or
 * name them directly. ACTION_NONE is -1, apart from the positive codes, and the codes leave gaps
 * (no 3 to 10, 25 or 29 to 35), so no code should iterate over them as a numeric range.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

public interface DynamicActionCodes {

	public final static int ACTION_1 = 1;
	public final static int ACTION_2 = 2;

	public final static int ACTION_13 = 13;

	public final static int ACTION_14 = 14;
	public final static int ACTION_11 = 11;
	public final static int ACTION_12 = 12;
	public final static int ACTION_20 = 20;
	public final static int ACTION_17 = 17;
	public final static int ACTION_18 = 18;
	public final static int ACTION_15 = 15;
	public final static int ACTION_16 = 16;

	public static final int ACTION_NONE = -1;
	
	public static final int ACTION_19 = 19;
	public static final int ACTION_21 = 21;
	public static final int ACTION_22 = 22;
	public static final int ACTION_23 = 23;
	public static final int ACTION_24 = 24;
	public static final int ACTION_26 = 26;
	public static final int ACTION_27 = 27;
	public static final int ACTION_28 = 28;
	public static final int ACTION_36 = 36;
	
}
