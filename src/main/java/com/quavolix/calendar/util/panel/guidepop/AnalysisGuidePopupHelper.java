/*
 * Keeps, per user, a stored list of calendar item types that have recorded data, and shows one
 * reusable text popup beside an anchor view. addItem and removeItem load the list from
 * SerializableStore under the key userId + "_calendar_data_item", change it, and write it back;
 * UpdateItemTask calls them while holding this object's monitor. findAvailableType picks the first
 * stored item, in a given priority order, that passes the baby check and the last-shown check. The
 * show methods reuse one PopupWindow, place it once the anchor has been laid out, empty the stored
 * list, and close the popup after four seconds.
 */
package com.quavolix.calendar.util.panel.guidepop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.PopupWindowUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.base.FrameworkController;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;

public class AnalysisGuidePopupHelper extends FrameworkController {

    /**
     * Returns the single instance, built when SingletonHolder is first loaded; class
     * initialization runs once, so concurrent first calls still share one object.
     */
    public static AnalysisGuidePopupHelper getInstance() {
        return SingletonHolder.instance;
    }

    private AnalysisGuidePopupHelper(){

    }

    private static class SingletonHolder {
        public static final AnalysisGuidePopupHelper instance = new AnalysisGuidePopupHelper();
    }

    private static final String TAG = "AnalysisGuidePopupHelper";
    private static final String PREFS_NAME = TAG + "_Name";
    /**
     * Period, love, temperature, weight, symptom and habit codes, in the same order as the tail of
     * orderedTypes.
     */
    private int[] defaultTypes = {
            CalendarItemType.TYPE_PRIOD_SWITCH.getType(),
            CalendarItemType.TYPE_PRIOD_LIULIANG.getType(),
            CalendarItemType.TYPE_PRIOD_TONGJING.getType(),
            CalendarItemType.TYPE_LOVE.getType(),
            CalendarItemType.TYPE_TEMPERATURE.getType(),
            CalendarItemType.TYPE_WEIGHT.getType(),
            CalendarItemType.TYPE_SYMOTOM.getType(),
            CalendarItemType.TYPE_HABIT.getType(),
    };
    /**
     * Baby codes (9 to 12) first, then the defaultTypes codes; an array like this passed to
     * findAvailableType decides which stored type wins, earliest entry first.
     */
    private int[] orderedTypes = {
            CalendarItemType.TYPE_LACTATION.getType(),
            CalendarItemType.TYPE_CHOUCHOU.getType(),
            CalendarItemType.TYPE_GROWUP.getType(),
            CalendarItemType.TYPE_BABY_SYMOTOM.getType(),
            CalendarItemType.TYPE_PRIOD_SWITCH.getType(),
            CalendarItemType.TYPE_PRIOD_LIULIANG.getType(),
            CalendarItemType.TYPE_PRIOD_TONGJING.getType(),
            CalendarItemType.TYPE_LOVE.getType(),
            CalendarItemType.TYPE_TEMPERATURE.getType(),
            CalendarItemType.TYPE_WEIGHT.getType(),
            CalendarItemType.TYPE_SYMOTOM.getType(),
            CalendarItemType.TYPE_HABIT.getType(),
    };

    /**
     * popupWindow, contentView and titleView are created together by initPopup on the first show
     * and reused afterwards; they stay null until then, which is why dismissPopup checks for null.
     */
    private PopupWindow popupWindow;
    private View contentView;
    private TextView titleView;

    /**
     * Store for the per-user, per-type last-shown times that isShownRecently reads.
     */
    private MmkvStore getPreferences() {
        return IoHandleCache.getInstance().getHandle(PREFS_NAME);
    }

    public void onDateChanged(Calendar calendar, boolean calendarSwith, Object value, CalendarItemType type) {

    }

    public void onBabyItemChanged(Calendar calendar, boolean calendarSwith, Object value, CalendarItemType type, long babyId) {

    }

    /**
     * Records that a type has data for a baby: resolves the baby id, loads the list, and appends
     * the type only if no entry with the same code and baby id exists.
     */
    final void addItem(CalendarItemType type, long babyId) {
        // Runs before the lookup so that the duplicate check compares against the resolved baby
        // id.
        setBabyIdForType(type, babyId);
        Context context = AppContextHolder.getContext();
        List<CalendarItemType> items = loadItems(context);
        int index = indexOfItem(type, items);
        // Saves only when the pair is new, so a repeated add leaves the store untouched.
        if (index == -1) {
            items.add(type);
            saveItems(context, items);
        }
    }

