/*
 * Tracks how far the content has been pulled down and where the refresh line sits. setCurrentPos
 * keeps the previous value in lastPos, so the crossing checks compare the two latest positions.
 * offsetToRefresh is header height times the ratio, and it is recomputed whenever either one is
 * set. The position and header setters are package-private, so only code in this package moves the
 * indicator.
 */
package com.quavolix.pullrefresh.lib;

/**
 * Where the pull is: the current and last offsets of the content, the header height and the
 * offset that starts a refresh.
 */
public class PtrIndicator {

    public static final int POS_START = 0;

    private int currentPos;
    private int lastPos;
    private int headerHeight;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int offsetToRefresh;

    void setHeaderHeight(int height) {
        headerHeight = height;
        // The cast truncates: with a header of 100 and the default ratio 1.2, the refresh line is
        // at 120.
        offsetToRefresh = (int) (headerHeight * ratioOfHeaderHeightToRefresh);
    }

    void setCurrentPos(int pos) {
        // The old value must be saved before it is overwritten, or lastPos would equal currentPos
        // and neither crossing check could ever be true.
        lastPos = currentPos;
        currentPos = pos;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
        offsetToRefresh = (int) (headerHeight * ratio);
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public boolean isInStartPosition() {
        return currentPos == POS_START;
    }

    public boolean hasLeftStartPosition() {
        return currentPos > POS_START;
    }

    public boolean isOverOffsetToRefresh() {
        return currentPos >= offsetToRefresh;
    }

    public boolean crossRefreshLineFromTopToBottom() {
        // True only on the move that reaches the line: with the line at 120, a step from 110 to
        // 125 is true and the next step, from 125 to 130, is false.
        return lastPos < offsetToRefresh && currentPos >= offsetToRefresh;
    }

    public boolean crossRefreshLineFromBottomToTop() {
        return lastPos >= offsetToRefresh && currentPos < offsetToRefresh;
    }
}
