// Stand-in for the game's SDK framework's parameters (see U8SDK): named string values.
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {

    private final Map<String, String> values;

    public SDKParams(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    /** The value, or null when the parameter is not given. */
    public String getString(String key) {
        return values.get(key);
    }
}
