// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: the push token is made on the device and kept in its preferences
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final Application application;
    private final SharedPreferences preferences;

    private FirebaseInstanceId(Application application) {
        this.application = application;
        this.preferences = application.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        if (instance == null || instance.application != application) {
            instance = new FirebaseInstanceId(application);
        }
        return instance;
    }

    /** The token of this installation, made on first use and kept until the app's data is cleared. */
    public synchronized String getToken() {
        // This never returns null, unlike Firebase's getToken, which gives null until the server
        // has issued a token.
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
