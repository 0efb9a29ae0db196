// Stand-in for com.crashlytics.android.Crashlytics: keeps the keys and user it is given (nothing is sent)
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics extends Kit {
    private static final Map<String, String> KEYS = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static volatile String userIdentifier;
    private static volatile String userName;

    public static void setString(String key, String value) {
        KEYS.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
