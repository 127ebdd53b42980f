package interceptor;

import com.oblatia.dilutions.data.DilutionEntry;

/**
 * Looks at a route before the router opens it; returning true takes the route over.
 * Interceptors of higher priority run first.
 */
public abstract class BaseInterceptor {

    public abstract boolean intercept(DilutionEntry entry);

    public int getPriority() {
        return 0;
    }
}
