package interceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * The OkHttp interceptors that the app's chunked file uploads pass their requests through; the
 * app adds them once, each upload takes the current list.
 */
public class UploadInterceptorManager {
    private static final UploadInterceptorManager INSTANCE = new UploadInterceptorManager();

    private final List<Interceptor> interceptors = new ArrayList<>();

    public static UploadInterceptorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public synchronized void removeInterceptor(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    /** A copy of the current list. */
    public synchronized List<Interceptor> getInterceptors() {
        return new ArrayList<>(interceptors);
    }
}
