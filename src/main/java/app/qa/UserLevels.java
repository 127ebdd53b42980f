/*
 * Three level strings read from a JSONObject with optString, which gives an empty string for a
 * missing key.
 */
package app.qa;

import org.json.JSONObject;

public class UserLevels {
    public String userLevel;
    public String qualityLevel;
    public String tonalityLevel;

    public UserLevels() {
    }

    public UserLevels(JSONObject o) {

        userLevel = o.optString("user_level");
        qualityLevel = o.optString("quality_level");
        tonalityLevel = o.optString("tonality_level");
    }
}
