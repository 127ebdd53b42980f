/*
 * Factory for an activity's components; ActivityDelegate skips a null return.
 */
package com.oblatia.sdk.appcompat;

import java.util.List;

public interface ActivityComponentProvider {
    public List<ActivityComponent> createComponents(AppActivity activity, ActivityHost callbacks);
}
