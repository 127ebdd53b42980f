// Stand-in for the build-time method-trace instrumentation (instrumentation.MethodHook), not served:
// the hook that woven methods call on entry. It counts the entries per thread.
package instrumentation;

public class MethodHook {
    private static final ThreadLocal<int[]> ENTRIES = new ThreadLocal<int[]>() {
        @Override
        protected int[] initialValue() {
            return new int[1];
        }
    };

    public static void onMethodEnter() {
        ENTRIES.get()[0]++;
    }

    public static int getEntryCount() {
        return ENTRIES.get()[0];
    }
}
