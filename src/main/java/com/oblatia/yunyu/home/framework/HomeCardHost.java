/*
 * Contract a home page screen fulfils for its cards: it gives them the adapter, recycler view,
 * fragment, activity, per-type module data and the ModuleManager, and lets them attach or detach
 * module items, register calendar listeners and query refresh, visibility and lifetime state.
 * CardHomeAdapter relies on getModuleData, getModuleManager and getActivity3 while creating and
 * binding rows.
 */
package com.oblatia.yunyu.home.framework;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout;
import com.oblatia.dratevio.base.BaseDratevioFragment;
import com.oblatia.dratevio.base.utils.FragmentStateHelper;
import com.oblatia.yunyu.home.fw.module.ModuleData;
import com.oblatia.yunyu.home.fw.module.ModuleItem;
import com.oblatia.yunyu.home.fw.module.ModuleManager;
import com.oblatia.yunyu.home.fw.tab.TabSwitchHost;
import com.oblatia.yunyu.home.fw.widget.pullrefresh.DoubleBallRefreshRecyclerView;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HomeCardHost {
    @NotNull CardHomeAdapter getAdapter();

    @NotNull
    DoubleBallRefreshRecyclerView getRecyclerView();

    /**
     * Marked not-null, so CardHomeAdapter passes the result straight to a module item's update.
     */
    @NotNull
    ModuleData getModuleData(int type);

    @NotNull
    BaseDratevioFragment getFragment();

    @NotNull
    HomeModuleBiHandler getBiHandler();

    void setExtra(@NotNull String key, Object value);

    Object getExtra(@NotNull String key);

    @NotNull
    FragmentStateHelper<Object> getStateHelper2();

    @NotNull
    ModuleManager getModuleManager();

    boolean isModuleEnabled(int type);

    ModuleList getCalendarBridge();

    @NotNull
    FragmentActivity getActivity3();

    ImageView getSendImg();

    @Nullable
    TabSwitchHost getTabHost();

    void attachModule(@NotNull ModuleItem<?, ?> item);

    void detachModule(@NotNull ModuleItem<?, ?> item);

    void addCalendarListener(CalendarListener listener);

    void removeCalendarListener(CalendarListener listener);

    boolean isAlive();

    void refreshView();

    boolean isRefreshing();

    boolean isVisibleToUser();

    int getPageIndex();

    NestedScrollLayout getNestedScrollLayout2();

    /**
     * Callbacks from the card host; each does nothing by default.
     */
    interface CalendarListener {
        /**
         * Candidate values for the state argument of onItemChanged; nothing in the interface
         * enforces them.
         */
        int STATE_IDLE = 0;
        int STATE_LOADING = 1;
        int STATE_DONE = 2;
        int STATE_ERROR = 3;

        default void onItemChanged(int state, HomeEventTag tag) {
        }

        default void onCancel() {
        }

        default void onReset() {
        }

        default void onDateRangeChanged(Calendar startDate, Calendar endDate) {
        }

        /** False while the listener is busy, which makes the adapter update wait; true by default. */
        default boolean isEnabled() {
            return true;
        }
    }

    /**
     * Carries no fields; it is passed as the tag of onItemChanged and
     * HomeCalendarHelper.dispatchItem.
     */
    class HomeEventTag {
    }
}
