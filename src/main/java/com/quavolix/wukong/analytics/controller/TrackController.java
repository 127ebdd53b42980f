/*
 * Keeps views waiting for exposure in BIManagerHub and moves them to its exposed list once their
 * page is shown and the view is not hidden. trackView builds a BiEntity from the builder and
 * queues it, trackViewEnd drops it again, and flush walks the waiting list, so an entity is
 * exposed only by a flush that runs after its page key was added with addPage. Every list change
 * holds the hub's monitor, the same lock its synchronized methods take, so the two never
 * interleave.
 */
package com.quavolix.wukong.analytics.controller;

import android.view.View;

import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.quavolix.wukong.analytics.entity.QuavolixBiType;
import com.quavolix.wukong.analytics.manager.BIManagerHub;
import com.quavolix.wukong.analytics.util.ViewScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Turns tracked views into BiEntity records in BIManagerHub, and on flush marks as exposed those
 * whose page is shown and whose view is visible. Records stay local.
 */
public class TrackController {

    /**
     * One shared instance that holds no state of its own; all state lives in the hub.
     */
    private static final TrackController instance = new TrackController();

    public static TrackController getInstance() {
        return instance;
    }

    /**
     * Stores the enum name, a colon and the JSON, e.g. TYPE_CLICK with "{}" gives "TYPE_CLICK:{}".
     */
    public void recordEvent(QuavolixBiType type, String json) {
        List<String> events = BIManagerHub.getInstance().getEvents();
        synchronized (BIManagerHub.getInstance()) {
            events.add(type + ":" + json);
        }
    }

    /**
     * The page key is the fragment's hashCode, else the activity's, else "".
     */
    public BiEntity buildExposureInfo(View view, ExposureEntityBuilder builder) {
        BiEntity entity = new BiEntity();
        entity.viewRef = new WeakReference<>(view);
        // The decimal hashCode of the view, the same string trackViewEnd matches on.
        entity.viewKey = "" + view.hashCode();
        entity.fragmentRef = new WeakReference<>(builder.getFragment());
        entity.activityRef = new WeakReference<>(builder.getActivity());
        entity.pageKey = builder.getFragment() != null ? "" + builder.getFragment().hashCode()
                : builder.getActivity() != null ? "" + builder.getActivity().hashCode() : "";
        // Callers give the exposure key (setExposureKey) or an event name; the listeners get it as their key.
        entity.eventName = builder.getEventName() != null ? builder.getEventName() : builder.getPageKey();
        entity.position = builder.getPosition();
        entity.params = builder.getParams();
        entity.refresh = builder.isRefresh();
        entity.exposureListener = builder.getExposureCallback();
        return entity;
    }

    /**
     * A view tracked again replaces its waiting record.
     */
    public void trackView(View view, ExposureEntityBuilder builder) {
        BiEntity entity = buildExposureInfo(view, builder);
        synchronized (BIManagerHub.getInstance()) {
            // Dropping every earlier record with this view key first keeps a view tracked here
            // from waiting twice, whatever page it was queued for.
            removeView(BIManagerHub.getInstance().getWaiting(), entity.viewKey);
            BIManagerHub.getInstance().getWaiting().add(entity);
        }
    }

    public void trackViewEnd(View view, ExposureEntityBuilder builder) {
        synchronized (BIManagerHub.getInstance()) {
            // Matches only on the view's hashCode string, so the builder is never consulted and an
            // already exposed entity is left alone.
            removeView(BIManagerHub.getInstance().getWaiting(), "" + view.hashCode());
        }
    }

    public void flush() {
        BIManagerHub hub = BIManagerHub.getInstance();
        synchronized (hub) {
            Iterator<BiEntity> iterator = hub.getWaiting().iterator();
            while (iterator.hasNext()) {
                BiEntity entity = iterator.next();
                // A view already garbage collected can never be shown, so its record is discarded
                // rather than kept forever.
                if (entity.viewRef.get() == null) {
                    iterator.remove();
                } else if (hub.containsPage(entity.pageKey) && !ViewScreenUtil.isViewHidden(entity)) {
                    // Removing through the iterator is what lets the list change during the walk;
                    // the callback then runs while the hub lock is still held.
                    iterator.remove();
                    entity.exposed = true;
                    entity.visible = true;
                    hub.getExposed().add(entity);
                    if (entity.exposureListener != null) {
                        entity.exposureListener.onExposureCompelete(true, entity.eventName, entity);
                    }
                }
            }
        }
    }

    /**
     * Removes every entry with the key, not just the first; viewKey must not be null.
     */
    private static void removeView(List<BiEntity> list, String viewKey) {
        Iterator<BiEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (viewKey.equals(iterator.next().viewKey)) {
                iterator.remove();
            }
        }
    }
}
