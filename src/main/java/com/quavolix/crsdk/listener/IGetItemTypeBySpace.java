package com.quavolix.crsdk.listener;

/**
 * A list adapter that tells how the row at a position is spaced, so an ad row placed next to it
 * can draw the matching divider.
 */
public interface IGetItemTypeBySpace {

    enum Type {
        /** A plain row: rows around it are separated by a line. */
        NORMAL,
        /** A row that stands on its own block, with space above and below. */
        INDEPENDENT_TYPE,
        /** A separator row. */
        SEPARATOR
    }

    Type getItemTypeBySpace(int position);
}
