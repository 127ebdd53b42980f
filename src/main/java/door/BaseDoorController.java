/*
 * Abstract base for a handler that applies one named remote switch, given the context, the switch
 * name, its JSON payload and its on/off status.
 */
package door;

import android.content.Context;

import app.FrameworkClient;

import org.json.JSONObject;

public abstract class BaseDoorController {

    public static final String TAG = "DoorBaseController";

    public long startTime = FrameworkClient.getInstance().getUserId();

    public BaseDoorController(){}
    public abstract void handleSwitch(Context context, String switchName, JSONObject jsonObject, boolean status);



}
