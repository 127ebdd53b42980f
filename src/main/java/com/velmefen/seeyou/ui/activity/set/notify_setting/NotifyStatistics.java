/*
 * Static helpers that each build a fresh map holding an event name and an action, sometimes with
 * one extra field. Each map is sent to GaController under "/event" using the application context.
 * No state is kept between calls, so the helpers can be called in any order.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import app.AppContextHolder;

import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;
import java.util.Map;

public class NotifyStatistics {
    public static void reportSwitchClosed() {
        // Capacity 4 fits the two or three entries these maps hold.
        Map<String, Object> params = new HashMap<>(4);
        params.put("event", "xxtzy_xxxtzgb");
        params.put("action", 2);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    public static void reportPublicTypeAction(int action, String from) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("event", "xxtzy_fcgbts");
        params.put("action", action);
        // public_type is added only when action is 2, so from is ignored for any other action. A
        // null from would be stored as a null value.
        if (action == 2) {
            params.put("public_type", from);
        }
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    /**
     * The caller supplies the action: FeedBackDialog sends 1 when shown and 2 on the positive
     * button.
     */
    public static void reportCloseDialogAction(int action) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("event", "xxtzy_tcgbts");
        params.put("action", action);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    public static void reportCloseDialogDismiss() {
        Map<String, Object> params = new HashMap<>();
        params.put("event", "xxtzy_tcgbzykk");
        params.put("action", Integer.valueOf(2));
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    public static void reportMessageClosed(int status) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("event", "xxtzy_xxgb");
        params.put("action", Integer.valueOf(2));
        // status is sent under "id", while the action stays fixed at 2.
        params.put("id", Integer.valueOf(status));
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    public static void reportSwitchOpened() {
        Map<String, Object> params = new HashMap<>(4);
        params.put("event", "xxtzy_xxxtzkq");
        params.put("action", Integer.valueOf(2));
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    public static void reportPublicTypeCancel() {
        Map<String, Object> params = new HashMap<>();
        params.put("event", "xxtzy_fcqxgb");
        params.put("action", Integer.valueOf(2));
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }
}
