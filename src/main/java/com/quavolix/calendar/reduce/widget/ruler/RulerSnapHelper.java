package com.quavolix.calendar.reduce.widget.ruler;

import java.util.List;

/**
 * Picks the strip item closest to the centre when a user scroll stops.
 */
public class RulerSnapHelper {

    /**
     * An adapter position with its distance in px from the strip's centre.
     */
    public static class SnapCandidate {
        public final int position;
        public final int distance;

        public SnapCandidate(int position, int distance) {
            this.position = position;
            this.distance = distance;
        }
    }

    /**
     * The candidate with the smallest distance; on a tie the first one wins. Null for an empty
     * list.
     */
    public static SnapCandidate findNearest(List<SnapCandidate> candidates) {
        SnapCandidate nearest = null;
        if (candidates == null) {
            return null;
        }
        for (SnapCandidate candidate : candidates) {
            if (nearest == null || candidate.distance < nearest.distance) {
                nearest = candidate;
            }
        }
        return nearest;
    }
}
