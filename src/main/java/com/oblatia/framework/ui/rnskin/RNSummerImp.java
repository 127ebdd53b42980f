/*
 * Answers typed value lookups with the caller's default, except getInt for colour keys, which
 * routes the default through RnProtocol.getSkinColor.
 */
package com.oblatia.framework.ui.rnskin;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.RnProtocol;

@Deprecated
@Protocol("QuavolixReactSkin")
public class RNSummerImp {
    public boolean getBoolean(String key, boolean def) {
        return def;
    }

    public double getDouble(String key, double def) {
        return def;
    }

    public float getFloat(String key, float def) {
        return def;
    }

    public int getInt(String key, int def) {
        // A null key returns def before contains could throw.
        if(key == null) {
            return def;
        }
        // The match is case-sensitive: "bgColor" and "textcolor" go to getSkinColor, while "size"
        // or "COLOR" return def unchanged.
        if(!key.contains("Color") && !key.contains("color")) {
            return def;
        }
        return ProtocolInterpreter.getDefault().<RnProtocol>create(RnProtocol.class).getSkinColor(def);
    }

    public String getString(String key, String def) {
        return def;
    }
}
