// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: keeps the user properties, screen and events it is given (nothing is sent)
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private volatile String currentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName != null ? screenName : activity.getClass().getSimpleName();
    }

    public void logEvent(String name, Bundle params) {
        // Only the name is kept, while Firebase also records and sends the params.
        events.add(name);
    }

    /** The names of the events logged so far (what a test reads in place of the console). */
    public List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
