package callback;

/**
 * Told when a chart column or point without a record is tapped.
 */
public interface OnUnRecordListener {
    void onUnRecord(int index);
}
