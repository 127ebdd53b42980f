/*
 * Keeps in memory the shown page keys, the cleared pages, the entities waiting for exposure, the
 * exposed ones and the event strings, in one instance reached through getInstance or getManager.
 * Every method touching these collections is synchronized, and the list getters return the live
 * lists, so callers must change them only while holding the hub's lock. An entity counts as
 * exposed when an exposed entry has the same page key, view key and event name.
 */
package com.quavolix.wukong.analytics.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.quavolix.wukong.analytics.entity.BiEntity;

import dispatcher.EntityDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Local bookkeeping of the analytics stand-in: the pages now shown (keyed by the decimal hashCode
 * of their fragment or activity), the tracked views still waiting to be exposed, the exposed ones,
 * and the recorded events. Nothing is sent anywhere.
 */
public class BIManagerHub {

    /**
     * Half a second, returned for every activity and fragment alike without looking at the page.
     */
    private static final long PAGE_DELAY_TIME = 500;

    private static final BIManagerHub instance = new BIManagerHub();

    private final Set<String> pages = new HashSet<>();
    private final Set<String> clearedPages = new HashSet<>();
    private final List<BiEntity> waiting = new ArrayList<>();
    private final List<BiEntity> exposed = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    public static BIManagerHub getInstance() {
        return instance;
    }

    public static BIManagerHub getManager() {
        return instance;
    }

    public synchronized void addPage(String key) {
        pages.add(key);
    }

    public synchronized boolean containsPage(String key) {
        return pages.contains(key);
    }

    public synchronized boolean isCacheCleared(String key) {
        return clearedPages.contains(key);
    }

    /**
     * Forgets the page's exposed views, so that they count again when tracked anew.
     */
    public synchronized void clearCache(String key) {
        // The page stays marked as cleared until onPageDestroy; its waiting entries are kept.
        clearedPages.add(key);
        removeOf(exposed, key, null);
    }

    /**
     * Only hides the page from containsPage, so flush stops exposing its views while its waiting
     * and exposed entries remain.
     */
    public synchronized void onPageLeave(String key) {
        pages.remove(key);
    }

    public synchronized void onPageDestroy(String key) {
        pages.remove(key);
        clearedPages.remove(key);
        removeOf(waiting, key, null);
        removeOf(exposed, key, null);
    }

    public synchronized void cleanExposured(Object key) {
        // The key is the page object, turned into the same decimal hashCode string TrackController
        // uses as the page key.
        removeOf(exposed, "" + key.hashCode(), null);
    }

    public synchronized void cleanExposuredByEventName(Object key, String eventName) {
        removeOf(exposed, "" + key.hashCode(), eventName);
    }

    public long getActivityDelayTime(Activity activity) {
        return PAGE_DELAY_TIME;
    }

    public long getFragmentDelayTime(Fragment fragment) {
        return PAGE_DELAY_TIME;
    }

    public synchronized int getWaitingCount() {
        return waiting.size();
    }

    public synchronized List<BiEntity> getWaiting() {
        return waiting;
    }

    public synchronized List<BiEntity> getExposed() {
        return exposed;
    }

    public synchronized List<String> getEvents() {
        return events;
    }

    /**
     * No dispatcher is registered in this stand-in, so the managers put entities on the waiting list.
     */
    public EntityDispatcher getDispatcher(BiEntity entity) {
        return null;
    }

    public synchronized void addToWaiting(BiEntity entity) {
        // Skips null and an entity already waiting, compared with equals, which BiEntity does not
        // override.
        if (entity != null && !waiting.contains(entity)) {
            waiting.add(entity);
        }
    }

    /**
     * Puts the new entity in place of the waiting one of the same page and view, and returns it.
     */
    public synchronized BiEntity refreshEntity(BiEntity entity) {
        // Only the first match is replaced; with no match the list stays as it was and the entity
        // is still returned without being added.
        for (int i = 0; i < waiting.size(); i++) {
            BiEntity old = waiting.get(i);
            if (sameView(old, entity)) {
                waiting.set(i, entity);
                break;
            }
        }
        return entity;
    }

    public synchronized void recordExposure(BiEntity entity) {
        if (entity == null) {
            return;
        }
        // Leaves the waiting list either way, but joins the exposed list only when no entry with
        // the same page, view and event is there yet.
        waiting.remove(entity);
        if (!isExposured(entity)) {
            exposed.add(entity);
        }
    }

    public synchronized boolean isExposured(BiEntity entity) {
        if (entity == null) {
            return false;
        }
        for (BiEntity item : exposed) {
            // Event names compare with nulls equal, so two entries that both lack one match.
            if (sameView(item, entity) && (item.eventName == null ? entity.eventName == null : item.eventName.equals(entity.eventName))) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameView(BiEntity a, BiEntity b) {
        return a.pageKey != null && a.pageKey.equals(b.pageKey) && a.viewKey != null && a.viewKey.equals(b.viewKey);
    }

    private static void removeOf(List<BiEntity> list, String pageKey, String eventName) {
        Iterator<BiEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            BiEntity entity = iterator.next();
            // A null event name removes every entry of the page; a non-null one removes only
            // entries with exactly that name.
            if (pageKey.equals(entity.pageKey) && (eventName == null || eventName.equals(entity.eventName))) {
                iterator.remove();
            }
        }
    }
}