    /**
     * Writes the whole list back under the per-user key. A list that is not Serializable throws
     * ClassCastException, which the catch prints, and then nothing is stored.
     */
    private void saveItems(Context context, List<CalendarItemType> items) {
        try {
            Serializable serializable = (Serializable) items;
            SerializableStore.putObject(context, serializable, UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext()) + "_calendar_data_item");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the four baby types (codes 9 to 12) carry a baby id; other types pass through
     * unchanged.
     */
    private void setBabyIdForType(CalendarItemType type, long babyId) {
        if (type.getType() == CalendarItemType.LACATION
                || type.getType() == CalendarItemType.CHOUCHOU
                || type.getType() == CalendarItemType.BABY_SYSMPTON
                || type.getType() == CalendarItemType.GROWUP) {
            // A babyId of 0 means the caller gave none, so the current baby's id is used; with no
            // current baby, the constant keeps whatever id it had before.
            if (babyId == 0) {
                BabyModel model = BabyInfoController.getInstance().getCurrentBaby();
                if (model != null) {
                    // This writes onto the enum constant itself, which is a single shared
                    // instance, so every holder of that constant sees the new id.
                    type.setBabyId(model.getBabyId());
                }
            } else {
                type.setBabyId(babyId);
            }
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private boolean isBabyOverThreeYears(){
        int[] days = CalendarUtil.getAgeDifference(CalendarController2.getInstance().getConfigProvider().getBabyBirthDay() , Calendar.getInstance());
        int year = days[0];
        int month = days[1];
        int day = days[2];
        return year > 3 || ((year == 3) && (month > 0 || day >= 0));
    }

    @SuppressLint("InflateParams")
    private void initPopup(final String text) {
        // Inflated with a null root, so the content view sizes itself and the window wraps it.
        contentView = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.pop_title_sexing_layout, null);
        titleView = contentView.findViewById(R.id.popTitleTv);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with setOutsideTouchable, lets a touch outside the
        // window close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupCalendarAnimation);
        titleView.setText(text);
        // A tap on the popup content closes it through DismissClickListener, which calls back into
        // dismissPopup.
        contentView.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Maps period flow (2) and period pain (3) onto the period switch code (1), so the three share
     * one last-shown record; for example, TYPE_PRIOD_TONGJING gives key 1, while TYPE_LOVE keeps
     * 4.
     */
    private int resolveTypeKey(CalendarItemType type) {
        int key = type.getType();
        if (type.getType() == CalendarItemType.TYPE_PRIOD_LIULIANG.getType() ||
                type.getType() == CalendarItemType.TYPE_PRIOD_TONGJING.getType()) {
            key = CalendarItemType.TYPE_PRIOD_SWITCH.getType();
        }
        return key;
    }

    /**
     * True only for a non-zero Integer, a String that StringUtil.isBlank rejects, or Boolean.TRUE.
     * Null and every other type, such as a Long of 5, give false; for example, 0 gives false and
     * "3" gives true.
     */
    static boolean hasValue(Object value) {
        if (value instanceof Integer) {
            if ((Integer) value != 0) {
                return true;
            }
        } else if (value instanceof String) {
            if (!StringUtil.isBlank((String) value)) {
                return true;
            }
        } else if (value instanceof Boolean) {
            if (((Boolean) value) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan for the first entry whose code and baby id both equal those of type; returns -1
     * for an empty list or no match.
     */
    private int indexOfItem(CalendarItemType type, List<CalendarItemType> items) {
        int index = -1;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            CalendarItemType item = items.get(i);
            if (item.getType() == type.getType() &&
                    item.getBabyId() == type.getBabyId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void onPopupShown(Activity activity, View parent, boolean process) {

    }

    public void onItemShown(CalendarItemType type) {

    }

    /**
     * The outer loop walks the priority codes and the inner loop the stored items, so priority
     * order, not stored order, decides the result. For example, with typeList {9, …, 4} and items
     * [TYPE_LOVE, TYPE_LACTATION], TYPE_LACTATION is returned if it passes both checks. Returns
     * null when nothing qualifies.
     */
    private CalendarItemType findAvailableType(List<CalendarItemType> items, int[] typeList) {
        CalendarItemType availableItem = null;
        // Each code is boxed here and unboxed again for the == comparison with getType().
        for (Integer type : typeList) {
            for (CalendarItemType item : items) {
                if (type == item.getType() && isVisibleForCurrentBaby(item) && isShownRecently(item)) {
                    availableItem = item;
                    break;
                }
            }
            if (availableItem != null) {
                break;
            }
        }
        return availableItem;
    }

    /**
     * Non-baby types always pass. A baby type passes when there is no current baby or when its
     * stored baby id equals the current baby's id.
     */
    private boolean isVisibleForCurrentBaby(CalendarItemType type) {
        BabyModel model = BabyInfoController.getInstance().getCurrentBaby();
		boolean bool = true;
        if (type.getType() == CalendarItemType.LACATION
                || type.getType() == CalendarItemType.CHOUCHOU
                || type.getType() == CalendarItemType.BABY_SYSMPTON
                || type.getType() == CalendarItemType.GROWUP) {
			bool = model == null || type.getBabyId() == model.getBabyId();
		}
		return bool;
	}

    private boolean isShownRecently(CalendarItemType type) {
        // The key combines the user id with the resolved type key; a missing entry reads as 0,
        // which is the epoch.
        long previousTime = IoHandleCache.getLong(getPreferences(), "pop_" + UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext()) + "_" + resolveTypeKey(type), 0);
        Calendar previous = Calendar.getInstance();
        previous.setTimeInMillis(previousTime);
        Calendar calendar = Calendar.getInstance();
        int days = CalendarHelper.daysBetween(previous, calendar);
        // True when CalendarHelper.daysBetween reports a positive day count from the stored time
        // to now.
        return days > 0 ? true : false;
    }

    /**
     * Never returns null: a null read or any exception yields a new empty list, which callers may
     * then modify and save.
     */
    private List<CalendarItemType> loadItems(Context context) {
        try {
            List<CalendarItemType> items = null;
            List<CalendarItemType> results = null;
            items = SerializableStore.getList(context, UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext()) + "_calendar_data_item", CalendarItemType.class);
            if (items == null) {
                results = new ArrayList<CalendarItemType>();
            } else {
                results = items;
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<CalendarItemType>();
    }

    /**
     * Shows the popup text for one type, taken from DynamicLangController.getPluginString with the
     * constant's popTips resource id.
     */
    private void showTypePopup(final Activity activity, final CalendarItemType type, final View parent) {
        try {
            final String text = DynamicLangController.getPluginString(type.getPopTips());
            // The first call builds the window; later calls close any visible popup and reuse the
            // same window and views.
            if (popupWindow == null) {
                initPopup(text);
            } else {
                dismissPopup();
            }
            // Set again here because initPopup sets the text only when it creates the window.
            titleView.setText(text);
            // Posted to the anchor so that its screen location and measured size are read after
            // layout; before layout they can be 0.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    parent.getLocationOnScreen(location);
                    int width = parent.getMeasuredWidth();
                    int height = parent.getMeasuredHeight();
                    // A measure spec of 0 is UNSPECIFIED, so the content reports its natural
                    // width.
                    contentView.measure(0, 0);
                    int popOffsetWith = contentView.getMeasuredWidth();
                    int margin = DisplayUtils.dpToPx(activity.getApplicationContext(), 20);

                    // For example, a display 1080 px wide, an anchor 200 px wide, a popup 300 px
                    // wide and a margin of 60 px (20 dp at density 3) give 1080 - 100 - 300 + 60 =
                    // 740. The y value is the anchor's vertical centre: a top of 500 and a height
                    // of 100 give 550.
                    int centerX = DisplayUtils.getDisplayWidth(activity.getApplicationContext()) - width / 2 - popOffsetWith + margin;
                    int centerY = location[1] + height / 2;
                    showAt(centerX, centerY, parent);
                    onItemShown(type);
                    // Once the popup is placed, the stored item list is emptied.
                    clearItems();
                }

            });
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one; the dismiss itself is sent to the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissPopup();
                        }
                    });
                }
            }, 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same placement and timing as showTypePopup, but with caller-supplied text and without
     * calling onItemShown.
     */
    private void showTextPopup(final Activity activity, final String text, final View parent) {
        try {
            if (popupWindow == null) {
                initPopup(text);
            } else {
                dismissPopup();
            }
            titleView.setText(text);
            parent.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    parent.getLocationOnScreen(location);
                    int width = parent.getMeasuredWidth();
                    int height = parent.getMeasuredHeight();
                    contentView.measure(0, 0);
                    int popOffsetWith = contentView.getMeasuredWidth();
                    int margin = DisplayUtils.dpToPx(activity.getApplicationContext(), 20);

                    int centerX = DisplayUtils.getDisplayWidth(activity.getApplicationContext()) - width / 2 - popOffsetWith + margin;
                    int centerY = location[1] + height / 2;
                    showAt(centerX, centerY, parent);
                    clearItems();
                }

            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissPopup();
                        }
                    });
                }
            }, 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAt(int centerX, int centerY, View parent) {
        // Passes the computed coordinates with Gravity.NO_GRAVITY to
        // PopupWindowUtil.showPopupAtLocation.
        PopupWindowUtil.showPopupAtLocation(popupWindow, parent, Gravity.NO_GRAVITY, centerX, centerY);
    }

    /**
     * Overwrites the per-user list with an empty one, under the same key that loadItems and
     * saveItems use.
     */
    private void clearItems() {
        try {
            Context context = AppContextHolder.getContext();
            ArrayList<CalendarItemType> results = new ArrayList<CalendarItemType>();
            SerializableStore.putObject(context, results, UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext()) + "_calendar_data_item");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike addItem, this does not resolve a baby id first; the match uses whatever id is already
     * set on the constant, and only the first match is removed.
     */
    final void removeItem(CalendarItemType type) {
        Context context = AppContextHolder.getContext();
        List<CalendarItemType> items = loadItems(context);
        int index = indexOfItem(type, items);
        if (index >= 0) {
            items.remove(index);
            saveItems(context, items);
        }
    }
}
